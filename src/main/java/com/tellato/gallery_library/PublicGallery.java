/*
 * Talks to the gallery server through a service interface that ServiceGenerator builds in init.
 * Each request runs on the RxJava io scheduler, and results reach callbacks through a main-thread
 * Handler. init must run before anything else, because it sets the context, the settings and the
 * service that every other call uses. Paintings are listed by order type. An upload sends three
 * files at once, then posts the painting record that points to them. A temp directory on external
 * storage is created on init and on every resume, and trimmed by file age when the gallery is
 * left.
 */
package com.tellato.gallery_library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.android.cm_libs.R;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.data.SingleValueData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;
import com.tellato.gallery_library.service.FireBaseLogicService;
import com.tellato.gallery_library.service.ServiceGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The public gallery's client: reads and writes paintings and user names on the gallery server
 * (see Const for its URL) and keeps downloaded files in a temp directory on external storage.
 * Every callback runs on the main thread.
 */
public class PublicGallery
{
    private static final String TAG = "PublicGallery";
    /**
     * Created lazily under the class lock. It starts with default settings and no service until
     * init runs.
     */
    private static PublicGallery instance;

    private Context context;
    /**
     * Holds default values until init replaces them with the caller's builder.
     */
    private PublicGalleryBuilder settings = new PublicGalleryBuilder();
    private FireBaseLogicService service;

    public static synchronized PublicGallery getInstance()
    {
        if (instance == null)
        {
            instance = new PublicGallery();
        }
        return instance;
    }

    /**
     * Connects to the server and signs the user in: a UID is made and stored on the first run.
     */
    public void init(Activity activity, PublicGalleryBuilder builder)
    {
        context = activity.getApplicationContext();
        settings = builder;
        // The property is read on every init, so a new server URL takes effect at the next init.
        service = ServiceGenerator.createService(FireBaseLogicService.class,
                System.getProperty(Const.SERVER_URL_PROPERTY, Const.DEFAULT_SERVER_URL));
        if (PublicGalleryTools.getFirebaseUserUID(context, settings.preferencesGlobalKey) == null)
        {
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the UID for the lookups that follow.
            prefs().edit().putString(PublicGalleryTools.KEY_USER_UID, UUID.randomUUID().toString()).apply();
        }
        tempDirectory().mkdirs();
    }

    /**
     * The gallery list screen passes true, other screens false; each resume makes sure the temp
     * directory exists, since the gallery writes into it without creating it.
     */
    public void onResume(Activity activity, boolean galleryScreen)
    {
        // Keeps the application context of the most recently resumed activity for later preference
        // reads.
        context = activity.getApplicationContext();
        tempDirectory().mkdirs();
    }

    /**
     * Trims the temp directory to its size limit, deleting the oldest files first.
     */
    public void onPublicGalleryExit()
    {
        File[] files = tempDirectory().listFiles();
        if (files == null)
        {
            return;
        }
        // Sorting newest first means the running total passes the limit at the oldest files, and
        // those are the ones deleted.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        // With the default 10 MB the limit is 10485760 bytes. Files of 6, 3 and 4 MB, newest
        // first, give totals of 6, 9 and 13 MB, so only the oldest 4 MB file is deleted. Once the
        // limit is passed, every older file is deleted too, because the total keeps growing.
        long limit = settings.localTempDirectorySizeMB * 1024L * 1024L;
        long size = 0;
        for (File file : files)
        {
            size += file.length();
            if (size > limit)
            {
                file.delete();
            }
        }
    }

    /**
     * The temp directory, relative to the external storage root.
     */
    public String getLocalTempDirectory()
    {
        return settings.localDirectory + "/temp";
    }

