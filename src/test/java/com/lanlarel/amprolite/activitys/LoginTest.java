/*
 * Tests sign-in on the login screen. Submitting credentials sends an OTP SMS through the stub
 * server and shows the OTP dialog. Feeding an SMS Retriever broadcast back to the app completes
 * the login, and a code that doesn't match is ignored. Success stores the login preferences and a
 * token the server knows, then starts MainActivity with a cleared task. A wrong password shows the
 * server's message. A refused phone-state permission is not asked for again on its own. A forced
 * password change goes through ChangePasswordActivity to MainActivity.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.AppSignatureHelper;
import com.lanlarel.amprolite.utils.PreferencesUtils;

import stubserver.StubServer;

public class LoginTest extends AppTest {

    /** Types the account on a one-SIM phone with a GPS fix and waits for the OTP countdown. */
    private LoginPageActivity submit(String mobile, String password) {
        // Granting phone state up front keeps the tap from stopping at the permission request seen
        // in refusedPhoneStateIsNotAskedAgainUntilTheNextTap.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        moveTo(23.2599, 77.4126);
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        // One active subscription in slot 0 gives the screen exactly one SIM.
        shadowOf(login.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Jio").buildSubscriptionInfo());
        ((EditText) login.findViewById(R.id.etLoginPageOrganization)).setText("1001");
        ((EditText) login.findViewById(R.id.etLoginPageUserID)).setText(mobile);
        ((EditText) login.findViewById(R.id.etLoginPagePassword)).setText(password);
        login.findViewById(R.id.btnLoginPageLogin).performClick();
        // Setup returns before the server answers, so the wait lasts until the OTP dialog field is
        // set and showing.
        waitFor(() -> login.alertDialogSMS != null && login.alertDialogSMS.isShowing());
        return login;
    }

    private void receiveSms(String text) {
        // Sends the broadcast the SMS Retriever API delivers: the retrieved action, a SUCCESS
        // status and the message text.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        // The broadcast is delivered on the main looper, so idling it makes the receiver run
        // before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextScreen(LoginPageActivity login) {
        // The next screen starts only after the server answers; peek waits without taking the
        // intent, and then it is taken.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void smsCodeSignsInAndOpensMain() {
        // The package is given a signature before submit, so AppSignatureHelper can derive a hash
        // from it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2")};
        LoginPageActivity login = submit("9876543210", "Pass@123");
        String sms = StubServer.lastSms("9876543210");
        // The SMS must start with "<#> ", carry a six-digit code and end with the 11-character app
        // hash, the format SMS Retriever needs to deliver it to the app.
        assertTrue(sms, sms.matches("<#> Your " + app.getString(R.string.app_name) + " verification OTP is: \\d{6}, .*"));
        String hash = new AppSignatureHelper(app).getAppSignatures().get(0);
        assertEquals(11, hash.length());
        assertTrue(sms, sms.endsWith(hash));

        receiveSms(sms);
        Intent main = nextScreen(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested as a bit, so other flags on the intent don't matter.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(PreferencesUtils.read("check_login", false));
        assertEquals("101", PreferencesUtils.read("user_id", ""));
        boolean known = false;
        // The |= keeps known true once any stored token matches the saved token_id.
        for (JsonElement t : StubServer.db().getAsJsonArray("tokens"))
            known |= t.getAsJsonObject().get("TokenId").getAsString().equals(PreferencesUtils.read("token_id", ""));
        assertTrue(known);
    }

    @Test
    public void staleCodeIsIgnoredAndWrongPasswordShowsServerMessage() {
        LoginPageActivity login = submit("9876543210", "Wrong@123");
        String sms = StubServer.lastSms("9876543210");
        // The pattern spans the whole SMS, so only the six digits after "OTP is: " are kept.
        String code = sms.replaceAll("^.*OTP is: (\\d{6}).*$", "$1");
        // The swap picks a code that always differs from the real one: 111111 is used unless that
        // is the real code, in which case 222222 is used.
        receiveSms(sms.replace(code, code.equals("111111") ? "222222" : "111111"));
        // org_id stays empty, which shows the mismatched code did not start a sign-in.
        assertEquals("", PreferencesUtils.read("org_id", ""));

        receiveSms(sms);
        // The real code is accepted, but the server rejects the wrong password and its message
        // appears as a toast.
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferencesUtils.read("check_login", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedPhoneStateIsNotAskedAgainUntilTheNextTap() {
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginPageOrganization)).setText("1001");
        ((EditText) login.findViewById(R.id.etLoginPageUserID)).setText("9876543210");
        ((EditText) login.findViewById(R.id.etLoginPagePassword)).setText("Pass@123");
        login.findViewById(R.id.btnLoginPageLogin).performClick();
        // With no permission granted, tapping login asks for it with request code 109 instead of
        // signing in.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(109, asked.requestCode);
        login.onRequestPermissionsResult(109, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame proves the denial caused no new request, because the last request is still
        // the original object.
        assertSame(asked, shadowOf(login).getLastRequestedPermission());
    }

    @Test
    public void requiredPasswordChangeLeadsThroughChangePasswordToMain() throws Exception {
        // The true argument gives a user whose sign-in leads to ChangePasswordActivity and sets
        // isPasswordChangeRequired.
        addUser("9000000101", "Temp@123", true);
        LoginPageActivity login = submit("9000000101", "Temp@123");
        receiveSms(StubServer.lastSms("9000000101"));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ChangePasswordActivity change = next(login, ChangePasswordActivity.class);
        // The flag is set before the change screen submits anything.
        assertTrue(PreferencesUtils.read("isPasswordChangeRequired", false));
        ((EditText) change.findViewById(R.id.etChangePassCurrnet)).setText("Temp@123");
        ((EditText) change.findViewById(R.id.etChangePassNew)).setText("Mine@456");
        ((EditText) change.findViewById(R.id.etChangePassConfirm)).setText("Mine@456");
        change.findViewById(R.id.btnChangePass).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Password changed successfully", ((TextView) done.findViewById(R.id.tvAlertMessage)).getText().toString());
        done.findViewById(R.id.btnAlertCancel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // The flag is read with a default of true, so this fails unless the change stored false.
        assertFalse(PreferencesUtils.read("isPasswordChangeRequired", true));
        // Signing in with the new password is the last step, run on the account whose password was
        // just changed.
        signIn("9000000101", "Mine@456");
    }
}
