/*
 * Robolectric tests that run the real app to check the Account screen (Fragment_EditProfile) and
 * the parents list. Each test launches HomeActivity and reaches Account from a tile, an image or
 * the drawer, then checks views, toasts and the SchoolSession preferences. Four helpers carry the
 * tests. account waits until a new screen has loaded its data, and save types field pairs, taps
 * Save and returns the toast. pick answers the gallery with a fresh PNG, and session reads one
 * preference. Tests that change the stored profile put it back: the edit test in a finally block,
 * and the password test by changing the password back at its end.
 */
package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Fragment.Fragment_EditProfile;
import com.renrelin.Fragment.Fragment_Parents;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the Account screen (profile, edits, password, photo, logout) and the parents list. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs once, before any test of the class, not before each one, so all tests share whatever
     * StandIn.startServer sets up.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    /**
     * Username and class are compared with the leading space the screen renders. Address, city and
     * phone are only checked to be non-empty, so this test does not depend on values the edit test
     * changes and restores.
     */
    @Test
    public void tileShowsProfileAndParents() {
        HomeActivity activity = StandIn.launch();
        View screen = account(activity, activity.findViewById(R.id.profile));
        assertEquals(" asha.kumar", StandIn.text(screen, R.id.username_view));
        assertEquals(" Class 5", StandIn.text(screen, R.id.user_class));
        assertEquals(StandIn.EMAIL, StandIn.text(screen, R.id.email_view));
        assertEquals(StandIn.NAME, StandIn.text(screen, R.id.v_fname));
        assertEquals("Illinois", StandIn.text(screen, R.id.state_view));
        for (int id : new int[]{R.id.address_view, R.id.city_view, R.id.mobile_no_view}) {
            assertFalse(StandIn.text(screen, id).isEmpty());
        }
        // The avatar URL is read from the preferences rather than a view. Only its prefix is
        // fixed, because the upload test replaces the file name with upload-2-<digits>.png.
        assertTrue(session("image").startsWith("https://school.example/files/avatars/"));
        assertParents(screen.findViewById(R.id.parents_list));
    }

    @Test
    public void parentsEntryListsParents() {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Parents");
        // Both the fragment type and a created view are required, since findViewById on a null
        // view would throw.
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_Parents && StandIn.screen(activity).getView() != null);
        assertParents(StandIn.screen(activity).getView().findViewById(R.id.parents_list));
    }

    /**
     * Saves a new city and phone, then reopens Account by tapping the user image. account then
     * waits for a different fragment instance, so the values checked are the ones reloaded after
     * the save, not the text typed before it.
     */
    @Test
    public void saveStoresEditsAndScreenShowsThem() {
        HomeActivity activity = StandIn.launch();
        View screen = account(activity, null);
        // Both values are kept so the finally block can write them back.
        String city = StandIn.text(screen, R.id.city_view), phone = StandIn.text(screen, R.id.mobile_no_view);
        try {
            assertEquals("Profile updated successfully", save(screen, R.id.city_view, "Shelbyville", R.id.mobile_no_view, "555-0999"));
            View again = account(activity, activity.findViewById(R.id.img_user));
            assertEquals("Shelbyville", StandIn.text(again, R.id.city_view));
            assertEquals("555-0999", StandIn.text(again, R.id.mobile_no_view));
        } finally {
            // Restores on whatever Account screen is shown now, which may be the first or the
            // reopened one depending on where an assertion failed, so later tests start from the
            // old city and phone.
            save(StandIn.screen(activity).getView(), R.id.city_view, city, R.id.mobile_no_view, phone);
        }
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void saveThatFailsToReachTheServerSaysSo() {
        View screen = account(StandIn.launch(), null);
        // the save's connection fails: the JDK's TLS (which, unlike Conscrypt, reads the trust store
        // setting again for each new client) is given a trust store without the stand-in's certificate
        String trusted = System.setProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts");
        try {
            assertEquals("Fail", save(screen, R.id.city_view, "Shelbyville"));
        } finally {
            System.setProperty("javax.net.ssl.trustStore", trusted);
        }
    }

    /**
     * Tries a wrong current password, then the right one. It proves the change by showing that the
     * old password is now refused, then changes it back to asha12345 so the account ends as it
     * began.
     */
    @Test
    public void passwordChangeChecksTheCurrentPassword() {
        View screen = account(StandIn.launch(), null);
        String wrong = save(screen, R.id.new_password_view, "asha-new-98", R.id.confirm_password_view, "asha-new-98",
                R.id.current_password_view, "wrong-pass");
        assertEquals("Current password is wrong", wrong);
        // A change the server refuses still clears the new-password field, which shows the form
        // was sent. By contrast, saveChecksFieldsBeforeSending shows that a form failing the local
        // checks keeps it.
        assertEquals("", StandIn.text(screen, R.id.new_password_view));
        assertEquals("Profile updated successfully", save(screen, R.id.new_password_view, "asha-new-98",
                R.id.confirm_password_view, "asha-new-98", R.id.current_password_view, "asha12345"));
        // the old password is no longer the current one; the new one is
        assertEquals("Current password is wrong", save(screen, R.id.new_password_view, "asha12345",
                R.id.confirm_password_view, "asha12345", R.id.current_password_view, "asha12345"));
        assertEquals("Profile updated successfully", save(screen, R.id.new_password_view, "asha12345",
                R.id.confirm_password_view, "asha12345", R.id.current_password_view, "asha-new-98"));
    }

    /**
     * Each case is checked on the form alone: the expected toast comes from a string resource and
     * nothing reaches the server. A lone space in the address counts as empty.
     */
    @Test
    public void saveChecksFieldsBeforeSending() {
        HomeActivity activity = StandIn.launch();
        Context c = RuntimeEnvironment.getApplication();
        // the fields set (id, text), then the message expected
        Object[][] cases = {
                {R.id.address_view, " ", R.string.addresserror},
                {R.id.city_view, "", R.string.cityerror},
                {R.id.mobile_no_view, "", R.string.mobileerror},
                {R.id.email_view, "", R.string.emailerror},
                {R.id.email_view, "asha.kumar@", R.string.emailerror},
                {R.id.new_password_view, "abc1234", R.id.confirm_password_view, "abc1234", R.string.new_passworderror},
                {R.id.new_password_view, "abcd1234", R.id.confirm_password_view, "", R.string.conf_passworderror},
                {R.id.new_password_view, "abcd1234", R.id.confirm_password_view, "abcd1235", R.string.pass_be_same},
                {R.id.new_password_view, "abcd1234", R.id.confirm_password_view, "abcd1234", R.string.current_not_blank},
        };
        for (Object[] k : cases) {
            // Each case reopens Account from the user image, so it starts from a fresh fragment
            // with the server's values, not the text left by the case before.
            View screen = account(activity, activity.findViewById(R.id.img_user));
            // Drops the last element, which is the message id. For the five-element password rows,
            // the first four (two id/text pairs) are the fields and element 4 is the expected
            // string.
            Object[] fields = Arrays.copyOf(k, k.length - 1);
            assertEquals(c.getString((Integer) k[k.length - 1]), save(screen, fields));
            // nothing was sent: a sent form has its password fields cleared at once
            if (k.length > 3) {
                // Only the password rows have more than three elements. Their k[1] is the new
                // password typed, which must still be in the field.
                assertEquals(k[1], StandIn.text(screen, R.id.new_password_view));
            }
        }
    }

    @Test
    public void pickedPhotoIsUploadedAndShownEverywhere() throws Exception {
        HomeActivity activity = StandIn.launch();
        View screen = account(activity, activity.findViewById(R.id.btn_image));
        String before = session("image");
        File png = pick(activity, screen);
        try {
            // Waits on the preference, not the toast, since the new URL is written there only
            // after the upload reply.
            StandIn.waitFor(() -> !before.equals(session("image")));
            assertEquals("Profile image updated", ShadowToast.getTextOfLatestToast());
            String now = session("image");
            assertTrue(now, now.matches("https://school\\.example/files/avatars/upload-2-\\d+\\.png"));
            // a later start gets the new picture from view-profile
            RuntimeEnvironment.getApplication().getSharedPreferences("SchoolSession", Context.MODE_PRIVATE).edit().remove("image").commit();
            StandIn.launch();
            StandIn.waitFor(() -> now.equals(session("image")));
        } finally {
            png.delete();
        }
    }

    @Test
    public void refusedUploadKeepsTheOldPicture() throws Exception {
        HomeActivity activity = StandIn.launch();
        View screen = account(activity, null);
        String before = session("image");
        // Signs in again with a different token before picking, so the upload is made with a token
        // the server answers with failure. The screen must then show Fail and leave the stored
        // image as it was.
        StandIn.signIn(StandIn.ID, StandIn.EMAIL, StandIn.NAME, "tok-expired");
        File png = pick(activity, screen);
        try {
            StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Fail", ShadowToast.getTextOfLatestToast());
            assertEquals(before, session("image"));
        } finally {
            png.delete();
        }
    }

    @Test
    public void refusedPermissionIsExplainedAndAskedOncePerTap() {
        HomeActivity activity = StandIn.launch();
        View screen = account(activity, null);
        // refused once before: Android says a rationale is due
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Clearing earlier toasts makes the count below refer to this tap only.
        ShadowToast.reset();
        screen.findViewById(R.id.image_view).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Storage permission is needed", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // tapped again while asked: Android answers that at once with nothing, which asks no more
        screen.findViewById(R.id.image_view).performClick();
        // refused: not asked again until the next tap
        Object asked = shadowOf(activity).getLastRequestedPermission();
        // Robolectric does not answer permission requests itself, so the result is delivered to
        // the activity by hand, with request code 23.
        activity.onRequestPermissionsResult(23, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The same recorded request object proves that a denial starts no new request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        // granted: the gallery opens
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(23, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * No must only close the popup and keep the token. Yes must clear access_token and finish the
     * activity.
     */
    @Test
    public void logoutButtonAsksThenSignsOut() {
        HomeActivity activity = StandIn.launch();
        View screen = account(activity, null);
        screen.findViewById(R.id.btnLogout).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnNo).performClick();
        assertFalse(popup.isShowing());
        assertEquals(StandIn.TOKEN, session("access_token"));
        screen.findViewById(R.id.btnLogout).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnYes).performClick();
        assertNull(session("access_token"));
        assertTrue(activity.isFinishing());
    }

    // Opens the Account screen by tapping a view (null: the drawer entry) and waits for its data
    private static View account(HomeActivity activity, View tap) {
        // The fragment shown before the tap is kept, so the wait below accepts only a different
        // instance. Otherwise, reopening Account from Account would return the old screen at once.
        Fragment old = StandIn.screen(activity);
        if (tap == null) {
            StandIn.drawer(activity, "Account");
        } else {
            tap.performClick();
        }
        // The screen counts as loaded only when it has a view, the session holds an image URL and
        // the parents list has at least one row. These are the signs that the profile and parents
        // replies have both arrived.
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof Fragment_EditProfile && StandIn.screen(activity) != old
                && StandIn.screen(activity).getView() != null && session("image") != null
                && ((ListView) StandIn.screen(activity).getView().findViewById(R.id.parents_list)).getCount() > 0);
        return StandIn.screen(activity).getView();
    }

    // Sets the fields (id, text, ...), taps Save and returns the toast it gives
    private static String save(View screen, Object... fields) {
        // Fields come as (id, text) pairs, so the array must have even length. An odd one ends in
        // an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Reset first so the wait below sees only the toast this Save produces, not one left over
        // from earlier.
        ShadowToast.reset();
        screen.findViewById(R.id.edit_save).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // Taps the photo and picks a new PNG in the gallery that opens
    private static File pick(HomeActivity activity, View screen) throws Exception {
        // Storage access is granted first, so the tap goes straight to the gallery instead of
        // asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new File("/sdcard/Download").mkdirs();
        File png = File.createTempFile("face", ".png", new File("/sdcard/Download"));
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        ShadowToast.reset();
        screen.findViewById(R.id.image_view).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The PNG is returned as a content URI from FileProvider with authority
        // com.renrelin.provider, as a gallery's result would be. The caller deletes the file.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(activity, "com.renrelin.provider", png)));
        return png;
    }

    private static void assertParents(ListView list) {
        // Waits for exactly two rows, then fixes their order: Father first, Mother second.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Rahul Kumar", StandIn.text(list.getChildAt(0), R.id.parents_name));
        assertEquals("Father", StandIn.text(list.getChildAt(0), R.id.parents_relation));
        assertEquals("Priya Kumar", StandIn.text(list.getChildAt(1), R.id.parents_name));
        assertEquals("Mother", StandIn.text(list.getChildAt(1), R.id.parents_relation));
    }

    private static String session(String key) {
        // Returns null when the key is absent, which the tests use to tell "not loaded yet" or
        // "signed out".
        return RuntimeEnvironment.getApplication().getSharedPreferences("SchoolSession", Context.MODE_PRIVATE).getString(key, null);
    }
}
