/*
 * Lists the beds of one room, whose ids arrive as fragment arguments. getBed posts a "bed-listing"
 * request through the shared Volley queue, and JsonParser turns the reply into rows for a
 * ListView. Two SwipeRefreshLayouts share the screen: the first wraps the list, and the second is
 * shown when the request fails or nothing is listed. Both are hidden while a request is in flight,
 * and after each reply exactly one is visible. The host HomeActivity, stored in onAttach, supplies
 * the context, the action bar title and the toolbar widgets, so attachment must come before
 * onCreateView.
 */
package com.renrelin.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.BedListAdapter;
import com.renrelin.Bean.BedListItem;
import com.renrelin.Bean.EditProfile;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Bed_list extends Fragment {

    /**
     * Only used as the action bar title; it is never sent to the server.
     */
    private String Room_unique_id;
    private ListView lv;
    private ProgressDialog progressDialog;
    private Animation animation;
    EditProfile edit;
    private TextView tv;
    /**
     * Posted as the room_id request parameter on every load.
     */
    private String room_id;


    private HomeActivity aContext;
    /**
     * The first wraps the bed list; the second is the layout shown when the request fails or the
     * list is empty.
     */
    private SwipeRefreshLayout swipeRefreshLayout,swipeRefreshLayout2;
    /**
     * Modal progress indicator, shown at the start of each getBed call and dismissed by both the
     * success and the error callback.
     */
    private ProgressDialog dialog;
    private SessionManager sessionManager;
    private JsonParser parser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__bed_list, container, false);

        sessionManager = new SessionManager(getContext());
        dialog = new ProgressDialog(getActivity());
        lv = (ListView) view.findViewById(R.id.bed_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshBed);
        swipeRefreshLayout2 = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshBed2);

        dialog.setMessage(getString(R.string.wait));
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        parser = new JsonParser(aContext);

        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        // A missing key yields an empty string, which getParams then posts unchanged as room_id.
        room_id = getArguments().getString("room_id", "");
        Room_unique_id = getArguments().getString("Room_unique_id", "");
        aContext.setActionBarTitle(Room_unique_id);

        // The first load starts as soon as the view is built, before any pull-to-refresh.
        getBed();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBed();
                // The pull spinner is cleared at once rather than when the reply arrives; the
                // progress dialog from getBed shows loading instead.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });

        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBed();
                // Same reload path as the list's layout, so pulling on the empty state retries the
                // request.
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });

        return view;

    }

    private void getBed() {
        // Both layouts are hidden while the request is in flight, so neither the old list nor the
        // empty state shows behind the dialog.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        dialog.show();
        StringRequest req = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                swipeRefreshLayout.setVisibility(View.GONE);
                // The empty state is shown before parsing, so a parse exception or an empty result
                // leaves it visible.
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                Log.d(AppController.TAG, response.toString());

                try {
                    ArrayList<BedListItem> bedListItems =parser.getBedList(response);
                    // Each load replaces the adapter wholesale with the freshly parsed list.
                    lv.setAdapter(new BedListAdapter(aContext, bedListItems));
                    lv.setLayoutAnimation(new LayoutAnimationController(animation));
                    // The count comes from the new adapter: with 3 beds the list layout shows, and
                    // with 0 the empty state set above stays.
                    if (lv.getCount()>0){
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, and the screen stays on the empty-state
                    // layout.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(AppController.TAG, "Error: " + error.getMessage());
                // A network or server error shows the empty-state layout, from which a pull
                // retries.
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "bed-listing");
                params.put("room_id", room_id);
                params.put("access_token", sessionManager.getAccessToken());
                String user_id = new SessionManager(getActivity()).getUserDetails().get("ID");
                params.put("current_user", user_id);
                return params;

            }

        };

        // One retry with a backoff multiplier of 1.0, so the retry waits the same
        // API_RESPONSE_TIMEOUT as the first attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(req, aContext);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any activity other than HomeActivity throws, since the fragment reads
        // HomeActivity fields throughout.
        if (!(context instanceof HomeActivity)) {
            throw new ClassCastException();
        } else {
            aContext = (HomeActivity) context;
        }
        super.onAttach(context);
    }
}
