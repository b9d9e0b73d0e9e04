package com.renrelin.Util;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application object; it holds the one Volley queue every screen sends its requests through.
 */
public class AppController extends Application {

    public static String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    // Made on first use.
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context, so the queue holds no activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    // The calling screen is the request's tag.
    public <T> void addToRequestQueue(Request<T> req, Context context) {
        // Volley's cancelAll(tag) can drop every pending request of one screen at once.
        req.setTag(context);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Without a screen, the class name is the tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
