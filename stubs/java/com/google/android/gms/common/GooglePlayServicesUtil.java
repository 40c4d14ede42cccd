// Stand-in for Google Play services' GooglePlayServicesUtil (a service on the device, not rebuilt):
// it answers as a device that has Play services, gives a plain error dialog and a short licence notice.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    private static int availability = ConnectionResult.SUCCESS;

    /** Only a test's own call sets another answer, to reach the caller's error branch. */
    public static void setAvailabilityForTest(int resultCode) {
        availability = resultCode;
    }

    /**
     * Ignores the context and returns the stored answer, SUCCESS unless a test changed it, whereas
     * Play services checks the device.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        String problem;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING: problem = "Google Play services is missing."; break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: problem = "Google Play services must be updated."; break;
            case ConnectionResult.SERVICE_DISABLED: problem = "Google Play services is disabled."; break;
            default: problem = "Google Play services is not available.";
        }
        return new AlertDialog.Builder(activity).setMessage(problem).create();
    }

    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "The map stand-in of this build includes no third-party software [no licences apply].";
    }
}
