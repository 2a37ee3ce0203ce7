/*
 * Stand-in for the maker's consent helper (com.tellato.android.ads.gdpr.GdprHelper) over the Google
 * Consent SDK. The EEA is told from the device's country; the consent is kept locally and stays
 * UNKNOWN until it is answered on GdprActivity.
 */
package com.tellato.android.ads.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GdprHelper {

    public interface OnRequestConsentCallback {
        void onConsentInfoUpdated(ConsentStatus consentStatus);

        void onFailedToUpdateConsentInfo(String errorDescription);
    }

    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");

    public static boolean isEEATeritory(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return EEA.contains(locale.getCountry().toUpperCase(Locale.ROOT));
    }

    public static void updateConsentStatus(Activity activity, OnRequestConsentCallback callback) {
        callback.onConsentInfoUpdated(ConsentStatus.valueOf(
                activity.getSharedPreferences("gdpr", Context.MODE_PRIVATE).getString("consent", ConsentStatus.UNKNOWN.name())));
    }

    static void saveConsentStatus(Context context, ConsentStatus consentStatus) {
        context.getSharedPreferences("gdpr", Context.MODE_PRIVATE).edit().putString("consent", consentStatus.name()).apply();
    }

    /** In the EEA, a small "GDPR" label over the screen's corner opens the consent screen again. */
    public static void addGdprIcon(final Activity activity) {
        if (!isEEATeritory(activity)) {
            return;
        }
        TextView icon = new TextView(activity);
        icon.setText("GDPR");
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, GdprActivity.class));
            }
        });
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }
}
