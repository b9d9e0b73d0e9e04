/*
 * Binds virtual class entries to virtual_class_list_item rows inside HomeActivity, showing
 * subject, topic, class and section, teacher, and start and end date with time. A join button
 * appears only when an entry has a non-empty meeting link. checkTimings uses the entry's weekday
 * and end time to decide whether the button is styled active and whether a tap opens the link. The
 * check runs at bind time and again at click time, so a row still on screen after its end time
 * stops opening the link.
 */
package com.renrelin.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.VirtualClassListItem;
import com.renrelin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VirtualCLassAdapter extends BaseAdapter {

    List<VirtualClassListItem> save;
    HomeActivity context;
    LayoutInflater layoutInflater;
    String Available;

    public VirtualCLassAdapter(HomeActivity context, List<VirtualClassListItem> save ){
        this.context = context;
        this.save = save;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so no rows are shown.
        if(save == null) {
            return 0;
        }
        else {
            return save.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return save.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.virtual_class_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.subject_title_value = convertView.findViewById(R.id.subject_title_value);
            viewHolder.topic_title_value = convertView.findViewById(R.id.topic_title_value);
            viewHolder.class_section_title_value = convertView.findViewById(R.id.class_section_title_value);
            viewHolder.teacher_title_value = convertView.findViewById(R.id.teacher_title_value);
            viewHolder.start_date_title_value = convertView.findViewById(R.id.start_date_title_value);
            viewHolder.end_date_title_value = convertView.findViewById(R.id.end_date_title_value);
            viewHolder.Btn_join_class = convertView.findViewById(R.id.Btn_join_class);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.subject_title_value.setText(String.valueOf(save.get(position).getSubject()));

        // A null or empty topic shows "N/A" in place of the text.
        if(save.get(position).getTopic() == null || save.get(position).getTopic().isEmpty()) {
            viewHolder.topic_title_value.setText("N/A");
        }else {
            viewHolder.topic_title_value.setText(String.valueOf(save.get(position).getTopic()));
        }

        viewHolder.class_section_title_value.setText(save.get(position).getClassSection());

        viewHolder.teacher_title_value.setText(save.get(position).getTeacher());

        viewHolder.start_date_title_value.setText(save.get(position).getStartDate()+"\n"+save.get(position).getStartTime());
        viewHolder.end_date_title_value.setText(save.get(position).getEndDate()+"\n"+save.get(position).getEndTime());

        if(save.get(position).getJoinMeetingLink() != null && !save.get(position).getJoinMeetingLink().equalsIgnoreCase("")){
            viewHolder.Btn_join_class.setVisibility(View.VISIBLE);
            // checkTimings returns false only for a class that is today and not yet over, which
            // gets the active background. Any other case gets the disabled background, but the
            // button stays visible.
            if(!checkTimings(save.get(position).getEndTime(),save.get(position).getDay())){
                viewHolder.Btn_join_class.setBackgroundResource(R.drawable.join_class_btn);
            }else {
                viewHolder.Btn_join_class.setBackgroundResource(R.drawable.join_class_btn_disable);
            }
        }else {
            viewHolder.Btn_join_class.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden. It is replaced on every bind, so a
        // recycled row uses its current position.
        viewHolder.Btn_join_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkTimings(save.get(position).getEndTime(),save.get(position).getDay())){
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(save.get(position).getJoinMeetingLink()));
                    // These flags open the link in a new task and document and allow several such
                    // tasks. NO_HISTORY keeps the launched screen out of the back stack once the
                    // user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    // Returns true when the class is not today or its end time has already passed.
    private boolean checkTimings(String endTime, String day) {

        // Now is formatted to hh:mm aa and parsed back, so both sides become times on the same
        // base date and only the clock time counts. Example: on the entry's weekday with end
        // "10:30 AM", a current time of "09:15 AM" gives false; at "10:45 AM" the end is before
        // now and the result is true.
        String localDatetime = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date());
        String localDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        String pattern = "hh:mm aa";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());

        // Weekday names are compared case-insensitively in the default locale, and any other day
        // returns true at once.
        if(!day.equalsIgnoreCase(localDay)){
            return true;
        }
        try {
            Date d1 = format.parse(endTime);
            Date dateToCompare2 = format.parse(localDatetime);
            if (d1.before(dateToCompare2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    private static class ViewHolder {

        TextView subject_title_value,
                teacher_title_value,
                start_date_title_value,
                end_date_title_value,
                topic_title_value,
                class_section_title_value;
        LinearLayout Btn_join_class;
        ProgressBar progressBar;
    }
}
