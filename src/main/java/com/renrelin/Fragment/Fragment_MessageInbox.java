package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.renrelin.Adapter.Message_Adapter;
import com.renrelin.Bean.MessageInbox;
import com.renrelin.Bean.MsgSelected;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The user's message inbox. A long press in Message_Adapter selects rows and shows the delete
 * control, which deletes the selected messages.
 */
public class Fragment_MessageInbox extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView; onCreateView reads this activity's toolbar
     * views.
     */
    private HomeActivity aContext;
    private ListView lv;
    private String TAG = Fragment_MessageInbox.class.getSimpleName();
    private JsonParser parser;
    private ProgressDialog progressBar;
    private Animation animation;
    private SessionManager sessionManager;
    /**
     * swipeRefreshLayout is shown only when the list has rows, and swipeRefreshLayout2 on an empty
     * result or an error. A pull on either one reloads.
     */
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayout2;
    // shown by Message_Adapter while rows are selected
    public View delete;
    public int backvalue;

    public Fragment_MessageInbox() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_message_inbox, container, false);
        lv = (ListView) rootview.findViewById(R.id.message_list);
        delete = rootview.findViewById(R.id.delete);
        sessionManager = new SessionManager(getContext());
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshMessage);
        swipeRefreshLayout2 = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshMessage2);
        parser = new JsonParser(aContext);
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        //set visibility for toolbar icons
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        // The request is asynchronous, so the listeners below are set before any response can
        // arrive.
        getMessages();

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessages();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessages();
                // The spinner stops at once; the progress dialog shows the load instead.
                swipeRefreshLayout.setRefreshing(false);
                // The colours are set inside onRefresh, so they apply from the next pull on.
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessages();
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        return rootview;
    }

    //to get the received messages
    private void getMessages() {
        // Both layouts stay hidden until the request ends, so only the dialog is visible.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        progressBar.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.dismiss();
                swipeRefreshLayout.setVisibility(View.GONE);
                // Show the empty state first; the list replaces it only if the adapter has rows.
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                Log.d(TAG, response);
                try {
                    ArrayList<MessageInbox> list = parser.getMessageInbox(response);
                    // Message_Adapter needs a list
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // a new adapter also clears the selection, so the delete control goes
                    delete.setVisibility(View.GONE);
                    // The adapter gets this fragment so it can reach delete and downloadMessage.
                    lv.setAdapter(new Message_Adapter(aContext, list, Fragment_MessageInbox.this));
                    lv.setLayoutAnimation(new LayoutAnimationController(animation));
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
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                progressBar.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("smgt-json-api", "inbox-listing");
                params.put("access_token", sessionManager.getAccessToken());
                params.put("current_user", sessionManager.getUserDetails().get("ID"));
                return params;
            }
        };
        // A timed-out request is sent once more with the same timeout (backoff 1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        // The activity becomes the request's tag.
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }

    //deletes the messages selected in Message_Adapter, then reloads the inbox
    private void deleteMessages() {
        // the ids of the selected rows, each once
        Set<String> ids = new LinkedHashSet<>();
        // selected is read through the class, so it is shared by every Message_Adapter instance.
        // The set drops repeats and keeps the order in which ids were first selected.
        for (MsgSelected selected : Message_Adapter.selected) {
            ids.add(selected.id);
        }
        // Joined before sending, so later selection changes don't alter what goes out. For
        // example, ids 12, 7, 12 give "12,7".
        final String messageIds = TextUtils.join(",", ids);
        progressBar.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.dismiss();
                Log.d(TAG, response);
                // Any response body counts as success. The reload that follows also hides delete.
                delete.setVisibility(View.GONE);
                getMessages();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                // On error the selection and the delete control remain, so the delete can be tried
                // again.
                progressBar.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("smgt-json-api", "delete-message");
                params.put("access_token", sessionManager.getAccessToken());
                params.put("current_user", sessionManager.getUserDetails().get("ID"));
                params.put("message_id", messageIds);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }

    /**
     * Saves a message attachment as /sdcard/Download/fileName plus the URL's extension.
     */
    public void downloadMessage(String fileName, String url) {
        AttachmentDownload.start(aContext, fileName, url);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.message));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than HomeActivity fails here at attach time, not later when onCreateView
        // reads its fields.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
