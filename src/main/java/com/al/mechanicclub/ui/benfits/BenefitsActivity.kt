/*
 * Shows the benefits a mechanic can pick as a checkbox list and saves the ticked ones. The screen
 * is headed with the selected user's photo and name. initPresenter attaches this view to the
 * injected BenefitsPresenter, which answers through the BenefitsView callbacks. The adapter handed
 * to setAdapter is kept so the update button can read the checked state back from it.
 */
package com.al.mechanicclub.ui.benfits

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_emotional_benfits.*

import javax.inject.Inject

class BenefitsActivity : BaseActivity(),BenefitsView {

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_emotional_benfits
    }
    private var adapter: BenefitsAdapter? = null

    //DI
    @Inject
    internal lateinit var presenter: BenefitsPresenter

    /**
     * attachView comes before onCreate so the presenter has a view to call back once loading
     * starts.
     */
    override fun initPresenter() {
        presenter.attachView(this)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        presenter.onCreate()

        onClicks()
    }

    override fun showDialog() {
        ALRCapp.showDialog(this,getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this,serverErrorMsg,Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this,errorRes,Toast.LENGTH_SHORT).show()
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

    /**
     * The home arrow runs the back action, and the item still falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
             android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setAdapter(benefitsAdapter: BenefitsAdapter) {
        rcv_benfits.setVisibility(View.VISIBLE)
        rcv_benfits.setLayoutManager(LinearLayoutManager(getContext()))
        rcv_benfits.setAdapter(benefitsAdapter)

        this.adapter = benefitsAdapter
    }

    /**
     * Hides the list and the update button, so nothing can be sent when there are no benefits to
     * choose.
     */
    override fun setNoData() {
        tv_no_data_1.setVisibility(View.VISIBLE)
        rcv_benfits.setVisibility(View.GONE)
        btn_update.setVisibility(View.GONE)
    }

    private fun onClicks() {
        btn_update.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View) {
               updateBenefits()
            }
        })
    }

    // Sends the checked benefit ids as a comma-separated list
    private fun updateBenefits() {
        // For checked ids 3 and 7 the loop builds "3,7,", and the trailing comma is cut to give
        // "3,7". With no adapter or nothing checked, the string stays empty and an empty list is
        // sent.
        var benefits = ""
        if (adapter != null) {
            for (benefit in adapter!!.items) {
                if (benefit.isChecked) {
                    benefits = benefits + benefit.ebId + ","
                }

            }
            if(benefits.endsWith(",")) {
                benefits = benefits.substring(0, benefits.length - 1)
            }
        }
        if (benefits.length == 0) {
                presenter.updateBenefits("")
        } else {
            presenter.updateBenefits(benefits)
        }
    }

    /**
     * The header is refreshed on every resume, so a change to the cached selected user shows on
     * returning to this screen.
     */
    override fun onResume() {
        setUI()
        super.onResume()
    }

    private fun setUI() {
        val user = CacheUtils.getSelectedUser()
        val imgPath = user.photoImage
        // A photo name that is null, empty or the text "null" in any case skips loading. Otherwise
        // Glide loads it from the retailer photo folder, showing a placeholder meanwhile.
        if(!imgPath.equals("null",true)) {
            if (!imgPath.isNullOrEmpty()) {
                Glide.with(this)
                        .load(APIService.apiService.RETAILER_PHOTOS + imgPath)
                        .placeholder(R.drawable.ic_iv_user)
                        .into(iv_user)
            }
        }
        // Gives a header such as "name  (sapCode)", with two spaces before the bracket.
        val name = user.name + "  (" + user.sapCode + ")"
        tv_header_name.setText(name)
    }
}
