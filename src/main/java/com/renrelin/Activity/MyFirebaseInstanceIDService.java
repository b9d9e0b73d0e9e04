/*
 * Keeps the latest Firebase registration token in the private "token" preferences file. onCreate
 * opens the preferences and an editor, and the system runs it before any callback. Each token
 * refresh then fetches the current token, logs it and stores it under "refreshedToken".
 */
package com.renrelin.Activity;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    private SharedPreferences tokenPreferences;
    private SharedPreferences.Editor tokenPrefsEditor;

    @Override
    public void onCreate() {
        super.onCreate();
        tokenPreferences = getSharedPreferences("token", android.content.Context.MODE_PRIVATE);
        tokenPrefsEditor = tokenPreferences.edit();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "refreshedToken" + refreshedToken);
        tokenPrefsEditor.putString("refreshedToken", refreshedToken);
        // commit writes synchronously, so the token is on disk before the callback returns.
        tokenPrefsEditor.commit();
    }
}
