/*
 * Stand-in for the maker's cross-promotion library (com.tellato.android.crosspromo.DownloadAdsTask):
 * it asks the ad service for the promo list of a location and fills the ListView with one row
 * (itemLayoutRes, its text in android.R.id.text1) per promoted app. No ad service is rebuilt here,
 * so the list stays empty. A tap opens the app's store link and tells the listener.
 */
package com.tellato.android.crosspromo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellato.android.common.tools.CMLog;
import com.tellato.android.crosspromo.domain.LinkedAd;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdsTask extends AsyncTask<Void, Void, List<LinkedAd>> {

    private final ListView listView;
    private final Activity activity;
    private final AdLocations location;
    private final View loadingView;
    private final int itemLayoutRes;
    private OnCrossClickListener listener;

    /** loadingView, if given, is hidden once the list is filled. */
    public DownloadAdsTask(ListView listView, Activity activity, AdLocations location, View loadingView, int itemLayoutRes) {
        this.listView = listView;
        this.activity = activity;
        this.location = location;
        this.loadingView = loadingView;
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setOnCrossClickListener(OnCrossClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<LinkedAd> doInBackground(Void... voids) {
        CMLog.d("DownloadAdsTask", "No promo service: no apps for " + location);
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(final List<LinkedAd> ads) {
        listView.setAdapter(new ArrayAdapter<>(activity, itemLayoutRes, android.R.id.text1, ads));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkedAd ad = ads.get(position);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
                if (listener != null) {
                    listener.onItemClick(ad);
                }
            }
        });
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
