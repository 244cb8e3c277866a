/*
 * Drives the gift redemption screen by making asynchronous Retrofit calls and pushing their
 * results into an attached GiftRedemptionView. onCreate starts the address and product loads, and
 * the caller triggers doGiftRedemption and getPointsHistory. Each call opens the view's dialog
 * first and closes it in both callbacks. The view is held in a lateinit field, so attachView must
 * run before onCreate or any other call.
 */
package com.al.mechanicclub.ui.giftredemption

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.Product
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

class GiftRedemptionPresenter @Inject constructor() : Presenter<GiftRedemptionView> {

    private lateinit var view: GiftRedemptionView

    /**
     * The two requests run in parallel, and their replies may arrive in either order.
     */
    override fun onCreate() {
        getAddress()
        getProducts()
    }

    fun attachView(view: GiftRedemptionView) {
        this.view = view
    }

    private fun getAddress() {
        view.showDialog()
        val apiService = RestAPI.Service.service().addresses

        apiService.enqueue(object : Callback<List<String>> {

            override fun onResponse(call: Call<List<String>>?, response: Response<List<String>>?) {
                // The "Select Address" placeholder sits at index 0, so server addresses start at
                // index 1. For example, a reply with two addresses gives a three-item list.
                val responseList = ArrayList<String>()
                responseList.add("Select Address")
                // The adapter is set only when the body has at least one address. A null or empty
                // body leaves the view's address list untouched, though the dialog still closes.
                if (!response?.body().isNullOrEmpty()) {
                    responseList.addAll(response?.body()!!)
                    view.setAddressAdapter(responseList)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<String>>?, t: Throwable?) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })
    }

    fun doGiftRedemption(redemption: Redemption) {
        view.showDialog()
        val apiService = RestAPI.Service.service().redeem(redemption)

        apiService.enqueue(object : Callback<RedemptionStatus> {

            override fun onResponse(call: Call<RedemptionStatus>?, response: Response<RedemptionStatus>?) {
                val redemptionStatus = response!!.body()
                view.stopDialog()
                if (redemptionStatus != null) {
                    // For this exact message only the error is shown. Any other message also
                    // updates available points from the reply and clears the inputs.
                    if (redemptionStatus?.errorMsg.equals("Insufficient mailing address")) {
                        view.showError(redemptionStatus?.errorMsg!!)
                    } else {
                        view.showError(redemptionStatus?.errorMsg!!)
                        view.setAvailablePoints(redemptionStatus.availbleGiftPoints)
                        view.clearText()
                    }
                } else {
                    // A missing body, such as a non-2xx reply, lands here and uses the resource-id
                    // overload of showError.
                    view.showError(R.string.error_problem_occured)
                }
            }

            override fun onFailure(call: Call<RedemptionStatus>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }
        })
    }

    private fun getProducts() {
        view.showDialog()
        val apiService = RestAPI.Service.service().productList

        apiService.enqueue(object : Callback<List<Product>> {

            override fun onResponse(call: Call<List<Product>>?, response: Response<List<Product>>?) {
                val responseList = ArrayList<Product>()
                // Unlike addresses, the spinner is always set, with an empty list when the body is
                // null or empty, and it gets no placeholder.
                if (!response!!.body().isNullOrEmpty()) {
                    responseList.addAll(response.body()!!)
                }
                view.setSearchableSpinner(responseList)
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<Product>>?, t: Throwable?) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })
    }

    fun getPointsHistory() {
        view.showDialog()
        val selectedUserId = CacheUtils.getSelectedUserId()
        val userData = UserData()
        // The selected user's id is converted to a string and passed through EncryptUtil.encrypt
        // before it goes into the request.
        userData.userId = EncryptUtil.encrypt(selectedUserId.toString())
        val apiService = RestAPI.Service.service().getRedemptionSummary(userData)

        apiService.enqueue(object : Callback<RedemptionSummary> {
            override fun onResponse(call: Call<RedemptionSummary>, response: Response<RedemptionSummary>) {
                val summary = response.body()
                if (summary != null) {
                    // The four bank fields are passed through EncryptUtil.decrypt in place before
                    // setUI. Other fields reach the view as received.
                    summary?.bankAccountName = EncryptUtil.decrypt(summary.bankAccountName)
                    summary?.accountNo = EncryptUtil.decrypt(summary.accountNo)
                    summary?.ifscCode = EncryptUtil.decrypt(summary.ifscCode)
                    summary?.bankName = EncryptUtil.decrypt(summary.bankName)

                    view.setUI(summary)
                } else {
                    view.showError(R.string.error_problem_occured)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<RedemptionSummary>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })

    }
}
