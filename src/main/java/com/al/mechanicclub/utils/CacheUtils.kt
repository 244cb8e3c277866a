/*
 * Keeps the logged-in user and a selected user in Paper's default book so both outlive the
 * process, and builds one-item placeholder lists. Writes go straight to storage and every read
 * deserializes again; clearPaperBook removes both entries, after which the getters return freshly
 * built objects.
 */
package com.al.mechanicclub.utils

import com.al.mechanicclub.model.LoginUser
import com.al.mechanicclub.model.RedemptionSummary
import com.al.mechanicclub.model.User

import io.paperdb.Paper

import java.util.ArrayList

object CacheUtils {
    private var loginUserId: Long? = null
    private var selectedUserId: String? = null
    private var userType: String? = null
    private var redemptionSummary: RedemptionSummary? = null
    fun getLoginUser(): LoginUser {
        var loginUser = LoginUser()
        // With nothing stored under the key, a new LoginUser is returned instead of null.
        if (Paper.book().read<Any?>("KEY_LOGIN_USER") != null) {
            loginUser = Paper.book().read<Any?>("KEY_LOGIN_USER") as LoginUser
        }
        return loginUser
    }

    fun writeLoginUser(loginUser: LoginUser) {
        Paper.book().write("KEY_LOGIN_USER", loginUser)
    }

    fun writeSelectedUser(user: User) {
        // The selected User lives under "LoginUser", apart from the "KEY_LOGIN_USER" entry holding
        // the LoginUser.
        Paper.book().write("LoginUser", user)
    }

    fun getSelectedUserId(): Long {
        // Throws a NullPointerException whenever the selected user has a null id.
        return getSelectedUser().id!!
    }

    fun getSelectedUser(): User {
            var selectedUser = User()
            if (Paper.book().read<Any?>("LoginUser") != null) {
                selectedUser = Paper.book().read<Any?>("LoginUser") as User
            }
            return selectedUser
        }

    fun clearPaperBook() {
        Paper.book().delete("LoginUser")
        Paper.book().delete("KEY_LOGIN_USER")
    }

    /**
     * Builds a new list on every call, holding one User with only a display name, so callers can
     * append entries without touching a shared list.
     */
    fun getFirstUser(): ArrayList<User> {
            val userList = ArrayList<User>()
            val fUser = User()
            fUser.displayName = "Select User"
            userList.add(fUser)
            return userList
        }
    fun getFirstAO(): ArrayList<User> {
            val userList = ArrayList<User>()
            val fUser = User()
            fUser.displayName = "Select AO"
            userList.add(fUser)
            return userList
        }
}
