/*
 * Shows a full-screen list of cross-promoted apps for the offerwall location, loaded into a
 * ListView by an asynchronous ad download task, with a button that closes the screen.
 */
package com.jalbeza.app.nail_salon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsTask;
import com.tellato.android.crosspromo.OnCrossClickListener;
import com.tellato.android.crosspromo.domain.LinkedAd;
import com.jalbeza.app.nail_salon.R;

public class AdsViewActivity extends BaseActivity {

    private ListView listViewFreeApps;

    private Button buttonCloseAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_view);

        listViewFreeApps = findViewById(R.id.listViewFreeAppsActivity);

        buttonCloseAds = findViewById(R.id.buttonExit);
        buttonCloseAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The task fills listViewFreeApps directly, rendering each entry with item_ad_dark; it is
        // created after the list view is looked up, because it needs the view as its target.
        final DownloadAdsTask downloadAdsTask = new DownloadAdsTask(listViewFreeApps, this, AdLocations.offerwall,
                null, R.layout.item_ad_dark);
        downloadAdsTask.setOnCrossClickListener(new OnCrossClickListener() {
            @Override
            public void onItemClick(LinkedAd ad) {
            }
        });
        // Starts the download; the activity does nothing more with the task after this call.
        downloadAdsTask.execute();
    }
}
