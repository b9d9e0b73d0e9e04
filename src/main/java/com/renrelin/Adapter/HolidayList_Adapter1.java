/*
 * Shows the holidays whose start month and year match one calendar day, one row per holiday. The
 * constructor copies the matching holidays from the full list into filterCalender, and getCount,
 * getItem and getView read only that filtered list. getView builds each row's date text through
 * the three mFormat helpers. Each row gets a click handler that opens a detail popup only while
 * the static selected list is empty.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.renrelin.Bean.Holiday;
import com.renrelin.Bean.MsgSelected;
import com.renrelin.Fragment.Fragment_Holiday;
import com.renrelin.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HolidayList_Adapter1 extends BaseAdapter {

    LayoutInflater inflater;
    Fragment_Holiday fragment;
    Context context;
    ArrayList<Holiday> save;
    /**
     * Static, so every adapter instance reads the same list; each constructor call replaces it
     * with a new empty list.
     */
    public static ArrayList<MsgSelected> selected;
    /**
     * Recomputed at the top of each getView from whether selected holds at least one entry.
     */
    private boolean selecting = false;
    int[] androidColors;
    int randomAndroidColor;
    /**
     * Holidays from save that start in the requested month and year, in save order.
     */
    ArrayList<Holiday> filterCalender = new ArrayList<>();

    public HolidayList_Adapter1(Context context, ArrayList<Holiday> save, Fragment_Holiday fragment_holiday, CalendarDay date) {
        this.context = context;
        this.save = save;
        // Filtering runs before anything else reads filterCalender; save and date must both be
        // non-null at this point.
        filterCalenderbyMonth(date);
        this.inflater = LayoutInflater.from(context);
        selected = new ArrayList<>();
        this.fragment = fragment_holiday;
    }

    /**
     * Returns only the two-digit day followed by a dash, used as the start half of a range. Dashes
     * become slashes before the text goes to the Date(String) constructor, which throws
     * IllegalArgumentException on text it cannot parse.
     */
    public String mFormat(String mdate) {
        DateFormat mDateFormat = new SimpleDateFormat("dd-", Locale.getDefault());
        String date = mdate.replaceAll("-", "/");
        Date parsedDate = new Date(date);
        return mDateFormat.format(parsedDate);

    }

    /**
     * Same parsing as mFormat, giving day, comma and short month name in the device locale.
     */
    public String mFormat1(String mdate) {
        DateFormat mDateFormat = new SimpleDateFormat("dd, MMM", Locale.getDefault());
        String date = mdate.replaceAll("-", "/");
        Date parsedDate = new Date(date);
        return mDateFormat.format(parsedDate);

    }

    /**
     * Same parsing, giving day and short month name without a comma; used on both ends of a range
     * that crosses months.
     */
    public String mFormat2(String mdate) {
        DateFormat mDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        String date = mdate.replaceAll("-", "/");
        Date parsedDate = new Date(date);
        return mDateFormat.format(parsedDate);
    }

    /**
     * Appends every holiday whose numeric start month equals the calendar month plus one and whose
     * start year equals the calendar year. Example: a stored start month "5" matches a CalendarDay
     * whose getMonth() is 4, since 4 + 1 = 5. Integer.valueOf throws NumberFormatException on a
     * non-numeric month or year. Nothing is cleared first, so a second call adds to the rows
     * already present.
     */
    public void filterCalenderbyMonth(CalendarDay date) {

        for (int i = 0; i < save.size(); i++) {
            if (Integer.valueOf(save.get(i).getStartMonth()).equals((date.getMonth() + 1))) {
                if ((Integer.valueOf(save.get(i).getStartYear())).equals((date.getYear()))) {
                    filterCalender.add(save.get(i));
                }
            }
        }

    }

    @Override
    public int getCount() {
        return filterCalender.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the adapter offers no stable ids.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return filterCalender.get(i);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // The click handler below adds a new mark only while this flag is true.
        if (HolidayList_Adapter1.selected.size() >= 1) {
            selecting = true;
        } else {
            selecting = false;
        }
        // Inflates and looks up child views once per new row, then recovers them from the tag on
        // recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_holidaylist, null);
            viewHolder = new ViewHolder();
            viewHolder.frame1 = (FrameLayout) convertView.findViewById(R.id.fram1);
            viewHolder.frame2 = (FrameLayout) convertView.findViewById(R.id.fram2);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.holiday_startdate);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.holiday_title);
            viewHolder.holidayLayout1 = (LinearLayout) convertView.findViewById(R.id.holidayLayout1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        int randomAndroidColor = androidColors[position];
        // Each row is reset to frame1 shown and frame2 hidden, because a recycled view may carry
        // either state.
        viewHolder.frame2.setVisibility(View.GONE);
        viewHolder.frame1.setVisibility(View.VISIBLE);
        viewHolder.tv_title.setText(filterCalender.get(position).getHolidayTitle());

        // A single-day holiday shows only its start, for example "07, " plus the month. A
        // multi-day holiday shows "03-" from mFormat followed by "07, " and the month from
        // mFormat1.
        if (filterCalender.get(position).getStartDate().equals(filterCalender.get(position).getEndDate())) {
            viewHolder.tv_date.setText(mFormat1(filterCalender.get(position).getStartDate()));

        } else {
            viewHolder.tv_date.setText(mFormat(filterCalender.get(position).getStartDate()) + mFormat1(filterCalender.get(position).getEndDate()));

        }
        // Runs after the lines above and overwrites their text when the start and end months
        // differ, giving "dd MMM - dd MMM".
        if (!filterCalender.get(position).getStartMonth().equals(filterCalender.get(position).getEndMonth())) {
            viewHolder.tv_date.setText(mFormat2(filterCalender.get(position).getStartDate()) +
                    " - " +
                    mFormat2(filterCalender.get(position).getEndDate()));
        }

        viewHolder.holidayLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only if selected is empty; that check is inside
                // initiatePopupWindow. The final position is captured at bind time, so the
                // listener refers to the row it was bound to.
                initiatePopupWindow(view, filterCalender.get(position).getHolidayTitle(), filterCalender.get(position).getDescription(), filterCalender.get(position).getStartDate());
                for (int i = 0; i < selected.size(); i++) {

                    if (filterCalender.get(i).getHolidayId().equals(selected.get(i).id)) {
                        viewHolder.holidayLayout1.setForeground(null);
                        selected.remove(i);
                        selecting = false;
                    }
                }
                // While selecting is still true, this row is recorded in selected and the list is
                // redrawn, so every row recomputes the flag.
                if (selecting) {
                    MsgSelected select = new MsgSelected();
                    select.position = position;
                    select.id = filterCalender.get(position).getHolidayId();
                    selected.add(select);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Builds a full-screen, non-focusable PopupWindow from message_popup and fills it with the
     * title, the description and the raw start date string. The close area dismisses it. Any
     * exception during inflation or display is caught and printed, so a failed popup does not
     * crash the click.
     */
    private void initiatePopupWindow(View view, String holidayTitle, String description, String startDate) {

        if (HolidayList_Adapter1.selected.isEmpty()) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                //Inflate the view from a predefined XML layout
                View layout = inflater.inflate(R.layout.message_popup,
                        null);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.animation);
                layout.setAnimation(animation);
                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false);
                // display the popup in the center
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                TextView name = (TextView) layout.findViewById(R.id.popup_name);
                TextView message1 = (TextView) layout.findViewById(R.id.popup_subject);
                TextView date = (TextView) layout.findViewById(R.id.popup_date);
                RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.popup_close);
                name.setText(holidayTitle);
                message1.setText(description);
                date.setText(startDate);
                popupWindow.showAsDropDown(layout);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Caches the row's child views so recycled rows avoid repeated findViewById calls.
     */
    private static class ViewHolder {
        TextView tv_date;
        TextView tv_title;
        FrameLayout frame1;
        LinearLayout holidayLayout1;
        FrameLayout frame2;

    }
}
