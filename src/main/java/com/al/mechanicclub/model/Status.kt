package com.al.mechanicclub.model

/**
 * Plain reply of the server: status text, or message for mail requests.
 */
class Status {
    var status: String? = null
    var message: String? = null
}
