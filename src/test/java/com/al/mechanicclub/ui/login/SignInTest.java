/*
 * Drives the sign-in screen under Robolectric against the test server from ServerTestBase. It
 * checks where each kind of user lands, how the form refuses bad input, the OTP flow that
 * activates an account or replaces a forgotten password, changing the password and logging out
 * from both menus, and the update and maintenance alerts. Small static helpers wrap view lookups,
 * clicks, toasts and dialogs. setPasswordByOtp, signInOn and refused chain those helpers into
 * steps that several tests reuse. Server data is edited before a screen starts, so the screen sees
 * the change when it loads.
 */
package com.al.mechanicclub.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.al.mechanicclub.R;
import com.al.mechanicclub.ServerTestBase;
import com.al.mechanicclub.ui.home.HomeActivity;
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity;
import com.al.mechanicclub.utils.CacheUtils;
import com.al.mechanicclub.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in, activation, forgotten password, change password, log out, version and maintenance. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTestBase {

    private static LoginActivity openLogin() {
        // setup() takes the activity through create, start and resume before returning. Any
        // redirect it makes for a saved session has therefore already happened, which is why tests
        // can check isFinishing right away.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        // performClick runs the view's listener synchronously, but answers that arrive later still
        // have to be waited for with await.
        activity.findViewById(id).performClick();
    }

    private static boolean visible(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false. Tests use this to tell which of
        // the form's sections is showing.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void awaitToast(String message) {
        // Polls until the latest toast equals message exactly. An older toast with the same text
        // also satisfies it, so callers reset ShadowToast when they need a fresh one.
        await("toast \"" + message + "\"", () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String error(Activity activity, int id) {
        // getError gives the text set by setError, or null when the field has no error. Null is
        // passed through rather than turned into a string.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Whether an AlertDialog with this message is showing. */
    private static boolean alertShows(String message) {
        // The shadow lists dialogs shown during this test, and some of them may already be closed.
        // Each one must still be showing and be an AlertDialog whose message matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message into the text "null", so equals never receives
            // null.
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    /** Runs the OTP flow from the sign-in form's link and sets the password. */
    private void setPasswordByOtp(LoginActivity login, int link, String sapCode, String mobile, String password) {
        // The link picks the mode, activation or forgotten password. The OTP typed is whatever the
        // server last issued for sapCode, so the test never needs to know its value.
        click(login, link);
        type(login, R.id.et_sap_code, sapCode);
        type(login, R.id.et_reg_mob_no, mobile);
        click(login, R.id.btn_send_otp);
        await("the OTP field", () -> visible(login, R.id.ll_validateotp));
        // The toast is read directly rather than awaited, because it is expected to be there by
        // the time the OTP section is visible.
        assertEquals("OTP Generated Successfully.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_enter_otp, server.lastOtp(sapCode));
        click(login, R.id.btn_validate_otp);
        await("the set-password form", () -> visible(login, R.id.ll_set_password));
        // The set-password form's mobile-number field is expected to hold the SAP code, not the
        // mobile number typed earlier.
        assertEquals(sapCode, text(login, R.id.et_mobile_number));
        type(login, R.id.et_set_password, password);
        click(login, R.id.btn_set_password);
        // Success returns to the sign-in section, so the same activity can sign in straight away.
        await("the sign-in form", () -> visible(login, R.id.ll_login));
        assertEquals("Password set successfully.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills and submits the sign-in form, then returns what next gives for the landing class. The
     * landing class is how tests assert which screen each role is routed to.
     */
    private static <T extends Activity> T signInOn(LoginActivity login, String user, String password, Class<T> landing) {
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btn_login);
        return next(login, landing);
    }

    private static void refused(LoginActivity login, String user, String password) {
        // Reset first, so a refusal toast left from an earlier attempt cannot end the wait.
        ShadowToast.reset();
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btn_login);
        awaitToast(login.getString(R.string.invalid_sap_or_password));
    }

    /** Fills and submits the change-password dialog that the menu item opens. */
    private static void changePassword(Activity screen, String current, String newPassword, String confirm) {
        // Takes the most recent dialog, so it must be called after the menu item has opened one.
        // Later calls in the same test act on whichever dialog was shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_current_password)).setText(current);
        ((TextView) dialog.findViewById(R.id.et_new_password)).setText(newPassword);
        ((TextView) dialog.findViewById(R.id.et_confrim_password)).setText(confirm);
        // All three fields are set before the click, because the submit handler reads them when it
        // runs.
        dialog.findViewById(R.id.btn_submit_password).performClick();
    }

    @Test
    public void memberSignsInToHomeAndTheNextStartSkipsTheForm() {
        // After sign-in, the cache holds the member as the selected user, and the header shows the
        // same code once it has loaded.
        HomeActivity home = signIn("M1001", "mech123", HomeActivity.class);
        assertEquals("M1001", CacheUtils.INSTANCE.getSelectedUser().getSapCode());
        await("the header", () -> "M1001".equals(text(home, R.id.tv_sap_id)));

        // A fresh LoginActivity with the saved session finishes itself and moves on to Home
        // without showing the form.
        LoginActivity again = openLogin();
        assertTrue(again.isFinishing());
        next(again, HomeActivity.class);
    }

    @Test
    public void staffSignsInToSelectUserAndTheNextStartGoesThereToo() {
        signIn("AO101", "ao123", SelectUserActivity.class);
        // Staff codes land on SelectUserActivity, and the cached login user's type is checked.
        assertEquals("AO", CacheUtils.INSTANCE.getLoginUser().getUserType());

        LoginActivity again = openLogin();
        assertTrue(again.isFinishing());
        next(again, SelectUserActivity.class);
    }

    @Test
    public void emptyFieldsWrongPasswordAndInactiveAccountStayOnTheForm() {
        LoginActivity login = openLogin();
        // Empty fields are checked in order: the username first, then the password once a username
        // is present.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_user), error(login, R.id.etUserName));
        type(login, R.id.etUserName, "M1001");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_password), error(login, R.id.etPassword));

        refused(login, "M1001", "wrong");
        // An inactive account gets its own toast. The activity stays open and the logged-in
        // preference stays false.
        type(login, R.id.etUserName, "M1003");
        type(login, R.id.etPassword, "mech789");
        click(login, R.id.btn_login);
        awaitToast("Your account is inactive. Please contact your AO.");
        assertFalse(login.isFinishing());
        assertFalse(new PrefUtil(login).getIsLoggedIn());
    }

    @Test
    public void activationSetsAPasswordThatSignsIn() {
        LoginActivity login = openLogin();
        setPasswordByOtp(login, R.id.tv_activate_Acc, "M1004", "9876500006", "imran1");
        signInOn(login, "M1004", "imran1", HomeActivity.class);
    }

    @Test
    public void forgottenPasswordIsReplacedByOtp() {
        LoginActivity login = openLogin();
        setPasswordByOtp(login, R.id.tv_forgot_password, "M1002", "9876500002", "suresh2");
        // After the reset the old password is refused and the new one is accepted.
        refused(login, "M1002", "mech456");
        signInOn(login, "M1002", "suresh2", HomeActivity.class);
    }

    @Test
    public void mismatchedMobileAndWrongOtpAreRefused() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_activate_Acc);
        type(login, R.id.et_sap_code, "M1004");
        // A mobile number that does not match the SAP code is refused, and the OTP section stays
        // hidden.
        type(login, R.id.et_reg_mob_no, "9876500001");
        click(login, R.id.btn_send_otp);
        awaitToast("SAP Code and registered mobile number do not match.");
        assertFalse(visible(login, R.id.ll_validateotp));

        type(login, R.id.et_reg_mob_no, "9876500006");
        click(login, R.id.btn_send_otp);
        await("the OTP field", () -> visible(login, R.id.ll_validateotp));
        // Picks an OTP that always differs from the one just issued. If the issued OTP is 000000
        // the test types 111111; otherwise it types 000000.
        type(login, R.id.et_enter_otp, "000000".equals(server.lastOtp("M1004")) ? "111111" : "000000");
        click(login, R.id.btn_validate_otp);
        awaitToast("Invalid OTP. Please try again.");
        assertFalse(visible(login, R.id.ll_set_password));
    }

    @Test
    public void changePasswordFromHomeSignsOutAndOnlyTheNewOneSignsIn() {
        HomeActivity home = signIn("R2001", "rebo123", HomeActivity.class);
        // clickMenuItem invokes the activity's menu handling for that item directly, so the menu
        // does not have to be opened first.
        shadowOf(home).clickMenuItem(R.id.act_change_password);
        changePassword(home, "rebo123", "anil9", "anil9");
        // A successful change ends the session and opens LoginActivity with the sign-in section
        // showing. From then on only the new password is accepted.
        LoginActivity login = next(home, LoginActivity.class);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(login, R.id.ll_login));
        refused(login, "R2001", "rebo123");
        signInOn(login, "R2001", "anil9", HomeActivity.class);
    }

    @Test
    public void changePasswordFromSelectUserChecksItsFields() {
        SelectUserActivity select = signIn("AO102", "ao456", SelectUserActivity.class);
        shadowOf(select).clickMenuItem(R.id.act_change_password);
        // Three refusals come first: a wrong current password, an empty new password, and a
        // confirmation that differs. The toast for each is read right after the click, without
        // await.
        changePassword(select, "nope", "meena7", "meena7");
        assertEquals(select.getString(R.string.error_password_match), ShadowToast.getTextOfLatestToast());
        changePassword(select, "ao456", "", "");
        assertEquals(select.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast());
        changePassword(select, "ao456", "meena7", "meena8");
        assertEquals(select.getString(R.string.error_new_password), ShadowToast.getTextOfLatestToast());

        changePassword(select, "ao456", "meena7", "meena7");
        LoginActivity login = next(select, LoginActivity.class);
        assertTrue(visible(login, R.id.ll_login));
        refused(login, "AO102", "ao456");
        signInOn(login, "AO102", "meena7", SelectUserActivity.class);
    }

    @Test
    public void logoutFromBothMenusClearsTheSession() {
        HomeActivity home = signIn("M1001", "mech123", HomeActivity.class);
        // Logout from Home finishes that screen, clears the logged-in preference and the cached
        // login and selected users, and shows the sign-in form.
        shadowOf(home).clickMenuItem(R.id.act_logout);
        LoginActivity login = next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(new PrefUtil(login).getIsLoggedIn());
        assertNull(CacheUtils.INSTANCE.getLoginUser().getUserName());
        assertNull(CacheUtils.INSTANCE.getSelectedUser().getSapCode());
        assertTrue(visible(login, R.id.ll_login));

        // The second half repeats logout from SelectUserActivity with a staff account, signing in
        // on the login screen that the first logout opened.
        SelectUserActivity select = signInOn(login, "ASM201", "asm123", SelectUserActivity.class);
        shadowOf(select).clickMenuItem(R.id.act_logout);
        login = next(select, LoginActivity.class);
        assertFalse(new PrefUtil(login).getIsLoggedIn());
        assertNull(CacheUtils.INSTANCE.getLoginUser().getUserName());
        assertTrue(visible(login, R.id.ll_login));
    }

    @Test
    public void selectUserShowsTheUpdatePromptAndTheMaintenanceMessage() {
        // appVersion is set to 1.1 in the server data before sign-in, so SelectUserActivity is
        // expected to show the update prompt.
        server.data().getAsJsonObject("app").addProperty("appVersion", "1.1");
        SelectUserActivity select = signIn("ASM201", "asm123", SelectUserActivity.class);
        await("the update prompt", () -> alertShows(select.getString(R.string.update)));

        server.data().getAsJsonObject("app").addProperty("maintenance", true);
        String message = server.data().getAsJsonObject("app").get("maintenanceMessage").getAsString();
        // With maintenance switched on, a fresh start goes through the saved session to
        // SelectUserActivity. That screen shows the server's maintenance message and stays open
        // instead of finishing.
        SelectUserActivity again = next(openLogin(), SelectUserActivity.class);
        await("the maintenance message", () -> alertShows(message));
        assertFalse(again.isFinishing());
    }
}
