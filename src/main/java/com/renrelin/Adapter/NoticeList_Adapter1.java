/*
 * Backs the month list of notices, filtering by the notices' stored start month and start year
 * instead of parsing their date strings. The constructor fills filterDate once, and getCount,
 * getItem and getView read only that list. Each row shows frame1 with the title and a date built
 * from the mFormat helpers. A click on noticeLayout1 opens a popup with the start date, or adds
 * the notice to the class-wide selected list when that list is non-empty. Unlike the other list
 * adapter, a click makes no read-notification calls to HomeActivity.
 */
package com.renrelin.Adapter;

import android.util.Log;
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
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.MsgSelected;
import com.renrelin.Bean.NoticeBoard;
import com.renrelin.Fragment.Fragment_NoticeBoard;
import com.renrelin.R;
import com.renrelin.Util.mDateFormate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Variant for the second calendar: the notices whose start month and year are those shown, dated
 * by day and short month.
 */
public class NoticeList_Adapter1 extends BaseAdapter {
    /**
     * The hosting activity, used here only for the inflater, the colour resources and the popup.
     */
    HomeActivity context;
    ArrayList<NoticeBoard> save;
    LayoutInflater inflater;
     int[] androidColors;
    /**
     * Static and shared by every instance of this class. It is separate from the other adapter's
     * list, and each constructor here replaces it with an empty one.
     */
    public static ArrayList<MsgSelected> selected;
    /**
     * Set from whether selected has any entry at each bind. A click reads it to decide whether to
     * add the notice to the selection.
     */
    private boolean selecting = false;
    /**
     * Created at declaration, so it exists before the constructor's filterMonthbyDate call appends
     * to it.
     */
    ArrayList<NoticeBoard> filterDate = new ArrayList<>();
    public NoticeList_Adapter1(HomeActivity context, ArrayList<NoticeBoard> save, CalendarDay date) {
        this.context = context;
        this.save = save;
        selected = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        filterMonthbyDate(date);
    }

