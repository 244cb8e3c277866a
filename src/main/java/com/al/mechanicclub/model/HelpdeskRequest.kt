/*
 * Mutable holder for a helpdesk request: the email addresses, subject, message and attachment
 * name, plus app and device details; every field starts null.
 */
package com.al.mechanicclub.model

class HelpdeskRequest {
    var userId: Long? = null
    var parentRequestId: Long? = null
    var recordID: String? = null
    var hdRequestNo: String? = null
    var toEmail: String? = null
    var ccEmail: String? = null
    var bccEmail: String? = null
    var emailSubject: String? = null
    var emailMessage: String? = null
    var attachementName: String? = null
    var date: String? = null
    var type: String? = null
    var fromEmail: String? = null
    var appVersion: String? = null
    var imeiNumber: String? = null
    var osPlatform: String? = null
    var osVersion: String? = null
    /**
     * The user id as text, kept beside the Long userId.
     */
    var stringUserId: String? = null
}
