/*
 * Feeds a list of Downloads into a RecyclerView, inflating item_brouchers for each row and letting
 * DownLoadViewHolder load its thumbnail. Clicks on a row's card go to the view's openBrochure with
 * that row's item.
 */
package com.al.mechanicclub.ui.brochure

import android.app.Activity
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.al.mechanicclub.R
import com.al.mechanicclub.model.Downloads

class BrochuresAdapter(activity: Activity, brochuresDetailsView: BrochureDetailsActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setList; getItemCount reports zero meanwhile.
     */
    var download: List<Downloads>? = null
    private var mActivity: Activity = activity
    private var brochuresDetailsView: BrochuresDetailsView = brochuresDetailsView

    fun setList(download: List<Downloads>) {
        this.download = download
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = mActivity.layoutInflater.inflate(R.layout.item_brouchers, parent, false)
        return DownLoadViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (download != null) download!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val brochure = download!![position]
        (holder as DownLoadViewHolder).bindItems(brochure, mActivity)

        // The listener is set again on each bind, so a recycled row opens its current item, not
        // one it showed earlier.
        holder.itemView.findViewById<CardView>(R.id.card_view).setOnClickListener {
            brochuresDetailsView.openBrochure(brochure)
        }
    }


}
