/*
 * Holds one meet record: attendee, shop, scan date and device details, all as nullable strings.
 */
package com.al.mechanicclub.model

class MeetDetails {
    var meetId: String? = null
    var name: String? = null
    var sapCode: String? = null
    var shopName: String? = null
    var scannedDate: String? = null
    var relationship: String? = null
    var imeiNumber: String? = null
    var osPlatform: String? = null
    var osVersion: String? = null
}
