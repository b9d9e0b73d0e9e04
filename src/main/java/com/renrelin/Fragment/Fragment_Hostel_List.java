/*
 * Shows the signed-in user's hostel list in a ListView, loaded by a form POST through Volley.
 * onAttach keeps the HomeActivity host, onCreateView builds the views and starts the first load,
 * and a pull on either swipe layout starts another. getHostel hides both layouts and opens the
 * wait dialog; the reply gets a new adapter and decides which layout to show. The latest request
 * is kept in strReq so that onDestroyView can cancel it.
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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.HostelListAdapter;
import com.renrelin.Bean.EditProfile;
import com.renrelin.Bean.HostelListItem;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Hostel_List extends Fragment {

    private ListView lv;
    private ProgressDialog dialog;
    private JsonParser parser;
    private Animation animation;
    private SessionManager sessionManager;
    /**
     * Set in onAttach, before any view exists; onCreateView and the reply handlers reach the
     * host's toolbar views, title setter and Volley queue through it.
     */
    private HomeActivity aContext;
    /**
     * swipeRefreshLayout wraps the hostel ListView and is shown only when rows exist;
     * swipeRefreshLayout2 is shown when a reply brings no rows or fails, so the user can still
     * pull to reload.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout swipeRefreshLayout2;
    private ProgressDialog progressDialog;
    /**
     * Replaced on each call to getHostel; because onCreateView calls getHostel, this holds a
     * request by the time onDestroyView cancels it.
     */
    private StringRequest strReq;
    EditProfile edit;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Any other host makes attach throw, because onCreateView and the reply handlers use
        // HomeActivity's public views and its title method.
        if (context instanceof HomeActivity)
        {
            this.aContext=(HomeActivity)context;
        }
        else
        {
            throw new ClassCastException();
        }
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment__hostel__list, container,false);

        sessionManager=new SessionManager(getContext());
        dialog=new ProgressDialog(getActivity());
        lv=(ListView)view.findViewById(R.id.hostel_list);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshHostel);
        swipeRefreshLayout2=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshHostel2);
        dialog.setMessage(getString(R.string.wait));
        // A new LayoutAnimationController is built from this animation on each successful reply,
        // so the rows play it after every load.
        animation= AnimationUtils.loadAnimation(aContext,R.anim.translate);
        parser=new JsonParser(aContext);
        // While this list is on screen, the host's notification frame is shown and its image
        // button is hidden.
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        aContext.setActionBarTitle(getString(R.string.hostel_list));

        getHostel();//call Method to get data from server

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getHostel();
                // The spinner stops at once, right after the request is queued; from here on, the
                // wait dialog opened by getHostel shows the load.
                swipeRefreshLayout.setRefreshing(false);
                // The colors are set inside the listener, so they only affect later pulls.
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });

        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHostel();//call Method to get data from server
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reply that comes after the screen is gone is dropped, and the wait dialog closes with it
        strReq.cancel();
        dialog.dismiss();
    }

    /*
        Hostel List Method
        */
    private void getHostel()
    {
        // Both layouts are hidden during the load, so neither the old rows nor the empty layout
        // shows behind the dialog.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        dialog.show();

        strReq = new StringRequest(Request.Method.POST,
                "https://api.example/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                dialog.dismiss();
                // The empty layout is shown first; it stays if parsing throws or the new list has
                // no rows.
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);

                Log.d(AppController.TAG, response.toString());

                try {

                    ArrayList<HostelListItem> list = parser.getHostelList(response);

                    //Creating the adapter holding the hostel list and setting it on the ListView
                    HostelListAdapter adapter = new HostelListAdapter(aContext, list);
                    lv.setAdapter(adapter);
                    LayoutAnimationController controller = new LayoutAnimationController(animation);
                    lv.setLayoutAnimation(controller);

                    // getCount reads the adapter just set. For example, three hostels give 3, and
                    // the list layout takes the place of the empty one.
                    if (lv.getCount() > 0)
                    {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout2.setVisibility(View.GONE);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(AppController.TAG, "Error: " + error.getMessage());

                // A failed or timed-out request leaves only the empty layout showing, and that
                // layout can still be pulled to try again.
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // These are sent as form fields of the POST: the action name, the access token
                // from the field's session and the user's "ID" as current_user.
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "hostel-listing");
                params.put("access_token", sessionManager.getAccessToken());
                SessionManager session = new SessionManager(getActivity());
                HashMap<String, String> user = session.getUserDetails();
                String user_id = user.get("ID");
                params.put("current_user",user_id);
                return params;
            }
        };

        //Reattempt request if web service is very slow
        strReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT,  DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, aContext);
    }


}
