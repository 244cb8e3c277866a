/*
 * Supplies a ViewPager with one page per AdRotator entry. Each page is an inflated pager_list_item
 * layout whose image view Glide fills from the ad's image URL. The pager calls instantiateItem to
 * build and attach a page, and destroyItem to detach it. The page View is also the key object
 * returned, which is what isViewFromObject relies on.
 */
package com.al.mechanicclub.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.al.mechanicclub.R;
import com.al.mechanicclub.model.AdRotator;
import com.al.mechanicclub.server.APIService;
import com.bumptech.glide.Glide;

import java.util.List;

public class CustomPageAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
private List<AdRotator> adrotater;
    public CustomPageAdapter(Context context, List<AdRotator> adrotater) {
        this.context = context;
        // The inflater is looked up once here and reused for every page.
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adrotater=adrotater;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives no pages.
        return adrotater.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This identity check works because instantiateItem returns the page View as its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // attachToRoot is false, so the view is added to the container explicitly below.
        View view = layoutInflater.inflate(R.layout.pager_list_item, container, false);
        ImageView imageView = view.findViewById(R.id.iv_rotator);
        // The image name is appended straight onto the base path returned by
        // APIService.ApiService.getAD_ROTATOR(), with no separator added between them.
        String imageUrl= APIService.ApiService.INSTANCE.getAD_ROTATOR()+adrotater.get(position).getAdImageName();

        // Glide sizes the request to 250x100 and shows white until the image arrives.
        Glide.with(context).load(imageUrl).override(250,100).placeholder(R.color.white).fitCenter().dontTransform().into(imageView);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The object is the View returned by instantiateItem, so the cast holds.
        container.removeView((View) object);

    }
}
