/*
 * Binds each ClassTimeTable period to a classroutine_item row that shows the subject and a time
 * range. The range joins the start and end time with " - ", so "09:00" and "09:45" give "09:00 -
 * 09:45". Rows are recycled through a ViewHolder tag.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Bean.ClassTimeTable;
import com.renrelin.R;

import java.util.ArrayList;

/**
 * Lists one day's periods: subject and start - end time.
 */
public class ClassRoutine_Adapter extends BaseAdapter {

    Context context;
    ArrayList<ClassTimeTable> save;
    LayoutInflater inflater;

    public ClassRoutine_Adapter(Context context, ArrayList<ClassTimeTable> save) {
        this.context = context;
        this.save = save;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A day missing from the reply gives a null list, shown as no periods.
        if (save == null) {
            return 0;
        } else {
            return save.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return save.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are inflated and looked up only for a fresh row. Recycled rows carry their holder
        // in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.classroutine_item, null);
            holder = new ViewHolder();
            holder.subject = (TextView) view.findViewById(R.id.subject);
            holder.time = (TextView) view.findViewById(R.id.time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.subject.setText(save.get(position).getSubject());
        // This is plain string concatenation, so a missing end time shows as text, e.g. "09:00 -
        // null".
        holder.time.setText(save.get(position).getStartTime() + " - " + save.get(position).getEndTime());
        return view;
    }

    private static class ViewHolder {
        TextView subject, time;
    }
}
