/*
 * Requests Android runtime permissions through an Activity and checks single permissions through a
 * Context. Each instance method works on the activity field. The companion holds the request codes
 * that come back with each result, plus a static check. requestForAllMandataryPermissions passes
 * each permission through addPermission, which collects only the ungranted ones, and then asks for
 * that set in one request.
 */
package com.al.mechanicclub.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionUtils {
    lateinit var context: Context
    /**
     * Every instance method reads activity, so the object must be built with the Activity
     * constructor. An object built from a Context leaves activity unset, and reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    constructor(context: Context) {
        this.context = context
    }

    constructor(activity: Activity) {
        this.activity = activity
    }

    fun requestForPermission(permission : String, permisson1 : String){
        // Asks for both permissions in one system request. The request is always tagged
        // REQUEST_CAMERA_PERMISSION (1), whatever the permissions are, so the activity's result
        // callback must match on that code.
        ActivityCompat.requestPermissions(activity, arrayOf(permission, permisson1),REQUEST_CAMERA_PERMISSION)
    }

    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener?) {
        // Cancel has no listener, so it only dismisses the dialog.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton("OK", okListener)
            .setNegativeButton("Cancel", null)
            .create()
            .show()
    }



    private fun addPermission(permissionsList: MutableList<String>, permission: String): Boolean {
        // Returns false only when the permission is missing and the system says no rationale is
        // needed. A granted permission returns true and leaves the list unchanged. Example: CAMERA
        // denied before with a rationale due is added to the list but returns true.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission)
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return false
        }
        return true
    }

    fun requestForAllMandataryPermissions() {

        val permissionsNeeded = java.util.ArrayList<String>()
        val permissionsList = java.util.ArrayList<String>()
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNeeded.add("GPS")
        }
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionsNeeded.add("GPS")
        }
        if (!addPermission(permissionsList, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            permissionsNeeded.add("SYSTEM_ALERT_WINDOW")
        }
        if (!addPermission(permissionsList, Manifest.permission.WRITE_SETTINGS)) {
            permissionsNeeded.add("WRITE_SETTINGS")
        }
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("READ_PHONE_STATE")
        }
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_NETWORK_STATE)) {
            permissionsNeeded.add("ACCESS_NETWORK_STATE")
        }
        if (!addPermission(permissionsList, Manifest.permission.WAKE_LOCK)) {
            permissionsNeeded.add("WAKE_LOCK")
        }
        if (!addPermission(permissionsList, Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
            permissionsNeeded.add("RECEIVE_BOOT_COMPLETED")
        }
        if (!addPermission(permissionsList, Manifest.permission.CAMERA)) {
            permissionsNeeded.add("CAMERA")
        }
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Write External Storage")
        }
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read External Storage")
        }
        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE)) {
            permissionsNeeded.add("Call")
        }

        // Only ungranted permissions reach this call, in list order. The outcome arrives in the
        // activity's onRequestPermissionsResult with code 124.
        ActivityCompat.requestPermissions(activity, permissionsList.toTypedArray(), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)
    }

    companion object {
        val REQUEST_CAMERA : Int = 0
        val REQUEST_CAMERA_PERMISSION : Int = 1
        val REQUEST_IMAGE_GALLARY :Int = 2
        val REQUEST_GALLERY_PERMISSION : Int = 3
        val REQUEST_CALL_PERMISSION : Int = 4

        fun isPermissionGranted(context: Context, permission: String): Boolean {
            // Passes if either the calling process or this app holds the permission.
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true
            }
            return false
        }
        val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124
    }
}
