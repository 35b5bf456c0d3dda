/*
 * Tests CaptureVisitActivity against StubServer's db: choosing whom the visit was with, adding
 * captioned photos that upload as they are confirmed, deleting one, and submitting the visit.
 * start prepares each screen with a signed-in user, a location, camera and storage permissions,
 * the camera feature and a media provider, then builds the activity. Photos are taken by answering
 * the camera intent the screen starts and writing a small file at the path it asked for. Tests
 * that add rows they do not clean up otherwise snapshot the visits and files counts, then call
 * drainTasks and restore in finally.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

import stubserver.StubServer;

public class CaptureVisitTest extends AppTest {

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle, for
     * example destroying the screen mid-request.
     */
    private ActivityController<CaptureVisitActivity> start() throws Exception {
        signIn();
        // The visit's latitude is later expected as "23.25", the value set here.
        moveTo(23.2500, 77.4000);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Registers FakeMediaProvider under the MediaStore authority, so the screen can create the
        // content Uri it hands to the camera.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        return Robolectric.buildActivity(CaptureVisitActivity.class, new Intent(app, CaptureVisitActivity.class)
                .putExtra("title", "Capture Visit").putExtra("journeyPlanId", "0")).setup();
    }

    private CaptureVisitActivity open() throws Exception {
        return start().get();
    }

    /** Drops the visits and stored files that rows added after the counts given. */
    private static void restore(int visits, int files) {
        synchronized (StubServer.class) {
            // Both arrays are trimmed under the StubServer class lock. Removing at the old count's
            // index repeatedly drops everything from there on. For example, visits 4 with size 6
            // removes index 4 twice.
            JsonArray v = StubServer.db().getAsJsonArray("visits"), f = StubServer.db().getAsJsonArray("files");
            while (v.size() > visits) v.remove(visits);
            while (f.size() > files) f.remove(files);
        }
    }

    /** Takes a picture with the camera, waits for its upload and captions it; returns the stored name. */
    private static String photo(CaptureVisitActivity screen, String caption) throws Exception {
        screen.findViewById(R.id.rlAttachmentEdit).performClick();
        // Robolectric records the capture intent started for a result instead of running a camera.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // getRealPathFromURI turns the EXTRA_OUTPUT Uri into a file path. The parent directory is
        // created and a few bytes written, so the file exists with content when the result
        // arrives.
        File picture = new File(screen.getRealPathFromURI(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        // Answers the capture request with RESULT_OK and no data intent, so the screen has only
        // the output Uri it chose.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The list size before the caption is confirmed is also the index the new entry will take.
        int shown = screen.imagesList.size();
        // The wait requires a showing dialog that contains the caption field, not just any latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_imageText) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_imageText)).setText(caption);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submitImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the caption adds exactly one entry. Its file name is what server rows are
        // matched against.
        assertEquals(shown + 1, screen.imagesList.size());
        return screen.imagesList.get(shown).getFileName();
    }

    /**
     * Finds the visit by VisitingNote. Tests make the note unique with nanoTime, so this returns
     * this run's visit, or null when it is absent.
     */
    private static JsonObject visit(String note) {
        for (Object row : StubServer.db().getAsJsonArray("visits"))
            if (((JsonObject) row).get("VisitingNote").getAsString().equals(note)) return (JsonObject) row;
        return null;
    }

    /**
     * True when a files row has this FileName.
     */
    private static boolean stored(String name) {
        for (Object row : StubServer.db().getAsJsonArray("files"))
            if (((JsonObject) row).get("FileName").getAsString().equals(name)) return true;
        return false;
    }

    @Test
    public void capturesAVisitWithItsPhotosAndDeletesARemovedOne() throws Exception {
        CaptureVisitActivity screen = open();
        screen.findViewById(R.id.etCaptureMeetingWith).performClick();
        pick(screen, "Retailer");
        screen.findViewById(R.id.etCaptureMeetingWithDetails).performClick();
        pick(screen, "Green Field Retail");
        // Picking the details fills the contact number from the chosen channel.
        assertEquals("9826045678", ((EditText) screen.findViewById(R.id.etCaptureContactNumber)).getText().toString());

        String dropped = photo(screen, "Old board");
        String kept = photo(screen, "Shop front");
        // Both photos are stored before the visit is submitted, because each one uploads when its
        // caption is confirmed.
        assertTrue(stored(dropped) && stored(kept));
        RecyclerView strip = screen.findViewById(R.id.rvCaptureImage);
        waitFor(() -> strip.getChildCount() == 2);
        // Deleting the first thumbnail must remove its stored file on the server as well as its
        // entry in imagesList.
        row(strip, "Old board").findViewById(R.id.llFieldImageDel).performClick();
        waitFor(() -> screen.imagesList.size() == 1);
        assertTrue(!stored(dropped) && stored(kept));

        String note = "Discussed the rabi order " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.etCaptureRemarks)).setText(note);
        screen.findViewById(R.id.btnCaptureSubmit).performClick();
        // The wait ends when the result dialog's cancel button exists, and the visit row is read
        // only after that.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel) != null);
        JsonObject visit = visit(note);
        // The visit keeps the ids and name of the picked channel and lists only the kept photo,
        // with its stored name and caption.
        assertEquals("2", visit.get("MeetingWithId").getAsString());
        assertEquals("504", visit.get("MeetingType").getAsString());
        assertEquals("Green Field Retail", visit.get("MeetingWith").getAsString());
        assertEquals("23.25", visit.get("VisitLat").getAsString());
        assertEquals(1, visit.getAsJsonArray("VisitImages").size());
        assertEquals(kept, visit.getAsJsonArray("VisitImages").get(0).getAsJsonObject().get("Image").getAsString());
        assertEquals("Shop front", visit.getAsJsonArray("VisitImages").get(0).getAsJsonObject().get("ImageText").getAsString());

        assertEquals("Visit captured successfully", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertMessage)).getText().toString());
        // Closing the result dialog sets result code 1258 and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel).performClick();
        assertEquals(1258, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVisitWithoutTourReportIsNotSent() throws Exception {
        CaptureVisitActivity screen = open();
        screen.findViewById(R.id.etCaptureMeetingWith).performClick();
        pick(screen, "Retailer");
        ((EditText) screen.findViewById(R.id.etCaptureMeetingName)).setText("Mohan Lal");
        // No remarks are typed, so submit must stop at the tour report check without adding a
        // visit.
        int before = StubServer.db().getAsJsonArray("visits").size();
        screen.findViewById(R.id.btnCaptureSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).contains("Please enter tour reports"));
        assertEquals(before, StubServer.db().getAsJsonArray("visits").size());
    }

    @Test
    public void aNewChannelTakesThePlaceOfTheDetailsPickedBefore() throws Exception {
        // The counts are snapshotted so the visit and file this test adds are removed afterwards.
        int visits = StubServer.db().getAsJsonArray("visits").size(), files = StubServer.db().getAsJsonArray("files").size();
        try {
            CaptureVisitActivity screen = open();
            screen.findViewById(R.id.etCaptureMeetingWith).performClick();
            pick(screen, "Retailer");
            screen.findViewById(R.id.etCaptureMeetingWithDetails).performClick();
            pick(screen, "Green Field Retail");
            // Choosing New starts CreateSalesChannelActivity for a result. The test answers it
            // directly with channel extras under result code 1001.
            screen.findViewById(R.id.radioButtonNew).performClick();
            ShadowActivity.IntentForResult create = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(CreateSalesChannelActivity.class.getName(), create.intent.getComponent().getClassName());
            shadowOf(screen).receiveResult(create.intent, 1001, new Intent().putExtra("channelTypeId", "2").putExtra("channelTypeName", "Retailer")
                    .putExtra("channelName", "Naya Beej Bhandar").putExtra("contactNumber", "9000002402").putExtra("isCancel", false));
            photo(screen, "Counter");
            String note = "Opened a new counter " + System.nanoTime();
            ((EditText) screen.findViewById(R.id.etCaptureRemarks)).setText(note);
            screen.findViewById(R.id.btnCaptureSubmit).performClick();
            waitFor(() -> visit(note) != null);
            assertEquals("Naya Beej Bhandar", visit(note).get("MeetingWith").getAsString());
            // The new channel replaces the one picked before. MeetingWith becomes its name, and
            // MeetingType is empty rather than the id the earlier pick gave (504 in the first
            // test).
            assertEquals("", visit(note).get("MeetingType").getAsString());
        } finally {
            drainTasks();
            restore(visits, files);
        }
    }

    @Test
    public void leavingWhileTheVisitIsSentShowsNoDialog() throws Exception {
        int visits = StubServer.db().getAsJsonArray("visits").size(), files = StubServer.db().getAsJsonArray("files").size();
        try {
            // The controller is kept so the screen can be destroyed before the submit is answered.
            ActivityController<CaptureVisitActivity> controller = start();
            CaptureVisitActivity screen = controller.get();
            screen.findViewById(R.id.etCaptureMeetingWith).performClick();
            pick(screen, "Retailer");
            ((EditText) screen.findViewById(R.id.etCaptureMeetingName)).setText("Mohan Lal");
            ((EditText) screen.findViewById(R.id.etCaptureRemarks)).setText("Left before the answer " + System.nanoTime());
            photo(screen, "Shelf");
            // The server answers only after the screen is gone.
            synchronized (StubServer.class) {
                screen.findViewById(R.id.btnCaptureSubmit).performClick();
                controller.pause().stop().destroy();
            }
            // drainTasks lets the pending submit finish after the screen is gone, and no dialog
            // may be showing afterwards.
            drainTasks();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            drainTasks();
            restore(visits, files);
        }
    }

    @Test
    public void aGalleryPickWithoutAFilePathAsksForAnotherPick() throws Exception {
        CaptureVisitActivity screen = open();
        Uri picked = Uri.parse("content://com.google.android.apps.photos.contentprovider/media/1");
        // The cursor reports a first row and column 0 but a null string, so the picked item has no
        // file path. close is overridden to do nothing, so the screen can close the cursor.
        shadowOf(app.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return null;
            }

            @Override
            public void close() {
            }
        });
        // Request code 102 delivers the gallery pick. Without a path, the screen must ask for
        // another pick.
        screen.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).contains("Please select image again"));
    }
}
