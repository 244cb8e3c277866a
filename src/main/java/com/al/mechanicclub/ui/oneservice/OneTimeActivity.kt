/*
 * Shows one ServiceDetails record read-only, filled in by the injected presenter. initPresenter
 * attaches this activity as the presenter's view, starts the presenter and wires the image click
 * handlers. The presenter reports back through the OneTimeView callbacks for the loading dialog,
 * errors, closing and setUI. setUI stores the record in downloadedServiceDetails, fills the text
 * views and loads each photo with Glide from ApiService.RETAILER_PHOTOS plus the stored path. The
 * click handlers later read that same stored record, so tapping a thumbnail opens a full-screen
 * zoom dialog of the matching image.
 */
package com.al.mechanicclub.ui.oneservice

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.ServiceDetails
import com.al.mechanicclub.model.User
import com.al.mechanicclub.server.APIService.ApiService
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.TouchImageView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_one_time.*
import javax.inject.Inject

class OneTimeActivity : BaseActivity(), OneTimeView {

    /**
     * Injected through mApplicationComponent in initDagger. It must be set before initPresenter
     * uses it, or the lateinit access throws.
     */
    @Inject
    internal lateinit var presenter: OnetimePresenter
    private var user: User? = null
    /**
     * Built in setUI from the SR number, status and remarks. It stays uninitialized when all three
     * are empty, which is why setUI checks isInitialized.
     */
    private lateinit var srDetails: String
    /**
     * Last record passed to setUI. The onClicks handlers read it, so taps before the first setUI
     * do nothing.
     */
    private var downloadedServiceDetails: ServiceDetails? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_one_time
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        // The action bar must exist or the !! throws. The up arrow it enables is handled in
        // onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        user = User()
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as back, and the event still goes on to super, whose result is
        // returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    override fun setUI(serviceDetails: ServiceDetails?) {
        // Runs in runOnUiThread so views are only touched on the main thread, whichever thread
        // calls setUI.
        runOnUiThread {
            val selectedUser = CacheUtils.getSelectedUser()
            // Header from the cached selected user: name A with code 100 gives "A  (100)", with
            // two spaces before the bracket.
            tv_header_name.text = selectedUser.name + "  (" + selectedUser.sapCode + ")"
            downloadedServiceDetails = serviceDetails
            serviceDetails?.let { details ->
                if (!details.photoImage.equals("null", ignoreCase = true))
                    if (!details.photoImage.isNullOrEmpty()) {
                        Glide
                            .with(this)
                            .load(ApiService.RETAILER_PHOTOS + details.photoImage)
                            .placeholder(R.drawable.ic_iv_user)
                            .into(iv_user)
                    }

                // Parts are joined with commas in the order number, status, remarks, each only if
                // non-empty. For example, srNo "12", no status and remarks "ok" give "SR No -
                // 12,SR Remarks - ok".
                if (!details.srNo.isNullOrEmpty())
                    srDetails = "SR No - " + details.srNo
                if (!details.status.isNullOrEmpty())
                    srDetails = if (::srDetails.isInitialized)
                        "$srDetails,SR Status - ${details.status}"
                    else
                        "SR Status - ${details.status}"
                if (!details.remarks.isNullOrEmpty())
                    srDetails = if (::srDetails.isInitialized)
                        "$srDetails,SR Remarks - ${details.remarks}"
                    else
                        "SR Remarks - ${details.remarks}"

                // Missing coordinates become empty strings so the !! below cannot throw. The label
                // is blanked only when both are empty, so latitude "18.5" with no longitude shows
                // "18.5,".
                if (details.latitude.isNullOrEmpty())
                    details.latitude = ""
                if (details.longitude.isNullOrEmpty())
                    details.longitude = ""
                if (details.latitude!!.isEmpty() && details.longitude!!.isEmpty())
                    tv_lat_lang.text = ""
                else
                    tv_lat_lang.text = details.latitude + "," + details.longitude

                if (::srDetails.isInitialized)
                    tvRequestDetails.text = srDetails
                // Each view is written only when its value is non-empty; otherwise it keeps
                // whatever text it already has.
                checkNullOrEmptyTextView(details.dtBirthDate, et_dob)
                checkNullOrEmptyTextView(details.panNumber, tv_pan_number)
                checkNullOrEmptyTextView(details.garageAddress, tv_shop_address)
                checkNullOrEmptyTextView(details.resAddressLine1, tv_res_add_2)
                checkNullOrEmptyTextView(details.accountNo, et_account_number)
                checkNullOrEmptyTextView(details.bankAccountName, et_bank_account_name)
                checkNullOrEmptyTextView(details.bankName, et_bank_name)
                checkNullOrEmptyTextView(details.bankCity, et_bank_city)
                checkNullOrEmptyTextView(details.bankBranch, et_bank_branch_name)
                checkNullOrEmptyTextView(details.ifscCode, et_ifsc_code)
                checkNullOrEmptyTextView(details.email, et_email)


                // photoImage also fills iv_person_photo, with the no_image placeholder, separately
                // from the iv_user header load above.
                setImage(details.photoImage, iv_person_photo)
                setImage(details.shopImage1, iv_shop_photo_1)
                setImage(details.shopImage2, iv_shop_photo_2)
                setImage(details.idProof, iv_photo_id_proof)
                setImage(details.bankChequeImage, iv_cheque_leaf)
                setImage(details.panUrl, iv_pan)
            }
        }
    }

    /**
     * Loads RETAILER_PHOTOS plus the relative path, and a null or empty path leaves the view
     * untouched. When already on the main thread, as from setUI, runOnUiThread runs the load at
     * once. imageView must be non-null.
     */
    private fun setImage(photoString: String?, imageView: ImageView?) {
        photoString?.let { path ->
            if (!photoString.isNullOrEmpty())
                runOnUiThread {
                    Glide
                        .with(this)
                        .load(ApiService.RETAILER_PHOTOS + path)
                        .placeholder(R.drawable.no_image)
                        .into(imageView!!)
                }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun zoomImage(context: Context, photoURL: String) {
        val dialog = Dialog(context)
        // Transparent background inset 55 pixels on every side, so the image sits inside a
        // see-through margin.
        dialog.window!!.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                ), 55
            )
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dilog_image_zoom)
        val ivOrderImage = dialog.findViewById<View>(R.id.ivOrderImage) as TouchImageView
        Glide
            .with(this)
            .load(photoURL)
            .placeholder(R.drawable.no_image)
            .into(ivOrderImage)
        dialog.show()
        // Stretched to fill the screen after show, leaving the 55-pixel inset as the visible
        // margin.
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Leaves the TextView unchanged when the value is null or empty or the view is missing.
     */
    private fun checkNullOrEmptyTextView(string: String?, textView: TextView?) {
        if (!string.isNullOrEmpty() && textView != null)
            textView.text = string
    }

    private fun onClicks() {
        // Each thumbnail opens the zoom for the same field that setUI loaded into it, prefixed
        // with RETAILER_PHOTOS to form the full URL.
        iv_photo_id_proof.setOnClickListener {
            downloadedServiceDetails?.idProof?.let { url ->
                if (!url.isNullOrEmpty()) {
                    zoomImage(this, ApiService.RETAILER_PHOTOS + url)
                }
            }
        }

        iv_pan.setOnClickListener {
            downloadedServiceDetails?.panUrl?.let { url ->
                if (!url.isNullOrEmpty()) {
                    zoomImage(this, ApiService.RETAILER_PHOTOS + url)
                }
            }
        }

        iv_cheque_leaf.setOnClickListener {
            downloadedServiceDetails?.bankChequeImage?.let { url ->
                if (!url.isNullOrEmpty()) {
                    zoomImage(this, ApiService.RETAILER_PHOTOS + url)
                }
            }
        }

        iv_person_photo.setOnClickListener {
            downloadedServiceDetails?.photoImage?.let { url ->
                if (!url.isNullOrEmpty()) {
                    zoomImage(this, ApiService.RETAILER_PHOTOS + url)
                }
            }
        }

        iv_shop_photo_1.setOnClickListener {
            downloadedServiceDetails?.shopImage1?.let { url ->
                if (!url.isNullOrEmpty()) {
                    zoomImage(this, ApiService.RETAILER_PHOTOS + url)
                }
            }
        }
        iv_shop_photo_2.setOnClickListener {
            downloadedServiceDetails?.shopImage2?.let { url ->
                if (!url.isNullOrEmpty()) {
                    zoomImage(this, ApiService.RETAILER_PHOTOS + url)
                }
            }
        }
    }
}
