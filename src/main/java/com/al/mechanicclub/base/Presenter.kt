/*
 * Lifecycle hooks default to empty bodies, so implementers override only the ones they need.
 */
package com.al.mechanicclub.base

//Represents a generic Presenter in the application.
interface Presenter <T : Presenter.View> {
    fun onCreate(){}

    fun onStart(){}

    fun onStop(){}

    fun onResume(){}

    fun onPause(){}

    interface View {
    }
}
