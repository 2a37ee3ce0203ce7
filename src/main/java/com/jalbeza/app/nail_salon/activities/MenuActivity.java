/*
 * Runs the app's main menu screen. onCreate sizes the buttons as fractions of the screen and wires
 * their clicks: analytics first, then usually adsManager.showInterstitial, whose startAction
 * callback opens the next screen. The public gallery path runs checkPermissions, then
 * onRequestPermissionsResult when a request is needed, then launchPublicGallery. Until a user name
 * is stored, launchPublicGallery opens showUserNameDialog instead, and a successful name check
 * calls launchPublicGallery again. onResume refreshes the no-ads button image and the isPremium
 * flag that the purchase click and the test-device reset button share.
 */
package com.jalbeza.app.nail_salon.activities;

import androidx.core.content.ContextCompat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.gdpr.GdprHelper;
import com.tellato.android.common.tools.CMTools;
import com.tellato.android.event_grabber.EventGrabber;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;
import com.jalbeza.app.nail_salon.InitializeListViewAds;
import com.jalbeza.app.nail_salon.R;
import com.jalbeza.app.nail_salon.helpers.Analytics;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.jalbeza.app.nail_salon.helpers.Tools;
import com.jalbeza.app.nail_salon.listeners.OnRemoteConfigFetch;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * mContext, adsManager, billingManager, isPremium, Current_SKU, mFirebaseAnalytics and
 * fetchRemoteConfig come from BaseActivity; this class reads and writes them but does not declare
 * them.
 */
public class MenuActivity extends BaseActivity {

    /**
     * Two distinct request codes let onRequestPermissionsResult tell apart the storage request
     * made at start-up, which only asks again, and the one made by the public gallery button,
     * which opens the gallery once the permission is granted.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 1773;
    private final int REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE_SHARE_PUBLIC = 1212;

    private Button buttonStart;
    private Button buttonGallery;
    private Button buttonPublicGallery;
    private Button buttonOfferwal;
    private Button buttonRecomApps;
    private Button buttonNoAds;
    /**
     * layoutListView is only repositioned in onCreate, while list_view_box receives the
     * InitializeListViewAds view that reloadCrossPromoList replaces.
     */
    private RelativeLayout layoutListView;
    private RelativeLayout list_view_box;
    /**
     * A single dialog is built in onCreate and reused for every user name check: it is shown
     * before the availability request and dismissed in its callback.
     */
    private ProgressDialog progressDialog;

    /**
     * Filled by ButterKnife.bind in onCreate through MenuActivity_ViewBinding, which assigns the
     * field directly, so it stays null until bind runs and cannot be private.
     */
    @BindView(R.id.buttonSaveRestart)
    Button buttonSaveRestart;

