/*
 * Inflates TableLayout rows and their text cells from layout resources and leaves attaching them
 * to the caller. createTableRow gives row 0 the primary background. createTableCell leaves that
 * row's first cell out of its bold primary text styling.
 */
package com.al.mechanicclub.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.al.mechanicclub.R

object TableUtils {

    /**
     * Inflates one table cell with the given text. The first column is drawn bold in the primary
     * colour, but only when row is nonzero.
     */
    fun createTableCell(
        context: Context,
        tableRow: TableRow,
        text: String,
        column: Int,
        row: Int
    ): TextView {
        // Inflating with tableRow as parent but without attaching gives the cell row layout
        // params, so the caller must add it to the row.
        val textView =
            LayoutInflater.from(context).inflate(R.layout.layout_text_view, tableRow, false) as TextView
        // On API 21 and 22 only, these match-parent width, wrap-content height params replace the
        // ones from inflation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            val trowParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            textView.setLayoutParams(trowParams)
        }
        if (column == 0 && row != 0) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            textView.setTypeface(null, Typeface.BOLD)
        }

        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        textView.setText(text)
        return textView
    }


    fun createTableRow(context: Context, tableLayout: TableLayout, position: Int): TableRow {
        val rowView: View =
            LayoutInflater.from(context).inflate(R.layout.layout_table_row, tableLayout, false)
        if (position == 0) {
            rowView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
        }
        // findViewById also matches rowView itself. The returned row may therefore be the coloured
        // root itself or a child inside it.
        return rowView.findViewById(R.id.trow)
    }


}
