/*
 * Robolectric tests that walk the hostel screens of HomeActivity from the drawer down to a room's
 * beds, checking each list's rows, the toolbar title and how back presses unwind the screens.
 * Every test launches a fresh activity through StandIn after the one class-wide server start. The
 * private helpers hostels, rooms and beds chain, so each level is opened only after the level
 * above has drawn its rows. row joins a row's shown texts so that a whole row is compared in one
 * assertion.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Fragment.Fragment_Bed_list;
import com.renrelin.Fragment.Fragment_Hostel;
import com.renrelin.Fragment.Fragment_Hostel_List;
import com.renrelin.Fragment.Fragment_Room_List;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Hostel, rooms and beds (issue 15), against the stand-in's data (stubs/server/data/facilities.json):
 * Maple House has rooms MH-101 (both beds taken) and MH-102 (one of three beds taken); Oak House
 * has no rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class HostelTest {

    /**
     * JUnit runs this once before any test of the class, so all tests share the one server started
     * here.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void hostelsShowNameDescriptionAndRoomAndBedCounts() {
        HomeActivity activity = StandIn.launch();
        ListView hostels = hostels(activity);
        assertEquals("Hostel List", title(activity));
        assertEquals(2, hostels.getCount());
        // Fields are name, description, then the two counts. In the second row a missing
        // description shows "N/A" and a hostel without rooms shows zero in both counts.
        assertEquals("Maple House|Two floors near the sports ground|2|5",
                row(hostels, 0, R.id.hostel_name_value, R.id.hostel_descriptions, R.id.hostel_count, R.id.room_count));
        assertEquals("Oak House|N/A|0|0", row(hostels, 1, R.id.hostel_name_value, R.id.hostel_descriptions, R.id.hostel_count, R.id.room_count));
    }

    @Test
    public void aHostelsRoomsShowCapacityBadgeFromTheirBedsAndDescription() {
        HomeActivity activity = StandIn.launch();
        ListView rooms = rooms(activity, 0);
        assertEquals("Maple House", title(activity));
        assertEquals(2, rooms.getCount());
        // The order of these ids fixes the order of the joined texts compared below.
        int[] fields = {R.id.room_id_value, R.id.bed_capacity_value, R.id.avaibility_value, R.id.description_value};
        assertEquals("MH-101|2|Occupied|Ground floor, garden side", row(rooms, 0, fields));
        assertEquals("MH-102|3|Available|N/A", row(rooms, 1, fields));
    }

    @Test
    public void aRoomsBedsShowNumberAvailabilityAndDescription() {
        HomeActivity activity = StandIn.launch();
        // rooms(activity, 0) opens the first hostel, and beds(..., 1) taps "view beds" on its
        // second room.
        ListView beds = beds(activity, rooms(activity, 0), 1);
        assertEquals("MH-102", title(activity));
        assertEquals(3, beds.getCount());
        int[] fields = {R.id.bed_unique_id, R.id.availability, R.id.bed_description};
        assertEquals("MH-102-A|Occupied|Window side", row(beds, 0, fields));
        assertEquals("MH-102-B|Available|N/A", row(beds, 1, fields));
        assertEquals("MH-102-C|Available|Bunk, upper", row(beds, 2, fields));
    }

    @Test
    public void backPopsOneLevelAtATimeThenToTheDashboard() {
        HomeActivity activity = StandIn.launch();
        // Descends three levels so the back presses below have three screens to unwind.
        beds(activity, rooms(activity, 0), 0);
        // the toolbar's back and the system back, in turn
        activity.btnBack.performClick();
        // Waits for the two rows to be drawn again, not just for the fragment to be current,
        // before the title is read.
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Room_List && list(activity, R.id.room_list).getChildCount() == 2);
        assertEquals("Maple House", title(activity));
        activity.onBackPressed();
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Hostel_List && list(activity, R.id.hostel_list).getChildCount() == 2);
        assertEquals("Hostel List", title(activity));
        activity.btnBack.performClick();
        // A null screen means no fragment is shown, and the toolbar title must then be the
        // dashboard's.
        StandIn.waitFor(() -> StandIn.screen(activity) == null);
        assertEquals("Dashboard", title(activity));
    }

    @Test
    public void aHostelWithoutRoomsOpensAnEmptyRoomListOnStatusZero() {
        HomeActivity activity = StandIn.launch();
        // Uses StandIn.open directly rather than rooms(), because rooms() waits for exactly two
        // rows.
        Fragment_Room_List screen = StandIn.open(activity, hostels(activity).getChildAt(1), Fragment_Room_List.class);
        // The empty-state layout becoming visible is the sign that the load has finished.
        View empty = screen.getView().findViewById(R.id.swipeRefreshRoom2);
        StandIn.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Oak House", title(activity));
        assertEquals(View.GONE, screen.getView().findViewById(R.id.swipeRefreshRoom).getVisibility());
        assertEquals(0, list(activity, R.id.room_list).getCount());
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostelListLeftWhileLoadingClosesItsDialogAndDropsTheOldReply() {
        // leaveWhileLoading hands back a view; the list's adapter still being null shows that the
        // reply arriving after leaving was not bound.
        assertNull(((ListView) StandIn.leaveWhileLoading(new Fragment_Hostel_List()).findViewById(R.id.hostel_list)).getAdapter());
    }

    @Test
    public void hostelTabsShowTheirPagesAgainOnReturn() {
        // the tabbed hostel screen, hosted as HomeActivity hosts every screen
        HomeActivity activity = StandIn.launch();
        // The tabbed screen is set directly on the activity rather than through a drawer entry.
        activity.setFragment(new Fragment_Hostel());
        // The && chain checks that the view and the list exist before counting rows, because
        // list() dereferences getView() and would throw while the view is still null.
        BooleanSupplier listed = () -> StandIn.screen(activity) instanceof Fragment_Hostel && StandIn.screen(activity).getView() != null
                && list(activity, R.id.hostel_list) != null && list(activity, R.id.hostel_list).getChildCount() == 2;
        StandIn.waitFor(listed);
        StandIn.open(activity, list(activity, R.id.hostel_list).getChildAt(0), Fragment_Room_List.class);
        // After going back from the room list, the same condition must hold again, so the tab
        // pages must have been rebuilt with both hostel rows.
        activity.onBackPressed();
        StandIn.waitFor(listed);
    }

    // Opens the hostel list from the drawer and waits for its rows
    private static ListView hostels(HomeActivity activity) {
        // Opens the drawer entry labelled "Hostel".
        StandIn.drawer(activity, "Hostel");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Hostel_List && StandIn.screen(activity).getView() != null);
        ListView hostels = list(activity, R.id.hostel_list);
        // getChildAt only reaches drawn children, so this waits until both hostel rows are laid
        // out.
        StandIn.waitFor(() -> hostels.getChildCount() == 2);
        return hostels;
    }

    // Taps a hostel and waits for its rooms
    private static ListView rooms(HomeActivity activity, int hostel) {
        StandIn.open(activity, hostels(activity).getChildAt(hostel), Fragment_Room_List.class);
        ListView rooms = list(activity, R.id.room_list);
        // Waits for exactly two rows, so this helper only suits a hostel with two rooms.
        StandIn.waitFor(() -> rooms.getChildCount() == 2);
        return rooms;
    }

    // Taps "view beds" on a room and waits for its beds
    private static ListView beds(HomeActivity activity, ListView rooms, int room) {
        StandIn.open(activity, rooms.getChildAt(room).findViewById(R.id.view_beds), Fragment_Bed_list.class);
        ListView beds = list(activity, R.id.bed_list);
        // Any positive count is accepted here, because the number of beds differs from room to
        // room.
        StandIn.waitFor(() -> beds.getChildCount() > 0);
        return beds;
    }

    /**
     * Looks inside whichever fragment StandIn.screen reports. It throws NullPointerException if no
     * screen is shown or its view is not yet created.
     */
    private static ListView list(HomeActivity activity, int id) {
        Fragment screen = StandIn.screen(activity);
        return screen.getView().findViewById(id);
    }

    private static String title(HomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_text)).getText().toString();
    }

    // The shown texts of a row's fields, joined by "|"
    private static String row(ListView list, int position, int... fields) {
        // getChildAt indexes drawn children, which matches the adapter position only while the
        // list sits at its top.
        View row = list.getChildAt(position);
        StringBuilder b = new StringBuilder();
        for (int id : fields) {
            b.append(b.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
        }
        return b.toString();
    }
}
