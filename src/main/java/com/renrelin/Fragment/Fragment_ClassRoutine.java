/*
 * Shows the class timetable for the signed-in user. When the view is created, it posts a request
 * with the session's access token and user ID, parses the reply into ClassRoutine entries, and
 * shows the periods for today's weekday. line() is the one place that highlights a weekday, swaps
 * the list adapter and chooses between the list layout and the empty layout. The first reply, the
 * day labels and the two arrows all go through it and share pos as the selected day, from 0 for
 * Sunday to 6 for Saturday. onAttach must store the HomeActivity before onCreateView runs, because
 * the toolbar buttons, the parser and the request queue all use it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.ClassRoutine_Adapter;
import com.renrelin.Bean.ClassRoutine;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Fragment_ClassRoutine extends Fragment implements View.OnClickListener {
    private ClassRoutine classRoutine;
    private JsonParser parser;
    private ProgressDialog progressDialog;
    private String TAG = "Fragment_ClassRoutine";
    /**
     * Parsed reply from the last successful request; replaced on each response, and line() reads
     * its days from the entry at index current.
     */
    private ArrayList<ClassRoutine> cat;
    private TextView tv_mon, tv_tue, tv_wed, tv_thu, tv_fri, tv_sat, tv_sun, tv_classroutine, tv_classroutine_section;
    private View class_mon, class_tue, class_wed, class_thu, class_fri, class_sat,class_sun;
    private ImageView arrow_left, arrow_right;
    /**
     * Host activity stored by onAttach; onCreateView and setView dereference it, so it must be set
     * before the view is built.
     */
    private HomeActivity aContext;
    ListView lv;
    LinearLayout linear;
    /**
     * refreshLayout wraps the period list and swipeRefreshLayout2 wraps the empty layout; at most
     * one of them is made visible at a time.
     */
    private SwipeRefreshLayout refreshLayout,swipeRefreshLayout2;
    /**
     * Index of the selected weekday, 0 for Sunday through 6 for Saturday; the arrows step it and
     * stop at those ends.
     */
    private int pos;

    ListView classroutine_listview;

    private SessionManager sessionManager;
    private StringRequest stringRequest;

    /**
     * Index into cat of the entry to display; nothing in this class changes it, so the first
     * parsed entry is always the one shown.
     */
    private int current = 0;
    /**
     * Captured when the fragment object is created, so "today" is the weekday at that moment, not
     * at each refresh.
     */
    Calendar date = Calendar.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_classroutine, container, false);

        // Built before setView because getParams reads the access token from it when Volley builds
        // the POST body.
        sessionManager=new SessionManager(getContext());
        arrow_left = (ImageView) view.findViewById(R.id.classroutine_arrow1);
        classroutine_listview=(ListView)view.findViewById(R.id.classroutine_listview);
        arrow_right = (ImageView) view.findViewById(R.id.classroutine_arrow2);
        refreshLayout = view.findViewById(R.id.swipeRefreshClassroutin);
        swipeRefreshLayout2= view.findViewById(R.id.swipeRefreshClassroutin2);

        // Both swipe layouts refetch the same way so the user can pull on whichever one is
        // showing. Refreshing is turned off at once because setView hides both layouts until the
        // reply arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
                setView();
            }
        });

        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
                setView();
            }
        });
        cat = new ArrayList<>();
        classRoutine = new ClassRoutine();
        lv = (ListView) view.findViewById(R.id.classroutine_listview);
        // Hides toolbar actions that do not apply to this screen and keeps the notification frame
        // shown; this uses aContext, so it depends on onAttach having run.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        tv_classroutine = (TextView) view.findViewById(R.id.classroutine_txt);
        tv_classroutine_section = (TextView) view.findViewById(R.id.classroutine_section);

        tv_sun = (TextView) view.findViewById(R.id.sun);
        tv_mon = (TextView) view.findViewById(R.id.mon);
        tv_tue = (TextView) view.findViewById(R.id.tue);
        tv_wed = (TextView) view.findViewById(R.id.wed);
        tv_thu = (TextView) view.findViewById(R.id.thu);
        tv_fri = (TextView) view.findViewById(R.id.fri);
        tv_sat = (TextView) view.findViewById(R.id.sat);

        class_sun = (View) view.findViewById(R.id.classroutine_sun);
        class_mon = (View) view.findViewById(R.id.classroutine_mon);
        class_tue = (View) view.findViewById(R.id.classroutine_tue);
        class_wed = (View) view.findViewById(R.id.classroutine_wed);
        class_thu = (View) view.findViewById(R.id.classroutine_thu);
        class_fri = (View) view.findViewById(R.id.classroutine_fri);
        class_sat = (View) view.findViewById(R.id.classroutine_sat);

        // The wait dialog is shown only here, once per view; later pull-to-refresh calls dismiss
        // it again without reshowing it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();

        // The parser must exist before setView, since onResponse calls parser.getClassRoutine.
        parser = new JsonParser(aContext);
        setView();
        return view;
    }

    /**
     * Hides both layouts, then queues a POST whose reply re-renders the screen through line(). The
     * outcome is either the list or the empty layout, or, on a network error, the empty layout so
     * the user can pull to retry.
     */
    public void setView() {
        refreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        stringRequest = new StringRequest(Request.Method.POST,"https://school-portal.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshing(false);
                progressDialog.dismiss();
                refreshLayout.setVisibility(View.GONE);
                // The empty layout is shown first; it is swapped for the list only if the chosen
                // day turns out to have rows.
                swipeRefreshLayout2.setVisibility(View.VISIBLE);

                Log.d(TAG, response.toString());
                try {
                    cat = parser.getClassRoutine(response);
                    // Header shows the class followed by a dash, with the section in its own view;
                    // for class "10" and section "A" the views read " 10-" and "A". If the parsed
                    // list is empty, get(0) throws here and the catch below leaves the empty
                    // layout showing.
                    tv_classroutine.setText(" " + cat.get(current).getJsonMemberClass().toString()+"-");
                    tv_classroutine_section.setText(cat.get(current).getSection().toString());
                    //select today's weekday and show its routine
                    String day = date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
                    if ("Sunday".equals(day)) {
                        class_sun.setVisibility(View.VISIBLE);
                        pos = 0;
                        line(0);
                    } else if ("Monday".equals(day)) {
                        class_mon.setVisibility(View.VISIBLE);
                        pos = 1;
                        line(1);
                    } else if ("Tuesday".equals(day)) {
                        class_tue.setVisibility(View.VISIBLE);
                        pos = 2;
                        line(2);
                    } else if ("Wednesday".equals(day)) {
                        class_wed.setVisibility(View.VISIBLE);
                        pos = 3;
                        line(3);
                    } else if ("Thursday".equals(day)) {
                        class_thu.setVisibility(View.VISIBLE);
                        pos = 4;
                        line(4);
                    } else if ("Friday".equals(day)) {
                        class_fri.setVisibility(View.VISIBLE);
                        pos = 5;
                        line(5);
                    } else if ("Saturday".equals(day)) {
                        class_sat.setVisibility(View.VISIBLE);
                        pos = 6;
                        line(6);
                    }

                    // Repeats the choice line() already made, so the list shows only when the
                    // selected day has at least one period.
                    if (lv.getCount()>0)
                    {
                        refreshLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout2.setVisibility(View.GONE);
                    }

                    // Click listeners are attached only after a parse has succeeded, so a tap can
                    // never reach line() while cat is still empty.
                    setListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no parse runs, so cat and the adapter keep whatever the previous
                // successful reply put there, but the empty layout is shown.
                Log.d(TAG, "Error: " + error.getMessage());
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);

                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Selects the class-routine action on the server; the other two fields identify
                // the session and the user.
                params.put("smgt-json-api", "class-routin");
                params.put("access_token", sessionManager.getAccessToken());
                // The user ID is read from the session details map.
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                Log.d("current_user",new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // Each attempt waits up to the shared API timeout, and one retry is allowed before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                1,
                1.0F));
        // The request runs asynchronously; both listeners run later on the main thread and may
        // find the view already destroyed, which onDestroyView guards against by cancelling.
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }


    /**
     * All seven day labels and both arrows route to onClick on this fragment, which maps the view
     * ID to a day index.
     */
    private void setListener() {

        //day labels and arrows switch the shown day
        tv_sun.setOnClickListener(this);
        tv_mon.setOnClickListener(this);
        tv_tue.setOnClickListener(this);
        tv_wed.setOnClickListener(this);
        tv_thu.setOnClickListener(this);
        tv_fri.setOnClickListener(this);
        tv_sat.setOnClickListener(this);
        arrow_left.setOnClickListener(this);
        arrow_right.setOnClickListener(this);


    }

    /**
     * Runs after onCreateView returns, so the title is set once the layout exists, using the
     * HomeActivity stored in onAttach.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.ClassTimetable));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reply that comes after the screen is gone is dropped, and the wait dialog closes with it
        stringRequest.cancel();
        progressDialog.dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.sun:
                pos=0;
                line(0);
                break;
            case R.id.mon:
                pos=1;
                line(1);
                break;
            case R.id.tue:
                pos=2;
                line(2);
                break;
            case R.id.wed:
                pos=3;
                line(3);
                break;
            case R.id.thu:
                pos=4;
                line(4);
                break;
            case R.id.fri:
                pos=5;
                line(5);
                break;
            case R.id.sat:
                pos=6;
                line(6);
                break;
            case R.id.classroutine_arrow1:
                // The bound keeps pos at 0 or above, so line() is never asked for a day before
                // Sunday.
                if (pos > 0) {
                    pos = pos - 1;
                    line(pos);
                }
                break;
            case R.id.classroutine_arrow2:
                // The bound keeps pos at 6 or below, since line() has no branch past Saturday.
                if (pos < 6) {
                    pos = pos + 1;
                    line(pos);
                }
                break;

        }
    }

    /*highlight the selected day and show its routine*/
    public void line(int position) {
        if (position == 0) {
            tv_sun.setTextColor(getResources().getColor(R.color.lightblue));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_sun.setVisibility(View.VISIBLE);
            class_mon.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);

            // A fresh adapter is set on each selection, so the list always reflects the selected
            // day's data from the latest parse.
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getSunday()));

        } else if (position == 1) {
            tv_mon.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.VISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getMonday()));

        } else if (position == 2) {
            tv_tue.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.VISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getTuesday()));

        } else if (position == 3) {
            tv_wed.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.VISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getWednesday()));


        } else if (position == 4) {
            tv_thu.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.VISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getThursday()));


        } else if (position == 5) {
            tv_fri.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.VISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getFriday()));

        } else if (position == 6) {
            tv_sat.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.VISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getSaturday()));


        }
        // the list for a day with periods, else the no-records layout
        refreshLayout.setVisibility(lv.getCount() > 0 ? View.VISIBLE : View.GONE);
        swipeRefreshLayout2.setVisibility(lv.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
