/*
 * Drives the bonus screen: it loads bonus rows, emails an Excel export and saves a downloaded CSV
 * file, each as an asynchronous Retrofit call for the user id held in CacheUtils. Each request
 * calls showDialog before it is queued and stopDialog in every callback branch. Results, errors
 * and messages go back only through BonusView. attachView must run before any other method, since
 * every method reads the lateinit view.
 */
package com.al.mechanicclub.ui.fragments.bonus

import android.content.Context
import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.constants.Constants
import com.al.mechanicclub.model.EmailRequest
import com.al.mechanicclub.model.Status
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.FileUtils
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BonusPresenter @Inject constructor(val context: Context) : Presenter<BonusView> {

    /**
     * Reading this before attachView throws UninitializedPropertyAccessException. Callbacks use
     * whichever view was attached last when they fire.
     */
    private lateinit var view: BonusView

    fun attachView(view: BonusView) {
        this.view = view
    }

    /**
     * The flag and the cached selected user id are passed straight to the server. The nested
     * string lists are handed to prepareData unchanged.
     */
    fun loadBonusList(flag: String) {
        view.showDialog()
        val userId = CacheUtils.getSelectedUserId()

        RestAPI.Service.service().getBonusList(flag, userId).enqueue(object : Callback<ArrayList<ArrayList<String>>> {
            override fun onResponse(call: Call<ArrayList<ArrayList<String>>>, response: Response<ArrayList<ArrayList<String>>>) {
                val data = response.body()
                // A non-2xx response has a null body, so it shows the no-data state just as an
                // empty list does. Only a transport failure shows the error message.
                if (data.isNullOrEmpty()) {
                    view.showNodata()
                } else {
                    view.prepareData(data)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<ArrayList<ArrayList<String>>>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }

        })

    }

    /**
     * Mutates the caller's request: it forces the file type to Excel and overwrites the user id
     * before sending.
     */
    fun sendEmail(emailRequest: EmailRequest) {
        emailRequest.fileType = Constants.EXCEL

        view.showDialog()
        val selectedUserId = CacheUtils.getSelectedUserId()
        emailRequest.userId = selectedUserId
        RestAPI.Service.service().sendEmail(emailRequest).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<Status>, response: Response<Status>) {
                val status: Status? = response.body()
                view.stopDialog()

                // The server's message is shown through showError on success too. A null message
                // becomes the text "null" through toString.
                if (status != null) {
                    view.showError(status.message.toString())
                } else {
                    view.showError(R.string.error_problem_occured)
                }
            }
        })
    }

    fun downloadPdf(emailRequest: EmailRequest) {
        view.showDialog()
        val uid = CacheUtils.getSelectedUserId()
        emailRequest.userId = uid
        // The selected user id goes both inside the request body and as a separate argument. A
        // successful body is saved as a .csv file.
        RestAPI.Service.service().downLoadExcel(emailRequest, uid).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                var fileName: String
                if (response.isSuccessful) {
                    view.stopDialog()
                    val body = response.body()
                    // The timestamp uses a 12-hour clock with an AM/PM marker in the default
                    // locale. It is prefixed by the dealer's sapCode.
                    val dateFormat = SimpleDateFormat("dd-M-yyyy hh:mm a")
                    val currentDateandTime = dateFormat.format(Date())
                    val dealer = CacheUtils.getSelectedUser()
                    // Only a reqType of exactly "bonus" gives the Bonus Points name. Any other
                    // value gives Campaign History.
                    if (emailRequest.reqType.equals("bonus"))
                    {
                        fileName = (dealer.sapCode + " - Bonus Points " + currentDateandTime + ".csv")
                    }else{
                        fileName = (dealer.sapCode + " - Campaign History " + currentDateandTime + ".csv")
                    }
                    // The boolean from writeResponseBodyToDisk decides between the toast with a
                    // notification and the unable_to_download error.
                    if (FileUtils.writeResponseBodyToDisk(context, body!!, fileName))
                    {
                        view.showLongToast("$fileName  Downloaded to Download/Example Motors")
                        AppUtils.showDownloadNotification(fileName, context)
                    } else {
                        view.showError(R.string.unable_to_download)
                    }
                } else {
                    // A non-2xx response shows the same download error as a failed write.
                    view.stopDialog()
                    view.showError(R.string.unable_to_download)
                }
            }
        })
    }
}
