/*
 * Supplies a Spinner with User entries from a fixed array. The closed spinner shows each user's
 * name in spinner_item, and the open list uses spinner_dropdown_item. Both view methods reuse
 * recycled rows through a ViewHolder kept in the row's tag. They share one viewHolder field, which
 * each call reassigns before reading it, so nothing carries over between calls.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrelin.Bean.User;
import com.renrelin.R;

public class UsersSpinnerAdapter extends ArrayAdapter<User> {

    private LayoutInflater inflater;
    private ViewHolder viewHolder;
    private User[] values;
    private Context context;

    public UsersSpinnerAdapter(Context context, int resource, User[] values) {
        super(context, resource, values);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.values = values;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows instead of failing.
        if (values == null) {
            return 0;
        } else {
            return values.length;
        }
    }

    @Override
    public User getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, e.g. the third entry has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fallback for when the inflater field is null: an inflater is fetched from the context's
        // layout inflater service.
        if (inflater == null) inflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = convertView.findViewById(R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(values[position].getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (inflater == null) inflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Dropdown rows use their own layout and text view id, separate from the
            // closed-spinner row.
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = convertView.findViewById(R.id.SDtext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(values[position].getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_name;
    }
}
