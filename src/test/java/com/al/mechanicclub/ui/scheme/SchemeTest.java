/*
 * Checks the schemes list and its active and inactive switch, scheme details, the scheme
 * performance table with its CSV download, and the downloads and product brochure screens that
 * open files outside the app or images inside it. The list helper measures and lays out a
 * RecyclerView at a fixed 1080 by 4000 size on every call, because the paused looper draws no
 * frames. row and rowText go through it, so each read lays the list out again after data or filter
 * changes. viewed drains started intents until it finds an ACTION_VIEW, skipping the permission
 * requests started before it.
 */
package com.al.mechanicclub.ui.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.al.mechanicclub.R;
import com.al.mechanicclub.ServerTestBase;
import com.al.mechanicclub.server.APIService;
import com.al.mechanicclub.ui.brochure.BrochureDetailsActivity;
import com.al.mechanicclub.ui.downloads.DownloadsActivity;
import com.al.mechanicclub.ui.downloads.downloadDetails.DownloadDetailsActivity;
import com.al.mechanicclub.ui.home.HomeActivity;
import com.al.mechanicclub.ui.scheme.details.SchemeDetailsActivity;
import com.al.mechanicclub.ui.scheme.schemePerformance.SchemePerformanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Schemes, their details and performance, downloads and product brochures. */
@RunWith(RobolectricTestRunner.class)
public class SchemeTest extends ServerTestBase {

    /** Lays the list out (the paused looper draws no frames) and gives its rows. */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A 4000-pixel height is enough for the small lists here to lay out every row, so
        // getChildCount equals the number of items shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(Activity activity, int list, int position) {
        // findViewByPosition returns null for a position that was not laid out, and rowText would
        // then fail on that null.
        return list(activity, list).getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(Activity activity, int list, int position, int id) {
        return ((TextView) row(activity, list, position).findViewById(id)).getText().toString();
    }

