/*
 * Runs the app's main screen: a toolbar with a notification badge, a navigation drawer whose
 * entries come from a server call, and a content frame that drawer picks swap between fragments or
 * other activities. At startup it fetches the menu, sends any locally stored location punches,
 * decides from a saved date whether to check the app version, and loads notification counts. A
 * broadcast receiver fetches the counts again on request. It also connects a Google Play services
 * client that checks location settings, asks for location updates and registers geofences from
 * stored data once that data exists. Network work runs in AsyncTask inner classes, whose
 * onPostExecute hands results back to activity methods on the main thread.
 */
package com.lanlarel.amprolite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.lanlarel.amprolite.activitys.BaseActivity;
import com.lanlarel.amprolite.activitys.HomeLocationActivity;
import com.lanlarel.amprolite.activitys.LoginPageActivity;
import com.lanlarel.amprolite.activitys.NotificationActivity;
import com.lanlarel.amprolite.activitys.ProfileActivity;
import com.lanlarel.amprolite.adapters.DrawerMenuAdapter;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.fragments.HomeFragment;
import com.lanlarel.amprolite.fragments.SettingsFragment;
import com.lanlarel.amprolite.models.DrawerMenuObjects;
import com.lanlarel.amprolite.models.NotificationsObjects;
import com.lanlarel.amprolite.utils.GeoFencingListener;
import com.lanlarel.amprolite.utils.LocationRepository;
import com.lanlarel.amprolite.utils.LocationTrackingObject;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.lanlarel.amprolite.utils.UtilsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the GoogleApiClient callbacks so that onConnected can start location and geofence
 * monitoring once the client built in displayLocationSettingsRequest connects.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult to
     * recognise the location settings dialog's outcome.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1001;
    /**
     * Window in milliseconds in which a second back press exits the activity.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Time of the last back press that reached the exit check, compared against TIME_DELAY in
     * onBackPressed.
     */
    private static long back_pressed;
    /**
     * Action the receiver from registerBroadCast listens for; senders must also put isUpdate=true
     * for a refresh to happen.
     */
    public static final String BROADCAST_ACTION = "BROADCAST_ACTION";
    private GoogleApiClient mGoogleApiclient;

    /**
     * Notification entries with a non-zero TotalCount from the last successful parse;
     * notificationUpdate clears it before each refill.
     */
    ArrayList<NotificationsObjects> resultsNoti = new ArrayList<>();
    /**
     * True while the settings page is shown, so that back returns to the first drawer item instead
     * of starting the exit check.
     */
    private static boolean isBackHome = false;
    BroadcastReceiver br = null;
    IntentFilter intFilt;
    ImageButton btn_notification;
    public ImageButton btn_Refresh, btn_profile;
    public TextView toolbar_title, toolbar_subtitle;
    public TextView tvNotificationCount;
    Fragment fragment = null;
    RecyclerView rvNavDrawer;
    DrawerMenuAdapter drawerMenuAdapter;
    /**
     * Keeps registerReceiver to a single call across resumes, and lets onDestroy unregister only a
     * receiver that was registered.
     */
    boolean isBrRegister = false;
    /**
     * Drawer items filled by createJSON and shared with the adapter; adapter positions are shifted
     * by one because position 0 is the header and results.size()+1 is the footer.
     */
    ArrayList<DrawerMenuObjects> results = new ArrayList<>();
    View headerView, footerView;
    Toolbar toolbar;
    CircleImageView ivHeaderProfile;
    RelativeLayout rlHeaderProfile;
    TextView tvHeaderName, tvHeaderEmail;
    TextView tvFooterVersion, tvFooterWebsiteLink;
    public Menu menu;
    /**
     * Today's date in dd-MMM-yyyy, set by checkVersion and written to save_date by CheckAppVersion
     * after a usable response.
     */
    String formattedDate;

    @Override
    public void initClass() {
        initToolbar();

    }

    @Override
    protected void initViews() {
        initDrawerMenu();
        initRecyclerView();
        registerBroadCast();
        openNotification();
        setNotification();

        // Builds the GoogleApiClient that onConnected, initGeoFencing and onDestroy rely on.
        displayLocationSettingsRequest();

        setOnClickListener(R.id.fab_share);
        Log.d(TAG, "Notification ID : " + PreferencesUtils.getNotificationTokan());

    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initAPI() {
        initAPISideMenu();
        checkVersion();
        initAPI(false);

    }

    private void initAPISideMenu() {
        // The progress dialog is dismissed in GetDrawerMenu.onPostExecute; when offline an error
        // alert is shown and the drawer stays empty.
        if(isInternetConnected()) {
            showProgressDialog();
            new GetDrawerMenu().execute();

        } else {
            alertInternetError(true);
        }
    }

    private void initDrawerMenu() {
        FloatingActionButton fabNavDrawer = findViewById(R.id.fabNavDrawer);
        // The drawer's share button closes the drawer first, so the share UI does not open behind
        // it.
        fabNavDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeNavigation();
                shareAPK();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's toggle icon; the overridden callbacks hide the soft
        // keyboard each time the drawer settles open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideSoftKeyboard();
            }

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                hideSoftKeyboard();
            }
        };
        drawer.addDrawerListener(toggle);
        // Makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
    }

    private void openNotification() {
        Intent queryIntent = getIntent();
        if(queryIntent != null) {
            // An activity started with the OpenNotification extra set to true triggers a
            // notification fetch without a progress dialog.
            if (queryIntent.getBooleanExtra("OpenNotification", false)) {
                initAPI(false);
            }
        }
    }

    private void initRecyclerView() {
        // Header and footer are inflated without a parent and given to the adapter, which shows
        // them around the menu items.
        headerView = View.inflate(this, R.layout.nav_header_main, null);
        footerView = View.inflate(this, R.layout.nav_footer_main, null);
        rvNavDrawer = findRecyclerView(R.id.rvNavDrawer);
        // The adapter keeps a reference to the results list, so createJSON only needs to add
        // entries and call notifyDataSetChanged.
        drawerMenuAdapter = new DrawerMenuAdapter(getApplicationContext(), results, headerView, footerView);
        rvNavDrawer.setAdapter(drawerMenuAdapter);

        // Header Binding
        ivHeaderProfile = headerView.findViewById(R.id.ivHeaderProfile);
        tvHeaderName = headerView.findViewById(R.id.tvHeaderName);
        tvHeaderEmail = headerView.findViewById(R.id.tvHeaderEmail);
        rlHeaderProfile = headerView.findViewById(R.id.rlHeaderProfile);
        rlHeaderProfile.setOnClickListener(this);

        // Footer Binding
        tvFooterVersion = footerView.findViewById(R.id.tvFooterVersion);
        tvFooterWebsiteLink = footerView.findViewById(R.id.tvFooterWebsiteLink);
        // This is the same version literal that CheckAppVersion compares against the server's
        // version.
        tvFooterVersion.setText(String.format("App Version %s", "1.2.4"));
        tvFooterWebsiteLink.setText(getString(R.string.app_websitelink));
        // The activity itself is the click listener; onClick dispatches on the view id.
        tvFooterWebsiteLink.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // notificationUpdate and drawerMenuSelect use these toolbar views without null checks, so
        // they depend on this block having run.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            btn_notification = toolbar.findViewById(R.id.btn_notification);
            btn_Refresh = toolbar.findViewById(R.id.btn_Refresh);
            btn_profile = toolbar.findViewById(R.id.btn_profile);
            toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            toolbar_subtitle = toolbar.findViewById(R.id.toolbar_subtitle);
            toolbar_subtitle.setVisibility(View.VISIBLE);
            tvNotificationCount = toolbar.findViewById(R.id.tvNotificationCount);
            btn_notification.setOnClickListener(this);
            btn_profile.setOnClickListener(this);
            // The subtitle shows the stored org_id, or nothing when it has not been saved.
            toolbar_subtitle.setText(PreferencesUtils.read("org_id", ""));
        }
    }

    public void initAPI(boolean showProgress) {
        // Unlike initAPISideMenu, this does nothing when offline and shows no alert; with
        // showProgress true, the dialog is dismissed in GetNotifications.onPostExecute.
        if(isInternetConnected()) {
            if (showProgress)
                showProgressDialog();
            new GetNotifications().execute();

        }
    }

    @Override
    public void onBackPressed() {
        // Back has three stages: an open drawer is closed; when isBackHome is set, the first menu
        // item is selected again; otherwise a double press within TIME_DELAY exits.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (isBackHome) {
                // Uses item 0 as the home page and rebuilds the list so the highlight moves to it.
                drawerMenuSelect(0);
                DrawerMenuAdapter.selected_item = 0;
                rvNavDrawer.getAdapter().notifyDataSetChanged();
                isBackHome = false;
                fragment = null;

            } else {
                // A press at 10000 ms sets back_pressed; a second press at 11500 exits because
                // 12000 > 11500, but at 12500 only the toast shows again.
                if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else
                    Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
                // Updated on every press in this branch, so the window is always measured from the
                // most recent press.
                back_pressed = System.currentTimeMillis();
            }
        }
    }

    private void checkVersion(){
        // Submit locally stored location punches, if any
        String trackedString = PreferencesUtils.read("key_tracestore", "");
        if(!trackedString.equals("")) {
            new SubmitStorePunching().execute(trackedString);
        }

        Calendar c = Calendar.getInstance();
        // Locale.US fixes the month abbreviations, so the saved and current dates use the same
        // text format when compared.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        formattedDate = df.format(c.getTime());


        // With no saved date, today is stored and the version check runs at once.
        if(PreferencesUtils.read("save_date", "").equals("")) {
            PreferencesUtils.write("save_date", formattedDate);
            checkVersionUpdate();

        } else {

            String savedDate = PreferencesUtils.read("save_date", "");
            // Otherwise the check runs only when UtilsManager.compareDate returns true for today
            // and the saved date.
            if(UtilsManager.compareDate(formattedDate, savedDate, "dd-MMM-yyyy")) {
                checkVersionUpdate();
            }
        }

    }

    private void checkVersionUpdate(){
        // When offline the version check is skipped and an alert is shown instead.
        if(isInternetConnected()) {
            new CheckAppVersion().execute();

        } else {
            alertInternetError(false);
        }
    }

    private void setNotification() {
        // Shows the badge from the cached response of the last fetch before the network result
        // arrives; notificationUpdate writes that cache.
        String notification = PreferencesUtils.read("user_notification", "");
        if (!TextUtils.isEmpty(notification))
            notificationUpdate(notification);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On API 21 and above, checkMockLocationOn runs only after the check with code 101 passes,
        // and otherwise the permission is requested; older versions run the check directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
            if (utilsManager.checkPermission(101))
            {
                checkMockLocationOn();
            }
            else
            {
                utilsManager.requestPermission(101);
            }

        } else {
            checkMockLocationOn();
        }

        // Registered once and kept while paused, so updates sent from screens above still reach
        // the badge; onDestroy unregisters it.
        if (!isBrRegister) {
            isBrRegister = true;
            registerReceiver(br, intFilt);
        }

        // The listener is set again on every resume. Position 0 is the header and results.size()+1
        // is the footer, and any other position maps to results.get(position-1); with 5 items,
        // position 3 opens results.get(2) and position 6 is the footer.
        drawerMenuAdapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Position 0 is the header view
                if (position == 0) {

                } else if (position == (results.size()+ 1)) {
                    System.out.println("Message");

                } else {
                    // Header entries do nothing when clicked; createJSON only creates entries with
                    // isHeader false.
                    if (!results.get(position-1).isHeader()) {
                        // Only the home and settings ids move the highlight, because the other ids
                        // open an activity or a dialog and leave the current fragment in place.
                        if (results.get(position-1).getPageId().equals("1491") ||
                                results.get(position-1).getPageId().equals("1495")) {
                            DrawerMenuAdapter.selected_item = position-1;
                            rvNavDrawer.getAdapter().notifyDataSetChanged();
                            Log.d(TAG, "Click event : " + (position-1) + "Page ID : " + results.get(position-1).getPageId());
                            fragment = null;
                        }

                        drawerMenuSelect(position-1);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, View v) {
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Refreshed on every resume so that name, id and picture changes made on other screens
        // appear when the user returns.
        tvHeaderName.setText(PreferencesUtils.read("user_name", ""));
        tvHeaderEmail.setText(PreferencesUtils.read("user_id", ""));
        if (!PreferencesUtils.read("user_pic", "").equals("")) {
            UtilsManager.loadImage(this, ivHeaderProfile, PreferencesUtils.read("user_pic", ""));
        }

    }

    private void registerBroadCast() {
        intFilt = new IntentFilter(BROADCAST_ACTION);
        // onReceive fetches notifications again only when the intent carries isUpdate=true and the
        // device is online; otherwise the broadcast is ignored.
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getBooleanExtra("isUpdate", false)) {

                    if (utilsManager.isInternetConnected()) {
                        new GetNotifications().execute();
                        Log.d(TAG, "Notification Update");
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        hideAlertDialogConn();
        super.onDestroy();
        // Unregisters only if onResume registered the receiver, then disconnects the location
        // client if it was built.
        if (br != null && isBrRegister)
            unregisterReceiver(br);
        if (mGoogleApiclient != null)
            mGoogleApiclient.disconnect();

    }

    private void drawerMenuSelect(int postion) {
        Log.d(TAG, "Drawer Menu Id : " + postion);
        // The page id must be a numeric string; Integer.parseInt throws on anything else. Ids
        // without a case below open nothing, but the drawer still closes.
        int page_id = Integer.parseInt(results.get(postion).getPageId());

        Bundle mbundle = new Bundle();
        Fragment fragment = null;
        Intent intent = null;
        switch (page_id) {

            case 1491:
                isBackHome = false;
                fragment = new HomeFragment();
                break;
            case 1492:
                intent = new Intent(this, NotificationActivity.class);
                break;

            case 1493:
                intent = new Intent(this, HomeLocationActivity.class);
                break;

            case 1495:
                // Marks that back should return to the home page while settings is shown.
                isBackHome = true;
                fragment = new SettingsFragment();
                break;

            case 1496:
                // Logout only shows the confirmation dialog; no screen opens here.
                logOutConfirmation();
                break;
        }


        if (fragment != null) {
            fragment.setArguments(mbundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The page named Home shows the app name in the toolbar instead of its page name.
            if (results.get(postion).getPageName().equals("Home")) {
                toolbar_title.setText(getString(R.string.app_name));
                toolbar_title.setVisibility(View.VISIBLE);
            } else
                toolbar_title.setText(results.get(postion).getPageName());

            // The four animations cover entering and exiting, plus the reverse pair used when the
            // back stack pops.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.container_frame, fragment);

            // Lets the replacement commit even after the activity state is saved, for example from
            // the Runnable posted in createJSON; such a commit can be lost if the state is
            // restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (intent != null) {
            // The started activity receives the drawer entry's name as its title.
            intent.putExtra("title", results.get(postion).getPageName());
            startActivity(intent);
        }

        closeNavigation();
    }

    private void closeNavigation() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // btn_profile has no action; every click closes the drawer before any intent is started.
        switch (v.getId()) {
            case R.id.btn_profile:
                break;

            case R.id.btn_notification:
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("title", "Notifications");
                break;

            case R.id.rlHeaderProfile:
                intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("title", "Profile");
                break;

            case R.id.tvFooterWebsiteLink:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + getString(R.string.app_websitelink)));
                break;

            case R.id.fab_share:
                shareAPK();
                break;

        }
        closeNavigation();
        if (intent != null)
            startActivity(intent);

    }

    public void notificationUpdate(String data) {
        try {
            // The raw response is cached before parsing, so setNotification parses the same text
            // again on the next launch.
            PreferencesUtils.write("user_notification", data);
            JSONObject json = new JSONObject(data);
            boolean response = json.getBoolean("IsSuccess");
            String message = json.getString("Message");
            if (response) {
                resultsNoti.clear();
                JSONArray jsonArray = json.getJSONArray("Data");
                int count = 0;
                // The badge sums TotalCount only over entries whose type matches Notifications,
                // ignoring case; counts 5 and 120 give 125, which is above 99 and shows string_99.
                // TotalCount must be an integer string, because a NumberFormatException from
                // parseInt is not caught here.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject notificationJson = jsonArray.getJSONObject(i);
                    int Id = notificationJson.getInt("Id");
                    String TotalCount = notificationJson.getString("TotalCount");
                    String NotificationType = notificationJson.getString("NotificationType");

                    NotificationsObjects page = new NotificationsObjects(Id, TotalCount, NotificationType);
                    // Entries with a count of "0" are left out of resultsNoti but still parsed.
                    if (!TotalCount.equals("0"))
                        resultsNoti.add(page);
                    if (NotificationType.equalsIgnoreCase("Notifications"))
                        count = count + Integer.parseInt(TotalCount);

                }
                if (count >99) {
                    tvNotificationCount.setText(R.string.string_99);
                } else {
                    tvNotificationCount.setText(String.valueOf(count));
                }

            } else
                showToast(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void confirmDialog(String title, String msg, boolean isComplisery, String newUpdateURL) {
        // The dialog cannot be cancelled. When isComplisery is true, the cancel button is hidden
        // and the download button does not dismiss it, so the dialog stays on screen after the
        // browser opens.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.layout_versioncheck, null);

        alertDialog.setView(dialogView);
        AlertDialog alertDialogPrint = alertDialog.create();
        alertDialogPrint.setCancelable(false);
        if (alertDialogPrint.getWindow() != null)
            alertDialogPrint.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvAlertTitle = dialogView.findViewById(R.id.tvAlertTitle);
        // An empty title leaves the layout's default title in place.
        if (!title.equals(""))
            tvAlertTitle.setText(title);
        TextView tvAlertMessage = dialogView.findViewById(R.id.tvAlertMessage);
        tvAlertMessage.setText(msg);
        LinearLayout llAlertCancel = dialogView.findViewById(R.id.llAlertCancel);
        if (isComplisery)
            llAlertCancel.setVisibility(View.GONE);
        else
            llAlertCancel.setVisibility(View.VISIBLE);

        llAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogPrint.dismiss();
            }
        });

        Button btnDownloadApp = dialogView.findViewById(R.id.btnDownloadApp);
        btnDownloadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isComplisery)
                    alertDialogPrint.dismiss();

                Uri uri = Uri.parse(newUpdateURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }

        });

        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is skipped then.
        if (!isFinishing()) {
            alertDialogPrint.show();
        }
    }

    public void logOutConfirmation() {
        // Reuses the version-check layout, relabelling the confirm button; confirming dismisses
        // the dialog and starts LogOut when online.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.layout_versioncheck, null);

        alertDialog.setView(dialogView);
        AlertDialog alertDialogPrint = alertDialog.create();
        alertDialogPrint.setCancelable(false);
        if (alertDialogPrint.getWindow() != null)
            alertDialogPrint.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvAlertTitle = dialogView.findViewById(R.id.tvAlertTitle);
        tvAlertTitle.setText(R.string.string_confirmation);
        TextView tvAlertMessage = dialogView.findViewById(R.id.tvAlertMessage);
        tvAlertMessage.setText(R.string.string_confirm_message);
        LinearLayout llAlertCancel = dialogView.findViewById(R.id.llAlertCancel);
        llAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogPrint.dismiss();
            }
        });

        Button btnDownloadApp = dialogView.findViewById(R.id.btnDownloadApp);
        btnDownloadApp.setText(R.string.string_yes);
        btnDownloadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogPrint.dismiss();
                if (isInternetConnected()) {
                    showProgressDialog();
                    new LogOut().execute();

                } else {
                    alertInternetError(false);
                }
            }

        });

        if (!isFinishing()) {
            alertDialogPrint.show();
        }
    }

    @Override
    public void displayLocationSettingsRequest() {
        // connect() is asynchronous; onConnected starts monitoring once the client is ready, while
        // the settings check below goes through the same client.
        mGoogleApiclient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        mGoogleApiclient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for high-accuracy updates every 10 seconds, and at most one every 5 seconds.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow keeps the system dialog from offering a never-ask option.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiclient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED causes an action: it shows the system dialog, whose
                // outcome arrives in onActivityResult with REQUEST_CHECK_SETTINGS; the other
                // statuses are ignored.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().

                            status.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);

                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declines the settings dialog, an alert asks them to enable GPS; accepting
        // needs no action.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        break;
                    case Activity.RESULT_CANCELED:
                        utilsManager.showSettingsAlert("GPS is not enabled. Please enable GPS Location then continue.");
                        break;
                }
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Location updates and geofences need a connected client, so they start only from this
        // callback.
        startlocationmonitor();

    }

    @Override
    public void onConnectionSuspended(int i) {

        Log.d(TAG, "Suspended connectoins to API");

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "Failed to connect to GoogleAPiclient-" + connectionResult.getErrorMessage());
    }

    private void startlocationmonitor() {
        Log.d(TAG, "startlocationmonitor called");
        // The listener only logs positions. Without location permission the request throws a
        // SecurityException, which is logged, and callAddingGeofence is then skipped.
        try {

            LocationRequest locationRequest = LocationRequest.create().setInterval(10000).setFastestInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    Log.d(TAG, "LocationTrackingObject Updates Lat/Long :" + location.getLatitude() + " " + location.getLongitude());
                }
            };
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiclient, locationRequest, locationListener);

            callAddingGeofence();

        } catch (SecurityException e) {
            Log.d(TAG, "Security exception - " + e.getMessage());
        }
    }

    private void callAddingGeofence() {
        // Empty data is retried every 3 seconds until it appears. When data exists but
        // key_geofenceenable is false, nothing is registered and no retry is scheduled.
        String geofenceData = PreferencesUtils.read("key_geofence_location","");

        boolean isGeofenced = PreferencesUtils.read("key_geofenceenable",false);

        if(!geofenceData.equalsIgnoreCase("")){
            if(isGeofenced){
                initGeoFencing(geofenceData);
            }
        } else {

            // Retry until geofence data is available
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callAddingGeofence();
                }
            }, 3000);

        }


    }

    /**
     * Each array entry needs SalesChannelId, Lat, Lng and Radius strings. Entries with an empty
     * coordinate or radius are skipped, as are entries whose id equals the previous entry's id;
     * with ids A, A, B, A, the fences A, B, A are added. Radius is parsed as an integer in metres.
     */
    private void initGeoFencing(String data) {
        Log.d(TAG, "startgeofencingmonitor called");
        Log.d(TAG, "Data : " + data);
        List<Geofence> geoFenceList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            String preSChannelId = "";
            for(int k=0;k<jsonArray.length();k++){
                JSONObject jsonObject = jsonArray.getJSONObject(k);
                String SalesChannelId = jsonObject.getString("SalesChannelId");
                String Lat = jsonObject.getString("Lat");
                String Lng = jsonObject.getString("Lng");
                String Radius = jsonObject.getString("Radius");

                if(!preSChannelId.equalsIgnoreCase(SalesChannelId) && !Lat.equalsIgnoreCase("") &&
                        !Lng.equalsIgnoreCase("") && !Radius.equalsIgnoreCase("")) {

                    geoFenceList.add(new Geofence.Builder()
                            .setRequestId(SalesChannelId)
                            .setCircularRegion(Double.parseDouble(Lat), Double.parseDouble(Lng), Integer.parseInt(Radius))
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                            .build());
                }

                // Updated even for skipped entries, so a duplicate check always compares against
                // the entry just before.
                preSChannelId = SalesChannelId;
            }

            // The enter|exit initial triggers make fences the device is already in report a
            // transition as soon as they are added.
            GeofencingRequest geofenceRequest = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT)
                    .addGeofences(geoFenceList)
                    .build();

            Intent intent = new Intent(this, GeoFencingListener.class);
            // FLAG_UPDATE_CURRENT with request code 0 and the same intent reuses a single
            // PendingIntent for GeoFencingListener across registrations.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // When the client is not connected, nothing is registered and no retry follows; parse
            // errors fall into the generic catch below.
            if (!mGoogleApiclient.isConnected()) {
                Log.d(TAG, "google api client is not connected");

            } else {
                LocationServices.GeofencingApi.addGeofences(mGoogleApiclient, geofenceRequest, pendingIntent)
                        .setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                if (status.isSuccess()) {
                                    Log.d(TAG, "Sucessfully added geofence ");
                                } else {
                                    Log.d(TAG, "Failed to add geofence + _" + status.getStatus());
                                }

                            }
                        });
            }

        } catch (SecurityException e) {
            Log.d(TAG, "Security exception - " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entries are appended to results without clearing it first. When there are at least two
     * items, selecting item 0 is posted to the main looper so the adapter update finishes first;
     * with fewer items no page opens.
     */
    private void createJSON(String data) {
        Log.d(TAG, data);
        try {

            JSONObject jsonObject = new JSONObject(data);

            boolean isSuccess = jsonObject.getBoolean("IsSuccess");
            String message = jsonObject.getString("Message");

            if (isSuccess) {
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject pageJson = jsonArray.getJSONObject(i);
                    String PageId = pageJson.getString("PageId");
                    String PageName = pageJson.getString("PageName");
                    String SmallIcon = pageJson.getString("SmallIcon");

                    DrawerMenuObjects page = new DrawerMenuObjects(false, PageId, PageName, SmallIcon);
                    results.add(page);


                }
                drawerMenuAdapter.notifyDataSetChanged();

                if (results.size() >= 2) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            drawerMenuSelect(0);
                        }
                    });
                }

            } else {
                Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetDrawerMenu extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(MainActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = servicesApi.logedoutAndGetManu("MobileAppCommon/GetSideBarMenu");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                createJSON(result.toString());

            } else
                alertConnectionError(false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LogOut extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(MainActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... Req) {
            try {
                result = servicesApi.logedoutAndGetManu("MobileAppCommon/CaptureLoggedOut");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {

                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (isSuccess) {
                        // An empty key_geofence_location makes callAddingGeofence wait and retry
                        // instead of registering old fences.
                        PreferencesUtils.write("key_geofence_location","");
                        PreferencesUtils.logOut();
                        utilsManager.cancelAlarm();
                        Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else
                alertConnectionError(false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SubmitStorePunching extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(MainActivity.this);
        JSONObject result = null;
        List<LocationTrackingObject> trackData = null;
        LocationRepository locationRepository = new LocationRepository(MainActivity.this);

        @Override
        protected String doInBackground(String... strings) {

            try {
                trackData = locationRepository.getLocationAll();
                JSONArray jsonArray = new JSONArray();
                for (LocationTrackingObject punch : trackData) {
                    JSONObject punchJson = new JSONObject();
                    punchJson.put("PunchDate", punch.getCurDate());
                    punchJson.put("Lat", punch.getLat());
                    punchJson.put("Long", punch.getLng());
                    punchJson.put("IsAuto", punch.getIsAuto());
                    punchJson.put("Address", punch.getAddress());
                    punchJson.put("IsStored", punch.getIsStored());
                    punchJson.put("StoredAt", punch.getStoredAt());
                    punchJson.put("GeoFence", punch.getGeofence());
                    punchJson.put("SalesChannelId", punch.getSalesChannelId());
                    punchJson.put("BatteryStatus", punch.getBatLevel());
                    jsonArray.put(punchJson);
                }
                result = servicesApi.submitPuncheAutoStored(jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            if (result != null) {
                Log.d(TAG, result.toString());
                try {

                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (isSuccess) {
                        // Clear the database
                        locationRepository.clearLocationData();
                        // Clearing the marker stops checkVersion from starting another submission
                        // on the next launch.
                        PreferencesUtils.write("key_tracestore","");
                        Log.d(TAG, "LocationTrackingObject Updated Successfully");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CheckAppVersion extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(MainActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = servicesApi.checkAppVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            dissmissProgressDialog();

            if (result != null) {
                Log.d(TAG, result.toString());

                try {
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (isSuccess) {
                        JSONArray jsonArray = result.getJSONArray("Data");
                        if (jsonArray.length() > 0) {
                            JSONObject versionJson = jsonArray.getJSONObject(0);
                            String Version = versionJson.getString("Version");
                            String NewAppURL = versionJson.getString("NewAppURL");
                            boolean IsCritical = versionJson.getBoolean("IsCritical");
                            String Features = versionJson.getString("Features");

                            if(!Version.equals("1.2.4")){
                                confirmDialog("Alert!!","Dear " + PreferencesUtils.read("user_name","") +",\n" +
                                        "You are using older version of Mobile App, please download latest version." + Html.fromHtml(Features),IsCritical,NewAppURL);
                            }

                            // save_date is updated only when Data has at least one entry, so an
                            // empty list leaves the stored date unchanged.
                            PreferencesUtils.write("save_date", formattedDate);
                        }

                    } else {
                        showToast(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else
                showToast("Internet does not working...");        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetNotifications extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(MainActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... res) {
            try {
                result = servicesApi.getNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                notificationUpdate(result.toString());

            } else
                showToast("Internet is not working...");

        }
    }

}
