/*
 * Lists the student's homework and routes each row action to a download or an in-app viewer. The
 * homework-listing reply first sets the shared date pattern and is then parsed into homeWorks,
 * which backs a new HomeWorkListAdapter given this fragment. The adapter calls back with a row
 * position or item: the two download methods hand the row's document URL to
 * AttachmentDownload.start under a name built from the title, and viewDownloadFile passes the URL
 * in arguments to Fragment_Attachment_File and hands that fragment to the activity's setFragment.
 * Loading, refresh and empty-view handling use two SwipeRefreshLayouts, one for the list and one
 * for the empty view.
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
import com.renrelin.Adapter.HomeWorkListAdapter;
import com.renrelin.Bean.HomeWorkListItem;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The student's homework list; rows download the teacher's document or the student's own upload,
 * or open the document in Fragment_Attachment_File.
 */
public class Fragment_HomeWork extends Fragment {
    /**
     * Date pattern of the last reply's "date_formate", read by HomeWorkListAdapter.
     */
    public static String date_formate = "dd-MM-yyyy";

    /**
     * Set in onAttach before onCreateView runs, since view setup and the row actions all use the
     * activity.
     */
    private HomeActivity aContext;
    private ListView lv;
    private String TAG = Fragment_HomeWork.class.getSimpleName();
    private JsonParser parser;
    private ProgressDialog progressBar;
    private Animation animation;
    private SessionManager sessionManager;
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayout2;
    /**
     * Null until a reply parses; each reload replaces it along with the adapter, so the positions
     * the adapter reports always index this same list.
     */
    private ArrayList<HomeWorkListItem> homeWorks;

    public Fragment_HomeWork() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_homework, container, false);
        lv = (ListView) rootview.findViewById(R.id.homework_list);
        sessionManager = new SessionManager(getContext());
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshHomework);
        swipeRefreshLayout2 = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshHomework2);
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

        // First load as soon as the view is built; later ones come from pulls on either layout.
        getHomeWork();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeWork();
                // The spinner stops at once; the progress dialog shows while the request runs.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeWork();
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });
        return rootview;
    }

    //to get the homework of the student
    private void getHomeWork() {
        // Both views hide during the request; the reply or the error decides which one returns.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        progressBar.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.dismiss();
                swipeRefreshLayout.setVisibility(View.GONE);
                // The empty view is shown by default, so a parse failure or an empty list leaves
                // it on screen.
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                Log.d(TAG, response);
                try {
                    // The adapter formats dates with this pattern, so it is set first; without
                    // the key the list is not shown.
                    date_formate = new JSONObject(response.trim()).getString("date_formate");
                    homeWorks = parser.getHomeWorkresult(response);
                    // Passing this fragment lets the adapter call the download and view methods
                    // below.
                    lv.setAdapter(new HomeWorkListAdapter(aContext, homeWorks, Fragment_HomeWork.this));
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
                // On error the empty view returns, and pulling it retries.
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                progressBar.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Form fields: API action, access token and the user's ID from the session.
                params.put("smgt-json-api", "homework-listing");
                params.put("access_token", sessionManager.getAccessToken());
                params.put("current_user", sessionManager.getUserDetails().get("ID"));
                return params;
            }
        };
        // One retry, with its timeout doubled by the 1.0 backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }

    //downloads the teacher's document of the row
    public void downloadSyllabus(int position) {
        // Position must be a row the adapter shows; a call before any reply finds homeWorks null.
        HomeWorkListItem item = homeWorks.get(position);
        // The saved name is the title plus a suffix plus the URL's extension: title "Maths" with a
        // .pdf link gives Maths_Homework.pdf in Download, replacing any earlier copy. Without
        // storage permission nothing downloads and the tap must be repeated.
        AttachmentDownload.start(aContext, item.getTitle() + "_Homework", item.getHomework_document());
    }

    //downloads the student's submitted file of the row
    public void downloadSubmittedHomework(int position) {
        HomeWorkListItem item = homeWorks.get(position);
        // The different suffix keeps the student's file, e.g. Maths_Submitted.pdf, from
        // overwriting the teacher's Maths_Homework.pdf.
        AttachmentDownload.start(aContext, item.getTitle() + "_Submitted", item.getStudent_homework_document());
    }

    //shows the homework document in the app
    public void viewDownloadFile(HomeWorkListItem item) {
        // A new viewer per tap; the URL travels in its arguments under ARG_URL, where
        // Fragment_Attachment_File reads it in onCreateView.
        Fragment_Attachment_File fragment = new Fragment_Attachment_File();
        Bundle bundle = new Bundle();
        bundle.putString(Fragment_Attachment_File.ARG_URL, item.getHomework_document());
        fragment.setArguments(bundle);
        aContext.setFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.home_work));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only HomeActivity can host this list; any other activity fails here with
        // ClassCastException.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
