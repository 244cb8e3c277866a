/*
 * Drives PassbookActivity under Robolectric against the ServerTestBase server and checks what the
 * user sees on each tab: the latest transactions, bonus and campaign points picked from a
 * dropdown, and detailed transactions between two picked dates. It also checks the CSV save, its
 * copy into the public Downloads, and the mail request. Every test starts through openPassbook,
 * which waits for the default transactions tab to answer so later clicks never race that first
 * load. publicCopy must be registered before the save click, and leaveFor commits a tab switch
 * without idling the main looper, so answers for the old tab are still queued when it is gone.
 */
package com.al.mechanicclub.ui.passbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.al.mechanicclub.R;
import com.al.mechanicclub.ServerTestBase;
import com.al.mechanicclub.ui.home.HomeActivity;
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Passbook: transactions, bonus and campaign points, detailed transactions, CSV, email. */
@RunWith(RobolectricTestRunner.class)
public class PassbookTest extends ServerTestBase {

    /**
     * Each test that opens the passbook from the home tile comes through here, so the first
     * transactions answer has landed before the test touches another tab.
     */
    private static PassbookActivity openPassbook(String user, String password) {
        return awaitTransactions(openFromHome(user, password, R.id.ll_passbook, PassbookActivity.class));
    }

    /**
     * Waits for the default transactions tab's answer (its rows or tv_no_data), so that it never
     * reaches the view of a tab that was switched away from.
     */
    private static PassbookActivity awaitTransactions(PassbookActivity passbook) {
        // Either condition ends the wait: a user with transactions fills tlOrder, and a user with
        // none gets tv_no_data shown instead, as the M1002 test relies on.
        await("transactions", () -> table(passbook).getChildCount() > 0
                || passbook.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        return passbook;
    }

    private static TableLayout table(PassbookActivity passbook) {
        return passbook.findViewById(R.id.tlOrder);
    }

    private static String cell(TableLayout table, int row, int column) {
        // Each row is a TableRow of TextViews, and row 0 is the header ("Date" in the transactions
        // test), so data rows start at index 1.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private static String toast() {
        // ShadowToast gives null when no toast has been shown, and the helper keeps that null so
        // callers check for it before calling contains.
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Picks a date in the picker that the icon opens. */
    private static void pickDate(PassbookActivity passbook, int icon, int year, int month, int day) {
        passbook.findViewById(icon).performClick();
        // The icon click must have shown a DatePickerDialog as the latest dialog, or this cast
        // fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while the argument is one-based, so pickDate(..., 2024,
        // 5, 1) selects May and the field then reads "1-05-2024".
        picker.updateDate(year, month - 1, day);
        // The positive button fires the app's date listener; the idle that follows runs posted
        // work so the field shows the date before the test reads it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FileUtils copies each saved file to the public Downloads through MediaStore; under
     * Robolectric that copy goes to the stream returned here (the resolver's first insert gets id 1).
     */
    private static ByteArrayOutputStream publicCopy(PassbookActivity passbook) {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // This must be registered before the save click, because the copy is written when the save
        // completes.
        shadowOf(passbook.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), copy);
        return copy;
    }

    private static File savedFile(PassbookActivity passbook, String prefix) {
        File dir = passbook.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Only CSV files starting with the given prefix count, and the assertion fails when none
        // or several match, for example after a name format change or a second save.
        File[] files = dir.listFiles((d, name) -> name.startsWith(prefix) && name.endsWith(".csv"));
        assertEquals(1, files.length);
        return files[0];
    }

    /** Opens another tab at once, before the main looper hands on any answer. */
    private static void leaveFor(PassbookActivity passbook, int tab) {
        // The click asks for the new tab's fragment; executePendingTransactions then commits it at
        // once, while answers already posted for the old tab stay queued.
        passbook.findViewById(tab).performClick();
        passbook.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void answersReachingALeftTabAreDroppedAndTheDownloadIsKept() {
        // Three answers each arrive after their tab was left: a CSV save, a bonus list and a
        // failed transactions load. The test passes if each one completes without the test
        // failing.
        PassbookActivity passbook = openPassbook("M1001", "mech123");
        NotificationManager notifications = (NotificationManager) passbook.getSystemService(Context.NOTIFICATION_SERVICE);
        // Save, then the bonus tab before the file arrives.
        publicCopy(passbook);
        passbook.findViewById(R.id.btn_save_pdf).performClick();
        leaveFor(passbook, R.id.btn_bonus);
        // One notification means the download finished even though the transactions tab was left
        // first.
        await("the download", () -> shadowOf(notifications).size() == 1);
        savedFile(passbook, "M1001 - Transaction History ");
        // The bonus pick, as the spinner hands it on; the details tab opens before the list arrives.
        Spinner flag = passbook.findViewById(R.id.spFlag);
        // Calls the listener directly with position 1, the bonus entry, instead of setSelection.
        flag.getOnItemSelectedListener().onItemSelected(flag, null, 1, 1);
        leaveFor(passbook, R.id.btn_detail);
        // The progress dialog closing marks the bonus answer as handled after the details tab had
        // already replaced the bonus tab.
        await("the bonus list", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A transactions load that fails once its tab was left.
        server.stop();
        leaveFor(passbook, R.id.btn_trans);
        leaveFor(passbook, R.id.btn_detail);
        await("the failed transactions", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void transactionsShowTheLatestTen() {
        PassbookActivity passbook = openPassbook("M1001", "mech123");
        assertEquals("Ravi Kumar  (M1001)", text(passbook, R.id.tv_header_name));
        // Eleven children are the header plus ten rows, newest first: row 1 is 16-09-2024 and row
        // 10 is 03-05-2024.
        assertEquals(11, table(passbook).getChildCount());
        assertEquals("Date", cell(table(passbook), 0, 0));
        assertEquals("16-09-2024", cell(table(passbook), 1, 0));
        assertEquals("Clutch kit", cell(table(passbook), 1, 3));
        assertEquals("03-05-2024", cell(table(passbook), 10, 0));
    }

    @Test
    public void bonusAndCampaignPointsFollowTheDropdown() {
        PassbookActivity passbook = openPassbook("M1001", "mech123");
        passbook.findViewById(R.id.btn_bonus).performClick();
        // Opening the bonus tab before any pick only prompts with a toast.
        await("prompt", () -> passbook.getString(R.string.select_from_dropdown).equals(toast()));
        Spinner flag = passbook.findViewById(R.id.spFlag);
        // Position 1 is bonus and position 2 is campaign. The expected counts of 3 and 2 each
        // include the header row.
        flag.setSelection(1);
        await("bonus entries", () -> table(passbook).getChildCount() == 3);
        assertEquals("Quarterly target bonus", cell(table(passbook), 1, 1));
        assertEquals("1250", cell(table(passbook), 2, 3));
        flag.setSelection(2);
        await("campaign entries", () -> table(passbook).getChildCount() == 2);
        assertEquals("Monsoon Bonanza", cell(table(passbook), 1, 1));
    }

    @Test
    public void detailedTransactionsOfTheChosenDates() {
        PassbookActivity passbook = openPassbook("M1001", "mech123");
        passbook.findViewById(R.id.btn_detail).performClick();
        // Idling lets the details fragment attach, so its date icons can be found.
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(passbook, R.id.iv_from_date, 2024, 5, 1);
        pickDate(passbook, R.id.iv_to_date, 2024, 6, 25);
        assertEquals("1-05-2024", text(passbook, R.id.et_from_date));
        passbook.findViewById(R.id.btn_show_history).performClick();
        // Five children are the header plus four rows within 1 May to 25 June, listed newest
        // first, from 25-06-2024 down to 03-05-2024.
        await("detailed transactions", () -> table(passbook).getChildCount() == 5);
        assertEquals("25-06-2024", cell(table(passbook), 1, 0));
        assertEquals("03-05-2024", cell(table(passbook), 4, 0));
    }

    @Test
    public void saveWritesTheTableAsCsvToDownloads() throws Exception {
        PassbookActivity passbook = openPassbook("M1001", "mech123");
        ByteArrayOutputStream publicCopy = publicCopy(passbook);
        passbook.findViewById(R.id.btn_save_pdf).performClick();
        // toast() can be null before any toast, so it is checked before contains.
        await("download", () -> toast() != null && toast().contains("Downloaded"));
        File file = savedFile(passbook, "M1001 - Transaction History ");
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // Eleven lines are the header plus the ten shown rows, so the CSV holds exactly the table.
        assertEquals(11, lines.size());
        assertEquals("Date,Invoice No,Part No,Description,Qty,Points", lines.get(0));
        assertEquals("16-09-2024,INV-24350,CK-3300,Clutch kit,2,600", lines.get(1));
        // The toast is the file name, two spaces, then the public folder path.
        assertEquals(file.getName() + "  Downloaded to Download/Example Motors", toast());
        // Joining the lines with "\n" and adding a final one rebuilds the file text, so the public
        // copy must match it byte for byte.
        assertEquals(String.join("\n", lines) + "\n", publicCopy.toString("UTF-8"));
        NotificationManager notifications = (NotificationManager) passbook.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void emailIsSentToTheUsersAddress() {
        PassbookActivity passbook = openPassbook("M1001", "mech123");
        passbook.findViewById(R.id.btn_email_pdf).performClick();
        // The server answers asynchronously, so the test waits for the status toast before
        // checking the recorded mail.
        await("mail status", () -> toast() != null && toast().contains("has been sent"));
        assertEquals("Transaction history of M1001 has been sent to ravi.kumar@example.com.", toast());
        assertEquals(1, server.sentMails().size());
        // The server records each mail as text. The first line names the recipient, and the body
        // carries the same CSV rows as the table.
        assertTrue(server.sentMails().get(0).startsWith("To: ravi.kumar@example.com\n"));
        assertTrue(server.sentMails().get(0).contains("16-09-2024,INV-24350"));
    }

    @Test
    public void campaignPointsAreSavedAndMailed() throws Exception {
        PassbookActivity passbook = openPassbook("M1001", "mech123");
        passbook.findViewById(R.id.btn_bonus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) passbook.findViewById(R.id.spFlag)).setSelection(2);
        await("campaign entries", () -> table(passbook).getChildCount() == 2);
        ByteArrayOutputStream publicCopy = publicCopy(passbook);
        passbook.findViewById(R.id.btn_save_pdf).performClick();
        await("download", () -> toast() != null && toast().contains("Downloaded"));
        File file = savedFile(passbook, "M1001 - Campaign History ");
        assertEquals(file.getName() + "  Downloaded to Download/Example Motors", toast());
        String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The campaign CSV is the header plus a single month row, with each line ending in "\n".
        assertEquals("Period,Description,Points,Total Points\nJun-2024,Monsoon Bonanza,300,300\n", csv);
        assertEquals(csv, publicCopy.toString("UTF-8"));
        passbook.findViewById(R.id.btn_email_pdf).performClick();
        await("mail status", () -> toast().contains("has been sent"));
        assertEquals("Campaign points history of M1001 has been sent to ravi.kumar@example.com.", toast());
        // The mailed text ends with exactly the saved CSV.
        assertTrue(server.sentMails().get(0).endsWith(csv));
    }

    @Test
    public void reborerWithoutCampaignEntriesSeesNoData() {
        // R2001 has no campaign entries, so the table and the save bar are hidden and only
        // tv_no_data shows.
        PassbookActivity passbook = openPassbook("R2001", "rebo123");
        passbook.findViewById(R.id.btn_bonus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) passbook.findViewById(R.id.spFlag)).setSelection(2);
        await("no data", () -> passbook.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, passbook.findViewById(R.id.tableScrollView).getVisibility());
        assertEquals(View.GONE, passbook.findViewById(R.id.llSaveExcel).getVisibility());
    }

    @Test
    public void userWithoutTransactionsOrEmailSeesNoDataAndCannotMail() {
        // M1002 has no transactions, so tv_no_data is already visible once awaitTransactions
        // returns. The mail refusal is a toast shown at once, without any request reaching the
        // server.
        PassbookActivity passbook = openPassbook("M1002", "mech456");
        assertEquals(View.VISIBLE, passbook.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, passbook.findViewById(R.id.tableTransaction).getVisibility());
        passbook.findViewById(R.id.btn_email_pdf).performClick();
        assertEquals(passbook.getString(R.string.update_email_through_one_time), toast());
        assertTrue(server.sentMails().isEmpty());
    }

    @Test
    public void staffWithoutEmailCannotMailTheirUsersPassbook() {
        // A staff sign-in lands on SelectUserActivity, and picking REBORER R2002 leads to
        // HomeActivity before the passbook opens.
        SelectUserActivity select = signIn("AO102", "ao456", SelectUserActivity.class);
        HomeActivity home = selectUser(select, "REBORER", "R2002");
        home.findViewById(R.id.ll_passbook).performClick();
        PassbookActivity passbook = awaitTransactions(next(home, PassbookActivity.class));
        passbook.findViewById(R.id.btn_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        passbook.findViewById(R.id.btn_email_pdf).performClick();
        assertEquals(passbook.getString(R.string.update_email_through_one_time), toast());
        assertTrue(server.sentMails().isEmpty());
    }

    @Test
    public void detailedTransactionsNeedBothDates() {
        PassbookActivity passbook = openPassbook("M1001", "mech123");
        passbook.findViewById(R.id.btn_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No date has been picked yet, so the click only shows select_from_date. After a from date
        // is picked, the same click shows select_to_date.
        passbook.findViewById(R.id.btn_show_history).performClick();
        assertEquals(passbook.getString(R.string.select_from_date), toast());
        pickDate(passbook, R.id.iv_from_date, 2024, 5, 1);
        passbook.findViewById(R.id.btn_show_history).performClick();
        assertEquals(passbook.getString(R.string.select_to_date), toast());
    }
}
