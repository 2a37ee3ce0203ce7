/*
 * Tests the public gallery's list adapter under Robolectric. Items keyed "NativeAd" become rows of
 * their own view type that cannot be clicked. replaceItem finds an item by data key, stores the
 * new object and lets an existing row be bound again. A bound row shows title, author and
 * thumbnail and shares that same thumbnail. The last test uploads through the local gallery server
 * from the base class, so the row is bound to a real stored record.
 */
package com.jalbeza.app.nail_salon.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareButton;
import com.jalbeza.app.nail_salon.R;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_server.GalleryServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublicGalleryListAdapterTest extends GalleryServerTestBase
{
    /**
     * A new activity and adapter are built for each test, since JUnit creates a new instance per
     * test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PublicGalleryListAdapter adapter = new PublicGalleryListAdapter(activity, CallbackManager.Factory.create());

    private static FirebasePaintingData item(String key, int likes)
    {
        FirebasePaintingData data = new FirebasePaintingData();
        data.setDataKey(key);
        data.setLikesCount(likes);
        return data;
    }

    @Test
    public void adMarkersAreRowsOfTheirOwnThatCannotBeOpened()
    {
        // The middle item's key marks it as an ad slot, so position 1 is the ad row.
        adapter.replaceItems(new ArrayList<>(Arrays.asList(item("a", 0), item("NativeAd", 0), item("b", 0))));

        assertTrue(adapter.isEnabled(0));
        assertFalse(adapter.isEnabled(1));
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));
        assertNotNull(adapter.getView(1, null, new ListView(activity)));
    }

    @Test
    public void aReplacedItemIsStoredByKeyAndItsRowRebound()
    {
        adapter.replaceItems(new ArrayList<>(Arrays.asList(item("a", 1), item("b", 2))));
        ListView list = new ListView(activity);
        View row = adapter.getView(1, null, list);
        FirebasePaintingData fresh = item("b", 7);

        // replaceItem answers the index of the item with the same key, here 1 for "b", or -1 when
        // no key matches, as "c" shows.
        assertEquals(1, adapter.replaceItem(fresh));
        assertEquals(-1, adapter.replaceItem(item("c", 0)));
        assertSame(fresh, adapter.getItem(1));
        // Passing the old row back as the convert view reuses it, and it now shows the new like
        // count 7.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("7", ((TextView) row.findViewById(R.id.rowLikes)).getText().toString());
    }

    @Test
    public void aRowShowsThePaintingAndSharesItsThumbnail() throws Exception
    {
        startGallery();
        adapter.replaceItems(new ArrayList<>(Arrays.asList(uploadDesign("design"))));
        View row = adapter.getView(0, null, new ListView(activity));
        ShareButton share = (ShareButton) row.findViewById(R.id.rowShareButton);

        assertEquals("design", ((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
        assertEquals("me", ((TextView) row.findViewById(R.id.rowAuthor)).getText().toString());
        // The share content arrives later than the row, so await runs the main looper until it is
        // set; the shared photo must be the same bitmap object the thumbnail shows.
        await(() -> share.getShareContent() != null);
        assertSame(share.getShareContent().getPhotos().get(0).getBitmap(),
                ((android.graphics.drawable.BitmapDrawable) ((ImageView) row.findViewById(R.id.rowThumbnail)).getDrawable()).getBitmap());
    }
}
