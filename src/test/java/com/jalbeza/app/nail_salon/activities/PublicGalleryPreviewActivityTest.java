/*
 * Drives the gallery preview screen against the test gallery server from GalleryServerTestBase. A
 * design is uploaded, wrapped in a PublicGalleryData record and handed to the activity as Gson
 * JSON under the "PublicData" extra. The test then reads the shown title, author, likes and date,
 * clicks the star and waits for the like to reach the server, and clicks the left panel to check
 * that it opens the author's gallery and closes the preview. The gallery is started before
 * anything is uploaded or fetched.
 */
package com.jalbeza.app.nail_salon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalbeza.app.nail_salon.R;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.PublicGalleryData;
import com.tellato.gallery_server.GalleryServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PublicGalleryPreviewActivityTest extends GalleryServerTestBase {

    /**
     * Reads the text of a TextView of the preview by id; the cast fails if the id names another
     * kind of view.
     */
    private static String text(PublicGalleryPreviewActivity preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    @Test
    public void thePreviewShowsThePaintingAndLikesItAndLeadsToItsAuthor() throws Exception {
        startGallery();
        FirebasePaintingData painting = uploadDesign("design1");
        PublicGalleryData data = new PublicGalleryData();
        data.setAuthorName(painting.getProjectAuthor());
        data.setProjectName(painting.getProjectName());
        data.setJsonFilePath("nail_salon/temp/me-uid_design1.json");
        data.setFirebasePaintingData(painting);
        // setup() runs create, start and resume, so the views are filled before the assertions
        // read them.
        PublicGalleryPreviewActivity preview = Robolectric.buildActivity(PublicGalleryPreviewActivity.class,
                new Intent().putExtra("PublicData", new Gson().toJson(data))).setup().get();

        assertEquals("design1", text(preview, R.id.titlePreview));
        assertEquals("me", text(preview, R.id.authorPreview));
        assertEquals("0", text(preview, R.id.likesPreview));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), text(preview, R.id.datePreview));
        ImageView star = preview.findViewById(R.id.previewStar);
        // The star is checked by the resource id its drawable was created from, which
        // Robolectric's drawable shadow records.
        assertEquals(R.drawable.rating_star_empty, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        // The like goes to the server asynchronously, so the test polls until the count text turns
        // to "1" instead of asserting at once.
        await(() -> text(preview, R.id.likesPreview).equals("1"));
        assertEquals(R.drawable.rating_star_full, shadowOf(star.getDrawable()).getCreatedFromResId());
        // The server's record is fetched by its data key to show that the like was stored there
        // and not only displayed.
        assertTrue(fetch(baseUrl + PAINTINGS + "?key=" + painting.getDataKey()).contains("\"likesCount\":1"));

        preview.findViewById(R.id.leftPanelPart).performClick();
        // The intent the preview started when the panel was clicked; it carries the uploader's uid
        // as "AuthorUID".
        Intent author = shadowOf(preview).getNextStartedActivity();
        assertEquals(PublicGalleryActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("me-uid", author.getStringExtra("AuthorUID"));
        assertTrue(preview.isFinishing());
    }
}
