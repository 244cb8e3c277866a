/*
 * Holds a mail's status with its from, to, cc and bcc addresses.
 */
package com.al.mechanicclub.model

class MailStatus {
    var status: String? = null
    var fromEmail: String? = null
    var toEmail: String? = null
    var ccEmail: String? = null
    var bccEmail: String? = null
}
