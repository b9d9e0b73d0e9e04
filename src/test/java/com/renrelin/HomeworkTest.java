/*
 * Checks the homework list, which buttons each row shows for its status, the upload flow, and the
 * document download and viewer, against the server that StandIn starts. The screen is made very
 * tall, so every list row is laid out as a child view. homework() waits for that, row() finds a
 * child by its title, and shown() reads visibility. The upload test moves through one sequence: no
 * file, then a picked file, then an expired token, then a valid token, then a download of the
 * submitted file, and finally leaving the screen before a reply arrives. The session token is
 * changed with StandIn.signIn between steps.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.HomeWorkListItem;
import com.renrelin.Fragment.Fragment_Attachment_File;
import com.renrelin.Fragment.Fragment_HomeWork;
import com.renrelin.Fragment.Fragment_Upload_HomeWork;
import com.renrelin.Util.RetrofitClientInstance;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

/**
 * The 2000dp height lets all rows lay out at once, so getChildAt can reach every item without
 * scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeworkTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void tileShowsTheStudentsHomework() {
        HomeActivity activity = StandIn.launch();
        ListView list = homework(StandIn.open(activity, activity.findViewById(R.id.ll_homework), Fragment_HomeWork.class));
        View review = row(list, "Book review"), cell = row(list, "Plant cell diagram");
        assertEquals("Class 5", StandIn.text(review, R.id.class_title_value));
        assertEquals("English", StandIn.text(review, R.id.subject_title_value));
        assertEquals("Late submitted", StandIn.text(review, R.id.status_title_value));
        assertEquals("Science", StandIn.text(cell, R.id.subject_title_value));
        assertEquals("Submitted", StandIn.text(cell, R.id.status_title_value));
        // dates in the reply's date_formate, yyyy-mm-dd
        assertTrue(StandIn.text(review, R.id.submission_date_title_value).matches("\\d{4}-\\d{2}-\\d{2}"));
        // The created date is trimmed because its text carries surrounding whitespace.
        assertTrue(StandIn.text(review, R.id.creataed_date_title_value).trim().matches("\\d{4}-\\d{2}-\\d{2}"));
        // Both dates are yyyy-mm-dd, so comparing the strings orders them by date.
        assertTrue(StandIn.text(review, R.id.creataed_date_title_value).compareTo(StandIn.text(review, R.id.submission_date_title_value)) < 0);
    }

    @Test
    public void buttonsFollowTheStatus() {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Homework");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_HomeWork && StandIn.screen(activity).getView() != null);
        ListView list = homework((Fragment_HomeWork) StandIn.screen(activity));
        Set<String> statuses = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            HomeWorkListItem item = (HomeWorkListItem) list.getAdapter().getItem(i);
            View row = list.getChildAt(i);
            // Upload is shown only for Pending rows. Download and view are shown only for Pending
            // rows that have a document. The submitted button is shown for every other status.
            boolean pending = item.getStatus().equals("Pending"), document = !item.getHomework_document().isEmpty();
            statuses.add(item.getStatus());
            assertEquals(item.getTitle(), pending, shown(row, R.id.Btn_upload_hw));
            assertEquals(item.getTitle(), pending && document, shown(row, R.id.download_document));
            assertEquals(item.getTitle(), pending && document, shown(row, R.id.view_document));
            assertEquals(item.getTitle(), !pending, shown(row, R.id.Btn_submitted_hw));
        }
        // The raw statuses in the items must be exactly these three; the list shows
        // "Late-Submitte" as "Late submitted".
        assertEquals(Set.of("Pending", "Submitted", "Late-Submitte"), statuses);
    }

    @Test
    public void uploadSendsTheChosenFile() throws Exception {
        HomeActivity activity = StandIn.launch();
        ListView list = homework(StandIn.open(activity, activity.findViewById(R.id.ll_homework), Fragment_HomeWork.class));
        HomeWorkListItem item = null;
        // The loop stops at the first Pending item that has no document.
        for (int i = 0; i < list.getCount() && item == null; i++) {
            HomeWorkListItem row = (HomeWorkListItem) list.getAdapter().getItem(i);
            item = row.getStatus().equals("Pending") && row.getHomework_document().isEmpty() ? row : null;
        }
        assertTrue("a pending homework without document to upload", item != null);
        String title = item.getTitle();
        Fragment_Upload_HomeWork upload = StandIn.open(activity, row(list, title).findViewById(R.id.Btn_upload_hw), Fragment_Upload_HomeWork.class);
        View screen = upload.getView();
        assertEquals(title, StandIn.text(screen, R.id.tv_notification_title));
        screen.findViewById(R.id.Btn_save).performClick();
        // Saving before a file is picked only shows a toast.
        assertEquals("Please choose a file", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // nanoTime makes the content unique, so the later download proves that the same bytes came
        // back.
        String content = "my homework " + System.nanoTime();
        new File("/sdcard/Download").mkdirs();
        File file = File.createTempFile("homework", ".txt", new File("/sdcard/Download"));
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        screen.findViewById(R.id.Btn_choose_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker result carries a content Uri from the app's FileProvider authority, just as a
        // real file chooser would return.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(activity, "com.renrelin.provider", file)));
        assertEquals(file.getName(), StandIn.text(screen, R.id.no_file_choosen));

        // refused: the session's token is no longer valid
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, "expired-token");
        screen.findViewById(R.id.Btn_save).performClick();
        // With the rejected token, the screen shows "Error" and stays on the upload fragment.
        StandIn.waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.screen(activity) == upload);

        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, StandIn.TOKEN);
        screen.findViewById(R.id.Btn_save).performClick();
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_HomeWork && StandIn.screen(activity).getView() != null);
        assertEquals("Homework uploaded successfully", ShadowToast.getTextOfLatestToast());
        View done = row(homework((Fragment_HomeWork) StandIn.screen(activity)), title);
        // Late when the due date is before today, so the expected label follows the day the test
        // runs.
        boolean late = LocalDate.parse(item.getSubmition_date()).isBefore(LocalDate.now());
        assertEquals(late ? "Late submitted" : "Submitted", StandIn.text(done, R.id.status_title_value));
        assertTrue(shown(done, R.id.Btn_submitted_hw) && !shown(done, R.id.Btn_upload_hw));

        // "view submitted" downloads the file just sent
        File saved = new File("/sdcard/Download/" + title + "_Submitted.txt");
        saved.delete();
        try {
            done.findViewById(R.id.Btn_submitted_hw).performClick();
            StandIn.waitFor(() -> (saved.getPath() + " downloaded successfully").equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(content, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

            // leaving the screen before the reply (here a refusal) comes
            Fragment_Upload_HomeWork again = StandIn.open(activity, row(homework((Fragment_HomeWork) StandIn.screen(activity)), "Fractions worksheet").findViewById(R.id.Btn_upload_hw), Fragment_Upload_HomeWork.class);
            again.getView().findViewById(R.id.Btn_choose_file).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(activity, "com.renrelin.provider", file)));
            StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, "expired-token");
            again.getView().findViewById(R.id.Btn_save).performClick();
            // the first back closes the waiting dialog, the second leaves; the reply is queued once no call runs
            ShadowDialog.getLatestDialog().onBackPressed();
            activity.onBackPressed();
            activity.getSupportFragmentManager().executePendingTransactions();
            // The OkHttp client is read from RetrofitClientInstance's static "retrofit" field, so
            // the test can wait until no call is still running.
            OkHttpClient client = (OkHttpClient) ((Retrofit) ReflectionHelpers.getStaticField(RetrofitClientInstance.class, "retrofit")).callFactory();
            StandIn.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            // Idling the main looper runs the reply callback queued by the finished call; the
            // homework screen must still be showing after it.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(StandIn.screen(activity) instanceof Fragment_HomeWork);
        } finally {
            saved.delete();
            file.delete();
        }
    }

    @Test
    public void documentDownloadsAndShows() throws Exception {
        HomeActivity activity = StandIn.launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment_HomeWork screen = StandIn.open(activity, activity.findViewById(R.id.ll_homework), Fragment_HomeWork.class);
        View row = row(homework(screen), "Fractions worksheet");
        File saved = new File("/sdcard/Download/Fractions worksheet_Homework.pdf");
        new File("/sdcard/Download").mkdirs();
        saved.delete();
        try {
            row.findViewById(R.id.download_document).performClick();
            StandIn.waitFor(() -> (saved.getPath() + " downloaded successfully").equals(ShadowToast.getTextOfLatestToast()));
            // ISO-8859-1 maps each byte to one char, so binary PDF data decodes without loss
            // before the header check.
            assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        } finally {
            saved.delete();
        }
        Fragment_Attachment_File file = StandIn.open(activity, row.findViewById(R.id.view_document), Fragment_Attachment_File.class);
        // The attachment fragment's root view is a WebView, and it must have loaded the document's
        // address.
        assertEquals("https://school.example/files/homework/fractions-worksheet.pdf", shadowOf((WebView) file.getView()).getLastLoadedUrl());
        assertEquals("fractions-worksheet.pdf", ((TextView) activity.findViewById(R.id.toolbar_text)).getText().toString());
        activity.findViewById(R.id.btn_back).performClick();
        // Back returns to the same homework fragment instance, not a new one.
        StandIn.waitFor(() -> StandIn.screen(activity) == screen);
    }

    private static ListView homework(Fragment_HomeWork screen) {
        ListView list = screen.getView().findViewById(R.id.homework_list);
        // Waiting until the child count equals the item count makes sure every row is laid out
        // before row() and getChildAt are used.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getCount() > 0 && list.getChildCount() == list.getCount());
        return list;
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.text(list.getChildAt(i), R.id.homework_value_title).equals(title)) return list.getChildAt(i);
        }
        // A missing title fails the test right away, instead of returning null.
        throw new AssertionError("no homework " + title);
    }

    private static boolean shown(View row, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both count as hidden.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
