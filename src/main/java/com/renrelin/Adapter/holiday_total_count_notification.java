/*
 * Binds Holiday entries to the same notice_holiday_item rows used for notices, showing each
 * holiday's title, description and date range. Child views are cached in a ViewHolder kept in each
 * recycled row's tag.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Bean.Holiday;
import com.renrelin.R;

import java.util.List;

public class holiday_total_count_notification extends BaseAdapter {
    List<com.renrelin.Bean.Holiday> save;
    Context context;
    LayoutInflater inflater;

    public holiday_total_count_notification(List<Holiday> save, Context context) {
        this.save = save;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, which must be non-null.
        return save.size();
    }

    @Override
    public Object getItem(int position) {
        return save.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.notice_holiday_item,null);
            viewHolder = new ViewHolder();
            viewHolder.popup_name = convertView.findViewById(R.id.popup_name);
            viewHolder.popup_date = convertView.findViewById(R.id.popup_date);
            viewHolder.popup_subject = convertView.findViewById(R.id.popup_subject);
            viewHolder.popup_detail = convertView.findViewById(R.id.popup_detail);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title goes to the name view and the description to the subject view, the same places
        // where the notice adapter puts a notice's title and content.
        viewHolder.popup_name.setText(save.get(position).getHolidayTitle());
        viewHolder.popup_subject.setText(save.get(position).getDescription());
        // Shown as start + " To " + end; a null date makes concat throw.
        viewHolder.popup_date.setText(save.get(position).getStartDate().concat(" To ").concat(save.get(position).getEndDate()));

        return convertView;
    }
    private static class ViewHolder{
        TextView popup_name,popup_date,popup_detail, popup_subject;
    }
}
