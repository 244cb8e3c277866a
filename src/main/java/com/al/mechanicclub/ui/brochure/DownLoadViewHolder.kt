/*
 * Loads one grid row's thumbnail with Glide from DOWN_IMAGE_URL plus the item's thumbnailName,
 * showing the club logo until the image arrives.
 */
package com.al.mechanicclub.ui.brochure

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.al.mechanicclub.R
import com.al.mechanicclub.model.Downloads
import com.al.mechanicclub.server.APIService
import com.bumptech.glide.Glide

class DownLoadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindItems(download: Downloads, mActivity: Activity) {
        // When bind already runs on the UI thread, runOnUiThread runs the Glide request at once.
        mActivity.runOnUiThread {
            Glide.with(mActivity)
                .load(APIService.ApiService.DOWN_IMAGE_URL + download.thumbnailName)
                .placeholder(R.drawable.mechanic_club_logo)
                .into(itemView.findViewById<ImageView>(R.id.iv_thimbnail_image))
        }
    }
}
