/*
 * Stateless helpers that screens call with a Context: connectivity and device queries, regex
 * validation, a simple alert, a date picker that fills a TextView, a download notification,
 * current date strings and a dial intent. No member keeps state between calls, so they can be
 * called in any order. The members that show UI (dialog, toast, picker) need a Context that can
 * host windows, normally an Activity.
 */
package com.al.mechanicclub.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.al.mechanicclub.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object AppUtils {

    /**
     * Return network connection is available
     *
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // True only when an active network exists and reports connected; with no active network
        // the info is null and the result is false.
        return if (networkInfo != null && networkInfo.isConnected) {
            networkInfo.isConnected
        } else false
    }

    /**
     * Get App Version
     *
     */
    fun getVersion(context: Context): String {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // A failed lookup yields an empty string rather than null, so callers always get a
            // String.
            return ""
        }
    }

    /**
     * Validate GST Number
     *
     */
    fun isValidGST(gstNo: String): Boolean {
        // Input is upper-cased first, so lowercase letters pass. The whole string must be two
        // digits, five letters, four digits, one letter, one digit, a literal Z and one letter or
        // digit, fifteen characters in all.
        return Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[0-9]{1}Z[0-9A-Z]{1}$")
            .matcher(gstNo.uppercase(Locale.getDefault())).matches()
    }

    /**
     * Validate Email Address
     *
     */
    fun isValidEmailAddress(email: String): Boolean {
        // The local part of letters, digits and listed symbols is followed by @ and then either a
        // bracketed group of four dotted 1–3 digit numbers or dot-ended labels plus a final label
        // of at least two letters.
        val ePattern =
            "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$"
        val p = Pattern.compile(ePattern)
        val m = p.matcher(email)
        return m.matches()
    }

    /**
     * Display Alert Dialog with Ok Button
     *
     */
    fun showAlertDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.alert))
        // The listener is empty; the button still closes the dialog when pressed.
        builder.setPositiveButton(
            "OK"
        ) { di, i -> }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Get Device Identification Number
     *
     */
    @SuppressLint("MissingPermission")
    fun getIMEI(context: Context): String? {
        try {
            // Up to Android 9 the telephony device id is read, which needs READ_PHONE_STATE; from
            // Android 10 the ANDROID_ID setting is returned instead.
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                val tManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Without the permission a toast is shown and null returned; the permission is
                    // not requested here.
                    Toast.makeText(context, "Allow Phone State Permission", Toast.LENGTH_LONG).show()
                    return null
                }
                tManager.deviceId
            } else {
                Settings.Secure.getString(
                    context.contentResolver, Settings.Secure.ANDROID_ID
                )
            }
        } catch (e: Exception) {
            // Any exception ends in null, so callers must handle a null id.
            return null
        }
    }

    /**
     * Get OS Version
     *
     */
    fun getPhoneVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * Select Date Using DatePicker
     *
     */
    fun getDate(context: Context, textView: TextView) {
        val c = Calendar.getInstance()
        val mYear = c[Calendar.YEAR]
        val mMonth = c[Calendar.MONTH]
        val mDay = c[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(context, { view, year, monthOfYear, dayOfMonth ->
            val month: String = (monthOfYear + 1).toString()
            // monthOfYear is zero-based, so one is added, and a single-digit month gets a leading
            // zero while the day does not: dayOfMonth 5 and monthOfYear 2 give "5-03-" followed by
            // the year.
            if (month.length == 1) {
                val monthval = "0$month"
                textView.text = "$dayOfMonth-$monthval-$year"
            } else {

                textView.text = "$dayOfMonth-${monthOfYear + 1}-$year"
            }
        }, mYear, mMonth, mDay)
        // The picker opens on today and rejects later dates.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Display Notification (PDF Downloaded)
     *
     */
    fun showDownloadNotification(fileName: String, context: Context) {
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mBuilder: NotificationCompat.Builder
        // From Android 8 a notification needs a channel; creating one whose id already exists
        // leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //Creating notification channel
            val chan = NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_DEFAULT)
            mNotificationManager.createNotificationChannel(chan)
            //Passing the channel id here
            mBuilder = NotificationCompat.Builder(context, chan.id)
        } else {

            //Creating builder with the help of compat constructor
            mBuilder = NotificationCompat.Builder(context)
        }
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_mech)
            .setColor(ContextCompat.getColor(context, R.color.white))
            .setContentTitle("PDF Downloaded to Downloads")
            .setContentText(fileName)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
        // The fixed id 0 makes each new download notification replace the previous one.
        mNotificationManager.notify(0, mBuilder.build())
    }

    /**
     * Get Current Date and Time
     *
     */
    fun getDate(): String {
        // Gives an unpadded month and a 12-hour clock with an AM/PM marker, unlike the zero-padded
        // month the picker writes.
        return SimpleDateFormat("dd-M-yyyy hh:mm a").format(Date())
    }

    /**
     * Get Current Year
     *
     */
    fun getCurrentYear(): Int {
        return Calendar.getInstance()[Calendar.YEAR]
    }

    /**
     * Dial mobile number
     *
     */
    fun dialToMobile(context: Context, mobileNo: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        val intent = Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:${mobileNo}"));
        context.startActivity(intent);
    }
}