    /**
     * Registers userName for firebaseUserUID when it is free (or already this user's). The callback
     * gets the user's data, or null when the name is taken or the server cannot be reached.
     */
    public void checkUserNameAvailability(final String userName, final String firebaseUserUID, final PublicGalleryCallback callback)
    {
        // The user name is encoded as a single path segment, so a name with slashes or spaces maps
        // to one key.
        final String path = settings.fireBaseDirectory + "/" + settings.fireBaseUsersDirectory + "/" + Uri.encode(userName);
        // The name entry is read first. If it has no owner, this UID is written; otherwise the
        // existing owner passes through. The callback gets user data only when the resulting owner
        // equals firebaseUserUID; a name owned by another UID, or a null firebaseUserUID, gives
        // null.
        service.getSingleValue(path)
                .flatMap(owner -> owner.getValue() == null ? service.putSingleValue(path, new SingleValueData(firebaseUserUID)) : Observable.just(owner))
                .subscribeOn(Schedulers.io())
                .subscribe(owner -> post(() -> callback.onUserDataChanged(
                                firebaseUserUID != null && firebaseUserUID.equals(owner.getValue()) ? new FirebaseUserData(userName, firebaseUserUID) : null)),
                        error -> post(() -> {
                            // Any network or parse error reaches the callback as null, just like a
                            // taken name, so callers see both cases the same way.
                            Log.e(TAG, "user name check failed", error);
                            callback.onUserDataChanged(null);
                        }));
    }

    public void initNewPaintingsData(PublicGalleryCallback callback)
    {
        // The list queries differ only in this parameter; retrievePaintings adds the path and the
        // page limit.
        retrievePaintings("order=new", callback);
    }

    public void initTopPaintingsData(PublicGalleryCallback callback)
    {
        retrievePaintings("order=top", callback);
    }

    public void initBestMonthPaintingsData(PublicGalleryCallback callback)
    {
        retrievePaintings("order=month", callback);
    }

    public void initUserPaintingsData(PublicGalleryCallback callback)
    {
        // The user's own paintings come from the author query with the UID stored under the
        // preferences key.
        initAuthorPaintingsData(PublicGalleryTools.getFirebaseUserUID(context, settings.preferencesGlobalKey), callback);
    }

    public void initAuthorPaintingsData(String authorUID, PublicGalleryCallback callback)
    {
        // Encoding keeps a UID that contains reserved characters inside the uid parameter.
        retrievePaintings("order=author&uid=" + Uri.encode(authorUID), callback);
    }

    public void initAuthorLikedPaintings(String authorUID, PublicGalleryCallback callback)
    {
        retrievePaintings("order=liked&uid=" + Uri.encode(authorUID), callback);
    }

    /**
     * Reads the painting again; the callback gets the fresh data, or null.
     */
    public void updateItemData(FirebasePaintingData data, final PublicGalleryCallback callback)
    {
        // Queries by key and takes the first result. An empty array and an error both give the
        // callback null.
        service.getPaintings(paintingsPath() + "?key=" + Uri.encode(data.getDataKey()))
                .subscribeOn(Schedulers.io())
                .subscribe(paintings -> post(() -> callback.onPaintingsDataChanged(paintings.length > 0 ? paintings[0] : null)),
                        error -> post(() -> {
                            Log.e(TAG, "painting update failed", error);
                            callback.onPaintingsDataChanged(null);
                        }));
    }

    /**
     * Counts a view of the painting, here at once and on the server.
     */
    public void launchViewAction(FirebasePaintingData data, Activity activity)
    {
        // The view is counted locally before the request so the row can show it at once. The local
        // count stays raised even if the request fails.
        data.setDownloadsCount(data.getDownloadsCount() + 1);
        service.postPaintingAction(paintingsPath() + "/" + Uri.encode(data.getDataKey()) + "/view",
                        new SingleValueData(PublicGalleryTools.getFirebaseUserUID(activity, settings.preferencesGlobalKey)))
                .subscribeOn(Schedulers.io())
                .subscribe(painting -> { }, error -> Log.e(TAG, "view count failed", error));
    }

    public boolean isStarSelected(FirebasePaintingData data, Context context)
    {
        String userUID = PublicGalleryTools.getFirebaseUserUID(context, settings.preferencesGlobalKey);
        // A null likes list means nobody has liked the painting yet.
        return data.getLikes() != null && data.getLikes().contains(userUID);
    }

