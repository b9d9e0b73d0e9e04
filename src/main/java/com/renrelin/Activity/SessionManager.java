package com.renrelin.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.renrelin.Util.StaticData;

import java.util.HashMap;

/**
 * The signed-in user's session and the per-menu access flags, kept in the "SchoolSession"
 * preferences. The app has no login screen, so the session is written before the app starts.
 * Writes use commit(), so a value can be read back at once.
 */
public class SessionManager {

    /**
     * Every key this class uses lives in this one file, so logoutUser's clear() wipes the user
     * details, the language and every access flag together.
     */
    private static final String PREF_NAME = "SchoolSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_ID = "ID";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "display_name";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_LANGUAGE = "language";

    /**
     * Kept so logoutUser can close the app's screens when this is an Activity.
     */
    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * ID, email, display_name and image; a value never stored is null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // The map keys are the stored key strings, so callers look up "ID", "email",
        // "display_name" and "image".
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_IMAGE, pref.getString(KEY_IMAGE, null));
        return user;
    }

    /**
     * Null when no token has been stored.
     */
    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, null);
    }

    // Put in front of amounts, so an unset currency shows nothing.
    public String getCurrency() {
        return pref.getString(KEY_CURRENCY, "");
    }

    /**
     * Reads any string key from the same file, so a caller's key equal to "language" or a flag
     * name reads that entry.
     */
    public String getValue(String key, String def) {
        return pref.getString(key, def);
    }

    public void setValue(String key, String value) {
        // Writes into the same file as the fixed keys, so a key equal to "language" replaces the
        // stored language; commit() blocks the calling thread until the write is done.
        pref.edit().putString(key, value).commit();
    }

    /**
     * False unless "IsLoggedIn" was stored as a boolean true; this class has no setter for it.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getLanguage() {
        String lang = pref.getString(KEY_LANGUAGE, null);
        // With no stored language this gives "en", so checkLanguage("en") on a fresh install
        // returns false and stores nothing.
        return lang == null ? "en" : lang;
    }

    /**
     * Stores the language and returns true only when it differs from the stored one, so the
     * caller recreates the screen once per change.
     */
    public boolean checkLanguage(String lang) {
        // A null language is refused, leaving the stored one untouched.
        if (lang == null || lang.equals(getLanguage())) {
            return false;
        }
        setValue(KEY_LANGUAGE, lang);
        return true;
    }

    /**
     * Clears the whole session; there is no login screen to return to, so an Activity context
     * closes the app's screens.
     */
    public void logoutUser() {
        // The clear is written before any screen closes, so nothing reopened afterwards can read
        // the old session.
        pref.edit().clear().commit();
        // Any other context, such as the application context, only clears the session.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }

    /**
     * Flags are written with commit(), so a menu check made right after this sees the new value.
     */
    private void setFlag(String key, boolean value) {
        pref.edit().putBoolean(key, value).commit();
    }

    /**
     * A flag never stored reads false, so its menu stays off until it is set true.
     */
    private boolean getFlag(String key) {
        return pref.getBoolean(key, false);
    }

    // Access flags, one per menu page link; the names are spelled as HomeActivity calls them.
    public void setStudentStatus(boolean value) {
        setFlag(StaticData.IS_STUDENT, value);
    }

    public void setTeacherStatus(boolean value) {
        setFlag(StaticData.IS_TEACHER, value);
    }

    public void setParentStatus(boolean value) {
        setFlag(StaticData.IS_PARENT, value);
    }

    public void setchildstatus(boolean value) {
        setFlag(StaticData.IS_CHILD, value);
    }

    public void setSuportstaff(boolean value) {
        setFlag(StaticData.IS_SUPORTSTAFF, value);
    }

    public void setExamStatus(boolean value) {
        setFlag(StaticData.IS_EXAM, value);
    }

    public boolean getExamStatus() {
        return getFlag(StaticData.IS_EXAM);
    }

    public void setMessageStatus(boolean value) {
        setFlag(StaticData.IS_MESSAGE, value);
    }

    public boolean getMessageStatus() {
        return getFlag(StaticData.IS_MESSAGE);
    }

    public void setClassroutineStatus(boolean value) {
        setFlag(StaticData.IS_CLASSROUTINE, value);
    }

    public boolean getClassroutineStatus() {
        return getFlag(StaticData.IS_CLASSROUTINE);
    }

    public void setAccountStatus(boolean value) {
        setFlag(StaticData.IS_ACCOUNT, value);
    }

    public boolean getAccountStatus() {
        return getFlag(StaticData.IS_ACCOUNT);
    }

    public void setHolidayStaus(boolean value) {
        setFlag(StaticData.IS_HOLIDAY, value);
    }

    public boolean getHolidayStatus() {
        return getFlag(StaticData.IS_HOLIDAY);
    }

    public void setPaymentStatus(boolean value) {
        setFlag(StaticData.IS_PAYMENT, value);
    }

    public void setHomeworkStatus(boolean value) {
        setFlag(StaticData.IS_HOMEWORK, value);
    }

    public boolean getHomeworkStatus() {
        return getFlag(StaticData.IS_HOMEWORK);
    }

    public void setReportStatus(boolean value) {
        setFlag(StaticData.IS_REPORT, value);
    }

    public void setNoticeboardStatus(boolean value) {
        setFlag(StaticData.IS_NOTICEBOARD, value);
    }

    public boolean getNoticeboardStatus() {
        return getFlag(StaticData.IS_NOTICEBOARD);
    }

    public void setFreePaymentStauts(boolean value) {
        setFlag(StaticData.IS_FEEPAYMENT, value);
    }

    public boolean getFreePaymentStatus() {
        return getFlag(StaticData.IS_FEEPAYMENT);
    }

    public void setSubjectStatus(boolean value) {
        setFlag(StaticData.IS_SUBJECT, value);
    }

    public void setAttandanceStatus(boolean value) {
        setFlag(StaticData.IS_ATTANDANCE, value);
    }

    public boolean getAttandanceStatus() {
        return getFlag(StaticData.IS_ATTANDANCE);
    }

    public void setLibraryStatus(boolean value) {
        setFlag(StaticData.IS_LIBRARY, value);
    }

    public boolean getLibraryStatus() {
        return getFlag(StaticData.IS_LIBRARY);
    }

    public void setMarksStaus(boolean value) {
        setFlag(StaticData.IS_MARKS, value);
    }

    public void setTransportStatus(boolean value) {
        setFlag(StaticData.IS_TRANSPORT, value);
    }
}
