/*
 * Tests CreateSalesChannelActivity, a four-tab wizard. Its Next buttons advance a ViewPager, and
 * its submit on the fourth tab sends the channel to StubServer and shows a result dialog. One test
 * walks every tab to create a channel with a contact and an outside photo, checks the saved row,
 * and checks that a second wizard starts blank. Another opens the wizard from a channel's detail
 * screen to update it and hands the result back. The last binds the contact adapter directly to
 * check a reused row. Names and numbers include nanoTime so channel finds this run's row.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.CreateChannelContactAdapter;
import com.lanlarel.amprolite.models.CreateChannelContactObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import stubserver.StubServer;

public class CreateSalesChannelTest extends AppTest {

    /**
     * Returns the first salesChannels row with this exact ChannelName, or null.
     */
    private static JsonObject channel(String name) {
        for (Object row : StubServer.db().getAsJsonArray("salesChannels"))
            if (((JsonObject) row).get("ChannelName").getAsString().equals(name)) return (JsonObject) row;
        return null;
    }

    private static String uniqueNumber() {
        // Builds ten digits starting with 7 by zero-padding the nanoTime remainder to nine digits.
        // For example, 4567 gives "7000004567".
        return "7" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    /**
     * Starts from a plain Activity and lets UtilsManager.setIntentData start the create screen
     * from it. next then builds that screen as a CreateSalesChannelActivity.
     */
    private CreateSalesChannelActivity openFromHome() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UtilsManager.setIntentData("1586", "Create Channel", home);
        return next(home, CreateSalesChannelActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after each click lets posted work, such as tab changes and dropdowns, run before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int tab(Activity screen) {
        // The ViewPager's current index shows which wizard tab is open, starting at 0.
        return ((ViewPager) screen.findViewById(R.id.vpChannel)).getCurrentItem();
    }

    /** Submits from the photos tab and answers the result dialog; returns its message. */
    private static String submit(CreateSalesChannelActivity wizard) {
        ((TabLayout) wizard.findViewById(R.id.tab_layout_channelcreate)).getTabAt(3).select();
        // Selecting tab index 3 first brings the submit button into view. After the click, the
        // test waits for the result dialog, reads its message, closes it and expects the wizard to
        // finish.
        tap(wizard, R.id.btnChannelSubmit);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertMessage) != null);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertMessage)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel).performClick();
        assertTrue(wizard.isFinishing());
        return message;
    }

    @Test
    public void createsAChannelThroughTheFourTabsAndTheNextOneStartsBlank() throws Exception {
        signIn();
        // The saved channel's Lat is later expected as "23.262".
        moveTo(23.2620, 77.4120);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        CreateSalesChannelActivity wizard = openFromHome();
        String name = "Wizard Agro " + System.nanoTime(), number = uniqueNumber();

        tap(wizard, R.id.etChannelNatureChannel);
        pick(wizard, "Partnership");
        tap(wizard, R.id.etChannelType);
        pick(wizard, "Dealer");
        tap(wizard, R.id.etChannelCatg);
        pick(wizard, "Seeds");
        type(wizard, R.id.etChannelName, name);
        type(wizard, R.id.etChannelOwnerName, "Mahesh Rathore");
        type(wizard, R.id.etChannelContactNumber, number);
        // The mixed-case email with dot, hyphen and digits must be saved exactly as typed.
        type(wizard, R.id.etChannelEmail, "Mahesh.R@Mail.Agro-1.co.in");
        // Next on the basic tab moves the pager to index 1.
        tap(wizard, R.id.btnBasicNext);
        assertEquals(1, tab(wizard));

        tap(wizard, R.id.etChannelState);
        pick(wizard, "Madhya Pradesh");
        tap(wizard, R.id.etChannelDistrict);
        pick(wizard, "Sehore");
        type(wizard, R.id.etChannelVillName, "Ashta Road");
        type(wizard, R.id.etChannelPinCode, "466116");
        tap(wizard, R.id.btnAddressNext);

        tap(wizard, R.id.etChannelContactType);
        pick(wizard, "Manager");
        type(wizard, R.id.etChannelContactName, "Sunil Rathore");
        type(wizard, R.id.etChannelContactContactNum, "9812345670");
        type(wizard, R.id.etChannelContactAdharNumber, "234523452345");
        // Typed with the keyboard up; adding the contact puts it away.
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The Aadhaar field gets focus and the keyboard is shown, so the hidden check below proves
        // that adding the contact hid it.
        shadowOf(wizard).setCurrentFocus(wizard.findViewById(R.id.etChannelContactAdharNumber));
        keyboard.showSoftInput(wizard.getCurrentFocus(), 0);
        tap(wizard, R.id.btnChannelContactSubmit);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // No log message may contain the Aadhaar number typed above.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.msg, log.msg.contains("234523452345"));

        // The files count before the photo is also the index of the row the upload will add.
        int files = StubServer.db().getAsJsonArray("files").size();
        tap(wizard, R.id.llChannelOutPhoto);
        ShadowActivity.IntentForResult camera = shadowOf(wizard).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's EXTRA_OUTPUT Uri is resolved through the media provider's DATA column to
        // the path the picture must be written to.
        Cursor row = app.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File picture = new File(row.getString(0));
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        // The inside photo area is tapped while the outside photo is still uploading.
        synchronized (StubServer.class) {
            shadowOf(wizard).receiveResult(camera.intent, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            tap(wizard, R.id.llChannelInsidePhoto);
        }
        // Exactly one file must be added, so the inside tap during the upload starts no second
        // upload.
        waitFor(() -> StubServer.db().getAsJsonArray("files").size() == files + 1);
        drainTasks();
        // Reads the name the server gave the uploaded file from the new files row.
        String stored = StubServer.db().getAsJsonArray("files").get(files).getAsJsonObject().get("FileName").getAsString();

        assertEquals("Sales channel created and sent for review", submit(wizard));
        // The saved row is checked field by field: the ids of the picks, the exact number and
        // email, the outside photo's stored name, an empty inside photo, the location and one
        // contact.
        JsonObject saved = channel(name);
        assertEquals(2, saved.get("NatureOfChannelId").getAsInt());
        assertEquals(3, saved.get("ChannelTypeId").getAsInt());
        assertEquals(1, saved.get("ChannelCategoryId").getAsInt());
        assertEquals(13, saved.get("DistrictId").getAsInt());
        assertEquals(number, saved.get("ContactNo").getAsString());
        assertEquals(stored, saved.get("OutSidePhoto").getAsString());
        assertEquals("", saved.get("InSidePhoto").getAsString());
        assertEquals("Mahesh.R@Mail.Agro-1.co.in", saved.get("EMail").getAsString());
        assertEquals("23.262", saved.get("Lat").getAsString());
        JsonArray contacts = saved.getAsJsonArray("SalesChannelContacts");
        assertEquals(1, contacts.size());
        assertEquals("Sunil Rathore", contacts.get(0).getAsJsonObject().get("ContactName").getAsString());
        assertEquals(2, contacts.get(0).getAsJsonObject().get("ContactTypeId").getAsInt());

        // A second wizard opened the same way must start empty. Submitting it at once fails the
        // first check, sends the pager back to tab 0 and adds no channel.
        int channels = StubServer.db().getAsJsonArray("salesChannels").size();
        CreateSalesChannelActivity second = openFromHome();
        ((TabLayout) second.findViewById(R.id.tab_layout_channelcreate)).getTabAt(3).select();
        tap(second, R.id.btnChannelSubmit);
        assertTrue(texts(second).contains("Please select Society of Channel"));
        assertEquals(0, tab(second));
        assertEquals(channels, StubServer.db().getAsJsonArray("salesChannels").size());
    }

    @Test
    public void updatesAChannelFromItsDetail() throws Exception {
        signIn();
        moveTo(23.2330, 77.4340);
        String name = "Update Me " + System.nanoTime();
        // The id addChannel returns is handed to the detail screen as salesChannelId.
        int id = addChannel(501, "ChannelName", name, "ContactNo", uniqueNumber());
        SingleSalesChannelActivity detail = Robolectric.buildActivity(SingleSalesChannelActivity.class,
                new Intent(app, SingleSalesChannelActivity.class).putExtra("salesChannelId", id).putExtra("isSalesPending", false)).setup().get();
        // Waiting for the channel's name shows that the detail screen has loaded it.
        waitFor(() -> texts(detail).contains(name));
        tap(detail, R.id.btnSingleSaleUpdate);
        // The update button starts the wizard for a result, and the test builds the wizard from
        // that recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        CreateSalesChannelActivity wizard = Robolectric.buildActivity(CreateSalesChannelActivity.class, request.intent).setup().get();
        // The wizard fills its fields after loading the channel, so the test waits for the name to
        // appear.
        waitFor(() -> wizard.findViewById(R.id.etChannelName) != null
                && ((EditText) wizard.findViewById(R.id.etChannelName)).getText().toString().equals(name));
        assertEquals("Bhopal", ((EditText) wizard.findViewById(R.id.etChannelDistrict)).getText().toString());

        type(wizard, R.id.etChannelName, name + " Updated");
        type(wizard, R.id.etChannelRemarks, "Moved to the new market");
        // The tabs are walked without touching address or photos, so district 11 and inside photo
        // ch501_inside.png must be kept.
        tap(wizard, R.id.btnBasicNext);
        tap(wizard, R.id.btnAddressNext);
        assertEquals("Sales channel updated and sent for review", submit(wizard));
        JsonObject saved = channel(name + " Updated");
        assertEquals(id, saved.get("SalesChannelId").getAsInt());
        assertEquals("Moved to the new market", saved.get("Remarks").getAsString());
        assertEquals(11, saved.get("DistrictId").getAsInt());
        assertEquals("ch501_inside.png", saved.get("InSidePhoto").getAsString());
        assertEquals(1, saved.getAsJsonArray("SalesChannelContacts").size());

        assertEquals(1257, shadowOf(wizard).getResultCode());
        // The wizard's result code and intent are handed back to the detail screen, which must
        // then show the new name.
        shadowOf(detail).receiveResult(request.intent, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
        waitFor(() -> texts(detail).contains(name + " Updated"));
    }

    @Test
    public void aContactWithoutAadhaarShowsNoneOnAReusedRow() {
        CreateSalesChannelActivity screen = openFromHome();
        // The first contact has an Aadhaar number and the second has none.
        CreateChannelContactObjects owner = new CreateChannelContactObjects("Sunil Rathore", "9812345670", "Owner");
        owner.setAadharCardNo("234523452345");
        CreateChannelContactAdapter adapter = new CreateChannelContactAdapter(screen,
                List.of(owner, new CreateChannelContactObjects("Anil Rathore", "9812345671", "Manager")));
        // One holder is bound to row 0 and then row 1, as a RecyclerView reuses rows, so the
        // second bind must clear the number the first bind set.
        CreateChannelContactAdapter.MyViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvItemContactAadhaarNumber)).getText().toString());
    }
}
