/*
 * Shows a tabbed gallery of public paintings. A view pager holds one list per tab: four in the
 * normal mode (new, top, month best, the user's own) or two when an AuthorUID extra selects author
 * mode. Each list gets its adapter in setUpPages. A retrieve method asks the PublicGallery
 * singleton for data and then replaces the adapter's items on the UI thread, mixing in native-ad
 * marker entries for non-premium users. Tapping a row fetches the painting's template and JSON
 * files into the library's temp directory unless they already exist, then opens the preview
 * screen. On resume, the item last opened is refreshed and its visible row redrawn.
 */
package com.jalbeza.app.nail_salon.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.gdx.Gdx;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.data.PublicGalleryData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;
import com.jalbeza.app.nail_salon.R;
import com.jalbeza.app.nail_salon.helpers.Analytics;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.jalbeza.app.nail_salon.views.MagicPagerAdapter;
import com.jalbeza.app.nail_salon.views.PublicGalleryListAdapter;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The progress dialog is shared by every tab load: each retrieve method shows it and its callback
 * dismisses it.
 */
public class PublicGalleryActivity extends BaseActivity {

    /**
     * Number of real paintings between native-ad markers; a list needs more than this many items
     * before any marker is added.
     */
    private static final int NativeAdsFrequency = 10;
    private ViewPager viewPager;
    private ListView listViewNew;
    private ListView listViewTop;
    private ListView listViewTopMonth;
    private ListView listViewMy;
    private ListView listViewAuthor;
    private ListView listViewAuthorLiked;
    /**
     * Pages of the view pager, in tab order; every entry is a ListView, which setUpPages and
     * onPageSelected rely on when they cast.
     */
    private final ArrayList<View> pages = new ArrayList<>();
    private ProgressDialog progressDialog;
    //for listing author's paintings
    private boolean isAuthorMode = false;
    /**
     * Set from the AuthorUID extra; non-null means author mode, and it is the id passed to both
     * author queries.
     */
    private String authorUID;
    /**
     * The item last tapped, kept so onResume can ask the library for its fresh data after the
     * preview closes; it is cleared only once its row is found on screen and redrawn.
     */
    private FirebasePaintingData itemToReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_gallery);
        viewPager = (ViewPager) findViewById(R.id.vp_horizontal_ntb);

        // Shown before the first load starts; the first tab's retrieve callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.show();

        // Without extras authorUID stays null, so the normal four-tab gallery is built.
        if (getIntent().getExtras() != null) {
            authorUID = getIntent().getExtras().getString("AuthorUID", null);
            Log.d("nail_salon", "current author: " + authorUID);
        }
        isAuthorMode = authorUID != null;

        // initializeViews builds the pages, adapters and tabs before it starts the first tab's
        // load.
        initializeViews();
        initBanner();
    }

    @Override
    public void onBackPressed() {
        // In author mode, back starts the gallery again with no AuthorUID extra, so the normal
        // tabs are shown instead of the screen closing.
        if (isAuthorMode) {
            startActivity(new Intent(this, PublicGalleryActivity.class));
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The library is told the gallery is closing before the activity's own teardown.
        PublicGallery.getInstance().onPublicGalleryExit();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("nail_salon", "on new intent");
        // A new intent repeats the mode choice made in onCreate; without extras the screen falls
        // back to the normal tabs, and initializeViews rebuilds pages and tabs for the chosen
        // mode.
        if (intent.getExtras() != null) {
            authorUID = intent.getExtras().getString("AuthorUID", null);
            Log.d("nail_salon", "current author: " + authorUID);
            isAuthorMode = authorUID != null;
        } else {
            authorUID = null;
            isAuthorMode = false;
        }
        initializeViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("nail_salon", "on resume");
        PublicGallery.getInstance().onResume(this, true);

        // Picks up changes to the item last tapped that were made while the preview was open; it
        // does nothing if no item has been opened.
        reloadCurrentVisibleItemData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Appends a list to the page's adapter without native-ad markers; pages with no adapter yet
     * are skipped.
     */
    private void addDataToPages(ListView listView, ArrayList<FirebasePaintingData> data) {
        if (listView.getAdapter() != null) {
            PublicGalleryListAdapter listAdapter = (PublicGalleryListAdapter) listView.getAdapter();
            listAdapter.addItems(data);
        }
    }

    /**
     * Single-item form of the append above, with the same skip when no adapter is set.
     */
    private void addDataToPages(ListView listView, FirebasePaintingData data) {
        if (listView.getAdapter() != null) {
            PublicGalleryListAdapter listAdapter = (PublicGalleryListAdapter) listView.getAdapter();
            listAdapter.addItem(data);
        }
    }

    /**
     * Inserts a marker entry keyed NativeAd after every block of NativeAdsFrequency paintings,
     * changing the list in place. The count is the number of full blocks, and each insert index
     * adds i - 1 for the markers already inserted. For 25 items the count is (25 - 5) / 10 = 2, so
     * markers go to index 10 and then 21, giving 27 entries. Lists of 10 or fewer items get no
     * markers.
     */
    private void addNativesToPaintigsDataList(ArrayList<FirebasePaintingData> data) {
        if (data != null && data.size() > NativeAdsFrequency) {
            int dataSize = data.size();
            Log.d("native", "list size: " + dataSize);
            int nativesCount = (dataSize - (dataSize % NativeAdsFrequency)) / NativeAdsFrequency;
            Log.d("native", "ads count: " + nativesCount);

            for (int i = 1; i <= nativesCount; i++) {
                FirebasePaintingData nativeAdIndicator = new FirebasePaintingData();
                nativeAdIndicator.setDataKey("NativeAd");
                data.add((i * NativeAdsFrequency) + (i - 1), nativeAdIndicator);
            }
            Log.d("native", "list with natives size: " + data.size());
        }
    }

    /**
     * @param urlsList - key - url of file, value - filename
     */
    private boolean checkIfLocalDataExist(Map<String, String> urlsList) {
        // Each file name is looked up under external storage plus the library's temp directory,
        // the same place DownloadFile writes to. Entries with a null name are skipped, and an
        // empty map returns true, so an item with neither URL opens its preview straight away.
        for (Map.Entry<String, String> pair : urlsList.entrySet()) {
            if (pair.getValue() != null) {
                File localFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + PublicGallery.getInstance().getLocalTempDirectory() + "/" + pair.getValue());
                if (!localFile.exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the preview data for a tapped item and collects its remote files, keyed by URL with
     * the file name as value. The paths stored in galleryData are the temp directory plus the
     * name, while the existence check and the download add the external storage prefix.
     */
    private void downloadContent(FirebasePaintingData dataItem) {
        Log.d("nail_salon", dataItem.toString());
        // Remembered before any download so that onResume can refresh this item once the preview
        // returns.
        itemToReload = dataItem;
        HashMap<String, String> dataToDownload = new HashMap<>();
        PublicGalleryData galleryData = new PublicGalleryData();
        galleryData.setAuthorName(dataItem.getProjectAuthor());
        galleryData.setProjectName(dataItem.getProjectName());
        // The item's local template path is the default; a template URL below replaces it with the
        // path of the temp-directory copy.
        galleryData.setTemplateFilePath(dataItem.getLocalTemplatePath());
        galleryData.setFirebasePaintingData(dataItem);

        if (dataItem.getTemplateUrl() != null) {
            // The file name is the text after the last slash, so a/b/c.png gives c.png; with no
            // slash, lastIndexOf returns -1 and the whole URL is used.
            int slashPosition = dataItem.getTemplateUrl().lastIndexOf("/");
            String url = dataItem.getTemplateUrl().substring(slashPosition + 1);
            Log.d("nail_salon", "template file: " + url);
            dataToDownload.put(dataItem.getTemplateUrl(), url);

            galleryData.setTemplateFilePath(PublicGallery.getInstance().getLocalTempDirectory() + "/" + url);
        }
        if (dataItem.getProjectJsonUrl() != null) {
            int slashPosition = dataItem.getProjectJsonUrl().lastIndexOf("/");
            String url = dataItem.getProjectJsonUrl().substring(slashPosition + 1);
            Log.d("nail_salon", "json file: " + url);
            dataToDownload.put(dataItem.getProjectJsonUrl(), url);

            galleryData.setJsonFilePath(PublicGallery.getInstance().getLocalTempDirectory() + "/" + url);
        }

        // Only a full set of local files skips the download; if any one is missing, every listed
        // file is fetched again.
        if (checkIfLocalDataExist(dataToDownload)) {
            launchProjectPreview(galleryData);
        } else {
            new DownloadFile(dataToDownload, galleryData).execute();
        }
    }

    private void initBanner() {

        final RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainerPublicGallery);

        // The banner container is made visible only after an ad loads; on failure it keeps its
        // layout visibility and the error code goes to analytics.
        adsManager.loadAdmobBanner(this, bannerContainer, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("AdsManager", "Admob banner failed to load: " + errorCode);
                Analytics.logBannerErrorCode(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerContainer.setVisibility(View.VISIBLE);
                Analytics.logBannerLoaded();
            }
        });
    }

    /**
     * Binds the pages to the pager and builds one tab model per page; the model order must match
     * the page order, since tab i selects page i.
     */
    private void initTabs(final ArrayList<View> pages) {
        MagicPagerAdapter pageAdapter = new MagicPagerAdapter(pages);
        viewPager.setAdapter(pageAdapter);

        // Colors are read at index 0 and 3, so the array needs at least four entries; tabs
        // alternate between those two.
        final String[] colors = getResources().getStringArray(R.array.default_preview);

        final NavigationTabBar navigationTabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        if (isAuthorMode) {
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_osoba),
                            Color.parseColor(colors[0])
                    ).title("Author's").badgeTitle("0").build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_serce),
                            Color.parseColor(colors[3])
                    ).title("Author's liked").badgeTitle(null).build()
            );
        } else {
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_new),
                            Color.parseColor(colors[0])
                    ).title("New").badgeTitle("0").build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_puchar),
                            Color.parseColor(colors[3])
                    ).title("Top").badgeTitle(null).build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_medal),
                            Color.parseColor(colors[0])
                    ).title("Month best").badgeTitle("0").build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_osoba),
                            Color.parseColor(colors[3])
                    ).title("My").badgeTitle("0").build()
            );
        }

        navigationTabBar.setModels(models);
        navigationTabBar.setViewPager(viewPager, 0);

        // A tab whose list has no adapter or no items is loaded on selection. The normal-tab
        // loaders check the count again, while the author loaders always reload.
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (((ListView) pages.get(position)).getAdapter() == null || ((ListView) pages.get(position)).getAdapter().getCount() == 0) {
                    refreshCurrentPage(position);
                    Log.d("nail_salon", "page refreshed: " + position);
                }
                Log.d("nail_salon", "page selected: " + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Index 1 exists in both modes, since author mode has two models and the normal mode has
        // four.
        final NavigationTabBar.Model currentModel = navigationTabBar.getModels().get(1);

        // Start enter animation for the second model, then for all models one by one
        currentModel.showBadge();
        // After 500 ms each badge is shown in turn, 100 ms apart: with four tabs that is 0, 100,
        // 200 and 300 ms after the first delay.
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);

                }
            }
        }, 500);
    }

    /**
     * Rebuilds the page list for the current mode. Author lists are new on every call, so they
     * always get fresh adapters and empty data. The four normal lists are created once and reused,
     * keeping their adapters and loaded items across new intents.
     */
    private void initializeViews() {
        Log.d("nail_salon", "on initializing views");
        pages.clear();
        if (isAuthorMode) {
            listViewAuthor = new ListView(this);
            listViewAuthorLiked = new ListView(this);
            pages.add(0, listViewAuthor);
            pages.add(1, listViewAuthorLiked);
        } else {
            if (listViewNew == null) {
                listViewNew = new ListView(this);
            }

            if (listViewTop == null) {
                listViewTop = new ListView(this);
            }

            if (listViewTopMonth == null) {
                listViewTopMonth = new ListView(this);
            }

            if (listViewMy == null) {
                listViewMy = new ListView(this);
            }
            pages.add(0, listViewNew);
            pages.add(1, listViewTop);
            pages.add(2, listViewTopMonth);
            pages.add(3, listViewMy);
        }
        // Adapters are set before the tabs are built, because onPageSelected and the retrieve
        // methods read them.
        setUpPages(pages);
        initTabs(pages);
        // Only the first tab is loaded here; the other tabs load when they are selected.
        if (isAuthorMode) {
            retrieveAuthorsPaintingData();
        } else {
            retrieveNewPaintingsData();
        }
    }

    /**
     * Tells the library about the view first, then passes the whole preview data as Gson JSON
     * under the PublicData extra, which the preview screen must read with the same key.
     */
    private void launchProjectPreview(PublicGalleryData projectPreview) {
        PublicGallery.getInstance().launchViewAction(projectPreview.getFirebasePaintingData(), this);

        Gson gson = new Gson();
        String jsonString = gson.toJson(projectPreview);
        Intent i = new Intent(this, PublicGalleryPreviewActivity.class);
        i.putExtra("PublicData", jsonString);
        startActivity(i);
    }

    /**
     * Maps a page index to its loader for the current mode. Indexes 2 and 3 exist only in the
     * normal mode, and an index above 3 does nothing.
     */
    private void refreshCurrentPage(int pageNumber) {
        if (pageNumber == 0) {
            if (isAuthorMode) {
                retrieveAuthorsPaintingData();
                Log.d("Author", "from refreshcurrentpage");
            } else {
                retrieveNewPaintingsData();
            }
        } else if (pageNumber == 1) {
            if (isAuthorMode) {
                retrieveAuthorsLikedData();
            } else {
                retrieveTopPaintingsData();
            }
        } else if (pageNumber == 2) {
            retrieveBestMonthPaintingData();
        } else if (pageNumber == 3) {
            retrieveUserPaintingsData();
        }
    }

    /**
     * Asks the library to refresh itemToReload; of the three callbacks, only the data-changed one
     * does any work.
     */
    private void reloadCurrentVisibleItemData() {
        if (pages != null && itemToReload != null) {
            PublicGallery.getInstance().updateItemData(itemToReload, new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {

                }

                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {
                    if (data != null) {
                        // The update goes to whichever page is showing when the callback arrives,
                        // which need not be the page the item was opened from.
                        PublicGalleryListAdapter adapter = (PublicGalleryListAdapter) ((ListView) pages.get(viewPager.getCurrentItem())).getAdapter();
                        int position = adapter.replaceItem(data);
                        ListView listView = ((ListView) pages.get(viewPager.getCurrentItem()));
                        // Only rows on screen are redrawn. The match is by reference, and getView
                        // gets the row's existing child (index i - first) so that the row is
                        // rebound in place. If no visible row matches, itemToReload stays set and
                        // the next resume tries again.
                        int first = listView.getFirstVisiblePosition();
                        int last = listView.getLastVisiblePosition();
                        for (int i = first; i <= last; ++i) {
                            if (data == listView.getItemAtPosition(i)) {
                                View view = listView.getChildAt(i - first);
                                listView.getAdapter().getView(i, view, listView);
                                itemToReload = null;
                                Log.d("nail_salon", "item view reloaded: " + position);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onUserDataChanged(FirebaseUserData data) {

                }
            });
        }
    }

    /**
     * Markers are added to the list before the adapter sees it. The swap runs on the UI thread
     * whatever thread the library callback arrives on, and a page with no adapter drops the data.
     */
    private void replaceDataToPages(final ListView listView, final ArrayList<FirebasePaintingData> data) {
        if (listView.getAdapter() != null) {
            // Premium users get no native-ad markers; the preference is read as false when it is
            // not set.
            if (!Preferences.getBoolean(this, Preferences.Keys.Premium, false)) {
                addNativesToPaintigsDataList(data);
            }
            final PublicGalleryListAdapter listAdapter = (PublicGalleryListAdapter) listView.getAdapter();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listAdapter.replaceItems(data);
                }
            });
        }
    }

    /**
     * Reloads the author's liked paintings on every call, with no empty check, and shows the
     * shared dialog until the callback arrives.
     */
    private void retrieveAuthorsLikedData() {
        progressDialog.show();
        PublicGallery.getInstance().initAuthorLikedPaintings(authorUID, new PublicGalleryCallback() {
            @Override
            public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                replaceDataToPages(listViewAuthorLiked, data);
                progressDialog.dismiss();
            }

            @Override
            public void onPaintingsDataChanged(FirebasePaintingData data) {

            }

            @Override
            public void onUserDataChanged(FirebaseUserData data) {

            }
        });
    }

    /**
     * Reloads the author's own paintings on every call, with no empty check; it serves both the
     * first load and later tab selections.
     */
    private void retrieveAuthorsPaintingData() {
        progressDialog.show();
        PublicGallery.getInstance().initAuthorPaintingsData(authorUID, new PublicGalleryCallback() {
            @Override
            public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                replaceDataToPages(listViewAuthor, data);
                progressDialog.dismiss();
            }

            @Override
            public void onPaintingsDataChanged(FirebasePaintingData data) {

            }

            @Override
            public void onUserDataChanged(FirebaseUserData data) {

            }
        });
    }

    /**
     * Loads month-best paintings only while that tab's adapter is empty, so later selections reuse
     * the loaded data; the dialog is shown only when a request is made.
     */
    private void retrieveBestMonthPaintingData() {
        if (listViewTopMonth.getAdapter().getCount() == 0) {
            progressDialog.show();
            PublicGallery.getInstance().initBestMonthPaintingsData(new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                    replaceDataToPages(listViewTopMonth, data);
                    progressDialog.dismiss();
                }

                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {

                }

                @Override
                public void onUserDataChanged(FirebaseUserData data) {

                }
            });
        }
    }

    /**
     * Same empty-check pattern as the month-best loader, for the New tab; it is also the first
     * load in the normal mode.
     */
    private void retrieveNewPaintingsData() {
        if (listViewNew.getAdapter().getCount() == 0) {
            progressDialog.show();
            PublicGallery.getInstance().initNewPaintingsData(new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                    replaceDataToPages(listViewNew, data);
                    progressDialog.dismiss();
                }

                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {

                }

                @Override
                public void onUserDataChanged(FirebaseUserData data) {

                }
            });
        }
    }

    /**
     * Same empty-check pattern, for the Top tab.
     */
    private void retrieveTopPaintingsData() {
        if (listViewTop.getAdapter().getCount() == 0) {
            progressDialog.show();
            Log.d("ASK", "start top paintings");
            PublicGallery.getInstance().initTopPaintingsData(new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                    replaceDataToPages(listViewTop, data);
                    progressDialog.dismiss();
                }

                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {

                }

                @Override
                public void onUserDataChanged(FirebaseUserData data) {

                }
            });
        }
    }

    /**
     * Same empty-check pattern, for the user's own paintings tab.
     */
    private void retrieveUserPaintingsData() {
        if (listViewMy.getAdapter().getCount() == 0) {
            progressDialog.show();
            PublicGallery.getInstance().initUserPaintingsData(new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                    replaceDataToPages(listViewMy, data);
                    progressDialog.dismiss();
                }

                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {

                }

                @Override
                public void onUserDataChanged(FirebaseUserData data) {

                }
            });
        }
    }

    /**
     * Gives every page that has no adapter its styling, a PublicGalleryListAdapter and a tap
     * handler; pages that already have an adapter are left as they are, so reused normal lists
     * keep their state.
     */
    @SuppressWarnings("unchecked")
    private void setUpPages(ArrayList<View> pages) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The raw cast holds because initializeViews only adds ListViews to pages.
        for (final ListView page : (ArrayList<ListView>) (ArrayList) pages) {
            if (page.getAdapter() == null) {
                page.setLayoutParams(params);
                page.setClipToPadding(false);
                // With clipping to padding off, rows scroll through the 30 dp top and 100 dp
                // bottom padding; the null divider with a 30 dp height leaves blank space between
                // rows.
                page.setPadding(0, PublicGalleryTools.dpToPx(30), 0, PublicGalleryTools.dpToPx(100));
                page.setDivider(null);
                page.setDividerHeight(PublicGalleryTools.dpToPx(30));

                final PublicGalleryListAdapter adapter = new PublicGalleryListAdapter(PublicGalleryActivity.this, callbackManager);

                page.setAdapter(adapter);

                // A tap looks up the item in this page's own adapter and starts the
                // download-or-preview path.
                page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        FirebasePaintingData item = adapter.getItem(position);
                        downloadContent(item);
                    }
                });
            }
        }
    }

    /**
     * Downloads each entry of dataToDownload into the temp directory on a background thread and
     * opens the preview only when all downloads succeeded. The task's String parameters are not
     * read; the work comes from the constructor. A failure stops the loop and leaves the files
     * downloaded before it in place.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        private HashMap<String, String> dataToDownload;
        private ProgressDialog progressDialogDownloader;
        private PublicGalleryData publicGalleryData;

        public DownloadFile(HashMap<String, String> dataToDownload, PublicGalleryData publicGalleryData) {
            this.dataToDownload = dataToDownload;
            this.publicGalleryData = publicGalleryData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One horizontal 0 to 100 dialog serves all files, so its bar starts again from low
            // values for each file.
            progressDialogDownloader = new ProgressDialog(PublicGalleryActivity.this);
            progressDialogDownloader.setMessage("Downloading..");
            progressDialogDownloader.setIndeterminate(false);
            progressDialogDownloader.setMax(100);
            progressDialogDownloader.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialogDownloader.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            for (Map.Entry<String, String> pair : dataToDownload.entrySet()) {
                // Written to the same external-storage path that checkIfLocalDataExist looks at.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + PublicGallery.getInstance().getLocalTempDirectory() + "/" + pair.getValue());
                try {
                    URL url = new URL(pair.getKey());
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    int lenghtOfFile = conection.getContentLength();

                    // download the file into the local temp directory
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(file)) {
                        long total = 0;
                        byte data[] = new byte[1024];

                        // Progress is the bytes read so far as a share of the reported length:
                        // 2048 of 4096 bytes publishes 50.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            publishProgress((int) ((total * 100) / lenghtOfFile));

                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();
                    } catch (Exception e) {
                        // Logged through the libGDX app logger, then rethrown so that the outer
                        // handler deletes the file and ends the task.
                        Gdx.app.error(getClass().getName(), e.getMessage());
                        throw e;
                    }
                } catch (Exception e) {
                    Log.e("Error", e.toString(), e);
                    e.printStackTrace();
                    // A part-written file would count as present on the next tap; the failure is
                    // returned, so no preview opens without its files.
                    file.delete();
                    return e.toString();
                }
            }

            // Null tells onPostExecute that every file arrived.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Receives the percentage published from doInBackground and runs on the UI thread.
            progressDialogDownloader.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            // The dialog is closed before either outcome is handled.
            progressDialogDownloader.dismiss();
            // A failed download (its error text as the result) opens no preview.
            if (error != null) {
                Toast.makeText(PublicGalleryActivity.this, "Error! Try again!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when every file downloaded.
            launchProjectPreview(publicGalleryData);
        }
    }

}
