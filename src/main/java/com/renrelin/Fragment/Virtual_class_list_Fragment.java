/*
 * Loads the signed-in user's virtual class list from the server and shows it in a ListView, with
 * pull-to-refresh. onAttach stores the host HomeActivity, and onCreateView needs it to style the
 * host and start the first fetch. getVirtualClassList sends a Volley POST that carries the session
 * token and user id. Its reply is parsed into items and handed to an adapter, and the result picks
 * which of the two refresh layouts is shown. Each fetch replaces strRequest, and onDestroyView
 * cancels the request it holds at that point.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.VirtualCLassAdapter;
import com.renrelin.Bean.VirtualClassListItem;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Virtual_class_list_Fragment extends Fragment {
    /**
     * Set only in onAttach and used by onCreateView and the request callbacks, so onAttach must
     * run first.
     */
    private HomeActivity aContext;
    private ListView virtual_class_list;
    private ProgressDialog dialog;
    private JsonParser parser;
    private Animation animation;
    /**
     * After each reply, the first layout is visible when the list has rows and the second when it
     * is empty or the fetch failed. Both are hidden while loading.
     */
    private SwipeRefreshLayout swipeRefreshLayout,swipeRefreshLayout2;
    private SessionManager sessionManager;
    /**
     * Holds only the latest request, so onDestroyView can cancel just that one.
     */
    private StringRequest strRequest;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_virtual_class_list_, container, false);
        sessionManager = new SessionManager(getContext());
        dialog=new ProgressDialog(getActivity());
        virtual_class_list=(ListView)rootView.findViewById(R.id.virtual_class_list);
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshvirtual);
        swipeRefreshLayout2 = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshvirtual2);
        dialog.setMessage(getString(R.string.wait));
        // Uses aContext, which needs onAttach to have run already.
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        parser = new JsonParser(aContext);
        // Changes the host activity's shared header: the notification frame is shown, the image
        // button is hidden and the title is set.
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        aContext.setActionBarTitle(getString(R.string.virtual_class_list_title));
        getVirtualClassList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVirtualClassList();
                // The swipe spinner stops at once, and the wait dialog that getVirtualClassList
                // shows marks progress instead.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(new int[]{getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue)});
            }
        });
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVirtualClassList();
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(new int[]{getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue)});
            }
        });
        return rootView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than HomeActivity throws ClassCastException, because this fragment needs
        // the host's views and methods.
        if (context instanceof HomeActivity){
            aContext = (HomeActivity) context;
        }else{
            throw new ClassCastException();
        }

        super.onAttach(context);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reply that comes after the screen is gone is dropped, and the wait dialog closes with it
        strRequest.cancel();
        dialog.dismiss();
    }
    private void getVirtualClassList() {
        // Both layouts are hidden so that only the progress dialog is visible until a reply or an
        // error comes.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        dialog.show();
        strRequest = new StringRequest(Request.Method.POST, "https://school.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        // The empty-state layout is shown first, so a parse exception below still
                        // leaves a visible screen.
                        swipeRefreshLayout2.setVisibility(View.VISIBLE);
                        Log.d(Fragment_Attachment_File.TAG, response.toString());
                        try {
                            ArrayList<VirtualClassListItem> virtualClassListItems = parser.getVirtualClassList(response);
                            virtual_class_list.setAdapter(new VirtualCLassAdapter(aContext, virtualClassListItems));
                            virtual_class_list.setLayoutAnimation(new LayoutAnimationController(animation));
                            // The count comes from the new adapter. For example, 3 parsed items
                            // show the list layout, and 0 items keep the second layout.
                            if (virtual_class_list.getCount() > 0) {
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
                Log.d(Fragment_Attachment_File.TAG, "Error: " + error.getMessage());
                // A network or server error ends in the same state as an empty list.
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters for the virtual class list
                Map<String, String> params = new HashMap<String, String>();
                // This value selects which API operation the server runs.
                params.put("smgt-json-api", "virtualclass-list");
                params.put("access_token",sessionManager.getAccessToken());
                // This local SessionManager hides the field. It reads the user details, and the
                // "ID" entry becomes user_id.
                SessionManager sessionManager = new SessionManager(getActivity());
                HashMap<String, String> user = sessionManager.getUserDetails();
                String id = user.get("ID");
                params.put("user_id",id);
                // Only the parameter names are logged, not the token or id values.
                Log.w(Fragment_Attachment_File.TAG, "getParams: "+params.keySet());
                return params;
            }

        };
        // Adding request to request queue
        int socketTimeout = StaticData.API_RESPONSE_TIMEOUT; // 20 seconds
        // Volley reads the timeout in milliseconds and keeps its default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        // The request is queued on the app-wide AppController singleton, together with the host
        // activity.
        AppController.getInstance().addToRequestQueue(strRequest, aContext);
    }
}
