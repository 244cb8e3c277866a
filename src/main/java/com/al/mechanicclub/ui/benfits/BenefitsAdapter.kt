/*
 * Binds EmotionalBenefit models to checkbox rows and keeps each model's isChecked in step with its
 * box, so the list itself holds the user's current picks, which BenefitsActivity reads through
 * items.
 */
package com.al.mechanicclub.ui.benfits

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.al.mechanicclub.R
import com.al.mechanicclub.model.EmotionalBenefit

 class BenefitsAdapter(private val mActivity: Activity, private val mBenefitsList: List<EmotionalBenefit>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The server's choices are taken once; a rebound row then shows what the user has ticked since.
    init {
        // A benefit with a non-null userId is one the user already holds and starts ticked; any
        // other starts unticked.
        for (benefit in mBenefitsList) benefit.isChecked = benefit.userId != null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = mActivity.layoutInflater
        val v = inflater.inflate(R.layout.item_benfit, parent, false)
        return ViewHolder(v)
    }

    val items: List<EmotionalBenefit>
        get() = mBenefitsList

    override fun getItemCount(): Int {
        return mBenefitsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val benefit = mBenefitsList[position]
        val viewHolder = holder as ViewHolder
        viewHolder.bindItems(benefit)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a recycled holder only comes back for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder (itemView: View?) : RecyclerView.ViewHolder(itemView!!){


        fun bindItems(benefit: EmotionalBenefit) {
            val cb = itemView.findViewById<CheckBox>(R.id.cb_benfit)
            // The box is set before the new listener goes on, so only a listener from an earlier
            // bind of this same row, and hence this same benefit, can see the change.
            cb.isChecked = benefit.isChecked
            cb.text = benefit.ebName
            cb.tag = benefit
            benefit.isChecked = cb.isChecked
            cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                    benefit.isChecked = isChecked

                }
            })
        }

    }
}
