/*
 * Fills one scheme row with the scheme code as its title, a performance button when the scheme
 * allows it, and a thumbnail loaded by Glide.
 */
package com.al.mechanicclub.ui.scheme

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.al.mechanicclub.R
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.Scheme
import com.al.mechanicclub.server.APIService
import com.bumptech.glide.Glide

/**
 * Throws at construction if given a null view.
 */
class SchemeViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    fun bindItems(scheme: Scheme, mActivity: Activity) {
        itemView.findViewById<TextView>(R.id.tv_scheme_name).text = scheme.code
        // Only a value of 1 shows the button; a reused row hides it for any other value.
        itemView.findViewById<Button>(R.id.btn_performance).setVisible(scheme.displayPerformance == 1)
        // The image URL is the fixed scheme image base followed by the scheme's smallImage name,
        // scaled to fit inside the view.
        Glide.with(mActivity)
                .load(APIService.ApiService.SCHEME_IMAGE_URL + scheme.smallImage)
                .fitCenter()
                .into(itemView.findViewById<ImageView>(R.id.iv_scheme))
    }

}
