/*
 * Shows a user's school notices on a month calendar and in lists, loaded with one Volley POST
 * request. onAttach keeps the host HomeActivity, onCreateView inflates the layout, sets the host's
 * toolbar buttons and calls setView. setView's response handler parses the notices into the shared
 * notice list, fills both list views, registers the calendar listeners and marks each notice's
 * days on the main calendar. Tapping a day calls showDetail, which reads the same notice list and
 * the server-supplied date_formate to find the notices covering that day and show them in a popup.
 * The calendar listeners exist only once a response has parsed, because they are registered inside
 * the response handler.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.renrelin.Adapter.NoticeList_Adapter;
import com.renrelin.Adapter.NoticeList_Adapter1;
import com.renrelin.Adapter.holiday_notice_adapter;
import com.renrelin.Bean.NoticeBoard;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.Decorator;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.ListViewSize;
import com.renrelin.Util.StaticData;
import com.renrelin.Util.mDateFormate;

import de.hdodenhof.circleimageview.CircleImageView;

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

import org.json.JSONObject;

public class Fragment_NoticeBoard extends Fragment {

    private String TAG = "Fragment_NoticeBoard";
    private SwipeRefreshLayout refreshLayout;
    private ListView notice_list,notice_list1;
    View view;
    private SessionManager sessionManager;
    private JsonParser parser;
    private HomeActivity aContext;
    /**
     * Replaced as a whole by the parsed response in onResponse; the month listeners, the
     * decorating loop and showDetail all read this field, so they see the latest list.
     */
    private ArrayList<NoticeBoard> notice = new ArrayList<NoticeBoard>();
    CircleImageView imageView;
    /**
     * Starts as the CalendarDay made in onCreateView and is passed to the first adapters; the
     * decorating loop then overwrites it with each notice's start day, so afterwards it holds the
     * last parsed start.
     */
    private CalendarDay dat;
    private Animation animation;
    private LinearLayout linear,linear1;
    private MaterialCalendarView calendarView, cv;
    TextView tv_error,tvnorecord;
    private ProgressDialog progressDialog;
    NoticeList_Adapter adapter;
    int pos = 0;
    ImageView arrow_right, arrow_left;
    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date date;
    Date date1;
    List<Date> dates;
    /**
     * Default pattern, replaced by the "date_formate" value of each response and then used to
     * convert every notice's start and end date before parsing.
     */
    public static String date_formate = "dd-MM-yyyy";
    private ArrayList<CalendarDay> arry;
    int[] androidColors;
    /**
     * Static, so it is shared by every instance; onCreateView gives it a new empty list each time
     * a view is built.
     */
    static List<String> dateStringList;
    private String sun = "Sunday";
    FrameLayout fm_main;
    holiday_notice_adapter holiday_notice_adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notice_listview, container,false);
        refreshLayout = view.findViewById(R.id.swipe_rec);
        sessionManager = new SessionManager(getContext());
        refreshLayout.setColorSchemeColors(Color.RED,Color.GREEN,Color.BLUE,Color.MAGENTA);

        dat = new CalendarDay();
        notice_list = (ListView) view.findViewById(R.id.notice_list);
        notice_list1 = (ListView) view.findViewById(R.id.notice_list1);
        linear = (LinearLayout) view.findViewById(R.id.noticeLinear);
        linear1 = (LinearLayout) view.findViewById(R.id.noticeLinear1);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        // aContext is already set here because onAttach runs before onCreateView; the same holds
        // for every aContext use below.
        animation = AnimationUtils.loadAnimation(aContext,R.anim.translate);

        cv = (MaterialCalendarView) view.findViewById(R.id.material_calender);
        fm_main = (FrameLayout)view.findViewById(R.id.fm_main);
        tvnorecord = (TextView)view.findViewById(R.id.tvnorecord);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.material_calender1);

        // Today's day gets a filled circle and Sundays a colored label on the main calendar,
        // before any notice decorators are added.
        cv.addDecorator(new CurrentDayDecorator());
        cv.addDecorator(new DayDecorator());


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();

        // The host's toolbar is shared by its fragments, so this screen sets each button it needs
        // shown or hidden.
        aContext.btnPdf1.setVisibility(View.GONE);

        aContext.btnPdf.setVisibility(View.GONE);

        aContext.frame_notification.setVisibility(View.VISIBLE);

        aContext.btn_image.setVisibility(View.GONE);

        parser = new JsonParser(aContext);
        aContext.btnBack.setVisibility(View.VISIBLE);
        aContext.btngride.setVisibility(View.VISIBLE);
        dateStringList = new ArrayList<String>();



        // The grid button hides the main calendar and swaps itself for the list button; the
        // no-records text appears when the first list has no rows at that moment.
        aContext.btngride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aContext.btngride.setVisibility(View.GONE);
                aContext.btnlist.setVisibility(View.VISIBLE);
                cv.setVisibility(View.GONE);
                if (notice_list.getCount() > 0) {
                    tvnorecord.setVisibility(View.GONE);
                } else {
                    tvnorecord.setText(getString(R.string.no_records));
                    tvnorecord.setVisibility(View.VISIBLE);
                }
            }
        });

        // The list button brings back the main calendar with the first list and its container, and
        // hides the second list and the no-records text.
        aContext.btnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aContext.btnlist.setVisibility(View.GONE);
                aContext.btngride.setVisibility(View.VISIBLE);
                cv.setVisibility(View.VISIBLE);
                notice_list1.setVisibility(View.GONE);
                notice_list.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
                tvnorecord.setVisibility(View.GONE);
            }
        });

        // Runs before setView attaches any adapter to notice_list, so the count here reflects only
        // what the list holds at view creation.
        if(notice_list.getCount()<=0){
            aContext.noticeLiner.setVisibility(View.GONE);
        }else {
            aContext.noticeLiner.setVisibility(View.VISIBLE);
        }


        calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_holiday_right));
        calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_holiday_left));

        cv.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_right));
        cv.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_left));

        // A swipe stops the spinner and hands a fresh instance of this fragment to the host's
        // setFragment, so the whole screen, request included, is built again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                aContext.setFragment(new Fragment_NoticeBoard());
            }
        });

        setView();

        return view;
    }

    /**
     * Builds one Date per day from fromDate up to but not including toDate, stepping by one
     * calendar day; from 05-03 to 07-03 it gives 05-03 and 06-03, and equal dates give an empty
     * list.
     */
    public static List<Date> dateInterval(Date fromDate, Date toDate) {
        List<Date> dates = new ArrayList<Date>();
        for (Date val : dates) {
            String s = String.valueOf(val);
            dateStringList.add(s);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);

        while (calendar.getTime().before(toDate)) {
            Date result = calendar.getTime();
            dates.add(result);
            calendar.add(Calendar.DATE, 1);
        }

        return dates;
    }

    /**
     * Sends the notice-list request; everything that depends on the notices is set up in the
     * response listener, which Volley calls back later.
     */
    public void setView() {

        tv_error.setVisibility(View.GONE);

        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://school-api.example/",

                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        Log.d(TAG, s.toString());
                        try{
                            JSONObject obj = new JSONObject(s.trim());
                            // getString throws if the field is missing, which skips all list and
                            // calendar setup and lands in the catch below.
                            date_formate = obj.getString("date_formate");
                            notice = parser.getNotice(s);

                            // Both lists start with adapters built from the same notices and the
                            // dat value made in onCreateView; the adapter field ends up holding
                            // the second one.
                            adapter = new NoticeList_Adapter(aContext, notice, dat);

                            notice_list.setAdapter(adapter);
                            ListViewSize.getListViewSize(notice_list);

                            LayoutAnimationController controller = new LayoutAnimationController(animation);

                            notice_list.setLayoutAnimation(controller);

                            adapter = new NoticeList_Adapter(aContext, notice, dat);
                            notice_list1.setAdapter(adapter);
                            ListViewSize.getListViewSize(notice_list1);

                            // Moving the second calendar to another month rebuilds the second list
                            // with NoticeList_Adapter1 for the month now shown.
                            calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
                                @Override
                                public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                                    notice_list1.setAdapter(new NoticeList_Adapter1(aContext, notice, date));
                                    ListViewSize.getListViewSize(notice_list1);
                                }
                            });
                            // Moving the main calendar rebuilds the first list for the new month
                            // and shows the error text when that month yields no rows.
                            cv.setOnMonthChangedListener(new OnMonthChangedListener() {
                                @Override
                                public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                                    adapter = new NoticeList_Adapter(aContext, notice, date);
                                    notice_list.setAdapter(adapter);
                                    ListViewSize.getListViewSize(notice_list);

                                    if(notice_list.getCount()>0){
                                        tv_error.setVisibility(View.GONE);
                                    }else{
                                        tv_error.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                            // The tapped day is read back from the calendar's selection rather
                            // than from the date argument.
                            cv.setOnDateChangedListener(new OnDateSelectedListener() {
                                @Override
                                public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                                    showDetail(cv.getSelectedDate().getDate());
                                }
                            });

                            // Mark each notice on the calendar: one-day notices get a dot,
                            // longer ones a highlighted range with marked start and end days
                            for(int i=0;i<notice.size();i++){
                                mDateFormate mDate = new mDateFormate();

                                String fDate = mDate.mFormateConvert(notice.get(i).getStartDate(), date_formate);
                                String sDate = mDate.mFormateConvert(notice.get(i).getEndDate(), date_formate);
                                // The formatter reads the converted text as day-month-year, so a
                                // notice is marked only when mFormateConvert gives text in that
                                // shape.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                                // A notice whose dates do not parse is not marked
                                try {
                                    date = formatter.parse(fDate);
                                    date1 = formatter.parse(sDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.d(TAG,e.getMessage());
                                    continue;
                                }
                                // A notice's start and end days become CalendarDay values for the
                                // decorators; both parsed dates fall at midnight, so equal dates
                                // mean the same day.
                                dat = new CalendarDay(date);
                                CalendarDay dat1 = new CalendarDay(date1);

                                androidColors = aContext.getResources().getIntArray(R.array.androidcolors);

                                // Each notice takes the color at its own index, starting over past
                                // the last entry of the color array.
                                int color = androidColors[i % androidColors.length];


                                // A one-day notice gets a single dot decorator, its list holding
                                // that day twice.
                                if(dat.getDate().equals(dat1.getDate())) {

                                    ArrayList<CalendarDay> calendars = new ArrayList<>();
                                    calendars.add(dat);
                                    calendars.add(dat1);

                                    cv.addDecorator(new Decorator.DotSpanDecorator(color,calendars));

                                }else{

                                    // A notice over several days is drawn as a range covering
                                    // every day from start to end inclusive, for example 05-03 to
                                    // 07-03 gives three days, plus separate start and end markers
                                    // in the same color.
                                    ArrayList<CalendarDay> calendars = getDaysBetweenDates(dat.getDate(),dat1.getDate());
                                    dateInterval(dat.getDate(),dat1.getDate());

                                    ArrayList<CalendarDay> c = new ArrayList<>();
                                    c.add(dat);
                                    c.add(dat1);

                                    cv.addDecorator(new Decorator.PresentDecorator(color, calendars));

                                    ArrayList<CalendarDay> calendars1 = new ArrayList<>();
                                    calendars1.add(dat);
                                    cv.addDecorator(new Decorator.DotDecorator(color,calendars1));

                                    ArrayList<CalendarDay> calendars2 = new ArrayList<>();
                                    calendars2.add(dat1);
                                    cv.addDecorator(new Decorator.DotDecorator1(color,calendars2));

                                }

                            }

                            // The error text appears only when the first list ended up with no
                            // rows.
                            if(notice_list.getCount()>0){
                                tv_error.setVisibility(View.GONE);
                            }else{
                                tv_error.setVisibility(View.VISIBLE);
                            }

                        }catch (Exception e){
                            e.printStackTrace();

                            if(notice_list.getCount()>0){
                                tv_error.setVisibility(View.GONE);
                            }else{
                                tv_error.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the spinner and dialog are cleared and the
                        // error text is shown if the first list has no rows.
                        Log.d(TAG, "Error: " + error.getMessage());

                        refreshLayout.setRefreshing(false);

                        if(notice_list.getCount()>0){
                            tv_error.setVisibility(View.GONE);
                        }else{
                            tv_error.setVisibility(View.VISIBLE);
                        }

                        progressDialog.dismiss();
                    }
                }) {

            // Volley sends these as form fields of the POST body: the action name, the session's
            // access token and the user ID from the stored user details.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                params.put("smgt-json-api", "notice-list");
                params.put("access_token", sessionManager.getAccessToken());
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));


                return params;
            }

        };

        // Uses the app-wide timeout with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest,aContext);
    }

    /**
     * Collects every notice whose inclusive date range contains the given day, converting and
     * parsing each notice's dates the same way as the decorating loop; a notice from 05-03 to
     * 07-03 matches a tap on 06-03. Matches are copied into new NoticeBoard objects holding only
     * the start date, title, content and end date. A popup opens only when at least one notice
     * matches.
     */
    private void showDetail(Date date) {

        List<NoticeBoard> data = new ArrayList<>();

        for(int i=0;i<notice.size();i++){

            mDateFormate mDate = new mDateFormate();

            String fDate = mDate.mFormateConvert(notice.get(i).getStartDate(), date_formate);
            String sDate = mDate.mFormateConvert(notice.get(i).getEndDate(), date_formate);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            // A notice whose dates do not parse has no days to match
            Date date1 = null, date2 = null;

            try {
                date1 = formatter.parse(fDate);
                date2 = formatter.parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }

            ArrayList<CalendarDay>dates = getDaysBetweenDates(date1,date2);

            for(CalendarDay date_ : dates){

                Log.w(TAG,"showDetail: "+CalendarDay.from(date)+"=="+date_);

                // CalendarDay equality compares year, month and day, so the time of day in the
                // tapped date does not matter.
                if(CalendarDay.from(date).equals(date_)){

                    NoticeBoard noticeBoard = new NoticeBoard();
                    noticeBoard.setStartDate(notice.get(i).getStartDate());
                    noticeBoard.setNoticeTitle(notice.get(i).getNoticeTitle());
                    noticeBoard.setNoticeContent(notice.get(i).getNoticeContent());
                    noticeBoard.setEndDate(notice.get(i).getEndDate());
                    data.add(noticeBoard);
                }

            }
        }

        if (data.size() > 0) {
            try {
                View popupView = LayoutInflater.from(aContext).inflate(R.layout.notice_holiday, null);

                popupView.setAnimation(AnimationUtils.loadAnimation(aContext, R.anim.animation));

                // A full-screen, focusable popup centered over this fragment's view, listing the
                // matches with holiday_notice_adapter.
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                final ListView notice_holiday_list = (ListView) popupView.findViewById(R.id.notice_holiday_list);
                final RelativeLayout closw = (RelativeLayout) popupView.findViewById(R.id.popup_close) ;

                holiday_notice_adapter = new holiday_notice_adapter(data, aContext);
                notice_holiday_list.setAdapter(holiday_notice_adapter);

                // The listener on fm_main is replaced on each popup, so a click there dismisses
                // the most recent one; the close button dismisses its own popup.
                fm_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                closw.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the host's action bar title once the view exists.
        aContext.setActionBarTitle(getResources().getString(R.string.NoticeList));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a HomeActivity
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Returns one CalendarDay per day from startDate through endDate inclusive, comparing
     * millisecond values; from 05-03 to 07-03 it gives 05-03, 06-03 and 07-03, equal dates give
     * one day, and an end before the start gives an empty list.
     */
    public static ArrayList<CalendarDay> getDaysBetweenDates(Date startDate, Date endDate) {
        ArrayList<CalendarDay> dates = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startDate);

        while (calendar.getTime().getTime() <= endDate.getTime()) {
            Date result = calendar.getTime();
            dates.add(new CalendarDay(result));
            calendar.add(Calendar.DATE, 1);
        }

        return dates;
    }

    /**
     * Matches one day, today when constructed, and draws it with a circle background and white
     * text; setDate moves the mark to another day.
     */
    public class CurrentDayDecorator implements DayViewDecorator{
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

    /**
     * Marks every Sunday with a colored label. One Calendar is reused: copyTo overwrites it with
     * each day before the weekday is read, so calls must not overlap.
     */
    public class DayDecorator implements DayViewDecorator {

        private final Calendar calendar = Calendar.getInstance();

        public DayDecorator() { }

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

}
