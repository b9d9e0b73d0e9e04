/*
 * Binds a list of Notificationnewitem entries to rows of R.layout.item_notification, choosing an
 * icon by notification type and showing how long ago each entry was dated. Tapping a row opens a
 * full-screen popup with the entry's sender or title, its description and a date, and reports the
 * read to the HomeActivity through ReadNotification. When that popup closes, the tapped row is
 * hidden. Closing it with its close button also calls unReadNotification on the
 * FragmentNotification.
 */
package com.renrelin.Adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.Notificationnewitem;
import com.renrelin.Fragment.FragmentNotification;
import com.renrelin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationListAdapter extends BaseAdapter {

    /**
     * Typed as HomeActivity rather than a plain Context because row clicks call its
     * ReadNotification method.
     */
    HomeActivity context;
    LayoutInflater layoutInflater;
    List<Notificationnewitem> save;
    /**
     * Receives unReadNotification when a popup is closed with its close button.
     */
    FragmentNotification fragmentNotification;
    public NotificationListAdapter(FragmentNotification fragmentNotification,HomeActivity context, List<Notificationnewitem> save) {
        this.context = context;
        this.fragmentNotification = fragmentNotification;
        this.save = save;
        layoutInflater=LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        if(save==null){
            return 0;
        }else {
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
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated without a parent. The holder is stored as the tag so that recycled views
            // skip the findViewById lookups.
            view =layoutInflater.inflate(R.layout.item_notification,null);
            holder =  new ViewHolder();
            holder.tv_title=(TextView)view.findViewById(R.id.tv_notification_title);
            holder.tv_desc=(TextView)view.findViewById(R.id.tv_description);
            holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            holder.iv_icon=(ImageView)view.findViewById(R.id.iv_icon);
            holder.notification_linear= (LinearLayout)view.findViewById(R.id.notification_linear);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A row hidden when its popup closed may be reused for another notification.
        holder.notification_linear.setVisibility(View.VISIBLE);



        // Any exception in this block, such as a date that does not fit the pattern or a null
        // type, is printed and getView carries on, so the click listener below is still attached.
        try{
            final Date date = new Date();
            Date date1;

            // The type match ignores case. "message" and "notice" get their own circle and icon,
            // and every other type, holiday included, gets the holiday ones; all three branches
            // read the date as yyyy-MM-dd HH:mm:ss.
            if(save.get(position).getNotification_type().equalsIgnoreCase("message")){
                holder.iv_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_message));
                holder.iv_icon.setImageResource(R.drawable.dashboard_message);
                holder.tv_title.setText(save.get(position).getNotification_title());
                holder.tv_desc.setText(save.get(position).getNotification_description());
                date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(save.get(position).getNotification_date());
            }else if(save.get(position).getNotification_type().equalsIgnoreCase("notice")){
                holder.iv_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_notice));

                holder.iv_icon.setImageResource(R.drawable.dashboard_notice);
                holder.tv_title.setText(save.get(position).getNotification_title());
                holder.tv_desc.setText(save.get(position).getNotification_description());
                date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(save.get(position).getNotification_date());
            }else{
                holder.iv_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_holiday));
                holder.iv_icon.setImageResource(R.drawable.dashboard_holiday);
                holder.tv_title.setText(save.get(position).getNotification_title());
                holder.tv_desc.setText(save.get(position).getNotification_description());
                date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(save.get(position).getNotification_date());
            }


            // in milliseconds
                final long diff = Math.max(0, date.getTime() - date1.getTime());

                // Each unit is the whole elapsed time truncated, not a remainder: 90 minutes gives
                // 5400 seconds, 90 minutes and 1 hour.
                final long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                final long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                final long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
                final long diffDays = TimeUnit.MILLISECONDS.toDays(diff);

                // A date in the future counts as now, so it shows as 0 seconds.
                if(diffSeconds < 60){
                    holder.tv_time.setText(diffSeconds+" "+context.getString(R.string.second));
                }else if(diffMinutes < 60){
                    holder.tv_time.setText(diffMinutes+" "+context.getString(R.string.minute));
                }else if(diffHours < 24){
                    // Example: 90 minutes fails the seconds and minutes tests, so it reaches this
                    // branch and shows as 1 followed by the hour string.
                    holder.tv_time.setText(diffHours+ " "+context.getString(R.string.hour));
                }else if(diffDays < 3){
                    // Only 1 or 2 days reach here, because anything under 24 hours was caught
                    // above.
                    holder.tv_time.setText(diffDays+ " "+context.getString(R.string.days));
                }
                else{
                    // Entries three or more days old show the day and short month of the
                    // notification date itself, in the default locale.
                    SimpleDateFormat s1 = new SimpleDateFormat("dd MMM");
                    String dateString = s1.format(date1);
                    holder.tv_time.setText(dateString);
                }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The listener is replaced on every bind, so a recycled row always acts on its current
        // position.
        holder.notification_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message popups show the sender and the notification date, while notice and
                // holiday popups show the title and start date. A type that matches none of the
                // three does nothing on click.
                if(save.get(position).getNotification_type().equalsIgnoreCase("message")){
                    initiatePopupWindow(view, save.get(position).getMessage_from(),save.get(position).getNotification_description(),save.get(position).getNotification_date());
                    // The popup opens before ReadNotification is called, and the type is passed in
                    // lower case whatever case the entry used.
                    context.ReadNotification(save.get(position).getNotification_id(),"message");
                }else if(save.get(position).getNotification_type().equalsIgnoreCase("notice")){
                    initiatePopupWindow(view, save.get(position).getNotification_title(),save.get(position).getNotification_description(),save.get(position).getStart_date());
                    context.ReadNotification(save.get(position).getNotification_id(),"notice");
                }else if(save.get(position).getNotification_type().equalsIgnoreCase("holiday")){
                    initiatePopupWindow(view, save.get(position).getNotification_title(),save.get(position).getNotification_description(),save.get(position).getStart_date());
                    context.ReadNotification(save.get(position).getNotification_id(),"holiday");
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's child views so that binding does not repeat findViewById.
     */
    private static class ViewHolder {
        TextView tv_title;
        TextView tv_desc;
        TextView tv_time;
        ImageView iv_icon;
        LinearLayout notification_linear;
    }

    /**
     * anchor is the tapped row layout: it places the popup and is hidden once the popup closes.
     * name, subject and date are shown as given, and any exception is printed.
     */
    private void initiatePopupWindow(final View anchor, final String name, final String subject, final String date) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View popupView = inflater.inflate(R.layout.message_popup, null);
            popupView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
            // Sized to the full window, with outside touches and focus enabled so that back or a
            // touch outside can dismiss it.
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

            TextView nameTextview = (TextView) popupView.findViewById(R.id.popup_name);
            TextView subjectTextview = (TextView) popupView.findViewById(R.id.popup_subject);
            TextView dateTextview=(TextView) popupView.findViewById(R.id.popup_date);
            RelativeLayout popup_close=(RelativeLayout)popupView.findViewById(R.id.popup_close);




            nameTextview.setText(name);
            subjectTextview.setText(subject);
            dateTextview.setText(date);
            popupWindow.showAsDropDown(popupView);
            popupWindow.getContentView();


            // Runs however the popup closes, so the row is hidden whether it closes through the
            // button, back or an outside touch.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                    anchor.setVisibility(View.GONE);
                }
            });



            // Only this path calls unReadNotification. Its dismiss also fires the dismiss listener
            // above.
            popup_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    anchor.setVisibility(View.GONE);
                    fragmentNotification.unReadNotification();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
