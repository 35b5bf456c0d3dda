/*
 * Robolectric tests cover the profile screen: it first shows what sign-in stored, then fills in
 * details from the server, and it uploads a new picture picked from the gallery or taken with the
 * camera. photo() registers a generated PNG as the content of a URI, and pick() goes through the
 * edit dialog and returns that URI as the gallery result. A finished upload is detected by a
 * change in the "user_pic" preference. The tests also cover a provider with no file path,
 * recreation of the screen during capture, a refused storage permission, and leaving during an
 * upload.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import stubserver.StubServer;

public class ProfileTest extends AppTest {

    private ProfileActivity open() {
        return Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("title", "Profile")).setup().get();
    }

    /** A picture in the gallery, as the camera or a pick gives it. */
    private Uri photo(Uri uri) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /**
     * Storage permission is granted before the MediaStore insert, which creates the gallery row
     * whose URI is then filled.
     */
    private Uri galleryPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return photo(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
    }

    /** Taps the picture's edit icon and picks uri in the gallery. */
    private static void pick(ProfileActivity profile, Uri uri) {
        profile.findViewById(R.id.ivEditProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llAlertGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSignedInUserThenDetailsFromServer() throws Exception {
        // The default sign-in user is shown from stored data before the server replies: name and
        // the "101" placed in the email field.
        signIn();
        ProfileActivity profile = open();
        assertEquals("Rahul Sharma", text(profile, R.id.tvProfileUserName));
        assertEquals("101", text(profile, R.id.tvProfileUserEmail));
        JsonObject data = StubServer.db().getAsJsonArray("users").get(0).getAsJsonObject();
        assertTrue(text(profile, R.id.tvProfileUserDistrict).length() > 0);
        assertTrue(text(profile, R.id.tvProfileUserLocation).length() > 0);

        // ll_profile becomes visible only after the server's details arrive, so the fields below
        // are checked after that.
        waitFor(() -> profile.findViewById(R.id.ll_profile).getVisibility() == View.VISIBLE);
        assertEquals("EMP101", text(profile, R.id.tvProfileUserCode));
        assertEquals(data.get("Designation").getAsString(), text(profile, R.id.tvProfileUserDesignation));
        assertEquals("+91 9876543210", text(profile, R.id.tvProfileUserNumber));
        assertTrue(text(profile, R.id.tvProfileSupName).length() > 0);
        // The HR number is shown as "+91 " followed by ten digits, like the user's own number.
        assertTrue(text(profile, R.id.tvProfileHRNumber).matches("\\+91 \\d{10}"));
    }

    @Test
    public void pickedPictureIsUploadedAndBecomesTheProfilePicture() throws Exception {
        addUser("9000000104", "Pic@1234", false);
        signIn("9000000104", "Pic@1234");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "shop.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = photo(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));

        ProfileActivity profile = open();
        profile.findViewById(R.id.ivEditProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llAlertGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The previous value is saved so the wait below can detect the upload through a change in
        // the preference.
        String before = PreferencesUtils.read("user_pic", "");
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> !PreferencesUtils.read("user_pic", "").equals(before));

        String pic = PreferencesUtils.read("user_pic", "");
        for (JsonElement u : StubServer.db().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("MobileNo").getAsString().equals("9000000104"))
                assertEquals(pic, u.getAsJsonObject().get("Pic").getAsString());
        try (InputStream in = new URL(ServicesApi.string_localUrlImageLoad + pic).openStream()) {
            // Fetching the path from the image host must return at least one byte, showing the
            // file was really stored.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void aPickFromAProviderWithoutAFilePathIsStillUploaded() throws Exception {
        addUser("9000002201", "Pic@1234", false);
        signIn("9000002201", "Pic@1234");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A photos app's own uri: its rows have no file path column.
        Uri picked = photo(Uri.parse("content://photos.example/images/1"));
        // A cursor with only an _ID column stands in for a provider that gives no file path, so
        // the screen must read the picture through the URI stream.
        RoboCursor noPath = new RoboCursor();
        noPath.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        noPath.setResults(new Object[][]{{1}});
        ProfileActivity profile = open();
        shadowOf(profile.getContentResolver()).setCursor(picked, noPath);
        String before = PreferencesUtils.read("user_pic", "");
        pick(profile, picked);
        waitFor(() -> !PreferencesUtils.read("user_pic", "").equals(before));
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsStillUploaded() throws Exception {
        addUser("9000002202", "Cam@1234", false);
        signIn("9000002202", "Cam@1234");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        screen.get().findViewById(R.id.ivEditProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llAlertCamera).performClick();
        // The camera intent carries the output URI where the photo is to be written.
        Intent capture = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is placed at that output URI, as the camera would write it.
        photo(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        String before = PreferencesUtils.read("user_pic", "");
        // The result goes to a recreated instance with request code 104 and no data, so the upload
        // must work without relying on the old instance's fields.
        screen.recreate().get().onActivityResult(104, Activity.RESULT_OK, null);
        waitFor(() -> !PreferencesUtils.read("user_pic", "").equals(before));
    }

    @Test
    public void cameraStaysClosedWhenStorageIsRefusedInItsPrompt() throws Exception {
        signIn();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ProfileActivity profile = open();
        profile.findViewById(R.id.ivEditProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llAlertCamera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        // The camera option asks for permissions with request code 104.
        assertEquals(104, asked.requestCode);
        // Robolectric records the permission request as a started activity; reading it here also
        // clears it from the queue, so the null check below sees only later starts.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Camera is granted but storage is refused, so the screen must not launch the camera.
        profile.onRequestPermissionsResult(104, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
    }

    @Test
    public void leavingDuringAnUploadClosesItsDialog() throws Exception {
        addUser("9000002203", "Pic@1234", false);
        signIn("9000002203", "Pic@1234");
        Uri picked = galleryPhoto();
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        // drainTasks finishes the screen's startup loads before the lock is taken, so only the
        // upload is held back.
        drainTasks();
        // The server answers the upload only after the screen has gone.
        synchronized (StubServer.class) {
            pick(screen.get(), picked);
            Dialog upload = ShadowDialog.getLatestDialog();
            assertTrue(upload.isShowing());
            screen.pause().stop().destroy();
            // Destroying the screen closes the upload dialog while the request is still
            // unanswered.
            assertFalse(upload.isShowing());
        }
    }
}
