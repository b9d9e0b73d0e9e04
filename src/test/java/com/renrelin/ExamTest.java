/*
 * Drives the app's exam list and result screens against the test server that StandIn starts, and
 * checks the date formatter directly. Each screen test launches HomeActivity, opens a screen from
 * a dashboard tile or from the drawer, then waits for the asynchronous reply to fill the views
 * before reading them. The private helpers are shared by the tests: results() opens the result
 * screen and waits for the first exam's marks, midTerm() switches the spinner to the second exam
 * and waits for its GPA, and assertResult() compares the summary and the subject rows. The PDF
 * tests write into a shared download folder and delete what they created.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Fragment.Fragment_Exam;
import com.renrelin.Fragment.Fragment_Result;
import com.renrelin.Util.mDateFormate;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Folder in Robolectric's file system where the result PDF is expected; the tests create it
     * and delete the file before and after each check.
     */
    private static final File DOWNLOAD = new File("/sdcard/Download");

    /**
     * Runs once for the class, so every test's network calls go to the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void examsListedWithNameAndStartDate() {
        HomeActivity activity = StandIn.launch();
        Fragment_Exam screen = StandIn.open(activity, activity.findViewById(R.id.exam), Fragment_Exam.class);
        ListView list = screen.getView().findViewById(R.id.exam_list);
        // The list fills only after the reply arrives, so reading its count straight after opening
        // the screen could see zero rows.
        StandIn.waitFor(() -> list.getCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Passing null as the convertView inflates a fresh row for each index, so every item
            // is read, including ones not laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(StandIn.text(row, R.id.exam_title) + "," + StandIn.text(row, R.id.exam_date));
        }
        // the stand-in's school names "yyyy-mm-dd"; Class 5 exams start 3 months ago, last month, in 2 months
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // The expected order is First, Mid and Final Term, and each date is built from the first
        // day of the current month, e.g. three months back and then day 10 for First Term.
        assertEquals(Arrays.asList("First Term,  " + month.minusMonths(3).withDayOfMonth(10), "Mid Term,  " + month.minusMonths(1).withDayOfMonth(6),
                "Final Term,  " + month.plusMonths(2).withDayOfMonth(12)), shown);
    }

    @Test
    public void dateFormateNamesKeepTheirPattern() {
        mDateFormate f = new mDateFormate();
        String[][] cases = {{"yyyy-mm-dd", "2026-03-05"}, {"YY-MM-DD", "2026-03-05"}, {"dd-mm-yyyy", "05-03-2026"},
                {"dd-mm-yy", "05-03-2026"}, {"yyyy/mm/dd", "2026/03/05"}, {"yy/mm/dd", "2026/03/05"},
                {"mm/dd/yyyy", "03/05/2026"}, {"MM/DD/YY", "03/05/2026"}};
        for (String[] c : cases) {
            // The pattern name is the failure message, so a failing case names itself. The
            // expected strings show that a two-digit-year name such as "dd-mm-yy" still gives a
            // four-digit year.
            assertEquals(c[0], c[1], f.mFormateNew(c[1], c[0]));
        }
        // lenient: a day past the month's end rolls over; an unknown name gives no date
        assertEquals("2026-03-01", f.mFormateNew("2026-02-29", "yyyy-mm-dd"));
        // 2026 is not a leap year, so the lenient parse above turns February 29 into March 1.
        assertEquals("", f.mFormateNew("2026-03-05", "d.m.Y"));
    }

    @Test
    public void resultsShowTheChosenExam() {
        HomeActivity activity = StandIn.launch();
        View v = results(activity);
        Spinner exams = v.findViewById(R.id.spnSubject);
        // The result spinner holds two exams, even though the exam list shows three; index 1 is
        // Mid Term.
        assertEquals(2, exams.getCount());
        assertEquals("Mid Term", StandIn.text(exams.getAdapter().getView(1, null, exams), R.id.text1));
        // First Term: 88 (A), 92 (A+), 76 (B) of 100 each
        assertResult(v, "3.53", "256", "300", "Pass", "Mathematics 88 A Excellent", "Science 92 A+ Outstanding", "English 76 B Very good");
        // midTerm waits for the GPA to become 3.37, so the next check cannot read the First Term
        // values that are still on screen.
        midTerm(v);
        // Mid Term marks add up as 81 + 67 + 90 = 238 of 300.
        assertResult(v, "3.37", "238", "300", "Pass", "Mathematics 81 A Excellent", "Science 67 C Good", "English 90 A+ Outstanding");
    }

    @Test
    public void failedExamIsLabelledFail() {
        // Ravi Menon's First Term: 58 (D) and 31, below the pass mark 35 (F)
        StandIn.signIn("5", "ravi.menon@school.example", "Ravi Menon", "tok-ravi-c47a19");
        // signIn runs before the activity starts, so the first load already uses this student's
        // session.
        HomeActivity activity = StandIn.start().get();
        StandIn.drawer(activity, "Grade");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Result && StandIn.screen(activity).getView() != null);
        View v = StandIn.screen(activity).getView();
        StandIn.waitFor(() -> StandIn.text(v, R.id.marks_gpa).length() > 0);
        // 58 + 31 = 89 of 200, and the single mark below the pass mark makes the label Fail.
        assertResult(v, "1.0", "89", "200", "Fail", "Mathematics 58 D Satisfactory", "Computer Science 31 F Needs improvement");
    }

    @Test
    public void resultPdfDownloadsAfterPermission() throws Exception {
        HomeActivity activity = StandIn.launch();
        View v = results(activity);
        midTerm(v);
        File pdf = new File(DOWNLOAD, "Mid Term_Result.pdf");
        DOWNLOAD.mkdirs();
        pdf.delete();
        // without storage permission the tap only asks for it
        activity.btnPdf.performClick();
        // The request lists WRITE then READ storage, in that order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        grantStorage(activity);
        activity.btnPdf.performClick();
        // The finally block deletes the PDF even when an assertion fails, so a later test cannot
        // find a leftover file.
        try {
            // String.valueOf turns a missing toast into "null" instead of throwing, so polling can
            // begin before any toast exists.
            StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("downloaded successfully"));
            assertEquals(pdf.getPath() + " downloaded successfully", ShadowToast.getTextOfLatestToast());
            byte[] bytes = Files.readAllBytes(pdf.toPath());
            // Only the first eight bytes are decoded to check the PDF header.
            assertTrue(new String(bytes, 0, 8).startsWith("%PDF-"));
            // The page's text-drawing operator must carry the chosen exam's name, which proves the
            // PDF was built for Mid Term and not First Term.
            assertTrue(new String(bytes).contains("(Exam result: Mid Term) Tj"));
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            // The notification title ("Mid Term.pdf") is not the file name on disk ("Mid
            // Term_Result.pdf").
            assertEquals("Mid Term.pdf", shadowOf(posted.get(posted.size() - 1)).getContentTitle().toString());
            // leaving the screen while the PDF downloads: it is saved all the same
            pdf.delete();
            StandIn.leaveDuringDownload(activity, activity.btnPdf);
            // A null screen means the app is back on the dashboard; the file must still have been
            // written.
            assertTrue(StandIn.screen(activity) == null && pdf.isFile());
        } finally {
            pdf.delete();
        }
    }

    @Test
    public void pdfOfAnExamWithoutResultDownloadsNothing() {
        HomeActivity activity = StandIn.launch();
        View v = results(activity);
        midTerm(v);
        grantStorage(activity);
        // Kabir Shah has no result at all
        StandIn.signIn("4", "kabir.shah@school.example", "Kabir Shah", "tok-kabir-2f8e66");
        File pdf = new File(DOWNLOAD, "Mid Term_Result.pdf");
        pdf.delete();
        activity.btnPdf.performClick();
        // The latest dialog right after the tap is the waiting dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        StandIn.waitFor(() -> !wait.isShowing());
        assertFalse(pdf.exists());
        // The latest dialog is still that same waiting dialog, so no other dialog opened after it
        // closed.
        assertEquals(wait, ShadowDialog.getLatestDialog());
    }

    @Test
    public void resultsLeftWhileLoadingCloseTheirDialogAndDropTheOldReply() {
        // A null adapter shows that the reply arriving after the screen was left did not fill the
        // spinner.
        assertNull(((Spinner) StandIn.leaveWhileLoading(new Fragment_Result()).findViewById(R.id.spnSubject)).getAdapter());
    }

    // Opens the results from the tile and waits for the first exam's marks
    private static View results(HomeActivity activity) {
        View v = StandIn.open(activity, activity.findViewById(R.id.result), Fragment_Result.class).getView();
        // An empty GPA means the first exam's reply has not been shown yet.
        StandIn.waitFor(() -> StandIn.text(v, R.id.marks_gpa).length() > 0);
        return v;
    }

    private static void midTerm(View v) {
        ((Spinner) v.findViewById(R.id.spnSubject)).setSelection(1);
        StandIn.waitFor(() -> StandIn.text(v, R.id.marks_gpa).equals("3.37"));
    }

    private static void grantStorage(HomeActivity activity) {
        // Granting on the application makes later permission checks pass, so the PDF button
        // downloads instead of asking again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // GPA, marks, out-of, label and one "subject marks grade comment" per row
    private static void assertResult(View v, String gpa, String marks, String outOf, String label, String... rows) {
        // The four summary views are compared as one list, so a mismatch reports every value at
        // once.
        assertEquals(Arrays.asList(gpa, marks, outOf, label),
                Arrays.asList(StandIn.text(v, R.id.marks_gpa), StandIn.text(v, R.id.marks_availble), StandIn.text(v, R.id.marks_total), StandIn.text(v, R.id.fail)));
        ListView list = v.findViewById(R.id.resultsubject_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.add(StandIn.text(row, R.id.subject) + " " + StandIn.text(row, R.id.marks) + " " + StandIn.text(row, R.id.grade) + " " + StandIn.text(row, R.id.comment));
        }
        // The rows must match exactly in order and count.
        assertEquals(Arrays.asList(rows), shown);
    }
}
