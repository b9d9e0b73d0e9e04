/*
 * Turns a list of BedListItem into bed_list_item rows and reuses recycled rows through a
 * ViewHolder stored as the view's tag. Each bind sets the bed id, picks a badge color and text
 * from the item's availability string, and shows the description or "N/A" when it is missing. A
 * null list counts as zero rows.
 */
package com.renrelin.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.BedListItem;
import com.renrelin.R;

import java.util.ArrayList;

/**
 * Lists the beds of a room with their availability badge and description.
 */
public class BedListAdapter extends BaseAdapter {

    HomeActivity context;
    ArrayList<BedListItem> save;
    LayoutInflater layoutInflater;

    public BedListAdapter(HomeActivity context, ArrayList<BedListItem> save) {
        this.context = context;
        this.save = save;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The parser gives null on failure, which shows as an empty list.
        if (save == null) {
            return 0;
        } else {
            return save.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Reads the list directly; the list view asks only for positions below getCount.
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
        // A row is inflated and its three TextViews looked up only when no recycled view is
        // offered; later binds reuse the holder and skip findViewById.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.bed_list_item, null);
            holder = new ViewHolder();
            holder.bed_unique_id = (TextView) view.findViewById(R.id.bed_unique_id);
            holder.availability = (TextView) view.findViewById(R.id.availability);
            holder.bed_description = (TextView) view.findViewById(R.id.bed_description);
            view.setTag(holder);
        } else {
            // A recycled row always carries the holder set in the branch above.
            holder = (ViewHolder) view.getTag();
        }

        BedListItem item = save.get(position);
        holder.bed_unique_id.setText(item.getBed_unique_id());
        // Badges as in RoomListAdapter; any other value is shown as sent on the plain badge.
        String availability = String.valueOf(item.getAvailability());
        // The compare ignores case, so "AVAILABLE" also gets the green badge. A null availability
        // becomes the text "null" through String.valueOf, matches neither case and falls to the
        // plain badge.
        if (availability.equalsIgnoreCase("Available")) {
            holder.availability.setBackgroundResource(R.drawable.status_bg_green);
            // For the two known states, the badge text comes from string resources rather than the
            // server value, so it follows the app language.
            holder.availability.setText(R.string.available);
        } else if (availability.equalsIgnoreCase("Occupied")) {
            holder.availability.setBackgroundResource(R.drawable.status_bg_red);
            holder.availability.setText(R.string.occupied);
        } else {
            holder.availability.setBackgroundResource(R.drawable.status_bg);
            holder.availability.setText(item.getAvailability());
        }

        // Both null and empty descriptions show "N/A". The null check comes first, so isEmpty is
        // never called on null.
        if (item.getBed_description() != null && !item.getBed_description().isEmpty()) {
            holder.bed_description.setText(item.getBed_description());
        } else {
            holder.bed_description.setText("N/A");
        }
        return view;
    }

    private static class ViewHolder {
        TextView bed_unique_id, availability, bed_description;
    }
}
