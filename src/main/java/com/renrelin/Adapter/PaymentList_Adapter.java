/*
 * Binds Payment entries to rows showing a title, the amount with the session currency, a coloured
 * status badge and a date normalized by mFormat.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.Payment;
import com.renrelin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaymentList_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Payment> save;
    public PaymentList_Adapter(Context context, ArrayList<Payment> save){
        this.context = context;
        this.save=save;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Used both to parse and to format in mFormat, and reused for every row, so calls must come
     * from one thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat df = new SimpleDateFormat("MMMM dd,yyyy");
    /**
     * Parses and reformats with the same yyyy/MM/dd pattern, so a valid value keeps its shape but
     * gains zero-padded month and day, for example month 1 becomes 01. Lenient parsing rolls an
     * out-of-range day into the next month, and dash-separated input fails to parse.
     */
    public String mFormat(String input_date) {

        Date dt1 = null;
        try {
            // If parsing fails, input_date is returned unchanged.
            dt1 = sdf.parse(input_date);
            input_date = sdf.format(dt1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return input_date ;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list must be non-null while the adapter is attached.
        return save.size();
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
            view =inflater.inflate(R.layout.fragment_payment,null);
            holder =  new ViewHolder();
            holder.tv_title = (TextView)view.findViewById(R.id.payment_title);
            holder.tv_amount=(TextView)view.findViewById(R.id.payment_amount);
            holder.tv_status=(TextView)view.findViewById(R.id.payment_status);
            holder.tv_date=(TextView)view.findViewById(R.id.payment_date);

            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }

        holder.tv_title.setText(save.get(position).getPaymentTitle());
        // A SessionManager is built on each bind to read the currency, which is joined to the
        // amount with a space.
        SessionManager s=new SessionManager(context);
        holder.tv_amount.setText(s.getCurrency()+" "+save.get(position).getAmount());
        // Only exact "Paid", "Part Paid" and "Unpaid" get a localized label and a badge; other
        // values are shown as sent on the plain badge.
        switch (save.get(position).getStatus()) {
            case "Paid":
                holder.tv_status.setText(context.getString(R.string.fully_paid));
                holder.tv_status.setBackgroundResource(R.drawable.status_bg_green);
                break;
            case "Part Paid":
                holder.tv_status.setText(context.getString(R.string.partially_paid));
                holder.tv_status.setBackgroundResource(R.drawable.status_bg);
                break;
            case "Unpaid":
                holder.tv_status.setText(context.getString(R.string.not_paid));
                holder.tv_status.setBackgroundResource(R.drawable.status_bg_red);
                break;
            default:holder.tv_status.setText(save.get(position).getStatus());
                holder.tv_status.setBackgroundResource(R.drawable.status_bg);break;
        }


        // Passed through mFormat, so unparseable dates appear as received.
        holder.tv_date.setText(mFormat(save.get(position).getDate()));
        return view;
    }

    private static class ViewHolder{
        TextView tv_studentname,tv_roll,tv_class,tv_title,tv_amount,tv_status,tv_date;
    }
}
