/*
 * Robolectric tests that open HomeActivity's holiday and notice board screens and check three
 * things: which entries each calendar month lists, how the MaterialCalendarView day views are
 * marked, and what a tap on a day or a row shows and marks read. Each test launches its own
 * activity through StandIn, opens the screen, then waits until the list has an adapter, because
 * the entries arrive by network reply. Expected dates are built with day() relative to the current
 * month, so they line up with the StandIn server's data, which is also laid out month by month
 * from today. Day marks and day views are read by reflection into the calendar library's day
 * views.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Fragment.Fragment_Holiday;
import com.renrelin.Fragment.Fragment_NoticeBoard;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Runs once before any test of the class; every test here reads its entries from this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void holidaysOfTheMonthListedAndMarked() {
        // rows joins each row's title and start-date texts with "|". A range shows as "start -
        // end". Winter Break runs from day 28 to day 3 of next month and is still listed under
        // this month.
        View v = openHolidays(StandIn.launch());
        ListView list = v.findViewById(R.id.holiday_list);
        assertEquals(Arrays.asList("Founders' Day|" + day(0, 5), "Sports Day Break|" + day(0, 18) + " - " + day(0, 19),
                "Harvest Festival|" + day(0, 26), "Winter Break|" + day(0, 28) + " - " + day(1, 3)),
                rows(list, R.id.holiday_title1, R.id.holiday_startdate1));
        // Row i's colour bar takes colour i of androidcolors, so the first row gets the first
        // colour, the second row the second, and so on.
        int[] colours = v.getResources().getIntArray(R.array.androidcolors);
        for (int i = 0; i < list.getCount(); i++) {
            View bar = list.getAdapter().getView(i, null, list).findViewById(R.id.colortxt);
            assertEquals(colours[i], ((ColorDrawable) bar.getBackground()).getColor());
        }
        MaterialCalendarView cv = v.findViewById(R.id.material_calender);
        // A single-day entry gets only a dot, as on day 5, and an empty day gets nothing, as on
        // day 6. A multi-day entry shades every day it covers and dots its first and last days. So
        // day 1 of next month, inside Winter Break, is shaded without a dot, and its day 3 end is
        // dotted. Days of next month are found on this month's page too.
        assertEquals(Arrays.asList("dot", "", "range dot", "range dot", "range dot", "range", "range dot"),
                marks(cv, day(0, 5), day(0, 6), day(0, 18), day(0, 19), day(0, 28), day(1, 1), day(1, 3)));
    }

    @Test
    public void holidayMonthsFilterByMonthAndYear() {
        HomeActivity activity = StandIn.launch();
        View v = openHolidays(activity);
        ListView list = v.findViewById(R.id.holiday_list);
        MaterialCalendarView cv = v.findViewById(R.id.material_calender);
        // next month: its own holiday only, not the break that began this month
        cv.goToNext();
        // Day 10 starts Autumn Break and is dotted. Day 12 only lies inside the range.
        assertEquals(Arrays.asList("Autumn Break"), rows(list, R.id.holiday_title1));
        assertEquals(Arrays.asList("range dot", "range"), marks(cv, day(1, 10), day(1, 12)));
        // the same month a year ago
        showMonth(cv, -12);
        assertEquals(Arrays.asList("Election Day|" + day(-12, 15)), rows(list, R.id.holiday_title1, R.id.holiday_startdate1));
        assertEquals(Arrays.asList("dot"), marks(cv, day(-12, 15)));
        // a month of 33 holidays, more than the 32 colours: all listed and marked
        showMonth(cv, -6);
        assertEquals(33, list.getCount());
        // The first and 28th days each hold a one-day holiday, so both carry only a dot.
        assertEquals(Arrays.asList("dot", "dot"), marks(cv, day(-6, 1), day(-6, 28)));
        // a month with none: the no-record texts in calendar and list view
        showMonth(cv, 2);
        assertEquals(Collections.emptyList(), rows(list, R.id.holiday_title1));
        // For an empty month the list's height is set to 0, and the calendar's error text shows in
        // its place.
        assertEquals(0, list.getLayoutParams().height);
        assertEquals("No records for this month", shown(v, R.id.tv_error));
        // btngride hides the calendar and shows the grid's own no-record text; btnlist brings the
        // calendar back and hides that text again.
        activity.btngride.performClick();
        assertEquals(View.GONE, cv.getVisibility());
        assertEquals("No records found", shown(v, R.id.tvnorecord));
        activity.btnlist.performClick();
        assertEquals(View.VISIBLE, cv.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tvnorecord).getVisibility());
    }

    @Test
    public void holidayDateAndRowTapsShowDetailAndMarkRead() throws Exception {
        HomeActivity activity = StandIn.launch();
        View v = openHolidays(activity);
        // The holiday badge is hidden at the start.
        assertEquals(View.GONE, activity.holidayLiner.getVisibility());
        MaterialCalendarView cv = v.findViewById(R.id.material_calender);
        tapDay(cv, day(0, 28));
        // The popup lists each entry starting on the tapped day, with start and end joined by " To
        // ".
        assertEquals(Arrays.asList("Winter Break|" + day(0, 28) + " To " + day(1, 3)), popupRows(R.id.popup_name, R.id.popup_date));
        PopupWindow last = latestPopup();
        tapDay(cv, day(0, 27));
        // Day 27 has no holiday, so no new popup is created and the latest one is still the one
        // from day 28.
        assertSame(last, latestPopup());
        ListView list = v.findViewById(R.id.holiday_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.holidayLayout).performClick();
        // A one-day holiday shows the same date on both sides of " To ".
        assertEquals(Arrays.asList("Founders' Day", "The school is closed to celebrate its founding.", day(0, 5) + " To " + day(0, 5)),
                texts(latestPopup().getContentView(), R.id.popup_name, R.id.popup_subject, R.id.popup_date));
        assertReadAndBadge(activity, "holiday", "Founders' Day", activity.holidayLiner, activity.holidayCount);
    }

    @Test
    public void noticesOfTheMonthListedAndMarked() {
        HomeActivity activity = StandIn.launch();
        View v = openNotices(activity);
        // a notice of this month a year ago is not listed
        assertEquals(Arrays.asList("Parent-teacher meeting|" + day(0, 8), "Science fair|" + day(0, 15) + " - " + day(0, 16),
                "Winter concert|" + day(0, 28) + " - " + day(1, 2)), rows(v.findViewById(R.id.notice_list), R.id.notice_title1, R.id.notice_date1));
        MaterialCalendarView cv = v.findViewById(R.id.material_calender);
        // A day of the previous month also carries range marks. Marks therefore come from entries
        // that are not listed for this month, and the notice of a year ago is not among the listed
        // ones.
        assertEquals(Arrays.asList("dot", "range dot", "range", "range dot", "range dot", ""),
                marks(cv, day(0, 8), day(0, 15), day(1, 1), day(1, 2), day(-1, 10), day(0, 9)));
    }

    @Test
    public void noticeMonthsFilterOnBothCalendars() {
        HomeActivity activity = StandIn.launch();
        View v = openNotices(activity);
        ListView list = v.findViewById(R.id.notice_list);
        MaterialCalendarView cv = v.findViewById(R.id.material_calender);
        // The view is switched to grid and back before paging, so the month filters below run
        // after a round trip through both modes.
        activity.btngride.performClick();
        activity.btnlist.performClick();
        cv.goToNext();
        assertEquals(Arrays.asList("Annual day rehearsals|" + day(1, 2) + " - " + day(1, 5)), rows(list, R.id.notice_title1, R.id.notice_date1));
        showMonth(cv, -12);
        assertEquals(Arrays.asList("Book fair"), rows(list, R.id.notice_title1));
        assertEquals(Arrays.asList("dot"), marks(cv, day(-12, 12)));
        // a month of 33 notices (39 loaded, more than the 32 colours): all listed and marked
        showMonth(cv, -6);
        assertEquals(33, list.getCount());
        assertEquals(Arrays.asList("dot", "dot"), marks(cv, day(-6, 27), day(-6, 28)));
        showMonth(cv, 2);
        assertEquals("No records for this month", shown(v, R.id.tv_error));
        activity.btngride.performClick();
        assertEquals("No records found", shown(v, R.id.tvnorecord));
        // the second calendar of the layout lists its month too
        MaterialCalendarView second = v.findViewById(R.id.material_calender1);
        ListView list1 = v.findViewById(R.id.notice_list1);
        second.goToNext();
        // Within one month the second list writes "dd-dd, Mon". Across months it writes "dd Mon -
        // dd Mon", as for Winter concert (28 this month to 2 next).
        assertEquals(Arrays.asList("Annual day rehearsals|" + d(1, 2) + "-" + d(1, 5) + ", " + mon(1)), rows(list1, R.id.notice_title, R.id.notice_date));
        second.goToPrevious();
        assertEquals(Arrays.asList("Parent-teacher meeting|" + d(0, 8) + ", " + mon(0), "Science fair|" + d(0, 15) + "-" + d(0, 16) + ", " + mon(0),
                "Winter concert|" + d(0, 28) + " " + mon(0) + " - " + d(1, 2) + " " + mon(1)), rows(list1, R.id.notice_title, R.id.notice_date));
    }

    @Test
    public void noticeDateAndRowTapsShowDetailAndMarkRead() throws Exception {
        HomeActivity activity = StandIn.launch();
        View v = openNotices(activity);
        MaterialCalendarView cv = v.findViewById(R.id.material_calender);
        tapDay(cv, day(0, 15));
        assertEquals(Arrays.asList("Science fair|" + day(0, 15) + " To " + day(0, 16)), popupRows(R.id.popup_name, R.id.popup_date));
        ListView list = v.findViewById(R.id.notice_list);
        // Row 1 is Science fair, the second notice listed above.
        list.getAdapter().getView(1, null, list).findViewById(R.id.noticeLayout).performClick();
        assertEquals(Arrays.asList("Science fair", "Bring your projects to the science lab by 9 AM.", day(0, 15) + " To " + day(0, 16)),
                texts(latestPopup().getContentView(), R.id.popup_name, R.id.popup_subject, R.id.popup_date));
        assertReadAndBadge(activity, "notice", "Science fair", activity.noticeLiner, activity.noticeCount);
    }

    private static View openHolidays(HomeActivity activity) {
        // StandIn.open taps the holiday tile and gives back the Fragment_Holiday it opened. The
        // adapter appears only once the holiday reply has been handled.
        View v = StandIn.open(activity, activity.findViewById(R.id.holiday), Fragment_Holiday.class).getView();
        StandIn.waitFor(() -> ((ListView) v.findViewById(R.id.holiday_list)).getAdapter() != null);
        return v;
    }

    private static View openNotices(HomeActivity activity) {
        // Notices are reached from the drawer, so the test first waits for the fragment and its
        // view, then for the list adapter.
        StandIn.drawer(activity, "Notice Board");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_NoticeBoard && StandIn.screen(activity).getView() != null);
        View v = StandIn.screen(activity).getView();
        StandIn.waitFor(() -> ((ListView) v.findViewById(R.id.notice_list)).getAdapter() != null);
        return v;
    }

    // the item is read on the stand-in and the badge counts what is still unread there
    private static void assertReadAndBadge(HomeActivity activity, String type, String title, View badge, TextView count) throws Exception {
        // First waits until the StandIn server no longer lists the title as unread. Then waits
        // until the badge shows the server's remaining unread count, with a hidden badge counting
        // as 0.
        StandIn.waitFor(() -> !StandIn.unread(type).contains(title));
        StandIn.waitFor(() -> (badge.getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString()) : 0) == StandIn.unread(type).size());
    }

    private static void showMonth(MaterialCalendarView cv, int months) {
        // CalendarDay.from takes a zero-based month, hence the - 1. With months = -12 in March,
        // first is March of last year, and month value 3 is passed as 2.
        LocalDate first = LocalDate.now().withDayOfMonth(1).plusMonths(months);
        cv.setCurrentDate(CalendarDay.from(first.getYear(), first.getMonthValue() - 1, 1));
        // The condition is true at once. The assertions after showMonth rely on the page change
        // having been handled by the time this call returns.
        StandIn.waitFor(() -> true);
    }

    // "dot" for a dot, "range" for a shaded day, "" for none, as the calendar's day views show them
    private static List<String> marks(MaterialCalendarView cv, String... days) {
        List<String> out = new ArrayList<>();
        for (String d : days) {
            View day = dayView(cv, d);
            try {
                // customBackground is a private field of the day view. A ColorDrawable in it means
                // the day is shaded as part of a range.
                Field bg = day.getClass().getDeclaredField("customBackground");
                bg.setAccessible(true);
                CharSequence text = ((TextView) day).getText();
                // A dot is a DotSpan attached to the day's text. Plain, unspanned text has no dot.
                boolean dot = text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0;
                String range = bg.get(day) instanceof ColorDrawable ? "range" : "";
                // trim drops the leading space when only a dot is present, so " dot" becomes
                // "dot", and an unmarked day gives "".
                out.add((range + (dot ? " dot" : "")).trim());
            } catch (ReflectiveOperationException e) {
                // Reflection failures become AssertionError, so the helper needs no throws clause
                // and the test fails at that day.
                throw new AssertionError(e);
            }
        }
        return out;
    }

    private static void tapDay(MaterialCalendarView cv, String d) {
        dayView(cv, d).performClick();
        StandIn.waitFor(() -> true);
    }

    // a day view of the calendar's pages showing the date yyyy-MM-dd
    private static View dayView(ViewGroup group, String d) {
        // Depth-first search of the calendar's view tree for a view whose class is named DayView
        // and whose getDate equals the wanted day. Month 12 of the parsed date becomes 11 for
        // CalendarDay.
        LocalDate date = LocalDate.parse(d);
        CalendarDay wanted = CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            try {
                if (child.getClass().getSimpleName().equals("DayView")) {
                    Method getDate = child.getClass().getMethod("getDate");
                    getDate.setAccessible(true);
                    if (wanted.equals(getDate.invoke(child))) return child;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Inner groups return null on a miss so the search goes on in their siblings. Only the
            // top MaterialCalendarView call turns a miss into a failure.
            View found = child instanceof ViewGroup ? dayView((ViewGroup) child, d) : null;
            if (found != null) return found;
        }
        return group instanceof MaterialCalendarView ? fail(d) : null;
    }

    /**
     * Declared to return View so it fits the ternary in dayView. It throws every time.
     */
    private static View fail(String d) {
        throw new AssertionError("no day view for " + d);
    }

    private static PopupWindow latestPopup() {
        // Robolectric's shadow of the application records the popup windows shown. This returns
        // the newest one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> popupRows(int... ids) {
        // Reads the entry list inside the latest popup, one "name|date" string per entry.
        return rows(latestPopup().getContentView().findViewById(R.id.notice_holiday_list), ids);
    }

    // "a|b|.." of the given views per row the list's adapter holds
    private static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        // A list with no adapter yields an empty result. Each row view is built fresh with
        // getView, so rows that are not on screen are included.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(String.join("|", texts(list.getAdapter().getView(i, null, list), ids)));
        }
        return out;
    }

    private static List<String> texts(View parent, int... ids) {
        List<String> out = new ArrayList<>();
        // Each id must name a TextView inside parent. A missing id fails with a
        // NullPointerException.
        for (int id : ids) out.add(((TextView) parent.findViewById(id)).getText().toString());
        return out;
    }

    // the text of a view that is shown
    private static String shown(View parent, int id) {
        // Fails if the view is not VISIBLE before its text is read.
        assertEquals(View.VISIBLE, parent.findViewById(id).getVisibility());
        return texts(parent, id).get(0);
    }

    // yyyy-MM-dd of a day in a month counted from this one, as the stand-in's data gives it
    private static String day(int months, int day) {
        // The day is clamped to the month's length. day(1, 31) for a 30-day month gives the 30th,
        // and toString gives yyyy-MM-dd.
        LocalDate first = LocalDate.now().withDayOfMonth(1).plusMonths(months);
        return first.withDayOfMonth(Math.min(day, first.lengthOfMonth())).toString();
    }

    private static String d(int months, int day) {
        // substring(8) keeps the two-digit day of yyyy-MM-dd, leading zero included, for example
        // "05".
        return day(months, day).substring(8);
    }

    private static String mon(int months) {
        // The short month name in the default locale, for example "Jan" in an English locale, as
        // the second notice list prints it.
        return LocalDate.parse(day(months, 1)).getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.getDefault());
    }
}