    /**
     * Likes the painting, or takes the like back when userUID already liked it; the star and the
     * likes count show the server's answer.
     */
    public void launchLikeAction(final FirebasePaintingData data, final ImageView star, final String userUID, final TextView likesText, Activity activity)
    {
        // The server decides whether this is a like or an unlike. Nothing changes locally until
        // its answer arrives, and on error the star and the count stay as they were.
        service.postPaintingAction(paintingsPath() + "/" + Uri.encode(data.getDataKey()) + "/like", new SingleValueData(userUID))
                .subscribeOn(Schedulers.io())
                .subscribe(painting -> post(() -> {
                            data.setLikes(painting.getLikes());
                            data.setLikesCount(painting.getLikesCount());
                            // The star follows the server's returned list rather than the previous
                            // state, so repeated taps stay in step with the server.
                            star.setImageResource(painting.getLikes().contains(userUID) ? R.drawable.rating_star_full : R.drawable.rating_star_empty);
                            likesText.setText("" + painting.getLikesCount());
                        }),
                        error -> Log.e(TAG, "like failed", error));
    }

    /**
     * Shares a design: uploads its photo, thumbnail and project JSON (paths absolute or relative
     * to the external storage root) and adds the painting under the user's name. The callback
     * gets the stored painting, or null when the user has no name yet or the upload failed.
     */
    public void uploadPainting(String projectName, String photoPath, String thumbnailPath, String jsonPath, final PublicGalleryCallback callback)
    {
        final FirebasePaintingData painting = new FirebasePaintingData();
        painting.setProjectName(projectName);
        painting.setProjectAuthor(PublicGalleryTools.getUserName(context, settings.preferencesGlobalKey));
        painting.setProjectAuthorUID(PublicGalleryTools.getFirebaseUserUID(context, settings.preferencesGlobalKey));
        painting.setLocalTemplatePath(photoPath);
        // Without a stored user name there is no author. The callback is still posted to the main
        // thread and runs after this method returns.
        if (painting.getProjectAuthor() == null)
        {
            post(() -> callback.onPaintingsDataChanged(null));
            return;
        }
        // The three uploads run together, and zip waits for all of them, taking each answer's
        // value as that file's URL. If any one fails, the whole upload reports null.
        Observable.zip(uploadFile(photoPath), uploadFile(thumbnailPath), uploadFile(jsonPath), (photo, thumbnail, json) -> {
                    painting.setTemplateUrl(photo.getValue());
                    painting.setThumbnailUrl(thumbnail.getValue());
                    painting.setProjectJsonUrl(json.getValue());
                    return painting;
                })
                .flatMap(uploaded -> service.postPainting(paintingsPath(), uploaded))
                .subscribeOn(Schedulers.io())
                .subscribe(stored -> post(() -> callback.onPaintingsDataChanged(stored)),
                        error -> post(() -> {
                            Log.e(TAG, "upload failed", error);
                            callback.onPaintingsDataChanged(null);
                        }));
    }

