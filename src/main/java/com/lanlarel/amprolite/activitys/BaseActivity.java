/*
 * Gives every screen one set of helpers, so a subclass only supplies a layout and three setup
 * hooks. The helpers cover view lookups and setters by id, image loading with a fallback picture,
 * progress, confirm and error dialogs, date and time pickers, intents for navigation, dialing,
 * mail and sharing, a tab strip bound to a pager, and location tracking with mock-location
 * detection. They share state through fields: utilsManager, the latitude and longitude that the
 * location listener keeps current, the pager and tab strip set up by initTabLyout, and tracked
 * dialogs, two of which onDestroy closes. Helpers that take no view argument look ids up in the
 * content view, so they only work after setContentView, which onCreate calls before the hooks.
 */
package com.lanlarel.amprolite.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MockAppAdapter;
import com.lanlarel.amprolite.fragments.TabLeaveAdapter;
import com.lanlarel.amprolite.models.AppList;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.lanlarel.amprolite.utils.UtilsManager;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of every screen. onCreate runs getResourceId, setContentView, then initClass, initViews and
 * initAPI, with utilsManager already created.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Resolved at run time from the concrete subclass, so log lines carry the screen's own class
     * name rather than this base class.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Built in onCreate after the layout is set and before initClass, so the hooks can use it but
     * field initialisers cannot.
     */
    protected UtilsManager utilsManager;
    protected GPSTracker gpsTracker;
    /**
     * Written only by locationListener; both stay 0.0 until the first fix arrives.
     */
    protected double latitude, longitude;

    /**
     * Kept so they can be closed later: progressDialog by dissmissProgressDialog,
     * alertDialogConnection by hideAlertDialogConn, and alertDialogMock is checked so a second
     * mock-apps dialog is not opened over the first.
     */
    protected AlertDialog progressDialog, alertDialogConnection, alertDialogMock;
    /**
     * Set by initTabLyout and used by setTab and the tab listener; they stay null on screens that
     * never call initTabLyout.
     */
    ViewPager vpLeave;
    TabLayout tab_layout;

    /**
     * One listener instance is registered with each enabled provider and removed in
     * stopServicesFroLocation; only position changes matter here, so the status callbacks are left
     * empty.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Layout resource passed to setContentView before any hook runs.
     */
    protected abstract int getResourceId();

    /**
     * The hooks run in the order declared, once per onCreate.
     */
    protected abstract void initClass();

    protected abstract void initViews();

    protected abstract void initAPI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId());
        utilsManager = new UtilsManager(this);
        initClass();
        initViews();
        initAPI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button and closes this screen unless
        // onBackPressed is overridden.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes any tracked dialog that is still showing, so it does not outlive the window it
        // belongs to.
        dissmissProgressDialog();
        hideAlertDialogConn();
        super.onDestroy();
    }

    /**
     * Empty default: setOnClickListener registers this activity, so subclasses override this to
     * handle those clicks.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Extras of the launching intent; null when the screen was started without any.
     */
    protected Bundle initBundle() {
        return getIntent().getExtras();
    }

    /**
     * Adds an up arrow to the toolbar; the layout must contain R.id.toolbar.
     */
    public void initDefaultToolBar(String title) {
        initCustomToolBar(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void initCustomToolBar(String title) {
        // getSupportActionBar returns the toolbar only after this call, so the title is set
        // second.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
    }

    protected void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void setStatusBarColor() {
        Window window = getWindow();
        // Without this flag the window does not draw the status bar background, and the colour set
        // next would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * The return type is inferred from the assignment, so callers need no cast.
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Vertical list; fixed size tells the list that adapter changes never alter its own
     * dimensions.
     */
    protected RecyclerView findRecyclerView(int id) {
        RecyclerView rv = findViewById(id);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setItemAnimator(new DefaultItemAnimator());
        return rv;
    }

    /**
     * Same setup as findRecyclerView, but laid out left to right and not reversed.
     */
    protected RecyclerView findRecyclerViewHorizental(int id) {
        RecyclerView rv = findViewById(id);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        return rv;
    }

    protected void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    protected void setText(int id, String text, View view) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    protected void setEditText(int id, String text) {
        ((EditText) findViewById(id)).setText(text);
    }

    protected void setTextOnEditText(int id, String text) {
        ((EditText) findViewById(id)).setText(text);
    }

    /**
     * Trimmed, so input made only of spaces comes back empty; getTextFromTV does not trim.
     */
    protected String getEditText(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    protected String getEditText(int id, View view) {
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }

    protected String getTextFromTV(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    protected void setEditTextEmpty(int... ids) {
        for (int id : ids) {
            ((EditText) findViewById(id)).setText("");
        }
    }

    /**
     * Focusing the field makes its error message show at once.
     */
    protected void setError(int id, String error) {
        EditText et = findViewById(id);
        et.setError(error);
        et.requestFocus();
    }

    /**
     * Routes clicks from each listed id to this activity's onClick.
     */
    protected void setOnClickListener(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden views take no room in the layout.
     */
    protected void hideVisibility(int... ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    protected void showVisibility(int... ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    protected void setImage(int id, int drawable) {
        ((ImageView) findViewById(id)).setImageResource(drawable);
    }

    /**
     * Shows the fallback picture while loading and again if the download fails.
     */
    protected void setImage(int id, String url) {
        Picasso.get().load(url)
                .error(R.drawable.icon_image_notavailable)
                .placeholder(R.drawable.icon_image_notavailable)
                .into((ImageView) findViewById(id));
    }

    /**
     * fit() scales the image to the ImageView's measured size; a null uri leaves the view as it
     * is.
     */
    protected void setImage(int id, Uri uri) {
        if (uri != null) {
            Picasso.get().load(uri).fit().placeholder(R.drawable.icon_image_notavailable).error(R.drawable.icon_image_notavailable).into((ImageView) findViewById(id));
        }
    }

    protected void setImage(int id, String url, View view) {
        Picasso.get().load(url)
                .error(R.drawable.icon_image_notavailable)
                .placeholder(R.drawable.icon_image_notavailable)
                .into((ImageView) view.findViewById(id));
    }

    /**
     * Builds the address from ServicesApi.string_imageLoad plus the file name, so a.jpg loads
     * string_imageLoad + a.jpg; null, empty or the literal text null skip loading.
     */
    protected void loadImageWithoutUrl(int id, String fileName) {
        if (fileName != null && !fileName.equals("") && !fileName.equals("null")) {
            Picasso.get().load(ServicesApi.string_imageLoad + fileName).fit()
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into((ImageView) findViewById(id));
        }
    }

    protected void setArrowOnEditText(int... ids) {
        for (int id : ids) {
            Drawable icon = getResources().getDrawable(R.drawable.icon_right_arrow1);
            // setCompoundDrawables draws nothing without bounds, so each icon gets a 30 by 30
            // pixel box before it is placed at the field's right end.
            icon.setBounds(0, 0, 30, 30);
            ((EditText) findViewById(id)).setCompoundDrawables(null, null, icon, null);
        }
    }

    /**
     * Removes every compound drawable from the listed fields, including the arrow set above.
     */
    protected void setArrowRemoveOnEditText(int... ids) {
        for (int id : ids) {
            ((EditText) findViewById(id)).setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Loads the icon font from assets for each listed view, so its text is drawn with that font.
     */
    protected void setAwsomeFontIcon(int... ids) {
        for (int id : ids) {
            ((TextView) findViewById(id)).setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        }
    }

    protected void setButtonBackground(int id, int drawable) {
        findViewById(id).setBackgroundResource(drawable);
    }

    /**
     * Sets both flags, so a disabled view neither looks active nor reacts to taps.
     */
    protected void setButtonDisableEnable(int id, boolean enable) {
        View view = findViewById(id);
        view.setEnabled(enable);
        view.setClickable(enable);
    }

    protected void setTextBackgroundDrawer(int id, int drawable) {
        findViewById(id).setBackgroundResource(drawable);
    }

    /**
     * color is a colour resource id, not a colour value.
     */
    protected void setTextColor(int id, int color) {
        ((TextView) findViewById(id)).setTextColor(ContextCompat.getColor(this, color));
    }

    /**
     * id must name a CoordinatorLayout; setting the bar's gravity to TOP shows it at the top of
     * that layout instead of the bottom.
     */
    protected void setSnackbarCoordinate(int id, String message) {
        Snackbar snackbar = Snackbar.make((CoordinatorLayout) findViewById(id), message, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        snackbar.show();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reuses the dialog while one is showing, so repeated calls keep a single spinner; it is not
     * cancelable, so only dissmissProgressDialog closes it.
     */
    protected void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    protected void dissmissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void hideProgressDialog() {
        dissmissProgressDialog();
    }

    /**
     * Keeps the returned dialog so hideAlertDialogConn and onDestroy can close it;
     * alertInternetError below keeps nothing.
     */
    protected void alertConnectionError(boolean isFinish) {
        alertDialogConnection = utilsManager.alertConnectionError(isFinish);
    }

    protected void hideAlertDialogConn() {
        if (alertDialogConnection != null && alertDialogConnection.isShowing()) {
            alertDialogConnection.dismiss();
        }
    }

    protected void alertInternetError(boolean isFinish) {
        utilsManager.alertInternetError(isFinish);
    }

    /**
     * Not cancelable: only its button closes it, and with isFinish the screen closes too. An empty
     * title keeps the layout's own title text.
     */
    public void confirmDialog(String title, String message, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_for_confirmation, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        TextView tvAlertTitle = view.findViewById(R.id.tvAlertTitle);
        // title must not be null, since equals is called on it.
        if (!title.equals("")) {
            tvAlertTitle.setText(title);
        }
        TextView tvAlertMessage = view.findViewById(R.id.tvAlertMessage);
        tvAlertMessage.setText(message);

        Button btnAlertCancel = view.findViewById(R.id.btnAlertCancel);
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (isFinish) {
                    finish();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * getActiveNetworkInfo is null when no network is active, and that counts as offline.
     */
    protected boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    protected boolean validateString(String value) {
        return value != null && !value.equals("");
    }

    /**
     * Also rejects the literal text null, so a field sent as that string counts as missing, unlike
     * validateString.
     */
    protected boolean validStringValue(String value) {
        return value != null && !value.equals("") && !value.equals("null");
    }

    /**
     * mobile must not be null. After the length check, the pattern allows an optional +91 with a
     * dash or space, an optional 0 and an optional 91, then ten digits starting with 7, 8 or 9.
     * For example, 9876543210 and +91-9876543210 pass, but 6876543210 fails.
     */
    protected boolean validateMobile(String mobile) {
        if (mobile.length() < 10) {
            return false;
        }
        return mobile.matches("^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$");
    }

    /**
     * Only acts when a view has focus, since the keyboard is closed through that view's window
     * token.
     */
    protected void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Gives day, short month name and four-digit year joined by hyphens; Locale.US keeps the month
     * name English on any device.
     */
    protected String getCurrentDate() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * Formats the current moment with the given pattern in the device's default locale, so month
     * names follow the device language.
     */
    protected String getMillsToDateFormat(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * Reads d/M/yyyy and returns dd-MMM-yyyy; null when parsing fails.
     */
    public String convertDateFormat(String inputDate) {
        String convert = null;
        try {
            // Any exception, including one from a null input, is caught here and leaves convert
            // null.
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(inputDate);
            convert = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convert;
    }

    /**
     * Both date helpers pass the view and flags to utilsManager.showDateAlert unchanged.
     */
    protected void showDateAlert(int id, boolean isFormat, boolean setMaxDate, boolean setMinDate, String minDate) {
        utilsManager.showDateAlert(findViewById(id), isFormat, setMaxDate, setMinDate, minDate);
    }

    protected void showDateAlertTextView(int id, boolean isFormat, boolean setMaxDate, boolean setMinDate, String minDate) {
        utilsManager.showDateAlert(findViewById(id), isFormat, setMaxDate, setMinDate, minDate);
    }

    /**
     * Writes the picked time as HH:mm.
     */
    protected void showTimeAlert(int id) {
        final EditText etSetTime = findViewById(id);
        // The picker opens at the current hour and minute, in 24-hour mode.
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-padded with Locale.US digits, so hour 9 and minute 5 give 09:05.
                etSetTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    protected String getSelectedRadioButton(int id) {
        RadioGroup radioGroup = findViewById(id);
        // With nothing checked the id is -1, no view matches, and the method returns an empty
        // string.
        RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioButton != null && radioButton.isChecked()) {
            return radioButton.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer, so the user still places the call and no call
     * permission is needed.
     */
    protected void employeeCall(String number) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * The mailto scheme opens an email app with the address already filled in.
     */
    protected void employeeEmail(String email) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * Shares ServicesApi.APPLICATION_URL as plain text, with the app name as subject, through the
     * system chooser.
     */
    protected void shareAPK() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, ServicesApi.APPLICATION_URL);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The body is three lines (title, description, link), and the title also fills the subject.
     */
    protected void shareData(String title, String description, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + link);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * A null bundle starts the target with no extras.
     */
    protected void startNextActivity(Bundle bundle, Class<? extends Activity> target) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startNextActivityForResult(Bundle bundle, Class<? extends Activity> target, int requestCode) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the task, so the target becomes its only screen
     * and back cannot return here.
     */
    protected void startNextActivityAndClearBackStack(Class<? extends Activity> target) {
        Intent intent = new Intent(this, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Opens url in a custom browser tab over this screen.
     */
    protected void startActivityChromeCustomTab(String url) {
        new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url));
    }

    /**
     * titles and fragments must have the same length and order; every page is kept alive.
     */
    protected void initTabLyout(int tabLayoutId, int viewPagerId, List<String> titles, ArrayList<Fragment> fragments, boolean isFixed) {
        tab_layout = findViewById(tabLayoutId);
        // Tabs are added in the order of titles, which must match the order of the fragments the
        // adapter pages through.
        for (String s : titles) {
            tab_layout.addTab(tab_layout.newTab().setText(s));
        }
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        vpLeave = findViewById(viewPagerId);
        vpLeave.setAdapter(new TabLeaveAdapter(getSupportFragmentManager(), fragments));
        // Swiping the pager moves the tab selection, and the tab listener below does the reverse,
        // so the two stay in step.
        vpLeave.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        vpLeave.setOffscreenPageLimit(fragments.size());
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpLeave.setCurrentItem(tab.getPosition());
                // Every tab event also closes the keyboard, so it does not stay over the next
                // page.
                hideSoftKeyboard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                hideSoftKeyboard();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                hideSoftKeyboard();
            }
        });
    }

    /**
     * Requires initTabLyout to have run first; position is the zero-based page index.
     */
    protected void setTab(int position) {
        vpLeave.setCurrentItem(position);
    }

    /**
     * Keeps latitude/longitude at the latest fix from the enabled GPS and network providers. Does
     * nothing until the location permission is granted; callers start it again on result 101.
     */
    protected void startServiceForLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // Asks for at least 5000 ms between updates and 0 m minimum distance, so updates
                // are limited by time alone.
                locationManager.requestLocationUpdates(provider, 5000, 0, locationListener);
                // The last known fix sets latitude and longitude at once. Network is tried first
                // and GPS second, so when both have a fix the GPS one is kept.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    locationListener.onLocationChanged(location);
                }
            }
        }
    }

    /**
     * Removes the shared listener from every provider it was registered with; call it when the
     * screen no longer needs fixes.
     */
    protected void stopServicesFroLocation() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    /**
     * True when mock locations are allowed or the last fix came from a mock provider; the user is
     * then shown the installed apps that can mock location.
     */
    protected boolean checkMockLocationOn() {
        // The secure setting reads 1 when mock locations are allowed.
        boolean isMock = "1".equals(Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
        // Last fixes are checked only when the setting is off and the permission is held; one mock
        // fix from any enabled provider is enough.
        if (!isMock && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && location.isFromMockProvider()) {
                    isMock = true;
                }
            }
        }
        if (isMock) {
            showMockAppsDialog();
        }
        return isMock;
    }

    /**
     * Returns early while the dialog is already up, so repeated checks show it only once.
     */
    private void showMockAppsDialog() {
        if (alertDialogMock != null && alertDialogMock.isShowing()) {
            return;
        }
        PackageManager packageManager = getPackageManager();
        List<AppList> apps = new ArrayList<>();
        // Keeps each installed package that requests the mock location permission, with its label,
        // its package name and an android.resource uri pointing at its icon.
        for (PackageInfo info : packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            if (info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains("android.permission.ACCESS_MOCK_LOCATION")) {
                apps.add(new AppList(info.applicationInfo.loadLabel(packageManager).toString(), info.packageName,
                        "android.resource://" + info.packageName + "/" + info.applicationInfo.icon));
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_mock_app_list, null);
        builder.setView(view);
        alertDialogMock = builder.create();
        // Not cancelable, so only the OK button closes it; the list is empty when no such app is
        // installed.
        alertDialogMock.setCancelable(false);

        RecyclerView rvMockApps = view.findViewById(R.id.rvMockApps);
        rvMockApps.setLayoutManager(new LinearLayoutManager(this));
        rvMockApps.setAdapter(new MockAppAdapter(this, apps));

        view.findViewById(R.id.btnMockAppsOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogMock.dismiss();
            }
        });

        alertDialogMock.show();
    }

    /**
     * Delegates to the static helper in UtilsManager, passing this activity.
     */
    public void displayLocationSettingsRequest() {
        UtilsManager.displayLocationSettingsRequest(this);
    }
}
