/*
 * Walks the redemption screens reached from HomeActivity's redemption tile: the points summary,
 * redeem options, cash and gift request forms, and the redemption history. It checks the figures
 * shown, the local validation messages, and the balances the server keeps afterwards, read back
 * through seed. The helpers build on each other: summary opens the tile, options signs in and goes
 * on to RedeemOptionsActivity, and cash and gift open their form from there and wait until its
 * loaded data is on screen. redeem clears earlier toasts, then returns the toast that ends one
 * redemption click.
 */
package com.al.mechanicclub.ui.redemption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.al.mechanicclub.R;
import com.al.mechanicclub.ServerTestBase;
import com.al.mechanicclub.ui.cashredmption.CashRedemptionActivity;
import com.al.mechanicclub.ui.giftredemption.GiftRedemptionActivity;
import com.al.mechanicclub.ui.home.HomeActivity;
import com.al.mechanicclub.ui.redeemoptions.RedeemOptionsActivity;
import com.al.mechanicclub.ui.redemptionhistory.RedemptionHistoryActivity;
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.gauge.SpeedometerView;

/** Points summary, redeem options, cash and gift redemption and the history, from HomeActivity's redemption tile. */
@RunWith(RobolectricTestRunner.class)
public class RedemptionTest extends ServerTestBase {

    /** Opens the redemption tile and waits for the points summary. */
    private static RedemptionActivity summary(HomeActivity home) {
        home.findViewById(R.id.ll_redemption).performClick();
        RedemptionActivity summary = next(home, RedemptionActivity.class);
        // A non-empty tv_old_bonus_points_hold is taken as the sign that the summary answer has
        // been applied.
        await("the summary", () -> !text(summary, R.id.tv_old_bonus_points_hold).isEmpty());
        return summary;
    }

    /** Signs in a MECHANIC or REBORER and opens redeem options from the summary. */
    private static RedeemOptionsActivity options(String user, String password) {
        // Signing in straight to HomeActivity suits users who land there. Staff go through
        // SelectUserActivity instead, as in the staff test.
        RedemptionActivity summary = summary(signIn(user, password, HomeActivity.class));
        summary.findViewById(R.id.btn_redeem_now).performClick();
        return next(summary, RedeemOptionsActivity.class);
    }

    private static <T extends Activity> T open(RedeemOptionsActivity options, int button, Class<T> type) {
        options.findViewById(button).performClick();
        return next(options, type);
    }

    private static CashRedemptionActivity cash(RedeemOptionsActivity options) {
        CashRedemptionActivity cash = open(options, R.id.btn_reedem_cash, CashRedemptionActivity.class);
        // The balance field fills only when the cash details arrive, so the form is ready once it
        // is non-empty.
        await("the cash balance", () -> !text(cash, R.id.et_account_balance).isEmpty());
        return cash;
    }

    private static GiftRedemptionActivity gift(RedeemOptionsActivity options) {
        GiftRedemptionActivity gift = open(options, R.id.btn_reedem_product, GiftRedemptionActivity.class);
        // All three loads must have arrived. The address spinner must hold more than one entry, so
        // a spinner holding only its first item does not end the wait.
        await("products, addresses and the gift balance", () -> !text(gift, R.id.et_account_balance).isEmpty()
                && ((AutoCompleteTextView) gift.findViewById(R.id.actvProducts)).getAdapter().getCount() > 0
                && ((Spinner) gift.findViewById(R.id.spAddress)).getCount() > 1);
        return gift;
    }

