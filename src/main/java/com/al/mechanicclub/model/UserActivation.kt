package com.al.mechanicclub.model

/**
 * Request and reply of the activation and OTP steps; the reply's status arrives encrypted.
 */
class UserActivation {
    var sapCode: String? = null
    var mobileNo: String? = null
    var otp: String? = null
    var appVersion: String? = null
    var appUserType: String? = null
    var keyWord: String? = null
    var status: String? = null
}
