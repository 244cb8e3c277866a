/*
 * Binds the list given to setList to rows inflated from item_download, with one DownLoadViewHolder
 * per row. A tap on a row's button is forwarded to the DownloadsView as loadDownload with that
 * row's item.
 */
package com.al.mechanicclub.ui.downloads

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.al.mechanicclub.R
import com.al.mechanicclub.model.Downloads

class DownloadsAdapter(activity: Activity,downloadsView: DownloadsView)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

     private var mActivity: Activity = activity
    private var mView: DownloadsView = downloadsView
    var download: List<Downloads>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = mActivity.layoutInflater.inflate(R.layout.item_download, parent, false)
        return DownLoadViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A list that was never set counts as empty, so no row is bound before setList runs.
        return if (download != null) download!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val downloads = download!![position]
        val downLoadViewHolder = holder as DownLoadViewHolder
        downLoadViewHolder.bindItems(downloads,mActivity)
        // The listener is set again on every bind, so a recycled row drops its old listener and a
        // tap always reports the item it now shows.
        holder.itemView.findViewById<Button>(R.id.btn_download).setOnClickListener {
            mView.loadDownload(downloads)
        }
    }

    fun setList(download: List<Downloads>) {
        this.download = download
        notifyDataSetChanged()
    }
}
