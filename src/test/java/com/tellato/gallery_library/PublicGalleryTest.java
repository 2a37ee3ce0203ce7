/*
 * Tests the PublicGallery singleton against the local gallery server: which paintings each tab
 * lists and in what order, an unreachable server, trimming the local temp directory, liking and
 * unliking, user name registration and upload. Each library call takes a PublicGalleryCallback.
 * ask() gathers whatever any callback method answers into a shared list and runs the main looper
 * until something arrives. keys() turns a list answer into comma-joined data keys, so orders are
 * compared as plain strings.
 */
package com.tellato.gallery_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.app.nail_salon.R;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;
import com.tellato.gallery_server.GalleryServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PublicGalleryTest extends GalleryServerTestBase
{
    /**
     * Filled by the callbacks on the main looper; ask clears it before each call so an answer from
     * an earlier call is never taken.
     */
    private final List<Object> answers = new ArrayList<>();

    private PublicGalleryCallback callback()
    {
        return new PublicGalleryCallback()
        {
            @Override
            public void onUserDataChanged(FirebaseUserData data)
            {
                answers.add(data);
            }

            @Override
            public void onPaintingsDataChanged(FirebasePaintingData data)
            {
                answers.add(data);
            }

            @Override
            public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data)
            {
                answers.add(data);
            }
        };
    }

    private Object ask(Consumer<PublicGalleryCallback> call) throws InterruptedException
    {
        answers.clear();
        call.accept(callback());
        await(() -> !answers.isEmpty());
        // Only the first answer counts; anything else the same call answers later is ignored.
        return answers.get(0);
    }

    @SuppressWarnings("unchecked")
    private String keys(Consumer<PublicGalleryCallback> call) throws InterruptedException
    {
        // Unchecked cast: the call given must answer through onPaintingsDataRetrieved, or this
        // fails with a ClassCastException.
        return ((List<FirebasePaintingData>) ask(call)).stream().map(FirebasePaintingData::getDataKey).collect(Collectors.joining(","));
    }

    @Test
    public void eachTabGetsItsPaintingsInItsOrder() throws Exception
    {
        // Each painting gets key, author uid, days ago and the uids that liked it. Traced: New
        // sorts by date (0, 1, 2, 40 days ago); Top by like count (3, 2, 1, 0); best month leaves
        // out the 40-day-old one; "me-uid" authored only "old"; "other" authored the rest; only
        // "liked" is liked by "me-uid".
        startGallery(painting("old", "me-uid", 40, "x", "y", "z"), painting("liked", "other", 2, "me-uid"),
                painting("best", "other", 1, "x", "y"), painting("newest", "other", 0));
        PublicGallery gallery = PublicGallery.getInstance();

        assertEquals("newest,best,liked,old", keys(gallery::initNewPaintingsData));
        assertEquals("old,best,liked,newest", keys(gallery::initTopPaintingsData));
        assertEquals("best,liked,newest", keys(gallery::initBestMonthPaintingsData));
        assertEquals("old", keys(gallery::initUserPaintingsData));
        assertEquals("newest,best,liked", keys(cb -> gallery.initAuthorPaintingsData("other", cb)));
        assertEquals("liked", keys(cb -> gallery.initAuthorLikedPaintings("me-uid", cb)));
        // updateItemData fetches the record by key alone; 3 is the downloads count painting()
        // stores for every record.
        assertEquals(3, ((FirebasePaintingData) ask(cb -> gallery.updateItemData(new FirebasePaintingData()
        {{ setDataKey("best"); }}, cb))).getDownloadsCount());
    }

    @Test
    public void aServerThatCannotBeReachedGivesAnEmptyList() throws Exception
    {
        startGallery();
        // With the server stopped before the request, the call still answers, with an empty list.
        server.stop();
        assertEquals("", keys(PublicGallery.getInstance()::initNewPaintingsData));
    }

    @Test
    public void leavingTheGalleryTrimsTheTempDirectoryOldestFirst() throws Exception
    {
        startGallery();
        // A second init sets a 1 MB limit: three files of 400 KB make 1,228,800 bytes, over
        // 1,048,576, and removing the oldest leaves 819,200, which fits.
        PublicGallery.getInstance().init(Robolectric.buildActivity(Activity.class).get(), new PublicGallery.PublicGalleryBuilder()
                .setLocalDirectory("nail_salon").setLocalTempDirectorySizeMB(1).setPreferencesGlobalKey("nail-salon-prefs"));
        File temp = new File(Environment.getExternalStorageDirectory(), PublicGallery.getInstance().getLocalTempDirectory());
        for (int i = 0; i < 3; i++)
        {
            File file = new File(temp, i + ".png");
            Files.write(file.toPath(), new byte[400 * 1024]);
            // Distinct modification times give the order of removal: 0.png has the earliest, so it
            // is removed.
            file.setLastModified(1000000L * (i + 1));
        }

        PublicGallery.getInstance().onPublicGalleryExit();
        // A sorted set makes the check independent of the order the directory lists its files in.
        assertEquals("[1.png, 2.png]", new java.util.TreeSet<>(Arrays.asList(temp.list())).toString());
    }

    @Test
    public void likeTogglesTheStarAndTheCountOnTheServer() throws Exception
    {
        startGallery(painting("p", "other", 1, "x"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FirebasePaintingData painting = (FirebasePaintingData) ask(cb -> PublicGallery.getInstance().updateItemData(new FirebasePaintingData()
        {{ setDataKey("p"); }}, cb));
        ImageView star = new ImageView(activity);
        TextView likes = new TextView(activity);

        // The first call adds "me-uid" to the likes: the count text goes from 1 to 2, the star
        // shows the full drawable, and the server record lists both uids; the second call reverses
        // all three.
        PublicGallery.getInstance().launchLikeAction(painting, star, "me-uid", likes, activity);
        await(() -> likes.getText().toString().equals("2"));
        assertEquals(R.drawable.rating_star_full, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(PublicGallery.getInstance().isStarSelected(painting, activity));
        assertTrue(fetch(baseUrl + PAINTINGS + "?key=p").contains("\"likes\":[\"x\",\"me-uid\"]"));

        PublicGallery.getInstance().launchLikeAction(painting, star, "me-uid", likes, activity);
        await(() -> likes.getText().toString().equals("1"));
        assertEquals(R.drawable.rating_star_empty, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(fetch(baseUrl + PAINTINGS + "?key=p").contains("\"likes\":[\"x\"]"));
    }

    @Test
    public void aFreeUserNameIsRegisteredAndThenTakenForOthers() throws Exception
    {
        startGallery();
        PublicGallery gallery = PublicGallery.getInstance();

        // A free name is stored under the users path with the uid as its value and answered as
        // user data; the same uid asking again gets the name back, while another uid gets null.
        FirebaseUserData user = (FirebaseUserData) ask(cb -> gallery.checkUserNameAvailability("anna", "me-uid", cb));
        assertEquals("anna", user.getUserName());
        assertEquals("{\"value\":\"me-uid\"}", fetch(baseUrl + "nail_salon_public/users/anna"));
        assertEquals("anna", ((FirebaseUserData) ask(cb -> gallery.checkUserNameAvailability("anna", "me-uid", cb))).getUserName());
        assertNull(ask(cb -> gallery.checkUserNameAvailability("anna", "other-uid", cb)));
    }

    @Test
    public void anUploadedDesignAppearsUnderNewAndMy() throws Exception
    {
        startGallery(painting("older", "other", 1));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Without a stored user name the upload answers null; the name is written back before
        // uploadDesign runs so that upload succeeds.
        activity.getSharedPreferences("nail-salon-prefs", 0).edit().remove("prefs-user-name").commit();
        assertNull(ask(cb -> PublicGallery.getInstance().uploadPainting("Nameless", "a.png", "b.png", "c.json", cb)));
        activity.getSharedPreferences("nail-salon-prefs", 0).edit().putString("prefs-user-name", "me").commit();

        FirebasePaintingData stored = uploadDesign("Mine");

        // The new upload is dated now, so New lists it before "older", and it is the only painting
        // by "me-uid".
        assertEquals(stored.getDataKey() + ",older", keys(PublicGallery.getInstance()::initNewPaintingsData));
        assertEquals(stored.getDataKey(), keys(PublicGallery.getInstance()::initUserPaintingsData));
        assertEquals("me", stored.getProjectAuthor());
        assertEquals("Mine", stored.getProjectName());
        // Each stored URL serves back the text uploadDesign wrote, so all three files reached the
        // server.
        assertEquals("photo of Mine", fetch(stored.getTemplateUrl()));
        assertEquals("thumbnail of Mine", fetch(stored.getThumbnailUrl()));
        assertEquals("{\"name\":\"Mine\"}", fetch(stored.getProjectJsonUrl()));
    }
}
