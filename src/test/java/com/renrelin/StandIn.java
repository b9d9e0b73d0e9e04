package com.renrelin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelin.Activity.HomeActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support: starts the stand-in school server (stubs/server) once per run in its own process,
 * stores the signed-in user's session as SessionManager reads it, starts HomeActivity as the app
 * does, and runs the main looper until what a test waits for has happened.
 */
public final class StandIn {

    // the signed-in student of the stand-in's data (stubs/server/data/users.json)
    public static final String ID = "2";
    public static final String NAME = "Asha Kumar";
    public static final String EMAIL = "asha.kumar@school.example";
    public static final String TOKEN = "tok-asha-5c1e7a";

    private static Process server;

    private StandIn() {
    }

    /** Starts the stand-in unless one already answers on 127.0.0.1:443, and waits until it does. */
    public static synchronized void startServer() throws Exception {
        File trustStore = new File("target/stub-server/truststore.p12");
        if (!answers() && server == null) {
            server = new ProcessBuilder("java", "stubs/server/SchoolServer.java")
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/stub-server.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        // Two minutes, as a first start also compiles the server's source and makes its
        // certificate and trust store.
        long deadline = System.currentTimeMillis() + 120_000;
        // An open port is not enough: the trust store the app's HTTPS calls check against must
        // exist too.
        while (!(answers() && trustStore.isFile())) {
            assertTrue("the stand-in server did not start (target/stub-server.log)", System.currentTimeMillis() < deadline);
            Thread.sleep(200);
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Stores a session the way SessionManager reads it ("SchoolSession" preferences). */
    public static void signIn(String id, String email, String name, String token) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes before returning, so the session is there when the activity reads it.
        context.getSharedPreferences("SchoolSession", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLoggedIn", true)
                .putString("ID", id)
                .putString("email", email)
                .putString("display_name", name)
                .putString("access_token", token)
                .putString("currency", "$")
                .putString("language", "en")
                .commit();
    }

    /** Starts HomeActivity for the signed-in student and waits until its drawer menu is loaded. */
    public static HomeActivity launch() {
        signIn(ID, EMAIL, NAME, TOKEN);
        return start().get();
    }

    public static ActivityController<HomeActivity> start() {
        // the menu request names no user: the stand-in answers it for the user it last saw with a
        // token, so the stored user is seen first
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences session = context.getSharedPreferences("SchoolSession", Context.MODE_PRIVATE);
        ask("smgt-json-api=unread-list&access_token=" + session.getString("access_token", "")
                + "&current_user=" + session.getString("ID", ""));
        // Before setup(), so the dashboard's first image loads start on an emptied Picasso.
        picasso();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        // The adapter appears only once the menu is loaded, so the looper runs until then.
        waitFor(() -> activity.navigationAdapter != null);
        return controller;
    }

    /**
     * Lets this test's Picasso loads start afresh. Robolectric empties every looper's queue between
     * tests, so the Picasso kept from an earlier test may still list a load whose completion was
     * dropped, and the same load asked for again would wait on it for ever; the list is emptied on
     * Picasso's own thread.
     */
    public static void picasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Picasso's private fields are read by name; if a Picasso release renames them, this
        // throws.
        Object dispatcher = ReflectionHelpers.getField(Picasso.get(), "dispatcher");
        CountDownLatch cleared = new CountDownLatch(1);
        ((Handler) ReflectionHelpers.getField(dispatcher, "handler")).post(() -> {
            ((Map<?, ?>) ReflectionHelpers.getField(dispatcher, "hunterMap")).clear();
            cleared.countDown();
        });
        try {
            // The clear runs on Picasso's thread, not the main looper, so this blocks; one that
            // never runs fails after 30 s.
            assertTrue(cleared.await(30, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form to the stand-in as the app does and answers its JSON reply. */
    public static JSONObject ask(String form) {
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.example/").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            // A status of 400 or more makes getInputStream throw, which fails the test here.
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Titles of the signed-in student's unread notifications of a type, as the stand-in holds them. */
    public static List<String> unread(String type) {
        // Asks as the fixed student, not the stored session; a reply with no "resource" gives an
        // empty list.
        JSONArray items = ask("smgt-json-api=unread-list&access_token=" + TOKEN + "&current_user=" + ID).optJSONArray("resource");
        List<String> titles = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optString("notification_type").equals(type)) {
                titles.add(item.optString("notification_title"));
            }
        }
        return titles;
    }

    /** The text a TextView inside the given view shows. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The screen HomeActivity shows now (its content_home fragment), or null on the dashboard. */
    public static Fragment screen(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_home);
    }

    /** Taps a view, then waits until a screen of the given class is shown and its views exist. */
    public static <T extends Fragment> T open(HomeActivity activity, View view, Class<T> screen) {
        view.performClick();
        // The screen can be shown before its views are made, so getView() is checked as well.
        waitFor(() -> screen.isInstance(screen(activity)) && screen(activity).getView() != null);
        return screen.cast(screen(activity));
    }

    /** Taps the drawer entry showing the given title, as a finger would (down, then up). */
    public static void drawer(HomeActivity activity, String title) {
        RecyclerView menu = activity.findViewById(R.id.rvnavigation);
        waitFor(() -> menu.getChildCount() > 0);
        int position = -1;
        // Scrolls each position into view first, as only positions near the screen have view
        // holders.
        for (int i = 0; i < menu.getAdapter().getItemCount() && position < 0; i++) {
            int shown = i;
            menu.scrollToPosition(shown);
            waitFor(() -> menu.findViewHolderForAdapterPosition(shown) != null);
            TextView text = menu.findViewHolderForAdapterPosition(shown).itemView.findViewById(R.id.rvtextview);
            position = title.contentEquals(text.getText()) ? shown : -1;
        }
        assertTrue("no drawer entry " + title, position >= 0);
        View item = menu.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down at the same point: a tap, not a long press or a drag.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a screen for the signed-in student and leaves it (back to the dashboard) while its first
     * request is still loading: the wait dialog must close with it. Runs the looper a second longer,
     * time for the old reply, and answers the old screen's views, which that reply must not reach.
     */
    public static View leaveWhileLoading(Fragment screen) {
        HomeActivity activity = launch();
        activity.setFragment(screen);
        // shows the screen and sends its request without running the looper, so no reply is in yet
        activity.getSupportFragmentManager().executePendingTransactions();
        View old = screen.getView();
        // Assumes the screen's first request shows a dialog; the latest one shown is taken as the
        // wait dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertFalse(wait.isShowing());
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        return old;
    }

    /**
     * Taps the button and leaves the screen once its download task has started (the first back
     * closes the task's waiting dialog, the second leaves), then lets the task's result in once no
     * task runs.
     */
    public static void leaveDuringDownload(HomeActivity activity, View button) {
        // The pool AsyncTask work ends up on; its count of scheduled tasks rises once the download
        // is queued.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long started = tasks.getTaskCount();
        button.performClick();
        // one message at a time, so that the task's result is not let in before the screen is left
        long deadline = System.currentTimeMillis() + 30_000;
        while (tasks.getTaskCount() == started) {
            assertTrue("no download started", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ShadowDialog.getLatestDialog().onBackPressed();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> tasks.getCompletedTaskCount() == tasks.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        // Thirty seconds of wall time; the looper's clock moves on separately, 20 ms a round.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            // a frame's worth of time, so posted layout passes and animations run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                // The pause lets network and Picasso threads run between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
