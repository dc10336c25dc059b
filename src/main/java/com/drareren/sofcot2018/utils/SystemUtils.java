/*
 * System queries: network connectivity, whether a timestamp falls on today, the SIM's line number
 * in international form, and a delayed callback built on CountDownTimer. Every method is static
 * and keeps no state. ConversionUtils relies on isCurrentDate to choose between time-only and full
 * date output.
 */
package com.drareren.sofcot2018.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class is responsible to make system calls to check current internet connection,
 * getting the phone number of the user and running a callback after a delay.
 *
 */
public class SystemUtils {

    /**
     * Check if user is connected to the internet, whether via Wi-Fi or cellular connection.
     */
    public static boolean isOnline(Context context) {
        // Only the active network is checked, whatever its transport.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Check if the day of the given date string is the current date.
     */
    public static boolean isCurrentDate(String dateString) {
        // The string must carry a time after the date. A bare "yyyy.MM.dd" fails to parse, and the
        // method then reports false.
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm", Locale.getDefault());
        SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);

        try {
            String newDateString = newDateFormat.format(originalDateFormat.parse(dateString));
            // Both dates are reduced to "yyyy.MM.dd" text in the default time zone, so comparing
            // the strings compares only the calendar day.
            String currentDateString = newDateFormat.format(new Date());

            if (currentDateString.equals(newDateString)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Get Sim Phone number with country code, or an empty string if it is not available.
     */
    public static String getDeviceSimNumber(Context context) {
        // The number is read only when READ_PHONE_STATE (the login screen's) or READ_SMS (Home's)
        // has been granted; otherwise the method returns an empty string.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephonyManager.getLine1Number();
            // The SIM's ISO country code, such as "fr", is upper-cased for the region argument of
            // the phone number library, such as "FR".
            String countryCode = telephonyManager.getSimCountryIso();

            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, countryCode.toUpperCase());
                // With region "FR", a national number "0612345678" becomes "+33612345678". The
                // country code is prefixed, and the leading zero is dropped because the national
                // number is held as a number.
                number = "+" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber();
            } catch (NumberParseException e) {
                // On a parse failure the raw line number is kept, and it may be null.
                e.printStackTrace();
            }

            if (number == null) {
                number = "";
            }

            return number;
        }

        return "";
    }

    public static void addTimerDelay(int delay, final OnTimerDelayCallback onTimerDelayCallback) {
        // The delay is given in seconds and converted to milliseconds. onTick fires every second
        // but does nothing, so only onFinish matters.
        new CountDownTimer(delay * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                onTimerDelayCallback.onFinish();
            }
        }.start();
    }

    /**
     * Callback run once, when the delay has elapsed.
     */
    public interface OnTimerDelayCallback {
        void onFinish();
    }

}
