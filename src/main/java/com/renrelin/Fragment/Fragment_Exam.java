/*
 * Shows the logged-in user's exam list, fetched from the server by a Volley POST, in a ListView
 * with pull-to-refresh. onAttach stores the HomeActivity host, and the Android lifecycle runs it
 * before onCreateView, which uses that host. onCreateView wires two swipe layouts, shows a
 * progress dialog, adjusts the host's toolbar buttons and calls setview. setview sends the access
 * token and user ID, parses the reply into Exam rows for the adapter, and then shows exactly one
 * of the two swipe layouts depending on whether any rows arrived.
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
import com.renrelin.Adapter.Exam_Adapter;
import com.renrelin.Bean.Exam;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_Exam extends Fragment {

    /**
     * Null until onAttach runs; onCreateView and setview dereference it directly.
     */
    private HomeActivity aContext;

    private ListView lv;
    private String TAG = Fragment_Exam.class.getSimpleName();
    /**
     * Public static default pattern; each response that parses overwrites it with the server's
     * "date_formate" value.
     */
    public static  String date_formate="dd-MM-yyyy";

    private JsonParser parser;
    private Animation animation;

    /**
     * The first layout is made visible only when the list has rows; the second is shown on a
     * request error, on a parse failure, or when zero rows arrive.
     */
    private SwipeRefreshLayout swipeRefreshLayout,swipeRefreshLayout2;
    private ProgressDialog progressBar;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_exam, container,
                false);

        lv = (ListView) rootView.findViewById(R.id.exam_list);
        sessionManager = new SessionManager(getContext());
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshexam);
        swipeRefreshLayout2 = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshexam2);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is cleared at once rather than when the reply arrives;
                        // setview hides both layouts while the request is in flight.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
                        setview();
                    }
                }
        );

        swipeRefreshLayout2.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout2.setRefreshing(false);
                        swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
                        setview();
                    }
                }
        );

        // Built from aContext, which onAttach has already set by this point.
        parser = new JsonParser(aContext);

        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        // Both Volley listeners dismiss this dialog; a swipe refresh calls setview without showing
        // it again.
        progressBar.show();

        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);

        // Hides the host's PDF, grid, list and image buttons and shows its notification frame
        // while this screen is active.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        setview();
        return rootView;
    }

    public void setview()
    {
        // Both layouts stay hidden until the response or error listener makes one of them visible
        // again.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.dismiss();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        // This defaults to the empty-state layout, so any exception in the try
                        // block below leaves it showing.
                        swipeRefreshLayout2.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        // response
                        Log.d(TAG, response.toString());

                        try {
                            JSONObject jsonObj = new JSONObject(response.trim());
                            // If the key is missing, getString throws JSONException; the adapter
                            // is then never set and the second layout stays visible.
                            date_formate = jsonObj.getString("date_formate");
                            ArrayList<Exam> exammodal = parser.getExam(response);
                            lv.setAdapter(new Exam_Adapter(getActivity(), exammodal));
                            LayoutAnimationController layoutAnim = new LayoutAnimationController(
                                    animation);

                            lv.setLayoutAnimation(layoutAnim);
                            // With 0 parsed exams the second layout stays visible; with 3 exams
                            // the first is shown and the second is hidden.
                            if(lv.getCount()>0)
                            {
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                swipeRefreshLayout2.setVisibility(View.GONE);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure path shows the second layout, matching the no-rows case, and
                        // dismisses the dialog so it cannot stay on screen.
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d(TAG, "Error: " + error.getMessage());
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipeRefreshLayout2.setVisibility(View.VISIBLE);
                        progressBar.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api","examlist");
                params.put("access_token",sessionManager.getAccessToken());

                // This local SessionManager shadows the field of the same name; it is built from
                // getActivity() only to read the stored user details.
                SessionManager sessionManager = new SessionManager(getActivity());
                HashMap<String, String> user = sessionManager.getUserDetails();
                // HashMap.get returns null when no "ID" entry is stored, and that null is then
                // placed in the params.
                String ID = user.get("ID");

                params.put("current_user",ID);
                Log.w(TAG, "getParams: "+params.keySet());

                return params;
            }
        };
        // Uses the app-wide timeout from StaticData together with Volley's default retry count and
        // backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest,aContext);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the title after the view exists, and on every view creation, so returning to this
        // fragment restores it.
        aContext.setActionBarTitle(getResources().getString(R.string.ExamList));
    }





    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host is rejected immediately, because this fragment reads
        // HomeActivity-specific fields and methods.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else
            throw new ClassCastException();
    }

}
