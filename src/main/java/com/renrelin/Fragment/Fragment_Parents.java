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
import com.renrelin.Adapter.ParentsList_Adapter;
import com.renrelin.Bean.ParentsItem;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's parents, taken from the profile ("view-profile").
 */
public class Fragment_Parents extends Fragment {
    /**
     * Set in onAttach, before onCreateView reads this activity's toolbar views.
     */
    private HomeActivity aContext;
    private ListView lv;
    private String TAG = Fragment_Parents.class.getSimpleName();
    private JsonParser parser;
    private ProgressDialog progressBar;
    private Animation animation;
    private SessionManager sessionManager;
    /**
     * swipeRefreshLayout holds the list and is shown only when there are parents;
     * swipeRefreshLayout2 is shown otherwise. A pull on either one reloads.
     */
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayout2;

    public Fragment_Parents() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_parents, container, false);
        lv = (ListView) rootview.findViewById(R.id.parents_list);
        sessionManager = new SessionManager(getContext());
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshParents);
        swipeRefreshLayout2 = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshParents2);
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

        // Asynchronous, so the refresh listeners are set before any response arrives.
        getParents();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getParents();
                // The spinner stops at once; the progress dialog covers the load.
                swipeRefreshLayout.setRefreshing(false);
                // Set inside onRefresh, so these colours apply from the next pull on.
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getParents();
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        return rootview;
    }

    //to get the parents from the user's profile
    private void getParents() {
        // Both layouts stay hidden while loading; only the dialog shows.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        progressBar.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.dismiss();
                // The empty state is the default until rows are known.
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                Log.d(TAG, response);
                try {
                    // the profile is the object under "resource", as in HomeActivity.setprofile
                    JSONObject jObj = new JSONObject(response);
                    // Any status but "1" leaves the empty state and keeps the old adapter.
                    if (jObj.getString("status").equals("1")) {
                        // Parsing failures, including a missing "resource", go to the catch and
                        // leave the empty state.
                        List<ParentsItem> parents = parser.getEditprofile(jObj.getString("resource")).getParents();
                        lv.setAdapter(new ParentsList_Adapter(aContext, parents, Fragment_Parents.this));
                        lv.setLayoutAnimation(new LayoutAnimationController(animation));
                        if (lv.getCount() > 0) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            swipeRefreshLayout2.setVisibility(View.GONE);
                        }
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
                params.put("smgt-json-api", "view-profile");
                params.put("access_token", sessionManager.getAccessToken());
                // This call sends the id as user_id, where the list calls send current_user.
                params.put("user_id", sessionManager.getUserDetails().get("ID"));
                return params;
            }
        };
        // One retry after a timeout, with the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.parents));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a HomeActivity host is accepted; any other host throws here.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
