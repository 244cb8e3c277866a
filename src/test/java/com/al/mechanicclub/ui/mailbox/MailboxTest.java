/*
 * Covers the mailbox, benefit choices and retailer-meet lookup, each reached by signing in against
 * the test server and opening the screen from Home or SelectUserActivity. Helpers open a screen,
 * wait for a RecyclerView to hold an expected number of rows and read text from one row's view, so
 * tests assert what lists show once the server has answered. Writes are checked twice, on screen
 * and in the server's stored data through seed. ShadowToast is reset before each action whose
 * answer is read as a toast, so an earlier message cannot pass for it.
 */
package com.al.mechanicclub.ui.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.al.barcode_reader.BarcodeReaderActivity;
import com.al.mechanicclub.R;
import com.al.mechanicclub.ServerTestBase;
import com.al.mechanicclub.ui.benfits.BenefitsActivity;
import com.al.mechanicclub.ui.home.HomeActivity;
import com.al.mechanicclub.ui.retMeets.RETmeetsActivity;
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mailbox and queries, emotional benefits and retailer meets, as users reach them after signing in. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest extends ServerTestBase {

    private static MailBoxActivity mailbox(String user, String password) {
        // Signs in with these credentials and opens the mailbox from Home's mail box tile.
        return openFromHome(user, password, R.id.ll_mail_box, MailBoxActivity.class);
    }

    /** Waits until the list shows count rows and gives the text of a row's view. */
    private static String row(RecyclerView list, int count, int position, int id) {
        // Waits on both the adapter's item count and the laid-out children. The count can be right
        // before rows are bound, and getChildAt needs position below getChildCount. For example,
        // count 2 and position 1 wait for two items and at least two children.
        await(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() > position);
        // getChildAt indexes views on screen, so position matches the adapter position only while
        // the list has not scrolled.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Opens the post dialog, types the message, sends it and gives the toast. */
    private static Dialog post(MailBoxActivity mailbox, String message) {
        mailbox.findViewById(R.id.btn_post).performClick();
        // The dialog opened by the post button is taken as the most recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_mail)).setText(message);
        // Reset before sending, so the wait below ends only on the answer to this message.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_close).performClick();
        // Any toast ends the wait, refusal or success; callers check which one it was.
        await("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return dialog;
    }

    private static BenefitsActivity benefits(HomeActivity home) {
        // The tile must be visible for this user before it is clicked.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_emotional_benfits).getVisibility());
        home.findViewById(R.id.ll_emotional_benfits).performClick();
        return next(home, BenefitsActivity.class);
    }

    private static CheckBox benefit(BenefitsActivity screen, int count, int position) {
        RecyclerView list = screen.findViewById(R.id.rcv_benfits);
        // row is called only for its wait; the check box is then taken from the row's view at
        // position.
        row(list, count, position, R.id.cb_benfit);
        return list.getChildAt(position).findViewById(R.id.cb_benfit);
    }

    private static RETmeetsActivity meets() {
        // Retailer meets are opened by a staff account from SelectUserActivity.
        SelectUserActivity select = signIn("AO101", "ao123", SelectUserActivity.class);
        select.findViewById(R.id.ll_retailer_meets).performClick();
        return next(select, RETmeetsActivity.class);
    }

    private static String find(RETmeetsActivity meets, String code) {
        type(meets, R.id.et_enter_meet_id, code);
        ShadowToast.reset();
        meets.findViewById(R.id.btn_get_meet_details).performClick();
        // Idling the main looper runs work posted during the click, so a toast shown without
        // waiting, such as the empty-code refusal below, can be read right away. Other answers are
        // awaited by the tests.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mailboxListsTheInboxThenTheOutbox() {
        MailBoxActivity mailbox = mailbox("M1001", "mech123");
        RecyclerView inbox = mailbox.findViewById(R.id.rc_inbox), outbox = mailbox.findViewById(R.id.rc_outbox);
        // The inbox shows first with two rows. Tapping the query button switches to the outbox and
        // hides both the inbox and the no-mail text.
        assertEquals("Your cash redemption CR0901 has been credited to your bank account.", row(inbox, 2, 0, R.id.tv_message));
        assertEquals("12-04-2021 11:00 AM", row(inbox, 2, 1, R.id.tv_date));
        mailbox.findViewById(R.id.btn_post_a_quary).performClick();
        assertEquals("When will my cash redemption CR0901 be credited?", row(outbox, 1, 0, R.id.tv_message));
        assertEquals(View.GONE, inbox.getVisibility());
        assertEquals(View.GONE, mailbox.findViewById(R.id.tv_no_mail_data).getVisibility());
    }

    @Test
    public void postedQueryIsStoredAndListedInTheOutbox() {
        MailBoxActivity mailbox = mailbox("M1001", "mech123");
        RecyclerView inbox = mailbox.findViewById(R.id.rc_inbox), outbox = mailbox.findViewById(R.id.rc_outbox);
        row(inbox, 2, 0, R.id.tv_message);
        // A posted query gets a toast starting with the sent message and the dialog closes. The
        // query then appears as the first of two outbox rows and is stored as the second outbox
        // entry, with a sender email.
        Dialog dialog = post(mailbox, "Please send the new product catalogue.");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your query has been sent to the help desk."));
        assertFalse(dialog.isShowing());
        assertEquals("Please send the new product catalogue.", row(outbox, 2, 0, R.id.tv_message));
        assertEquals(View.GONE, inbox.getVisibility());
        JsonArray stored = seed("users", "sapCode", "M1001").getAsJsonArray("outbox");
        assertEquals("ravi.kumar@example.com", stored.get(1).getAsJsonObject().get("fromEmail").getAsString());
    }

    @Test
    public void emptyBoxEmptyMessageAndNoEmailAreShown() {
        MailBoxActivity mailbox = mailbox("M1002", "mech456");
        await("the empty inbox", () -> mailbox.findViewById(R.id.tv_no_mail_data).getVisibility() == View.VISIBLE);
        // A message of only spaces is refused. A real message from this user is refused with the
        // update-email string, the first dialog stays open and nothing reaches the stored outbox.
        Dialog dialog = post(mailbox, "  ");
        assertEquals("Please enter mail", ShadowToast.getTextOfLatestToast());
        post(mailbox, "Where is my card?");
        assertEquals(mailbox.getString(R.string.update_email_through_one_time), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        JsonObject user = seed("users", "sapCode", "M1002");
        // Passes whether the user has no outbox key or an empty outbox array.
        assertFalse(user.has("outbox") && user.getAsJsonArray("outbox").size() > 0);
    }

    @Test
    public void benefitsShowTheChoicesAndKeepAnUpdate() {
        // Benefits are reached by staff sign-in, selecting a MECHANIC user, then Home's benefits
        // tile.
        HomeActivity home = selectUser(signIn("AO101", "ao123", SelectUserActivity.class), "MECHANIC", "M1001");
        BenefitsActivity screen = benefits(home);
        assertEquals("Health check-up camp", benefit(screen, 3, 0).getText().toString());
        assertFalse(benefit(screen, 3, 0).isChecked());
        assertTrue(benefit(screen, 3, 1).isChecked());
        benefit(screen, 3, 2).performClick();
        // Scrolling the ticked row away and back binds it again.
        ((RecyclerView) screen.findViewById(R.id.rcv_benfits)).getAdapter().notifyDataSetChanged();
        // After rebinding, the third row must still be ticked, so its checked state lives outside
        // the recycled view.
        assertTrue(benefit(screen, 3, 2).isChecked());
        ShadowToast.reset();
        screen.findViewById(R.id.btn_update).performClick();
        await("the update", () -> "Benefits updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The stored choices are compared as JSON text, so both their order and their string type
        // matter.
        assertEquals("[\"2\",\"3\"]", seed("users", "sapCode", "M1001").get("benefitChoices").toString());
        screen.finish();
        // Reopening after finish loads the choices again, and both ticked rows are still checked.
        BenefitsActivity again = benefits(home);
        assertTrue(benefit(again, 3, 2).isChecked());
        assertTrue(benefit(again, 3, 1).isChecked());
    }

    @Test
    public void noBenefitsForTheTierShowsNoData() {
        HomeActivity home = selectUser(signIn("AO101", "ao123", SelectUserActivity.class), "MECHANIC", "M1002");
        BenefitsActivity screen = benefits(home);
        // A user with no benefits sees the no-data text and no update button.
        await("no data", () -> screen.findViewById(R.id.tv_no_data_1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_update).getVisibility());
    }

    @Test
    public void meetCodeShowsTheMeetAndItsRegisteredUsers() {
        RETmeetsActivity meets = meets();
        find(meets, "MEET2024A");
        RecyclerView list = meets.findViewById(R.id.rcv_meet_list);
        assertEquals("M1001", row(list, 1, 0, R.id.tv_sap_code));
        assertEquals("Ravi Kumar", row(list, 1, 0, R.id.tv_name));
        assertEquals("15-06-2024 11:05 AM", row(list, 1, 0, R.id.tv_reg_date));
        assertEquals(View.VISIBLE, meets.findViewById(R.id.ll_meet_details).getVisibility());
        assertEquals("MEET2024A", text(meets, R.id.tv_meet_id));
        assertEquals("AO101", text(meets, R.id.tv_sales_group));
        assertEquals("HUB-PUNE", text(meets, R.id.tv_hub_code));
        // The registered-users label gets a hyphen and the count appended, so one registered user
        // gives the label followed by -1.
        assertEquals(meets.getString(R.string.registered_users) + "-1", text(meets, R.id.tvREg_users));
    }

    @Test
    public void emptyOrUnknownMeetCodeIsRefused() {
        RETmeetsActivity meets = meets();
        // The empty-code toast is read straight from find; the unknown-code toast is awaited
        // instead.
        assertEquals("Please enter Meet Code", find(meets, ""));
        find(meets, "NOSUCHMEET");
        await("the answer", () -> "Invalid Meet Code.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, meets.findViewById(R.id.ll_meet_details).getVisibility());
    }

    @Test
    public void scannedSapCodeIsRegisteredAtTheMeet() {
        RETmeetsActivity meets = meets();
        find(meets, "MEET2024B");
        await("no registered users", () -> meets.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        meets.findViewById(R.id.btn_qr_code).performClick();
        BarcodeReaderActivity reader = next(meets, BarcodeReaderActivity.class);
        // The reader's content view is a form: its first child takes the typed code and its second
        // child submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("M1002");
        form.getChildAt(1).performClick();
        ShadowToast.reset();
        // The reader's result code and intent are handed to the meets screen with receiveResult,
        // matched by the launch intent the screen starts the reader with.
        shadowOf(meets).receiveResult(BarcodeReaderActivity.getLaunchIntent(meets, true, false),
                shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        await("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("M1002 registered successfully for meet MEET2024B.", ShadowToast.getTextOfLatestToast());
        RecyclerView list = meets.findViewById(R.id.rcv_meet_list);
        // The registration appears as the list's single row, and the stored meet's registered
        // array holds one entry.
        assertEquals("Patil Garage", row(list, 1, 0, R.id.tv_shop_name));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, seed("meets", "code", "MEET2024B").getAsJsonArray("registered").size());
    }
}