    private static void address(GiftRedemptionActivity gift, String type) {
        Spinner spinner = gift.findViewById(R.id.spAddress);
        // Selects by item text, so a type that no item equals leaves the selection unchanged. The
        // idle then lets the selection listener fill the address fields.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(type)) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks redeem and gives the toast it ends with. */
    private static String redeem(Activity screen) {
        // Without this reset, await could end at once on a toast left over from an earlier step.
        ShadowToast.reset();
        screen.findViewById(R.id.btnRedemption).performClick();
        await("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /** Scrolls the list to a position and gives its row. */
    private static View shown(RecyclerView list, int position) {
        // Scrolls first and then waits for a bound holder, so positions below the screen can also
        // be read. row() uses getChildAt instead and only fits rows already laid out from the top.
        list.scrollToPosition(position);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String row(RecyclerView list, int position, int id) {
        // getChildAt counts the attached children, so it matches adapter positions only while the
        // list sits at its top.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void summaryShowsEveryFigureAndTheMechanicGauge() {
        RedemptionActivity summary = summary(signIn("M1001", "mech123", HomeActivity.class));
        // The figures are the seeded values for M1001 as the summary screen shows them.
        assertEquals("12000", text(summary, R.id.tv_cy_recived_base));
        assertEquals("9500", text(summary, R.id.tv_cy_avilable_base));
        assertEquals("1000", text(summary, R.id.tv_cy_avilable_bonus));
        assertEquals("100", text(summary, R.id.tv_cy_holdon_campaign));
        assertEquals("6000", text(summary, R.id.tv_py_redeemed_base));
        assertEquals("13000", text(summary, R.id.tv_avialble_points));
        assertEquals("300", text(summary, R.id.tv_old_points));
        // A mechanic sees the mechanic gauge frame and the redeem button. Staff viewing a reborer
        // see the reborer gauge and only the history button.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.flMechanic).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.flReborer).getVisibility());
        SpeedometerView gauge = summary.findViewById(R.id.speedometerMechanic);
        // getMaxSpeed and getSpeed come from the stub gauge; both are compared as doubles with
        // zero tolerance.
        assertEquals(25000.0, gauge.getMaxSpeed(), 0);
        assertEquals(13550.0, gauge.getSpeed(), 0);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.btn_redeem_now).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.btn_redemption_history).getVisibility());
    }

    @Test
    public void staffSeeTheReborerGaugeAndOnlyTheHistory() {
        // A staff sign-in lands on SelectUserActivity, where the REBORER R2001 is chosen.
        HomeActivity home = selectUser(signIn("AO101", "ao123", SelectUserActivity.class), "REBORER", "R2001");
        RedemptionActivity summary = summary(home);
        assertEquals("Anil Sharma  (R2001)", text(summary, R.id.tv_header_name));
        assertEquals("19000", text(summary, R.id.tv_cy_avilable_base));
        assertEquals("0", text(summary, R.id.tv_old_points));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.flReborer).getVisibility());
        SpeedometerView gauge = summary.findViewById(R.id.speedometerReborer);
        assertEquals(50000.0, gauge.getMaxSpeed(), 0);
        assertEquals(27000.0, gauge.getSpeed(), 0);
        assertEquals(View.GONE, summary.findViewById(R.id.btn_redeem_now).getVisibility());
        summary.findViewById(R.id.btn_redemption_history).performClick();
        // next only checks that the history screen was started from the summary.
        next(summary, RedemptionHistoryActivity.class);
    }

    @Test
    public void redeemOptionsOpenCashGiftAndHistory() {
        RedeemOptionsActivity options = options("R2001", "rebo123");
        // This header has no spaces before the bracket, unlike the summary's "Name  (code)"
        // format.
        assertEquals("Anil Sharma(R2001)", text(options, R.id.tv_header_name));
        open(options, R.id.btn_reedem_cash, CashRedemptionActivity.class);
        open(options, R.id.btn_reedem_product, GiftRedemptionActivity.class);
        open(options, R.id.btn_redemption_history, RedemptionHistoryActivity.class);
    }

    @Test
    public void cashRedemptionLowersTheBalance() {
        CashRedemptionActivity cash = cash(options("M1001", "mech123"));
        assertEquals("M1001", text(cash, R.id.et_sap_Code));
        assertEquals("HDFC Bank", text(cash, R.id.et_bank_name));
        assertEquals("50100234567812", text(cash, R.id.et_account_number));
        assertEquals("HDFC0001234", text(cash, R.id.et_ifsc));
        assertEquals("5000", text(cash, R.id.et_account_balance));
        type(cash, R.id.et_amount, "1500");
        // 5000 minus 1500 leaves 3500. The field is updated and the amount cleared, and the server
        // record with id 1 holds the same cashBalance.
        assertTrue(redeem(cash).endsWith("submitted successfully. Available cash balance: 3500"));
        assertEquals("3500", text(cash, R.id.et_account_balance));
        assertEquals("", text(cash, R.id.et_amount));
        assertEquals(3500, seed("users", "id", "1").get("cashBalance").getAsInt());
    }

    @Test
    public void giftRedemptionSendsAPickedProductToTheShop() {
        GiftRedemptionActivity gift = gift(options("M1001", "mech123"));
        assertEquals("8000", text(gift, R.id.et_account_balance));
        AutoCompleteTextView products = gift.findViewById(R.id.actvProducts);
        gift.findViewById(R.id.ivProductsDropdown).performClick();
        // The pick from the open list, as the dropdown hands it on.
        products.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("P200", products.getText().toString());
        // Choosing "Shop" shows llAddress and fills the first address line from the seeded shop
        // address.
        address(gift, "Shop");
        assertEquals(View.VISIBLE, gift.findViewById(R.id.llAddress).getVisibility());
        assertEquals("Shop 4, Shivaji Market", text(gift, R.id.et_address1));
        type(gift, R.id.et_product_qty, "2");
        // Quantity 2 takes the gift balance from 8000 to 3000, so 5000 is deducted, that is 2500
        // for each P200.
        assertTrue(redeem(gift).endsWith("submitted successfully. Available gift balance: 3000"));
        assertEquals("3000", text(gift, R.id.et_account_balance));
        assertEquals(3000, seed("users", "id", "1").get("giftBalance").getAsInt());
    }

    @Test
    public void giftCodeTypedBeforeTheProductsArriveIsRefused() {
        RedeemOptionsActivity options = options("M1001", "mech123");
        // With the server stopped before the gift screen opens, the product list never arrives, so
        // the typed P100 cannot match a known product and the refusal is shown without waiting.
        server.stop();
        GiftRedemptionActivity gift = open(options, R.id.btn_reedem_product, GiftRedemptionActivity.class);
        type(gift, R.id.actvProducts, "P100");
        ShadowToast.reset();
        gift.findViewById(R.id.btnRedemption).performClick();
        assertEquals(gift.getString(R.string.enter_valid_code_or_select), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsTheRedemptionsNewestFirst() {
        RedeemOptionsActivity options = options("M1001", "mech123");
        CashRedemptionActivity cash = cash(options);
        type(cash, R.id.et_amount, "700");
        redeem(cash);
        // Finishing the cash screen lets open() start the history from the options screen again.
        cash.finish();
        RedemptionHistoryActivity history = open(options, R.id.btn_redemption_history, RedemptionHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rl_redemption_list);
        // The wait needs two attached rows because rows 0 and 1 are then read with getChildAt.
        await("the history rows", () -> list.getAdapter() != null && list.getChildCount() >= 2);
        // Three items: the new cash request plus the two seeded redemptions, which the cash
        // validation test also counts.
        assertEquals(3, list.getAdapter().getItemCount());
        // The server generates the new code, so only its form is checked: "CR" followed by digits.
        assertTrue(row(list, 0, R.id.tv_order_code).matches("CR\\d+"));
        assertEquals("700", row(list, 0, R.id.tv_value));
        assertEquals("CASH", row(list, 0, R.id.tv_type));
        assertEquals("Accepted", row(list, 0, R.id.tv_status));
        assertEquals("GR0902", row(list, 1, R.id.tv_order_code));
        assertEquals("Toolkit x 1 (to Shop address)", row(list, 1, R.id.tv_product_details));
        assertEquals("02-08-2024", row(list, 1, R.id.tv_date));
        assertEquals(View.GONE, history.findViewById(R.id.tv_no_data).getVisibility());
        // The accepted cash row has no track button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btn_track).getVisibility());
        history.finish();

        // A product not yet delivered can be tracked; a record without a type still shows.
        JsonArray records = seed("users", "id", "1").getAsJsonArray("redemptions");
        // These edits change the server's seeded records in place, and the history is opened again
        // to reload them. The test expects the record set to status "0" at position 1 and the one
        // without a type at position 2.
        records.get(0).getAsJsonObject().remove("type");
        records.get(1).getAsJsonObject().addProperty("redemptionStatus", "0");
        RecyclerView again = open(options, R.id.btn_redemption_history, RedemptionHistoryActivity.class)
                .findViewById(R.id.rl_redemption_list);
        await("the history", () -> again.getAdapter() != null);
        View track = shown(again, 1).findViewById(R.id.btn_track);
        assertEquals(View.VISIBLE, track.getVisibility());
        track.performClick();
        // Clicking track on the undelivered product shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("N/A", ((TextView) shown(again, 2).findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void cashChecksTheAmountAndTheBalance() {
        CashRedemptionActivity cash = cash(options("M1001", "mech123"));
        // The local checks come in order. An empty amount gives error_amount, while 0 and an
        // 11-digit value give error_valid_amount. 5001 passes them but is more than the 5000
        // balance, so the server refuses it and leaves the balance and the two redemptions
        // unchanged.
        cash.findViewById(R.id.btnRedemption).performClick();
        assertEquals(cash.getString(R.string.error_amount), error(cash, R.id.et_amount).toString());
        type(cash, R.id.et_amount, "0");
        cash.findViewById(R.id.btnRedemption).performClick();
        assertEquals(cash.getString(R.string.error_valid_amount), error(cash, R.id.et_amount).toString());
        type(cash, R.id.et_amount, "99999999999");
        cash.findViewById(R.id.btnRedemption).performClick();
        assertEquals(cash.getString(R.string.error_valid_amount), error(cash, R.id.et_amount).toString());
        type(cash, R.id.et_amount, "5001");
        assertEquals("Insufficient points to complete the Cash Redemption Request.", redeem(cash));
        assertEquals("5000", text(cash, R.id.et_account_balance));
        assertEquals(5000, seed("users", "id", "1").get("cashBalance").getAsInt());
        assertEquals(2, seed("users", "id", "1").getAsJsonArray("redemptions").size());
    }

    @Test
    public void giftChecksProductAddressQuantityAndPoints() {
        GiftRedemptionActivity gift = gift(options("M1001", "mech123"));
        // Gift checks in order: no product, the unknown code P999, then " p400 ", which gets past
        // the product check to the address message despite its spaces and case.
        assertEquals(gift.getString(R.string.please_select_product), redeem(gift));
        type(gift, R.id.actvProducts, "P999");
        assertEquals(gift.getString(R.string.enter_valid_code_or_select), redeem(gift));
        type(gift, R.id.actvProducts, " p400 ");
        assertEquals(gift.getString(R.string.please_select_address), redeem(gift));
        address(gift, "Residence");
        assertEquals("Flat 12, Green Park Society", text(gift, R.id.et_address1));
        gift.findViewById(R.id.btnRedemption).performClick();
        // A blank quantity and an 11-digit one both set error_qty on the field.
        assertEquals(gift.getString(R.string.error_qty), error(gift, R.id.et_product_qty).toString());
        type(gift, R.id.et_product_qty, "99999999999");
        gift.findViewById(R.id.btnRedemption).performClick();
        assertEquals(gift.getString(R.string.error_qty), error(gift, R.id.et_product_qty).toString());
        type(gift, R.id.et_product_qty, "1");
        // One P400 costs more than the 8000 gift balance, so the server refuses it and both the
        // field and the server record stay at 8000.
        assertEquals("Insufficient points to complete the Product Redemption Request.", redeem(gift));
        assertEquals("8000", text(gift, R.id.et_account_balance));
        assertEquals(8000, seed("users", "id", "1").get("giftBalance").getAsInt());
    }

    @Test
    public void userWithoutBankAddressOrRedemptionsIsRefused() {
        // M1002 has no bank account, so the cash request is refused with its balance of 1200 kept.
        RedeemOptionsActivity options = options("M1002", "mech456");
        CashRedemptionActivity cash = cash(options);
        assertEquals("", text(cash, R.id.et_account_number));
        type(cash, R.id.et_amount, "100");
        assertEquals("Insufficient bank details.", redeem(cash));
        assertEquals("1200", text(cash, R.id.et_account_balance));
        GiftRedemptionActivity gift = gift(options);
        type(gift, R.id.actvProducts, "P100");
        address(gift, "Residence");
        type(gift, R.id.et_product_qty, "1");
        // The gift request is refused for the missing mailing address, keeping the quantity typed
        // and giftBalance 3000 on the server record with id 2.
        assertEquals("Insufficient mailing address", redeem(gift));
        assertEquals("1", text(gift, R.id.et_product_qty));
        assertEquals(3000, seed("users", "id", "2").get("giftBalance").getAsInt());
        RedemptionHistoryActivity history = open(options, R.id.btn_redemption_history, RedemptionHistoryActivity.class);
        // With no redemptions, the history screen shows tv_no_data.
        await("no data", () -> history.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }
}
