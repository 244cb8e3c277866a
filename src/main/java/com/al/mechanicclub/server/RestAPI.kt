/*
 * Builds an APIService through ServiceGenerator against API_URL, either with the credentials given
 * or with those of the cached login user.
 */
package com.al.mechanicclub.server

import com.al.mechanicclub.utils.CacheUtils

class RestAPI {
    companion object Service {
        fun service(username: String?, password: String?): APIService {
            // A null name or password becomes the text "null" here.
            return ServiceGenerator.createService(APIService::class.java, APIService.apiService.API_URL,
                    username.toString(), password.toString())
        }

        fun service(): APIService {
            val loginUser =  CacheUtils.getLoginUser()

            return service(loginUser.userName, loginUser.password)

        }
    }
}
