/*
 * Lists products and narrows them by a typed query. mList holds the rows being shown and tempList
 * the full set. getCount, getItem and getView read mList, while ValueFilter searches tempList and
 * swaps its result into mList. Positions serve as item ids.
 */
package com.al.mechanicclub.ui.giftredemption

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.al.mechanicclub.R
import com.al.mechanicclub.model.Product

class SearchableBaseAdapter : BaseAdapter(), Filterable {

    var mList: ArrayList<Product> = ArrayList()

    /**
     * Filtering reads only this list, so it must hold every product for both searching and
     * clearing the query to work.
     */
    var tempList: ArrayList<Product> = ArrayList()

    inner class ViewHolder {
        var text1: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        // A row is inflated only when no recycled view is offered. Its TextView is stored in a
        // ViewHolder tag so that reused rows skip findViewById.
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(parent?.context).inflate(R.layout.list_products, parent, false)
            holder.text1 = view.findViewById(R.id.tvProducts)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val product: Product = mList[position]
        if (holder.text1 != null) {
            // For example, a product whose toString is "Engine Oil" with 50 points shows as
            // "Engine Oil (Points - 50)".
            holder.text1!!.text = product.toString() + " (Points - " + product.points + ")"
        }
        return view
    }

    override fun getItem(position: Int): Product {
        return mList[position]
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getFilter(): ValueFilter {
        return ValueFilter()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ValueFilter : Filter() {
        protected override fun performFiltering(constraint: CharSequence): FilterResults {
            // Always filter from the full list, not the previous result. This runs on the filter's
            // thread, so the shown mList changes only in publishResults.
            val results: FilterResults = FilterResults()
            if (constraint.length != 0) {
                val filterList: ArrayList<Product> = ArrayList()
                for (product: Product in tempList) {
                    // Matching ignores case, so "OIL" finds "Engine Oil". Only toString is
                    // searched.
                    if (product.toString().toLowerCase().contains(constraint, true)) {
                        filterList.add(product)
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                // An empty query restores everything, and mList then refers to the same list
                // object as tempList.
                results.count = tempList.size
                results.values = tempList
            }
            return results
        }

        protected override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results != null) {
                // Null results or null values leave the shown list unchanged.
                if (results!!.values != null) {
                    mList = (results!!.values as ArrayList<Product>)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
