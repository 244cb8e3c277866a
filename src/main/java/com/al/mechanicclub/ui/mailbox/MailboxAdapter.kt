/*
 * Binds each HelpdeskRequest to an item_mail row that shows its message and date. Rows are
 * inflated with the given activity's layout inflater. The adapter keeps the list it was built
 * with, so each presenter load creates a new adapter rather than updating an existing one.
 */
package com.al.mechanicclub.ui.mailbox

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.al.mechanicclub.R
import com.al.mechanicclub.model.HelpdeskRequest
import kotlinx.android.synthetic.main.item_mail.view.*

class MailboxAdapter(private val mActivity: Activity, private val mList: List<HelpdeskRequest>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        fun bindItems(helpDeskRequest: HelpdeskRequest) {
            itemView.tv_message.text = helpDeskRequest.emailMessage
            itemView.tv_date.text = helpDeskRequest.date
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mActivity.layoutInflater.inflate(R.layout.item_mail, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val helpDeskRequest = mList[position]
        val viewHolder = holder as ViewHolder
        viewHolder.bindItems(helpDeskRequest)

    }

    // Ids are the row positions, so an id names whichever entry is at that position in the list
    // this adapter holds.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
