package com.al.mechanicclub.model

/**
 * Request body naming a user; userId and userType travel encrypted.
 */
class UserData {
    var id: Long? = null
    var userId: String? = null
    var userType: String? = null
}