    /**
     * Debug reset that acts only on a test device. After a confirmation, it consumes purchases
     * through billingManager and writes false to the premium flag and to each owned-item flag. On
     * other devices a click does nothing, and onCreate also hides the button there.
     */
    @OnClick(R.id.buttonSaveRestart)
    void buttonSaveRestart(View view) {
        if(CMTools.isCMTestDevice(mContext)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            alertDialogBuilder.setTitle("Do you want to reset all payments?");

            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            billingManager.consumeAllPurchasesDebug();
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.Premium, false);
                            // Reading the flag back right after writing it keeps isPremium in step
                            // with storage, so the next no-ads click starts a purchase again
                            // instead of showing the toast.
                            isPremium = Preferences.getBoolean(MenuActivity.this, Preferences.Keys.Premium, false);
                            // adsManager keeps its own premium state, so it is told about the
                            // reset separately from Preferences.
                            adsManager.savePremium(MenuActivity.this,isPremium);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_no_ads_packets_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_bracelets_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_diamonds_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_textures_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_stickers_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_rings_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_nail_looks_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_tattoos_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_backgrounds_have, false);
                            Preferences.putBoolean(MenuActivity.this, Preferences.Keys.SKU_patterns_have, false);
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);
        // bind has to follow setContentView, because the binding looks buttonSaveRestart up in the
        // window's decor view and would fail to find it before the layout is set.
        ButterKnife.bind(this);

        buttonStart = (Button) findViewById(R.id.buttonStart);
        buttonGallery = (Button) findViewById(R.id.buttonGallery);
        buttonPublicGallery = (Button) findViewById(R.id.buttonPublicGallery);
        buttonOfferwal = (Button) findViewById(R.id.buttonFunnyApps);
        buttonRecomApps = (Button) findViewById(R.id.buttonRecomApps);
        buttonNoAds = (Button) findViewById(R.id.buttonNoAds);
        layoutListView = (RelativeLayout)findViewById(R.id.layoutListView);
        list_view_box = (RelativeLayout)findViewById(R.id.list_view_box);
        // Created once here and kept for the whole activity, so every call to showUserNameDialog
        // shares the same progress dialog.
        progressDialog = new ProgressDialog(MenuActivity.this);

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickStart);
                EventGrabber.getInstance().sendAppEvent("progress_started","start");
                // The click does not start the activity itself; it hands an ActionAdListener to
                // adsManager, and the launcher screen is opened only from startAction.
                adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                    @Override
                    public void startAction() {
                        Intent intent = new Intent(MenuActivity.this,
                                AndroidLauncher.class);
                        // The start button puts 1 in the launcher intent's "type" extra and the
                        // gallery button puts 2; this class uses no other value.
                        intent.putExtra("type",1);
                        MenuActivity.this.startActivity(intent);
                    }
                });
            }
        });

        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickGallery);
                adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                    @Override
                    public void startAction() {
                        Intent intent = new Intent(MenuActivity.this,
                                AndroidLauncher.class);
                        intent.putExtra("type",2);
                        MenuActivity.this.startActivity(intent);
                    }
                });
            }
        });

        buttonPublicGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics and the interstitial are skipped here, because launchPublicGallery
                // logs the click once the permission question is settled.
                checkPermissions();
            }
        });

        buttonOfferwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickFunnyApps);
                Intent intent = new Intent(MenuActivity.this, AdsViewActivity.class);
                MenuActivity.this.startActivity(intent);
            }
        });

        buttonRecomApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickRecommendedApps);
            }
        });

        buttonNoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPremium is refreshed in onResume and by the debug reset; while it is true, the
                // purchase flow is skipped and a toast is shown instead.
                if(!isPremium) {
                    Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickNoAds);
                    // Current_SKU is the same value that onResume switches on to choose the button
                    // image, so the purchase started here matches the offer the button shows.
                    Analytics.logIABClick(MenuActivity.this, Current_SKU);
                    billingManager.initiatePurchaseFlow(Current_SKU, "inapp");
                }
                else {
                    showToastYouHaveThis();
                }
            }
        });

        // The pixel size of the display drives every margin below, so the menu rows keep their
        // share of the screen on any resolution.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Margins are fractions of the screen. On a 1080x2000 display, top is 100 and bottom is
        // 1700, which leaves a full-width band 200 px tall from 5% to 15% of the height.
        params.setMargins((int)(width*0.0),(int)(height*0.05),(int)(width*0.0),(int)(height*0.85));
        buttonStart.setLayoutParams(params);
        //(left, top, right, bottom)
        RelativeLayout.LayoutParams paramsGallery = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A right margin of half the width keeps this button in the left half (540 px on a 1080 px
        // screen) of the 15%-25% band; the public gallery button mirrors it with a left margin of
        // half.
        paramsGallery.setMargins((int)(width*0.0),(int)(height*0.15),(int)(width*0.5),(int)(height*0.75));
        buttonGallery.setLayoutParams(paramsGallery);
        RelativeLayout.LayoutParams paramsPublicGallery = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsPublicGallery.setMargins((int)(width*0.5),(int)(height*0.15),(int)(width*0.0),(int)(height*0.75));
        buttonPublicGallery.setLayoutParams(paramsPublicGallery);
        RelativeLayout.LayoutParams paramsOfferwal = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The same left/right split one row lower, from 25% to 35% of the height: offerwall on the
        // left, no-ads on the right.
        paramsOfferwal.setMargins((int)(width*0.0),(int)(height*0.25),(int)(width*0.5),(int)(height*0.65));
        buttonOfferwal.setLayoutParams(paramsOfferwal);
        RelativeLayout.LayoutParams paramsNoAds = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsNoAds.setMargins((int)(width*0.5),(int)(height*0.25),(int)(width*0.0),(int)(height*0.65));
        buttonNoAds.setLayoutParams(paramsNoAds);
        RelativeLayout.LayoutParams paramsRecomApps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A full-width row from 35% to 45% of the height.
        paramsRecomApps.setMargins((int)(width*0.0),(int)(height*0.35),(int)(width*0.0),(int)(height*0.55));
        buttonRecomApps.setLayoutParams(paramsRecomApps);
        RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With a bottom margin of 0, the list fills everything from 45% of the height down to the
        // bottom edge.
        paramsListView.setMargins((int)(width*0.0),(int)(height*0.45),(int)(width*0.0),(int)(height*0.0));
        layoutListView.setLayoutParams(paramsListView);

        // Runtime permission requests exist only from API 23 on; before that the permission is
        // granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            }
        }

        // Added once per creation. reloadCrossPromoList calls removeAllViews before adding a new
        // one, so a reload does not stack a second list.
        list_view_box.addView(new InitializeListViewAds(this));

        // The reset button is shown only on a test device, matching the check inside its click
        // handler.
        if(CMTools.isCMTestDevice(this)) {
            buttonSaveRestart.setVisibility(View.VISIBLE);
        } else {
            buttonSaveRestart.setVisibility(View.GONE);
        }

        GdprHelper.addGdprIcon(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling super.onBackPressed.
        this.finish();
    }

    @Override
    public void onDestroy() {
        // PublicGallery is told about the exit before the activity is torn down.
        PublicGallery.getInstance().onPublicGalleryExit();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE: {
                // A denial asks again while the system would still show the request; after "never
                // ask again" it would be denied at once, so it is left. An empty result, from an
                // interrupted request, is left alone.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
                            return;
                        }
                    }
                }
            }
            // A grant, an empty result or a denial that is not asked again all end here without
            // reaching default.
            break;
            case REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE_SHARE_PUBLIC: {
                // An empty result, as from an interrupted request, counts as a denial in this case
                // and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchPublicGallery();
                } else {
                    Toast.makeText(MenuActivity.this, "Cannot access Public Gallery without write permission.", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                // Any other request code is passed to the superclass handler.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the fetch reports back, the no-ads button image is chosen from Current_SKU; a value
        // other than these three leaves the current background unchanged.
        fetchRemoteConfig(new OnRemoteConfigFetch() {
            @Override
            public void remoteConfigFetched() {
                switch (Current_SKU) {
                    case "no_ads_5":
                        buttonNoAds.setBackgroundResource(R.drawable.menu_02_no_ads_50);
                        break;
                    case "no_ads_7":
                        buttonNoAds.setBackgroundResource(R.drawable.menu_02_no_ads_30);
                        break;
                    case "no_ads_10":
                        buttonNoAds.setBackgroundResource(R.drawable.menu_02_no_ads);
                        break;
                }
            }
        });
        // Runs with isPremium as it stood before the preference is reread below.
        reloadCrossPromoList();
        EventGrabber.getInstance().resume(this);
        // Reread on every resume, so a purchase or reset made while the screen was away changes
        // the next no-ads click and the next reload.
        isPremium = Preferences.getBoolean(mContext, Preferences.Keys.Premium, false);
    }

    /**
     * Below API 23, or when the permission is already held, the gallery opens at once. Otherwise
     * the answer arrives in onRequestPermissionsResult under the share-public request code.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE_SHARE_PUBLIC);
            }
            else {
                launchPublicGallery();
            }
        }
        else {
            launchPublicGallery();
        }
    }

    /**
     * Checks the network first, then Play Services, then the stored user name, and each failed
     * check ends with a toast. A missing name opens showUserNameDialog, whose success calls this
     * method again, so on first use it runs twice and logs the click each time.
     */
    private void launchPublicGallery() {
        Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickPublicGallery);
        if(CMTools.isNetAvailable(MenuActivity.this)) {
            if(Tools.checkGooglePlayServices(MenuActivity.this)) {
                // The stored user name, read from the preferences named by Preferences.Keys.Prefs,
                // decides between the interstitial followed by the gallery screen and the name
                // dialog.
                if(PublicGalleryTools.getUserName(MenuActivity.this, Preferences.Keys.Prefs) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button_public_gallery");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                        @Override
                        public void startAction() {
                            Intent intent = new Intent(MenuActivity.this,
                                    PublicGalleryActivity.class);
                            MenuActivity.this.startActivity(intent);
                        }
                    });
                }
                else {
                    showUserNameDialog();
                }
            } else {
                Toast.makeText(MenuActivity.this, "Update Google Play Services", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(MenuActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the list view only while isPremium is true; when it is false, the list added in
     * onCreate stays as it is.
     */
    private void reloadCrossPromoList() {
        if(isPremium == true) {
            if(list_view_box != null) {
                list_view_box.removeAllViews();
                list_view_box.addView(new InitializeListViewAds(MenuActivity.this));
            }
        }
    }

    /**
     * Shows the rules layout in a dialog without a title; its only button dismisses it. It is
     * opened from the rules text in showUserNameDialog and appears on top of that dialog.
     */
    private void showRulesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullHeightDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.gallery_rules_dialog,
                (ViewGroup) findViewById(R.id.gallery_rules_root));

        Button userRulesYes = (Button)root.findViewById(R.id.userRulesYes);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(root);

        userRulesYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // requestWindowFeature only takes effect before the dialog window's content is set up, so
        // it has to stay ahead of show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    /**
     * Shows a prompt to get a newer version; its button closes the dialog and opens the app's
     * store page, built from getPackageName. If the view cannot be started, for example when no
     * app can handle it, the error is logged and the tap has no further effect.
     */
    private void showUpdateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullHeightDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.info_dialog,
                (ViewGroup) findViewById(R.id.info_dialog_root));

        Button infoDialogYes = (Button)root.findViewById(R.id.infoDialogYes);
        TextView info_dialog_title = (TextView)root.findViewById(R.id.info_dialog_title);
        TextView info_dialog_message = (TextView)root.findViewById(R.id.info_dialog_message);

        info_dialog_title.setText("Download latest version");
        info_dialog_message.setText("In orderd to use Public Gallery, you need to download " + getResources().getString(R.string.app_name) + " latest version.");
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(root);

        infoDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (Exception e) {
                    Log.e("nail_salon", e.getMessage(), e);
                }
            }
        });
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    /**
     * Asks for a public gallery user name. The user must tick the rules checkbox and pass the
     * local checks before the name's availability is checked remotely, and on success the gallery
     * launch is resumed.
     */
    private void showUserNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this, R.style.FullHeightDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_user_name,
                (ViewGroup) findViewById(R.id.dialog_user_name));

        final EditText userName = (EditText)root.findViewById(R.id.userName);
        final Button userNameCreate = (Button)root.findViewById(R.id.userNameCreate);
        final Button userNameCancel = (Button)root.findViewById(R.id.userNameCancel);
        final CheckBox publicGalleryRulesCheckbox= (CheckBox) root.findViewById(R.id.publicGalleryRulesCheckbox);
        TextView publicGalleryDialogRulesLayoutText = (TextView) root.findViewById(R.id.publicGalleryDialogRulesLayoutText);

        // The checkbox starts from the saved acceptance, so a user who accepted the rules before
        // sees it already ticked.
        boolean prefsRules = Preferences.getBoolean(MenuActivity.this, "prefs-rules", false);
        publicGalleryRulesCheckbox.setChecked(prefsRules);

        //underline text
        publicGalleryDialogRulesLayoutText.setPaintFlags(publicGalleryDialogRulesLayoutText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(root);

        publicGalleryDialogRulesLayoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulesDialog();
            }
        });

        userNameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        userNameCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved before the name is validated, so it is kept even when the
                // name is then rejected.
                if(publicGalleryRulesCheckbox.isChecked()) {
                    Preferences.putBoolean(MenuActivity.this, "prefs-rules", true);
                    String user_name = userName.getText().toString();
                    // The length must be 3 to 10: "ab" (2) and any 11-character name get the toast
                    // below, while "abc" goes on to Tools.notEmpty and Tools.validateUserName.
                    if(Tools.notEmpty(user_name) && user_name.length()>2 && user_name.length()<11 && Tools.validateUserName(user_name)) {
                        progressDialog.setMessage("Checking user name..");
                        progressDialog.show();
                        // The check sends the name together with the Firebase user UID stored in
                        // prefs, and the answer comes back through onUserDataChanged.
                        PublicGallery.getInstance().checkUserNameAvailability(user_name,
                                PublicGalleryTools.getFirebaseUserUID(MenuActivity.this, Preferences.Keys.Prefs), new PublicGalleryCallback() {
                            @Override
                            public void onUserDataChanged(FirebaseUserData fud) {
                                progressDialog.dismiss();
                                // A non-null result is treated as success: the returned name is
                                // saved under "prefs-user-name", the dialog closes and
                                // launchPublicGallery runs again to continue.
                                if(fud != null) {
                                    Preferences.putString(MenuActivity.this, "prefs-user-name", fud.getUserName());
                                    alertDialog.dismiss();
                                    launchPublicGallery();
                                }
                                else {
                                    // The toast is posted through runOnUiThread, so it appears on
                                    // the main thread whatever thread delivers the callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(MenuActivity.this, "User name is not available, try different name", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            // A name check only needs user data, so the painting callbacks are
                            // left empty.
                            @Override
                            public void onPaintingsDataChanged(FirebasePaintingData fpd) {

                            }

                            @Override
                            public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> arrayList) {

                            }
                        });
                    }
                    else {
                        Toast.makeText(MenuActivity.this, "User name between 3 and 10 characters. Letters and digits only, no spaces", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(MenuActivity.this, "You need to accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }
}
