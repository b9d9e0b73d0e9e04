/*
 * Binds RoomListItem entries to rows showing room id, bed capacity, an availability badge and a
 * description. Tapping a row's view-beds label opens a Fragment_Bed_list for that room through
 * HomeActivity.setFragment, passing the room's ids as fragment arguments.
 */
package com.renrelin.Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.RoomListItem;
import com.renrelin.Fragment.Fragment_Bed_list;
import com.renrelin.R;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {


    /**
     * Typed as HomeActivity so that the click handler can call setFragment.
     */
    HomeActivity context;
    /**
     * Holds only the value for the row being bound and is overwritten on each getView call.
     */
    String availability;
    List<RoomListItem> save;
    LayoutInflater layoutInflater;

    public RoomListAdapter(HomeActivity context, List<RoomListItem> save) {
        this.context = context;
        this.save = save;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, with the holder cached as the tag so that recycled rows
            // skip the view lookups.
            view = layoutInflater.inflate(R.layout.room_list_item, null);
            holder = new ViewHolder();


            holder.room_id_value = (TextView) view.findViewById(R.id.room_id_value);
            holder.view_beds=(TextView) view.findViewById(R.id.view_beds);
            holder.bed_capacity_value = (TextView) view.findViewById(R.id.bed_capacity_value);
            holder.avaibility_value = (TextView) view.findViewById(R.id.avaibility_value);
            holder.description_value = (TextView) view.findViewById(R.id.description_value);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // String.valueOf turns a null unique id into the text "null" instead of throwing.
        holder.room_id_value.setText(String.valueOf(save.get(position).getRoom_unique_id()));
        holder.bed_capacity_value.setText(save.get(position).getBeds_capacity());
        // Reset on every bind so that the click uses this row's position. The new fragment gets
        // the room id and unique id under the keys room_id and Room_unique_id.
        holder.view_beds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Bed_list fragment_bed_list = new Fragment_Bed_list();
                Bundle bundle = new Bundle();
                bundle.putString("room_id",save.get(position).getRoom_id());
                bundle.putString("Room_unique_id",save.get(position).getRoom_unique_id());
                fragment_bed_list.setArguments(bundle);
                context.setFragment(fragment_bed_list);

            }
        });
        availability = save.get(position).getAvailability();
        // A null availability throws here; any value other than Available or Occupied is shown as
        // sent on the plain badge.
        if (availability.equalsIgnoreCase("Available")) {
            holder.avaibility_value.setBackgroundResource(R.drawable.status_bg_green);
            holder.avaibility_value.setText(R.string.available);
        } else if (availability.equalsIgnoreCase("Occupied")) {
            holder.avaibility_value.setBackgroundResource(R.drawable.status_bg_red);
            holder.avaibility_value.setText(R.string.occupied);
        } else {
            holder.avaibility_value.setBackgroundResource(R.drawable.status_bg);
            holder.avaibility_value.setText(availability);
        }

        // Both branches set the text, so a recycled row never keeps the previous room's
        // description.
        if (save.get(position).getRoom_description()!=null &&!save.get(position).getRoom_description().isEmpty()) {
            holder.description_value.setText(save.get(position).getRoom_description());
        } else {
            holder.description_value.setText("N/A");
        }
        return view;
    }

    private static class ViewHolder {

        TextView room_id_value,view_beds, bed_capacity_value, avaibility_value, description_value;
    }
}
