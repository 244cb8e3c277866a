/*
 * Fills one row of the downloads list from a Downloads item; the adapter creates it and calls
 * bindItems for each position it shows.
 */
package com.al.mechanicclub.ui.downloads

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.al.mechanicclub.R
import com.al.mechanicclub.model.Downloads
import com.al.mechanicclub.server.APIService
import com.bumptech.glide.Glide

class DownLoadViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    fun bindItems(download: Downloads, mActivity: Activity) {
        itemView.findViewById<TextView>(R.id.tv_download_name).text = download.name
        itemView.findViewById<Button>(R.id.btn_download).text = download.name
        // The image address is the base URL joined to imageName, and the logo is shown while the
        // image loads.
        Glide.with(mActivity).load(APIService.ApiService.DOWN_IMAGE_URL +
                download.imageName).placeholder(R.drawable.mechanic_club_logo).into(itemView.findViewById<ImageView>(R.id.iv_download))
    }

}
