/*
 * Binds student records to simple rows that show only a name and a picture loaded with Picasso
 * from the message_list_attachment_item layout. Inflated rows are reused through a holder stored
 * as the view's tag, and every bind sets both fields again.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Bean.StudentList;
import com.renrelin.Fragment.Fragment_MemberList;
import com.renrelin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Message_list_attachment_adapter extends BaseAdapter {

    ArrayList<StudentList> save;
    LayoutInflater inflater;
    Context context;
    Fragment_MemberList fragment;

    public Message_list_attachment_adapter(Context applicationContext, ArrayList<StudentList> save, Fragment_MemberList fragment) {
        this.context = applicationContext;
        inflater = LayoutInflater.from(applicationContext);
        this.save = save;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return save.size();
    }

    @Override
    public Object getItem(int i) {
        return save.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are looked up once per inflated row; recycled rows take the holder from the
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.message_list_attachment_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_Image = (CircleImageView) view.findViewById(R.id.image_member);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.name_student);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_name.setText(save.get(i).getName());
        // fit() resizes the image to the view's measured bounds, so Picasso defers the load until
        // layout.
        Picasso.get().load(save.get(i).getImage()).fit().into(viewHolder.tv_Image);
        return view;
    }

    private static class ViewHolder {
        CircleImageView tv_Image;
        TextView tv_name;
    }
}
