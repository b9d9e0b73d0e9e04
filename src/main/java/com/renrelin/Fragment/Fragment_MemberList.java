/*
 * Lists the members returned by a "student-listing" POST in a ListView inside a pull-to-refresh
 * layout. onAttach keeps the HomeActivity host. onCreateView hides the host's PDF and grid/list
 * buttons, opens the wait dialog and calls setview, and each pull calls setview again. setview
 * queues a Volley request whose reply JsonParser turns into a list for a new MemberList_Adapter,
 * which also receives this fragment.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.MemberList_Adapter;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class  Fragment_MemberList extends Fragment {

    private HomeActivity aContext;
    private String TAG = "Fragment_MemberList";
    /**
     * Shown only once, in onCreateView; setview dismisses it on every reply, so later pulls show
     * no dialog and the dismiss call then has nothing to close.
     */
    private ProgressDialog progressBar;
    ListView lv;
    private JsonParser parser;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_memberlist,container,false);
        lv = (ListView)view.findViewById(R.id.member_list);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.activity_main_swipe_refresh_layout);

        // aContext is already set here, because onAttach runs before onCreateView.
        parser=new JsonParser(aContext);
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        progressBar.show();

        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        // Pulling to refresh loads the list again, after a failed load too.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setview();
                // The spinner stops right after the request is queued, so on a pull the reply
                // arrives with neither spinner nor dialog showing.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });

        setview();

        return view;
    }

    public void setview() {
         StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.example/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // The dialog closes before parsing, so an exception below cannot leave the
                // first-load dialog open.
                progressBar.dismiss();
                Log.d(TAG, response.toString());
                try {
                    final ArrayList list = parser.getStudentList(response);
                    // a null list (no records, or a reply the parser cannot read) keeps the
                    // earlier rows: an adapter without a list breaks the next layout pass
                    if (list != null) {
                        // Each successful reply replaces the old adapter with a new one; the
                        // fragment is passed as its third argument.
                        MemberList_Adapter adapter = new MemberList_Adapter(getActivity(), list,Fragment_MemberList.this);
                        lv.setAdapter(adapter);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                progressBar.dismiss();
                // The spinner is stopped here too, although the refresh listener has already
                // stopped it.
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The form fields are the action name, the session's "ID" as current_user and the
                // session's access token; both values are read from a fresh SessionManager on each
                // send.
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "student-listing");
                // The session's "ID" and access token are sent, as the classmates screen sends them.
                SessionManager session = new SessionManager(getActivity());
                HashMap<String, String> user = session.getUserDetails();
                String user_id = user.get("ID");
                params.put("current_user",user_id);
                params.put("access_token", session.getAccessToken());
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, aContext);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is fixed text rather than a string resource, and it is set after onCreateView
        // has built the view.
        getActivity().setTitle("Member List");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a HomeActivity host is accepted, since onCreateView touches its public buttons; any
        // other host throws ClassCastException at attach.
        if (activity instanceof HomeActivity)
            aContext=(HomeActivity)activity;
        else
            throw new ClassCastException();
    }
}
