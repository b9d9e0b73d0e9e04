/*
 * Shows the logged-in student's attendance for one chosen subject on a month calendar, with totals
 * for present, absent, late and holiday records. onCreateView wires the views and calls
 * setSpinnerSubject, whose POST fills the users array and spinner and then calls setview. setview
 * loads the attendance list into the Attendance field and tallies the device's current month. Each
 * spinner selection, and each month change after it, clears the counters and calls
 * setAttendanceItem, which re-tallies from Attendance and hands matching records to decoration to
 * draw coloured dots. The counters, Attendance and users are shared by both network callbacks and
 * the listeners.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.UsersSpinnerAdapter;
import com.renrelin.Bean.AttedanceItem;
import com.renrelin.Bean.Subject;
import com.renrelin.Bean.SubjectList;
import com.renrelin.Bean.User;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requires a HomeActivity host, because onAttach casts to it and later steps use its toolbar
 * buttons and title setter.
 */
public class Fragment_Subject_Attedance extends Fragment {
    private static String TAG = Fragment_Subject_Attedance.class.getSimpleName();
    private HomeActivity aContext;

    /**
     * Shared pattern for the attendance date strings, used by setAttendanceItem and decoration;
     * setview builds its own copy with the same pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    private Spinner spnSubject;
    private MaterialCalendarView cv;
    private TextView pre,abc,leav,holi;
    /**
     * Subject entries for the spinner, indexed by spinner position; null until the subject-listing
     * response arrives.
     */
    private User users[];
    private UsersSpinnerAdapter adapter,classAdapter;
    private ProgressDialog progressDialog;
    private JsonParser parser;
    private SessionManager sessionManager;
    /**
     * Full attendance list from the last setview response; setAttendanceItem does nothing while it
     * is null.
     */
    private ArrayList<AttedanceItem> Attendance;
    private AttedanceItem attedanceItem;
    /**
     * Holds "spn" or "calv" to tell setAttendanceItem whether it was called from the spinner or
     * from a month change.
     */
    private String onChange;
    /**
     * Running totals shared by setview and setAttendanceItem; callers reset them to zero before
     * each re-tally so that totals do not carry over between subjects or months.
     */
    int present = 0;
    int absent = 0;
    int leave = 0;
    int holiday = 0;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // aContext is set in onAttach, which the fragment lifecycle runs before this callback.
        aContext.setActionBarTitle(getResources().getString(R.string.Attendance));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_attedance,container,false);
        sessionManager=new SessionManager(getContext());
        spnSubject = (Spinner)view.findViewById(R.id.spnSubject);
        cv = (MaterialCalendarView) view.findViewById(R.id.material_calender);
        pre=(TextView)view.findViewById(R.id.present);
        abc=(TextView)view.findViewById(R.id.absent);
        leav=(TextView)view.findViewById(R.id.leave);
        holi=(TextView)view.findViewById(R.id.holiday);

        // Shown here and dismissed by whichever network callback (success or error) finishes.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();

        // The parser is built from aContext, which onAttach has already set.
        parser = new JsonParser(aContext);
        // Starts the request chain: subject listing first, then setview for attendance once the
        // spinner has its items.
        setSpinnerSubject();
        cv.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_right));
        cv.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_left));

        attedanceItem = new AttedanceItem();

        // Hides the host toolbar's PDF, grid, list and image buttons and shows the notification
        // frame while this screen is up.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);


        spnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Removing every decorator here clears the dots of the previous subject; today's
                // highlight and the Sunday colouring are added back at the end of this method.
                cv.removeDecorators();
                present = 0;
                absent = 0;
                leave = 0;
                holiday = 0;
                // The spinner position indexes users, so users must already be filled, which holds
                // because the adapter is only set after that array is built.
                int selectedId = Integer.parseInt(users[position].getId());
                ArrayList<AttedanceItem> arrayList = new ArrayList<>();
                // Uses the month the calendar is showing, not today's month, so a selection made
                // after paging keeps the visible month.
                CalendarDay calendarDay = new CalendarDay(cv.getCurrentDate().getCalendar());
                onChange = "spn";

                setAttendanceItem(arrayList,calendarDay,selectedId,onChange);

                Log.w("DataChange", "onItemSelected: "+arrayList+"\n"+calendarDay+"\n"+selectedId+"\n"+onChange );

                // Set again on each selection so the listener captures the new selectedId and the
                // same arrayList.
                cv.setOnMonthChangedListener(new OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                        // Counters go back to zero so the new month is tallied from scratch.
                        present = 0;
                        absent = 0;
                        leave = 0;
                        holiday = 0;

                        onChange = "calv";
                        setAttendanceItem(arrayList,date,selectedId,onChange);
                        Log.w("DataChange", "onMonthChanged: "+arrayList+"\n"+date+"\n"+selectedId+"\n"+onChange );

                    }
                });

             // Added after setAttendanceItem so these two decorators come after the status dots in
             // the calendar's decorator list.
             cv.addDecorator(new CurrentDateDecorator());
             cv.addDecorator(new DayDecorator());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return view;
    }

    /**
     * Counts and collects the records for one subject in the month and year of calendarDay, writes
     * the totals to the four labels and passes the collected records to decoration; records of
     * other subjects are taken only when their status is holiday.
     */
    public void setAttendanceItem(ArrayList<AttedanceItem> arrayList,CalendarDay calendarDay, int selectedId, String onChange) {

        // Attendance is only set by setview's response, so a call made earlier leaves labels and
        // calendar untouched.
        if (Attendance != null) {
            for (int i = 0; i < Attendance.size(); i++) {
                 String startdate = Attendance.get(i).getAttendanceDate();
                Date date = null;

                try {
                    date = sdf.parse(startdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.d("DataChange", "AttendanceDate: "+calendarDay);

                // Month and year are read back as digit strings from the parsed date so they can
                // be compared as integers with the calendar day.
                SimpleDateFormat mont_date = new SimpleDateFormat("MM");
                String month_name = mont_date.format(date);
                SimpleDateFormat year_date = new SimpleDateFormat("yyyy");
                String year = year_date.format(date);

                if (Attendance.get(i).getsubject_id() == selectedId) {
                    // Both branches apply the same month and year test and tally; only the log
                    // text differs.
                    if (onChange.equalsIgnoreCase("spn")) {
                        Log.d(TAG, "onChange: " + onChange);
                        Log.w("DataChange", "setAttendanceItem - spn: "+month_name+"----"+calendarDay.getMonth()+"----"+year+"----"+calendarDay.getYear() );

                        // getMonth() is compared after adding 1, so it is treated as zero-based;
                        // for example a record whose MM part is "07" gives 7, and a calendar
                        // showing that month reports 6, and 6 + 1 = 7 matches.
                        if (Integer.parseInt(month_name) == (calendarDay.getMonth()+1) && Integer.parseInt(year) == (calendarDay.getYear())) {
                            // Lowercasing makes the status match case-insensitive; any other
                            // status adds to no counter, but the record is still collected below.
                            String status = Attendance.get(i).getStatus().toLowerCase();
                            switch (status) {
                                case "present":
                                    present++;
                                    pre.setText(": " + present);
                                    break;

                                case "absent":
                                    absent++;
                                    abc.setText(": " + absent);
                                    break;


                                // Records with status "late" are counted in the leave total and
                                // its label.
                                case "late":
                                    leave++;
                                    leav.setText(": " + leave);
                                    break;


                                case "holiday":
                                    holiday++;
                                    holi.setText(": " + holiday);
                                    break;


                            }
                            // Every record of the subject in this month is collected, whatever its
                            // status, so decoration can draw it.
                            arrayList.add(Attendance.get(i));

                        }
                    }
                    else if (onChange.equalsIgnoreCase("calv")){
                        Log.d(TAG, "onChange: " + onChange);

                        Log.w("DataChange", "setAttendanceItem - calv: "+month_name+"----"+calendarDay.getMonth()+"----"+year+"----"+calendarDay.getYear() );


                        if (Integer.parseInt(month_name) == (calendarDay.getMonth()+1)  && Integer.parseInt(year) == (calendarDay.getYear()) ) {
                            String status = Attendance.get(i).getStatus().toLowerCase();
                            switch (status) {
                                case "present":
                                    present++;
                                    pre.setText(": " + present);
                                    break;

                                case "absent":
                                    absent++;
                                    abc.setText(": " + absent);
                                    break;


                                case "late":
                                    leave++;
                                    leav.setText(": " + leave);
                                    break;


                                case "holiday":
                                    holiday++;
                                    holi.setText(": " + holiday);
                                    break;


                            }
                            arrayList.add(Attendance.get(i));

                        }

                    }
                }
                else if (Attendance.get(i).getStatus().equalsIgnoreCase("holiday")) {
                    // holidays count for every subject
                    if (Integer.parseInt(month_name) == (calendarDay.getMonth()+1)  && Integer.parseInt(year) == (calendarDay.getYear()) ) {
                        // Holiday records of other subjects raise the same holiday counter and are
                        // collected for a holiday dot.
                        holiday++;
                        holi.setText(": " + holiday);
                        arrayList.add(Attendance.get(i));

                    }
                }

            }

            // Labels are written once more after the loop because inside it a label only changes
            // on an increment, so a status with no records would otherwise keep its old number
            // instead of showing 0.
            pre.setText(": " + present);
            leav.setText(": " + leave);
            holi.setText(": " + holiday);
            abc.setText(": " + absent);

            // Dots are drawn only for the records collected in this call.
            decoration(arrayList);

            Log.w("DataChange", "setAttendanceItem: "+arrayList );

        }
    }

    /**
     * Adds one decorator per record, each holding a single day, chosen by the record's status
     * compared case-insensitively; records with any other status get no dot.
     */
    private void decoration(ArrayList<AttedanceItem> arrayList) {

        for (int i = 0; i < arrayList.size(); i++) {
            String startdate = arrayList.get(i).getAttendanceDate();

            Date date = null;
            try {
                date = sdf.parse(startdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // CalendarDay is built from the parsed Date, so its day matches the day-of-month in
            // the string.
            CalendarDay calendarDay1 = new CalendarDay(date);

            Log.w("DataChange", "decoration: date - "+date+"******"+calendarDay1 );

            if (arrayList.get(i).getStatus().equalsIgnoreCase("Present")) {
                ArrayList<CalendarDay> arrayList_present = new ArrayList<>();
                arrayList_present.add(calendarDay1);
                cv.addDecorator(new PresentDecorator(arrayList_present));
            } else if (arrayList.get(i).getStatus().equalsIgnoreCase("Absent")) {
                ArrayList<CalendarDay> arrayList_absent = new ArrayList<>();
                arrayList_absent.add(calendarDay1);
                cv.addDecorator(new AbsentDecorator(arrayList_absent));
            } else if (arrayList.get(i).getStatus().equalsIgnoreCase("Late")) {
                ArrayList<CalendarDay> arrayList_leave = new ArrayList<>();
                arrayList_leave.add(calendarDay1);
                cv.addDecorator(new LeaveDecorator(arrayList_leave));
            } else if (arrayList.get(i).getStatus().equalsIgnoreCase("Holiday")) {
                ArrayList<CalendarDay> arrayList_holiday = new ArrayList<>();
                arrayList_holiday.add(calendarDay1);
                cv.addDecorator(new HolidayDecorator(arrayList_holiday));
            }
        }
    }

    /**
     * Fetches the whole attendance list, stores it in Attendance and tallies the device's current
     * month for the selected subject plus all holidays. Reads spnSubject's selection, so it must
     * run after setUpSpinnerSpnTo has set the adapter.
     */
    public void setview() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed first so it closes even if parsing below throws.
                progressDialog.dismiss();
                Log.d(TAG, response.toString());
                try {
                    // Replaces the stored list; later spinner and month changes re-tally from this
                    // list without another request.
                    Attendance=parser.getAttendance(response);

                    CalendarDay calendarDay =new CalendarDay();
                    if (Attendance != null) {
                        for(int i=0;i<Attendance.size();i++) {
                            String startdate = Attendance.get(i).getAttendanceDate();

                            // Month and year test here is against the device's current month, the
                            // one the calendar opens on, for the selected subject and holidays.
                            Calendar c = Calendar.getInstance();
                             Date date = null;

                            try {
                                 SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                 date = sdf.parse(startdate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            SimpleDateFormat mont_date = new SimpleDateFormat("MM");
                            String month_name = mont_date.format(date);
                            SimpleDateFormat year_date = new SimpleDateFormat("yyyy");
                            String year = year_date.format(date);

                                // A record counts when it falls in the current month and year and
                                // is either a holiday of any subject or belongs to the subject
                                // selected in the spinner.
                                if (Integer.parseInt(month_name) == (c.get(Calendar.MONTH)+1) && Integer.parseInt(year) == (c.get(Calendar.YEAR))
                                        && (Attendance.get(i).getStatus().equalsIgnoreCase("holiday") || Attendance.get(i).getsubject_id() == Integer.parseInt(users[spnSubject.getSelectedItemPosition()].getId()))) {
                                    String status = Attendance.get(i).getStatus().toLowerCase();
                                    switch (status) {
                                        case "present":
                                            present++;
                                            pre.setText(": " + present);
                                            break;

                                        case "absent":
                                            absent++;
                                            abc.setText(": " + absent);
                                            break;


                                        case "late":
                                            leave++;
                                            leav.setText(": " + leave);
                                            break;


                                        case "holiday":
                                            holiday++;
                                            holi.setText(": " + holiday);
                                            break;


                                    }
                                }

                        }

                        // Final write shows 0 for any status that had no records this month.
                        pre.setText(": " + present);
                        leav.setText(": " + leave);
                        holi.setText(": " + holiday);
                        Log.d("Holiday","="+holiday);
                        abc.setText(": " + absent);

                    }





                    // Sets Sunday as the first day of the week, fixes the range the calendar can
                    // be paged to and keeps month mode; the edits take effect on commit().
                    cv.state().edit()
                            .setFirstDayOfWeek(Calendar.SUNDAY)
                            .setMinimumDate(CalendarDay.from(2010, 4, 3))
                            .setMaximumDate(CalendarDay.from(2050, 5, 12))
                            .setCalendarDisplayMode(CalendarMode.MONTHS)
                            .commit();

                    Log.d("ss","aa");

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }){
            // Volley sends these pairs as the form body of the POST; the first entry names the
            // server action.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String,String>();
                params.put("smgt-json-api","view-student-subjectwise-attandance");
                params.put("access_token",sessionManager.getAccessToken());
                // The user id comes from the session's stored user details under the key "ID".
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));

                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, so the callbacks may touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Casts the host once so later lifecycle steps can reach HomeActivity's members; any other
     * host makes the attach fail with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof HomeActivity)) {
            throw new ClassCastException();
        }
        aContext = (HomeActivity) activity;
    }
    /**
     * Setting the adapter lets the spinner select its first item, which fires onItemSelected and
     * the first tally.
     */
    private void setUpSpinnerSpnTo()
    {
        adapter=new UsersSpinnerAdapter(getActivity(),R.layout.spinner_item,users);
        spnSubject.setAdapter(adapter);
    }
    /**
     * Loads the student's subjects, turns each into a User holding the subject id as a string and
     * the subject name, then fills the spinner and starts the attendance request.
     */
    private void setSpinnerSubject() {
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    Log.w("Status", status);
                    // Only a status string equal to "1" is treated as success; any other value
                    // shows a toast and leaves users and the spinner empty.
                    if (status.equals("1")) {

                        Subject data = parser.getSubj(response);
                        int k=data.getResource().size();
                        // Sized to the returned subject count, so spinner position i maps to
                        // subject i in the response order.
                        users = new User[k];

                        for (int i = 0; i < k; i++) {
                            users[i] = new User();
                            users[i].setId(String.valueOf(data.getResource().get(i).getId()));
                            users[i].setName(data.getResource().get(i).getSubjectName());

                        }


                        // The spinner must be filled before setview, because setview reads the
                        // selected position from it.
                        setUpSpinnerSpnTo();
                        setview();

                    } else {
                        Toasty.info(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String,String>();
                params.put("smgt-json-api","subject-listing");
                params.put("access_token",sessionManager.getAccessToken());
                params.put("current_user",new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // StaticData supplies the first-attempt timeout in milliseconds.
        int socketTimeout = StaticData.API_RESPONSE_TIMEOUT; //20 seconds
        // Allows one retry; with a backoff multiplier of 1 the retry's timeout is twice the first
        // one.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Puts a radius-5 dot in the present colour under each day in its set; decoration builds one
     * such decorator per present record.
     */
    public class PresentDecorator implements DayViewDecorator {

        private HashSet<CalendarDay> dates;

        public PresentDecorator(ArrayList<CalendarDay> arrayList_present) {

            // Copying into a HashSet gives constant-time lookups in shouldDecorate, which
            // CalendarDay equality makes match by year, month and day.
            this.dates = new HashSet<>(arrayList_present);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {

            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorPresent)));
        }
    }

    /**
     * Same as PresentDecorator but uses the absent colour.
     */
    public class AbsentDecorator implements DayViewDecorator {

        private HashSet<CalendarDay> dates;

        public AbsentDecorator(ArrayList<CalendarDay> arrayList_absent) {

            this.dates = new HashSet<>(arrayList_absent);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {

            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorAbsent)));
        }
    }

    /**
     * Dot in the leave colour, used for records whose status is "late".
     */
    public class LeaveDecorator implements DayViewDecorator {

        private HashSet<CalendarDay> dates;

        public LeaveDecorator(ArrayList<CalendarDay> arrayList_leave) {

            this.dates = new HashSet<>(arrayList_leave);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorLeave)));
        }
    }

    /**
     * Dot in the holiday colour, used for holiday records of any subject.
     */
    public class HolidayDecorator implements DayViewDecorator {

        private HashSet<CalendarDay> dates;

        public HolidayDecorator(ArrayList<CalendarDay> arrayList_holiday) {

            this.dates = new HashSet<>(arrayList_holiday);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {

            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorHoliday)));
        }
    }

    /**
     * Colours the day number of every Sunday in the absent colour, whatever the attendance data
     * says.
     */
    public class DayDecorator implements DayViewDecorator {

        /**
         * One Calendar is reused for every day check to avoid a new object per cell.
         */
        private final Calendar calendar = Calendar.getInstance();

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Copies the day's year, month and day into the shared Calendar so DAY_OF_WEEK can be
            // read from it.
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            return weekDay == Calendar.SUNDAY;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(getResources().getColor(R.color.ColorAbsent)));
        }
    }

    /**
     * Highlights one day, today by default, with a filled circle background and white text.
     */
    public class CurrentDateDecorator implements DayViewDecorator {

        private CalendarDay date;

        public CurrentDateDecorator() {
            // Today is fixed when the decorator is built, so a screen left open past midnight
            // keeps the old day until the next spinner selection adds a new decorator.
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches by CalendarDay equality, so only that year, month and day is drawn.
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_circle));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }


        /**
         * Replaces the highlighted day; the calendar only shows the change once it redraws its
         * decorators.
         */
        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }
}
