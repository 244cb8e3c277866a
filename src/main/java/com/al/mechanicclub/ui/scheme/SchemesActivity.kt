/*
 * Hosts the schemes screen: it shows the selected user's header, asks the injected presenter for
 * schemes, splits the result into active and inactive lists, and lets two buttons switch which
 * list the single adapter displays. The activity implements SchemeView itself, so presenter
 * callbacks and adapter row taps all land here. Both lists stay null until a non-empty response
 * arrives.
 */
package com.al.mechanicclub.ui.scheme

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.constants.Constants
import com.al.mechanicclub.model.Scheme
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.ui.scheme.details.SchemeDetailsActivity
import com.al.mechanicclub.ui.scheme.schemePerformance.SchemePerformanceActivity
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

class SchemesActivity : BaseActivity(), SchemeView {

    @Inject
    internal lateinit var presenter: SchemePresenter
    private var schemeAdapter: SchemeAdapter? = null
    /**
     * Rebuilt on every updateSchemes call; while null, the buttons treat it as having no data.
     */
    private var activeSchemes: ArrayList<Scheme>? = null
    private var inActiveSchemes: ArrayList<Scheme>? = null

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * The view is attached before getSchemes so the callbacks have a target, and the adapter is
     * created before the request so the response can hand it a list.
     */
    override fun initPresenter() {
        setUI()
        presenter.attachView(this)

        onClicks()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initializeView()
        presenter.getSchemes()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scheme
    }

    private fun initializeView() {
        val gridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rcv_scheme).layoutManager = gridLayoutManager
        schemeAdapter = SchemeAdapter(this, this)
        findViewById<RecyclerView>(R.id.rcv_scheme).adapter = schemeAdapter
    }

    /**
     * The details screen receives the id under the literal key "scheme_id", while the performance
     * screen uses keys from Constants.
     */
    override fun loadScheme(scheme: Scheme) {
        val intent = Intent(this, SchemeDetailsActivity::class.java)
        intent.putExtra("scheme_id", scheme.id)
        startActivity(intent)
    }

    override fun loadSchemePerformance(scheme: Scheme) {
        val intent = Intent(this, SchemePerformanceActivity::class.java)
        intent.putExtra(Constants.SCHEME_ID, scheme.id)
        intent.putExtra(Constants.SCHEME_Code, scheme.code)
        startActivity(intent)
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The up arrow behaves like back, and the call still falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUI() {
        runOnUiThread(Runnable {
            val selectedUser = CacheUtils.getSelectedUser()
            val photoImage = selectedUser.photoImage
            // The literal text "null", an empty value and a null value all skip the photo load.
            if (!photoImage.equals("null", ignoreCase = true)) {
                if (!photoImage.isNullOrEmpty()) {
                    Glide.with(this).load(APIService.ApiService.RETAILER_PHOTOS + photoImage).placeholder(R.drawable.ic_iv_user).into(findViewById<CircleImageView>(R.id.iv_user))
                }
            }
            val name = selectedUser.name
            val sapcode = selectedUser.sapCode
            // For name "Shop" and sap code "1001" the header reads "Shop  (1001)", with two spaces
            // before the bracket.
            findViewById<TextView>(R.id.tv_header_name).text = "$name  ($sapcode)"
        })
    }

    /**
     * This only hides the list, so any path that shows data again must make the list visible and
     * hide this text itself.
     */
    override fun disPlayNodata() {
        findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcv_scheme).visibility = View.GONE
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

    /**
     * Returns the activity, which the presenter uses to resolve its error string.
     */
    override fun getContext(): Context {
        return this
    }

    /**
     * Status "0" marks a scheme inactive, and any other value, including null, counts as active.
     * For statuses "1", "0" and "2" the active list gets two schemes and the inactive list one,
     * and only the active list is shown.
     */
    override fun updateSchemes(schemes: List<Scheme>?) {
        activeSchemes = ArrayList()
        inActiveSchemes = ArrayList()
        // Throws if given null; the presenter only calls this with a non-empty list.
        for (scheme in schemes!!) {
            if (scheme.status == "0") {
                inActiveSchemes!!.add(scheme)
            } else {
                activeSchemes!!.add(scheme)
            }
        }

        if (activeSchemes!!.isEmpty()) {
            disPlayNodata()
        } else {
            findViewById<RecyclerView>(R.id.rcv_scheme).visibility = View.VISIBLE
            schemeAdapter!!.setList(activeSchemes!!)
        }

    }

    /**
     * Both buttons reuse the single adapter, swapping in a stored list and changing the title text
     * without refetching anything.
     */
    private fun onClicks() {
        // active schemes
        findViewById<Button>(R.id.btnActive).setOnClickListener {
            findViewById<TextView>(R.id.tvTypeofSchemes).setText(R.string.active_schemes)
            if (activeSchemes != null && !activeSchemes!!.isEmpty()) {
                findViewById<RecyclerView>(R.id.rcv_scheme).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
                schemeAdapter!!.setList(activeSchemes!!)
            } else {
                disPlayNodata()
            }
        }
        // inactive schemes
        findViewById<Button>(R.id.btnInactive).setOnClickListener {
            findViewById<TextView>(R.id.tvTypeofSchemes).setText(R.string.inactive_schemes)
            if (inActiveSchemes != null && !inActiveSchemes!!.isEmpty()) {
                findViewById<RecyclerView>(R.id.rcv_scheme).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
                schemeAdapter!!.setList(inActiveSchemes!!)
            } else {
                disPlayNodata()
            }
        }
    }

}
