/*
 * Shows the signed-in user's unread notifications, fetched with a Volley POST and parsed by
 * JsonParser into the rows of NotificationListAdapter. The host must be HomeActivity: onAttach
 * stores it before onCreateView, which hides its toolbar buttons and starts the first load. Two
 * SwipeRefreshLayouts share the screen, one around the list and one around the empty view; both
 * hide while a request runs, and afterwards exactly one is shown, the list only when it has rows.
 * A pull on either goes through unReadNotification, which reloads the list and then the activity's
 * badges.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.NotificationListAdapter;
import com.renrelin.Bean.Notificationnewitem;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's unread notifications ("unread-list", the list HomeActivity counts for the
 * badges).
 */
public class FragmentNotification extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView, so every view-setup call below can use it.
     */
    private HomeActivity aContext;
    private ListView lv;
    private String TAG = FragmentNotification.class.getSimpleName();
    private JsonParser parser;
    private ProgressDialog progressBar;
    private Animation animation;
    private SessionManager sessionManager;
    /**
     * Both are hidden while a request runs; after a reply or an error exactly one of them is
     * visible.
     */
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayout2;

    public FragmentNotification() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_notification, container, false);
        lv = (ListView) rootview.findViewById(R.id.notification_list);
        sessionManager = new SessionManager(getContext());
        //swipe refresh layouts for the list and for the empty view
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshNotification);
        swipeRefreshLayout2 = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshNotification2);
        parser = new JsonParser(aContext);
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        // Loaded once and reused by the layout animation built for each new adapter.
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        //set visibility for toolbar icons
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        // The first load runs as soon as the view is built; later loads come only from refreshes.
        getNotification();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                unReadNotification();
                // The swipe spinner stops at once rather than when the reply arrives; the progress
                // dialog covers the wait instead.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                unReadNotification();
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        return rootview;
    }

    /**
     * Reloads the list and the activity's badges; NotificationListAdapter calls it when a popup is
     * closed.
     */
    public void unReadNotification() {
        getNotification();
        // The list request is sent before the activity is asked to recount its badges.
        aContext.unReadNotification();
    }

    //to get the unread notifications of the user
    private void getNotification() {
        // Hiding both views during the request keeps the old list or empty view from showing under
        // the dialog.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        progressBar.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.dismiss();
                swipeRefreshLayout.setVisibility(View.GONE);
                // The empty view is the default after any reply, so a reply that fails to parse or
                // has no rows leaves it in place.
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                Log.d(TAG, response);
                try {
                    ArrayList<Notificationnewitem> list = parser.getNotificationList(response);
                    // The adapter receives this fragment so it can call unReadNotification back.
                    lv.setAdapter(new NotificationListAdapter(FragmentNotification.this, aContext, list));
                    lv.setLayoutAnimation(new LayoutAnimationController(animation));
                    // The list shows only when it has rows; otherwise the empty view stays.
                    if (lv.getCount() > 0) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                // A failed request shows the empty view, from which the user can pull to try
                // again.
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                progressBar.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Form fields of the POST: the API action name, the session's access token and the
                // user ID from the stored user details.
                params.put("smgt-json-api", "unread-list");
                params.put("access_token", sessionManager.getAccessToken());
                params.put("current_user", sessionManager.getUserDetails().get("ID"));
                return params;
            }
        };
        // One retry; with a backoff multiplier of 1.0 Volley adds the whole timeout again for it,
        // so a 10-second timeout becomes 20 seconds on the second try.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.notification));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than HomeActivity fails here with ClassCastException, since the fragment
        // uses that activity's toolbar fields and methods.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
