/*
 * Lists hostels, one row each with name, counts and description, and opens the room list for a
 * hostel when its row is tapped. The tap passes the hostel id and name to a new Fragment_Room_List
 * and shows it through HomeActivity.setFragment.
 */
package com.renrelin.Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.HostelListItem;
import com.renrelin.Fragment.Fragment_Room_List;
import com.renrelin.R;

import java.util.List;

public class HostelListAdapter extends BaseAdapter {

    HomeActivity context;
    LayoutInflater layoutInflater;
    List<HostelListItem> save;

    public HostelListAdapter(HomeActivity context, List<HostelListItem> save) {

        this.context = context;
        this.save = save;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (save == null) {
            return 0;
        } else {
            return save.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return save.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Child views are looked up only when a row is first inflated, then recovered from the tag
        // on recycled rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.hostel_list_item, null);
            viewHolder.hostel_name_value = (TextView) convertView.findViewById(R.id.hostel_name_value);
            viewHolder.hostel_descriptions = (TextView) convertView.findViewById(R.id.hostel_descriptions);
            viewHolder.hostel_count = (TextView) convertView.findViewById(R.id.hostel_count);
            viewHolder.room_count = (TextView) convertView.findViewById(R.id.room_count);
            viewHolder.lv_hostel = (LinearLayout) convertView.findViewById(R.id.lv_hostel);
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.hostel_name_value.setText(save.get(position).getHostel_name());
        // The view named hostel_count shows the room count, and the view named room_count shows
        // the bed count.
        viewHolder.hostel_count.setText(save.get(position).getRoom_count());
        viewHolder.room_count.setText(save.get(position).getBed_count());

        // A null or empty description displays "N/A". Because one branch always sets text, no text
        // from a recycled row is left behind.
        if (save.get(position).getDescription() == null || save.get(position).getDescription().isEmpty()) {
            viewHolder.hostel_descriptions.setText("N/A");
        } else {
            viewHolder.hostel_descriptions.setText(save.get(position).getDescription());
        }

        viewHolder.lv_hostel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment_Room_List fragment_room_list = new Fragment_Room_List();
                Bundle b = new Bundle();
                // The room list fragment receives the keys "hostel_id" and "hostel_name_value".
                // position is the final value captured at bind time.
                b.putString("hostel_id", save.get(position).getHostel_id());
                b.putString("hostel_name_value", save.get(position).getHostel_name());
                fragment_room_list.setArguments(b);
                context.setFragment(fragment_room_list);
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one hostel row.
     */
    private static class ViewHolder {
        TextView hostel_name_value;
        TextView hostel_descriptions;
        TextView hostel_count;
        TextView room_count;
        LinearLayout lv_hostel;

    }

}
