/*
 * Fetches the selected user's redemption summary and hands it to the view. getPointsHistory shows
 * a progress dialog and sends the encrypted user id through Retrofit's asynchronous enqueue. When
 * a body returns, the four bank fields are decrypted in place before setUI. attachView must run
 * first, because view is lateinit.
 */
package com.al.mechanicclub.ui.redemption

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.RedemptionSummary
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedemptionPresenter @Inject constructor() : Presenter<RedemptionView> {
    private lateinit var view: RedemptionView

    fun attachView(view: RedemptionView) { this.view = view }

    fun getPointsHistory() {
        view.showDialog()
        val userId = CacheUtils.getSelectedUserId()
        val userData = UserData()
        // The cached id is converted to text and encrypted; it is the only field set on the
        // request here.
        userData.userId = EncryptUtil.encrypt(userId.toString())

        RestAPI.Service.service().getRedemptionSummary(userData).enqueue(object : Callback<RedemptionSummary> {
            override fun onFailure(call: Call<RedemptionSummary>, t: Throwable) {
                // On a network or conversion failure, the dialog closes before the generic error
                // appears.
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }

            override fun onResponse(call: Call<RedemptionSummary>, response: Response<RedemptionSummary>) {
                val summaryResponse = response.body()
                // A null body, as Retrofit returns for a non-success HTTP status, falls to the
                // generic error; the dialog closes after either branch.
                if (summaryResponse != null) {
                    summaryResponse.bankAccountName = EncryptUtil.decrypt(summaryResponse.bankAccountName)
                    summaryResponse.accountNo = EncryptUtil.decrypt(summaryResponse.accountNo)
                    summaryResponse.ifscCode = EncryptUtil.decrypt(summaryResponse.ifscCode)
                    summaryResponse.bankName = EncryptUtil.decrypt(summaryResponse.bankName)
                    view.setUI(summaryResponse)
                } else
                    view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

        })
    }

}
