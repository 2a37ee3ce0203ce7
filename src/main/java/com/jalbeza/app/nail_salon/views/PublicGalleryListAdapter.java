/*
 * Feeds a ListView from one growing list of gallery items that callers fill through the add and
 * replace methods. getView picks one of two layouts by the item's data key and fills a painting
 * row's texts. It then starts a BitmapDownloader, which loads the thumbnail on a background thread
 * into a shared cache and passes it to the row's image and share button. Rows are recycled, so
 * each download tags its image with its URL and drops a result for a row that now shows another
 * painting.
 */
package com.jalbeza.app.nail_salon.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.jalbeza.app.nail_salon.R;
import com.tellato.gallery_library.data.FirebasePaintingData;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Rows of one public gallery tab: a painting (thumbnail, name, author, likes, views, share) or,
 * for a "NativeAd" marker, an ad row that cannot be clicked.
 */
public class PublicGalleryListAdapter extends BaseAdapter {

    /**
     * This data key marks an ad placeholder in items; an item with any other key is a painting.
     */
    private static final String NATIVE_AD = "NativeAd";
    private final Activity activity;
    private final CallbackManager callbackManager;
    private final ArrayList<FirebasePaintingData> items = new ArrayList<>();

    public PublicGalleryListAdapter(Activity activity, CallbackManager callbackManager) {
        this.activity = activity;
        this.callbackManager = callbackManager;
    }

    public void addItems(ArrayList<FirebasePaintingData> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(FirebasePaintingData data) {
        items.add(data);
        notifyDataSetChanged();
    }

    public void replaceItems(ArrayList<FirebasePaintingData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Stores data in place of the item with the same key.
     *
     * @return its position, or -1 when no item has that key
     */
    public int replaceItem(FirebasePaintingData data) {
        for (int i = 0; i < items.size(); i++) {
            // The match is checked on data's key first, so data needs a non-null key. The first
            // match wins, and the list is not redrawn here, which leaves notifyDataSetChanged to
            // the caller.
            if (data.getDataKey().equals(items.get(i).getDataKey())) {
                items.set(i, data);
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FirebasePaintingData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when items are added ahead of a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two layouts: type 0 is a painting and type 1 is an ad. getView relies on the
        // list passing back only recycled rows of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return NATIVE_AD.equals(items.get(position).getDataKey()) ? 1 : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            return convertView != null ? convertView
                    : activity.getLayoutInflater().inflate(R.layout.item_public_gallery_native_ad, parent, false);
        }
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_public_gallery, parent, false);
        FirebasePaintingData item = items.get(position);
        ((TextView) row.findViewById(R.id.rowTitle)).setText("" + item.getProjectName());
        ((TextView) row.findViewById(R.id.rowAuthor)).setText("" + item.getProjectAuthor());
        ((TextView) row.findViewById(R.id.rowLikes)).setText("" + item.getLikesCount());
        ((TextView) row.findViewById(R.id.rowViews)).setText("" + item.getDownloadsCount());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.rowThumbnail);
        // The image is cleared before the download starts, so a recycled row does not show the
        // previous painting's thumbnail in the meantime.
        thumbnail.setImageDrawable(null);
        // A new task starts on every bind. A task that is still running for this row's earlier
        // painting finds a different URL in the image's tag and drops its result.
        new BitmapDownloader(item.getThumbnailUrl(), activity, (ShareButton) row.findViewById(R.id.rowShareButton),
                callbackManager, thumbnail).execute();
        return row;
    }

    /**
     * Downloads a painting's thumbnail (kept in a small cache), shows it in the row's image if one
     * is given, and sets it as the photo the Facebook share button shares.
     */
    public static class BitmapDownloader extends AsyncTask<Void, Void, Bitmap> {

        /**
         * One cache is shared by all tasks. With the default sizeOf, LruCache counts entries, so
         * it keeps up to 40 bitmaps whatever their size.
         */
        private static final LruCache<String, Bitmap> cache = new LruCache<>(40);
        private final String url;
        private final Activity activity;
        private final ShareButton shareButton;
        private final ImageView imageView;

        public BitmapDownloader(String url, Activity activity, ShareButton shareButton, CallbackManager callbackManager) {
            this(url, activity, shareButton, callbackManager, null);
        }

        /**
         * On the caller's thread, before any download, this clears the share content and tags the
         * image with the URL. Until the new bitmap arrives, the button cannot share the row's
         * earlier photo.
         */
        BitmapDownloader(String url, Activity activity, ShareButton shareButton, CallbackManager callbackManager, ImageView imageView) {
            this.url = url;
            this.activity = activity;
            this.shareButton = shareButton;
            this.imageView = imageView;
            shareButton.setShareContent(null);
            if (imageView != null) {
                imageView.setTag(url);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            if (url == null) {
                return null;
            }
            // A cache hit skips the network. On a miss the image is downloaded and decoded, and
            // only a successful decode is cached, so a failed URL is tried again next time.
            Bitmap bitmap = cache.get(url);
            if (bitmap == null) {
                try (InputStream input = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                    if (bitmap != null) {
                        cache.put(url, bitmap);
                    }
                } catch (Exception e) {
                    // Any failure, including a malformed URL, leaves bitmap null, and
                    // onPostExecute ignores a null bitmap.
                    Log.e("nail_salon", "thumbnail download failed: " + url, e);
                }
            }
            return bitmap;
        }

        /**
         * Runs on the main thread. On an early return, the row and the share button stay as the
         * constructor left them.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A recycled row may show another painting by now: its image keeps that one's url.
            if (bitmap == null || activity.isFinishing() || (imageView != null && !url.equals(imageView.getTag()))) {
                return;
            }
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            // The share button gets the photo even when no image view was given, which is the case
            // with the four-argument constructor.
            shareButton.setShareContent(new SharePhotoContent.Builder()
                    .addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build()).build());
        }
    }
}
