/*
 * Lists the rooms of one hostel, whose ID and display name come from the fragment's arguments; the
 * name becomes the action bar title. getRoom POSTs "room-listing" with the hostel ID, access token
 * and current user ID, and fills the list through RoomListAdapter. Two SwipeRefreshLayouts take
 * turns: the first wraps the list and is visible only when rows exist, while the second is shown
 * for an empty result or an error. A pull on either one reloads.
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
import com.renrelin.Adapter.RoomListAdapter;
import com.renrelin.Bean.EditProfile;
import com.renrelin.Bean.RoomListItem;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Room_List extends Fragment {
    private ListView lv;
    private JsonParser parser;
    private HomeActivity aContext;
    private Animation animation;
    private ProgressDialog dialog;
    /**
     * swipeRefreshLayout holds the room list; swipeRefreshLayout2 is what the user sees instead
     * when there are no rows or the request failed.
     */
    private SwipeRefreshLayout swipeRefreshLayout,swipeRefreshLayout2;
    private String hostel_id,hostel_name_value;
    private ProgressDialog progressDialog;
    EditProfile edit;
    TextView noRoom;
    private SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment__room__list, container,
                false);
        sessionManager = new SessionManager(getContext());
        dialog = new ProgressDialog(getActivity());
        lv = (ListView) v.findViewById(R.id.room_list);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshRoom);
        swipeRefreshLayout2 = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshRoom2);
        dialog.setMessage(getString(R.string.wait));
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        parser = new JsonParser(aContext);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        // The arguments must be set before this fragment is shown; a missing key yields "", which
        // is then sent as the hostel ID.
        hostel_id=this.getArguments().getString("hostel_id", "");
        hostel_name_value=this.getArguments().getString("hostel_name_value", "");
        aContext.setActionBarTitle(hostel_name_value);
        getRoom();
        // Both pull listeners behave the same way: they hide their own indicator immediately and
        // reload with getRoom.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(getResources()
                                .getColor(R.color.green),
                        getResources().getColor(R.color.orange), getResources()
                                .getColor(R.color.blue));
                getRoom();
            }
        });
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(getResources()
                                .getColor(R.color.green),
                        getResources().getColor(R.color.orange), getResources()
                                .getColor(R.color.blue));
                getRoom();
            }
        });
        return v;
    }
    /**
     * Hides both layouts and shows the wait dialog while loading, so neither stale rows nor the
     * empty state appear during the request.
     */
    private void getRoom() {
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-portal.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        dialog.dismiss();
                        // The empty state is shown before parsing, so a parse exception or an
                        // empty list leaves swipeRefreshLayout2 visible; for example, zero rooms
                        // gives a count of 0 and the list stays hidden.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipeRefreshLayout2.setVisibility(View.VISIBLE);
                        Log.d(AppController.TAG, res.toString());

                        try {
                            ArrayList<RoomListItem> roomList = parser
                                    .getRoomList(res);
                            lv.setAdapter(new RoomListAdapter(aContext,
                                    roomList));
                            // The translate animation loaded in onCreateView is replayed on the
                            // new rows each time a reply is bound.
                            LayoutAnimationController controller = new LayoutAnimationController(
                                    animation);
                            lv.setLayoutAnimation(controller);
                            if (lv.getCount() >0) {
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

                Log.d(AppController.TAG, "Error: " + error.getMessage());
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "room-listing");
                params.put("hostel_id", hostel_id);
                params.put("access_token", sessionManager.getAccessToken());
                // The current user's ID comes from a freshly built SessionManager's "ID" detail,
                // separate from the access token read from the field.
                SessionManager sessionManager = new SessionManager(getActivity());
                HashMap<String, String> user = sessionManager.getUserDetails();
                params.put("current_user", user.get("ID"));

                return params;

            }
        };

        // With one retry and a multiplier of 1.0, Volley doubles the timeout for the second
        // attempt, so T becomes 2T.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }

    /**
     * Throws when the host is not HomeActivity, because onCreateView reads the activity's fields
     * through aContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            aContext = (HomeActivity) context;
        } else {
            throw new ClassCastException();
        }
        super.onAttach(context);
    }


}
