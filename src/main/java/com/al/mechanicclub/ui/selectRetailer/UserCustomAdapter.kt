/*
 * Adapts a non-null array of User to spinner rows whose text is each user's displayName. Count,
 * items and ids all come from that array, and ids are the positions themselves.
 */
package com.al.mechanicclub.ui.selectRetailer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.al.mechanicclub.model.User

/**
 * A null values array throws at the !! when the adapter is built.
 */
class UserCustomAdapter(context: Context, resource: Int, values: Array<User>?) : ArrayAdapter<User>(context, resource, values!!) {

    /**
     * Count and items are read from this array and not from the list held by ArrayAdapter.
     */
    private var values: Array<User> = values!!

    override fun getCount(): Int {
        return values.size
    }

    override fun getItem(position: Int): User {
        return values[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The closed view is built through super.getDropDownView, so it shares the dropdown row's
     * layout and the same displayName label.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val label = super.getDropDownView(position, convertView, parent) as TextView
        label.text = values[position].displayName
        return label
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val label = super.getDropDownView(position, convertView, parent) as TextView
        label.text = values[position].displayName
        return label
    }
}
