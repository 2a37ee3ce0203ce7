/*
 * Tests PublicGalleryActivity against the gallery server from GalleryServerTestBase: tab contents
 * and ad markers, tapping a painting to download it and open the preview, refreshing a row after
 * the preview, and the author mode chosen by the AuthorUID extra. Loading is asynchronous, so open
 * and tab wait until the relevant page's adapter has rows, and awaitViewCount polls the server
 * until a view count appears. Each tab's ListView is read from the activity's private pages list,
 * and keys flattens a list to its comma-joined data keys for one-line comparisons.
 */
package com.jalbeza.app.nail_salon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbeza.app.nail_salon.R;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.PublicGalleryData;
import com.tellato.gallery_server.GalleryServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicGalleryActivityTest extends GalleryServerTestBase
{
    private ActivityController<PublicGalleryActivity> controller;

    private PublicGalleryActivity open(Intent intent) throws InterruptedException
    {
        controller = Robolectric.buildActivity(PublicGalleryActivity.class, intent).setup();
        // Waits for the first page only; other tabs fill when selected through tab.
        await(() -> page(0).getAdapter().getCount() > 0);
        return controller.get();
    }

    private ListView page(int index)
    {
        // Entry i of pages is the list shown on tab i.
        ArrayList<View> pages = ReflectionHelpers.getField(controller.get(), "pages");
        return (ListView) pages.get(index);
    }

    /** Selects a tab as a tap on the bar does, and waits for its list. */
    private String tab(int index) throws InterruptedException
    {
        ((ViewPager) controller.get().findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(index);
        // The selected tab loads asynchronously, so its rows are awaited before keys reads them.
        await(() -> page(index).getAdapter().getCount() > 0);
        return keys(page(index));
    }

    /** The preview's view is counted on the server in the background. */
    private void awaitViewCount(String key, int views) throws InterruptedException
    {
        await(() ->
        {
            try
            {
                // Matches the exact JSON fragment, e.g. "downloadsCount":1 for views 1; a failed
                // fetch becomes an AssertionError.
                return fetch(baseUrl + PAINTINGS + "?key=" + key).contains("\"downloadsCount\":" + views);
            } catch (Exception e)
            {
                throw new AssertionError(e);
            }
        });
    }

    private static String keys(ListView list)
    {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // Every row must be a FirebasePaintingData, ad marker included, whose key reads
            // NativeAd.
            keys.add(((FirebasePaintingData) list.getAdapter().getItem(i)).getDataKey());
        }
        return String.join(",", keys);
    }

    private static JsonObject[] gallery()
    {
        // Thirteen paintings: n0 to n10 by other with 0 to 10 as third argument, month by other
        // with 20 and one extra argument, and top by me-uid with 40 and two extras.
        JsonObject[] paintings = new JsonObject[13];
        for (int i = 0; i < 11; i++)
        {
            paintings[i] = painting("n" + i, "other", i);
        }
        paintings[11] = painting("month", "other", 20, "x");
        paintings[12] = painting("top", "me-uid", 40, "x", "y");
        return paintings;
    }

    @Test
    public void tabsFillFromTheServerWithAnAdMarkerAfterEveryTen() throws Exception
    {
        startGallery(gallery());
        open(new Intent());

        // Thirteen paintings plus one marker after the tenth row give 14 rows; position 10 is the
        // marker.
        assertEquals("n0,n1,n2,n3,n4,n5,n6,n7,n8,n9,NativeAd,n10,month,top", keys(page(0)));
        // The marker row is disabled so it cannot be tapped.
        assertFalse(page(0).getAdapter().isEnabled(10));
        // Tab 1 begins top, month; tab 2 begins month and omits top; tab 3 lists only top, the
        // me-uid painting.
        assertTrue(tab(1).startsWith("top,month,n0,"));
        assertTrue(tab(2).startsWith("month,n0,"));
        assertFalse(keys(page(2)).contains("top"));
        assertEquals("top", tab(3));
    }

    @Test
    public void premiumUsersGetNoAdMarkers() throws Exception
    {
        startGallery(gallery());
        // Premium set before opening leaves no marker: 13 rows.
        Preferences.putBoolean(RuntimeEnvironment.getApplication(), Preferences.Keys.Premium, true);
        open(new Intent());

        assertEquals("n0,n1,n2,n3,n4,n5,n6,n7,n8,n9,n10,month,top", keys(page(0)));
    }

    @Test
    public void tappingAPaintingDownloadsItsFilesOnceAndOpensThePreview() throws Exception
    {
        startGallery();
        // design1 is uploaded by me-uid, so its local json file is named me-uid_design1.json.
        FirebasePaintingData uploaded = uploadDesign("design1");
        PublicGalleryActivity activity = open(new Intent());
        File json = new File(Environment.getExternalStorageDirectory(), PublicGallery.getInstance().getLocalTempDirectory() + "/me-uid_design1.json");

        // Row 0 is the uploaded design; the tap downloads its files, then starts the preview.
        page(0).performItemClick(null, 0, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicGalleryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the painting as Gson JSON in the PublicData extra.
        PublicGalleryData data = new Gson().fromJson(preview.getStringExtra("PublicData"), PublicGalleryData.class);
        assertEquals("design1", data.getProjectName());
        assertEquals("me", data.getAuthorName());
        // The count passed on already includes this view: 1.
        assertEquals(1, data.getFirebasePaintingData().getDownloadsCount());
        assertEquals(PublicGallery.getInstance().getLocalTempDirectory() + "/me-uid_design1.json", data.getJsonFilePath());
        assertEquals("{\"name\":\"design1\"}", new String(Files.readAllBytes(json.toPath())));
        awaitViewCount(uploaded.getDataKey(), 1);

        // Overwriting the file shows a second tap reuses it: the content stays kept and the
        // preview starts without waiting for a download.
        Files.write(json.toPath(), "kept".getBytes());
        page(0).performItemClick(null, 0, 0);
        assertEquals(PublicGalleryPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("kept", new String(Files.readAllBytes(json.toPath())));
    }

    @Test
    public void aFailedDownloadOpensNoPreviewAndLeavesNoFile() throws Exception
    {
        startGallery();
        uploadDesign("design1");
        PublicGalleryActivity activity = open(new Intent());
        // Stopping the server after the list loaded makes the download fail.
        server.stop();

        page(0).performItemClick(null, 0, 0);
        await(() -> "Error! Try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No partial json file is left behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), PublicGallery.getInstance().getLocalTempDirectory() + "/me-uid_design1.json").exists());
    }

    @Test
    public void backFromThePreviewRefreshesThatRow() throws Exception
    {
        startGallery(painting("p", "other", 1));
        PublicGalleryActivity activity = open(new Intent());
        page(0).performItemClick(null, 0, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A like is posted straight to the server while the preview is open.
        java.net.HttpURLConnection like = (java.net.HttpURLConnection) new java.net.URL(baseUrl + PAINTINGS + "/p/like").openConnection();
        like.setDoOutput(true);
        like.getOutputStream().write("{\"value\":\"x\"}".getBytes());
        like.getInputStream().close();
        // Waits for the server's count to reach 4, the value the row must show.
        awaitViewCount("p", 4);

        // Resuming, as on return from the preview, reloads the tapped row: likes 1 and views 4
        // appear and itemToReload is cleared.
        controller.pause().resume();
        await(() -> ((FirebasePaintingData) page(0).getAdapter().getItem(0)).getLikesCount() == 1);
        assertNull(ReflectionHelpers.getField(activity, "itemToReload"));
        assertEquals("1", ((TextView) page(0).getChildAt(0).findViewById(R.id.rowLikes)).getText().toString());
        assertEquals("4", ((TextView) page(0).getChildAt(0).findViewById(R.id.rowViews)).getText().toString());
    }

    @Test
    public void theAuthorsTabsListTheirPaintingsAndBackReturnsToTheNormalTabs() throws Exception
    {
        startGallery(painting("mine", "me-uid", 1), painting("theirs", "other", 2, "me-uid"), painting("liked", "other", 3, "x"));
        // With AuthorUID the first tab lists what me-uid made, and tab 1 lists theirs, whose
        // fourth argument is me-uid.
        PublicGalleryActivity activity = open(new Intent().putExtra("AuthorUID", "me-uid"));

        assertEquals("mine", keys(page(0)));
        assertEquals("theirs", tab(1));
        // Back starts the activity again without AuthorUID; passing that intent to newIntent
        // restores the four normal tabs, whose first lists all three paintings.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertNull(back.getStringExtra("AuthorUID"));
        controller.newIntent(back);
        await(() -> page(0).getAdapter().getCount() > 0);
        assertEquals("mine,theirs,liked", keys(page(0)));
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).getAdapter().getCount());
    }
}
