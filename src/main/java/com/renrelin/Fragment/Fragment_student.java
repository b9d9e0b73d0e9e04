/*
 * Lists students fetched from the school API in a ListView with pull-to-refresh, and offers a
 * popup menu leading to attendance or result screens. onCreateView adjusts the host HomeActivity's
 * toolbar buttons and calls setview. setview posts a form request through the shared Volley queue
 * and, on reply, has JsonParser turn the text into StudentList items for a new
 * StudentList_adapter. The adapter is handed this fragment, and pop builds the popup whose first
 * two items are restyled in the app font.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.StudentList_adapter;
import com.renrelin.Bean.StudentList;
import com.renrelin.R;
import com.renrelin.UI.CustomTypefaceSpan;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_student extends Fragment {

    /**
     * Host activity, set in onAttach. Its toolbar buttons are toggled here, and the popup menu
     * swaps fragments through it.
     */
    private HomeActivity aContext;
    ListView lv;

    private JsonParser parser;
    private ProgressDialog progressBar;
    private String TAG = Fragment_student.class.getSimpleName();
    private Animation animation;
    private SessionManager sessionManager;


    private SwipeRefreshLayout refreshLayout,swipeRefreshLayout;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studentlist, container, false);
        lv=(ListView)view.findViewById(R.id.student_list);
        sessionManager = new SessionManager(getContext());
        swipeRefreshLayout= (SwipeRefreshLayout)view.findViewById(R.id.activity_main_swipe_refresh_layout);
        parser = new JsonParser(aContext);

        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        // For this screen, hides the host's PDF, grid, list and image buttons and shows the
        // notification frame.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        setview();


        // A pull re-runs setview. The spinner stops at once rather than when the reply arrives;
        // the wait dialog shows progress instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setview();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.blue));

            }
        });



        return view;


    }

    /**
     * Sends one POST per call, showing the dialog here and dismissing it in both listeners. Each
     * successful reply builds a new adapter, so a refresh replaces the whole list.
     */
    public void setview(){
        progressBar.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://school.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                progressBar.dismiss();
                Log.d(TAG, "RESPONSE" + result.toString());
                try {
                    // A null list (no records, or a reply the parser cannot read) keeps the
                    // previous adapter: an adapter without a list breaks the next layout pass.
                    ArrayList<StudentList> item = parser.getStudentList(result);
                    if (item != null) lv.setAdapter(new StudentList_adapter(getActivity(), item,Fragment_student.this));
                    // The layout animation is set even when the old adapter is kept, so the rows
                    // play the translate animation on the next layout pass.
                    LayoutAnimationController controller = new LayoutAnimationController(animation);
                    lv.setLayoutAnimation(controller);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                progressBar.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("smgt-json-api", "student-listing");
                params.put("access_token",sessionManager.getAccessToken());
                params.put("current_user",new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };



        // Uses the timeout from StaticData with Volley's default retry count and backoff
        // multiplier, so a slow server may receive the same listing request more than once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Added to the app-wide queue held by AppController, together with the host activity.
        AppController.getInstance().addToRequestQueue(strReq, aContext);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.StudentList));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides btnPdf each time the screen resumes, not only when its view is created.
        aContext.btnPdf.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host throws ClassCastException.
        if(activity instanceof HomeActivity)
            aContext = (HomeActivity)activity;
        else throw new ClassCastException();

    }
    /**
     * Builds a popup from R.menu.student anchored at the given view. Attendance and result each
     * replace this screen; any other item is still reported as handled by returning true.
     */
    public void pop(View v){
        PopupMenu popupMenu = new PopupMenu(getActivity(),v,Gravity.RIGHT);
        popupMenu.getMenuInflater().inflate(R.menu.student,popupMenu.getMenu());
        // getItem(0) and getItem(1) require the menu to hold at least two items.
        applyFontToMenuItem(popupMenu.getMenu().getItem(0));
        applyFontToMenuItem(popupMenu.getMenu().getItem(1));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.attendance:
                        aContext.setFragment(new Fragment_Attedance_Pager());
                        return true;
                    case R.id.result:
                        aContext.setFragment(new Fragment_Result());
                        return true;
                }

                return true;
            }
        });
        popupMenu.show();
    }

    private void applyFontToMenuItem(MenuItem mi) {
        // Loads the font from assets on every call, once per menu item, and applies it with dark
        // grey text across the whole title.
        Typeface font = Typeface.createFromAsset(aContext.getAssets(), "fonts/Poppins-Regular.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mNewTitle.setSpan(new ForegroundColorSpan(Color.DKGRAY),0,mNewTitle.length(),0);
        mi.setTitle(mNewTitle);

    }
}
