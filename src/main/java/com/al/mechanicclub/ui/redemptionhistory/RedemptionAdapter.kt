/*
 * Shows a fixed list of redemption records in a RecyclerView. onCreateViewHolder inflates one row
 * layout per holder. onBindViewHolder takes the record at the given position, wires that row's
 * track button to the supplied RedemptionHistoryView's dialog, and then has the inner ViewHolder
 * copy the record's fields into its TextViews. The activity and the list are held for the
 * adapter's whole lifetime and are never changed here, so the item count always equals the list
 * size.
 */
package com.al.mechanicclub.ui.redemptionhistory

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.al.mechanicclub.R
import com.al.mechanicclub.model.RedemptionHistory

import kotlinx.android.synthetic.main.item_redemption.view.*

class RedemptionAdapter(
   private val mActivity: Activity,
   private val mRedemptionList: List<RedemptionHistory>,
   private var mView: RedemptionHistoryView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, but the parent is still
        // passed so the row's layout params resolve against it.
        val view = mActivity.layoutInflater.inflate(R.layout.item_redemption, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mRedemptionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val redemption = mRedemptionList[position]
        (holder as ViewHolder).itemView.btn_track.setOnClickListener {
            mView.showAlertDialog(redemption)
        }

        holder.bindItems(redemption)

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(redemption: RedemptionHistory) {

            val itemView = this.itemView

            checkNullOrEmpty(redemption.orderCode, itemView.tv_order_code)
            checkNullOrEmpty(redemption.type, itemView.tv_type)
            checkNullOrEmpty(redemption.productDetails, itemView.tv_product_details)
            checkNullOrEmpty(redemption.value, itemView.tv_value)
            checkNullOrEmpty(redemption.date, itemView.tv_date)
            checkNullOrEmpty(redemption.status, itemView.tv_status)

            if (redemption.type.equals("CASH", true)) {
                itemView.btn_track.visibility = View.GONE
            } else if (redemption.type.equals("Product", true)) {
                if (redemption.redemptionStatus == "1") {
                    itemView.btn_track.visibility = View.GONE
                }
            }
        }

        // Shows "N/A" for missing values or the literal string "null"
        private fun checkNullOrEmpty(string: String?, textView: TextView) {
            textView.text = if (string == null || string.equals("null", true)) "N/A"
            else string
        }
    }

    // Ids are simply positions. They only stay stable because the list is never modified in this
    // adapter.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {

        return position
    }

}
