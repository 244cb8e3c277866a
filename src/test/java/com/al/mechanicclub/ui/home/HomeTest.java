package com.al.mechanicclub.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.al.mechanicclub.R;
import com.al.mechanicclub.ServerTestBase;
import com.al.mechanicclub.model.User;
import com.al.mechanicclub.ui.benfits.BenefitsActivity;
import com.al.mechanicclub.ui.downloads.DownloadsActivity;
import com.al.mechanicclub.ui.login.LoginActivity;
import com.al.mechanicclub.ui.mailbox.MailBoxActivity;
import com.al.mechanicclub.ui.oneservice.OneTimeActivity;
import com.al.mechanicclub.ui.passbook.PassbookActivity;
import com.al.mechanicclub.ui.profile.ProfileActivity;
import com.al.mechanicclub.ui.redemption.RedemptionActivity;
import com.al.mechanicclub.ui.scheme.SchemesActivity;
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity;
import com.al.mechanicclub.utils.CacheUtils;
import com.al.mechanicclub.utils.PrefUtil;
import com.al.mechanicclub.utils.TouchImageView;
import com.google.gson.JsonObject;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** Select a user, home, profile, one-time service and a tapped notification. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    private static final String UPDATE = "A new version of the app is available. Please update to continue.";

    private static String label(Spinner spinner, int position) {
        return ((User) spinner.getItemAtPosition(position)).getDisplayName();
    }

    /** Whether the latest AlertDialog shows this message. */
    private static boolean latestAlertSays(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && message.equals(String.valueOf(shadowOf(alert).getMessage()));
    }

    /** Picks a spinner item as a user does; the await idles the looper so its listener runs. */
    private static void pick(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        await("selection", () -> ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition() == position);
    }

    /** Signs in as staff and picks AO and user type; the user list then holds that AO's users. */
    private static SelectUserActivity staffPicks(String user, String password, int ao, int type) {
        SelectUserActivity select = signIn(user, password, SelectUserActivity.class);
        Spinner aos = select.findViewById(R.id.sp_select_ao);
        await("AO list", () -> aos.getCount() > 1);
        Spinner users = select.findViewById(R.id.sp_user_list);
        Object emptyList = users.getAdapter();
        pick(select, R.id.sp_select_ao, ao);
        // Choosing the AO resets the user list; the user type follows once that is done.
        await("the AO choice", () -> users.getAdapter() != emptyList);
        pick(select, R.id.sp_select_user_type, type);
        awaitUserList(users);
        return select;
    }

    @Test
    public void staffSelectsAUserOfTheirAoAndType() {
        SelectUserActivity select = staffPicks("ASM201", "asm123", 2, 2);
        Spinner aos = select.findViewById(R.id.sp_select_ao);
        assertEquals("Select AO", label(aos, 0));
        assertEquals(3, aos.getCount());
        assertEquals("Meena Iyer (AO102)", label(aos, 2));
        Spinner users = select.findViewById(R.id.sp_user_list);
        assertEquals(2, users.getCount());
        assertEquals("Select User", label(users, 0));
        assertEquals("Vijay Singh (R2002)", label(users, 1));

        pick(select, R.id.sp_user_list, 1);
        select.findViewById(R.id.btn_submit).performClick();
        HomeActivity home = next(select, HomeActivity.class);
        assertEquals("Vijay Singh", text(home, R.id.tv_header_name));
        assertEquals("R2002", text(home, R.id.tv_sap_id));
        assertEquals(4L, CacheUtils.INSTANCE.getSelectedUserId());
    }

    @Test
    public void missingAoTypeOrUserShowsTheCodesMessages() {
        SelectUserActivity select = signIn("AO101", "ao123", SelectUserActivity.class);
        await("AO list", () -> ((Spinner) select.findViewById(R.id.sp_select_ao)).getCount() == 2);
        ShadowToast.reset();
        pick(select, R.id.sp_select_user_type, 1);
        assertEquals("Please select an AO", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Spinner) select.findViewById(R.id.sp_user_list)).getCount());
        select.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select AO and Proceed", ShadowToast.getTextOfLatestToast());

        pick(select, R.id.sp_select_ao, 1);
        assertEquals(0, ((Spinner) select.findViewById(R.id.sp_select_user_type)).getSelectedItemPosition());
        select.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select UserType and Proceed", ShadowToast.getTextOfLatestToast());
        pick(select, R.id.sp_select_user_type, 1);
        await("user list", () -> ((Spinner) select.findViewById(R.id.sp_user_list)).getCount() == 3);
        select.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select or search a user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFillsTheResultsAndSubmitsThePick() {
        SelectUserActivity select = staffPicks("AO101", "ao123", 1, 1);
        type(select, R.id.et_search, "patil");
        select.findViewById(R.id.btn_submit).performClick();
        Spinner found = select.findViewById(R.id.spSearchedUser);
        await("search results", () -> found.getVisibility() == View.VISIBLE);
        assertEquals("Please select a user from the list", ShadowToast.getTextOfLatestToast());
        assertEquals(2, found.getCount());
        assertEquals("Suresh Patil (M1002)", label(found, 1));

        pick(select, R.id.spSearchedUser, 1);
        select.findViewById(R.id.btn_submit).performClick();
        HomeActivity home = next(select, HomeActivity.class);
        assertEquals("Suresh Patil", text(home, R.id.tv_header_name));
        assertEquals("Silver", text(home, R.id.tv_tier));
    }

    @Test
    public void searchWithoutMatchShowsTheServerMessage() {
        SelectUserActivity select = staffPicks("AO101", "ao123", 1, 2);
        type(select, R.id.et_search, "M1001");
        select.findViewById(R.id.btn_submit).performClick();
        await("no match", () -> "No user found for \"M1001\".".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, select.findViewById(R.id.spSearchedUser).getVisibility());
    }

    @Test
    public void mechanicHomeShowsHeaderAdsAndOpensEachTile() {
        HomeActivity home = signIn("M1001", "mech123", HomeActivity.class);
        assertEquals("Ravi Kumar", text(home, R.id.tv_header_name));
        assertEquals("M1001", text(home, R.id.tv_sap_id));
        assertEquals("Gold", text(home, R.id.tv_tier));
        assertEquals(R.drawable.gold, shadowOf(((ImageView) home.findViewById(R.id.iv_tier)).getDrawable()).getCreatedFromResId());
        assertEquals("Last logged in : 02-09-2024 10:15 AM", text(home, R.id.tv_last_visited));
        ViewPager pager = home.findViewById(R.id.vp_home);
        await("ads", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.ll_emotional_benfits).getVisibility());

        int[] tiles = {R.id.ll_profile, R.id.ll_passbook, R.id.ll_one_time, R.id.ll_redemption, R.id.ll_mail_box,
                R.id.ll_schemes, R.id.ll_downloads};
        Class<?>[] screens = {ProfileActivity.class, PassbookActivity.class, OneTimeActivity.class,
                RedemptionActivity.class, MailBoxActivity.class, SchemesActivity.class, DownloadsActivity.class};
        shadowOf(home).clearNextStartedActivities();
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void closedHomeStopsItsAdTimer() throws InterruptedException {
        signIn("M1001", "mech123", HomeActivity.class);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        home.pause().stop().destroy();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void staffHomeShowsTheBenefitsTile() {
        SelectUserActivity select = staffPicks("AO101", "ao123", 1, 2);
        pick(select, R.id.sp_user_list, 1);
        select.findViewById(R.id.btn_submit).performClick();
        HomeActivity home = next(select, HomeActivity.class);
        View benefits = home.findViewById(R.id.ll_emotional_benfits);
        await("benefits tile", () -> benefits.getVisibility() == View.VISIBLE);
        ViewPager pager = home.findViewById(R.id.vp_home);
        await("ads", () -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        shadowOf(home).clearNextStartedActivities();
        benefits.performClick();
        assertEquals(BenefitsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncMergesTierAndEmailAndPromptsForANewVersion() {
        HomeActivity home = signIn("M1002", "mech456", HomeActivity.class);
        JsonObject seed = seed("users", "id", "2");
        seed.addProperty("tier", "Gold");
        seed.addProperty("email", "suresh@example.com");
        server.data().getAsJsonObject("app").addProperty("appVersion", "1.1");
        shadowOf(home).clickMenuItem(R.id.act_sync);
        await("update prompt", () -> latestAlertSays(UPDATE));
        User cached = CacheUtils.INSTANCE.getSelectedUser();
        assertEquals("Gold", cached.getTier());
        assertEquals("suresh@example.com", cached.getEmail());
    }

    @Test
    public void syncDuringMaintenanceShowsTheServersMessageAndOkLeaves() {
        HomeActivity home = signIn("M1001", "mech123", HomeActivity.class);
        JsonObject app = server.data().getAsJsonObject("app");
        app.addProperty("maintenance", true);
        shadowOf(home).clickMenuItem(R.id.act_sync);
        await("maintenance message", () -> latestAlertSays(app.get("maintenanceMessage").getAsString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void mechanicProfileShowsEveryFieldAndTheQrCode() {
        HomeActivity home = signIn("M1001", "mech123", HomeActivity.class);
        home.findViewById(R.id.ll_profile).performClick();
        ProfileActivity profile = next(home, ProfileActivity.class);
        await("profile", () -> !text(profile, R.id.tv_name).isEmpty());
        assertEquals("Ravi Kumar  (M1001)", text(profile, R.id.tv_header_name));
        assertEquals("Ravi Auto Works", text(profile, R.id.tv_shop_name));
        assertEquals("9876500001", text(profile, R.id.tv_mobile_no1));
        assertEquals("9876500011", text(profile, R.id.tv_mobile_no2));
        assertEquals("M1001", text(profile, R.id.tv_sap_id));
        assertEquals("MECHANIC", text(profile, R.id.tvMechanicType));
        assertEquals("Active", text(profile, R.id.tvStatus));
        assertEquals("ravi.kumar@example.com", text(profile, R.id.tv_email));
        assertEquals("ABCPK1234F", text(profile, R.id.tv_pan));
        assertEquals("Shop 4, Shivaji Market, Karve Road, Pune, Pune, Maharashtra, 411004", text(profile, R.id.tv_shop_address));
        assertEquals("Flat 12, Green Park Society, Kothrud, Pune, Pune, Maharashtra, 411038", text(profile, R.id.tv_house_address));
        assertEquals("Gold", text(profile, R.id.tv_tier));
        assertEquals("12-04-2021", text(profile, R.id.tvRegistrationDate));
        assertEquals("18.5204,73.8567", text(profile, R.id.tvLocation));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llQrCode).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ivPhone1).getVisibility());

        profile.findViewById(R.id.ivQrCode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(qr.findViewById(R.id.ivLargeQrCode));
    }

    @Test
    public void staffProfileShowsPhoneIconsThatDial() {
        SelectUserActivity select = staffPicks("AO101", "ao123", 1, 1);
        pick(select, R.id.sp_user_list, 2);
        select.findViewById(R.id.btn_submit).performClick();
        HomeActivity home = next(select, HomeActivity.class);
        home.findViewById(R.id.ll_profile).performClick();
        ProfileActivity profile = next(home, ProfileActivity.class);
        await("profile", () -> profile.findViewById(R.id.ivPhone1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.ivPhone2).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.llQrCode).getVisibility());
        assertEquals("", text(profile, R.id.tvLocation));
        profile.findViewById(R.id.ivPhone1).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500002", dial.getDataString());
    }

    @Test
    public void oneTimeServiceShowsTheRecordWithDecryptedBankAndZoomsAPhoto() {
        HomeActivity home = signIn("M1001", "mech123", HomeActivity.class);
        home.findViewById(R.id.ll_one_time).performClick();
        OneTimeActivity oneTime = next(home, OneTimeActivity.class);
        await("service details", () -> !text(oneTime, R.id.et_bank_name).isEmpty());
        assertEquals("Ravi Kumar  (M1001)", text(oneTime, R.id.tv_header_name));
        assertEquals("SR No - SR-7001,SR Status - Closed,SR Remarks - Documents verified", text(oneTime, R.id.tvRequestDetails));
        assertEquals("14-02-1985", text(oneTime, R.id.et_dob));
        assertEquals("ABCPK1234F", text(oneTime, R.id.tv_pan_number));
        assertEquals("Shop 4, Shivaji Market, Karve Road, Pune, Pune, Maharashtra, 411004", text(oneTime, R.id.tv_shop_address));
        assertEquals("Flat 12, Green Park Society", text(oneTime, R.id.tv_res_add_2));
        assertEquals("18.5204,73.8567", text(oneTime, R.id.tv_lat_lang));
        assertEquals("ravi.kumar@example.com", text(oneTime, R.id.et_email));
        assertEquals("50100234567812", text(oneTime, R.id.et_account_number));
        assertEquals("Ravi Kumar", text(oneTime, R.id.et_bank_account_name));
        assertEquals("HDFC Bank", text(oneTime, R.id.et_bank_name));
        assertEquals("Pune", text(oneTime, R.id.et_bank_city));
        assertEquals("Karve Road", text(oneTime, R.id.et_bank_branch_name));
        assertEquals("HDFC0001234", text(oneTime, R.id.et_ifsc_code));

        oneTime.findViewById(R.id.iv_cheque_leaf).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertTrue(zoom.findViewById(R.id.ivOrderImage) instanceof TouchImageView);
    }

    @Test
    public void tappedNotificationOpensMailBoxWhenSignedInAndLoginWhenNot() {
        Application app = RuntimeEnvironment.getApplication();
        OneSignal.NotificationOpenedHandler handler = OneSignal.getNotificationOpenedHandler();
        handler.notificationOpened(new OSNotificationOpenResult());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signIn("M1001", "mech123", HomeActivity.class);
        assertTrue(new PrefUtil(app).getIsLoggedIn());
        shadowOf(app).clearNextStartedActivities();
        handler.notificationOpened(new OSNotificationOpenResult());
        assertEquals(MailBoxActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
