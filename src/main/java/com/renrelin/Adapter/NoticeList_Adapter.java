/*
 * Backs a list of notices for one calendar month. The constructor filters the full notice list
 * into filterDate, keeping notices whose start date, once converted to dd-MM-yyyy, falls in the
 * month and year of the given CalendarDay. getCount, getItem and getView all read filterDate. Each
 * row shows frame2 with a colour strip, the title and the date range. A click opens a popup with
 * the notice, reports it read through HomeActivity and, while the class-wide selected list is
 * non-empty, adds the notice to that list instead of showing the popup.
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NoticeList_Adapter extends BaseAdapter {
    /**
     * The hosting activity: it supplies the inflater and resources, and a click uses its
     * ReadNotification, unReadNotification and progressDialog.
     */
    HomeActivity context;
    /**
     * save holds every notice passed in. filterDate holds the subset for one month, and every row
     * count, lookup and click resolves positions against it.
     */
    ArrayList<NoticeBoard> save,filterDate;
    LayoutInflater inflater;
     int[] androidColors;
    /**
     * Static, so every instance of this class shares one selection list, and each constructor
     * replaces it with an empty one.
     */
    public static ArrayList<MsgSelected> selected;
    /**
     * Recomputed on each bind from whether selected has any entry. It decides whether a click adds
     * the notice to the selection.
     */
    private boolean selecting = false;
    /**
     * The selection is reset before filtering, so a new adapter drops any selection made through
     * an earlier instance.
     */
    public NoticeList_Adapter(HomeActivity context, ArrayList<NoticeBoard> save, CalendarDay date) {
        this.context = context;
        filterDate = new ArrayList<>();
        this.save = save;
        selected = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        filterMonthbyDate(date);

    }


    /**
     * The parse expects the converted string in dd-MM-yyyy. "05-03-2024" becomes "05-". A string
     * that fails to parse is logged and yields "".
     */
    public String mFormat(String dateString) {
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat sdf = new SimpleDateFormat("dd-");
        String convertedDate = new mDateFormate().mFormateConvert(dateString, Fragment_NoticeBoard.date_formate);
        String date = "";
        try {
            date = sdf.format(originalFormat.parse(convertedDate));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return date;
    }

    /**
     * The same conversion, printed as day, comma and short month, e.g. "05-03-2024" becomes "05,
     * Mar" in an English locale. It returns "" on a parse failure.
     */
    public String mFormat1(String dateString) {
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat sdf = new SimpleDateFormat("dd, MMM");
        String convertedDate = new mDateFormate().mFormateConvert(dateString, Fragment_NoticeBoard.date_formate);
        String date = "";
        try {
            date = sdf.format(originalFormat.parse(convertedDate));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return date;
    }

    /**
     * The same conversion without the comma, e.g. "05-03-2024" becomes "05 Mar" in an English
     * locale. It returns "" on a parse failure.
     */
    public String mFormat2(String dateString) {
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat sdf = new SimpleDateFormat("dd MMM");
        String convertedDate = new mDateFormate().mFormateConvert(dateString, Fragment_NoticeBoard.date_formate);
        String date = "";
        try {
            date = sdf.format(originalFormat.parse(convertedDate));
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


    /**
     * Every row reports id 0, so ids do not tell rows apart. A click identifies its notice by
     * position in filterDate instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

   // Keeps the notices whose start date falls in the month of the given day
   public void filterMonthbyDate(CalendarDay date) {
        // Matches are appended to filterDate, which is never cleared here, so a second call adds
        // its matches after the existing ones.
        for (int i = 0; i < save.size(); i++) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            Date mDate = null;
            // A start date that does not parse as dd-MM-yyyy after conversion is printed and
            // skipped with continue. The rest of the list is still checked.
            try {
                mDate = sdf1.parse(new mDateFormate().mFormateConvert(save.get(i).getStartDate(),Fragment_NoticeBoard.date_formate));
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // For a start of 15-03-2024, MONTH is 2 and month3 is 3. A CalendarDay in March 2024
            // has getMonth() 2, so both sides give 3 and the notice is kept when the year is also
            // 2024.
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            int month = c.get(Calendar.MONTH);
                int month3 = c.get(Calendar.MONTH)+1;
           // Calendar months start at 0; both sides add one, so the test is month and year equality.
           if (month3 == date.getMonth() + 1 && c.get(Calendar.YEAR) == date.getYear()){
              if (month + 1 == date.getMonth() + 1) {
                    filterDate.add(save.get(i));
               }

            }
        }

    }
    /**
     * Left-pads values up to 9 with a zero, e.g. 7 becomes "07" and 0 becomes "00". 12 stays "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }
    /**
     * Caches the views found once per inflated row, so a recycled row skips findViewById on later
     * binds.
     */
    private static class ViewHolder {
        TextView colortxt,tv_date1, tv_title1;
        FrameLayout frame2,frame1;
        LinearLayout noticeLayout;

    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The flag is read from the shared list on every bind, so notifyDataSetChanged after a
        // selection change refreshes it for all rows.
        selecting = selected.size() >= 1;
        ViewHolder viewHolder = null;

        // A new row is inflated only when the list has no view to recycle. The holder is stored as
        // the view's tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_noticeboard, null);
            viewHolder = new ViewHolder();
            viewHolder.frame1 = (FrameLayout) convertView.findViewById(R.id.fram1s);
            viewHolder.frame2 = (FrameLayout) convertView.findViewById(R.id.fram2);
            viewHolder.tv_date1 = (TextView) convertView.findViewById(R.id.notice_date1);
            viewHolder.tv_title1 = (TextView) convertView.findViewById(R.id.notice_title1);
             viewHolder.colortxt = (TextView) convertView.findViewById(R.id.colortxt);
            viewHolder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.noticeLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalViewHolder = viewHolder;
        // The colour array is read from resources on every bind. Row 0 takes the first colour, row
        // 1 the second, and so on.
        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // The colour is indexed by row position, starting over past the last androidcolors entry.
        int randomCounter = androidColors[i % androidColors.length];
        viewHolder.colortxt.setBackgroundColor(randomCounter);
        // Both adapters inflate fragment_noticeboard. This one shows frame2 and hides frame1,
        // whose views it never looks up.
        viewHolder.frame1.setVisibility(View.GONE);
        viewHolder.frame2.setVisibility(View.VISIBLE);
        viewHolder.tv_title1.setText(filterDate.get(i).getNoticeTitle());
        // The raw date strings are shown: one date when start equals end, otherwise "start - end".
        if(filterDate.get(i).getStartDate().equals(filterDate.get(i).getEndDate())){
            viewHolder.tv_date1.setText(filterDate.get(i).getStartDate());
        }else{
            viewHolder.tv_date1.setText(filterDate.get(i).getStartDate() + " - " +filterDate.get(i).getEndDate());
        }

        if (!filterDate.get(i).getStartDate().equals(filterDate.get(i).getEndDate())) {
            viewHolder.tv_date1.setText(filterDate.get(i).getStartDate() + " - " + filterDate.get(i).getEndDate());
        }
            // A fresh listener replaces the previous one on each bind, so a recycled row always
            // acts on its current position i.
            viewHolder.noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is opened first and shows nothing while a selection exists. The
                    // notice id is then sent as a string with the type "notice", followed by the
                    // unread refresh and the dismissal of the activity's progress dialog.
                    initiatePopupWindow(view,filterDate.get(i).getNoticeTitle(),filterDate.get(i).getNoticeContent(),filterDate.get(i).getStartDate(),filterDate.get(i).getEndDate());
                    context.ReadNotification(String.valueOf(filterDate.get(i).getNoticeId()), "notice");
                    context.unReadNotification();
                    context.progressDialog.dismiss();

                    for (int j = 0; j < selected.size(); j++) {
                        if (filterDate.get(j).equals(selected.get(j).id)) {
                            finalViewHolder.noticeLayout.setForeground(null);
                            selected.remove(j);
                            selecting = false;

                        }
                    }
                    // When the selection was non-empty at bind time, the clicked notice is
                    // appended with its position and its id as a string. notifyDataSetChanged then
                    // rebinds the rows.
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
     * The method returns without a popup whenever any notice is selected, so in selection mode a
     * click only adds to the selection.
     */
    private void initiatePopupWindow(View view,String title,String subject, String date,String endDate) {
        if (!selected.isEmpty()){

        }else {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.message_popup,
                        null);
                Animation animation;
                animation = AnimationUtils.loadAnimation(context, R.anim.animation);
                layout.setAnimation(animation);

                // The window fills the screen and is created non-focusable. Focus and
                // outside-touch are set before showAtLocation, so they take effect when it is
                // first shown.
                final PopupWindow popupWindow = new PopupWindow(layout,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Centred over the window that holds the clicked view. The text fields are filled
                // after the window is shown.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                TextView pro_name = (TextView) layout.findViewById(R.id.popup_name);
                TextView tv_Subject = (TextView) layout.findViewById(R.id.popup_subject);
                TextView tv_date = (TextView) layout.findViewById(R.id.popup_date);
                RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.popup_close);
                pro_name.setText(title);
                tv_Subject.setText(subject);
                // The raw start and end strings are joined with " To ", e.g. "05-03-2024 To
                // 07-03-2024" for strings of that form.
                tv_date.setText(date.concat(" To ").concat(endDate));
                popupWindow.showAsDropDown(layout);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception e) {
                // Any failure while inflating or showing the popup is only printed. The click
                // handler then goes on to the read-notification calls.
                e.printStackTrace();
            }
        }
    }

}
