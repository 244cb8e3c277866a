/*
 * Holds one member's redemption summary as a flat set of mutable, nullable text properties. It
 * covers identity and shop details, two address blocks, bank details, balances, and point figures
 * split into previous and current pairs. The class has no behaviour of its own, and every property
 * starts as null, so readers must handle null and parse the strings before doing any arithmetic.
 */
package com.al.mechanicclub.model

/**
 * This is a plain class, not a data class, so it has no generated equals, hashCode, copy or
 * toString, and two instances holding equal values still compare as different objects.
 */
class RedemptionSummary {


 var name: String? = null
 var shopName: String? = null
 var sapcode: String? = null
 var addressLine1: String? = null
 var addressLine2: String? = null
 var city: String? = null
 var district: String? = null
 var state: String? = null
 var pincode: String? = null
 /**
  * The res-prefixed block repeats the address fields above as a second, independent address;
  * setting one block leaves the other null.
  */
 var resAddressLine1: String? = null
 var resAddressLine2: String? = null
 var resCity: String? = null
 var resDistrict: String? = null
 var resState: String? = null
 var resPincode: String? = null
 var bankAccountName: String? = null
 var accountNo: String? = null
 var bankBranch: String? = null
 var ifscCode: String? = null
 var bankCity: String? = null
 var bankName: String? = null
 /**
  * Balances and points are held as String, so no number format or range is enforced here, and an
  * empty or non-numeric value is stored unchanged.
  */
 var totalBalance: String? = null
 var availableGiftBalance: String? = null
 var availableCashBalance: String? = null
 var tier: String? = null
 var currentFinancialYear: String? = null
 var currentRedemption: String? = null
 var previousFinancialYear: String? = null
 var previousRedemption: String? = null
 var oldPoints: String? = null
 var oldBonusPoints: String? = null
 var oldPointsHold: String? = null
 var oldBonusPointsHold: String? = null
 var pointerValue: String? = null
 var previousAvailableTDSPoints: String? = null
 var currentAvailableTDSPoints: String? = null
 var currentAvailableCampaignPoints: String? = null
 var previousAvailableCampaignPoints: String? = null
 var previousAvailableBasePoints: String? = null
 var currentAvailableBasePoints: String? = null
 var previousAvailableBonusPoints: String? = null
 var currentAvailableBonusPoints: String? = null
 /**
  * Most point figures come in previous and current pairs, and nothing here checks that both halves
  * of a pair are set.
  */
 var previousBasePoints: String? = null
 var currentBasePoints: String? = null
 var previousBasePointsHold: String? = null
 var currentBasePointsHold: String? = null
 var previousBonusPoints: String? = null
 var previousBonusPointsHold: String? = null
 var currentBonusPointsHold: String? = null
 var currentBonusPoints: String? = null
 var currentCampaignPoints: String? = null
 var previousCampaignPoints: String? = null
 var previousBonusPointsRedemption: String? = null
 var currentBonusPointsRedemption: String? = null
 var previousProductRemption: String? = null
 /**
  * The capitalised name produces the accessors getCurrentProductRemption and
  * setCurrentProductRemption, and renaming it changes the name any name-based mapping would see.
  */
 var CurrentProductRemption: String? = null
 var previousCashRemption: String? = null
 var previousTDSHold: String? = null
 var currentTDSHold: String? = null
 var previousTDSRedemption: String? = null
 var currentTDSRedemption: String? = null
 var previousCampaignPointsRedemption: String? = null
 var currentCampaignPointsRedemption: String? = null
 var previousCompaignPointsHold: String? = null
 var currentCampaignPointsHold: String? = null
 var CurrentCashRemption: String? = null
 var previousTDSBalance: String? = null
 var currentTDSBalance: String? = null
 /**
  * stateID and resStateID sit beside the state and resState text, and nothing here keeps each id
  * in agreement with its name.
  */
 var stateID: String? = null
 var resStateID: String? = null
}
