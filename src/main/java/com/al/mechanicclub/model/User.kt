package com.al.mechanicclub.model

/**
 * A user or AO as listed by the server, also sent as the body of login and sync requests. A
 * placeholder entry has only displayName set and a null id.
 */
class User {
    var id: Long? = null
    var displayName: String? = null
    var statusCode: Int? = null
    var statusMsg: String? = null
    var mode: String? = null
    var appVersion: String? = null
    var appUserType: String? = null
    var osPlatform: String? = null
    var osVersion: String? = null
    var imeiNumber: String? = null
    var pushNotificationToken: String? = null
    var sapCode: String? = null
    var name: String? = null
    var shopName: String? = null
    var contactNo: String? = null
    var contactNo2: String? = null
    var tier: String? = null
    var dtLastLoggedIn: String? = null
    var userType: String? = null
    var photoImage: String? = null
    var email: String? = null
    var password: String? = null
    var userName: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var pincode: String? = null
    var city: String? = null
    var district: String? = null
    var state: String? = null
}
