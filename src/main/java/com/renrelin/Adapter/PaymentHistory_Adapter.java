/*
 * Binds HistryItem payment records to rows showing the amount with the session currency, a payment
 * method label and the paid-by date.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.HistryItem;
import com.renrelin.Fragment.Fragment_Fee_Payment;
import com.renrelin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentHistory_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<HistryItem> save;
    /**
     * Swaps dashes for slashes so that the Date(String) constructor can parse the value, then
     * formats it as full month name, day and year in the default locale. An unparseable string
     * throws IllegalArgumentException, and a null one throws NullPointerException.
     */
    public String mFormat(String input_date) {
        SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd,yyyy",Locale.getDefault());
        Date dt1 = null;
        input_date= input_date.replaceAll("-", "/");
        dt1= new Date(input_date);
        return format1.format(dt1);
    }
    /**
     * The fragment argument is not stored.
     */
    public PaymentHistory_Adapter(Context context, List<HistryItem> save, Fragment_Fee_Payment fragment_fee_payment){
        this.context = context;
        this.save=save;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null before the adapter is
        // attached.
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, with the holder cached as the tag for recycled rows.
            view = inflater.inflate(R.layout.fragment_payment_history,null);
            holder =  new ViewHolder();
            holder.tv_amount = (TextView)view.findViewById(R.id.payment_total);
            holder.tv_cheque= (TextView)view.findViewById(R.id.payment_cheque);
            holder.tv_date = (TextView)view.findViewById(R.id.payment_date);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }

        // A SessionManager is built on each bind to read the currency, which is joined to the
        // amount with a space.
        SessionManager s=new SessionManager(context);
        holder.tv_amount.setText(s.getCurrency()+" "+save.get(position).getAmount());
        // Only exact Cash and Cheque get localized labels, and other methods show as stored. A
        // null method throws from the switch.
        switch (save.get(position).getPaymentMethod()){
            case "Cash":holder.tv_cheque.setText(context.getString(R.string.cash));
                break;
            case "Cheque":holder.tv_cheque.setText(context.getString(R.string.cheque));
                break;
            default:holder.tv_cheque.setText(save.get(position).getPaymentMethod());
                break;
        }
        // Shown exactly as stored, with no reformatting.
        holder.tv_date.setText(save.get(position).getPaidByDate());
        return view;
    }


    private static class ViewHolder{
        TextView tv_amount,tv_cheque,tv_date;
    }
}
