/*
 * Supplies a Spinner with User entries from a fixed array. The closed spinner shows each name in
 * spinner_item1, and the open list uses spinner_dropdown_item, the same dropdown layout as
 * UsersSpinnerAdapter. Rows are reused through a ViewHolder in each row's tag. Each call reassigns
 * the single viewHolder field before using it, so no state passes between getView and
 * getDropDownView.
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

public class UsersSpinnerAdapter1 extends ArrayAdapter<User> {

    private LayoutInflater inflater;
    private ViewHolder viewHolder;
    private User[] values;
    private Context context;

    public UsersSpinnerAdapter1(Context context, int resource, User[] values) {
        super(context, resource, values);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.values = values;
    }

    @Override
    public int getCount() {
        // The count comes straight from the array length, so the array given to the constructor
        // must not be null.
        return values.length;
    }

    @Override
    public User getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the first user has id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // An inflater is fetched from the context's service only if the field is null.
        if (inflater == null) inflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item1, null);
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
            // The open list shares the generic dropdown layout and its SDtext view.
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
