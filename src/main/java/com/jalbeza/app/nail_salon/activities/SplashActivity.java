/*
 * Splash screen that initializes shared services and then routes to either the GDPR consent screen
 * or the main menu. onCreate initializes the tools, turns logging off, starts a Home-button
 * watcher and copies the stored premium flag into AdsManager and EventGrabber. It sends a
 * "notification_open" event when launched with a "sent_id" extra, starts the background animation
 * and configures the PublicGallery singleton. Each onResume schedules one 3-second delayed consent
 * check, unless one is already pending; Home presses and onDestroy cancel it and clear the handler
 * so the next resume restarts the full wait.
 */
package com.jalbeza.app.nail_salon.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tellato.android.ads.AdsManager;
import com.tellato.android.ads.gdpr.GdprActivity;
import com.tellato.android.ads.gdpr.GdprHelper;
import com.tellato.android.ads.homewatcher.HomeWatcher;
import com.tellato.android.ads.homewatcher.OnHomePressedListener;
import com.tellato.android.common.tools.CMLog;
import com.tellato.android.common.tools.CMTools;
import com.tellato.android.event_grabber.EventGrabber;
import com.tellato.gallery_library.PublicGallery;
import com.jalbeza.app.nail_salon.Const;
import com.jalbeza.app.nail_salon.R;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.google.ads.consent.ConsentStatus;

public class SplashActivity extends AppCompatActivity implements Const, OnHomePressedListener {

    RelativeLayout rootLayout;

    /**
     * A null handler means no launch is scheduled; scheduleLaunch only starts a wait when it is
     * null.
     */
    private Handler handler;

    private HomeWatcher homeWatcher;

    private AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        CMTools.init(this);
        CMLog.setLoggerEnabled(false);

        // Home presses call onHomePressed or onHomeLongPressed, which cancel the pending launch.
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(this);
        homeWatcher.startWatch();

        // The premium flag from app preferences goes into AdsManager first, and EventGrabber then
        // reads it back from AdsManager.
        boolean isPremium = Preferences.getBoolean(this, Preferences.Keys.Premium, false);

        adsManager = new AdsManager(this);
        adsManager.savePremium(this, isPremium);

        EventGrabber.getInstance().init(this, "1.0.0.255", CMTools.isCMTestDevice(this));
        EventGrabber.getInstance().setPremiumUser(adsManager.isPremium());

        Bundle bundle = getIntent().getExtras();
        // Boxed so a missing key stays null rather than 0; an extra "sent_id" of 42 sends
        // "notification_open" with 42.
        Long gcmCampaignId = null;

        if (bundle != null) {
            if (bundle.containsKey("sent_id")) {
                gcmCampaignId = bundle.getLong("sent_id");
            }
        }

        if (gcmCampaignId != null) {
            EventGrabber.getInstance().sendAppEvent("notification_open", gcmCampaignId);
        }

        // The layout's background must be an AnimationDrawable or the cast throws.
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayoutSplash);
        ((AnimationDrawable) rootLayout.getBackground()).start();

        initPB();
    }

    private void initPB() {
        // Configures the PublicGallery singleton that the gallery activities later obtain through
        // getInstance().
        PublicGallery.getInstance().init(this, new PublicGallery.PublicGalleryBuilder()
                .setAwsBucketName("jalbeza")
                .setFireBaseDirectory("nail_salon_public")
                .setFireBasePaintingsDirectory("paintings")
                .setFireBaseUsersDirectory("users")
                .setLocalDirectory("nail_salon")
                .setLocalTempDirectorySizeMB(10)
                .setPageRecordsLimit(200)
                .setPreferencesGlobalKey(Preferences.Keys.Prefs)
                .setPersistenceEnabled(true)
                .setNewContentDirectory("new-content"));
    }

    private void scheduleLaunch() {
        // Prevents stacked timers: resuming twice without a cancel in between still leaves only
        // one pending launch.
        if (handler == null) {
            handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GdprHelper.updateConsentStatus(SplashActivity.this, new GdprHelper.OnRequestConsentCallback() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            // Only users in the EEA with UNKNOWN consent see the GDPR screen;
                            // known consent or users outside the EEA go straight to the menu.
                            if (GdprHelper.isEEATeritory(SplashActivity.this) && ConsentStatus.UNKNOWN.equals(consentStatus)) {
                                launchGdpr();
                            } else {
                                launchMenu();
                            }
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String errorDescription) {
                            // If consent status cannot be refreshed, the menu opens anyway.
                            launchMenu();
                        }
                    });
                }
            }, 3000);
        }
    }

    private void launchMenu() {
        Intent menuIntent = new Intent(this, MenuActivity.class);
        startActivity(menuIntent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    private void launchGdpr() {
        Intent gdprActivity = new Intent(this, GdprActivity.class);
        // Request code 1 is matched in onActivityResult; the splash stays open while the GDPR
        // screen is shown.
        startActivityForResult(gdprActivity, 1);
    }

    private void removeHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Clearing the field lets the next scheduleLaunch start a fresh 3-second wait.
        handler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK opens the menu; any other result leaves the splash showing with nothing
        // scheduled.
        if ((requestCode == 1) &&
                (resultCode == Activity.RESULT_OK)) {
            launchMenu();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending launch but leaves the field set, so a later onResume would not
        // reschedule.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // A recreated splash schedules its own wait; this one's must not open the menu as well.
        removeHandler();
        adsManager.onDestroy(this);
        homeWatcher.stopWatch();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);

        EventGrabber.getInstance().resume(this);

        // Runs on every resume, including a return after Home, and starts a new wait only when
        // none is pending.
        scheduleLaunch();
    }

    @Override
    public void onHomePressed() {
        // Cancelling and clearing here means that returning to the app restarts the full 3-second
        // wait.
        removeHandler();
    }

    @Override
    public void onHomeLongPressed() {
        removeHandler();
    }
}
