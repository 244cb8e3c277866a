/*
 * Shows each MeetDetails as one row inflated from item_list_meet, filling in the SAP code, name,
 * shop name and scanned date. Rows are inflated with the activity's layout inflater. Each bind
 * looks up its four TextViews and writes their text, blanking any value that is missing. The list
 * is fixed when the adapter is built; the presenter creates a new adapter to refresh it.
 */
package com.al.mechanicclub.ui.retMeets

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.al.mechanicclub.R
import com.al.mechanicclub.model.MeetDetails

class RegRetAdapter(activity: Activity, private var meetList: List<MeetDetails>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mActivity: Activity = activity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = mActivity.layoutInflater.inflate(R.layout.item_list_meet, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return meetList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val meetDetails = meetList[position]

        (holder as ViewHolder).bindItems(meetDetails)
    }


    /**
     * Ids are positions, so an item's id changes when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        fun bindItems(meetDetails: MeetDetails) {

            val sap_code = meetDetails.sapCode
            checkNullOrEmpty(sap_code, itemView.findViewById<View>(R.id.tv_sap_code) as TextView?)

            val name = meetDetails.name
            checkNullOrEmpty(name, itemView.findViewById<View>(R.id.tv_name) as TextView?)

            val shopName = meetDetails.shopName
            checkNullOrEmpty(shopName, itemView.findViewById<View>(R.id.tv_shop_name) as TextView?)

            val scannedDate = meetDetails.scannedDate

            checkNullOrEmpty(scannedDate, itemView.findViewById<View>(R.id.tv_reg_date) as TextView?)
        }

        /**
         * Null and the literal text "null", in any case, both show as empty. The !! requires each
         * TextView id to exist in the row layout.
         */
        private fun checkNullOrEmpty(string: String?, textView: TextView?) {

            if (string != null && !string.equals("null", ignoreCase = true)) {
                textView!!.text = string
            } else {
                textView!!.text = ""
            }
        }
    }
}
