/*
 * Connects the cash redemption screen to the REST service. It loads the redemption summary for the
 * cached user and submits redemption requests. Both calls show the view's loading dialog, are
 * enqueued asynchronously through Retrofit, and report back in callbacks that stop the dialog and
 * show results or errors. attachView must run before either call because the view reference is
 * lateinit.
 */
package com.al.mechanicclub.ui.cashredmption

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.Redemption
import com.al.mechanicclub.model.RedemptionStatus
import com.al.mechanicclub.model.RedemptionSummary
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CashRedemptionPresenter @Inject constructor() : Presenter<CashRedemptionView> {
    /**
     * Set only by attachView. Calling doRedemption or getPointsHistory before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: CashRedemptionView

    fun attachView(view: CashRedemptionView) {
        this.view = view
    }


    fun doRedemption(redemption: Redemption) {
        view.showDialog()
        val call = RestAPI.Service.service().redeem(redemption)
        call.enqueue(object : Callback<RedemptionStatus> {
            override fun onResponse(
                call: Call<RedemptionStatus>?,
                response: Response<RedemptionStatus>?
            ) {

                // Retrofit gives a null body for non-2xx responses, which leads to the generic
                // error branch below.
                val status = response!!.body()
                view.stopDialog()
                if (status != null) {

                    // The balance is updated unless the message is one of three insufficiency
                    // texts. The first two are compared case-sensitively, the third ignoring case.
                    // For example, "Insufficient bank details." leaves the balance untouched but
                    // is still shown as a toast.
                    if (!"Insufficient bank details.".equals(
                            status.errorMsg,
                            false
                        ) && !"Insufficient points to complete the Cash Redemption Request.".equals(
                            status.errorMsg,
                            false
                        ) && !status.errorMsg.equals(
                            "Insufficient points to complete the Product Redemption Request.",
                            true
                        )
                    )
                        view.updatePoints(status.availbleCashPoints);

                    // Any non-empty server message is shown, success included. A null or empty
                    // message falls back to the generic error.
                    if (status.errorMsg == null || status.errorMsg!!.isEmpty()) {
                        view.showError(R.string.error_problem_occured)
                    } else view.showError(status.errorMsg!!)



                } else view.showError(R.string.error_problem_occured)

                // The amount field is cleared after every response, including errors, but not when
                // the call fails.
                view.clearText()
            }

            override fun onFailure(call: Call<RedemptionStatus>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }
        })
    }

    fun getPointsHistory() {
        view.showDialog()
        val id = CacheUtils.getSelectedUserId()
        val userData = UserData()
        // The user id is sent encrypted. For example, id 42 goes out as EncryptUtil.encrypt("42").
        userData.userId = EncryptUtil.encrypt(id.toString())
        val call = RestAPI.Service.service().getRedemptionSummary(userData)
        call.enqueue(object : Callback<RedemptionSummary?> {
            override fun onResponse(
                call: Call<RedemptionSummary?>,
                response: Response<RedemptionSummary?>
            ) {

                var summary = response.body()
                if (summary != null) {
                    // Four fields are decrypted in place before display. Branch and available
                    // balance are passed through unchanged.
                    summary!!.bankAccountName = EncryptUtil.decrypt(summary!!.bankAccountName)
                    summary!!.accountNo = EncryptUtil.decrypt(summary!!.accountNo)
                    summary!!.ifscCode = EncryptUtil.decrypt(summary!!.ifscCode)
                    summary!!.bankName = EncryptUtil.decrypt(summary!!.bankName)
                    view.setUI(summary)
                } else view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onFailure(call: Call<RedemptionSummary?>, t: Throwable) {
                // On failure, setUI is not called, so the fields keep whatever they showed before.
                view.stopDialog()

                view.showError(R.string.error_problem_occured)
            }
        })
    }
    
}
