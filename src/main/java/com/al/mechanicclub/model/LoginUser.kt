package com.al.mechanicclub.model

/**
 * The logged-in account as the server returns it; statusCode 0 means the login succeeded.
 */
class LoginUser {
    var id: Long? = null
    var statusCode: Int? = null
    var statusMsg: String? = null
    var errorCode: Int? = null
    var errorMsg: String? = null
    var appVersion: String? = null
    var userType: String? = null
    var userName: String? = null
    var password: String? = null
    var sapCode: String? = null
    var name: String? = null
    var shopName: String? = null
    var contactNo: String? = null
    var contactNo2: String? = null
    var tier: String? = null
    var dtLastLoggedIn: String? = null
    var photoImage: String? = null
    var email: String? = null
}