    private Observable<SingleValueData> uploadFile(String path)
    {
        // A leading slash marks an absolute path. Any other path is resolved inside the external
        // storage directory, so "designs/a.png" becomes designs/a.png under that root.
        File file = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
        // The UID prefix keeps two users' files with the same name apart in the bucket.
        String name = PublicGalleryTools.getFirebaseUserUID(context, settings.preferencesGlobalKey) + "_" + file.getName();
        return service.putFile("files/" + settings.awsBucketName + "/" + Uri.encode(name),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    private void retrievePaintings(String query, final PublicGalleryCallback callback)
    {
        // With default settings, initTopPaintingsData requests
        // public/paintings?order=top&limit=200.
        service.getPaintings(paintingsPath() + "?" + query + "&limit=" + settings.pageRecordsLimit)
                .subscribeOn(Schedulers.io())
                .subscribe(paintings -> post(() -> callback.onPaintingsDataRetrieved(new ArrayList<>(Arrays.asList(paintings)))),
                        error -> post(() -> {
                            // On error the callback gets an empty list, the same as a query with
                            // no results.
                            Log.e(TAG, "paintings query failed: " + query, error);
                            callback.onPaintingsDataRetrieved(new ArrayList<>());
                        }));
    }

    private String paintingsPath()
    {
        return settings.fireBaseDirectory + "/" + settings.fireBasePaintingsDirectory;
    }

    private File tempDirectory()
    {
        return new File(Environment.getExternalStorageDirectory(), getLocalTempDirectory());
    }

    private SharedPreferences prefs()
    {
        // The file is named by the builder's preferencesGlobalKey, the same value passed to the
        // PublicGalleryTools lookups.
        return context.getSharedPreferences(settings.preferencesGlobalKey, Context.MODE_MULTI_PROCESS);
    }

    private static void post(Runnable runnable)
    {
        // The runnable is queued on the main looper, so it runs on the main thread after the
        // current work there.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Settings of the gallery: the file bucket, the server folders, the local folders and the
     * preferences file.
     */
    public static class PublicGalleryBuilder
    {
        /**
         * Defaults used when a setter is not called. Server paths are built from fireBaseDirectory
         * plus the paintings or users directory, and files go under files/ plus the bucket name.
         */
        private String awsBucketName = "gallery";
        private String fireBaseDirectory = "public";
        private String fireBasePaintingsDirectory = "paintings";
        private String fireBaseUsersDirectory = "users";
        private String localDirectory = "public_gallery";
        /**
         * The size cap for onPublicGalleryExit, in megabytes; it is turned into bytes there using
         * long arithmetic.
         */
        private int localTempDirectorySizeMB = 10;
        /**
         * Sent as the limit parameter of every painting list query.
         */
        private int pageRecordsLimit = 200;
        private String preferencesGlobalKey = "public-gallery-prefs";
        private boolean persistenceEnabled;
        private String newContentDirectory;

        /**
         * Each setter returns this, so calls can be chained before the builder is passed to init.
         * init keeps this same object, so changing it later changes the live settings.
         */
        public PublicGalleryBuilder setAwsBucketName(String awsBucketName)
        {
            this.awsBucketName = awsBucketName;
            return this;
        }

        public PublicGalleryBuilder setFireBaseDirectory(String fireBaseDirectory)
        {
            this.fireBaseDirectory = fireBaseDirectory;
            return this;
        }

        public PublicGalleryBuilder setFireBasePaintingsDirectory(String fireBasePaintingsDirectory)
        {
            this.fireBasePaintingsDirectory = fireBasePaintingsDirectory;
            return this;
        }

        public PublicGalleryBuilder setFireBaseUsersDirectory(String fireBaseUsersDirectory)
        {
            this.fireBaseUsersDirectory = fireBaseUsersDirectory;
            return this;
        }

        public PublicGalleryBuilder setLocalDirectory(String localDirectory)
        {
            this.localDirectory = localDirectory;
            return this;
        }

        public PublicGalleryBuilder setLocalTempDirectorySizeMB(int localTempDirectorySizeMB)
        {
            this.localTempDirectorySizeMB = localTempDirectorySizeMB;
            return this;
        }

        public PublicGalleryBuilder setPageRecordsLimit(int pageRecordsLimit)
        {
            this.pageRecordsLimit = pageRecordsLimit;
            return this;
        }

        public PublicGalleryBuilder setPreferencesGlobalKey(String preferencesGlobalKey)
        {
            this.preferencesGlobalKey = preferencesGlobalKey;
            return this;
        }

        public PublicGalleryBuilder setPersistenceEnabled(boolean persistenceEnabled)
        {
            this.persistenceEnabled = persistenceEnabled;
            return this;
        }

        public PublicGalleryBuilder setNewContentDirectory(String newContentDirectory)
        {
            this.newContentDirectory = newContentDirectory;
            return this;
        }
    }
}
