package com.al.mechanicclub.model

/**
 * Request body of a cash or gift redemption.
 */
class Redemption {
    var amount: String? = null
    var mobileNo: String? = null
    var mode: String? = null
    var productCode: String? = null
    var productQty: String? = null
    var type: String? = null
    var appVersion: String? = null
    var addressType: String? = null
    var osPlatform: String? = null
    var osVersion: String? = null
    var imeiNumber: String? = null
}
