/*
 * Runs the two server calls behind the scheme performance screen and hands their results to an
 * attached SchemePerformanceView. getSchemePerformance loads a table of string rows.
 * downloadScheme saves a CSV file through FileUtils and then shows a toast and a notification.
 * Both calls send the user id stored in CacheUtils. Both show the progress dialog before the
 * request is queued and stop it in every callback path. attachView must run before either call.
 */
package com.al.mechanicclub.ui.scheme.schemePerformance

import android.content.Context
import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.FileUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class SchemePerformancePresenter
@Inject
constructor(val context: Context) : Presenter<SchemePerformanceView> {

    // Set only by attachView; touching it earlier throws UninitializedPropertyAccessException, and
    // both requests use it in their callbacks.
    private lateinit var view: SchemePerformanceView

    fun attachView(view: SchemePerformanceView) {
        this.view = view
    }


    // schemeID is nullable in the signature but must be non-null here; a null fails at the !!
    // before any request is queued, after the dialog is already shown.
    fun getSchemePerformance(schemeID: Long?) {
        view.showDialog()
        val userId = CacheUtils.getSelectedUserId()
        RestAPI.Service.service().schemePerformance(schemeID!!, userId).enqueue(object : Callback<ArrayList<ArrayList<String>>> {
            override fun onResponse(call: Call<ArrayList<ArrayList<String>>>?, response: Response<ArrayList<ArrayList<String>>>?) {
                // An error status gives a null body, which is shown as a problem like a missing
                // response.
                if (response?.body() != null) {
                    val data = response.body()
                    view.setDataTable(data)
                } else {
                    view.showError(R.string.error_problem_occured)
                }

                // Reached from both branches, so the dialog closes whether rows or an error were
                // shown.
                view.stopDialog()
            }

            override fun onFailure(call: Call<ArrayList<ArrayList<String>>>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

        })

    }


    // The file name is schemeCode, a space, AppUtils.getDate() and ".csv", so code "S7" gives "S7
    // <date>.csv". A null schemeCode becomes the text "null" in that name.
    fun downloadScheme(schemeId: Long, schemeCode: String?) {
        view.showDialog()
        val userId = CacheUtils.getSelectedUserId()
        RestAPI.Service.service().downloadSchemePerformance(schemeId, userId).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                if (response == null)
                    throw NullPointerException()

                // A non-success HTTP status skips the file write and shows the download error; the
                // dialog is stopped in both branches before anything else is shown.
                if (response.isSuccessful) {
                    view.stopDialog()

                    val body = response.body()
                    // The Boolean from writeResponseBodyToDisk picks the outcome: true gives the
                    // toast and notification, and false gives the download error.
                    if (FileUtils.writeResponseBodyToDisk(context, body
                                    ?: throw NullPointerException(), schemeCode + " " + AppUtils.getDate() + ".csv")) {
                        view.showLongToast(schemeCode + " " + AppUtils.getDate() + ".csv" + " Downloaded to Download/Example Motors")
                        AppUtils.showDownloadNotification(schemeCode + " " + AppUtils.getDate() + ".csv",  view.getContext())

                    } else {
                        view.showError(R.string.unable_to_download)
                    }
                } else {
                    view.stopDialog()
                    view.showError(R.string.unable_to_download)
                }

            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }
        })

    }
}
