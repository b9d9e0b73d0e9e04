/*
 * Binds a list of subject results to rows inflated from one layout, one row per SubjectItem held
 * in save. getView reuses the ViewHolder stored on a recycled row, then writes subject, marks,
 * grade and comment, using " - " wherever a value is null or empty. It also alternates the row
 * background colour by position. The Fragment_Result is kept only to reach the resources for those
 * colours.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelin.Bean.SubjectItem;
import com.renrelin.Fragment.Fragment_Result;
import com.renrelin.R;

import java.util.ArrayList;

public class ExamResultSubject_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * The caller's list is kept as given; a null list makes getCount report zero rows.
     */
    ArrayList<SubjectItem> save ;
    Fragment_Result fragment;

    public ExamResultSubject_Adapter(Context context, ArrayList<SubjectItem> save, Fragment_Result fragment
                        ) {
        this.context = context;
        this.save = save;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (save == null) {
            return 0;
        } else {
            return save.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return save.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder ;
        if(view == null)
        {
            // On a row's first use each child view is looked up once and kept in a holder on the
            // view's tag, so later binds of a recycled row skip findViewById.
            view = inflater.inflate(R.layout.fragment_examresultsubjectlistview, null);
            holder = new ViewHolder();
            holder.tv_subject = (TextView)view.findViewById(R.id.subject);
            holder.tv_marks = (TextView)view.findViewById(R.id.marks);
            holder.tv_grade = (TextView)view.findViewById(R.id.grade);
            holder.tv_comment = (TextView)view.findViewById(R.id.comment);
            holder.subjectColr = (LinearLayout) view.findViewById(R.id.subjectcolor);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }

        // Every field is written on every call, including the " - " fallback, so a recycled row
        // never keeps text from the item it showed before.
        if (save.get(i).getObtainedMarks() != null && !save.get(i).getObtainedMarks().isEmpty()) {
            holder.tv_marks.setText(save.get(i).getObtainedMarks());
        }else {
            holder.tv_marks.setText(" - ");
        }
        if (save.get(i).getGrade() != null && !save.get(i).getGrade().isEmpty()) {
            holder.tv_grade.setText(save.get(i).getGrade());
        }else {
            holder.tv_grade.setText(" - ");
        }
        if (save.get(i).getGradeComment() != null && !save.get(i).getGradeComment().isEmpty()) {
            holder.tv_comment.setText(save.get(i).getGradeComment());
        }else {
            holder.tv_comment.setText(" - ");
        }
        if (save.get(i).getSubject() != null && !save.get(i).getSubject().isEmpty()) {
            holder.tv_subject.setText(save.get(i).getSubject());
        }else {
            holder.tv_subject.setText(" - ");
        }

        // Even positions get the white background and odd ones the row colour, so positions 0 and
        // 2 are white and 1 and 3 row-coloured; the colour is set each time because a recycled
        // view may come from a row of the other parity.
        if (i % 2 == 0) {
            holder.subjectColr.setBackgroundColor(fragment.getResources().getColor(R.color.ColorWhite));
        }else {
            holder.subjectColr.setBackgroundColor(fragment.getResources().getColor(R.color.row));
        }
        return  view;
    }

    private static class ViewHolder
    {
        TextView tv_subject,tv_marks,tv_grade,tv_comment;
        LinearLayout subjectColr;

    }

}
