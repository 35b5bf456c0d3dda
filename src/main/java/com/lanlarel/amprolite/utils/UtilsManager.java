/*
 * Holds UI, permission, network, image, date, geocoding and alarm helpers. Instance methods take
 * system services, dialogs and resources from the Activity given to the constructor. Static
 * methods take a Context or plain values and share no mutable state. The location alarm is
 * identified by one PendingIntent for LocationAlarmReceiver, so updateLocationBackground,
 * cancelAlarm and isAlarmAllreadyRunning all act on the same alarm. Images are loaded through
 * Picasso with the server prefixes from ServicesApi, and setIntentData turns home-tile ids into
 * screens.
 */
package com.lanlarel.amprolite.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.AddNewUserActivity;
import com.lanlarel.amprolite.activitys.AddTouchPointsActivity;
import com.lanlarel.amprolite.activitys.BoaredAndDeboardActivity;
import com.lanlarel.amprolite.activitys.CaptureVisitActivity;
import com.lanlarel.amprolite.activitys.ChannelPunchListActivity;
import com.lanlarel.amprolite.activitys.CreateSalesChannelActivity;
import com.lanlarel.amprolite.activitys.DefaultWebActivity;
import com.lanlarel.amprolite.activitys.EmployeeAddressActivity;
import com.lanlarel.amprolite.activitys.LeaveAvaivalityActivity;
import com.lanlarel.amprolite.activitys.RouteActivity;
import com.lanlarel.amprolite.activitys.RouteOfListActivity;
import com.lanlarel.amprolite.activitys.SalesChannelListActivity;
import com.lanlarel.amprolite.activitys.SaveRouteActivity;
import com.lanlarel.amprolite.activitys.TodayPunchActivity;
import com.lanlarel.amprolite.activitys.TodayPunchNewActivity;
import com.lanlarel.amprolite.activitys.TouchPointsActivity;
import com.lanlarel.amprolite.activitys.TrackingOnMapActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by activities, fragments and adapters. Instance methods act on the Activity given
 * to the constructor; static ones take what they need.
 */
public class UtilsManager {

    /**
     * Log tag used by displayLocationSettingsRequest.
     */
    private static final String TAG = "UtilsManager";

    /**
     * Most instance methods read system services, resources or dialogs from this Activity, so an
     * instance is tied to that Activity's lifetime.
     */
    Activity activity;

    public UtilsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 101 location, 103 gallery, 104 and 106 camera, 105 contacts, 109 phone state.
     */
    private String[] getPermissions(int requestCode) {
        switch (requestCode) {
            case 101:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case 103:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 104:
            case 106:
                // Codes 104 and 106 ask for the same pair, so a caller can tell the two flows
                // apart in onRequestPermissionsResult by code alone.
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 105:
                return new String[]{Manifest.permission.READ_CONTACTS};
            case 109:
                return new String[]{Manifest.permission.READ_PHONE_STATE};
        }
        // An unknown code yields an empty array, so checkPermission returns true and
        // requestPermission asks for nothing.
        return new String[0];
    }

