/*
 * Shows product brochures in a two-column grid and opens the one tapped. initPresenter attaches
 * this activity as the presenter's view before calling onCreate, so the view is set when loading
 * starts. The presenter later calls back into setAdapter or showError. Taps on grid items come
 * back from BrochuresAdapter to openBrochure, which sends PDF files to an external viewer and
 * other files to DownloadDetailsActivity.
 */
package com.al.mechanicclub.ui.brochure

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.Downloads
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.ui.downloads.downloadDetails.DownloadDetailsActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_brouchers.*

class BrochureDetailsActivity : BaseActivity(), BrochuresDetailsView{
    @Inject
    internal lateinit var presenter: BrochureDetailsPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brouchers
    }

    override fun initPresenter() {
        presenter.attachView(this)
        // supportActionBar!! throws if the theme gives no action bar; home-as-up makes the back
        // arrow arrive as android.R.id.home in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        presenter.onCreate()
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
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

    // Each call builds a new layout manager and adapter. The adapter gets this activity both as
    // the inflating Activity and as the view that handles taps.
    override fun setAdapter(brochures: List<Downloads>) {
        rcv_brouchers!!.layoutManager = GridLayoutManager(this,2)

        val mRecyclerViewAdapter = BrochuresAdapter(this,this)
        rcv_brouchers!!.adapter = mRecyclerViewAdapter
        mRecyclerViewAdapter.setList(brochures)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts like the back button; the item is still passed to the superclass
        // afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // imageName must be non-null. The test is a substring match, so a name like "a.pdf.jpg" also
    // takes the PDF branch.
    override fun openBrochure(downloads: Downloads) {
        // PDFs go to an external viewer, images to the in-app details screen
        if (downloads.imageName!!.contains(".pdf")) {
            try {
                // The URL is DOWN_IMAGE_URL with the image name appended, handed to any installed
                // app that handles ACTION_VIEW for it.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            APIService.ApiService.DOWN_IMAGE_URL + downloads
                                .imageName
                        )
                    )
                )
            } catch (exp: ActivityNotFoundException) {
                // Reached when no app can open the URL; the user gets a long toast instead of a
                // crash.
                Toast.makeText(
                    getContext(), getString(R.string.no_activity_found),
                    Toast.LENGTH_LONG
                ).show()
            }

        } else {
            val intent = Intent(
                this,
                DownloadDetailsActivity::class.java
            )
            // The file name travels under the "image_name" extra key, which the receiving screen
            // has to read by the same key.
            intent.putExtra("image_name", downloads.imageName)
            startActivity(intent)

        }
    }
}
