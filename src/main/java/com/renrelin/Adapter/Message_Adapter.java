/*
 * Binds inbox messages to rows that show a coloured initial badge, the sender, subject, body, date
 * and a download button that appears when there is an attachment. A tap opens the message in a
 * full-screen popup and marks it read. A long press starts selection mode, which is kept in a
 * static list of message ids and shown on the fragment's delete control. While anything is
 * selected, a tap toggles that row in or out of the selection instead of opening the popup. Each
 * selection change calls notifyDataSetChanged, so getView repaints the highlight from the list.
 */
package com.renrelin.Adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.MessageInbox;
import com.renrelin.Bean.MsgSelected;
import com.renrelin.Fragment.Fragment_MessageInbox;
import com.renrelin.R;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class Message_Adapter extends BaseAdapter {
    ArrayList<MessageInbox> save;
    /**
     * The selection is static, so every adapter instance and other classes share it, and each new
     * adapter replaces it with an empty list. Entries stay unique by message id because both paths
     * that add one first check for a match.
     */
    public static ArrayList<MsgSelected> selected;
    private boolean selecting = false;
    LayoutInflater inflater;
    /**
     * Set to the list's size when the adapter is built, and returned by getItem for any position.
     */
    public static int counter;
    private HomeActivity context;
    /**
     * Highlight drawn over selected rows, built once from the selection colour.
     */
    private final Drawable drawable;
    private Fragment_MessageInbox fragment;
    private int[] androidColors;
    private PopupWindow popupWindow;

    public Message_Adapter(HomeActivity applicationContext, ArrayList<MessageInbox> save, Fragment_MessageInbox fragment) {
        this.context = applicationContext;
        inflater = LayoutInflater.from(applicationContext);
        this.save = save;
        this.selected = new ArrayList<>();
        this.fragment = fragment;
        this.drawable = new ColorDrawable(applicationContext.getResources().getColor(R.color.selection));
        counter = save.size();
    }

    @Override
    public int getCount() {
        return save.size();
    }

    @Override
    public Object getItem(int i) {
        return counter;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // selecting is recomputed from the shared list on each bind, so it reflects selections
        // made from any row.
        if (selected.size() >= 1) {

            selecting = true;
        } else {
            selecting = false;

        }
        final MessageInbox itemMessage = save.get(position);
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.message_inbox, null);
            holder = new ViewHolder();
            holder.tv_usertext = (TextView) view.findViewById(R.id.usertext);
            holder.tv_person = (TextView) view.findViewById(R.id.msg_person);
            holder.tv_subject = (TextView) view.findViewById(R.id.msg_subject);
            holder.tv_body = (TextView) view.findViewById(R.id.msg_body);
            holder.tv_date = (TextView) view.findViewById(R.id.msg_date);
            holder.btn_download = (CircleImageView) view.findViewById(R.id.btn_download);
            holder.frameLayout = (FrameLayout) view.findViewById(R.id.msg_recycle);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The badge shows the sender's first character; an empty sender name makes substring throw
        // StringIndexOutOfBoundsException.
        holder.tv_usertext.setText(itemMessage.getMessageFrom().substring(0, 1));
        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // The colour is picked by row position, starting over after the array's last entry.
        int randomAndroidColor = androidColors[position % androidColors.length];

        // A new oval is built on each bind, so no two rows share one background object. With a
        // five-colour array, row 7 would get index 7 % 5 = 2.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(randomAndroidColor);
        holder.tv_usertext.setBackground(shape);

        holder.tv_person.setText(itemMessage.getMessageFrom());
        holder.tv_subject.setText(itemMessage.getSubject());
        holder.tv_body.setText(itemMessage.getDescription());
        Log.d("message_document", String.valueOf(itemMessage.getAttchment()));
        if (itemMessage.getAttchment() == null || itemMessage.getAttchment().isEmpty()) {
            holder.btn_download.setVisibility(View.INVISIBLE);
        } else {
            holder.btn_download.setVisibility(View.VISIBLE);
        }
        // The listener is attached whether or not the button is visible. It is set again on each
        // bind, so a recycled row acts on its current message.
        holder.btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (itemMessage.getAttchment() == null) {
                    Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
                } else {
                    // The download is named from the subject and sender: subject "Exam" from
                    // "Office" gives "Exam_Office_Message".
                    fragment.downloadMessage(itemMessage.getSubject() + "_" + itemMessage.getMessageFrom() + "_Message", itemMessage.getAttchment());
                    Log.d("position_message", String.valueOf(position));
                }
            }
        });
        holder.tv_date.setText(itemMessage.getDate());
        // The anonymous listener below can only capture an effectively final local, hence this
        // copy of holder.
        ViewHolder finalHolder = holder;
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initiatePopupWindow checks the selection itself, so the popup opens only when
                // nothing is selected; in selection mode a tap only toggles the row.
                initiatePopupWindow(view, itemMessage.getMessageFrom(), itemMessage.getSubject(), itemMessage.getDescription(), itemMessage.getDate());

                if (selected.isEmpty()) {
                    // Marking the message read uses getId, while selection tracks getMessageId.
                    context.ReadNotification(String.valueOf(save.get(position).getId()), "message");
                }
                // Toggle trace: with ["A"] selected, tapping A finds the match, removes it and
                // clears selecting, so nothing is added and the delete control hides. Tapping B
                // finds no match, leaves selecting true and adds B.
                selecting = !selected.isEmpty();
                for (int i = 0; i < selected.size(); i++) {
                    if (save.get(position).getMessageId().equals(selected.get(i).id)) {
                        // The highlight is cleared directly here because no redraw is requested
                        // when an entry is removed.
                        finalHolder.frameLayout.setForeground(null);
                        selected.remove(i);
                        selecting = false;

                    }

                }
                if (selecting) {
                    MsgSelected s1 = new MsgSelected();
                    s1.position = position;
                    s1.id = save.get(position).getMessageId();
                    selected.add(s1);
                    // Redraws so that getView paints the highlight from the updated list.
                    notifyDataSetChanged();

                }
                if (selected.isEmpty()) {
                    if (fragment instanceof Fragment_MessageInbox) {

                        fragment.delete.setVisibility(View.GONE);
                    }
                }

            }

        });
        // The highlight is decided from the selection list rather than kept on the view, so
        // recycled rows get the right state.
        if (checkItemSelected(save.get(position).getMessageId())) {
            holder.frameLayout.setForeground(drawable);
        } else {
            holder.frameLayout.setForeground(null);
        }
        holder.frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press adds the row unless it is already selected.
                selecting = true;
                MsgSelected s1 = new MsgSelected();
                s1.position = position;
                s1.id = save.get(position).getMessageId();
                if (!checkItemSelected(s1.id)) selected.add(s1);
                // Shows the delete control with a half-second fade-in and resets the fragment's
                // backvalue to 0.
                if (fragment instanceof Fragment_MessageInbox) {

                    fragment.delete.setVisibility(View.VISIBLE);
                    fragment.backvalue = 0;
                    fragment.delete.setAnimation(getAnimation());
                }
                notifyDataSetChanged();

                // Returning true consumes the long press, so the click listener does not also fire
                // and toggle the row straight back off.
                return true;
            }
        });
        return view;
    }

    /**
     * Linear search by message id; its cost grows with the size of the selection.
     */
    private boolean checkItemSelected(String id) {
        for (MsgSelected sel : selected) {
            if (sel.id.equals(id)) {
                return true;
            }
        }
        return false;
    }


    private static class ViewHolder {
        TextView tv_person, tv_subject, tv_body, tv_date, tv_usertext;
        CircleImageView btn_download;
        FrameLayout frameLayout;
    }

    /**
     * Builds a full-screen popup from the attachment layout, like initiatePopupWindow but without
     * filling in any text. It does nothing while rows are selected.
     */
    private void initiatePopupWindowAttachment(View view, String message) {
        if (selected.isEmpty()) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                View popupView = inflater.inflate(R.layout.message_attachment_popup, null);
                popupView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
                // The window is created non-focusable and then made focusable before it is shown,
                // so it receives key events such as Back.
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                RelativeLayout popup_close = (RelativeLayout) popupView.findViewById(R.id.popup_close);
                ListView message_list = (ListView) popupView.findViewById(R.id.message_list);
                popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow.dismiss();
                        }
                        // Returning false lets the key event continue to other handlers after the
                        // dismiss.
                        return false;
                    }
                });

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        // The close button and this listener both reset the fragment's backvalue
                        // to 0 whenever the popup closes.
                        fragment.backvalue = 0;
                        popupWindow.dismiss();
                    }
                });
                popup_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.backvalue = 0;
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception e) {
                // Any failure while building or showing the popup is printed and swallowed, so no
                // popup appears.
                e.printStackTrace();
            }

        }

    }

    /**
     * Shows the tapped message's sender, subject, body and date in a full-screen popup. It returns
     * without showing anything while a selection exists.
     */
    private void initiatePopupWindow(View view, String from, String subject, String description, String date) {
        if (selected.isEmpty()) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                View popupView = inflater.inflate(R.layout.message_popup, null);
                popupView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                TextView popup_name = (TextView) popupView.findViewById(R.id.popup_name);
                TextView popup_subject = (TextView) popupView.findViewById(R.id.popup_subject);
                TextView popup_detail = (TextView) popupView.findViewById(R.id.popup_detail);
                TextView popup_date = (TextView) popupView.findViewById(R.id.popup_date);
                RelativeLayout popup_close = (RelativeLayout) popupView.findViewById(R.id.popup_close);
                popup_name.setText(from);
                popup_subject.setText(subject);
                popup_date.setText(date);
                popup_detail.setText(description);
                popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow.dismiss();
                        }
                        return false;
                    }
                });

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        fragment.backvalue = 0;
                        popupWindow.dismiss();
                    }
                });
                popup_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.backvalue = 0;
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception e) {
                // A failure here is printed and swallowed, so the tap shows no popup.
                e.printStackTrace();
            }

        }


    }

    private Animation getAnimation() {
        // Fades from fully transparent to opaque over 500 ms, with no delay before it starts.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setStartOffset(0);
        return anim;
    }
}
