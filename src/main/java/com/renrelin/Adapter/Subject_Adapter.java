/*
 * Binds a list of SubjectList entries to subject_list rows, reusing recycled rows through a
 * ViewHolder kept in each row's tag. Each row shows the subject name, a three-character short
 * label and the teacher. The syllabus control is styled by whether the entry's syllabus URL is
 * empty. Tapping it passes the row position to the owning Fragment_Subject, which does the
 * download from the same list it handed in.
 */
package com.renrelin.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelin.Bean.SubjectList;
import com.renrelin.Fragment.Fragment_Subject;
import com.renrelin.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class Subject_Adapter extends BaseAdapter {
    ArrayList<SubjectList> save;
    LayoutInflater inflater;
    Context context;
    Fragment_Subject fragment;
    String filename;
    ProgressDialog dialog;
    int pos;
    /**
     * Stores the caller's list reference, so later changes to it show once the view refreshes. The
     * dialog gets a fixed message and cannot be cancelled.
     */
    public Subject_Adapter(Context context, ArrayList<SubjectList> save, Fragment_Subject fragment){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        this.save = save;
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading....");
        dialog.setCancelable(false);
    }

    @Override
    public int getCount() {
        return save.size();
    }

    @Override
    public SubjectList getItem(int position) {
        return save.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a new row is inflated.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.subject_list,null);
            viewHolder = new ViewHolder();
            viewHolder.subject_name1 = convertView.findViewById(R.id.subject_name1);
            viewHolder.tv_subject_name = convertView.findViewById(R.id.subject_name);
            viewHolder.tv_teacher_name = convertView.findViewById(R.id.subject_t_n);
            viewHolder.btn_syl = convertView.findViewById(R.id.syllbus);
            viewHolder.imageDownload = convertView.findViewById(R.id.image_download);
            viewHolder.subjectlist = convertView.findViewById(R.id.subjectlist);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty syllabus URL tints the download icon light gray and any other value tints it
        // dark; MULTIPLY blends the color into the drawable's pixels.
        if (save.get(position).getSyllabusUrl().equals("")) {
            viewHolder.imageDownload.getDrawable().setColorFilter(context.getResources().getColor(R.color.ColorGrayLight), PorterDuff.Mode.MULTIPLY);
        }
        else
        {
            viewHolder.imageDownload.getDrawable().setColorFilter(context.getResources().getColor(R.color.dark), PorterDuff.Mode.MULTIPLY);
        }

        if(save.get(position).getSyllabusUrl().equals("")) {
            // INVISIBLE hides the control but still reserves its space in the row.
            viewHolder.btn_syl.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.btn_syl.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, so a recycled row acts on its current position. The
        // URL is checked again at click time, and an empty one shows an error toast instead of
        // calling the fragment.
        viewHolder.btn_syl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if(save.get(position).getSyllabusUrl().equals("")) {
                 Toasty.error(context,context.getString(R.string.syllabus_not_available),Toast.LENGTH_SHORT,true).show();
             }else {
                 fragment.downloadSyllabus(position);
             }
            }
        });
        viewHolder.tv_subject_name.setText(save.get(position).getSubjectName());
        viewHolder.tv_teacher_name.setText(save.get(position).getTeacher());
        // The label is the first three characters, e.g. "Mathematics" gives "Mat". A shorter name
        // such as "PE" is shown whole, which keeps substring within the string's length.
        if(save.get(position).getSubjectName().length() >=3) {
            viewHolder.subject_name1.setText(save.get(position).getSubjectName().substring(0,3));
        }
        else {
            viewHolder.subject_name1.setText(save.get(position).getSubjectName());
        }
        return convertView;
    }

    private static class ViewHolder{
        TextView tv_subject_name,subject_name1,tv_teacher_name,tv_class, tv_section;
        ImageView imageDownload;
        LinearLayout btn_syl,subjectlist;
    }
}
