/*
 * Lists homework items and turns each row's status into a colored badge and a set of actions.
 * getView binds the text, then picks buttons by status, then hides the document actions when the
 * homework has no document. That order matters, because the later checks override the status
 * choice. Each button either delegates to the Fragment_HomeWork passed in or swaps in an upload
 * fragment through HomeActivity.setFragment, and identifies the row by its list position.
 */
package com.renrelin.Adapter;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.HomeWorkListItem;
import com.renrelin.Fragment.Fragment_HomeWork;
import com.renrelin.Fragment.Fragment_Upload_HomeWork;
import com.renrelin.R;
import com.renrelin.Util.mDateFormate;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class HomeWorkListAdapter extends BaseAdapter {

    String ex;
    String[] ExternalStorage = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private int selectedSubjectPos = -1;
    HomeActivity mContext;
    LayoutInflater layoutInflater;
    Fragment_HomeWork homeWork;
    List<HomeWorkListItem> save;
    String filename;
    String status = String.valueOf(8);
    NotificationCompat.Builder notification;
    PendingIntent pIntent;
    NotificationManager manager;
    Intent resultIntent;
    private static int REQUEST_CODE = 1;
    TaskStackBuilder stackBuilder;


    /**
     * The list is kept by reference, so later changes to it show after notifyDataSetChanged. A
     * null list is allowed and reads as empty.
     */
    public HomeWorkListAdapter(HomeActivity mContext, List<HomeWorkListItem> save, Fragment_HomeWork homeWork) {
        this.mContext = mContext;
        this.homeWork = homeWork;
        this.save = save;
        this.layoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView can be set up before data arrives.
        if (save == null) {
            return 0;
        } else {
            return save.size();
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public HomeWorkListItem getItem(int i) {
        return save.get(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflates once per new row and caches the child views in the tag; recycled rows reuse
        // them.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.homework_list, null);
            viewHolder = new ViewHolder();
            viewHolder.homework_value_title = (TextView) view.findViewById(R.id.homework_value_title);
            viewHolder.class_title_value = (TextView) view.findViewById(R.id.class_title_value);
            viewHolder.subject_title_value = (TextView) view.findViewById(R.id.subject_title_value);
            viewHolder.status_title_value = (TextView) view.findViewById(R.id.status_title_value);
            viewHolder.submission_date_title_value = (TextView) view.findViewById(R.id.submission_date_title_value);
            viewHolder.creataed_date_title_value = (TextView) view.findViewById(R.id.creataed_date_title_value);
            viewHolder.Btn_upload_hw = (Button) view.findViewById(R.id.Btn_upload_hw);
            viewHolder.view_document = (Button) view.findViewById(R.id.view_document);
            viewHolder.download_document = (Button) view.findViewById(R.id.download_document);
            viewHolder.Btn_submitted_hw = (LinearLayout) view.findViewById(R.id.Btn_submitted_hw);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.homework_value_title.setText(save.get(i).getTitle());
        viewHolder.class_title_value.setText(save.get(i).getClass_name());
        viewHolder.subject_title_value.setText(save.get(i).getSubject());
        viewHolder.class_title_value.setText(save.get(i).getClass_name());
        // Both dates go through mDateFormate with the format held in the static
        // Fragment_HomeWork.date_formate, so that field must be set before rows are drawn. The
        // created date gets two leading spaces.
        viewHolder.submission_date_title_value.setText(new mDateFormate().mFormateNew(save.get(i).getSubmition_date(), Fragment_HomeWork.date_formate));
        viewHolder.creataed_date_title_value.setText("  " + new mDateFormate().mFormateNew(save.get(i).getCreated_date(), Fragment_HomeWork.date_formate));
        // Status matching ignores case and needs the exact spellings "Submitted", "Late-Submitte"
        // and "Pending". Submitted and late rows show only the submitted-homework button; pending
        // rows show upload, view and download. Any other status leaves the badge and buttons as
        // the recycled view last had them.
        if (save.get(i).getStatus().equalsIgnoreCase("Submitted")) {
            viewHolder.status_title_value.setBackgroundResource(R.drawable.status_bg_green);
            viewHolder.status_title_value.setText(R.string.submitted);

            viewHolder.view_document.setVisibility(View.GONE);
            viewHolder.download_document.setVisibility(View.GONE);
            viewHolder.Btn_upload_hw.setVisibility(View.GONE);
            viewHolder.Btn_submitted_hw.setVisibility(View.VISIBLE);


        } else if (save.get(i).getStatus().equalsIgnoreCase("Late-Submitte")) {
            viewHolder.status_title_value.setBackgroundResource(R.drawable.status_bg_red);
            viewHolder.status_title_value.setText(R.string.late_submitted);

            viewHolder.view_document.setVisibility(View.GONE);
            viewHolder.download_document.setVisibility(View.GONE);
            viewHolder.Btn_upload_hw.setVisibility(View.GONE);
            viewHolder.Btn_submitted_hw.setVisibility(View.VISIBLE);


        } else if (save.get(i).getStatus().equalsIgnoreCase("Pending")) {
            viewHolder.status_title_value.setBackgroundResource(R.drawable.status_bg);
            viewHolder.status_title_value.setText(R.string.pending);

            viewHolder.view_document.setVisibility(View.VISIBLE);
            viewHolder.download_document.setVisibility(View.VISIBLE);
            viewHolder.Btn_upload_hw.setVisibility(View.VISIBLE);
            viewHolder.Btn_submitted_hw.setVisibility(View.GONE);
        }


        // Passes the row's fields as string arguments to a new Fragment_Upload_HomeWork,
        // converting homework_id with String.valueOf. i is the final position captured at bind
        // time.
        viewHolder.Btn_upload_hw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Upload_HomeWork fragment_upload_homeWork = new Fragment_Upload_HomeWork();
                Bundle b = new Bundle();
                b.putString("submition_date", save.get(i).getSubmition_date());
                b.putString("subject", save.get(i).getSubject());
                b.putString("homework_id", String.valueOf(save.get(i).getHomework_id()));
                b.putString("content", save.get(i).getContent());
                b.putString("status", save.get(i).getStatus());
                b.putString("document", save.get(i).getHomework_document());
                b.putString("title", save.get(i).getTitle());
                fragment_upload_homeWork.setArguments(b);

                mContext.setFragment(fragment_upload_homeWork);

            }
        });

        // Runs after the status block, so a pending homework without a document still loses its
        // download button.
        if (save.get(i).getHomework_document().isEmpty()) {
            viewHolder.download_document.setVisibility(View.GONE);
        }
        viewHolder.download_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The click repeats the empty-document check and shows an error toast instead of
                // calling downloadSyllabus.
                if (save.get(i).getHomework_document().isEmpty()) {
                    Toasty.error(mContext, mContext.getString(R.string.hw_empty), Toast.LENGTH_SHORT).show();
                } else {

                    homeWork.downloadSyllabus(i);
                }
            }
        });


        viewHolder.Btn_submitted_hw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks the student's own uploaded document, not the homework document, before
                // delegating to downloadSubmittedHomework with the row position.
                if (save.get(i).getStudent_homework_document().isEmpty()) {
                    Toasty.error(mContext, mContext.getString(R.string.hw_empty), Toast.LENGTH_SHORT).show();
                } else {

                    homeWork.downloadSubmittedHomework(i);
                }
            }
        });

        // Same override as for download: a missing homework document hides the view button
        // whatever the status.
        if (save.get(i).getHomework_document().isEmpty()) {

            Log.w("view_document", "onClick: ");
            viewHolder.view_document.setVisibility(View.GONE);
        }
        viewHolder.view_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (save.get(i).getHomework_document().isEmpty()) {
                    Log.w("view_document", "onClick: ");
                    Toasty.error(mContext, mContext.getString(R.string.hw_empty), Toast.LENGTH_SHORT).show();

                } else {
                    // Hands over the whole item, not its position, unlike the two download
                    // actions.
                    homeWork.viewDownloadFile(save.get(i));
                }
            }
        });

        return view;
    }

    /**
     * Cached child views of one homework row.
     */
    private static class ViewHolder {
        TextView homework_value_title;
        TextView class_title_value;
        TextView subject_title_value;
        TextView status_title_value;
        TextView submission_date_title_value;
        TextView creataed_date_title_value;
        Button Btn_upload_hw, download_document;
        Button view_document;
        LinearLayout Btn_submitted_hw;
    }

}
