/*
 * Passbook screen that swaps bonus, transaction and detailed-transaction fragments in one
 * container. Its header shows the selected user's photo, name and sapCode. The presenter field is
 * lateinit, so initDagger must inject it before initPresenter uses it.
 */
package com.al.mechanicclub.ui.passbook

import android.view.Menu
import android.view.MenuItem

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.ui.fragments.bonus.BonusFragment
import com.al.mechanicclub.ui.fragments.transactionhistory.DetailedTransaction
import com.al.mechanicclub.ui.fragments.transactionhistory.TransactionFragment
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_passbook.*

import javax.inject.Inject

class PassbookActivity : BaseActivity(), PassbookView {

    @Inject
    lateinit var presenter: PassbookPresenter

    override fun getLayoutId() = R.layout.activity_passbook

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        // The non-null assertion throws if the theme or layout provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        setUI()
        // The transaction list is the default content. Each button uses replace, which drops the
        // current fragment instead of stacking a new one.
        openTransactionFragment()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext() = this

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow acts like the back button, and the event still goes on to super
            // afterwards.
            android.R.id.home ->
                onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onClicks() {
        btn_bonus.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, BonusFragment.start(), "bonusFragment")
                .commit()
        }
        btn_trans.setOnClickListener {
            openTransactionFragment()
        }
        btn_detail.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, DetailedTransaction.start(), "detailedTransactionPresenter")
                .commit()
        }
    }

    private fun openTransactionFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, TransactionFragment.start(), "transactionPresenter")
            .commit()
    }


    private fun setUI() {
        val selectedUser = CacheUtils.getSelectedUser()
        // No image is loaded when photoImage is null, empty, or the text "null" in any letter
        // case, so the view keeps its layout image. Otherwise the file name is appended to the
        // base photo URL, and a placeholder shows while it loads.
        if (!selectedUser.photoImage.equals("null", true) && !selectedUser.photoImage.isNullOrEmpty()) {
            Glide.with(this)
                .load("${APIService.ApiService.RETAILER_PHOTOS}${selectedUser.photoImage}")
                .placeholder(R.drawable.ic_iv_user)
                .into(iv_user)
        }
        // Two spaces separate the name from the bracketed code, for example "Ravi  (1234)".
        tv_header_name.text = "${selectedUser.name}  (${selectedUser.sapCode})"
    }
}
