/*
 * Robolectric tests of HomeActivity's dashboard: the drawer menu and tiles gated by the menu's
 * access flags, the notification badges, list and popup, re-creation for another language, back
 * navigation, logout, the JSON menu parser and the token-refresh service. Users are switched with
 * StandIn.signIn followed by pull-to-refresh. settle() then runs the main looper until Volley has
 * no request in flight, and most assertions come after it. The StandIn server answers the menu for
 * the last user it saw with a token. For that reason, tests that sign in as another user switch
 * back to the default user in a finally block, so later tests see the same menu.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.MyFirebaseInstanceIDService;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.HomeNavigationAdapter;
import com.renrelin.Bean.NavigationMenuItem;
import com.renrelin.Bean.Notificationnewitem;
import com.renrelin.Fragment.FragmentNotification;
import com.renrelin.Fragment.Fragment_ClassRoutine;
import com.renrelin.Fragment.Fragment_EditProfile;
import com.renrelin.Fragment.Fragment_Exam;
import com.renrelin.Fragment.Fragment_Holiday;
import com.renrelin.Fragment.Fragment_HomeWork;
import com.renrelin.Fragment.Fragment_NoticeBoard;
import com.renrelin.Fragment.Fragment_Result;
import com.renrelin.Fragment.Fragment_Teacher;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    // students of the stand-in's data: id, email, name, token (stubs/server/data/users.json)
    private static final String[] KABIR = {"4", "kabir.shah@school.example", "Kabir Shah", "tok-kabir-2f8e66"};
    /**
     * A user whose menu grants every item and who has unread notifications of more than one type.
     */
    private static final String[] ZOYA = {"6", "zoya.khan@school.example", "Zoya Khan", "tok-zoya-0d93b2"};
    // denied library, feepayment, exam, message, hostel, payment
    private static final String[] MEERA = {"3", "meera.iyer@school.example", "Meera Iyer", "tok-meera-91b0d4"};
    // denied every menu item
    private static final String[] TARA = {"7", "tara.das@school.example", "Tara Das", "tok-tara-6a1c58"};
    /**
     * The default user named by StandIn's own constants, restored after tests that switch users.
     */
    private static final String[] ASHA = {StandIn.ID, StandIn.EMAIL, StandIn.NAME, StandIn.TOKEN};

    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void startsWithMenuNameAndUnreadCounts() {
        HomeActivity activity = StandIn.launch();
        settle();
        assertTrue(activity.navigationAdapter.getItemCount() > 5);
        assertEquals(StandIn.NAME, ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        // other tests may have read some: the bell counts what the tiles count
        assertEquals(count(activity.messageCount) + count(activity.noticeCount) + count(activity.holidayCount), count(activity.notification_Count));
    }

    @Test
    public void drawerEntryOpensItsScreen() {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Teacher");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Teacher);
    }

    // J1, J2, S3: menu, header and pictures after refreshes, even overlapping ones; one tap opens one screen
    @Test
    public void refreshShowsMenuProfileAndCountsAndOneTapOpensOneScreen() {
        HomeActivity activity = launchAs(ASHA);
        // pulled again before the replies are in
        pull(activity).onRefresh();
        pull(activity).onRefresh();
        settle();
        ArrayList<String> titles = titles(activity);
        // The full menu for the default user has 23 entries.
        assertEquals(23, titles.size());
        assertTrue(titles.contains("Notice Board") && titles.contains("Homework") && !titles.contains("Support Staff"));
        RecyclerView menu = activity.findViewById(R.id.rvnavigation);
        // The first menu row's icon counts as loaded only once it is no longer the logo
        // placeholder.
        StandIn.waitFor(() -> menu.getChildCount() > 0 && loaded(((ImageView) menu.getChildAt(0).findViewById(R.id.rvimageview)).getDrawable()));
        assertEquals(StandIn.EMAIL, activity.tv_email.getText().toString());
        // the picture view-profile gives (other tests may upload a new one)
        assertTrue(session().getUserDetails().get("image").startsWith("https://school.example/files/avatars/"));
        StandIn.waitFor(() -> loaded(activity.img_user.getDrawable()) && loaded(activity.btn_image.getDrawable()));

        StandIn.drawer(activity, "Teacher");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Teacher);
        // One drawer tap puts exactly one entry on the back stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    // J6, J8, J9: tiles and drawer entries by the menu's flags (stored under the names the tiles read)
    @Test
    public void tilesAndDrawerFollowTheMenuFlags() {
        HomeActivity activity = launchAs(MEERA);
        try {
            ArrayList<String> titles = titles(activity);
            // The full menu has 23 entries and six are denied to this user, which leaves 17.
            assertEquals(17, titles.size());
            assertFalse(titles.contains("Library") || titles.contains("Exam") || titles.contains("Message"));

            // allowed and screens are paired by index: each allowed tile opens the fragment at the
            // same position, and the dashboard item closes it again.
            int[] allowed = {R.id.profile, R.id.classroutine, R.id.ll_homework, R.id.notice, R.id.holiday};
            Class<?>[] screens = {Fragment_EditProfile.class, Fragment_ClassRoutine.class, Fragment_HomeWork.class,
                    Fragment_NoticeBoard.class, Fragment_Holiday.class};
            for (int i = 0; i < allowed.length; i++) {
                StandIn.open(activity, activity.findViewById(allowed[i]), screens[i].asSubclass(Fragment.class));
                activity.findViewById(R.id.item_dashboard).performClick();
                StandIn.waitFor(() -> StandIn.screen(activity) == null);
            }
            for (int tile : new int[]{R.id.ll_library, R.id.ll_fee_payment, R.id.exam, R.id.message}) {
                // Resetting first keeps a toast from an earlier tile from satisfying the wait.
                ShadowToast.reset();
                activity.findViewById(tile).performClick();
                StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals(activity.getString(R.string.no_access_right), ShadowToast.getTextOfLatestToast());
                assertNull(StandIn.screen(activity));
            }
            // The profile picture and the header image both open the edit-profile screen.
            StandIn.open(activity, activity.img_user, Fragment_EditProfile.class);
            StandIn.open(activity, activity.btn_image, Fragment_EditProfile.class);
            StandIn.drawer(activity, "Notification");
            StandIn.waitFor(() -> StandIn.screen(activity) instanceof FragmentNotification);
            activity.findViewById(R.id.item_dashboard).performClick();
            StandIn.waitFor(() -> StandIn.screen(activity) == null);
            // Back on the dashboard, the toolbar title returns to the dashboard string.
            assertEquals(activity.getString(R.string.dashboard), ((TextView) activity.findViewById(R.id.toolbar_text)).getText().toString());
        } finally {
            signIn(activity, ASHA);
        }
    }

    // J5, J30, S4: the badge opens the unread list; a tap shows the popup and marks read; closing hides and reloads
    @Test
    public void notificationTapMarksItReadAndCloseReloads() {
        HomeActivity activity = launchAs(KABIR);
        // Only unread notifications are listed, so the list's count equals the bell's.
        int unread = count(activity.notification_Count);
        assertTrue(unread > 0);
        FragmentNotification screen = StandIn.open(activity, activity.toolbar_notification, FragmentNotification.class);
        ListView list = screen.getView().findViewById(R.id.notification_list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(unread, list.getCount());
        Notificationnewitem item = (Notificationnewitem) list.getAdapter().getItem(0);
        View row = list.getChildAt(0);
        assertEquals(item.getNotification_title(), StandIn.text(row, R.id.tv_notification_title));
        assertEquals(item.getNotification_description(), StandIn.text(row, R.id.tv_description));
        assertFalse(StandIn.text(row, R.id.tv_time).isEmpty());
        // The row icon follows the notification's type, mapped by icon().
        assertEquals(icon(item.getNotification_type()), shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.notification_linear).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(item.getNotification_description(), StandIn.text(popup.getContentView(), R.id.popup_subject));
        StandIn.waitFor(() -> count(activity.notification_Count) == unread - 1);
        // Kept so the wait below can tell when closing the popup has put a new adapter on the
        // list.
        Object adapter = list.getAdapter();
        popup.getContentView().findViewById(R.id.popup_close).performClick();
        assertFalse(popup.isShowing());
        // Closing the popup hides the tapped row before the list reloads with one item fewer.
        assertEquals(View.GONE, row.getVisibility());
        StandIn.waitFor(() -> list.getAdapter() != adapter);
        assertEquals(unread - 1, list.getCount());
        // the hidden row's view, reused for another notification, shows it
        assertEquals(View.VISIBLE, ((BaseAdapter) list.getAdapter()).getView(0, row, list).getVisibility());
    }

    // each type read lowers its own badge only
    @Test
    public void eachNotificationTypeCountsToItsOwnBadge() {
        HomeActivity activity = launchAs(ZOYA);
        TextView[] badges = {activity.messageCount, activity.noticeCount, activity.holidayCount};
        String[] types = {"message", "notice", "holiday"};
        int checked = 0;
        for (int t = 0; t < types.length; t++) {
            int[] before = {count(badges[0]), count(badges[1]), count(badges[2])};
            // A type with no unread notification is skipped. checked counts the types actually
            // tried.
            if (before[t] == 0) continue;
            checked++;
            FragmentNotification screen = StandIn.open(activity, activity.frame_notification, FragmentNotification.class);
            ListView list = screen.getView().findViewById(R.id.notification_list);
            StandIn.waitFor(() -> list.getChildCount() > 0);
            int row = 0;
            while (!((Notificationnewitem) list.getAdapter().getItem(row)).getNotification_type().equals(types[t])) row++;
            final int shown = row;
            // Scrolls the row into view so it has a child view. The child index is its position
            // minus the first visible position.
            list.setSelection(shown);
            StandIn.waitFor(() -> list.getLastVisiblePosition() >= shown);
            list.getChildAt(shown - list.getFirstVisiblePosition()).findViewById(R.id.notification_linear).performClick();
            // Only this type's expected count drops by one, and the wait checks that the other two
            // badges stay as they were.
            before[t]--;
            StandIn.waitFor(() -> count(badges[0]) == before[0] && count(badges[1]) == before[1] && count(badges[2]) == before[2]);
            settle();
            assertEquals(before[0] + before[1] + before[2], count(activity.notification_Count));
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            activity.dashboard();
        }
        // Fails if the user had no unread notification of any type.
        assertTrue(checked > 0);
    }

    // J1: a language in the data other than the stored one re-creates the screen once, in that language
    @Test
    public void otherLanguageRecreatesOnce() {
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, StandIn.TOKEN);
        // The stored language is "fr", while the data gives "en", so onCreate must re-create the
        // activity.
        session().setValue("language", "fr");
        StandIn.picasso();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity first = controller.get();
        controller.setup();
        // The controller holds a new activity instance after the re-creation. The wait also covers
        // its menu adapter being set.
        StandIn.waitFor(() -> controller.get() != first && controller.get().navigationAdapter != null);
        HomeActivity second = controller.get();
        settle();
        // Re-created once: the first instance is destroyed and the second stays current and is not
        // finishing.
        assertTrue(first.isDestroyed() && controller.get() == second && !second.isFinishing());
        assertEquals("en", session().getLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    // J7: toolbar and system back
    @Test
    public void backLeavesScreensAsSetOutAndAsksToExit() {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Teacher");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Teacher);
        // From a drawer screen, the toolbar back arrow returns to the dashboard and hides itself.
        activity.btnBack.performClick();
        StandIn.waitFor(() -> StandIn.screen(activity) == null);
        assertEquals(View.GONE, activity.btnBack.getVisibility());

        StandIn.drawer(activity, "Teacher");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Teacher);
        // Result opened on top of Teacher: toolbar back and system back each leave one screen, in
        // reverse order.
        StandIn.open(activity, activity.findViewById(R.id.result), Fragment_Result.class);
        activity.btnBack.performClick();
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Teacher);
        activity.onBackPressed();
        StandIn.waitFor(() -> StandIn.screen(activity) == null);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // With an empty back stack, system back asks for confirmation. The negative button keeps
        // the activity open and the positive one finishes it.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(activity.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(activity::isFinishing);
    }

    // J4: the popup; No closes it, Yes clears the session and closes the screens
    @Test
    public void logoutAsksThenClearsSession() {
        HomeActivity activity = StandIn.launch();
        activity.findViewById(R.id.item_logout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // No only closes the popup; the session stays logged in.
        popup.getContentView().findViewById(R.id.btnNo).performClick();
        assertFalse(popup.isShowing());
        assertTrue(session().isLoggedIn());

        activity.findViewById(R.id.item_logout).performClick();
        // Yes clears the session, including the access token, and finishes the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnYes).performClick();
        assertFalse(session().isLoggedIn());
        assertNull(session().getAccessToken());
        assertTrue(activity.isFinishing());
    }

    // a menu reply with status "0" empties the drawer and keeps the stored flags; an unknown token hides the counts
    @Test
    public void menuStatusZeroAndUnknownToken() {
        HomeActivity activity = launchAs(ASHA);
        try {
            signIn(activity, TARA);
            // The menu denies every item here, so the drawer is left with no entries.
            assertEquals(0, activity.navigationAdapter.getItemCount());
            assertEquals(View.VISIBLE, activity.toolbar_notification.getVisibility());
            // The exam tile still opens its screen because the flags stored from the default
            // user's menu are kept.
            StandIn.open(activity, activity.findViewById(R.id.exam), Fragment_Exam.class);
            activity.dashboard();

            signIn(activity, new String[]{StandIn.ID, StandIn.EMAIL, StandIn.NAME, "tok-unknown"});
            // With a token the server does not know, the bell and all three tile badges are
            // hidden.
            for (View badge : new View[]{activity.toolbar_notification, activity.messageLiner, activity.noticeLiner, activity.holidayLiner}) {
                assertEquals(View.GONE, badge.getVisibility());
            }
            FragmentNotification screen = StandIn.open(activity, activity.frame_notification, FragmentNotification.class);
            settle();
            // The notification screen then lists nothing, yet its swipe-refresh layout stays
            // visible.
            assertEquals(0, ((ListView) screen.getView().findViewById(R.id.notification_list)).getCount());
            assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.swipeRefreshNotification2).getVisibility());
        } finally {
            signIn(activity, ASHA);
        }
    }

    // the parser's menu list holds menu items
    @Test
    public void parserReadsTheMenuAsMenuItems() throws Exception {
        // the menu answers for the user the stand-in last saw with a token
        StandIn.ask("smgt-json-api=unread-list&access_token=" + StandIn.TOKEN + "&current_user=" + StandIn.ID);
        JSONObject reply = StandIn.ask("smgt-json-api=menu-accessrigths");
        ArrayList<NavigationMenuItem> items = new JsonParser(RuntimeEnvironment.getApplication()).getnaviagtion(reply.toString());
        // The parser keeps the reply's order, so its first item's page link is the first
        // resource's page_link.
        assertEquals(reply.getJSONArray("resource").getJSONObject(0).getString("page_link"), items.get(0).getPageLink());
    }

    // J34: the token-refresh intent stores the device's token in the "token" preferences
    @Test
    public void tokenRefreshStoresToken() {
        Intent intent = new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH);
        // Starts the service with the token-refresh action, and startCommand delivers the intent.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, intent).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("token", Context.MODE_PRIVATE).getString("refreshedToken", null));
    }

    // Starts HomeActivity for the user, waits for its first replies, then refreshes once
    private static HomeActivity launchAs(String[] user) {
        StandIn.signIn(user[0], user[1], user[2], user[3]);
        HomeActivity activity = StandIn.start().get();
        settle();
        refresh(activity);
        return activity;
    }

    // Switches the session to the user and refreshes twice, so the stand-in's menu answers for them
    private static void signIn(HomeActivity activity, String[] user) {
        StandIn.signIn(user[0], user[1], user[2], user[3]);
        refresh(activity);
        refresh(activity);
    }

    // Pull-to-refresh, then wait for its replies
    private static void refresh(HomeActivity activity) {
        pull(activity).onRefresh();
        settle();
    }

    private static SwipeRefreshLayout.OnRefreshListener pull(HomeActivity activity) {
        // Reads SwipeRefreshLayout's private mListener so onRefresh can be called directly,
        // without a swipe gesture.
        return ReflectionHelpers.getField(activity.findViewById(R.id.activity_main_swipe_refresh_layout), "mListener");
    }

    // Runs the main looper until no Volley request is in flight
    private static void settle() {
        Object queue = ReflectionHelpers.callInstanceMethod(AppController.getInstance(), "getRequestQueue");
        // Volley's set of requests not yet finished. It is fetched once and checked on each round
        // of the wait.
        Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
        StandIn.waitFor(() -> {
            // Volley's own threads change this set as requests finish, so it is read under the
            // set's lock.
            synchronized (current) {
                return current.isEmpty();
            }
        });
    }

    private static ArrayList<String> titles(HomeActivity activity) {
        RecyclerView menu = activity.findViewById(R.id.rvnavigation);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.navigationAdapter.getItemCount(); i++) {
            // Binds a fresh view holder for each position instead of reading on-screen children,
            // so entries outside the visible area are counted too.
            HomeNavigationAdapter.Myviewholder holder = activity.navigationAdapter.createViewHolder(menu, 0);
            activity.navigationAdapter.bindViewHolder(holder, i);
            titles.add(StandIn.text(holder.itemView, R.id.rvtextview));
        }
        return titles;
    }

    // A picture Picasso has loaded, not the logo placeholder
    private static boolean loaded(Drawable drawable) {
        // The logo drawable is the placeholder. Any other resource means the real picture is in
        // place.
        return drawable != null && shadowOf(drawable).getCreatedFromResId() != R.drawable.logo;
    }

    private static int icon(String type) {
        // Any type other than "message" or "notice" maps to the holiday icon.
        return type.equals("message") ? R.drawable.dashboard_message : type.equals("notice") ? R.drawable.dashboard_notice : R.drawable.dashboard_holiday;
    }

    // A badge's count; a hidden badge counts 0
    private static int count(TextView count) {
        // The badge's TextView sits inside a container that is what gets hidden, so the parent's
        // visibility decides.
        return ((View) count.getParent()).getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString()) : 0;
    }

    private static SessionManager session() {
        // A new SessionManager on every call, so each read sees the values stored at that moment.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }
}
