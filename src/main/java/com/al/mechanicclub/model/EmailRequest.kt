package com.al.mechanicclub.model

/**
 * Request body for mailing or downloading a statement; the screens set only the fields they need.
 */
class EmailRequest {
    var reqType: String? = null
    var fileType: String? = null
    var userId: Long? = null
    var count: Int? = null
    var from: String? = null
    var to: String? = null
}
