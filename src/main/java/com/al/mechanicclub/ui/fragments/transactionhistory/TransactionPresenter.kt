/*
 * Loads transaction history, emails it and downloads it as a file, all through asynchronous
 * Retrofit calls that report back to the attached TransactionView. attachView must come before any
 * other call, because view is lateinit and every method uses it at once. Each request first shows
 * the progress dialog, and every callback path stops it. The user is always the one CacheUtils
 * holds as selected. The injected context is used to write the downloaded file and post its
 * notification.
 */
package com.al.mechanicclub.ui.fragments.transactionhistory

import android.content.Context

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.constants.Constants
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.EmailRequest
import com.al.mechanicclub.model.Status
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.FileUtils

import javax.inject.Inject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransactionPresenter @Inject constructor(val context: Context) : Presenter<TransactionView> {
    /**
     * Reading this before attachView throws UninitializedPropertyAccessException.
     */
    private lateinit var view: TransactionView

    override fun onCreate() {
        loadTransactions()
    }

    fun attachView(view: TransactionView) {
        this.view = view
    }

    private fun loadTransactions() {
        view.showDialog()

        val userId = CacheUtils.getSelectedUserId()
        val userData = UserData()
        // This request sends the id encrypted as a string, while loadDetailedTransactions passes
        // the raw id.
        userData.userId = EncryptUtil.encrypt(userId.toString())
        RestAPI.service().getTransactionHistory(userData).enqueue(object : Callback<ArrayList<ArrayList<String>>> {
            override fun onResponse(call: Call<ArrayList<ArrayList<String>>>, response: Response<ArrayList<ArrayList<String>>>) {

                val arrayList = response.body()
                // Retrofit lands non-2xx responses here with a null body, so an HTTP error shows
                // the no-data state rather than an error toast.
                if (arrayList != null && arrayList.isNotEmpty()) {
                    view.prepareData(arrayList)
                } else {
                    view.setNoData()
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<ArrayList<ArrayList<String>>>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })
    }


    fun loadDetailedTransactions(fromDate: String, toDate: String) {
        view.showDialog()
        val userId = CacheUtils.getSelectedUserId()
        // The date strings are passed on unchanged, and the third argument is always 0. The
        // response is handled the same way as in loadTransactions.
        RestAPI.service().getDetailedTransactions(fromDate, toDate, 0, userId).enqueue(object : Callback<ArrayList<ArrayList<String>>> {
            override fun onResponse(call: Call<ArrayList<ArrayList<String>>>, response: Response<ArrayList<ArrayList<String>>>) {

                val arrayList = response.body()
                if (arrayList != null && arrayList.isNotEmpty()) {
                    view.prepareData(arrayList)
                } else {
                    view.setNoData()
                }
                view.stopDialog()

            }

            override fun onFailure(call: Call<ArrayList<ArrayList<String>>>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })
    }

    fun sendEmail(emailRequest: EmailRequest) {
        // Overwrites whatever fileType and userId the caller set.
        emailRequest.fileType = Constants.EXCEL
        view.showDialog()
        emailRequest.userId = CacheUtils.getSelectedUserId()
        RestAPI.service().sendEmail(emailRequest).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<Status>, response: Response<Status>) {
                val body = response.body()
                view.stopDialog()
                if (body != null) {
                    // Whatever message the server returns is shown through the error toast,
                    // whether or not it reports success.
                    view.showError(body.message.toString())

                } else {
                    view.showError(R.string.error_problem_occured)
                }
            }
        })
    }

    fun downloadExcel(emailRequest: EmailRequest, fileName: String) {
        view.showDialog()
        val userId = CacheUtils.getSelectedUserId()
        emailRequest.userId = userId
        // The selected user id travels both inside the request body and as a separate argument.
        RestAPI.service().downLoadExcel(emailRequest, userId).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only a 2xx response is written to disk. The dialog closes before the write, so
                // the write itself runs without one.
                if (response.isSuccessful) {
                    view.stopDialog()
                    val body = response.body()
                    // A false result from the write shows unable_to_download instead of the
                    // success toast and notification.
                    if (FileUtils.writeResponseBodyToDisk(context, body!!, fileName)) {
                        view.showLongToast(fileName + "  Downloaded to Download/Example Motors")
                        // The notification goes through the application context, so it shows even
                        // when the fragment was left while the file downloaded.
                        AppUtils.showDownloadNotification(fileName, context)
                    } else {
                        view.showError(R.string.unable_to_download)

                    }
                } else {
                    view.stopDialog()
                    view.showError(R.string.unable_to_download)

                }

            }
        })
    }
}
