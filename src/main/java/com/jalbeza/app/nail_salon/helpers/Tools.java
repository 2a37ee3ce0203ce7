/*
 * Holds static checks: Google Play Services availability with an optional resolution dialog, a
 * null-or-empty string test, and a user name test that rejects a fixed set of characters.
 */
package com.jalbeza.app.nail_salon.helpers;

import android.app.Activity;
import android.util.Log;

import com.jalbeza.app.nail_salon.Const;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Tools implements Const {

    /**
     * Returns true only for SUCCESS. On any other code it shows Google's error dialog (request
     * code 1) when the user can resolve it, or logs otherwise, and returns false in both cases, so
     * callers must check again after the user acts.
     */
    public static boolean checkGooglePlayServices(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(activity, resultCode, 1).show();
            } else {
                Log.i("nail_salon", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false for null and "", but true for whitespace such as " ", since only the length is
     * tested.
     */
    public static boolean notEmpty(String string) {
        return string != null && string.length() > 0;
    }

    /**
     * Rejects a name containing any of the six listed characters, space included: "ann.b" and "ann
     * b" fail, "ann_b" passes. An empty name passes, and null throws NullPointerException on
     * contains.
     */
    public static boolean validateUserName(String userName) {
        String[] forbiddenSign = {".", "#", "$", "[", "]", " "};
        for (String aForbiddenSign : forbiddenSign) {
            if (userName.contains(aForbiddenSign)) {
                return false;
            }
        }
        return true;
    }
}
