/*
 * Shows one downloaded item whose name arrives as the "image_name" intent extra and is appended to
 * APIService.DOWN_IMAGE_URL. The presenter field is lateinit and filled by Dagger, so initDagger
 * must run before initPresenter attaches this activity to it. A name containing ".pdf" is opened
 * through an ACTION_VIEW intent for that URL. Any other name is loaded into the detail image view
 * with Glide. The action bar's up arrow acts as a back press.
 */
package com.al.mechanicclub.ui.downloads.downloadDetails

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.server.APIService
import com.bumptech.glide.Glide

import javax.inject.Inject

class DownloadDetailsActivity : BaseActivity(), DownloadDetailsView {

    @Inject
    lateinit var presenter: DownloadDetailsPresenter

    override fun getLayoutId() = R.layout.activity_download_details

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        val intentExtra = intent.extras
        showDownloadImage(intentExtra?.getString("image_name"))
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
        // calls onBackPressed.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun showProgress() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun hideProgress() {
        ALRCapp.stopDialog()
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    // PDFs are handed to an external viewer, anything else is shown as an image
    private fun showDownloadImage(name: String?) {
        // contains is a case-sensitive substring test, so "manual.pdf" goes to the external viewer
        // while "MANUAL.PDF" is loaded as an image.
        if (name!!.contains(".pdf")) {
            val uri =
                Uri.parse(APIService.ApiService.DOWN_IMAGE_URL + name)
            val intent =
                Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } else {
            // The image view is made visible only on this branch, so on the PDF path it keeps the
            // visibility set by the layout.
            findViewById<ImageView>(R.id.iv_download_detail_image).visibility = View.VISIBLE
            // The app logo drawable fills the view until Glide finishes loading the remote file.
            Glide.with(this)
                .load(APIService.ApiService.DOWN_IMAGE_URL + name)
                .placeholder(R.drawable.mechanic_club_logo)
                .into(findViewById<ImageView>(R.id.iv_download_detail_image))
        }
    }
}
