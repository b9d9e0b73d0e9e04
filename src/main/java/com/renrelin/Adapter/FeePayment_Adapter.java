/*
 * Lists fee payments, one row per FeePaymentListItem, showing the amount and due amount prefixed
 * by the session currency, a payment-status badge and the year. Each row's button calls back into
 * Fragment_Fee_Payment.openFragment with the row's position and item, so the fragment decides what
 * opens next. Rows are recycled through a ViewHolder on the view's tag. The two SimpleDateFormat
 * fields back mFormat, which converts a date string from one pattern to the other.
 */
package com.renrelin.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.FeePaymentListItem;
import com.renrelin.Fragment.Fragment_Fee_Payment;
import com.renrelin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeePayment_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    HomeActivity context;
    ArrayList<FeePaymentListItem> save;
    /**
     * Input pattern for mFormat: four-digit year, month and day separated by slashes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Output pattern for mFormat: full month name, day, a comma and the year, in the default
     * locale.
     */
    private SimpleDateFormat df = new SimpleDateFormat("MMMM dd,yyyy");
    Fragment_Fee_Payment fragment;

    public FeePayment_Adapter(HomeActivity context, ArrayList<FeePaymentListItem> save, Fragment_Fee_Payment fragment) {
        this.context = context;
        this.save = save;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    /**
     * Parses strCurrentDate with sdf and reformats the result with df; a ParseException is printed
     * rather than rethrown.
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
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so layout parameters declared on the layout's root element
            // are not applied to the row.
            view = inflater.inflate(R.layout.fragment_feepayment_list, null);

            holder = new ViewHolder();
            holder.tv_term = (TextView) view.findViewById(R.id.term);
            holder.tv_amount = (TextView) view.findViewById(R.id.fee_amount);
            holder.tv_dueamount = (TextView) view.findViewById(R.id.fee_dueamount);
            holder.tv_status = (TextView) view.findViewById(R.id.fee_status);
            holder.tv_year = (TextView) view.findViewById(R.id.fee_year);
            holder.click_view = (Button) view.findViewById(R.id.click_view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Bound on every call so a recycled row opens its current item
        holder.click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.openFragment(i,save.get(i),true);
            }
        });
        // A fresh SessionManager is built for each text, and both amounts get the same currency
        // prefix followed by a space.
        holder.tv_amount.setText(new SessionManager(context).getCurrency() + " " + save.get(i).getAmount());
        holder.tv_dueamount.setText(new SessionManager(context).getCurrency() + " " + save.get(i).getDueamount());
        // Status strings must match exactly, case included; switching on a null status throws.
        // Unknown values are shown as received, on the plain badge.
        switch (save.get(i).getPaymentStatus()) {

            // "Fully Paid" gets the green badge, "Partially Paid" the plain one and "Not Paid" the
            // red one; for these three the text comes from a string resource, not from the status
            // value.
            case "Fully Paid":
                holder.tv_status.setText(context.getString(R.string.fully_paid));
                holder.tv_status.setBackgroundResource(R.drawable.status_bg_green);
                break;
            case "Partially Paid":
                holder.tv_status.setText(context.getString(R.string.partially_paid));
                holder.tv_status.setBackgroundResource(R.drawable.status_bg);
                break;
            case "Not Paid":
                holder.tv_status.setText(context.getString(R.string.not_paid));
                holder.tv_status.setBackgroundResource(R.drawable.status_bg_red);
                break;
            default:
                holder.tv_status.setText(save.get(i).getPaymentStatus());
                holder.tv_status.setBackgroundResource(R.drawable.status_bg);
                break;
        }
        // Like the amounts and status, the year is rewritten on every bind, so a recycled row
        // shows only its current item.
        holder.tv_year.setText(save.get(i).getYear());

        return view;
    }


    private static class ViewHolder {
        TextView tv_term, tv_amount, tv_dueamount, tv_status, tv_year;
        Button click_view;
    }
}
