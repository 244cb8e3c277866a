package com.al.mechanicclub.model

/**
 * Profile of a mechanic or retailer as the server returns it; every value but errorCode is a
 * nullable String.
 */
class MechanicProfileDetails {
    var name: String? = null
    var sapCode: String? = null
    var shopName: String? = null
    var contactNo: String? = null
    var contactNo2: String? = null
    var userType: String? = null
    var status: String? = null
    var email: String? = null
    var panNumber: String? = null
    var address: String? = null
    var resAddress: String? = null
    var tier: String? = null
    var registrationDate: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var qrCodeImage: String? = null
    var version: String? = null
    var errorCode: Int? = null
    var errorMsg: String? = null
}
