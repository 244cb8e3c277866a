/*
 * Shared string keys and labels used across screens.
 */
package com.al.mechanicclub.constants

object Constants{
    const val ANDROID = "ANDROID"
    const val BONUS = "bonus"
    const val CAMPAIGN = "campaign"
    const val RED = "RED"
    val EXCEL = "excel"
    const val TRANSACTION = "TRANSACTION"
    const val REDEMPTION_SUMMARY = "redemption_summary"
    /**
     * KEY_SCHEME_ID and SCHEME_ID hold the same value, so data stored under either key is read
     * back by the other.
     */
    const val KEY_SCHEME_ID = "scheme_id"
    const val KEY_IMAGE_NAME= "image_name"
    val SCHEME_ID = "scheme_id"
    val SCHEME_Code = "scheme_code"
    /**
     * A relative path containing a slash and a space, not a full directory.
     */
    const val DOC_FOLDER = "Download/Sample Motors"
    const val KEY_USER = "LoginUser"
    const val KEY_LOGIN_USER = "KEY_LOGIN_USER"
    const val APP = "App"
    const val MECHANIC = "MECHANIC"
    const val REBORER = "REBORER"
    const val CASH = "CASH"
    const val USER_TYPE = "ALM"
}
