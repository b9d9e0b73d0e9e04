/*
 * Shows the holidays of one calendar month, one row per Holiday, each with a colour strip, a title
 * and a date or date range. The constructor copies from save into filterCalender only the holidays
 * whose start month and year match the given CalendarDay; every count, item and row after that
 * reads filterCalender, not save. Tapping a row opens a full-screen popup with the holiday's
 * details when no selection is active and passes the holiday id to HomeActivity's notification
 * methods. While a selection exists, the tap also adds the row to the static selected list, which
 * every instance shares and which is reset whenever one is constructed.
 */
package com.renrelin.Adapter;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.Holiday;
import com.renrelin.Bean.MsgSelected;
import com.renrelin.Fragment.Fragment_Holiday;
import com.renrelin.Fragment.Fragment_NoticeBoard;
import com.renrelin.R;
import com.renrelin.Util.mDateFormate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HolidayList_Adapter extends BaseAdapter {
    /**
     * Holds the position and holiday id of each selected row; because it is static, the
     * constructor's reset also drops selections made through any earlier adapter.
     */
    public static ArrayList<MsgSelected> selected;
    HomeActivity context;
    ArrayList<Holiday> save;
    ArrayList<Holiday> filterCalender;
    LayoutInflater inflater;
    Fragment_Holiday fragment;
    int[] androidColors;
    int randomAndroidColor;
    /**
     * True while selected holds at least one entry; recomputed at the start of each getView.
     */
    private boolean selecting = false;

    public HolidayList_Adapter(HomeActivity context, ArrayList<Holiday> save, Fragment_Holiday fragment, CalendarDay date) {
        this.context = context;
        filterCalender = new ArrayList<Holiday>();
        this.save = save;
        inflater = LayoutInflater.from(context);
        // Filtering runs here once, and filterCalenderbyMonth only appends to filterCalender,
        // never clearing it.
        filterCalenderbyMonth(date);
        this.selected = new ArrayList<MsgSelected>();
        this.fragment = fragment;

    }

    /**
     * Normalises the date through mDateFormate with Fragment_NoticeBoard.date_formate, reads the
     * result as "dd-MM-yyyy" and returns only the day followed by a dash; on a parse failure it
     * logs and returns an empty string.
     */
    public String mFormat(String strCurrentDate) {
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat targetFormat = new SimpleDateFormat("dd-");
        String date = new mDateFormate().mFormateConvert(strCurrentDate,
                Fragment_NoticeBoard.date_formate);
        Date date1 = null;
        String formattedDate = "";
        try {
            date1 = originalFormat.parse(date);
            formattedDate = targetFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return formattedDate;
    }

    /**
     * Same conversion as mFormat, but returns the day, a comma and the abbreviated month name; an
     * empty string on parse failure.
     */
    public String mFormat1(String strCurrentDate) {
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat targetFormat = new SimpleDateFormat("dd, MMM");
        String date = new mDateFormate().mFormateConvert(strCurrentDate,
                Fragment_NoticeBoard.date_formate);
        Date date1 = null;
        String formattedDate = "";
        try {
            date1 = originalFormat.parse(date);
            formattedDate = targetFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return formattedDate;
    }

    @Override

    public int getCount() {
        // Counts only the filtered holidays, so holidays outside the month never reach getView.
        return filterCalender.size();
    }

    @Override
    public Object getItem(int i) {
        return filterCalender.get(i);
    }

    /**
     * Keeps a holiday when its start month equals the calendar's month plus one and its start year
     * equals the calendar's year, so a CalendarDay with month 0 matches holidays whose start month
     * is 1. Only the start is checked, so a holiday that starts in an earlier month and ends in
     * this one is left out.
     */
    public void filterCalenderbyMonth(CalendarDay date) {
        for (int i = 0; i < save.size(); i++) {
            if ((Integer.valueOf(save.get(i).getStartMonth()).equals(date.getMonth() + 1)) && (Integer.valueOf(save.get(i).getStartYear()).equals(date.getYear()))) {
                filterCalender.add(save.get(i));
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        selecting = false;
        if (selected.size() >= 1) {
            selecting = true;
        }

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_holidaylist, null);
            holder = new ViewHolder();
            holder.frame1 = (FrameLayout) view.findViewById(R.id.fram1);
            holder.frame2 = (FrameLayout) view.findViewById(R.id.fram2);
            holder.tv_date1 = (TextView) view.findViewById(R.id.holiday_startdate1);
            holder.tv_title1 = (TextView) view.findViewById(R.id.holiday_title1);
            holder.colortxt = (TextView) view.findViewById(R.id.colortxt);
            holder.holidayLayout = (LinearLayout) view.findViewById(R.id.holidayLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The colour array is read from resources on every bind.
        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // Each position indexes the colour array, starting over past its last colour.
        randomAndroidColor = androidColors[i % androidColors.length];
        // frame1 is always hidden and frame2 shown, so every row uses the second layout variant.
        holder.frame1.setVisibility(View.GONE);
        holder.frame2.setVisibility(View.VISIBLE);
        holder.colortxt.setBackgroundColor(randomAndroidColor);
        holder.tv_title1.setText(filterCalender.get(i).getHolidayTitle());
        // A one-day holiday shows its single date; otherwise start and end are joined with " - ".
        if (filterCalender.get(i).getStartDate().equals(filterCalender.get(i).getEndDate())) {
            holder.tv_date1.setText(filterCalender.get(i).getStartDate());
        } else {
            holder.tv_date1.setText(filterCalender.get(i).getStartDate() + " - " + filterCalender.get(i).getEndDate());
        }
        if (!filterCalender.get(i).getStartMonth().equals(filterCalender.get(i).getEndMonth())) {
            holder.tv_date1.setText(filterCalender.get(i).getStartDate() + " - " + filterCalender.get(i).getEndDate());

        }
        // The listener is replaced on every bind, and i and holder are captured as final, so a
        // click acts on the row as it was last bound.
        holder.holidayLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                initiatePopupWindow(view, filterCalender.get(i).getHolidayTitle(),
                        filterCalender.get(i).getDescription(),filterCalender.get(i).getStartDate(),
                        filterCalender.get(i).getEndDate());

                // The holiday id is passed as a string with the type "holiday", and HomeActivity's
                // progress dialog is dismissed straight after the two notification calls.
                context.ReadNotification(String.valueOf(filterCalender.get(i).getHolidayId()), "holiday");
                context.unReadNotification();
                context.progressDialog.dismiss();
                for (int j = 0; j < selected.size(); j++) {

                    if (save.get(j).getHolidayId().equals(selected.get(j).id)) {
                        holder.holidayLayout.setForeground(null);
                        selected.remove(j);
                        selecting = false;
                    }

                }

                // With a selection already active, a tap adds this row's position and id to
                // selected and redraws the list so that every row recomputes selecting.
                if (selecting == true) {
                    final MsgSelected actionbarItems = new MsgSelected();
                    actionbarItems.position = i;
                    actionbarItems.id = filterCalender.get(i).getHolidayId();
                    selected.add(actionbarItems);
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * Builds and shows the popup only while nothing is selected, so taps in selection mode skip
     * it; any exception raised while building it is printed and swallowed.
     */
    private void initiatePopupWindow(View v, String title, String description,String startDate, String endDate) {
        if (selected.isEmpty()) {
            try {

                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.message_popup,
                        null);
                layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));

                // Sized to fill the screen; it is created unfocusable, then made focusable and
                // outside-touchable before it is shown.
                final PopupWindow pw = new PopupWindow(layout,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

                pw.setOutsideTouchable(true);
                pw.setFocusable(true);
                pw.showAtLocation(v, Gravity.CENTER, 0, 0);

                TextView textView_name = (TextView) layout.findViewById(R.id.popup_name);
                TextView textView_subject = (TextView) layout.findViewById(R.id.popup_subject);
                TextView textView_date = (TextView) layout.findViewById(R.id.popup_date);
                RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.popup_close);

                textView_name.setText(title);
                textView_subject.setText(description);
                // The date line always reads start, " To ", end, even when both dates are the
                // same.
                String date = startDate.concat(" To ").concat(endDate);
                textView_date.setText(date);
                pw.showAsDropDown(layout);

                // Within this method, the close area is the only control wired to dismiss the
                // popup.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pw.dismiss();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class ViewHolder {
        TextView tv_date1, tv_title1, colortxt;
        LinearLayout holidayLayout;
        FrameLayout frame1, frame2;
    }

}
