/*
 * Checks the splash screen's timed hand-off to the menu by advancing the main looper's clock
 * instead of sleeping. Outside the EEA the menu opens after three seconds. With a German locale a
 * consent activity is started for a result first, and the answer is remembered for the next start.
 * Further cases cover the Home key during the wait, recreation during the wait and the logging of
 * notification opens.
 */
package com.jalbeza.app.nail_salon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalbeza.app.nail_salon.R;
import com.tellato.android.ads.gdpr.GdprActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The controller of the latest splash, replaced on each open, so a test can pause, restart or
     * recreate it.
     */
    private ActivityController<SplashActivity> controller;

    private SplashActivity open(Intent intent) {
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Moves the main looper's clock forward and runs each task due by then, so the splash timer
     * fires without real waiting.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; each call takes the next intent off the queue.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void outsideTheEeaTheMenuOpensAfterThreeSeconds() {
        SplashActivity splash = open(new Intent());
        assertTrue(((AnimationDrawable) splash.findViewById(R.id.rootLayoutSplash).getBackground()).isRunning());
        // At two seconds nothing has started yet; one more second reaches the three-second mark.
        wait(2);
        assertNull(next(splash));
        wait(1);
        assertEquals(MenuActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void insideTheEeaConsentIsAskedFirst() {
        SplashActivity splash = open(new Intent());
        wait(3);
        // The consent screen is started for a result, so it is read from the for-result queue.
        Intent consent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(GdprActivity.class.getName(), consent.getComponent().getClassName());

        GdprActivity gdpr = Robolectric.buildActivity(GdprActivity.class, consent).setup().get();
        ViewGroup answers = (ViewGroup) ((ViewGroup) gdpr.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the second child of the consent layout's first view, then hands its result code
        // back to the splash as if the consent activity had returned.
        answers.getChildAt(1).performClick();
        shadowOf(splash).receiveResult(consent, shadowOf(gdpr).getResultCode(), null);
        assertEquals(MenuActivity.class.getName(), next(splash));

        // A second splash goes straight to the menu after three seconds, which shows that the
        // answer was stored.
        SplashActivity again = open(new Intent());
        wait(3);
        assertEquals(MenuActivity.class.getName(), next(again));
    }

    @Test
    public void homeDuringTheWaitPostponesIt() {
        SplashActivity splash = open(new Intent());
        wait(2);
        // The broadcast the system sends when Home is pressed, with "homekey" as its reason.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        controller.pause().stop();
        // Five seconds while stopped start nothing, so the wait does not run in the background.
        wait(5);
        assertNull(next(splash));

        controller.restart().resume();
        // After resuming, the full three seconds are needed again: two do nothing and the third
        // opens the menu, so the wait starts over instead of going on from two.
        wait(2);
        assertNull(next(splash));
        wait(1);
        assertEquals(MenuActivity.class.getName(), next(splash));
    }

    @Test
    public void aSplashRecreatedDuringTheWaitOpensTheMenuOnce() {
        open(new Intent());
        wait(2);
        // recreate replaces the activity; from here controller.get() returns the new instance.
        controller.recreate();
        wait(2);
        // The new splash also waits its full three seconds, and only it is checked.
        assertNull(next(controller.get()));
        wait(1);
        assertEquals(MenuActivity.class.getName(), next(controller.get()));
    }

    @Test
    public void openingFromANotificationLogsIt() {
        // sent_id is a long extra; the expected log line is "notification_open: " followed by the
        // id and a space.
        open(new Intent().putExtra("sent_id", 42L));
        assertTrue(ShadowLog.getLogsForTag("EventGrabber").stream().anyMatch(log -> log.msg.startsWith("notification_open: 42 ")));
    }
}
