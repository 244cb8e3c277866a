/*
 * Drives the user selection screen through an attached SelectUserView. onCreate loads the AO list.
 * Other calls fetch users by type and id, search users, change a password and check the app
 * version. Each call shows the dialog and queues a Retrofit request, and its callback pushes
 * results to the view and stops the dialog. List results always start from the list CacheUtils
 * returns, and server entries are appended after it. The view must be attached before onCreate or
 * any other call runs.
 */
package com.al.mechanicclub.ui.selectRetailer

import androidx.appcompat.app.AlertDialog
import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.ChangePassword
import com.al.mechanicclub.model.LoginUser
import com.al.mechanicclub.model.SearchObject
import com.al.mechanicclub.model.Status
import com.al.mechanicclub.model.User
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class SelectUserPresenter @Inject constructor() : Presenter<SelectUserView> {


    /**
     * The request starts at once, so attachView must already have been called by this point.
     */
    override fun onCreate() {

        getAOList()
    }

    private fun getAOList() {

        view.showDialog()

        RestAPI.Service.service().aoList.enqueue(object : Callback<List<User>> {
            override fun onResponse(call: Call<List<User>>?, response: Response<List<User>>?) {

                // The server entries go after the entries in the list that getFirstAO returns,
                // which is why that list is fetched before the body is read.
                val aoArrayList = CacheUtils.getFirstAO()

                if (response == null)
                    throw NullPointerException()

                val list = response.body()
                // On a null or empty body the view's list is left as it was, and the dialog closes
                // without an error.
                if (list != null && !list.isEmpty()) {
                    aoArrayList.addAll(list)
                    view.setAOList(aoArrayList)
                }

                view.stopDialog()
            }

            override fun onFailure(call: Call<List<User>>?, t: Throwable?) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })
    }

    /**
     * Assigned only in attachView; every request reads it both before queuing and inside its
     * callbacks.
     */
    private lateinit var view: SelectUserView
    private val TAG = "SelectUserPresenter"

    fun attachView(view: SelectUserView) {
        this.view = view
    }


    /**
     * Both values are encrypted with EncryptUtil before they go into UserData; id is first turned
     * into its decimal text, so 42 is encrypted as "42".
     */
    fun getUserList(userType: String, id: Long) {


        view.showDialog()

        val encryptUserType = EncryptUtil.encrypt(userType)
        val UserId = EncryptUtil.encrypt(id.toString())

        val userData = UserData()
        userData.userType = encryptUserType
        userData.userId = UserId

        RestAPI.Service.service().getUserList(userData).enqueue(object : Callback<List<User>> {
            override fun onResponse(call: Call<List<User>>?, response: Response<List<User>>?) {

                val userList: ArrayList<User> = CacheUtils.getFirstUser()

                if (response == null)
                    throw NullPointerException()

                val retailerList = response.body()
                if (retailerList != null && !retailerList.isEmpty()) {
                    userList.addAll(retailerList)
                    view.setAdapter(userList)
                }

                view.stopDialog()
            }

            override fun onFailure(call: Call<List<User>>?, t: Throwable?) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })

    }

    /**
     * The AlertDialog is passed through so that the view closes it only when the password change
     * succeeds.
     */
    fun changePassword(changePassword: ChangePassword, dialog: AlertDialog) {
        view.showDialog()
        RestAPI.Service.service().changePassword(changePassword).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                if (response == null)
                    throw NullPointerException()

                val status = response.body()

                view.stopDialog()

                if (status != null) {

                    // Success is found by comparing the server text, ignoring case, with a fixed
                    // message. Both branches show the server text, but on any other text the
                    // dialog stays open so the user can retry. A null body shows the generic
                    // error.
                    if (status.status.equals("Password changed successfully.", ignoreCase = true)) {
                        view.showError(status.status.toString())
                        view.hideDialog(dialog)
                    } else {
                        view.showError(status.status.toString())
                    }

                } else {
                    view.showError(R.string.error_problem_occured)
                }

            }

        })
    }

    /**
     * Sends the search object and fills the searched users list, which starts from the list that
     * getFirstUser returns.
     */
    fun getDetails(searchObject: SearchObject) {
        view.showDialog()
        RestAPI.Service.service().getDetails(searchObject).enqueue(object : Callback<List<User>> {
            override fun onResponse(call: Call<List<User>>, response: Response<List<User>>) {

                val retailerList = response.body()
                val retailerArrayList = CacheUtils.getFirstUser()
                if (retailerList != null && !retailerList.isEmpty()) {
                    // A single entry with statusCode 2 is read as a server message and not as a
                    // user, so its statusMsg is shown and the spinner is hidden. A list of two
                    // entries whose first has code 2 is still listed as users.
                    if (retailerList.size == 1 && retailerList[0].statusCode == 2) {

                        view.showError(retailerList[0].statusMsg.toString())
                        view.hideSearchedUserSpinner()

                    } else {
                        view.showSearchedUser()
                        retailerArrayList.addAll(retailerList)
                        view.setSearchedUsers(retailerArrayList)
                        view.showError(view.getContext().getString(R.string.select_user_from_list))
                    }

                } else {
                    // A null or empty body hides the spinner and shows a fixed "No User Found."
                    // text.
                    view.hideSearchedUserSpinner()
                    view.showError("No User Found.")

                }

                view.stopDialog()
            }

            override fun onFailure(call: Call<List<User>>, t: Throwable) {

                // An empty response body means no user matched the search
                if (t.message == "End of input at line 1 column 1 path $") {
                    view.stopDialog()
                    view.showError("User not found, Please enter valid SAP code")

                } else {
                    view.stopDialog()
                    view.showError(view.getContext().getString(R.string.error_problem_occured))
                }
            }

        })
    }

    /**
     * Sends a User with fixed mode, type and platform fields plus the given version, the OS
     * version and the IMEI read through the view's Context.
     */
    fun syncUser(version: String) {

        view.showDialog()
        val user = User()
        user.mode = "APP"
        user.appUserType = "ALM"

        user.appVersion = version
        user.osPlatform = "ANDROID"
        user.osVersion = AppUtils.getPhoneVersion()
        user.imeiNumber = AppUtils.getIMEI(view.getContext())

        RestAPI.Service.service().getUser(user).enqueue(object : Callback<LoginUser> {
            override fun onResponse(call: Call<LoginUser>, response: Response<LoginUser>) {

                val loginUser: LoginUser? = response.body()

                if (loginUser != null) {

                    // errorCode 400 shows the maintenance screen with errorMsg, and 200 passes the
                    // server's appVersion to showVersion. Any other code only stops the dialog. A
                    // null body is shown as invalid credentials.
                    if (loginUser.errorCode == 400) {

                        view.showApplicationMaintenance(loginUser.errorMsg
                                ?: throw NullPointerException())

                    } else if (loginUser.errorCode == 200) {
                        view.showVersion(loginUser.appVersion)
                    }

                } else {
                    view.showError(R.string.error_invalid_credentails)
                }

                view.stopDialog()
            }

            override fun onFailure(call: Call<LoginUser>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })
    }
}
