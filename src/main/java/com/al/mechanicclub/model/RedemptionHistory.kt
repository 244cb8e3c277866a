package com.al.mechanicclub.model

/**
 * One past redemption request as listed by the server.
 */
class RedemptionHistory {
    var orderCode: String? = null
    var type: String? = null
    var productDetails: String? = null
    var value: String? = null
    var date: String? = null
    var status: String? = null
    var redemptionStatus: String? = null
}
