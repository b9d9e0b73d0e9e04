/*
 * Binds each BookList entry to a booklist_item row and copies its four strings into TextViews
 * without formatting. Recycled rows keep their views in a ViewHolder tag, so binding does not
 * repeat findViewById. A null list counts as zero rows.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Bean.BookList;
import com.renrelin.R;

import java.util.ArrayList;

/**
 * Lists the user's library books with author, issue date and return date.
 */
public class BookList_Adapter extends BaseAdapter {

    Context context;
    ArrayList<BookList> save;
    LayoutInflater inflater;

    public BookList_Adapter(Context context, ArrayList<BookList> save) {
        this.context = context;
        this.save = save;
        inflater = LayoutInflater.from(context);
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // New views are inflated and cached only for a fresh row. A recycled one brings its holder
        // in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.booklist_item, null);
            holder = new ViewHolder();
            holder.book_name = (TextView) view.findViewById(R.id.book_name);
            holder.author = (TextView) view.findViewById(R.id.author);
            holder.issue_date = (TextView) view.findViewById(R.id.issue_date);
            holder.return_date = (TextView) view.findViewById(R.id.return_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All four fields are set on every bind, so a recycled row never keeps text from the book
        // it showed before. The dates appear as the server sent them.
        holder.book_name.setText(save.get(position).getBook_name());
        holder.author.setText(save.get(position).getAuthor());
        holder.issue_date.setText(save.get(position).getIssue_date());
        holder.return_date.setText(save.get(position).getReturn_date());
        return view;
    }

    private static class ViewHolder {
        TextView book_name, author, issue_date, return_date;
    }
}
