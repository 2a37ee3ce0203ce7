/*
 * Test base that starts a GalleryServer on a free port, fed from a JSON file of records built by
 * the test, and points PublicGallery at it with a user uid and name already in its preferences. A
 * subclass calls startGallery first, passing records made by painting(); stopServer runs after
 * every test. await drives the Robolectric main looper so callbacks posted from network threads
 * run. uploadDesign shares a design and waits for the stored record, and fetch reads any URL back
 * as UTF-8 text.
 */
package com.tellato.gallery_server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tellato.gallery_library.Const;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;
import com.tellato.gallery_library.helpers.PublicGalleryTools;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the gallery server stand-in on a free port with paintings the test makes, and the
 * gallery library as SplashActivity sets it up, signed in as "me-uid" named "me".
 */
public abstract class GalleryServerTestBase
{
    /**
     * Record path of the paintings on the server; tests also add it to baseUrl to read one
     * painting, as with PAINTINGS + "?key=p".
     */
    public static final String PAINTINGS = "nail_salon_public/paintings";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected GalleryServer server;
    protected String baseUrl;

    protected static JsonObject painting(String key, String authorUID, long daysAgo, String... likedBy)
    {
        JsonObject painting = new JsonObject();
        JsonArray likes = new JsonArray();
        for (String uid : likedBy)
        {
            likes.add(uid);
        }
        painting.addProperty("dataKey", key);
        painting.addProperty("projectName", "name-" + key);
        painting.addProperty("projectAuthor", "author-" + authorUID);
        painting.addProperty("projectAuthorUID", authorUID);
        // The date is now minus daysAgo days, so 0 is the newest and 40 lies about forty days
        // back.
        painting.addProperty("date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        painting.add("likes", likes);
        // likesCount is the number of uids given, kept equal to the size of likes; every record
        // gets 3 downloads.
        painting.addProperty("likesCount", likedBy.length);
        painting.addProperty("downloadsCount", 3);
        return painting;
    }

    protected void startGallery(JsonObject... paintings) throws Exception
    {
        File data = folder.newFolder("server");
        JsonArray list = new JsonArray();
        for (JsonObject painting : paintings)
        {
            list.add(painting);
        }
        JsonObject records = new JsonObject();
        records.add(PAINTINGS, list);
        JsonObject all = new JsonObject();
        all.add("records", records);
        // The file holds {"records": {PAINTINGS: [...]}} in the folder the server is given.
        Files.write(new File(data, "gallery.json").toPath(), all.toString().getBytes("UTF-8"));
        // Port 0 lets the system pick a free port, which getPort reads back to build baseUrl.
        server = new GalleryServer(0, data);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        // The server address reaches the library through this system property, which is set before
        // init below.
        System.setProperty(Const.SERVER_URL_PROPERTY, baseUrl);

        Activity splash = Robolectric.buildActivity(Activity.class).get();
        // Written before init, under the same preferences key passed to setPreferencesGlobalKey,
        // so the library finds the uid and name there.
        splash.getSharedPreferences("nail-salon-prefs", Context.MODE_PRIVATE).edit()
                .putString(PublicGalleryTools.KEY_USER_UID, "me-uid").putString("prefs-user-name", "me").commit();
        PublicGallery.getInstance().init(splash, new PublicGallery.PublicGalleryBuilder()
                .setAwsBucketName("jalbeza")
                .setFireBaseDirectory("nail_salon_public")
                .setFireBasePaintingsDirectory("paintings")
                .setFireBaseUsersDirectory("users")
                .setLocalDirectory("nail_salon")
                .setLocalTempDirectorySizeMB(10)
                .setPageRecordsLimit(200)
                .setPreferencesGlobalKey("nail-salon-prefs")
                .setPersistenceEnabled(true)
                .setNewContentDirectory("new-content"));
    }

    @After
    public void stopServer()
    {
        if (server != null)
        {
            server.stop();
        }
    }

    /**
     * Runs the main looper until the condition holds (callbacks arrive there from network threads).
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException
    {
        // After ten seconds it fails with an AssertionError, so a callback that never comes ends
        // the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            // The sleep gives network threads time to run, and idling the main looper then runs
            // whatever they posted to it.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Shares a design as the game does: photo, thumbnail and project JSON written under
     * NailSalon/.temp, then uploaded by the library. Answers the stored painting.
     */
    protected static FirebasePaintingData uploadDesign(String name) throws Exception
    {
        // The files go under external storage at the same relative paths handed to the library,
        // with short text bodies that fetch can compare later.
        File dir = new File(Environment.getExternalStorageDirectory(), "NailSalon/.temp");
        dir.mkdirs();
        Files.write(new File(dir, name + ".png").toPath(), ("photo of " + name).getBytes("UTF-8"));
        Files.write(new File(dir, name + "_thumb.png").toPath(), ("thumbnail of " + name).getBytes("UTF-8"));
        Files.write(new File(dir, name + ".json").toPath(), ("{\"name\":\"" + name + "\"}").getBytes("UTF-8"));
        // A one-element array lets the anonymous callback hand back the record; only
        // onPaintingsDataChanged sets it.
        FirebasePaintingData[] stored = new FirebasePaintingData[1];
        PublicGallery.getInstance().uploadPainting(name, "NailSalon/.temp/" + name + ".png", "NailSalon/.temp/" + name + "_thumb.png",
                "NailSalon/.temp/" + name + ".json", new PublicGalleryCallback()
                {
                    @Override
                    public void onUserDataChanged(FirebaseUserData data)
                    {
                    }

                    @Override
                    public void onPaintingsDataChanged(FirebasePaintingData data)
                    {
                        stored[0] = data;
                    }

                    @Override
                    public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data)
                    {
                    }
                });
        await(() -> stored[0] != null);
        return stored[0];
    }

    protected static String fetch(String url) throws Exception
    {
        // try-with-resources closes the stream even when reading fails; readAllBytes needs Java 9
        // or later.
        try (java.io.InputStream in = new java.net.URL(url).openStream())
        {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
