/*
 * Shows schemes in a RecyclerView, one row per scheme, and forwards each row's details and
 * performance button taps to the SchemeView it was given. The list starts unset and is only ever
 * replaced whole through setList.
 */
package com.al.mechanicclub.ui.scheme

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.al.mechanicclub.R
import com.al.mechanicclub.model.Scheme

class SchemeAdapter(private val mActivity: Activity, private var schemeView: SchemeView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var schemes: MutableList<Scheme>? = null

    /**
     * Keeps the caller's list by reference and redraws every row, since notifyDataSetChanged
     * carries no finer change information.
     */
    fun setList(schemes: MutableList<Scheme>) {
        this.schemes = schemes
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mActivity.layoutInflater.inflate(R.layout.item_schme, parent, false)
        return SchemeViewHolder(view)
    }

    /**
     * Reports zero rows while no list is set, so onBindViewHolder never runs before setList.
     */
    override fun getItemCount(): Int {
        return this.schemes?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val scheme = schemes!![position]
        (holder as SchemeViewHolder).bindItems(scheme, mActivity)

        // Listeners are reassigned on every bind so a recycled row always acts on the scheme it
        // currently shows.
        holder.itemView.findViewById<Button>(R.id.btn_details).setOnClickListener { schemeView.loadScheme(scheme) }
        holder.itemView.findViewById<Button>(R.id.btn_performance).setOnClickListener {
            schemeView.loadSchemePerformance(scheme)
        }
    }
}
