/*
 * Binds StudentList entries to rows with a photo, name, roll number and email. An action button is
 * shown only on the row whose email equals the logged-in user's email, and tapping it passes the
 * clicked view to the Fragment_student pop method.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.StudentList;
import com.renrelin.Fragment.Fragment_student;
import com.renrelin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentList_adapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes getCount
     * throw.
     */
    ArrayList<StudentList> students=new ArrayList<>();
    Fragment_student fragment;
    public StudentList_adapter(Context context, ArrayList<StudentList> students,Fragment_student fragment){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.students=students;
        this.fragment = fragment;
    }


    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, with the holder cached as the tag so that recycled rows
            // reuse their views.
            view =inflater.inflate(R.layout.studentlist1,null);
            holder =  new ViewHolder();
            holder.tv_Image=(CircleImageView)view.findViewById(R.id.image_student);
            holder.tv_name = (TextView)view.findViewById(R.id.name_student);
            holder.tv_Roll=(TextView)view.findViewById(R.id.roll_student);
            holder.tv_Email=(TextView)view.findViewById(R.id.email_student);
            holder.button = (ImageButton)view.findViewById(R.id.pp);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }

        holder.tv_name.setText(students.get(position).getName());
        holder.tv_Roll.setText(students.get(position).getRollno());
        holder.tv_Email.setText(students.get(position).getEmail());
        holder.tv_Image.setVisibility(View.VISIBLE);
        // The logo shows while the photo loads. fit() waits for the view's size, and centerCrop
        // fills the circle.
        Picasso.get().load(students.get(position).getImage()).placeholder(context.getResources().getDrawable(R.drawable.logo)).fit().centerCrop().into(holder.tv_Image);
        // Session details are read on every bind, and the user's email comes from the "email" key.
        SessionManager sessions= new SessionManager(context);
        HashMap<String, String> user = sessions.getUserDetails();
        String email= user.get("email");
        String emails = students.get(position).getEmail();
        // The match is exact and case-sensitive, and a null session email throws here. INVISIBLE
        // keeps the button's space, so rows stay aligned whether or not it shows.
        if (email.equals(emails)){
            holder.button.setVisibility(View.VISIBLE);
        }else {
            holder.button.setVisibility(View.INVISIBLE);
        }
        // Attached on every row, but an invisible button receives no clicks, so only the user's
        // own row can reach pop.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.pop(view);
            }
        });
        return view;
    }

    private static class ViewHolder{
        TextView tv_name,tv_Roll,tv_Email,tv_class,tv_section;
        CircleImageView tv_Image;
        ImageButton button;
    }
    @Override
    public Object getItem(int i) {
        return students.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

}
