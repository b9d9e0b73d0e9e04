/*
 * Robolectric tests of the timetable, transport and virtual classroom screens. The timetable tests
 * check that the chosen day's label, marker and period list match WEEK, that day labels and arrows
 * move the choice, and that a day or reply without periods shows the no-records layout. The
 * transport test pages through routes with the arrows, also after calling the refresh listener
 * taken out of SwipeRefreshLayout by reflection. The virtual classroom tests check row texts and
 * that the join button opens the link only on the class day before its end. row() builds rows
 * straight from the adapter, so no check depends on what the list has laid out.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Adapter.VirtualCLassAdapter;
import com.renrelin.Bean.VirtualClassListItem;
import com.renrelin.Fragment.Fragment_ClassRoutine;
import com.renrelin.Fragment.Fragment_Transport;
import com.renrelin.Fragment.Virtual_class_list_Fragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    // periods of Class 5-A in the stand-in's timetable, Sunday first
    private static final String[][] WEEK = {{"Mathematics", "English"}, {"Mathematics", "Science", "English"},
            {"English", "Mathematics", "Science"}, {"Science", "English", "Mathematics"}, {"Mathematics", "English"},
            {"Science", "Mathematics"}, {"English", "Science"}};
    /**
     * Indexed like WEEK and like Calendar.DAY_OF_WEEK - 1, from Sunday as 0 to Saturday as 6.
     */
    private static final int[] LABELS = {R.id.sun, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat};

    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void transportPagesThroughRoutesAlsoAfterRefresh() throws Exception {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Transport");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Transport && StandIn.screen(activity).getView() != null);
        View v = StandIn.screen(activity).getView();
        // The route counter being filled is the sign that the first route has loaded.
        StandIn.waitFor(() -> StandIn.text(v, R.id.transport).length() > 0);
        assertRoute(v, "North Loop", "2", "IL-4821-SB", "Joseph Miller", "555-0201", "$ 40", "1 OF 2");
        ImageView picture = v.findViewById(R.id.transport_image);
        // The picture loads asynchronously, so the test waits for it rather than asserting at
        // once.
        StandIn.waitFor(() -> "photo".equals(picture(picture)));
        v.findViewById(R.id.arrow2).performClick();
        assertRoute(v, "River Line", "1", "IL-7730-SB", "Maria Lopez", "555-0202", "$ 55", "2 OF 2");
        // the second driver has no picture: the logo
        StandIn.waitFor(() -> "logo".equals(picture(picture)));
        // a refresh shows the first route again; the arrows go on from there
        SwipeRefreshLayout.OnRefreshListener refresh = listener(v.findViewById(R.id.swipe_rec));
        // The listener is called directly instead of performing a swipe gesture.
        refresh.onRefresh();
        // The refresh must bring the counter back to "1 OF 2" and the first driver's photo.
        StandIn.waitFor(() -> StandIn.text(v, R.id.transport).equals("1 OF 2") && "photo".equals(picture(picture)));
        assertEquals("North Loop", StandIn.text(v, R.id.transport_routename));
        v.findViewById(R.id.arrow2).performClick();
        assertRoute(v, "River Line", "1", "IL-7730-SB", "Maria Lopez", "555-0202", "$ 55", "2 OF 2");
        v.findViewById(R.id.arrow1).performClick();
        assertRoute(v, "North Loop", "2", "IL-4821-SB", "Joseph Miller", "555-0201", "$ 40", "1 OF 2");
    }

    @Test
    public void virtualClassroomListsClassesAndJoinOpensTheLink() {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Virtual Classroom");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Virtual_class_list_Fragment && StandIn.screen(activity).getView() != null);
        ListView list = StandIn.screen(activity).getView().findViewById(R.id.virtual_class_list);
        StandIn.waitFor(() -> list.getCount() > 0);
        assertEquals(3, list.getCount());
        View maths = row(list, 0), science = row(list, 1), poetry = row(list, 2);
        assertEquals("Mathematics", StandIn.text(maths, R.id.subject_title_value));
        assertEquals("Fractions revision", StandIn.text(maths, R.id.topic_title_value));
        assertEquals("Class 5-A", StandIn.text(maths, R.id.class_section_title_value));
        assertEquals("Nisha Rao", StandIn.text(maths, R.id.teacher_title_value));
        // Start and end show today's ISO date, a newline, then a 12-hour time.
        assertEquals(LocalDate.now() + "\n11:00 PM", StandIn.text(maths, R.id.start_date_title_value));
        assertEquals(LocalDate.now() + "\n11:59 PM", StandIn.text(maths, R.id.end_date_title_value));
        assertEquals("N/A", StandIn.text(science, R.id.topic_title_value));
        assertEquals("Daniel Brooks", StandIn.text(science, R.id.teacher_title_value));
        assertEquals(View.VISIBLE, maths.findViewById(R.id.Btn_join_class).getVisibility());
        // The third class shows no join button at all.
        assertEquals(View.GONE, poetry.findViewById(R.id.Btn_join_class).getVisibility());
        maths.findViewById(R.id.Btn_join_class).performClick();
        // getNextStartedActivity returns the intent fired by the tap and removes it from the
        // queue.
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://meet.school.example/class5a-mathematics", join.getDataString());
    }

    @Test
    public void joinWorksOnlyOnTheClassDayBeforeItsEnd() throws Exception {
        // "12:00 AM" has passed from 00:01 on
        while (LocalTime.now().isBefore(LocalTime.of(0, 2))) {
            // Polls once a second until the time is past 00:02.
            Thread.sleep(1000);
        }
        HomeActivity activity = StandIn.launch();
        // Weekday names are formatted in the default locale, the form the items store here.
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.getDefault());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String today = weekday.format(new Date()), next = weekday.format(tomorrow.getTime());
        ListView list = new ListView(activity);
        list.setAdapter(new VirtualCLassAdapter(activity, Arrays.asList(
                virtualClass(today, "11:59 PM", 0), virtualClass(today, "12:00 AM", 1), virtualClass(next, "11:59 PM", 2))));
        boolean[] expected = {true, false, false};
        for (int i = 0; i < expected.length; i++) {
            View join = row(list, i).findViewById(R.id.Btn_join_class);
            // The button's look is identified by the resource id its background was created from.
            int look = shadowOf(join.getBackground()).getCreatedFromResId();
            assertEquals(expected[i] ? R.drawable.join_class_btn : R.drawable.join_class_btn_disable, look);
            join.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // A disabled button must start no activity, so the next started intent is then null.
            assertEquals(expected[i] ? "https://meet.example/" + i : null, opened == null ? null : opened.getDataString());
        }
    }

    @Test
    public void timetableShowsTodayAndEachDaysPeriods() {
        HomeActivity activity = StandIn.launch();
        // the school's language, which HomeActivity makes the default, is not English
        Locale.setDefault(Locale.FRENCH);
        Fragment_ClassRoutine screen = StandIn.open(activity, activity.findViewById(R.id.classroutine), Fragment_ClassRoutine.class);
        View v = screen.getView();
        StandIn.waitFor(() -> StandIn.text(v, R.id.classroutine_section).length() > 0);
        assertEquals(" Class 5-", StandIn.text(v, R.id.classroutine_txt));
        assertEquals("A", StandIn.text(v, R.id.classroutine_section));
        // DAY_OF_WEEK is 1 for Sunday, so subtracting one gives the WEEK and LABELS index.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertDay(v, today, WEEK[today]);
        for (int d = 0; d < 7; d++) {
            v.findViewById(LABELS[d]).performClick();
            assertDay(v, d, WEEK[d]);
        }
        // The loop ends on Saturday (6), and arrow1 steps back to Friday (5).
        v.findViewById(R.id.classroutine_arrow1).performClick();
        assertDay(v, 5, WEEK[5]);
        v.findViewById(R.id.classroutine_arrow2).performClick();
        // From Friday the first press reaches Saturday and the second stays there, so the days do
        // not wrap round to Sunday.
        v.findViewById(R.id.classroutine_arrow2).performClick();
        assertDay(v, 6, WEEK[6]);
    }

    @Test
    public void timetableDayWithoutPeriodsShowsNoRecords() {
        // Class 6-A has no Sunday periods in the stand-in's timetable
        StandIn.signIn("6", "zoya.khan@school.example", "Zoya Khan", "tok-zoya-0d93b2");
        HomeActivity activity = StandIn.start().get();
        StandIn.drawer(activity, "Class Routine");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_ClassRoutine && StandIn.screen(activity).getView() != null);
        View v = StandIn.screen(activity).getView();
        StandIn.waitFor(() -> StandIn.text(v, R.id.classroutine_section).length() > 0);
        assertEquals(" Class 6-", StandIn.text(v, R.id.classroutine_txt));
        v.findViewById(R.id.sun).performClick();
        // With no subjects, assertDay expects an empty list and the no-records layout.
        assertDay(v, 0);
        v.findViewById(R.id.classroutine_arrow2).performClick();
        assertDay(v, 1, "Mathematics", "Computer Science");
        // arrow1 steps back from Monday to Sunday, which shows no records again.
        v.findViewById(R.id.classroutine_arrow1).performClick();
        assertDay(v, 0);
    }

    @Test
    public void routineReplyWithoutResourceLeavesNoRecords() {
        // a wrong token gets status "0" and a message, no resource
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, "tok-wrong");
        HomeActivity activity = StandIn.start().get();
        Fragment_ClassRoutine screen = StandIn.open(activity, activity.findViewById(R.id.classroutine), Fragment_ClassRoutine.class);
        View v = screen.getView();
        StandIn.waitFor(() -> v.findViewById(R.id.swipeRefreshClassroutin2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.swipeRefreshClassroutin).getVisibility());
        // No routine was loaded, so the class section text stays empty.
        assertEquals("", StandIn.text(v, R.id.classroutine_section));
        // no day can be chosen without a routine
        v.findViewById(R.id.mon).performClick();
        v.findViewById(R.id.classroutine_arrow2).performClick();
        // Neither the day label nor the arrow binds an adapter when there is no routine.
        assertNull(((ListView) v.findViewById(R.id.classroutine_listview)).getAdapter());
    }

    @Test
    public void screensLeftWhileLoadingCloseTheirDialogAndDropTheOldReply() {
        // Each call hands back the left screen's view, whose fields must stay unfilled.
        assertEquals("", StandIn.text(StandIn.leaveWhileLoading(new Fragment_ClassRoutine()), R.id.classroutine_section));
        assertEquals("", StandIn.text(StandIn.leaveWhileLoading(new Fragment_Transport()), R.id.transport_routename));
        assertNull(((ListView) StandIn.leaveWhileLoading(new Virtual_class_list_Fragment()).findViewById(R.id.virtual_class_list)).getAdapter());
    }

    private static void assertRoute(View v, String route, String vehicles, String reg, String driver, String phone, String fare, String counter) {
        assertEquals(Arrays.asList(route, vehicles, reg, driver, phone, fare, counter), Arrays.asList(StandIn.text(v, R.id.transport_routename),
                StandIn.text(v, R.id.transport_vehiclenumber), StandIn.text(v, R.id.transport_vehicleregistration), StandIn.text(v, R.id.transport_drivername),
                StandIn.text(v, R.id.transport_drivernumber), StandIn.text(v, R.id.transport_routefare), StandIn.text(v, R.id.transport)));
    }

    // the day shown: its label and marker selected, its periods in the list or the no-records layout
    private static void assertDay(View v, int day, String... subjects) {
        int[] markers = {R.id.classroutine_sun, R.id.classroutine_mon, R.id.classroutine_tue, R.id.classroutine_wed,
                R.id.classroutine_thu, R.id.classroutine_fri, R.id.classroutine_sat};
        for (int d = 0; d < 7; d++) {
            assertEquals(d == day ? View.VISIBLE : View.INVISIBLE, v.findViewById(markers[d]).getVisibility());
        }
        // Only the chosen label's colour is checked; the colours of the other labels are not.
        assertEquals(v.getResources().getColor(R.color.lightblue), ((TextView) v.findViewById(LABELS[day])).getCurrentTextColor());
        ListView list = v.findViewById(R.id.classroutine_listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(StandIn.text(row(list, i), R.id.subject));
            // Times must look like "09:00 AM - 09:45 AM", with two-digit hours and minutes.
            assertTrue(StandIn.text(row(list, i), R.id.time).matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M"));
        }
        assertEquals(Arrays.asList(subjects), shown);
        // With no subjects the list layout is GONE and the no-records layout is VISIBLE; with
        // subjects it is the other way round.
        boolean any = subjects.length > 0;
        assertEquals(any ? View.VISIBLE : View.GONE, v.findViewById(R.id.swipeRefreshClassroutin).getVisibility());
        assertEquals(any ? View.GONE : View.VISIBLE, v.findViewById(R.id.swipeRefreshClassroutin2).getVisibility());
    }

    private static VirtualClassListItem virtualClass(String day, String end, int n) {
        VirtualClassListItem item = new VirtualClassListItem();
        item.setDay(day);
        item.setEndTime(end);
        item.setJoinMeetingLink("https://meet.example/" + n);
        return item;
    }

    // the driver picture Picasso has set: the "logo" or a fetched "photo"; null while the placeholder shows
    private static String picture(ImageView image) {
        Drawable d = image.getDrawable();
        // A missing drawable, or one made directly from the logo resource, counts as the
        // placeholder.
        if (d == null || shadowOf(d).getCreatedFromResId() == R.drawable.logo) {
            return null;
        }
        // The description of the bitmap under Robolectric names its source, so a decoded logo is
        // told apart from a fetched photo.
        return shadowOf(((BitmapDrawable) d).getBitmap()).getDescription().contains("drawable/logo") ? "logo" : "photo";
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes the adapter build a fresh row, unaffected by layout or
        // scrolling.
        return adapter.getView(position, null, list);
    }

    private static SwipeRefreshLayout.OnRefreshListener listener(SwipeRefreshLayout layout) throws Exception {
        // The listener has no getter, so the private field mListener is read by name.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(layout);
    }
}
