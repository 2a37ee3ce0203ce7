/*
 * Walks the app from its splash screen to the menu, then to each screen that the menu's four
 * buttons start, and prints each screen's visible view tree to standard output instead of
 * asserting anything. run drives the sequence: it fills the gallery server, grants storage
 * permission, advances the main looper so the splash starts the menu, and then taps each button in
 * turn. show builds whichever activity an intent names, waits for data from the server, and hands
 * the window's decor view to print, which recurses through the visible children.
 */
package com.jalbeza.app.nail_salon.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalbeza.app.nail_salon.R;
import com.tellato.gallery_server.GalleryServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Not part of the suite: runs the Android app in Robolectric from SplashActivity through the menu
 * to each screen it opens, and prints what each screen shows. The gallery server stand-in serves
 * two paintings. Run: mvn -o -B test -Dtest=AndroidAppRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidAppRun extends GalleryServerTestBase {

    @Test
    public void run() throws Exception {
        startGallery(painting("p1", "anna", 1), painting("p2", "bella", 2, "x"));
        // Granted up front so the menu's storage check does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = show(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println("(3 seconds)");
        // Advancing the paused main looper by three seconds runs what the splash posted for that
        // span, which starts the menu; without it getNextStartedActivity below returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity menu = show(shadowOf(splash).getNextStartedActivity());
        for (int button : new int[]{R.id.buttonStart, R.id.buttonGallery, R.id.buttonPublicGallery, R.id.buttonFunnyApps}) {
            // Cleared before each tap so the intent read below is the one this tap started, not
            // one left over from an earlier tap.
            shadowOf(menu).clearNextStartedActivities();
            System.out.println("(tap \"" + ((TextView) menu.findViewById(button)).getText() + "\")");
            menu.findViewById(button).performClick();
            // Each of the four taps must start an activity; a null intent would fail inside show
            // at getComponent.
            show(shadowOf(menu).getNextStartedActivity());
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The class comes from the intent's component, so whatever was started is built, e.g.
        // AndroidLauncher for the Start button.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Thread.sleep(500); // the gallery's lists come from the server
        // After the wait, idling runs the UI updates that the background work posted to the main
        // looper, so the lists are filled before printing.
        shadowOf(Looper.getMainLooper()).idle();
        // The type extra tells the two AndroidLauncher screens apart: Start sends 1 and Gallery
        // sends 2, as MenuActivityTest checks.
        System.out.println("== " + screen.getSimpleName() + (intent.hasExtra("type") ? " type " + intent.getIntExtra("type", 0) : ""));
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The game's surface is never rendered under GpuStandIn, so only its class name is
        // printed.
        if (view instanceof GLSurfaceView) {
            System.out.println(indent + "[game view: " + view.getClass().getSimpleName() + ", not drawn here]");
        } else if (view instanceof AdapterView) {
            // Only the adapter's row count is printed here, but since AdapterView is a ViewGroup
            // its attached rows are still walked below.
            System.out.println(indent + "[list of " + ((AdapterView<?>) view).getCount() + " rows]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Buttons are TextViews too; an empty text, as on an image-only button, prints as
            // (picture).
            System.out.println(indent + view.getClass().getSimpleName() + (text.length() > 0 ? " \"" + text + "\"" : " (picture)"));
        }
        if (view instanceof ViewGroup) {
            // Each level of nesting adds two spaces to the indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
