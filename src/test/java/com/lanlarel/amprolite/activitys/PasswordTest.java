/*
 * Robolectric tests cover both password flows end to end against the stub server: recovering a
 * forgotten password from the login screen and changing the password from settings. Each flow
 * first sends a bad request and checks the error, then sends a good one. A final signIn with the
 * new password proves that the server stored it.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

import stubserver.StubServer;

public class PasswordTest extends AppTest {

    /**
     * Returns null when there is no dialog, when it is not showing, or when it has no
     * tvAlertMessage view, so the waitFor comparisons below stay false instead of throwing.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvAlertMessage);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void forgotPasswordFromLoginSendsANewPassword() throws Exception {
        // Registers a user so that the second attempt has a real account to reset.
        addUser("9000000102", "Lost@123", false);
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        login.findViewById(R.id.tvLoginPageForgot).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.etForgotPassOrgId)).setText("1001");
        ((EditText) forgot.findViewById(R.id.etForgotPassUserId)).setText("9000000999");
        forgot.findViewById(R.id.btnForgotPassProceed).performClick();
        // The user id 9000000999 is not registered, so the server rejects the request.
        waitFor(() -> "No user found with this User Id".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel).performClick();
        // Dismissing the error keeps the form open for a corrected id.
        assertFalse(forgot.isFinishing());

        ((EditText) forgot.findViewById(R.id.etForgotPassUserId)).setText("9000000102");
        forgot.findViewById(R.id.btnForgotPassProceed).performClick();
        waitFor(() -> "A new password has been sent to your registered mobile number".equals(dialogMessage()));
        // The regex keeps only the digits after "New password: " up to the following period in the
        // last SMS sent to that number, for example 483920; signing in with it confirms the reset
        // took effect.
        signIn("9000000102", StubServer.lastSms("9000000102").replaceAll("^.*New password: (\\d+)\\..*$", "$1"));
    }

    @Test
    public void changePasswordFromSettingsChecksTheCurrentOneAndStays() throws Exception {
        addUser("9000000103", "Old@1234", false);
        signIn("9000000103", "Old@1234");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.etChangePassCurrnet)).setText("Bad@1234");
        ((EditText) change.findViewById(R.id.etChangePassNew)).setText("New@1234");
        ((EditText) change.findViewById(R.id.etChangePassConfirm)).setText("New@1234");
        change.findViewById(R.id.btnChangePass).performClick();
        // A wrong current password is reported as a toast, not a dialog, and nothing is changed.
        waitFor(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) change.findViewById(R.id.etChangePassCurrnet)).setText("Old@1234");
        change.findViewById(R.id.btnChangePass).performClick();
        waitFor(() -> "Password changed successfully".equals(dialogMessage()));
        // The new-password field is cleared after success.
        assertEquals("", ((EditText) change.findViewById(R.id.etChangePassNew)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertCancel).performClick();
        // Closing the success dialog neither opens another screen nor finishes this one.
        assertNull(shadowOf(change).getNextStartedActivity());
        assertFalse(change.isFinishing());
        signIn("9000000103", "New@1234");
    }
}
