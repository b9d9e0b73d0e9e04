/*
 * Loads all of the student's attendance records once and draws them on a month calendar.
 * onCreateView reuses the subject-wise layout, hides its subject controls and starts the request;
 * the reply is parsed into the attendance list, which then serves every month without further
 * network calls. showMonth is the single drawing step, run for the displayed month after the reply
 * and again on each month change: it dots every record's day across all months but counts statuses
 * only for the month shown. Until the reply arrives showMonth does nothing.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.AttedanceItemNew;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.Decorator;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Daily attendance, the first page of Fragment_Attedance_Pager: a calendar with each day dotted
 * in its status colour and the Present/Absent/Leave/Holiday counts of the month shown.
 */
public class Fragment_Attedance extends Fragment {
    private static String TAG = Fragment_Attedance.class.getSimpleName();
    private HomeActivity aContext;
    // server dates are day-month-year, e.g. "05-11-2023"
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    private MaterialCalendarView cv;
    private TextView pre, abc, leav, holi;
    private ProgressDialog progressDialog;
    private JsonParser parser;
    private SessionManager sessionManager;
    /**
     * Null until the first reply is parsed; showMonth returns early while it is, so paging the
     * calendar before then changes nothing.
     */
    private ArrayList<AttedanceItemNew> attendance;

    public Fragment_Attedance() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the subject-wise page's layout, without its subject spinner and caption
        View view = inflater.inflate(R.layout.fragment_subject_attedance, container, false);
        view.findViewById(R.id.spnSubject).setVisibility(View.GONE);
        view.findViewById(R.id.txtSubject).setVisibility(View.GONE);
        cv = (MaterialCalendarView) view.findViewById(R.id.material_calender);
        pre = (TextView) view.findViewById(R.id.present);
        abc = (TextView) view.findViewById(R.id.absent);
        leav = (TextView) view.findViewById(R.id.leave);
        holi = (TextView) view.findViewById(R.id.holiday);
        sessionManager = new SessionManager(getContext());
        parser = new JsonParser(aContext);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        cv.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_right));
        cv.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_left));

        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        // Paging the calendar only redraws from the stored list; no new request is made.
        cv.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                showMonth(date);
            }
        });
        getAttendance();
        return view;
    }

    //to get the user's daily attendance
    private void getAttendance() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d(TAG, response);
                try {
                    // If parsing throws, the earlier list, labels and dots stay as they were.
                    attendance = parser.getAttendancenew(response);
                    // getCurrentDate is the month the calendar is showing, which need not be the
                    // current month if the user paged before the reply came.
                    showMonth(cv.getCurrentDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Form fields: the API action, the session's access token and the user's ID.
                params.put("smgt-json-api", "view-student-attandance");
                params.put("access_token", sessionManager.getAccessToken());
                params.put("current_user", sessionManager.getUserDetails().get("ID"));
                return params;
            }
        };
        // One retry, whose timeout Volley doubles because the backoff multiplier is 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }

    /**
     * Dots every record's day in its status colour and counts the statuses in the month and year
     * of month; "late" is counted as leave.
     */
    private void showMonth(CalendarDay month) {
        if (attendance == null) {
            return;
        }
        // The day lists collect every matching record whatever its month, so dots are ready in any
        // month the user pages to; the four counters cover only the month shown.
        ArrayList<CalendarDay> present = new ArrayList<>();
        ArrayList<CalendarDay> absent = new ArrayList<>();
        ArrayList<CalendarDay> late = new ArrayList<>();
        ArrayList<CalendarDay> holiday = new ArrayList<>();
        int presentCount = 0, absentCount = 0, lateCount = 0, holidayCount = 0;
        for (AttedanceItemNew item : attendance) {
            CalendarDay day;
            try {
                // CalendarDay.from turns the parsed Date into the calendar's day type; a null or
                // malformed date throws and reaches the catch.
                day = CalendarDay.from(sdf.parse(item.getAttendance_date()));
            } catch (Exception e) {
                // a record without a readable date is skipped
                continue;
            }
            // Year and month must both match: a record in the same month of the previous year, or
            // in the month before, gets a dot but adds nothing to the counts.
            boolean shown = day.getYear() == month.getYear() && day.getMonth() == month.getMonth();
            // Matching is case-insensitive, so "Present" and "PRESENT" both count; String.valueOf
            // turns a null status into "null", which, like any other unknown status, is neither
            // dotted nor counted.
            switch (String.valueOf(item.getStatus()).toLowerCase()) {
                case "present":
                    present.add(day);
                    if (shown) presentCount++;
                    break;
                case "absent":
                    absent.add(day);
                    if (shown) absentCount++;
                    break;
                case "late":
                    late.add(day);
                    if (shown) lateCount++;
                    break;
                case "holiday":
                    holiday.add(day);
                    if (shown) holidayCount++;
                    break;
            }
        }
        // Each label shows a colon and the count, e.g. ": 3" for three present days in the month.
        pre.setText(": " + presentCount);
        abc.setText(": " + absentCount);
        leav.setText(": " + lateCount);
        holi.setText(": " + holidayCount);

        // Earlier decorators are removed first; without this each month change or reload would
        // stack another set of dots.
        cv.removeDecorators();
        cv.addDecorator(new Decorator.DotSpanDecorator(getResources().getColor(R.color.ColorPresent), present));
        cv.addDecorator(new Decorator.DotSpanDecorator(getResources().getColor(R.color.ColorAbsent), absent));
        // Late days use the leave colour, matching the leave label they are counted under.
        cv.addDecorator(new Decorator.DotSpanDecorator(getResources().getColor(R.color.ColorLeave), late));
        cv.addDecorator(new Decorator.DotSpanDecorator(getResources().getColor(R.color.ColorHoliday), holiday));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.Attendance));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only HomeActivity can host this page; other hosts get ClassCastException at attach time.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