    /**
     * Converted to dd-MM-yyyy with the board's format, then e.g. "05-03-2024" becomes "05-".
     * Returns "" on failure.
     */
    public String mFormat(String dateString) {
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat sdf = new SimpleDateFormat("dd-");
        String date = "";
        try {
            date = sdf.format(originalFormat.parse(new mDateFormate().mFormateConvert(dateString, Fragment_NoticeBoard.date_formate)));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return date;
    }

    /**
     * The converted dd-MM-yyyy date as day, comma and short month, e.g. "05-03-2024" becomes "05,
     * Mar" in an English locale. It returns "" on a parse failure.
     */
    public String mFormat1(String dateString) {
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat sdf = new SimpleDateFormat("dd, MMM");
        String date = "";
        try {
            date = sdf.format(originalFormat.parse(new mDateFormate().mFormateConvert(dateString, Fragment_NoticeBoard.date_formate)));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return date;
    }

    /**
     * The same conversion without the comma, e.g. "05-03-2024" becomes "05 Mar". It is used for
     * ranges that cross months. It returns "" on a parse failure.
     */
    public String mFormat2(String dateString) {
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat sdf = new SimpleDateFormat("dd MMM");
        String date = "";
        try {
            date = sdf.format(originalFormat.parse(new mDateFormate().mFormateConvert(dateString, Fragment_NoticeBoard.date_formate)));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return date;
    }
    @Override
    public int getCount() {
        return filterDate.size();
    }

    @Override
    public Object getItem(int position) {
        return filterDate.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by their position in filterDate.
        return 0;
    }


    // Keeps the notices whose start month and year are those of the given day
    public void filterMonthbyDate(CalendarDay date) {
        // Matches are appended without clearing filterDate, so a repeated call adds them again
        // after the existing entries.
        for (int i = 0; i < save.size(); i++) {
            // Integer.valueOf throws NumberFormatException on a non-numeric month or year, and
            // that exception leaves the constructor. "03" and "3" both give 3.
            int month = Integer.valueOf(save.get(i).getStart_month()) ;
            int year = Integer.valueOf(save.get(i).getStart_year());
           // start_month counts from 1, so it is compared with getMonth() + 1. For start_month
           // "3", start_year "2024" and a CalendarDay in March 2024, getMonth() is 2 and the
           // notice is kept.
           if (month == date.getMonth() + 1) {
              if (year == date.getYear()) {
                    filterDate.add(save.get(i));
                }
            }
        }

    }


    /**
     * Caches the row's views once per inflated row. Only noticeLayout1 is looked up here, so
     * noticeLayout stays null.
     */
    private static class ViewHolder {
        TextView tv_date, tv_title;
        FrameLayout frame2,frame1;
        LinearLayout noticeLayout,noticeLayout1;

    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Read from the shared list on every bind, so a notifyDataSetChanged after a selection
        // refreshes it for all rows.
        selecting = selected.size() >= 1;
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflated only when no recycled row is offered. The holder travels with the view as
            // its tag.
            convertView = inflater.inflate(R.layout.fragment_noticeboard, null);
            viewHolder = new ViewHolder();
            viewHolder.frame2 = (FrameLayout) convertView.findViewById(R.id.fram2);
            viewHolder.frame1 = (FrameLayout) convertView.findViewById(R.id.fram1s);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.notice_date);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.notice_title);
            viewHolder.noticeLayout1 = (LinearLayout) convertView.findViewById(R.id.noticeLayout1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalViewHolder = viewHolder;
         androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // This adapter shows frame1, with notice_date and notice_title, and hides frame2, the half
        // the other adapter uses.
        viewHolder.frame1.setVisibility(View.VISIBLE);
        viewHolder.frame2.setVisibility(View.GONE);
        viewHolder.tv_title.setText(filterDate.get(i).getNoticeTitle());
        // Same start and end gives one date, e.g. "05, Mar". Otherwise the day prefix and the end
        // are joined, e.g. 05-03 to 07-03 gives "05-07, Mar".
        if(filterDate.get(i).getStartDate().equals(filterDate.get(i).getEndDate())){
            viewHolder.tv_date.setText(mFormat1(filterDate.get(i).getStartDate()));
        }else{
            viewHolder.tv_date.setText(mFormat(filterDate.get(i).getStartDate()) + mFormat1(filterDate.get(i).getEndDate()));
        }

        // The month strings are compared as text, so "3" and "03" count as different. When they
        // differ the row shows both full dates, e.g. "28 Feb - 02 Mar".
        if (!filterDate.get(i).getStart_month().equals(filterDate.get(i).getEnd_month())) {
            viewHolder.tv_date.setText(mFormat2(filterDate.get(i).getStartDate()) + " - " + mFormat2(filterDate.get(i).getEndDate()));
        }
            // The listener is replaced on each bind, so a recycled row acts on its current
            // position i.
            viewHolder.noticeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the start date is passed, so the popup shows a single raw date even for
                    // a range.
                    initiatePopupWindow(view,filterDate.get(i).getNoticeTitle(),filterDate.get(i).getNoticeContent(),filterDate.get(i).getStartDate());
                    for (int j = 0; j < selected.size(); j++) {
                        if (filterDate.get(j).equals(selected.get(j).id)) {
                            finalViewHolder.noticeLayout.setForeground(null);
                            selected.remove(j);
                            selecting = false;

                        }
                    }
                    // When a selection existed at bind time, the clicked notice is appended with
                    // its position and its id as a string. The rows are then rebound.
                    if (selecting) {
                        MsgSelected msgSelected = new MsgSelected();
                        msgSelected.position = i;
                        msgSelected.id = String.valueOf(filterDate.get(i).getNoticeId());
                        selected.add(msgSelected);
                        notifyDataSetChanged();

                    }
                }
            });
        return convertView;
    }
    /**
     * Nothing is shown while any notice is selected, so in selection mode a click only extends the
     * selection.
     */
    private void initiatePopupWindow(View view,String title,String subject, String date) {
        if (!selected.isEmpty()){

        }else {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.message_popup,
                        null);
                Animation animation;
                animation = AnimationUtils.loadAnimation(context, R.anim.animation);
                layout.setAnimation(animation);

                // The window fills the screen and is created non-focusable. Its close button
                // dismisses it.
                final PopupWindow popupWindow = new PopupWindow(layout,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                // Shown before it is made focusable and outside-touchable, so updated after.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.update();
                TextView pro_name = (TextView) layout.findViewById(R.id.popup_name);
                TextView tv_Subject = (TextView) layout.findViewById(R.id.popup_subject);
                TextView tv_date = (TextView) layout.findViewById(R.id.popup_date);
                RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.popup_close);
                pro_name.setText(title);
                tv_Subject.setText(subject);
                // The date line holds the raw start string alone, without the " To " range used by
                // the other adapter.
                tv_date.setText(date);
                popupWindow.showAsDropDown(layout);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception e) {
                // Any failure while inflating or showing the popup is printed and otherwise
                // ignored, so the click still goes on to the selection logic.
                e.printStackTrace();
            }
        }
    }
}
