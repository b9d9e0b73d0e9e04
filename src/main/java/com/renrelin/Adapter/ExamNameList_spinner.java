/*
 * Feeds a Spinner from a list of ExamResultItem. The closed view and each dropdown row are drawn
 * with the same layout through bind, which writes the exam name into the view with id text1. The
 * list is held here, not in ArrayAdapter's own storage, so getCount and getItem are overridden to
 * read it.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrelin.Bean.ExamResultItem;
import com.renrelin.R;

import java.util.ArrayList;

/**
 * Spinner adapter showing exam names; closed and dropdown rows use the layout given.
 */
public class ExamNameList_spinner extends ArrayAdapter<ExamResultItem> {

    private LayoutInflater inflater;
    private int resource;
    private ArrayList<ExamResultItem> values;

    public ExamNameList_spinner(Context context, int resource, ArrayList<ExamResultItem> values) {
        // super receives no objects, so the base class's own list stays empty and the overrides
        // below supply the count and items.
        super(context, resource);
        this.resource = resource;
        this.values = values;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, as in UsersSpinnerAdapter.
        if (values == null) {
            return 0;
        } else {
            return values.size();
        }
    }

    @Override
    public ExamResultItem getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView);
    }

    private View bind(int position, View convertView) {
        if (convertView == null) {
            // The given resource must contain a TextView with id text1, otherwise findViewById
            // returns null and setText throws.
            convertView = inflater.inflate(resource, null);
        }
        // No holder is kept, so this lookup runs on every bind, including for recycled views.
        TextView tv_name = convertView.findViewById(R.id.text1);
        tv_name.setText(values.get(position).getExam());
        return convertView;
    }
}
