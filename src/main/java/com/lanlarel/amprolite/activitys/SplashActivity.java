/*
 * Shows a splash layout for a set delay, then routes the user onward. After the delay a Handler
 * runs the location-permission check, then the mock-location check, then startIntent. startIntent
 * sends a logged-out user to WelcomeActivity and checks a logged-in user's token in the
 * CheckSession background task. A valid token leads to MainActivity or ChangePasswordActivity,
 * while a rejected one logs the user out and reruns startIntent. The permission callback re-enters
 * the same chain, so every path to the next screen passes through checkMockLocation.
 */
package com.lanlarel.amprolite.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the checks begin; initViews lowers it to 2000 for a logged-in
     * user.
     */
    private static int SPLASH_TIME_OUT = 3000;

    GPSTracker gpsTracker;
    Handler handler;

    @Override
    protected int getResourceId() {
        Fabric.with(this, new Crashlytics());
        hideStatusBar();
        return R.layout.activity_splash;
    }

    @Override
    protected void initClass() {
        gpsTracker = new GPSTracker(this);
    }

    @Override
    protected void initViews() {
        // Read before splashMethod runs so the shorter delay applies to the post below.
        if (PreferencesUtils.read("check_login", false))
            SPLASH_TIME_OUT = 2000;

        splashMethod();

    }

    private void splashMethod() {
        handler = new Handler();
        // The Runnable stays queued on handler, so onDestroy can drop it if the activity closes
        // before the delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissionLocation();
            }
        }, SPLASH_TIME_OUT);
    }

    private void checkPermissionLocation() {
        // Permission 101 is checked only on Lollipop and above. A failed check requests it, and
        // the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (utilsManager.checkPermission(101))
                checkMockLocation();
            else
                utilsManager.requestPermission(101);
        } else {
            checkMockLocation();
        }
    }

    private void checkMockLocation() {
        // When checkMockLocationOn returns true the chain stops here and no next screen opens.
        if (checkMockLocationOn())
            return;
        startIntent();
    }

    private void startIntent() {
        boolean isLogin = PreferencesUtils.read("check_login", false);
        Intent intent = null;
        // For a logged-in user intent stays null, so this activity is not finished here;
        // CheckSession or the internet alert decides what happens next.
        if (isLogin) {
            if (isInternetConnected())
                new CheckSession().execute();
            else
                alertInternetError(true);

        } else if (!isLogin)
            intent = new Intent(SplashActivity.this, WelcomeActivity.class);

        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initAPI() {

    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed check so it cannot run after the activity is destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        hideAlertDialogConn();
        super.onDestroy();
    }

    private void checkAlarmRunning() {
        // Background location updates are started only when no alarm is running, using the saved
        // key_istrace flag.
        if (!utilsManager.isAlarmAllreadyRunning()) {
            boolean isLocTracking = PreferencesUtils.read("key_istrace", false);
            utilsManager.updateLocationBackground(isLocTracking);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                // An empty grantResults counts as a denial. If the user chose not to be asked
                // again, neither branch runs and the splash stays on screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkMockLocation();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Asked again only while the system still shows the prompt; after "never ask
                    // again" a new request is refused at once.
                    checkPermissionLocation();
                }
                return;
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CheckSession extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(SplashActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception leaves result null, which onPostExecute reports as a connection
                // error.
                result = servicesApi.getAllRequest("Event/ValidateTokenId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    // A missing IsSuccess or Message key throws JSONException, which is only
                    // printed, so the user stays on the splash.
                    boolean IsSuccess = result.getBoolean("IsSuccess");
                    String Message = result.getString("Message");
                    Intent intent = null;
                    if (IsSuccess) {
                        checkAlarmRunning(); // Check is alarm running
                        // The saved isPasswordChangeRequired flag picks ChangePasswordActivity,
                        // with LocationList set, over MainActivity.
                        boolean isPasswordChangeRequired = PreferencesUtils.read("isPasswordChangeRequired", false);
                        if (!isPasswordChangeRequired)
                            intent = new Intent(SplashActivity.this, MainActivity.class);
                        else
                            intent = new Intent(SplashActivity.this, ChangePasswordActivity.class).putExtra("LocationList", true);
                    } else {
                        showToast(Message);
                        utilsManager.cancelAlarm();
                        PreferencesUtils.logOut();
                        // After logOut, startIntent reads check_login from preferences again to
                        // pick the next screen.
                        startIntent();
                    }

                    if (intent != null) {
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(true);
            }
        }
    }


}
