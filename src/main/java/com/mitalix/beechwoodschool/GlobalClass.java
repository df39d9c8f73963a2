package com.mitalix.beechwoodschool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Patterns;

import java.util.UUID;

/**
 * Checks shared by the screens: network state, e-mail format and this device's id.
 */
public class GlobalClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean emailValidator(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Built from the build and hardware names, so it needs no Context and stays the same on one
     * device.
     */
    public static String getDeviceID() {
        String device = Build.MANUFACTURER + Build.MODEL + Build.BOARD + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(device.getBytes()).toString();
    }
}
