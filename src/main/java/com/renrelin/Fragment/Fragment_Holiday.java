/*
 * Shows the logged-in user's holidays in two ways: as a ListView and as coloured marks on a
 * MaterialCalendarView. onCreateView wires the views and the host activity's toolbar buttons, then
 * calls setView, which posts a Volley request. On success the response replaces the holiday list,
 * rebuilds the adapter and calls filterCalenderbyMonth to decorate holidays that start in the
 * shown month. Changing the month rebuilds the adapter and decorates again, and selecting a day
 * runs showDetail, which pops up the holidays covering that day. Both date paths convert dates
 * through the static date_formate that the server sends, and aContext must already be set by
 * onAttach.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.HolidayList_Adapter;
import com.renrelin.Adapter.holiday_total_count_notification;
import com.renrelin.Bean.Holiday;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.Decorator;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.ListViewSize;
import com.renrelin.Util.StaticData;
import com.renrelin.Util.mDateFormate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Fragment_Holiday extends Fragment {

    private String TAG = Fragment_Holiday.class.getSimpleName();    //LOG ID
    private ListView lv;                                            //define LV id
    private SwipeRefreshLayout refreshLayout;                       //define swipe refresh layout id
    private Animation animation;                                    //define animataion
    /**
     * Replaced wholesale by each successful response, then read by the adapters, showDetail and
     * filterCalenderbyMonth.
     */
    private ArrayList<Holiday> holiday;                             //Holiday obj
    private ProgressDialog progressDialog;                          //pd
    private JsonParser parser;                                      //define json parser class
    private HomeActivity aContext;
    private int i = 0;
    /**
     * Set once in onCreateView and used for the first adapter and the first decoration pass; the
     * month listener works from its own parameter and leaves this field as it is.
     */
    private CalendarDay date;                                       //define cal date
    MaterialCalendarView cv;                                        //define cal view id
    /**
     * Holds only the holidays that start in the month last passed to filterCalenderbyMonth; it is
     * cleared at the start of every call.
     */
    ArrayList<Holiday> filterCalender;                              //Filter holiday array
    private LinearLayout linear;                                    //define Linear layout id
    private int index = 0;
    holiday_total_count_notification holiday_total_count_notification;//adapter
    TextView tv_error, tvnorecord;                                  //define textview id
    View view;                                                  //define view
    private SessionManager sessionManager;                          //shared pref
    /**
     * Static, so every instance shares it; each parsed response overwrites it with its
     * "date_formate" field before any date is converted.
     */
    public static String date_formate = "dd-MM-yyyy";               //define current date formate
    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");            //define current date & time formate
    /**
     * Reloaded from the colour resource array on every use, in filterCalenderbyMonth and in
     * getcolor.
     */
    int[] androidColors;
    int randomAndroidColor;
    private LinearLayout holidayLayout1;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_holiday_listview, container, false);
        view = rootView;
        sessionManager = new SessionManager(getContext());
        cv = rootView.findViewById(R.id.material_calender);
        linear = rootView.findViewById(R.id.holiday_linear);
        holidayLayout1 = rootView.findViewById(R.id.holidayLayout1);

        tv_error = (TextView) rootView.findViewById(R.id.tv_error);
        lv = (ListView) rootView.findViewById(R.id.holiday_list);
        tvnorecord = (TextView) rootView.findViewById(R.id.tvnorecord);
        // aContext was set in onAttach, so these host-activity controls can be switched before the
        // view is returned.
        aContext.btngride.setVisibility(View.VISIBLE);
        aContext.btnPdf1.setVisibility(View.GONE);
        date = new CalendarDay();

        aContext.btnPdf.setVisibility(View.GONE);

        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        holiday = new ArrayList<Holiday>();
        // Reused as the list's layout animation after each successful load.
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_rec);
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
        // Pulling to refresh sends the same request again; both response listeners stop the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setView();
            }
        });
        filterCalender = new ArrayList<Holiday>();
        cv.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_right));
        cv.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_left));
        // These two decorators are added once per view; holiday decorators are added later by
        // filterCalenderbyMonth on top of them.
        cv.addDecorator(new CurrentDayDecorator());
        cv.addDecorator(new DayDecorator());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        // The dialog is shown here and again inside setView, and each of the two callbacks
        // dismisses it.
        progressDialog.show();
        parser = new JsonParser(aContext);
        setView();

        // The grid button hides the calendar and leaves the list showing; the no-record text
        // appears only when the list has no rows.
        aContext.btngride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aContext.btngride.setVisibility(View.GONE);
                aContext.btnlist.setVisibility(View.VISIBLE);
                cv.setVisibility(View.GONE);
                if (lv.getCount()>0){
                    tvnorecord.setVisibility(View.GONE);
                }else {
                    tvnorecord.setVisibility(View.VISIBLE);
                }
            }
        });

        // The list button brings back the calendar, the list and its container and hides the
        // no-record text.
        aContext.btnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aContext.btnlist.setVisibility(View.GONE);
                aContext.btngride.setVisibility(View.VISIBLE);
                cv.setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                tvnorecord.setVisibility(View.GONE);
            }
        });

        // This runs right after setView queues the request, so it sees the list as it is before
        // the asynchronous response arrives.
        if (lv.getCount()<=0){
            aContext.holidayLiner.setVisibility(View.GONE);
        }else {
            aContext.holidayLiner.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Posts the holiday-listing form and, on success, refreshes the list, the calendar marks and
     * both calendar listeners. On failure it leaves the current list in place.
     */
    public void setView() {
        tv_error.setVisibility(View.GONE);
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://school.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // Both outcomes end the dialog and the refresh spinner first, so neither is left
                // running if parsing throws.
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                Log.d(TAG, result.toString());
                try {
                    String values = result.trim();
                    // The body is parsed twice. A missing "date_formate" key throws here before
                    // holiday is replaced, so the catch below keeps the old adapter.
                    JSONObject jsonObjectDateFormate = new JSONObject(values);
                    date_formate = jsonObjectDateFormate.getString("date_formate");
                    holiday = parser.getHoliday(result);
                    // The adapter receives this fragment and the current month value along with
                    // the full list.
                    lv.setAdapter(new HolidayList_Adapter(aContext, holiday, Fragment_Holiday.this, date));
                    Log.d(TAG, "Dateeeeeeeeee: " + date);
                    ListViewSize.getListViewSize(lv);
                    LayoutAnimationController lac = new LayoutAnimationController(animation);
                    lv.setLayoutAnimation(lac);
                    // Decorates the calendar for the month held in the date field.
                    filterCalenderbyMonth(date);
                    // Both listeners are set inside the success path, so each refresh installs
                    // fresh ones that capture the newly loaded list.
                    cv.setOnMonthChangedListener(new OnMonthChangedListener() {
                        @Override
                        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                            Log.d(TAG, "Dateeeeeeeeee2: " + date);
                            lv.setAdapter(new HolidayList_Adapter(aContext, holiday, Fragment_Holiday.this, date));
                            ListViewSize.getListViewSize(lv);
                            if (lv.getCount() > 0) {
                                tv_error.setVisibility(View.GONE);
                            } else {
                                tv_error.setVisibility(View.VISIBLE);
                            }

                            filterCalenderbyMonth(date);
                        }
                    });

                    cv.setOnDateChangedListener(new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                            // The selected date is read back from the calendar rather than taken
                            // from the callback's parameter.
                            showDetail(cv.getSelectedDate().getDate());
                        }
                    });
                    if (lv.getCount() > 0) {
                        tv_error.setVisibility(View.GONE);
                    } else {
                        tv_error.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (lv.getCount() > 0) {
                        tv_error.setVisibility(View.GONE);
                    } else {
                        tv_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                refreshLayout.setRefreshing(false);
                if (lv.getCount() > 0) {
                    tv_error.setVisibility(View.GONE);
                } else {
                    tv_error.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "holiday-listing");
                HashMap<String, String> user = new SessionManager(getActivity()).getUserDetails();
                params.put("user_id", user.get("ID"));
                params.put("access_token", sessionManager.getAccessToken());
                return params;
            }

        };

        // The timeout comes from StaticData, while the retry count and backoff keep Volley's
        // defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued with the activity passed along with it.
        AppController.getInstance().addToRequestQueue(strReq, aContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.HolidayList));

    }

    @Override
    public void onAttach(Activity ac) {
        super.onAttach(ac);
        if (ac instanceof HomeActivity) {
            aContext = (HomeActivity) ac;
        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Finds every holiday whose range covers the selected day. Each stored date is converted with
     * date_formate into dd-MM-yyyy, parsed, and expanded day by day. For example, with a holiday
     * from 10 to 12 March and 11 March selected, the days 10, 11 and 12 are built, one matches,
     * and one copy is added. A range holds each day once, so a holiday is added at most once per
     * selection.
     */
    private void showDetail(Date date) {
        List<Holiday> dateHolidays = new ArrayList<Holiday>();
        // This loop variable shadows the field named i.
        for (int i = 0; i < holiday.size(); i++) {
            String start_date = new mDateFormate().mFormateConvert(holiday.get(i).getStartDate(), date_formate);
            String end_date = new mDateFormate().mFormateConvert(holiday.get(i).getEndDate(), date_formate);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = dateFormat.parse(start_date);
                d2 = dateFormat.parse(end_date);
            } catch (ParseException e) {
                // A holiday whose dates do not parse has no days to match
                e.printStackTrace();
                continue;
            }
            // If the end date is before the start date, no days are produced, so that holiday
            // never matches.
            List<CalendarDay> date_array = getDaysBetweenDates(d1, d2);
            for (CalendarDay cal : date_array) {
                Log.w(TAG, "showDetail: " + CalendarDay.from(date) + "==" + cal);
                if (CalendarDay.from(date).equals(cal)) {
                    Holiday holiday1 = new Holiday();
                    holiday1.setStartDate(holiday.get(i).getStartDate());
                    holiday1.setHolidayTitle(holiday.get(i).getHolidayTitle());
                    holiday1.setDescription(holiday.get(i).getDescription());
                    holiday1.setEndDate(holiday.get(i).getEndDate());
                    dateHolidays.add(holiday1);
                }
            }
        }

        // The popup opens only when at least one holiday matched; otherwise selecting a day has no
        // visible effect.
        if (dateHolidays.size() > 0) {
            try {
                LayoutInflater inflater = LayoutInflater.from(aContext);
                View view1 = inflater.inflate(R.layout.notice_holiday, null);
                Animation animation = AnimationUtils.loadAnimation(aContext, R.anim.animation);
                view1.setAnimation(animation);
                // display the popup
                final PopupWindow popupWindow = new PopupWindow(
                        view1,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                ListView lv = (ListView) view1.findViewById(R.id.notice_holiday_list);
                RelativeLayout popup_close = (RelativeLayout) view1.findViewById(R.id.popup_close);
                // The adapter is also kept in the field of the same name.
                lv.setAdapter(holiday_total_count_notification = new holiday_total_count_notification(dateHolidays, aContext));
                popup_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks on the calendar the holidays whose start month and year equal the given month.
     * CalendarDay months are zero-based, hence the +1; for example, March has getMonth() 2 and
     * matches a start month of "3". Holidays that begin in an earlier month are not picked up here
     * even if they run into this one. Decorators are only ever added, so marks from earlier calls
     * stay on the calendar.
     */
    public void filterCalenderbyMonth(CalendarDay date) {
        try {
            filterCalender.clear();
            for (int i = 0; i < holiday.size(); i++) {
                // A start month or year that is not numeric throws NumberFormatException, which
                // ends the whole pass at the catch below.
                if (Integer.valueOf(holiday.get(i).getStartMonth()).equals(date.getMonth() + 1) &&
                        Integer.valueOf(holiday.get(i).getStartYear()).equals(date.getYear())) {
                    filterCalender.add(holiday.get(i));
                }
            }

            for (int i = 0; i < filterCalender.size(); i++) {

                String start_date = new mDateFormate().mFormateConvert(filterCalender.get(i).getStartDate(), date_formate);
                String end_date = new mDateFormate().mFormateConvert(filterCalender.get(i).getEndDate(), date_formate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date d1 = null;
                Date d2 = null;
                try {
                    d1 = dateFormat.parse(start_date);
                    d2 = dateFormat.parse(end_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                CalendarDay date1 = new CalendarDay(d1);
                CalendarDay date2 = new CalendarDay(d2);

                // The modulo wraps the colour index; for example, with five colours the seventh
                // holiday, i = 6, gets colour index 1.
                androidColors = aContext.getResources().getIntArray(R.array.androidcolors);
                // Colours go by position in the month's list, starting over past the last entry
                int color = androidColors[i % androidColors.length];
                // A one-day holiday gets a single dot decorator, with its day listed twice. A
                // multi-day holiday gets a range highlight plus separate start-day and end-day
                // markers.
                if (date1.getDate().equals(date2.getDate())) {
                    ArrayList<CalendarDay> Multiple_event_dates = new ArrayList<>();
                    Multiple_event_dates.add(CalendarDay.from(date1.getDate()));
                    Multiple_event_dates.add(CalendarDay.from(date2.getDate()));
                    cv.addDecorator(new Decorator.DotSpanDecorator(color, Multiple_event_dates));
                } else {
                    // getDaysBetweenDates already includes the start day, so the next line lists
                    // it a second time.
                    ArrayList<CalendarDay> date_array = getDaysBetweenDates(date1.getDate(), date2.getDate());
                    date_array.add(CalendarDay.from(date1.getDate()));
                    cv.addDecorator(new Decorator.PresentDecorator(color, date_array));
                    ArrayList<CalendarDay> calDayList2 = new ArrayList<CalendarDay>();
                    calDayList2.add(date1);
                    cv.addDecorator(new Decorator.DotDecorator(color, calDayList2));
                    ArrayList<CalendarDay> calDayList3 = new ArrayList<CalendarDay>();
                    calDayList3.add(date2);
                    cv.addDecorator(new Decorator.DotDecorator1(color, calDayList3));
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns one colour chosen at random from the same resource array used for the holiday marks.
     */
    public int getcolor(){
        androidColors = getResources().getIntArray(R.array.androidcolors);
        randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        return randomAndroidColor;
    }
    /**
     * Steps one day at a time from d1 for as long as the current time is not past d2, so both ends
     * are included when they share a time of day. For example, 10 to 12 gives 10, 11 and 12, and
     * d2 earlier than d1 gives an empty list.
     */
    public static ArrayList<CalendarDay> getDaysBetweenDates(Date d1, Date d2) {
        ArrayList<CalendarDay> dates = new ArrayList<CalendarDay>();
        Calendar cal1 = new GregorianCalendar();
        cal1.setTime(d1);
        while (cal1.getTime().getTime() <= d2.getTime()) {
            Date res = cal1.getTime();
            dates.add(new CalendarDay(res));
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * Colours the text of every Sunday. Each check copies the day into one shared Calendar instead
     * of allocating a new one.
     */
    public class DayDecorator implements DayViewDecorator {
        private final Calendar calendar = Calendar.getInstance();

        @Override
        public boolean shouldDecorate(CalendarDay day) {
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
     * Highlights today's date with a circle background and white text
     */
    public class CurrentDayDecorator implements DayViewDecorator {
        /**
         * Captured as today when the decorator is constructed; setDate can move it to another day.
         */
        private CalendarDay date;
        public CurrentDayDecorator() {
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_circle));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }

        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }

}
