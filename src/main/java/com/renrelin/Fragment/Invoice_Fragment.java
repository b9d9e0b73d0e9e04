/*
 * Shows one fee invoice inside HomeActivity. The fragment must be attached to a HomeActivity, and
 * onAttach keeps a reference to it. onCreateView then switches toolbar controls on that activity,
 * reads the invoice values from the argument Bundle and writes them into the layout's text views.
 * The payment status picks the status label and background, and each money field gets the session
 * currency as a prefix.
 */
package com.renrelin.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.HistryItem;
import com.renrelin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Invoice_Fragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView, so onCreateView can use it without a null
     * check.
     */
    private HomeActivity homeActivity;
    private TextView issue_date, issue_status, school_address, terms, school_name, student_name, contact_number, address, fee_total, sub_total, payment_mace, fee_dueamount, state;
    private List<HistryItem> histryItems;
    String state_name, country_name, by_date, payment_status, school_name_, school_address_, std_name_num, smgt_contactno, std_address, zip_code, amount, fee_type, fees_paid_amount, due_amount;

    public static final int EXTERNAL_STORAGE = 4;

    NotificationCompat.Builder notification;
    NotificationManager manager;
    Intent resultIntent;
    TaskStackBuilder stackBuilder;
    String[] ExternalStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Replaces dashes with slashes so the Date(String) parser accepts the text, then formats it as
     * full month name, day, comma and year in the device locale. A null input throws
     * NullPointerException, and text the parser rejects throws IllegalArgumentException.
     */
    public String mFormat(String mDate) {
        return new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault()).format(new Date(mDate.replaceAll("-", "/")));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_invoice, container, false);
        // These visibility changes act on the host activity's shared toolbar views, not on this
        // fragment's layout.
        homeActivity.frame_notification.setVisibility(View.VISIBLE);
        homeActivity.btn_image.setVisibility(View.GONE);

        issue_date = v.findViewById(R.id.issue_date);
        issue_status = v.findViewById(R.id.issue_status);
        school_address = v.findViewById(R.id.Address);
        school_name = v.findViewById(R.id.school_name);
        student_name = v.findViewById(R.id.student_name);
        contact_number = v.findViewById(R.id.contact_number);
        address = v.findViewById(R.id.address);
        fee_total = v.findViewById(R.id.fee_total);
        terms = v.findViewById(R.id.terms);
        sub_total = v.findViewById(R.id.sub_total);
        payment_mace = v.findViewById(R.id.payment_mace);
        fee_dueamount = v.findViewById(R.id.fee_dueamount);
        state = v.findViewById(R.id.state);

        homeActivity.btnPdf1.setVisibility(View.VISIBLE);
        homeActivity.btnPdf.setVisibility(View.GONE);

        homeActivity.btngride.setVisibility(View.GONE);
        homeActivity.btnlist.setVisibility(View.GONE);

        // Assumes the fragment was created with an argument Bundle. Every key falls back to an
        // empty string when absent or null, so the equalsIgnoreCase checks and concatenations
        // below never see null.
        state_name = getArguments().getString("state_name", "");
        country_name = getArguments().getString("country_name", "");
        by_date = getArguments().getString("by_date", "");
        payment_status = getArguments().getString("payment_status", "");
        school_name_ = getArguments().getString("school_name", "");
        school_address_ = getArguments().getString("school_address", "");
        std_name_num = getArguments().getString("std_name_num", "");
        smgt_contactno = getArguments().getString("smgt_contactno", "");
        std_address = getArguments().getString("std_address", "");
        zip_code = getArguments().getString("zip_code", "");
        amount = getArguments().getString("amount", "");
        fee_type = getArguments().getString("fee_type", "");
        fees_paid_amount = getArguments().getString("fees_paid_amount", "");
        due_amount = getArguments().getString("due_amount", "");

        // For example, "Ohio" and "USA" give "Ohio,USA", while two missing values give just ",".
        state.setText(state_name + "," + country_name);

        issue_date.setText(by_date);
        // Matching ignores case and covers three literals. Any other status, including empty,
        // leaves the label text and background as the layout defines them.
        if (payment_status.equalsIgnoreCase("Fully paid")) {
            issue_status.setText(getString(R.string.fully_paid));
            issue_status.setBackgroundResource(R.drawable.status_bg_green);
        } else if (payment_status.equalsIgnoreCase("Partially paid")) {
            issue_status.setText(getString(R.string.partially_paid));
            issue_status.setBackgroundResource(R.drawable.status_bg);

        } else if (payment_status.equalsIgnoreCase("Not paid")) {
            issue_status.setText(getString(R.string.not_paid));
            issue_status.setBackgroundResource(R.drawable.status_bg_red);
        }

        school_name.setText(school_name_);
        school_address.setText(school_address_);
        student_name.setText(std_name_num);
        contact_number.setText(smgt_contactno);
        // The zip code is joined after a comma with no space, so "12 Main St" and "4500" show as
        // "12 Main St,4500".
        address.setText(std_address + "," + zip_code);
        // Each money line is the session currency, a space, then the raw string, for example "$"
        // and "500" give "$ 500". fee_total and sub_total both show amount.
        fee_total.setText(new SessionManager(getActivity()).getCurrency() + " " + amount);
        terms.setText(fee_type);
        sub_total.setText(new SessionManager(getActivity()).getCurrency() + " " + amount);
        payment_mace.setText(new SessionManager(getActivity()).getCurrency() + " " + fees_paid_amount);
        fee_dueamount.setText(new SessionManager(getActivity()).getCurrency() + " " + due_amount);


        return v;
    }


    /**
     * The Activity overload of onAttach is used. Any host other than HomeActivity throws
     * ClassCastException here, before onCreateView could dereference homeActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }

}
