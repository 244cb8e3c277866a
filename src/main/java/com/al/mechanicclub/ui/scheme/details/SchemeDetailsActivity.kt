/*
 * Shows one scheme's large image in a zoomable view after asking SchemeDetailsPresenter to fetch
 * it by the id passed in the launching intent. The base activity drives setup through getLayoutId,
 * initDagger and initPresenter. Injection must run before initPresenter, which attaches this view
 * and only then starts the request. The presenter calls back into showProgress, hideProgress,
 * showSchemeDetails, showError and hideDetails once the network call ends.
 */
package com.al.mechanicclub.ui.scheme.details

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.Scheme
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.ui.home.HomeActivity
import com.al.mechanicclub.utils.TouchImageView
import com.bumptech.glide.Glide

import javax.inject.Inject

class SchemeDetailsActivity : BaseActivity(), SchemeDetailsView {

    @Inject
    lateinit var presenter: SchemeDetailsPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_scheme_details
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)

        // The intent must carry extras, because a null id fails at the !! below. getLong gives 0
        // when the key is missing, so the request would then ask for id 0.
        val bundle = intent.extras
        val schemeId = bundle?.getLong("scheme_id")

        presenter.getSchemeDetails(schemeId!!)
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

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // Closes this screen before opening HomeActivity, so this screen is not left on the
            // back stack beneath home.
            R.id.act_home -> {
                finish()
                val i = Intent(this, HomeActivity::class.java)
                startActivity(i)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSchemeDetails(scheme: Scheme) {
        // The image URL is the fixed scheme image base joined with the scheme's bigImage name, and
        // the club logo shows until loading ends.
        Glide.with(this).load(APIService.ApiService.SCHEME_IMAGE_URL + scheme .bigImage)
                .placeholder(R.drawable.mechanic_club_logo)
                .into(findViewById<TouchImageView>(R.id.iv_scheme_big))
        findViewById<TextView>(R.id.tv_scheme_name_big).text = scheme.code

    }

    /**
     * Called by the presenter after a failed request; hides the image, its title and the error
     * text view.
     */
    override fun hideDetails() {
        findViewById<TextView>(R.id.tv_scheme_name_big).visibility = View.GONE
        findViewById<TouchImageView>(R.id.iv_scheme_big).visibility = View.GONE
        findViewById<TextView>(R.id.tv_error).visibility = View.GONE
    }


}
