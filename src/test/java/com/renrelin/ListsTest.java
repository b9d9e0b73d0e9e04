/*
 * Robolectric tests of the teacher, classmate, subject, library and member list screens. They
 * cover row texts, the row menu that shows only on the student's own row, the syllabus download,
 * pull-to-refresh recovery after a refused token, and how JsonParser treats an element carrying an
 * undeclared key. list() opens a drawer entry and waits for a new fragment of the given type with
 * a view and a set number of drawn rows. swipeDown drives SwipeRefreshLayout with synthetic touch
 * events and finishes its spinner by hand. assertRow checks id and text pairs within one row.
 */
package com.renrelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Fragment.Fragment_Attedance_Pager;
import com.renrelin.Fragment.Fragment_Book;
import com.renrelin.Fragment.Fragment_MemberList;
import com.renrelin.Fragment.Fragment_Result;
import com.renrelin.Fragment.Fragment_Subject;
import com.renrelin.Fragment.Fragment_Teacher;
import com.renrelin.Fragment.Fragment_student;
import com.renrelin.Util.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 7: the teachers, classmates, subjects and library lists. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Runs once before all tests, so they share one server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void teachersOfTheClass() {
        HomeActivity activity = StandIn.launch();
        ListView list = list(activity, "Teacher", Fragment_Teacher.class, R.id.teacher_list, 3);
        assertRow(list, 0, R.id.teacher_name, "Nisha Rao", R.id.teacher_email, "nisha.rao@school.example");
        assertRow(list, 2, R.id.teacher_name, "Farah Ali", R.id.teacher_email, "farah.ali@school.example");
    }

    @Test
    public void classmatesWithMenuOnlyOnOwnRow() {
        HomeActivity activity = StandIn.launch();
        ListView list = list(activity, "Student", Fragment_student.class, R.id.student_list, 3);
        // The first row is the signed-in student, whose texts equal the StandIn constants.
        assertRow(list, 0, R.id.name_student, StandIn.NAME, R.id.roll_student, "12", R.id.email_student, StandIn.EMAIL);
        assertRow(list, 1, R.id.name_student, "Meera Iyer", R.id.roll_student, "14", R.id.email_student, "meera.iyer@school.example");
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.pp).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.pp).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.pp).getVisibility());
        // menuItem always uses the first row, the only one whose menu button is visible.
        menuItem(list, R.id.attendance);
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Attedance_Pager);
        // The student list is opened again from the drawer because the attendance screen replaced
        // it.
        menuItem(list(activity, "Student", Fragment_student.class, R.id.student_list, 3), R.id.result);
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Result);
    }

    @Test
    public void subjectsAndSyllabusDownload() throws Exception {
        HomeActivity activity = StandIn.launch();
        ListView list = list(activity, "Subject", Fragment_Subject.class, R.id.subject_listview, 3);
        assertRow(list, 0, R.id.subject_name1, "Mat", R.id.subject_name, "Mathematics", R.id.subject_t_n, "Nisha Rao");
        assertRow(list, 2, R.id.subject_name1, "Eng", R.id.subject_name, "English", R.id.subject_t_n, "Farah Ali");
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.syllbus).getVisibility());
        // The third subject's row hides its syllabus icon.
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.syllbus).getVisibility());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new File("/sdcard/Download").mkdirs();
        File saved = new File("/sdcard/Download/Class 5_Mathematics_Syllabus.pdf");
        saved.delete();
        // Clears old toasts so the wait below sees this download's toast and not an earlier one.
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.syllbus).performClick();
        try {
            StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(saved.getPath() + " downloaded", ShadowToast.getTextOfLatestToast());
            // The saved file must equal the served source file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/syllabus/class5-mathematics.pdf").toPath()),
                    Files.readAllBytes(saved.toPath()));
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(nm).getAllNotifications();
            // The newest notification's title is the subject name with ".pdf" appended.
            assertEquals("Mathematics.pdf", shadowOf(shown.get(shown.size() - 1)).getContentTitle().toString());

            // leaving the screen while a download runs: it is saved all the same
            saved.delete();
            // After this returns no screen is shown, yet the file must still have been saved.
            StandIn.leaveDuringDownload(activity, list.getChildAt(0).findViewById(R.id.syllbus));
            assertTrue(StandIn.screen(activity) == null && saved.isFile());
        } finally {
            saved.delete();
        }
    }

    @Test
    public void libraryTileListsIssuedBooks() {
        HomeActivity activity = StandIn.launch();
        ListView list = StandIn.open(activity, activity.findViewById(R.id.ll_library), Fragment_Book.class).getView().findViewById(R.id.book_list);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertRow(list, 0, R.id.book_name, "Charlotte's Web", R.id.author, "E. B. White");
        assertRow(list, 1, R.id.book_name, "The Wonderful Wizard of Oz", R.id.author, "L. Frank Baum");
        // lent for two weeks
        LocalDate issued = LocalDate.parse(((TextView) list.getChildAt(0).findViewById(R.id.issue_date)).getText());
        assertRow(list, 0, R.id.return_date, issued.plusDays(14).toString());
    }

    @Test
    public void emptyTeacherListShowsEmptyViewAndSwipeRetries() {
        HomeActivity activity = StandIn.launch();
        // Signing in with this token makes the next load be refused.
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, "tok-expired");
        ShadowToast.reset();
        StandIn.drawer(activity, "Teacher");
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid access token", ShadowToast.getTextOfLatestToast());
        View screen = StandIn.screen(activity).getView();
        assertEquals(View.GONE, screen.findViewById(R.id.swipeRefreshTeacher).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipeRefreshTeacher2).getVisibility());
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, StandIn.TOKEN);
        // The good token is restored before the pull so that the retry succeeds; the pull is made
        // on the empty view, since the list layout is GONE.
        swipeDown(screen.findViewById(R.id.swipeRefreshTeacher2));
        ListView list = screen.findViewById(R.id.teacher_list);
        StandIn.waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipeRefreshTeacher).getVisibility());
    }

    @Test
    public void refusedListsShowNoRecordsAndEmptyView() {
        HomeActivity activity = StandIn.launch();
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, "tok-expired");
        String noRecords = activity.getString(R.string.no_records);
        // Each entry holds the drawer label, the expected fragment type and the id of its empty
        // view, with 0 meaning the screen has none.
        Object[][] screens = {{"Subject", Fragment_Subject.class, R.id.swipeRefreshSubject2}, {"Library", Fragment_Book.class, R.id.swipeRefreshbookList2},
                {"Student", Fragment_student.class, 0}};
        for (Object[] s : screens) {
            ShadowToast.reset();
            StandIn.drawer(activity, (String) s[0]);
            StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(noRecords, ShadowToast.getTextOfLatestToast());
            Fragment screen = StandIn.screen(activity);
            assertTrue(((Class<?>) s[1]).isInstance(screen));
            // The Object array keeps the id boxed, so it is cast back to Integer before comparing
            // with 0.
            if ((Integer) s[2] != 0) {
                StandIn.waitFor(() -> screen.getView().findViewById((Integer) s[2]).getVisibility() == View.VISIBLE);
            } else {
                // no empty view: the list is laid out again (a turn, a pull) without failing
                screen.getView().findViewById(R.id.student_list).requestLayout();
                StandIn.waitFor(() -> true);
            }
        }
    }

    // the member list (no menu entry opens it): a pull after a failed load loads it
    @Test
    public void memberListPullAfterFailedLoadLoadsIt() {
        HomeActivity activity = StandIn.launch();
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, "tok-expired");
        ShadowToast.reset();
        activity.setFragment(new Fragment_MemberList());
        // Waits for the failed load's toast so the sign-in below cannot race that first load.
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        View screen = StandIn.screen(activity).getView();
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, StandIn.TOKEN);
        SwipeRefreshLayout pull = screen.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeDown(pull);
        ListView list = screen.findViewById(R.id.member_list);
        StandIn.waitFor(() -> list.getChildCount() == 3);
        // The spinner must stop once the retried load has filled the list.
        assertFalse(pull.isRefreshing());
        assertRow(list, 1, R.id.name_student, "Meera Iyer", R.id.class_student, "Class 5");
    }

    @Test
    public void elementWithUndeclaredKeyEmptiesTheList() {
        // The parser is built on the test application's context, with no screen involved.
        JsonParser parser = new JsonParser(RuntimeEnvironment.getApplication());
        // an element as the stand-in sends it, and the parser of its list
        Object[][] lists = {
                {"{'name':'Nisha Rao','email':'n@school.example','image':null}", (Function<String, List<?>>) parser::getTeacher},
                {"{'name':'Asha Kumar','rollno':'12','email':'a@school.example','image':null,'class':'Class 5'}",
                        (Function<String, List<?>>) parser::getStudentList},
                {"{'id':1,'subject_name':'Mathematics','teacher':'Nisha Rao','syllabus_url':'','class':'Class 5'}",
                        (Function<String, List<?>>) parser::getSubject},
                {"{'book_name':'Black Beauty','author':'Anna Sewell','issue_date':'2026-03-01','return_date':'2026-03-15'}",
                        (Function<String, List<?>>) parser::getBook},
        };
        for (Object[] l : lists) {
            @SuppressWarnings("unchecked")
            Function<String, List<?>> parse = (Function<String, List<?>>) l[1];
            String item = (String) l[0];
            // reply() wraps the two copies in a status "1" reply, and parsing must yield two
            // entries.
            assertEquals(2, parse.apply(reply(item + "," + item)).size());
            // The second copy gains a leading extra key, e.g. "{'name':..." becomes
            // "{'section':'A','name':...", and the whole parse must then return null rather than a
            // shorter list.
            assertNull(parse.apply(reply(item + "," + item.replace("{", "{'section':'A',"))));
        }
    }

    // Opens a list screen from the drawer and waits for its rows
    private static ListView list(HomeActivity activity, String entry, Class<? extends Fragment> type, int listId, int rows) {
        // The previous screen is remembered so the wait needs a new fragment instance, even when
        // it is of the same type, as when the classmates test reopens the student list.
        Fragment old = StandIn.screen(activity);
        StandIn.drawer(activity, entry);
        StandIn.waitFor(() -> type.isInstance(StandIn.screen(activity)) && StandIn.screen(activity) != old
                && StandIn.screen(activity).getView() != null);
        ListView list = StandIn.screen(activity).getView().findViewById(listId);
        // Waits for an exact row count, so the caller must know how many rows the screen shows.
        StandIn.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    // Taps the menu button of the first row and picks the item in the popup
    private static void menuItem(ListView list, int item) {
        // Taps the menu button of the first row.
        list.getChildAt(0).findViewById(R.id.pp).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem picked = popup.getMenu().findItem(item);
        // The popup's listener is called directly with the found item instead of clicking inside
        // the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(picked);
    }

    // A finger pulling the view down from its top; the spinner then settles, which tells the
    // listener on a device (Robolectric runs view animations without the view's end call)
    private static void swipeDown(SwipeRefreshLayout view) {
        // Every event shares the down time t, while the event times move forward.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y = 40 to y = 1000 in steps of 40 (25 moves), each stamped y / 4 ms after t,
        // e.g. y = 400 at t + 100.
        for (int y = 40; y <= 1000; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 4, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 1000, 0));
        // After the release the layout must be refreshing; otherwise the pull was too short to
        // trigger it.
        assertTrue(view.isRefreshing());
        // The last child of the layout is taken as the spinner view.
        View spinner = view.getChildAt(view.getChildCount() - 1);
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
    }

    private static void assertRow(ListView list, int row, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            // Entries alternate id then text, so an odd-length array throws
            // ArrayIndexOutOfBoundsException.
            assertEquals(idText[i + 1], ((TextView) list.getChildAt(row).findViewById((Integer) idText[i])).getText().toString());
        }
    }

    private static String reply(String items) {
        // Single quotes keep the test JSON readable and are swapped for double quotes here, so a
        // text containing an apostrophe would break the reply.
        return ("{'status':'1','resource':[" + items + "]}").replace('\'', '"');
    }
}
