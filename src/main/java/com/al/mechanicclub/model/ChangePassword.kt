package com.al.mechanicclub.model

/**
 * Request body of a password change; userId is the numeric id of the user.
 */
class ChangePassword {
    var oldPassword: String? = null
    var newPassword: String? = null
    var userId: Int? = null
}
