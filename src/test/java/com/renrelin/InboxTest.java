/*
 * Robolectric tests of the message inbox. They cover row contents and newest-first order, the
 * popup and unread badge after a tap, saving an attachment to the Download folder (including a
 * connection that drops part way through), a list longer than the avatar colours, multi-select
 * deletion, and a refused token. Rows are found by their subject text rather than their position.
 * inbox() waits until the adapter is bound and every item is drawn as a child, so the later
 * getChildAt lookups see the whole list.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Fragment.Fragment_MessageInbox;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen qualifier lets every inbox row be laid out at once, which inbox() needs because
 * it waits for the child count to equal the item count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class InboxTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void tileShowsTheStudentsMessages() {
        HomeActivity activity = StandIn.launch();
        ListView list = inbox(StandIn.open(activity, activity.findViewById(R.id.message), Fragment_MessageInbox.class));
        View trip = row(list, "Field trip consent"), reminder = row(list, "Homework reminder");
        // The avatar text is a single letter, here "D" for this sender.
        assertEquals("D", StandIn.text(trip, R.id.usertext));
        assertEquals("Daniel Brooks", StandIn.text(trip, R.id.msg_person));
        assertEquals("Please get the attached consent form signed by a parent before Friday.", StandIn.text(trip, R.id.msg_body));
        // Only the yyyy-MM-dd shape is checked, not a fixed value.
        assertTrue(StandIn.text(trip, R.id.msg_date).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.btn_download).getVisibility());
        assertEquals("Nisha Rao", StandIn.text(reminder, R.id.msg_person));
        // A message without an attachment keeps its download icon INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, reminder.findViewById(R.id.btn_download).getVisibility());
        // newest first
        assertTrue(StandIn.text(reminder, R.id.msg_date).compareTo(StandIn.text(trip, R.id.msg_date)) > 0);
    }

    @Test
    public void tapShowsTheMessageAndMarksItRead() throws Exception {
        HomeActivity activity = StandIn.launch();
        // The badge is read only once the toolbar notification area is visible, so before holds
        // the loaded count.
        StandIn.waitFor(() -> activity.toolbar_notification.getVisibility() == View.VISIBLE);
        int before = badge(activity);
        // The read state is taken before opening, so the test holds whether or not an earlier test
        // already read this message.
        boolean unread = StandIn.unread("message").contains("Homework reminder");
        ListView list = inbox(StandIn.open(activity, activity.findViewById(R.id.message), Fragment_MessageInbox.class));
        row(list, "Homework reminder").performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Nisha Rao", StandIn.text(popup.getContentView(), R.id.popup_name));
        assertEquals("Remember to hand in the fractions worksheet on time.", StandIn.text(popup.getContentView(), R.id.popup_detail));
        // Example: before 3 with the message unread means the badge must drop to 2; if the message
        // was already read it must stay at 3.
        int expected = before - (unread ? 1 : 0);
        StandIn.waitFor(() -> badge(activity) == expected);
        assertFalse(StandIn.unread("message").contains("Homework reminder"));
    }

    @Test
    public void downloadIconSavesTheAttachment() throws Exception {
        HomeActivity activity = StandIn.launch();
        // Storage permissions are granted so the download does not stop at a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new File("/sdcard/Download").mkdirs();
        File saved = new File("/sdcard/Download/Field trip consent_Daniel Brooks_Message.pdf");
        // A leftover file from an earlier run is removed first so it cannot satisfy the checks
        // below.
        saved.delete();
        ListView list = inbox(StandIn.open(activity, activity.findViewById(R.id.message), Fragment_MessageInbox.class));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count before the tap lets the wait detect a new notification rather than any
        // notification.
        int notes = shadowOf(manager).getAllNotifications().size();
        row(list, "Field trip consent").findViewById(R.id.btn_download).performClick();
        try {
            StandIn.waitFor(() -> shadowOf(manager).getAllNotifications().size() > notes);
            // ISO_8859_1 maps each byte to one char, so the "%PDF" prefix check is byte-exact.
            assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
            assertEquals(saved.getPath() + " downloaded successfully", ShadowToast.getTextOfLatestToast());
        } finally {
            saved.delete();
        }
        // a connection that drops part way through is a failed download
        File dropped = new File("/sdcard/Download/Dropped_Message.pdf");
        // Port 0 takes any free port, the backlog is 1, and binding to loopback keeps the socket
        // local.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    // Reads the request before replying.
                    s.getInputStream().read(new byte[4096]);
                    // Announces a 100000-byte body but sends only eight bytes of it.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n%PDF-1.4".getBytes(StandardCharsets.ISO_8859_1));
                    Thread.sleep(500);
                    // Linger with a zero timeout makes the close reset the connection instead of
                    // ending it normally, so the client sees the body break off.
                    s.setSoLinger(true, 0);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }).start();
            ((Fragment_MessageInbox) StandIn.screen(activity)).downloadMessage("Dropped", "http://127.0.0.1:" + server.getLocalPort() + "/dropped.pdf");
            StandIn.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            dropped.delete();
        }
    }

    // more messages than the avatar colours (32): the colours start over
    @Test
    public void longInboxShowsItsLastMessage() {
        StandIn.signIn("5", "ravi.menon@school.example", "Ravi Menon", "tok-ravi-c47a19");
        HomeActivity activity = StandIn.start().get();
        ListView list = StandIn.open(activity, activity.findViewById(R.id.message), Fragment_MessageInbox.class).getView().findViewById(R.id.message_list);
        // Waits until there are more messages than entries in R.array.androidcolors, so the avatar
        // colours must wrap at least once.
        StandIn.waitFor(() -> list.getCount() > activity.getResources().getIntArray(R.array.androidcolors).length);
        // Scrolling to the last item makes it a drawn child, so getChildCount() - 1 then points at
        // the last row.
        list.setSelection(list.getCount() - 1);
        StandIn.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        assertEquals("Practice sheet 31", subject(list, list.getChildCount() - 1));
    }

    @Test
    public void deleteRemovesTheSelectedMessagesOnly() throws Exception {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Message");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_MessageInbox && StandIn.screen(activity).getView() != null);
        Fragment_MessageInbox screen = (Fragment_MessageInbox) StandIn.screen(activity);
        ListView list = inbox(screen);
        int n = list.getCount();
        List<String> unread = StandIn.unread("message");
        String kept = subject(list, 0), other = subject(list, 1), oldest = subject(list, n - 1);
        // The delete control stays hidden until something is selected.
        assertEquals(View.GONE, screen.delete.getVisibility());
        // a long press selects (a second one adds nothing); while selecting, taps add and remove
        row(list, oldest).performLongClick();
        row(list, oldest).performLongClick();
        assertEquals(View.VISIBLE, screen.delete.getVisibility());
        row(list, kept).performClick();
        // selection() reports rows in drawn order, so the top row comes before the oldest, which
        // is last.
        assertEquals(List.of(kept, oldest), selection(list));
        row(list, kept).performClick();
        row(list, other).performClick();
        assertEquals(List.of(other, oldest), selection(list));
        row(list, other).performClick();
        assertEquals(List.of(oldest), selection(list));
        // such taps neither open nor read a message
        assertEquals(unread, StandIn.unread("message"));
        row(list, oldest).performClick();
        // Tapping the only selected row clears the selection.
        assertEquals(List.of(), selection(list));
        assertEquals("nothing selected, no delete control", View.GONE, screen.delete.getVisibility());
        row(list, oldest).performLongClick();
        screen.delete.performClick();
        // Waits for both the item count and the drawn rows to drop by one.
        StandIn.waitFor(() -> list.getCount() == n - 1 && list.getChildCount() == n - 1);
        assertEquals(-1, find(list, oldest));
        assertTrue(find(list, kept) >= 0 && find(list, other) >= 0);
    }

    @Test
    public void refusedInboxShowsNoRecords() {
        HomeActivity activity = StandIn.launch();
        // Signs in again after launch with a token the server refuses; the inbox opened next uses
        // it.
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, "expired-token");
        Fragment_MessageInbox screen = StandIn.open(activity, activity.findViewById(R.id.message), Fragment_MessageInbox.class);
        StandIn.waitFor(() -> screen.getView().findViewById(R.id.swipeRefreshMessage2).getVisibility() == View.VISIBLE);
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) screen.getView().findViewById(R.id.message_list)).getCount());
    }

    private static ListView inbox(Fragment_MessageInbox screen) {
        ListView list = screen.getView().findViewById(R.id.message_list);
        // A child count equal to the item count means every row is drawn, and count > 0 rules out
        // the still-empty list.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getCount() && list.getCount() > 0);
        return list;
    }

    // subjects of the highlighted (selected) rows
    private static List<String> selection(ListView list) {
        // Waits for any pending layout so the foregrounds reflect the latest selection change.
        StandIn.waitFor(() -> !list.isLayoutRequested());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A selected row is the one with a non-null foreground drawable.
            if (list.getChildAt(i).getForeground() != null) out.add(subject(list, i));
        }
        return out;
    }

    private static String subject(ListView list, int i) {
        return StandIn.text(list.getChildAt(i), R.id.msg_subject);
    }

    /**
     * Linear search over drawn rows only; returns -1 when no row has the subject.
     */
    private static int find(ListView list, String subject) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (subject(list, i).equals(subject)) return i;
        }
        return -1;
    }

    private static View row(ListView list, String subject) {
        int i = find(list, subject);
        // The failure message names the missing subject.
        assertTrue("no message " + subject, i >= 0);
        return list.getChildAt(i);
    }

    private static int badge(HomeActivity activity) {
        // A hidden badge counts as zero; a visible one must hold a number, or parseInt throws
        // NumberFormatException.
        return activity.messageLiner.getVisibility() == View.VISIBLE ? Integer.parseInt(activity.messageCount.getText().toString()) : 0;
    }
}
