/*
 * Shows the signed-in user's book list inside HomeActivity. onCreateView hides several toolbar
 * buttons of the host, shows its notification frame, then calls setview. setview posts a
 * "book-listing" request through the shared Volley queue and fills a ListView from
 * JsonParser.getBook. Two SwipeRefreshLayouts switch between the list and an empty state, and
 * pulling either one reloads through setview. onAttach stores the host activity used throughout,
 * and onViewCreated sets the title once the view exists.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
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
import com.renrelin.Adapter.BookList_Adapter;
import com.renrelin.Bean.BookList;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Book extends Fragment {
    private String TAG = "Fragment_Book";
    private ListView lv;
    private LinearLayout tv;
    /**
     * The first wraps the book list; the second is shown when the request fails or no books are
     * listed.
     */
    private SwipeRefreshLayout refreshLayout,refreshLayout2;
    private JsonParser parser;
    private Animation animation;
    /**
     * Created in onCreateView and shown again on every setview call; the success and error
     * callbacks both dismiss it.
     */
    private ProgressDialog progressDialog;
    private int i = 0;
    private HomeActivity aContext;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_booklistview, container, false);
        lv = (ListView) view.findViewById(R.id.book_list);
        sessionManager = new SessionManager(getContext());
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshbookList);
        refreshLayout2 = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshbookList2);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        // The dialog is shown before the first request is built, and setview shows it again.
        progressDialog.show();
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        // These toolbar controls belong to HomeActivity and are hidden while this screen is
        // displayed.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        parser = new JsonParser(aContext);


        setview();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
                // The pull spinner stops at once; the progress dialog shown by setview marks the
                // reload instead.
                refreshLayout.setRefreshing(false);
                setview();
            }
        });

        refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout2.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
                // Pulling on the empty state runs the same reload, so it acts as a retry.
                refreshLayout2.setRefreshing(false);
                setview();
            }
        });


        return view;
    }

    public void setview() {
        // Both layouts are hidden while the request runs, so stale rows or the empty state don't
        // show behind the dialog.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout2.setVisibility(View.GONE);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                refreshLayout.setVisibility(View.GONE);
                // The empty state is the default until the count check below finds rows.
                refreshLayout2.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                Log.d(TAG, response.toString());
                try {
                    ArrayList<BookList> bookList = parser.getBook(response);
                    // A null result keeps the earlier adapter, an empty list replaces it; the count
                    // check below then picks the list or the empty-state layout.
                    if (bookList == null) {
                        refreshLayout2.setVisibility(View.VISIBLE);
                    } else {
                        lv.setAdapter(new BookList_Adapter(getActivity(), bookList));
                        lv.setLayoutAnimation(new LayoutAnimationController(animation));

                    }
                    // With 5 books the list layout shows; with 0, or with a null result and no
                    // earlier adapter, the empty state stays.
                    if (lv.getCount() > 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout2.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    // A parse exception is only printed, leaving the empty-state layout visible.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                // On a failed request the empty state shows, and pulling it retries.
                refreshLayout.setVisibility(View.GONE);
                refreshLayout2.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "book-listing");
                String user_id = new SessionManager(getActivity()).getUserDetails().get("ID");
                params.put("user_id", user_id);
                params.put("access_token", sessionManager.getAccessToken());
                // only the parameter names are logged, the access token stays out of the log
                Log.w(TAG, "getParams: "+params.keySet() );
                return params;

            }
        };

        // One retry with a backoff multiplier of 1.0, so both attempts use API_RESPONSE_TIMEOUT.
        request.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request, aContext);

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The title is set after onCreateView has returned, using the host stored in onAttach.
        aContext.setActionBarTitle(getResources().getString(R.string.BookList));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any activity other than HomeActivity throws, because onCreateView and
        // setview use HomeActivity fields.
        if (!(activity instanceof HomeActivity)) {
            throw new ClassCastException();
        } else {
            aContext = (HomeActivity) activity;
        }

    }
}
