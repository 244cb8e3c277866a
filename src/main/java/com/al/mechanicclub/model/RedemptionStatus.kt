/*
 * Holds a redemption's outcome: error message, product, request number, cash amount, user name,
 * tier and point balances, all as nullable strings.
 */
package com.al.mechanicclub.model

class RedemptionStatus {
    var errorMsg: String? = null
    var productName: String? = null
    var redemptionRequestNo: String? = null
    var cashAmount: String? = null
    var availablePoints: String? = null
    var userName: String? = null
    var tier: String? = null
    var availableBonusPoints: String? = null
    var availableCampaignPoints: String? = null
    var availbleCashPoints: String? = null
    var availbleGiftPoints: String? = null
}
