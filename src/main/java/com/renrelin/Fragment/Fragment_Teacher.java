/*
 * Fetches the teacher list with a Volley POST and shows it in a ListView whose rows slide in with
 * an animation. getTeacher runs once from onCreateView and again from either swipe-refresh
 * listener. While it waits, both refresh layouts are hidden and a progress dialog shows. Its
 * callbacks then leave exactly one layout visible: the list one when rows came back, the
 * empty-view one otherwise. The host activity is captured in onAttach, which the fragment
 * lifecycle runs before onCreateView, and its toolbar controls and title are set from here.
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
import com.renrelin.Adapter.Teacher_Adapter;
import com.renrelin.Bean.Teacher;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Teacher extends Fragment {
    /**
     * Host activity, set in onAttach; it supplies the toolbar buttons, the title setter and the
     * context for the parser, the animation and the request queue.
     */
    private HomeActivity aContext;
    ListView lv;
    private String TAG = Fragment_Teacher.class.getSimpleName();
    private JsonParser parser;
    private ProgressDialog progressBar;
    private Teacher_Adapter adapter;
    /**
     * Loaded once per view and wrapped in a new LayoutAnimationController on every load, so each
     * refreshed list slides in again.
     */
    private Animation animation;
    private SessionManager sessionManager;
    /**
     * The first wraps the list and the second the empty view; getTeacher switches which one is
     * visible.
     */
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayout2;

    public Fragment_Teacher() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_teacher, container, false);
        lv = (ListView) rootview.findViewById(R.id.teacher_list);
        sessionManager = new SessionManager(getContext());
        //swipe refresh layouts for the list and for the empty view
        swipeRefreshLayout = (SwipeRefreshLayout)rootview.findViewById(R.id.swipeRefreshTeacher);
        swipeRefreshLayout2 =  (SwipeRefreshLayout)rootview.findViewById(R.id.swipeRefreshTeacher2);

        //create the JSON parser
        parser = new JsonParser(aContext);
        //set progressbar message
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        // The dialog is shown here and again at the start of getTeacher; the response and error
        // listeners both dismiss it.
        progressBar.show();
        //slide animation for listview
       animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        //set visibility for toolbar icons
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        //load the teacher list
        getTeacher();
//Check and get the latest data on swipe of the screen
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    getTeacher();
                    // The swipe spinner stops right away, while the request is still in flight;
                    // the progress dialog shown by getTeacher takes its place until the reply.
                    swipeRefreshLayout.setRefreshing(false);
                    //set the refresh indicator colors
                    swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });

        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    getTeacher();
                    swipeRefreshLayout2.setRefreshing(false);
                    //set the refresh indicator colors
                    swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        return rootview;
    }

    //to get the teacher from the school
    private void getTeacher() {
        // Both layouts are hidden while the request runs, including the one the user just swiped,
        // so only the dialog is on screen.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        progressBar.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.dismiss();
                // The empty view is the default: it stays visible on an empty list or when parsing
                // throws, since the catch below changes no visibility.
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                Log.d(TAG, response.toString());

                try {
                    //parse the response
                    ArrayList<Teacher> teacher = parser.getTeacher(response);
                    //set the adapter
                    lv.setAdapter(new Teacher_Adapter
                            (getActivity(), teacher, Fragment_Teacher.this));
                    //set the animation
                    LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
                    lv.setLayoutAnimation(layoutAnimationController);
                    // getCount reports the adapter's row count, so the list layout replaces the
                    // empty view only when at least one teacher was parsed.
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
                // POST form fields: the API action selector, the session's access token and the
                // logged-in user's ID from the stored user details.
                params.put("smgt-json-api", "teacher-listing");
                params.put("access_token", sessionManager.getAccessToken());
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // Each attempt waits StaticData.API_RESPONSE_TIMEOUT milliseconds and one retry is
        // allowed; a backoff multiplier of 1.0 keeps the retry's timeout the same.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //set title to fragment layout
        aContext.setActionBarTitle(getResources().getString(R.string.TeacherList));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment reads HomeActivity fields and methods, so any other host fails at once with
        // a ClassCastException.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
