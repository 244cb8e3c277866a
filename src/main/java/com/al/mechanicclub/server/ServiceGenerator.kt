package com.al.mechanicclub.server

import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services that send basic auth from the given user name and password. The
 * system property "api.url", when set, replaces the base URL passed in.
 */
object ServiceGenerator {

    fun <S> createService(
        serviceClass: Class<S>,
        baseUrl: String,
        userName: String,
        password: String
    ): S {
        val credentials = Credentials.basic(userName, password)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder().header("Authorization", credentials).build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("api.url") ?: baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(serviceClass)
    }
}
