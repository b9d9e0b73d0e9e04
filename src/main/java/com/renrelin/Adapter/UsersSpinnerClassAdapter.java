/*
 * Supplies a Spinner with User entries from a fixed array, showing each name in spinner_classitem
 * when closed and in spinner_dropdown_classitem when open. Rows are reused through a ViewHolder in
 * each row's tag. The shared viewHolder field is reassigned at the start of each call, so each
 * call works with the holder of the row it is binding.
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

public class UsersSpinnerClassAdapter extends ArrayAdapter<User> {

    private LayoutInflater inflater;
    private ViewHolder viewHolder;
    private User[] values;
    private Context context;

    public UsersSpinnerClassAdapter(Context context, int resource, User[] values) {
        super(context, resource, values);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.values = values;
    }

    @Override
    public int getCount() {
        // A null array passed to the constructor makes this throw, so callers must pass one.
        return values.length;
    }

    @Override
    public User getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // If the field is null, an inflater is fetched from the context's layout inflater service.
        if (inflater == null) inflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_classitem, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = convertView.findViewById(R.id.text2);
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
            // The open list uses its class-specific layout with the SDtext1 text view.
            convertView = inflater.inflate(R.layout.spinner_dropdown_classitem, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = convertView.findViewById(R.id.SDtext1);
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
