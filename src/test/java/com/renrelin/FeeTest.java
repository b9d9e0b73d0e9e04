/*
 * Checks the fee invoice list, the invoice detail view, the invoice PDF, the payment list and back
 * navigation, against the server that StandIn starts. openFees() opens the fee screen from its
 * tile and waits for the list. openInvoice() taps a row's view button, which switches the same
 * fragment into its invoice view; the toolbar back button and system back then lead to different
 * places. rows() and texts() turn adapter rows and views into "a|b|c" strings. Expected dates come
 * from day() and year(), which count months from the current one, so the checks follow the
 * calendar.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Fragment.Fragment_Fee_Payment;
import com.renrelin.Fragment.Fragment_Payment;
import com.renrelin.Fragment.Fragment_Result;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeeTest {

    private static final File DOWNLOAD = new File("/sdcard/Download");

    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void invoicesListedWithAmountsStatusAndYear() {
        // Due amounts are fee minus paid: 1600 - 1600 = 0, 230 - 100 = 130, and 1200 - 0 = 1200.
        View v = openFees(StandIn.launch()).getView();
        // invoices 201-203: fees 1600 paid in full, 230 of which 100 paid, 1200 unpaid
        assertEquals(Arrays.asList("$ 1600|$ 0|Fully Paid|" + year(-2), "$ 230|$ 130|Partially Paid|" + year(-1),
                "$ 1200|$ 1200|Not Paid|" + year(0)), rows(v.findViewById(R.id.payment_list), R.id.fee_amount, R.id.fee_dueamount,
                R.id.fee_status, R.id.fee_year));
        ListView list = v.findViewById(R.id.payment_list);
        // Index-matched to the three rows: green for Fully Paid, the plain badge for Partially
        // Paid, red for Not Paid.
        int[] badges = {R.drawable.status_bg_green, R.drawable.status_bg, R.drawable.status_bg_red};
        for (int i = 0; i < 3; i++) {
            View status = list.getAdapter().getView(i, null, list).findViewById(R.id.fee_status);
            // getCreatedFromResId tells which drawable resource backs each status view's
            // background.
            assertEquals(badges[i], shadowOf(status.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void invoiceViewShowsTheInvoiceAndBackReturnsToTheList() {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Fee Payment");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Fee_Payment && StandIn.screen(activity).getView() != null);
        View v = StandIn.screen(activity).getView();
        StandIn.waitFor(() -> ((ListView) v.findViewById(R.id.payment_list)).getCount() > 0);
        // Row 0 is the fully paid invoice of 1600.
        openInvoice(v, 0);
        assertEquals("Invoice", title(activity));
        // The subtotal 1600 is the sum of the fee types below (1200 + 100 + 300), the amount paid
        // 1600 is the history (1000 + 600), and the due amount is 0.
        assertEquals(Arrays.asList("Greenfield Public School", "200 Park Avenue, Springfield", "555-0100", "Asha Kumar (12)",
                        "14 Lake View Road,62704", "Illinois,United States", day(-2, 1), "Fully Paid", "$ 1600", "$ 1600", "$ 0"),
                texts(v, R.id.school_name, R.id.Address, R.id.contact_number, R.id.student_name, R.id.address, R.id.state,
                        R.id.issue_date, R.id.issue_status, R.id.sub_total, R.id.payment_mace, R.id.fee_dueamount));
        assertEquals(Arrays.asList("$ 1000|Cash|" + day(-2, 3), "$ 600|Cheque|" + day(-2, 20)),
                rows(v.findViewById(R.id.payment_history), R.id.payment_total, R.id.payment_cheque, R.id.payment_date));
        assertEquals(Arrays.asList("1|Tuition Fee|1200", "2|Library Fee|100", "3|Transport Fee|300"),
                rows(v.findViewById(R.id.fee_type_list), R.id.tv_number, R.id.tv_feeType, R.id.fee_total));
        // Toolbar back in the invoice view only swaps back to the list inside the same fragment:
        // the list is shown, the invoice is hidden, the PDF button is hidden, and the title is
        // restored.
        activity.btnBack.performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.payment_view).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.history).getVisibility());
        assertEquals(View.GONE, activity.btnPdf1.getVisibility());
        assertEquals("Fee Payment", title(activity));
    }

    @Test
    public void invoicePdfDownloadsAfterPermission() throws Exception {
        HomeActivity activity = StandIn.launch();
        View v = openFees(activity).getView();
        openInvoice(v, 1);
        // Row 1 is partially paid, and its invoice shows the PDF button.
        assertEquals(View.VISIBLE, activity.btnPdf1.getVisibility());
        // without storage permission the tap only asks for it
        activity.btnPdf1.performClick();
        // Only the first requested permission is checked here.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DOWNLOAD.mkdirs();
        // The file name contains a time that cannot be known in advance, so the names present
        // before the download are recorded and the finally block deletes only new files.
        List<String> before = Arrays.asList(DOWNLOAD.list());
        activity.btnPdf1.performClick();
        StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("downloaded successfully"));
        // The file path is taken from the toast text, which is the path followed by the success
        // suffix.
        File pdf = new File(ShadowToast.getTextOfLatestToast().replace(" downloaded successfully", ""));
        try {
            // named after the class, spaces replaced, and the time
            assertTrue(pdf.getName(), pdf.getName().matches("Class_5_FeePayment_\\d+\\.pdf"));
            assertEquals(DOWNLOAD, pdf.getParentFile());
            String content = new String(Files.readAllBytes(pdf.toPath()));
            assertTrue(content.startsWith("%PDF-"));
            // The PDF text line carries the invoice number, its issue date and its status.
            assertTrue(content.contains("(Invoice 202   Issued " + day(-1, 5) + "   Partially Paid) Tj"));
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            assertEquals(pdf.getName(), shadowOf(posted.get(posted.size() - 1)).getContentTitle().toString());
        } finally {
            for (String name : DOWNLOAD.list()) {
                // Only files that appeared during this test are removed.
                if (!before.contains(name)) new File(DOWNLOAD, name).delete();
            }
        }
    }

    @Test
    public void paymentsListedWithAmountStatusAndDate() {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Payment");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Payment && StandIn.screen(activity).getView() != null);
        ListView list = StandIn.screen(activity).getView().findViewById(R.id.payment_list);
        StandIn.waitFor(() -> list.getCount() > 0);
        // payments of 45 (paid), 30 (10 paid) and 25 (none paid); the date is shown as sent
        assertEquals(Arrays.asList("Sports kit|$ 45|Fully Paid|" + day(-1, 12), "Science museum trip|$ 30|Partially Paid|" + day(0, 1),
                "Annual day costume|$ 25|Not Paid|" + day(0, 1)), rows(list, R.id.payment_title, R.id.payment_amount,
                R.id.payment_status, R.id.payment_date));
    }

    @Test
    public void notPaidInvoiceHasNoHistoryAndNoPdf() {
        HomeActivity activity = StandIn.launch();
        View v = openFees(activity).getView();
        // The same history ListView is reused each time an invoice opens, so holding it once is
        // enough.
        ListView history = v.findViewById(R.id.payment_history);
        openInvoice(v, 0);
        activity.btnBack.performClick();
        openInvoice(v, 2);
        assertEquals("Not Paid", texts(v, R.id.issue_status).get(0));
        assertEquals(View.GONE, activity.btnPdf1.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.PaymentHistoryTitle).getVisibility());
        // With no ids, rows() gives one empty string per adapter item, so the size counts items; a
        // null adapter gives 0.
        assertEquals(0, rows(history).size());
        // an invoice with history shows it again
        activity.btnBack.performClick();
        openInvoice(v, 1);
        assertEquals(View.VISIBLE, v.findViewById(R.id.PaymentHistoryTitle).getVisibility());
        // The partly paid invoice has one payment, 100 in cash, which matches 230 - 100 = 130 due.
        assertEquals(Arrays.asList("$ 100|Cash|" + day(-1, 9)), rows(history, R.id.payment_total, R.id.payment_cheque, R.id.payment_date));
    }

    @Test
    public void backOnOtherScreensStillWorksAfterAnInvoice() {
        HomeActivity activity = StandIn.launch();
        openInvoice(openFees(activity).getView(), 0);
        // system back in the invoice shows a fresh list; toolbar back there goes to the dashboard
        activity.onBackPressed();
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Fee_Payment && StandIn.screen(activity).getView() != null);
        activity.btnBack.performClick();
        // A null screen means the dashboard.
        StandIn.waitFor(() -> StandIn.screen(activity) == null);
        // a screen opened from the fees screen: toolbar back pops one level, back to the fees
        openFees(activity);
        StandIn.drawer(activity, "Grade");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Result);
        activity.btnBack.performClick();
        StandIn.waitFor(() -> !(StandIn.screen(activity) instanceof Fragment_Result));
        // The screen is the failure message, so a failure shows which fragment was found.
        assertTrue(String.valueOf(StandIn.screen(activity)), StandIn.screen(activity) instanceof Fragment_Fee_Payment);
    }

    @Test
    public void invoicesLeftWhileLoadingCloseTheirDialogAndDropTheOldReply() {
        // A null adapter shows that the late reply was not applied after the screen was left.
        assertNull(((ListView) StandIn.leaveWhileLoading(new Fragment_Fee_Payment()).findViewById(R.id.payment_list)).getAdapter());
    }

    private static Fragment_Fee_Payment openFees(HomeActivity activity) {
        Fragment_Fee_Payment screen = StandIn.open(activity, activity.findViewById(R.id.ll_fee_payment), Fragment_Fee_Payment.class);
        ListView list = screen.getView().findViewById(R.id.payment_list);
        StandIn.waitFor(() -> list.getCount() > 0);
        return screen;
    }

    // taps the view button of the list's row i
    private static void openInvoice(View v, int i) {
        ListView list = v.findViewById(R.id.payment_list);
        list.getAdapter().getView(i, null, list).findViewById(R.id.click_view).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.history).getVisibility());
    }

    // "a|b|.." of the given views per row the list's adapter holds
    private static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        // The adapter is checked on every pass, so a list that has no adapter yet gives an empty
        // result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(String.join("|", texts(list.getAdapter().getView(i, null, list), ids)));
        }
        return out;
    }

    private static String title(HomeActivity activity) {
        // The toolbar title is looked up from the activity's content root, because it sits outside
        // the fragment.
        return texts(activity.findViewById(android.R.id.content), R.id.toolbar_text).get(0);
    }

    private static List<String> texts(View parent, int... ids) {
        List<String> out = new ArrayList<>();
        // Every id must point to a TextView, or the cast fails.
        for (int id : ids) out.add(((TextView) parent.findViewById(id)).getText().toString());
        return out;
    }

    // yyyy-MM-dd of a day in a month counted from this one, as the stand-in's data gives it
    private static String day(int months, int day) {
        return LocalDate.now().withDayOfMonth(1).plusMonths(months).withDayOfMonth(day).toString();
    }

    /**
     * The first four characters of the ISO date are the year, so near January year(-2) can be the
     * year before.
     */
    private static String year(int months) {
        return day(months, 1).substring(0, 4);
    }
}
