/*
 * Shows a list of exams, one row per Exam, with its name and a formatted date. Rows are recycled
 * through a ViewHolder kept in the view's tag. The date is converted on every bind by mDateFormate
 * using the pattern held in the static Fragment_Exam.date_formate, so rows reflect whatever that
 * value holds when they are drawn.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrelin.Bean.Exam;
import com.renrelin.Fragment.Fragment_Exam;
import com.renrelin.R;
import com.renrelin.UI.OpenSenseTextView;
import com.renrelin.Util.mDateFormate;

import java.util.ArrayList;

public class Exam_Adapter extends BaseAdapter {

    Context context ;
    /**
     * This empty list is replaced by the constructor's argument, which may be null; getCount then
     * reports zero rows.
     */
    ArrayList<Exam> save = new ArrayList<>();
    LayoutInflater layoutInflater ;

    public Exam_Adapter(Context context,ArrayList<Exam> save) {
        this.context = context;
        this.save = save;
        this.layoutInflater = LayoutInflater.from(context);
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
        return  save.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;

        if (view == null)
        {
            // Inflating against the parent without attaching lets the row take its layout
            // parameters from the list view.
            view  = layoutInflater.inflate(R.layout.exam_list, viewGroup, false);
            holder = new ViewHolder();
            // The tag can be set before the lookups because the holder stored is the same object
            // filled in just below.
            view.setTag(holder);
            holder.tv_title = (OpenSenseTextView) view.findViewById(R.id.exam_title) ;
            holder.tv_date = (OpenSenseTextView) view.findViewById(R.id.exam_date) ;
        } else
        {
            holder = (ViewHolder) view.getTag();
        }

        // A null exam name leaves the title empty, so a recycled row shows no earlier exam's title.
        if (save.get(i).getExamName() != null) {
            holder.tv_title.setText(save.get(i).getExamName());
        } else {
            holder.tv_title.setText("");
        }

            // The date text starts with two spaces and is recomputed on every bind rather than
            // cached with the row.
            holder.tv_date.setText("  " +new mDateFormate().mFormateNew(
                    (save.get(i).getExamDate()), Fragment_Exam.date_formate));

        return view;
    }

    private static class ViewHolder
    {
        OpenSenseTextView tv_title,tv_date;
    }
}