    /**
     * True only when every permission for the code is granted; one missing permission gives false.
     * For 101, fine and coarse location must both be granted.
     */
    public boolean checkPermission(int requestCode) {
        for (String permission : getPermissions(requestCode)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer comes back to the activity's onRequestPermissionsResult with the same code.
     */
    public void requestPermission(int requestCode) {
        ActivityCompat.requestPermissions(activity, getPermissions(requestCode), requestCode);
    }

    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all; otherwise isConnected tells whether
        // that network can carry data right now.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The type name of the active network, e.g. "WIFI" or "MOBILE", or "" when there is none.
        return networkInfo != null ? networkInfo.getTypeName() : "";
    }

    /**
     * Returns the dialog so the caller can dismiss it later. alertInternetError shows the same
     * kind of dialog but discards it.
     */
    public AlertDialog alertConnectionError(boolean isFinish) {
        return alert("Network/Connecttion error", "This server is taking too long to respond OR something is wrong with your internet connection. Please try again later.", isFinish);
    }

    public void alertInternetError(boolean isFinish) {
        alert("Internet issue", "You have not connect with your internet, check your internet connection then try again.", isFinish);
    }

    /**
     * Both error alerts use the confirmation layout, and only its cancel button gets a listener
     * here. With isFinish, that button also finishes the activity after closing the dialog.
     */
    private AlertDialog alert(String title, String message, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_for_confirmation, null);
        builder.setView(view);
        // The dialog is created before the listener is set, so the click handler can refer to it
        // and dismiss it.
        final AlertDialog alertDialog = builder.create();

        ((TextView) view.findViewById(R.id.tvAlertTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvAlertMessage)).setText(message);
        view.findViewById(R.id.btnAlertCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (isFinish) {
                    activity.finish();
                }
            }
        });

        alertDialog.show();
        return alertDialog;
    }

    /**
     * Leads to the location settings screen.
     */
    public void showSettingsAlert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location source screen with startActivity, so no result comes
                // back to the activity.
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    public void setSnackbarCoordinate(String message, CoordinatorLayout coordinatorLayout) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        // The Snackbar is made on a CoordinatorLayout, so its view's params can be cast to
        // CoordinatorLayout.LayoutParams. TOP gravity then shows it at the top instead of the
        // bottom.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        snackbar.show();
    }

    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public boolean isSupportCamera() {
        // FEATURE_CAMERA reports a camera facing away from the screen.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public String convertImageToBaseString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG at quality 100, then Base64 with DEFAULT flags, which breaks the output into lines
        // of 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Images wider than 500 px are scaled down to 500 px wide, keeping the aspect ratio.
     */
    public String resizeBase64Image(String base64Image) {
        byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A 1000 x 800 image becomes 500 x 400, since 800 * 500 / 1000 = 400. Integer division
        // truncates: 1001 x 333 gives 166. Narrower images are not scaled but are still re-encoded
        // as JPEG.
        if (bitmap.getWidth() > 500) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 500, bitmap.getHeight() * 500 / bitmap.getWidth(), true);
        }
        return convertImageToBaseString(bitmap);
    }

    public String removeFirstChar(String value) {
        // Drops exactly one leading character, e.g. "#abc" gives "abc". An empty string throws
        // StringIndexOutOfBoundsException.
        return value.substring(1);
    }

    public boolean validateAadharNumber(String aadharNumber) {
        // Accepts exactly twelve digits with a first digit from 2 to 9. "234567890123" passes;
        // "123456789012" and any 11-digit string fail.
        return aadharNumber.matches("^[2-9][0-9]{11}$");
    }

    public void setArrowOnEditText(EditText editText) {
        Drawable icon = activity.getResources().getDrawable(R.drawable.icon_right_arrow1);
        // setCompoundDrawables draws with the drawable's own bounds, so a 30 x 30 px box is set
        // first. With empty bounds the icon would not show.
        icon.setBounds(0, 0, 30, 30);
        editText.setCompoundDrawables(null, null, icon, null);
    }

    public void setAwsomeFontIcon(TextView... textViews) {
        for (TextView textView : textViews) {
            // A new Typeface is created from the asset for each view passed in.
            textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf"));
        }
    }

    /**
     * minDate is empty or dd-MMM-yyyy in English; empty opens the picker on today. With
     * setMinDate the earliest day is today, or minDate's day. isFormat writes dd-MMM-yyyy,
     * otherwise d/M/yyyy.
     */
    public void showDateAlert(final TextView etSetDate, final boolean isFormat, boolean setMaxDate, boolean setMinDate, String minDate) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        if (!minDate.equals("")) {
            try {
                // A minDate that does not parse is only logged. The picker then opens on today and
                // date stays null, which matters for setMinDate below.
                date = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(minDate);
                calendar.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from 0, so day 5 of month index 2 becomes "5/3/" plus the
                // year.
                String pickDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                if (isFormat) {
                    // convertDateFormat parses d/M/yyyy with the dd/MM/yyyy pattern, which also
                    // accepts single digits, and gives "05-Mar-" plus the year for that example.
                    etSetDate.setText(convertDateFormat(pickDate));
                } else {
                    etSetDate.setText(pickDate);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (setMaxDate) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        if (setMinDate) {
            if (date == null) {
                // The minimum is one second before now, so today itself stays selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            } else {
                // The parsed minDate is midnight at the start of its day, so that whole day stays
                // selectable.
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }
        datePickerDialog.show();
    }

    /**
     * Returns null when the text does not parse; setText(null) then leaves the field empty.
     */
    private String convertDateFormat(String inputDate) {
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(inputDate);
            // Locale.US gives English month abbreviations, the same form that showDateAlert's
            // Locale.ENGLISH parser reads from minDate.
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the uploaded server image fileName full screen; a tap closes it.
     */
    public void zoomImageWithUrl(String fileName) {
        // A full-screen theme without a title bar lets the image fill the display. Tapping the
        // ImageView itself closes the dialog.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        // fileName is appended to ServicesApi.string_imageLoad. The same drawable is shown while
        // loading and on failure.
        Picasso.get().load(ServicesApi.string_imageLoad + fileName)
                .error(R.drawable.icon_image_notavailable)
                .placeholder(R.drawable.icon_image_notavailable)
                .into(imageView);
        dialog.show();
    }

    /**
     * A circle of the given colour, twice textSize across, with text centred in white: a numbered
     * map marker.
     */
    public Bitmap makeBitmap(Context context, String text, int color, int textSize) {
        // textSize 20 gives a 40 x 40 bitmap with a circle of radius 20 that touches all four
        // edges.
        int size = textSize * 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their half-sum centres the text
        // vertically. With ascent -18 and descent 5, the baseline sits 6.5 px below the middle.
        canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }

    /**
     * Reverse geocoded address, or "lat, lng" when none is found, since the punch sends it.
     */
    public String getAddressFromLatadnLong(double latitude, double longitude) {
        // Same lookup as the static version, with the held Activity as the Context.
        return getAddressFromLatitudeLongitude(activity, latitude, longitude);
    }

    /**
     * Reverse geocoded address, or "lat, lng" when none is found, since callers show it.
     */
    public static String getAddressFromLatitudeLongitude(Context context, double latitude, double longitude) {
        String address = getAddress(context, latitude, longitude);
        // The fallback joins the two doubles as text, e.g. "1.5, 2.25".
        return address.equals("") ? latitude + ", " + longitude : address;
    }

    private static String getAddress(Context context, double latitude, double longitude) {
        try {
            // Asks for at most one result. The call blocks the calling thread, and an IOException,
            // for example with no network, ends in "" and so in the coordinate fallback.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder builder = new StringBuilder();
                // getMaxAddressLineIndex is the last index, not a count, so the loop uses <=. It
                // is -1 when the address has no lines, which leaves the builder empty.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) {
                        builder.append(", ");
                    }
                    builder.append(address.getAddressLine(i));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Schedules (true) or cancels (false) the repeating alarm that stores the position through
     * LocationAlarmReceiver, every key_timeinterval minutes (15 when not set).
     */
    public void updateLocationBackground(boolean enable) {
        if (enable) {
            // key_timeinterval holds minutes as text. A value that is not an integer makes
            // parseInt throw NumberFormatException.
            String minutes = PreferencesUtils.read("key_timeinterval", "");
            if (minutes.equals("")) {
                minutes = "15";
            }
            // The default 15 gives 15 * 60 * 1000 = 900000 ms. The 1000L makes the final
            // multiplication long.
            long interval = Integer.parseInt(minutes) * 60 * 1000L;
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // The first alarm fires now and later ones repeat at the interval; the system may
            // batch repeating alarms, so the times are approximate. Because the same PendingIntent
            // is reused, a second call replaces the earlier alarm instead of adding another.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval,
                    getAlarmIntent(PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            cancelAlarm();
        }
    }

    public void cancelAlarm() {
        // The PendingIntent must match the scheduled one, with the same receiver and request code
        // 0, for AlarmManager.cancel to find it. Cancelling the PendingIntent as well makes
        // isAlarmAllreadyRunning return false afterwards.
        PendingIntent pendingIntent = getAlarmIntent(PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public boolean isAlarmAllreadyRunning() {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent. So this tests whether
        // the PendingIntent still exists, not whether the alarm is scheduled.
        return getAlarmIntent(PendingIntent.FLAG_NO_CREATE) != null;
    }

    private PendingIntent getAlarmIntent(int flags) {
        Intent intent = new Intent(activity, LocationAlarmReceiver.class);
        // The receiver class, request code 0 and an Intent without extras together identify the
        // alarm. A different request code or Intent data would create a separate PendingIntent.
        return PendingIntent.getBroadcast(activity, 0, intent, flags);
    }

    /**
     * True when today is a later day than savedDate.
     */
    public static boolean compareDate(String today, String savedDate, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            // Strictly later, so equal dates give false. Text that does not parse also gives
            // false.
            return sdf.parse(today).after(sdf.parse(savedDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when toDate is on or after fromDate.
     */
    public static boolean compareTwoDate(String fromDate, String toDate, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            // Text that does not parse gives false, the same answer as toDate before fromDate.
            return !sdf.parse(toDate).before(sdf.parse(fromDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Day-of-week name, such as "Monday", or "" when the date does not parse.
     */
    public static String getDayFromdate(String date, String format) {
        try {
            Date day = new SimpleDateFormat(format, Locale.US).parse(date);
            // EEEE with Locale.US gives the full English day name.
            return new SimpleDateFormat("EEEE", Locale.US).format(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Distance in kilometres.
     */
    public static double getDistanceFromLatLng(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        // distanceBetween writes metres into results[0]; dividing by 1000 gives kilometres, e.g.
        // 2500 m gives 2.5.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0] / 1000;
    }

    public static Spanned fromHtml(String html) {
        // On N and later, FROM_HTML_MODE_LEGACY is the explicit form of the one-argument call used
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static void hideVisibility(Context context, View... views) {
        for (View view : views) {
            // GONE also removes each view from the layout, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    public static void showVisibility(Context context, View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A value with a scheme (http://, android.resource://) is loaded as given; any other value is
     * a server path and gets the server address in front.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        // A relative server path such as "uploads/a.jpg" has no scheme and gets the prefix. A
        // value that has a scheme, such as https, is left unchanged.
        if (Uri.parse(url).getScheme() == null) {
            url = ServicesApi.string_localUrlImageLoad + url;
        }
        Picasso.get().load(url)
                .error(R.drawable.icon_image_notavailable)
                .placeholder(R.drawable.icon_image_notavailable)
                .into(imageView);
    }

    /**
     * fileName is an uploaded file name; null, "" and "null" are skipped.
     */
    public static void loadImageWithoutUrl(Context context, ImageView imageView, String fileName) {
        if (fileName != null && !fileName.equals("") && !fileName.equals("null")) {
            // fit() scales the image to the ImageView's measured size, so Picasso waits until the
            // view has been laid out.
            Picasso.get().load(ServicesApi.string_imageLoad + fileName).fit()
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into(imageView);
        }
    }

    /**
     * Copies every element except the one at position into a new array and leaves the input
     * unchanged. [a, b, c] with position 1 gives [a, c]; an out-of-range position gives a full
     * copy.
     */
    public static JSONArray removeObjectFromJSONArray(JSONArray jsonArray, int position) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (i != position) {
                result.put(jsonArray.opt(i));
            }
        }
        return result;
    }

    public static void setFontAwsomeIcon(Context context, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));
        }
    }

    public static boolean validStringValue(String value) {
        // null, "" and the literal text "null" all count as no value.
        return value != null && !value.equals("") && !value.equals("null");
    }

    /**
     * Home-tile router: opens the screen of pageId with the tile name as "title". Page ids:
     * 1511 today's punch, 1512 punch in at a channel, 1513 my timeline, 1521 route plans,
     * 1522 create route plan, 1523 capture visit, 1524 touch points, 1525 add touch point,
     * 1526 route plans' visitors, 1531 team attendance, 1532 add user, 1534 team address book
     * (reset password), 1535 board / de-board, 1585 channels near me, 1586 create channel,
     * 1587 punch history, 1592 all channels, 1593 channels pending review. Any other id is a
     * server web page (DefaultWebActivity).
     */
    public static void setIntentData(String pageId, String pageName, Context context) {
        Intent intent;
        // Every branch assigns intent, so the title extra and startActivity below run for any id.
        switch (pageId) {
            case "1521":
                intent = new Intent(context, RouteActivity.class);
                break;
            case "1522":
                intent = new Intent(context, SaveRouteActivity.class);
                break;
            case "1511":
                intent = new Intent(context, TodayPunchActivity.class);
                break;
            case "1512":
                intent = new Intent(context, TodayPunchNewActivity.class);
                break;
            case "1531":
                intent = new Intent(context, LeaveAvaivalityActivity.class);
                break;
            case "1585":
            // Both ids open the same activity; the pageId extra is the only difference between
            // them.
            case "1592":
                intent = new Intent(context, SalesChannelListActivity.class);
                intent.putExtra("pageId", pageId);
                intent.putExtra("is_loadmore_data", true);
                break;
            case "1593":
                // Same activity as 1585 and 1592, but with isPending instead of is_loadmore_data.
                intent = new Intent(context, SalesChannelListActivity.class);
                intent.putExtra("pageId", pageId);
                intent.putExtra("isPending", true);
                break;
            case "1532":
                intent = new Intent(context, AddNewUserActivity.class);
                break;
            case "1535":
                intent = new Intent(context, BoaredAndDeboardActivity.class);
                break;
            case "1587":
                intent = new Intent(context, ChannelPunchListActivity.class);
                break;
            case "1586":
                intent = new Intent(context, CreateSalesChannelActivity.class);
                break;
            case "1525":
                intent = new Intent(context, AddTouchPointsActivity.class);
                // user_id is stored as text and parsed here, with "0" when it is absent. A
                // non-numeric value throws NumberFormatException.
                intent.putExtra("user_id", Integer.parseInt(PreferencesUtils.read("user_id", "0")));
                break;
            case "1524":
                intent = new Intent(context, TouchPointsActivity.class);
                break;
            case "1526":
                intent = new Intent(context, RouteOfListActivity.class);
                break;
            case "1513":
                intent = new Intent(context, TrackingOnMapActivity.class);
                // The timeline opens with type Timeline and empty EmployeeId and Date extras.
                intent.putExtra("Type", "Timeline");
                intent.putExtra("EmployeeId", "");
                intent.putExtra("Date", "");
                break;
            case "1534":
                intent = new Intent(context, EmployeeAddressActivity.class);
                break;
            case "1523":
                intent = new Intent(context, CaptureVisitActivity.class);
                intent.putExtra("journeyPlanId", "0");
                break;
            default:
                intent = new Intent(context, DefaultWebActivity.class);
                intent.putExtra("pageId", pageId);
                break;
        }
        intent.putExtra("title", pageName);
        // No FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an Activity for startActivity
        // to work.
        context.startActivity(intent);
    }

    /**
     * Asks for high-accuracy location settings; the settings screen answers the activity's
     * onActivityResult with request code 1.
     */
    public static void displayLocationSettingsRequest(final Activity activity) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API).build();
        // connect returns at once, and the answer to the settings check arrives later in the
        // callback.
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // High accuracy at a 10 s interval with a 5 s fastest interval. The check tests whether
        // the current settings can serve these.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow removes the "Never" choice from the system dialog.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // The settings already fit the request, so nothing is done.
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog that turns location on. If the IntentSender
                            // cannot be started, the failure is only logged.
                            status.startResolutionForResult(activity, 1);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // No dialog can change the settings in this case, so it is left without
                        // action.
                        break;
                }
            }
        });
    }
}
