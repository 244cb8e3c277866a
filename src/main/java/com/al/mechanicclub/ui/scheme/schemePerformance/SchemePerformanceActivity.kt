/*
 * Shows a scheme's performance as a table for the selected user and lets that scheme be
 * downloaded, working through SchemePerformancePresenter. initPresenter calls the presenter's
 * onCreate, attaches this view, reads the scheme id and code from the intent, requests the data
 * and then fills the header. The presenter reports back through the dialog, error, toast and
 * setDataTable callbacks. setDataTable posts its work with runOnUiThread, so it may be called from
 * any thread. schemeID and schemeCode are kept as fields so the download button can reuse them.
 */
package com.al.mechanicclub.ui.scheme.schemePerformance

import android.content.Context
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.constants.Constants
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.TableUtils
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

class SchemePerformanceActivity : BaseActivity(), SchemePerformanceView {

    @Inject
    internal lateinit var presenter: SchemePerformancePresenter

    private var schemeID: Long?= null
    private var schemeCode: String?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_scheme_performance
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {

        presenter.onCreate()
        presenter.attachView(this)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Both may be null when the intent has no extras. The id reaches the presenter as a
        // nullable value, while the download click needs it non-null.
        schemeID= intent.extras?.getLong(Constants.SCHEME_ID)
        schemeCode= intent.extras?.getString(Constants.SCHEME_Code)

        presenter.getSchemePerformance( schemeID)
        setUI()
    }


    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String?) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()

            }
        }
        return super.onOptionsItemSelected(item)
    }
    private fun setUI() {
        val user = CacheUtils.getSelectedUser()
        val name = user.name
        val sapCode = user.sapCode
        // The header reads the name followed by the SAP code in brackets, e.g. name X with code 12
        // gives "X(12)".
        findViewById<TextView>(R.id.tv_header_name).text = "$name($sapCode)"

        findViewById<Button>(R.id.btn_scheme_download).setOnClickListener {
            presenter.downloadScheme( schemeID!!, schemeCode)
        }
    }
    /**
     * Reloads the user photo on every resume. A stored value of the text "null" in any case, or a
     * null or empty value, leaves the image view as it is.
     */
    override fun onResume() {

        var photoImage = CacheUtils.getSelectedUser().photoImage
        if (photoImage.equals("null", ignoreCase = true)) {
        } else if (!photoImage.isNullOrEmpty()) {
            Glide.with(this).load(
                APIService.ApiService.RETAILER_PHOTOS + photoImage).placeholder(R.drawable.ic_iv_user)
                .into(findViewById<CircleImageView>(R.id.iv_user))

        }

        super.onResume()
    }

    override fun setDataTable(data: ArrayList<ArrayList<String>>?) {
        runOnUiThread {
            // Each inner list becomes one TableRow with one view per string, and i and j give
            // TableUtils the row and column. For example, two lists of three strings add two rows
            // of three views each.
            for ((i, list) in data!!.withIndex()) {
                val tr = TableUtils.createTableRow(this@SchemePerformanceActivity, findViewById<TableLayout>(R.id.tlOrder), i)
                for ((j, str) in list.withIndex()) {
                    tr.addView(TableUtils.createTableCell(this@SchemePerformanceActivity, tr, str,  j,  i))
                }
                // Column shrink/stretch is disabled on API 21 and 22
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    findViewById<TableLayout>(R.id.tlOrder).isShrinkAllColumns = false
                    findViewById<TableLayout>(R.id.tlOrder).isStretchAllColumns = false
                } else {
                    findViewById<TableLayout>(R.id.tlOrder).isShrinkAllColumns = true
                    findViewById<TableLayout>(R.id.tlOrder).isStretchAllColumns = true
                }
                // Rows are appended after any already in tlOrder, and the shrink and stretch flags
                // are set again on each pass.
                findViewById<TableLayout>(R.id.tlOrder).addView(tr)
            }
        }
    }

    override fun showLongToast(fileLocation: String) {
        Toast.makeText(this, fileLocation, Toast.LENGTH_LONG).show()
    }

}