    /** The next ACTION_VIEW the activity starts, past the permission requests. */
    private static Uri viewed(Activity activity) {
        Intent intent;
        // The loop has an empty body. It discards started intents until an ACTION_VIEW or an empty
        // queue, and gives null when no view intent was started.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
        }
        return intent == null ? null : intent.getData();
    }

    private static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void activeSchemesShowFirstAndTheButtonsSwitchLists() {
        SchemesActivity schemes = openFromHome("M1001", "mech123", R.id.ll_schemes, SchemesActivity.class);
        // M1001 has two active schemes, and the performance button shows only on the first.
        await("schemes", () -> list(schemes, R.id.rcv_scheme).getChildCount() == 2);
        assertEquals("Monsoon Bonanza 2024", rowText(schemes, R.id.rcv_scheme, 0, R.id.tv_scheme_name));
        assertEquals("Star Mechanic 2024", rowText(schemes, R.id.rcv_scheme, 1, R.id.tv_scheme_name));
        assertEquals(View.VISIBLE, row(schemes, R.id.rcv_scheme, 0).findViewById(R.id.btn_performance).getVisibility());
        assertEquals(View.GONE, row(schemes, R.id.rcv_scheme, 1).findViewById(R.id.btn_performance).getVisibility());
        // The inactive list is checked at once, with no await after the click.
        schemes.findViewById(R.id.btnInactive).performClick();
        assertEquals(schemes.getString(R.string.inactive_schemes), text(schemes, R.id.tvTypeofSchemes));
        assertEquals(1, list(schemes, R.id.rcv_scheme).getChildCount());
        assertEquals("Festive Dhamaka 2023", rowText(schemes, R.id.rcv_scheme, 0, R.id.tv_scheme_name));
        // The row that showed the performance button is reused for a scheme without one.
        assertEquals(View.GONE, row(schemes, R.id.rcv_scheme, 0).findViewById(R.id.btn_performance).getVisibility());
        schemes.findViewById(R.id.btnActive).performClick();
        assertEquals(2, list(schemes, R.id.rcv_scheme).getChildCount());
    }

    @Test
    public void schemeDetailsShowTheBigImageAndGoHome() {
        SchemesActivity schemes = openFromHome("M1001", "mech123", R.id.ll_schemes, SchemesActivity.class);
        await("schemes", () -> list(schemes, R.id.rcv_scheme).getChildCount() == 2);
        row(schemes, R.id.rcv_scheme, 1).findViewById(R.id.btn_details).performClick();
        SchemeDetailsActivity details = next(schemes, SchemeDetailsActivity.class);
        await("scheme", () -> "Star Mechanic 2024".equals(text(details, R.id.tv_scheme_name_big)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_scheme_big).getVisibility());
        // The home menu item finishes the details screen and starts HomeActivity.
        shadowOf(details).clickMenuItem(R.id.act_home);
        assertTrue(details.isFinishing());
        next(details, HomeActivity.class);
    }

    @Test
    public void performanceShowsTheUsersTableAndDownloadsItAsCsv() throws Exception {
        SchemesActivity schemes = openFromHome("M1001", "mech123", R.id.ll_schemes, SchemesActivity.class);
        await("schemes", () -> list(schemes, R.id.rcv_scheme).getChildCount() == 2);
        row(schemes, R.id.rcv_scheme, 0).findViewById(R.id.btn_performance).performClick();
        SchemePerformanceActivity performance = next(schemes, SchemePerformanceActivity.class);
        TableLayout table = performance.findViewById(R.id.tlOrder);
        // Four children are the header plus the three month rows.
        await("performance", () -> table.getChildCount() == 4);
        assertEquals("Month", cell(table, 0, 0));
        assertEquals("620", cell(table, 1, 2));
        assertEquals("Aug-2024", cell(table, 3, 0));

        // FileUtils then copies the file to the public Downloads through MediaStore; under
        // Robolectric that copy goes to this stream (the resolver's first insert gets id 1).
        ByteArrayOutputStream publicCopy = new ByteArrayOutputStream();
        // This is registered before the download click so the public copy has a stream to land in.
        shadowOf(performance.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), publicCopy);
        performance.findViewById(R.id.btn_scheme_download).performClick();
        await("download", () -> toast() != null && toast().contains("Downloaded"));
        File[] files = performance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((d, name) -> name.startsWith("Monsoon Bonanza 2024 ") && name.endsWith(".csv"));
        assertEquals(1, files.length);
        String csv = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The CSV is the header plus the same three months as the table, each line ending in "\n";
        // Jun-2024's Achieved value of 620 matches cell (1, 2).
        assertEquals("Month,Target,Achieved,Points\nJun-2024,500,620,310\nJul-2024,500,480,0\nAug-2024,500,550,275\n", csv);
        assertEquals(csv, publicCopy.toString("UTF-8"));
        // Here a single space separates the file name from the folder, where the passbook toast
        // uses two.
        assertEquals(files[0].getName() + " Downloaded to Download/Example Motors", toast());
        NotificationManager notifications = (NotificationManager) performance.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification's text is the file name.
        assertEquals(files[0].getName(),
                shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
    }

    @Test
    public void performanceOfAWithdrawnSchemeShowsAProblem() {
        SchemesActivity schemes = openFromHome("M1001", "mech123", R.id.ll_schemes, SchemesActivity.class);
        await("schemes", () -> list(schemes, R.id.rcv_scheme).getChildCount() == 2);
        // The scheme is withdrawn on the server before its performance is asked for.
        server.data().getAsJsonArray("schemes").remove(seed("schemes", "id", "11"));
        row(schemes, R.id.rcv_scheme, 0).findViewById(R.id.btn_performance).performClick();
        SchemePerformanceActivity performance = next(schemes, SchemePerformanceActivity.class);
        await("the error", () -> performance.getString(R.string.error_problem_occured).equals(toast()));
        assertEquals(0, ((TableLayout) performance.findViewById(R.id.tlOrder)).getChildCount());
    }

    @Test
    public void downloadsOpenPdfsOutsideAndImagesInTheApp() {
        DownloadsActivity downloads = openFromHome("M1001", "mech123", R.id.ll_downloads, DownloadsActivity.class);
        await("downloads", () -> list(downloads, R.id.rcv_download).getChildCount() == 3);
        assertEquals("Club Poster", rowText(downloads, R.id.rcv_download, 1, R.id.tv_download_name));
        row(downloads, R.id.rcv_download, 0).findViewById(R.id.btn_download).performClick();
        // Row 0 is a PDF opened by ACTION_VIEW under the image URL. Row 2 is opened under the TDS
        // URL with the user code and a year range in its name.
        assertEquals(Uri.parse(APIService.ApiService.INSTANCE.getDOWN_IMAGE_URL() + "catalogue.pdf"), viewed(downloads));
        row(downloads, R.id.rcv_download, 2).findViewById(R.id.btn_download).performClick();
        assertEquals(Uri.parse(APIService.ApiService.INSTANCE.getDOWN_TDS_URL() + "M1001_TDS_2023-2024.pdf"), viewed(downloads));
        row(downloads, R.id.rcv_download, 1).findViewById(R.id.btn_download).performClick();
        // Row 1 is an image, which opens DownloadDetailsActivity with its file name passed as the
        // image_name extra.
        DownloadDetailsActivity details = next(downloads, DownloadDetailsActivity.class);
        assertEquals("poster.jpg", details.getIntent().getStringExtra("image_name"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_download_detail_image).getVisibility());
    }

    @Test
    public void productBrochuresFillTheGridAndOpenByType() {
        DownloadsActivity downloads = openFromHome("R2001", "rebo123", R.id.ll_downloads, DownloadsActivity.class);
        downloads.findViewById(R.id.btn_product_brouchers).performClick();
        BrochureDetailsActivity brochures = next(downloads, BrochureDetailsActivity.class);
        await("brochures", () -> list(brochures, R.id.rcv_brouchers).getChildCount() == 2);
        // The brochure grid has two columns. Its PDF opens outside the app, and its image opens
        // DownloadDetailsActivity.
        assertEquals(2, ((GridLayoutManager) list(brochures, R.id.rcv_brouchers).getLayoutManager()).getSpanCount());
        row(brochures, R.id.rcv_brouchers, 0).performClick();
        assertEquals(Uri.parse(APIService.ApiService.INSTANCE.getDOWN_IMAGE_URL() + "piston_sets.pdf"), viewed(brochures));
        row(brochures, R.id.rcv_brouchers, 1).performClick();
        DownloadDetailsActivity details = next(brochures, DownloadDetailsActivity.class);
        assertEquals("cylinder_liners.jpg", details.getIntent().getStringExtra("image_name"));
    }

    @Test
    public void userWithoutSchemesOrDownloadsIsToldSo() {
        // R2002 signs in straight to HomeActivity. Both screens are then opened from that home,
        // and next gives the one started last.
        HomeActivity home = signIn("R2002", "rebo456", HomeActivity.class);
        home.findViewById(R.id.ll_schemes).performClick();
        SchemesActivity schemes = next(home, SchemesActivity.class);
        await("no schemes", () -> schemes.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, schemes.findViewById(R.id.rcv_scheme).getVisibility());
        home.findViewById(R.id.ll_downloads).performClick();
        DownloadsActivity downloads = next(home, DownloadsActivity.class);
        // Empty downloads are reported only by a toast, and the list stays empty.
        await("no downloads", () -> "No Downloads available".equals(toast()));
        assertEquals(0, list(downloads, R.id.rcv_download).getChildCount());
    }
}
