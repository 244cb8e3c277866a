/*
 * Shows the selected user's downloads and opens the one the user picks. initPresenter attaches
 * this view to the injected presenter and starts the request, then builds the header, the list and
 * the brochure button. The presenter reports back through the DownloadsView methods and hands the
 * list to the adapter. Row button taps come back from the adapter into loadDownload, which either
 * passes a PDF link to another app or opens DownloadDetailsActivity.
 */
package com.al.mechanicclub.ui.downloads

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.Downloads
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.ui.brochure.BrochureDetailsActivity
import com.al.mechanicclub.ui.downloads.downloadDetails.DownloadDetailsActivity
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import javax.inject.Inject

class DownloadsActivity : BaseActivity(), DownloadsView {

    @Inject
    internal lateinit var presenter: DownloadsPresenter
    private var downloadsAdapter: DownloadsAdapter? = null

    override fun initDagger() {
        // Fills the injected presenter field; this must happen before initPresenter uses it, since
        // reading an unset lateinit property throws.
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        // Starts the request before the adapter exists; this works because the enqueued Retrofit
        // callback is posted to the main thread and runs only after this method has returned.
        presenter.onCreate()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        initializeView()
        setUI()
    }

    private fun setUI(){
        val selectedUser = CacheUtils.getSelectedUser()
        // Skips the photo when photoImage is the text "null" in any letter case, or is null or
        // empty, so no image request is made.
        if (!selectedUser.photoImage.equals("null", ignoreCase = true)) {
            if (!selectedUser.photoImage.isNullOrEmpty()) {
                Glide.with(this).load(APIService.ApiService.RETAILER_PHOTOS + selectedUser.photoImage).placeholder(R.drawable.ic_iv_user).into(findViewById<CircleImageView>(R.id.iv_user))
            }
        }
        // For name Shop and sapCode 100 the header reads "Shop  (100)", with two spaces before the
        // bracket.
        findViewById<TextView>(R.id.tv_header_name).text = selectedUser.name + "  (" + selectedUser.sapCode + ")"
    }

    private fun initializeView(){
        // A staggered grid with a single column behaves as a plain vertical list.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rcv_download).layoutManager = layoutManager
        // The activity serves both as the source of the inflater for rows and as the DownloadsView
        // that receives row taps.
        downloadsAdapter = DownloadsAdapter(this,this)
        findViewById<RecyclerView>(R.id.rcv_download).adapter = downloadsAdapter
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun getLayoutId() = R.layout.activity_downloads

    override fun updateDownloads(downloads: List<Downloads>?) {
        // Replaces the whole adapter list; the presenter calls this only with a non-empty list.
        downloadsAdapter!!.setList(downloads!!)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow enabled in initPresenter acts the same as Back.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun loadDownload(downloads: Downloads) {
        // Files whose thumbnailName contains ".pdf" open as a link in another app; anything else
        // is shown in the app by DownloadDetailsActivity, which receives the name in the
        // "image_name" extra.
        if (downloads.thumbnailName!!.contains(".pdf")){
            try {
                var url = APIService.ApiService.DOWN_IMAGE_URL
                // Items whose name contains "TDS Certificate" come from the TDS base URL instead,
                // so thumbnailName x.pdf becomes DOWN_TDS_URL followed by "x.pdf".
                if (downloads.name!!.contains("TDS Certificate"))
                    url = APIService.ApiService.DOWN_TDS_URL
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url + downloads.thumbnailName))
                startActivity(intent)
            }catch (exception : ActivityNotFoundException){
                Toast.makeText(getContext(),getContext().getString(R.string.no_activity_found),Toast.LENGTH_LONG).show()
            }
        }else{
            val intent = Intent(this, DownloadDetailsActivity::class.java)
            intent.putExtra("image_name", downloads.thumbnailName)
            startActivity(intent)
        }
    }

    private fun onClicks() {
        // The brochure button opens BrochureDetailsActivity without any extras.
        findViewById<Button>(R.id.btn_product_brouchers).setOnClickListener{
            val intent = Intent(this, BrochureDetailsActivity::class.java)
            startActivity(intent)
        }
    }


}
