/*
 * Holds one checkable item with its user, tier and device details; every field except isChecked
 * starts null.
 */
package com.al.mechanicclub.model

class EmotionalBenefit {
    var userType: String? = null
    var tier: String? = null
    var userId: Long? = null
    var ebId: String? = null
    var ebName: String? = null
    var loginId: Long? = null
    var selectedEbIds: String? = null
    var isChecked: Boolean = false
    var relationship: String? = null
    var imeiNumber: String? = null
    var osPlatform: String? = null
    var osVersion: String? = null
    /**
     * The user id as text, kept beside the Long userId.
     */
    var strUserId: String? = null
}
