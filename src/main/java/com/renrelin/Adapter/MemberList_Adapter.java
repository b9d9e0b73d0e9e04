/*
 * Binds a list of student records to member rows that show the name, class, roll number, email and
 * a picture loaded with Picasso. getView reuses inflated rows through a holder stored as the
 * view's tag, so each bind must reset every field it touches. The action button is shown only on
 * the row whose email matches the email held in the current session, which is read through
 * SessionManager.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.StudentList;
import com.renrelin.Fragment.Fragment_MemberList;
import com.renrelin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberList_Adapter extends BaseAdapter {

    ArrayList<StudentList> save;
    LayoutInflater inflater;
    Context context;
    Fragment_MemberList fragment;

    public MemberList_Adapter(Context applicationContext, ArrayList<StudentList> save, Fragment_MemberList fragment) {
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
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder stored as its tag and skips those lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.memberlist, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_Image = (CircleImageView) view.findViewById(R.id.image_member);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.name_student);
            viewHolder.tv_class = (TextView) view.findViewById(R.id.class_student);
            viewHolder.tv_Roll = (TextView) view.findViewById(R.id.roll_student);
            viewHolder.tv_Email = (TextView) view.findViewById(R.id.email_student);
            viewHolder.button = (Button) view.findViewById(R.id.View);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_name.setText(save.get(i).getName());
        viewHolder.tv_class.setText(save.get(i).getJsonMemberClass());
        viewHolder.tv_Roll.setText(save.get(i).getRollno());
        viewHolder.tv_Email.setText(save.get(i).getEmail());
        viewHolder.tv_Image.setVisibility(View.VISIBLE);
        // fit() scales the image to the target view's measured size, so Picasso defers the load
        // until the view has been laid out.
        Picasso.get().load(save.get(i).getImage()).fit().into(viewHolder.tv_Image);
        // Only the logged-in member's own row shows the button
        SessionManager sessionManager = new SessionManager(fragment.getContext());
        // The session details are read again on each bind, so a change of logged-in user shows on
        // the next redraw.
        HashMap<String, String> data = sessionManager.getUserDetails();
        String email = data.get("email");
        if (email.equals(save.get(i).getEmail())) {
            // Both branches set visibility because a recycled row keeps the state it had at its
            // earlier position. INVISIBLE keeps the button's space, so the row layout stays the
            // same either way.
            viewHolder.button.setVisibility(View.VISIBLE);
        } else {
            viewHolder.button.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private static class ViewHolder {
        CircleImageView tv_Image;
        TextView tv_name, tv_class, tv_section, tv_Roll, tv_Email;
        Button button;
    }
}
