/*
 * Robolectric tests for the attendance pager and its two pages, checked against the server's
 * records, plus one test of JsonParser's subject listing. Each page's counts are read as text by
 * counts, and its coloured calendar dots are counted by walking the DayViews with reflection in
 * collectDotted. present lowers the present count by one for months without a 29th day. The
 * subject-wise tests fix the order of replies and spinner selection through request event
 * listeners on AppController's Volley queue, which queue reaches by reflection. page finds the
 * pager child whose view is attached, skipping fragments the pager keeps without one.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Fragment.Fragment_Attedance;
import com.renrelin.Fragment.Fragment_Attedance_Pager;
import com.renrelin.Fragment.Fragment_Subject_Attedance;
import com.renrelin.Fragment.Fragment_student;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Attendance (issue 12): the pager, the overall page and the subject-wise page, against the
 * stand-in's records for Asha (stubs/server/data/calendar.json, "attendance" and
 * "subject_attendance"; subjects 1-3 are Mathematics, Science, English).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Runs once, before any test of the class, not before each one.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void tileAndOwnClassmateRowOpenThePagerWithTabsAndPagesInStep() {
        HomeActivity activity = StandIn.launch();
        // Tabs and pages must move together both ways: selecting tab 1 turns the pager, and
        // turning the pager to 0 selects tab 0.
        Fragment_Attedance_Pager pager = StandIn.open(activity, activity.findViewById(R.id.attendance), Fragment_Attedance_Pager.class);
        TabLayout tabs = pager.getView().findViewById(R.id.tabLayout);
        ViewPager pages = pager.getView().findViewById(R.id.viewPager);
        assertEquals("Attendance", tabs.getTabAt(0).getText().toString());
        assertEquals("Subject Wise", tabs.getTabAt(1).getText().toString());
        assertEquals(2, pages.getAdapter().getCount());
        tabs.getTabAt(1).select();
        StandIn.waitFor(() -> pages.getCurrentItem() == 1);
        pages.setCurrentItem(0);
        StandIn.waitFor(() -> tabs.getSelectedTabPosition() == 0);

        // back to the dashboard, then the menu on the signed-in student's own row of Classmates
        activity.onBackPressed();
        StandIn.waitFor(() -> StandIn.screen(activity) == null);
        // the pages went with the pager: none is left behind in the activity
        assertEquals(Collections.emptyList(), activity.getSupportFragmentManager().getFragments());
        StandIn.drawer(activity, "Student");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_student && StandIn.screen(activity).getView() != null);
        ListView list = StandIn.screen(activity).getView().findViewById(R.id.student_list);
        StandIn.waitFor(() -> own(list) != null);
        // The own-row button is found by its visibility, since own returns the first row whose pp
        // button is shown.
        own(list).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the attendance item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.attendance));
        // Done only when the pager is shown again and its overall page has produced counts.
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Attedance_Pager && page(activity, Fragment_Attedance.class) != null
                && !counts(page(activity, Fragment_Attedance.class).getView()).equals(""));
    }

    @Test
    public void overallPageCountsAndMarksTheMonthShownAndRecountsOnMonthChange() {
        HomeActivity activity = StandIn.launch();
        StandIn.open(activity, activity.findViewById(R.id.attendance), Fragment_Attedance_Pager.class);
        StandIn.waitFor(() -> page(activity, Fragment_Attedance.class) != null);
        View page = page(activity, Fragment_Attedance.class).getView();
        MaterialCalendarView cv = page.findViewById(R.id.material_calender);
        // no subject spinner, nor its caption
        assertEquals(View.GONE, page.findViewById(R.id.spnSubject).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.txtSubject).getVisibility());
        // this month: PPLAPHPPPP..PPPLA..PPPPH..PPP
        StandIn.waitFor(() -> !counts(page).equals(""));
        // The month's letters give 17 P, 2 A, 2 L and 2 H, so the expected text is present(17, cv)
        // + " 2 2 2". Each count also has as many dots of its colour.
        assertEquals(present(17, cv) + " 2 2 2", counts(page));
        assertEquals(present(17, cv), dotted(cv, R.color.ColorPresent));
        assertEquals(2, dotted(cv, R.color.ColorAbsent));
        assertEquals(2, dotted(cv, R.color.ColorLeave));
        assertEquals(2, dotted(cv, R.color.ColorHoliday));
        // last month: PPP..PLPPA..PPPPH..PPLPP..PPP; next month: no records
        cv.goToPrevious();
        // Last month's letters give 17 P, 2 L, 1 A and 1 H, so the tail is " 1 2 1" in present,
        // absent, leave, holiday order.
        StandIn.waitFor(() -> counts(page).endsWith(" 1 2 1"));
        assertEquals(present(17, cv) + " 1 2 1", counts(page));
        assertEquals(1, dotted(cv, R.color.ColorAbsent));
        cv.goToNext();
        // Two steps forward from last month lands one month past the current one, where every
        // count, present included, is 0.
        cv.goToNext();
        StandIn.waitFor(() -> counts(page).equals("0 0 0 0"));
    }

    @Test
    public void subjectWisePageShowsTheFirstSubjectsMonthRightAfterLoading() throws Exception {
        HomeActivity activity = StandIn.launch();
        View page = subjectPage(activity);
        Spinner subjects = page.findViewById(R.id.spnSubject);
        MaterialCalendarView cv = page.findViewById(R.id.material_calender);
        // Three subjects are loaded, and the first selected is Mathematics, so its counts must
        // show without any selection by the test.
        assertEquals(3, subjects.getCount());
        assertEquals("Mathematics", ((TextView) subjects.getSelectedView().findViewById(R.id.text1)).getText().toString());
        // Mathematics this month: PPLAPHPPPP..PPPLA..PPPPH..PPP
        assertEquals(present(17, cv) + " 2 2 2", counts(page));
        assertEquals(2, dotted(cv, R.color.ColorAbsent));
        assertEquals(2, dotted(cv, R.color.ColorHoliday));
        // last month: PPP..PLPPA..PPPPH..PPLPP..PPP
        cv.goToPrevious();
        StandIn.waitFor(() -> counts(page).endsWith(" 1 2 1"));
        assertEquals(present(17, cv) + " 1 2 1", counts(page));
    }

    @Test
    public void subjectWiseCountsPerStatusMonthAndSubjectWithHolidaysForEverySubject() throws Exception {
        HomeActivity activity = StandIn.launch();
        View page = subjectPage(activity);
        Spinner subjects = page.findViewById(R.id.spnSubject);
        MaterialCalendarView cv = page.findViewById(R.id.material_calender);
        // Science this month: PPPAPHPLPP..PPPPA..PPAPH..PPP; English: PAPPPHPPPL..PPPPP..PPPPH..PLP
        subjects.setSelection(1);
        // Science's letters give 17 P, 3 A, 1 L and 2 H, hence " 3 1 2".
        StandIn.waitFor(() -> counts(page).endsWith(" 3 1 2"));
        assertEquals(present(17, cv) + " 3 1 2", counts(page));
        assertEquals(3, dotted(cv, R.color.ColorAbsent));
        subjects.setSelection(2);
        StandIn.waitFor(() -> counts(page).endsWith(" 1 2 2"));
        // English's letters give 18 P, 1 A, 2 L and 2 H.
        assertEquals(present(18, cv) + " 1 2 2", counts(page));
        // last month only Mathematics has records; its holiday counts for English too
        cv.goToPrevious();
        StandIn.waitFor(() -> counts(page).equals("0 0 0 1"));
        assertEquals(1, dotted(cv, R.color.ColorHoliday));
        assertEquals(0, dotted(cv, R.color.ColorPresent));
    }

    @Test
    public void subjectWiseCountsRightWhenTheReplyComesBeforeTheFirstSelection() throws Exception {
        HomeActivity activity = StandIn.launch();
        // once the subjects are in, the main thread waits (outside the queue's event lock) until the
        // attendance reply is posted, so the page counts it before the spinner's first selection, as
        // on a fast network
        CountDownLatch replied = new CountDownLatch(1);
        List<String> shown = new ArrayList<>();
        // The listener runs on Volley's threads, so it cannot touch views except through what it
        // records.
        queue().addRequestEventListener((request, event) -> {
            try {
                String body = new String(request.getBody());
                // The end of the network dispatch for the subjectwise request means its reply
                // exists and will be posted to the main thread.
                if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED && body.contains("subjectwise")) replied.countDown();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && body.contains("subject-listing")) {
                    // Posted at the front of the main queue, this blocks the main thread, before
                    // the spinner's first selection, until the reply is in. It fails if that takes
                    // over 30 seconds.
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> assertTrue(await(replied)));
                }
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && body.contains("subjectwise")) {
                    // Records the page's counts at the moment the subjectwise request finishes,
                    // before anything else can recount.
                    shown.add(counts(page(activity, Fragment_Subject_Attedance.class).getView()));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        StandIn.open(activity, activity.findViewById(R.id.attendance), Fragment_Attedance_Pager.class);
        StandIn.waitFor(() -> !shown.isEmpty());
        // Mathematics this month: PPLAPHPPPP..PPPLA..PPPPH..PPP
        assertEquals(present(17, page(activity, Fragment_Subject_Attedance.class).getView().findViewById(R.id.material_calender)) + " 2 2 2", shown.get(0));
    }

    @Test
    public void subjectListingMapsOnlyWithStatusAndResourceAtTheTop() {
        HomeActivity activity = StandIn.launch();
        JsonParser parser = new JsonParser(activity);
        String subject = "{\"id\":1,\"subject_name\":\"Mathematics\",\"teacher\":\"Nisha Rao\",\"syllabus_url\":\"\",\"class\":\"Class 5\"}";
        // The second subject comes from replacing ":1," with ":2,", which changes only its id. The
        // reply therefore lists two subjects, ids 1 and 2.
        String reply = "{\"status\":\"1\",\"resource\":[" + subject + "," + subject.replace(":1,", ":2,") + "]}";
        assertEquals(2, parser.getSubj(reply).getResource().size());
        // any other top-level key makes the whole reply unreadable: the spinner stays empty
        assertNull(parser.getSubj(reply.replace("{\"status\"", "{\"message\":\"ok\",\"status\"")));
    }

    // Opens the pager from its tile and taps the second tab. As on a device, where the network is
    // slower than a layout pass, the attendance reply is held until the spinner has made its first
    // selection.
    private static View subjectPage(HomeActivity activity) throws Exception {
        CountDownLatch selected = new CountDownLatch(1);
        queue().addRequestEventListener((request, event) -> {
            try {
                // Blocks Volley's network dispatcher thread, not the main thread, for up to 30
                // seconds when the subjectwise request starts.
                if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_STARTED
                        && new String(request.getBody()).contains("subjectwise")) selected.await(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Fragment_Attedance_Pager pager = StandIn.open(activity, activity.findViewById(R.id.attendance), Fragment_Attedance_Pager.class);
        ((TabLayout) pager.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        StandIn.waitFor(() -> page(activity, Fragment_Subject_Attedance.class) != null);
        View page = page(activity, Fragment_Subject_Attedance.class).getView();
        Spinner subjects = page.findViewById(R.id.spnSubject);
        StandIn.waitFor(() -> subjects.getSelectedView() != null);
        // Running every pending main-thread task lets the spinner's selection callbacks finish
        // before the held request is released.
        shadowOf(Looper.getMainLooper()).idle();
        selected.countDown();
        StandIn.waitFor(() -> !counts(page).equals(""));
        return page;
    }

    /**
     * Turns an interrupt into an AssertionError so the wait can be used inside a lambda. It
     * returns false on a 30-second timeout, which the caller's assertTrue turns into a failure.
     */
    private static boolean await(CountDownLatch latch) {
        try {
            return latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static RequestQueue queue() throws Exception {
        // getDeclaredMethod with setAccessible reaches getRequestQueue whatever its visibility. It
        // is invoked on the AppController instance the app itself uses.
        Method queue = AppController.class.getDeclaredMethod("getRequestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.invoke(AppController.getInstance());
    }

    // a page of the attendance pager shown now
    private static Fragment page(HomeActivity activity, Class<? extends Fragment> type) {
        // StandIn.screen is the pager here. Its pages live in its child fragment manager, and only
        // an attached view counts as shown.
        for (Fragment f : StandIn.screen(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow()) return f;
        }
        return null;
    }

    // "present absent late holiday" as the page shows them (": n" each), or "" before any count
    private static String counts(View page) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.present, R.id.absent, R.id.leave, R.id.holiday}) {
            String t = ((TextView) page.findViewById(id)).getText().toString();
            // Any label without ": " means the page has not counted yet, and the whole result is
            // "".
            if (!t.startsWith(": ")) return "";
            b.append(b.length() > 0 ? " " : "").append(t.substring(2));
        }
        return b.toString();
    }

    // The records' 29th day is a Present day; shorter months have none
    private static int present(int count, MaterialCalendarView cv) {
        // For a 28-day February, getActualMaximum is 28, so present(17, cv) gives 16.
        return cv.getCurrentDate().getCalendar().getActualMaximum(java.util.Calendar.DAY_OF_MONTH) < 29 ? count - 1 : count;
    }

    /**
     * Returns null while no row is laid out or none has a visible pp button, so callers wait on
     * it.
     */
    private static View own(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.pp);
            if (button.getVisibility() == View.VISIBLE) return button;
        }
        return null;
    }

    // Days of the month shown whose label carries a dot of the colour
    private static int dotted(MaterialCalendarView cv, int colour) {
        // A set, so a day reached twice or carrying two dots of the same colour counts once.
        Set<CalendarDay> days = new HashSet<>();
        collectDotted(cv, cv.getCurrentDate(), cv.getResources().getColor(colour), days);
        return days.size();
    }

    /**
     * Recurses through the calendar's view tree. DayViews are matched by simple class name, and
     * only those whose text is Spanned can carry DotSpans.
     */
    private static void collectDotted(View v, CalendarDay month, int colour, Set<CalendarDay> days) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectDotted(((ViewGroup) v).getChildAt(i), month, colour, days);
        } else if (v.getClass().getSimpleName().equals("DayView") && ((TextView) v).getText() instanceof Spanned) {
            try {
                Method date = v.getClass().getMethod("getDate");
                date.setAccessible(true);
                CalendarDay day = (CalendarDay) date.invoke(v);
                // DotSpan's colour is read from its private field color, compared as a resolved
                // colour int.
                Field color = DotSpan.class.getDeclaredField("color");
                color.setAccessible(true);
                Spanned text = (Spanned) ((TextView) v).getText();
                for (DotSpan dot : text.getSpans(0, text.length(), DotSpan.class)) {
                    // Days of neighbouring months drawn in the grid are skipped by the year and
                    // month check.
                    if (day.getYear() == month.getYear() && day.getMonth() == month.getMonth() && color.getInt(dot) == colour) days.add(day);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
