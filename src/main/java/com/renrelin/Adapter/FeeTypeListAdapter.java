/*
 * Lists fee types, one row per FeeTypeItem, showing its number, type name and fee amount. Rows are
 * recycled through a ViewHolder kept on the view's tag, and every field is rewritten on each bind.
 * The two date formats and mFormat convert a "yyyy/MM/dd" string to a form with the full month
 * name, separately from the list itself.
 */
package com.renrelin.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.FeeTypeItem;
import com.renrelin.Fragment.Fragment_Fee_Payment;
import com.renrelin.R;
import com.renrelin.UI.OpenSenseTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeeTypeListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    HomeActivity context;
    /**
     * Taken as any List and kept as given; a null list gives zero rows.
     */
    List<FeeTypeItem> save;
    Fragment_Fee_Payment fragment;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat df = new SimpleDateFormat("MMMM dd,yyyy");

    public FeeTypeListAdapter(HomeActivity context, List<FeeTypeItem> save, Fragment_Fee_Payment fragment) {
        this.context = context;
        this.save = save;
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    /**
     * Parses with sdf and formats with df; a ParseException is printed, not rethrown.
     */
    public String mFormat(String strCurrentDate) {
        Date date = null;
        try {
            date = sdf.parse(strCurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (df.format(date));
    }

    @Override
    public int getCount() {
        if (save != null) {
            return save.size();
        }
        return 0;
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_feetypes, null);

            holder = new ViewHolder();
            holder.tv_number = (OpenSenseTextView) view.findViewById(R.id.tv_number);
            holder.tv_feeType = (OpenSenseTextView) view.findViewById(R.id.tv_feeType);
            holder.fee_total = (OpenSenseTextView) view.findViewById(R.id.fee_total);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // String.valueOf turns the number and amount into text before setText, so they are
        // displayed as characters whatever type the getters return.
        holder.tv_number.setText(String.valueOf(save.get(i).getNumber()));
        holder.fee_total.setText(String.valueOf(save.get(i).getFeesAmount()));
        holder.tv_feeType.setText(save.get(i).getFeeType());
        return view;
    }


    private static class ViewHolder {
        OpenSenseTextView tv_number, tv_feeType, fee_total;
    }
}
