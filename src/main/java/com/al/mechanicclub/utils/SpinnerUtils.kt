package com.al.mechanicclub.utils

import android.view.View
import android.widget.AdapterView

/**
 * Selection listener whose methods both default to doing nothing, so a spinner's listener
 * overrides only onItemSelected.
 */
open class SpinnerUtils : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
