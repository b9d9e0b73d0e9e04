/*
 * Binds a list of Teacher entries to teacher_list rows showing name, email and a circular photo,
 * reusing recycled rows through a ViewHolder stored in the row's tag. The photo is loaded from the
 * entry's image value with Picasso, and the app logo shows as a placeholder until the load
 * finishes.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Bean.Teacher;
import com.renrelin.Fragment.Fragment_Teacher;
import com.renrelin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Teacher_Adapter extends BaseAdapter {

    ArrayList<Teacher> save;
    LayoutInflater inflater;
    Context context;
    public Teacher_Adapter(Context context, ArrayList<Teacher> save, Fragment_Teacher fragment){
        this.context = context;
        this.save = save;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return save.size();
    }

    @Override
    public Object getItem(int position) {
        return save.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
        if (convertView == null){
          convertView = inflater.inflate(R.layout.teacher_list,null);
            viewHolder = new ViewHolder();
          viewHolder.tv_Image = convertView.findViewById(R.id.teacher_image);
          viewHolder.tv_name = convertView.findViewById(R.id.teacher_name);
          viewHolder.tv_Email = convertView.findViewById(R.id.teacher_email);
          convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(save.get(position).getName());
        viewHolder.tv_Email.setText(save.get(position).getEmail());

        // Visibility is reset on each bind, so a recycled row shows the photo view again.
        viewHolder.tv_Image.setVisibility(View.VISIBLE);
        // fit() sizes the image to the view's measured bounds and centerCrop() fills them by
        // cropping the overflow. Calling into() on a recycled view replaces any earlier request
        // for that view, so an earlier teacher's photo does not land in a reused row.
        Picasso.get().load(save.get(position).getImage()).placeholder(context.getResources().getDrawable(R.drawable.logo)).fit().centerCrop().into(viewHolder.tv_Image);
        return convertView;
    }

    private static class ViewHolder{
      CircleImageView tv_Image;
      TextView tv_name,tv_Email;
    }
}
