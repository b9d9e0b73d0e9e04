/*
 * Lists the signed-in user's fee invoices and, for a chosen one, shows the invoice and downloads
 * it as a PDF. setview() posts a fee-type-listing request, and the reply, parsed into
 * feePaymentItems, feeds the list adapter. openFragment() swaps the same screen from the list to
 * the invoice details and arms HomeActivity's PDF button. That button posts a
 * translate-invoice-pdf request, and its resource URL goes through downloadpdf() to the
 * DownloadFile task, which saves the file under the Download folder and posts a notification that
 * opens it. The static fragment_value records whether the invoice view is showing, and onResume()
 * uses it to pick the back action.
 */
package com.renrelin.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.FeePayment_Adapter;
import com.renrelin.Adapter.FeeTypeListAdapter;
import com.renrelin.Adapter.PaymentHistory_Adapter;
import com.renrelin.Bean.FeePaymentListItem;
import com.renrelin.Bean.FeePaymentPdfTranslate;
import com.renrelin.Bean.Filedownloader;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;

import es.dmoral.toasty.Toasty;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment hosted only by HomeActivity, whose toolbar buttons (back, PDF, grid, list, notification
 * frame) it shows, hides and rebinds for as long as it is on screen.
 */
public class Fragment_Fee_Payment extends Fragment {

    private ListView lv_payment,fee_type_list;
    private HomeActivity aContext;
    private String TAG = "Fragment_Fee_Payment";
    private SwipeRefreshLayout refreshLayout;
    private ListView payment_list;
    private SessionManager sessionManager;
    private JsonParser parser;
    private ProgressDialog dialog;
    private StringRequest strReq;
    /**
     * Invoices from the last successful setview() parse; downloadpdf() indexes it by list
     * position, so it must stay in step with the adapter set on payment_list.
     */
    private ArrayList<FeePaymentListItem> feePaymentItems;
    /**
     * Static, so shared by every instance; true while the invoice view is showing, false while the
     * list is showing, and read by onResume() to decide whether back goes to the dashboard.
     */
    public static Boolean fragment_value;
    private ImageView arroe_left, arrow_right;
    private int i=0;
    private String backstring;
    private TextView noFees,issue_date,issue_status,school_address,school_name,address,contact_number,student_name,payment_mace,fee_dueamount,state,sub_total;
    private LinearLayout  payment_view,invoice_view, payment_history_title,payment_text;
    private String pdfname;
    FeePaymentPdfTranslate pdfTranslate;
    /**
     * Request code passed with both storage permission requests.
     */
    public static final int EXTERNAL_STORAGE = 4;
    String[] ExternalStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Written by checkExternalPermissions2() when permission has to be asked for; stays -1 until
     * then.
     */
    private int selectedPaymentPos=-1;
    private Button btn_view;


    public Fragment_Fee_Payment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        aContext.setActionBarTitle(getResources().getString(R.string.FeesPayment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_paymentlistview, container, false);

        // The views are looked up and HomeActivity's toolbar is set for the list mode before
        // setview() runs, because the reply listener writes into these views.
        sessionManager = new SessionManager(getContext());
        parser = new JsonParser(aContext);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_rec);
        payment_text=(LinearLayout)view.findViewById(R.id.payment_text);

        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
        // A pull-to-refresh runs the same load as the first display, and both reply listeners end
        // the refresh spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setview();
            }
        });
        lv_payment = (ListView) view.findViewById(R.id.payment_history);
        payment_list=(ListView)view.findViewById(R.id.payment_list);
        fee_type_list=(ListView)view.findViewById(R.id.fee_type_list);
        payment_view=(LinearLayout)view.findViewById(R.id.payment_view);
        invoice_view=(LinearLayout)view.findViewById(R.id.history);
        payment_history_title=(LinearLayout)view.findViewById(R.id.PaymentHistoryTitle);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        issue_date=(TextView)view.findViewById(R.id.issue_date);
        issue_status=(TextView)view.findViewById(R.id.issue_status);
        school_address=(TextView)view.findViewById(R.id.Address);
        school_name=(TextView)view.findViewById(R.id.school_name);
        student_name=(TextView)view.findViewById(R.id.student_name);
        contact_number=(TextView)view.findViewById(R.id.contact_number);
        address=(TextView)view.findViewById(R.id.address);
        sub_total=(TextView)view.findViewById(R.id.sub_total);

        payment_mace=(TextView)view.findViewById(R.id.payment_mace);
        fee_dueamount=(TextView)view.findViewById(R.id.fee_dueamount);
        state=(TextView)view.findViewById(R.id.state);

        // Both PDF buttons start hidden; openFragment() shows btnPdf1 once an invoice is open.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        parser = new JsonParser(aContext);
        feePaymentItems = new ArrayList<>();
        setview();
        // Starting in list mode, so the next onResume() binds back to the dashboard.
        fragment_value=false;
        return view;
    }

    /**
     * Turns dashes into slashes and parses the text with the lenient java.util.Date(String)
     * constructor, then prints it as full month name, day and year in the device locale; text that
     * constructor can't parse throws IllegalArgumentException to the caller.
     */
    public String mFormat(String dateString){
        SimpleDateFormat format_v1 = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
        return format_v1.format(new Date(dateString.replaceAll("-","/")));
    }

    /**
     * Each call opens a new ProgressDialog and stores it in dialog, which the reply and error
     * listeners close; the same field is later reused by the PDF request.
     */
    public void setview() {

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.wait));
        dialog.show();



        strReq = new StringRequest(Request.Method.POST,
                "https://portal.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                refreshLayout.setRefreshing(false);
                dialog.dismiss();
                try {

                    // If parsing throws, feePaymentItems and the adapter keep their earlier
                    // values, so the catch block below picks visibility from the previous list's
                    // count.
                    feePaymentItems = parser.getFeepayment(response);
                    Log.d(TAG, "onResponse:  fee" + response.toString());
                    payment_list.setAdapter(new FeePayment_Adapter(aContext, feePaymentItems, Fragment_Fee_Payment.this));
                    // Sizing runs after setAdapter, since getListViewSize() measures the rows of
                    // the adapter that is set.
                    getListViewSize(payment_list);

                    // An empty reply list hides the list and shows payment_text instead.
                    if (payment_list.getCount() > 0) {
                        payment_text.setVisibility(View.GONE);
                        payment_list.setVisibility(View.VISIBLE);

                    } else {
                        payment_text.setVisibility(View.VISIBLE);
                        payment_list.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payment_list.getCount() > 0) {
                        payment_text.setVisibility(View.GONE);
                        payment_list.setVisibility(View.VISIBLE);

                    } else {
                        payment_text.setVisibility(View.VISIBLE);
                        payment_list.setVisibility(View.GONE);

                    }
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the spinners stop; the list and its visibility
                // stay as they were.
                Log.d(TAG, "Error: " + error.getMessage());
                refreshLayout.setRefreshing(false);
                dialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "fee-type-listing");
                params.put("access_token", sessionManager.getAccessToken());
                // The user id is read from a fresh SessionManager each time Volley asks for the
                // body.
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // One retry is allowed; with the 1.0 multiplier Volley grows the timeout by its own length
        // for that retry, so the second try waits twice as long.
        strReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, aContext);


    }

    /**
     * Returns true only when both read and write storage are granted. Otherwise it asks only for
     * the missing ones through the activity and returns false, so the caller does nothing for this
     * tap and the user has to tap again after granting.
     */
    public boolean checkExternalPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();
        boolean addPermission;

        for (String permission : ExternalStorage) {
            addPermission = ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED;
            if (addPermission)
                permissionsNeeded.add(permission);
        }

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(aContext, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.d("AAAAAAAA", "AAAAAAAAAA");

        if (requestCode == EXTERNAL_STORAGE) {
            boolean check = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    check = false;
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Only list mode binds back to the dashboard; while an invoice shows, the handler set
            // in openFragment() stays in place.
            if (fragment_value==false){
                aContext.btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aContext.dashboard();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the screens shown next get HomeActivity's toolbar back handling again
        aContext.btnBack.setOnClickListener(aContext);
        // a reply that comes after the screen is gone is dropped, and the wait dialog closes with it
        strReq.cancel();
        dialog.dismiss();
    }

    /**
     * Switches the same fragment from the list view (payment_view) to the invoice view (invoice_view) instead of
     * pushing a new fragment. The back button is rebound so it returns to the list instead of the
     * dashboard. tPosition is later used to index feePaymentItems for the file name.
     */
    public void openFragment(final int tPosition, final FeePaymentListItem feePaymentItem, Boolean fragment_value) {

        aContext.btnPdf1.setVisibility(View.VISIBLE);
        aContext.setActionBarTitle(getResources().getString(R.string.Invoice));
        // Written to the static field so onResume() and the back handler agree on which view is
        // showing.
        Fragment_Fee_Payment.fragment_value=fragment_value;
        aContext.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag to false before calling onResume() is what makes onResume()
                // rebind back to the dashboard for the next press.
                Fragment_Fee_Payment.fragment_value =false;
                onResume();
                aContext.btnPdf1.setVisibility(View.GONE);
                aContext.setActionBarTitle(getResources().getString(R.string.feepayment));
                payment_view.setVisibility(View.VISIBLE);
                invoice_view.setVisibility(View.GONE);
            }
        });

        payment_view.setVisibility(View.GONE);
        invoice_view.setVisibility(View.VISIBLE);
        state.setText(feePaymentItem.getStdStateName()+","+feePaymentItem.getStdCountryName());
        issue_date.setText(feePaymentItem.getPaidByDate());

        // A status other than these three leaves issue_status with the text and background from
        // the last invoice shown, and btnPdf1 stays visible from the line above.
        switch (feePaymentItem.getPaymentStatus())
        {
            // An unpaid invoice has no PDF, so the button is hidden for it.
            case "Not Paid":
                aContext.btnPdf1.setVisibility(View.GONE);
                issue_status.setText(getString(R.string.not_paid));
                issue_status.setBackgroundResource(R.drawable.status_bg_red);
                break;
            case "Fully Paid":
                issue_status.setText(getString(R.string.fully_paid));
                aContext.btnPdf1.setVisibility(View.VISIBLE);
                issue_status.setBackgroundResource(R.drawable.status_bg_green);
                break;
            case "Partially Paid":
                aContext.btnPdf1.setVisibility(View.VISIBLE);
                issue_status.setText(getString(R.string.partially_paid));
                issue_status.setBackgroundResource(R.drawable.status_bg);
                break;
        }

        school_name.setText(feePaymentItem.getSmgtSchoolName());
        school_address.setText(feePaymentItem.getSmgtSchoolAddress());
        student_name.setText(feePaymentItem.getStdNameNumber());
        contact_number.setText(feePaymentItem.getSmgtContactNumber());
        address.setText(feePaymentItem.getStdAddress()+","+feePaymentItem.getStdZipCode());
        // Each amount is written as the session currency, a space, and the raw amount text from
        // the item.
        sub_total.setText(new SessionManager(getActivity()).getCurrency()+" "+feePaymentItem.getAmount());
        payment_mace.setText(new SessionManager(getActivity()).getCurrency()+" "+feePaymentItem.getFeesPaidAmount());
        fee_dueamount.setText(new SessionManager(getActivity()).getCurrency()+" "+feePaymentItem.getDueamount());

        //History
        if (feePaymentItem.getHistry().size()!=0)
        {
            payment_history_title.setVisibility(View.VISIBLE);
            lv_payment.setAdapter(new PaymentHistory_Adapter(getActivity(), feePaymentItem.getHistry(), Fragment_Fee_Payment.this));
        }
        else {
            payment_history_title.setVisibility(View.GONE);
            lv_payment.setAdapter(null);
        }

        Log.d("TAG", "fee type side " +feePaymentItem.getFeeType().toString());
        // Both nested lists are stretched to their full height after their adapters are set, so
        // every row shows inside the outer layout.
        getListViewSize(lv_payment);
        fee_type_list.setAdapter(new FeeTypeListAdapter(aContext, feePaymentItem.getFeeType(), Fragment_Fee_Payment.this));
        getListViewSize(fee_type_list);



        // download the invoice PDF
        aContext.btnPdf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkExternalPermissions()) {

                    // Reuses the fragment's dialog field, which holds the last dialog that
                    // setview() created.
                    dialog.show();
                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            "https://portal.example/", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response.toString());

                            refreshLayout.setRefreshing(false);
                            dialog.dismiss();
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                Log.w("Status", status);
                                // Only status "1" starts a download. Any other status, or a
                                // reply that can't be read, tells the user the download failed.
                                if (status.equals("1")) {
                                    String resource = object.getString("resource");
                                    Log.d("File_Fee_Payment", resource);
                                    // The resource URL and the list position go on to
                                    // downloadpdf(), which checks permission a second time before
                                    // fetching.
                                    downloadpdf(tPosition,resource);
                                } else {
                                    Toasty.error(aContext, aContext.getString(R.string.download_fail), Toast.LENGTH_LONG, true).show();
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                Toasty.error(aContext, aContext.getString(R.string.download_fail), Toast.LENGTH_LONG, true).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "Error: " + error.getMessage());
                            refreshLayout.setRefreshing(false);
                            dialog.dismiss();
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("smgt-json-api", "translate-invoice-pdf");
                            params.put("access_token", sessionManager.getAccessToken());
                            params.put("student_id", new SessionManager(getActivity()).getUserDetails().get("ID"));
                            // The id sent is that of the first entry in the item's history list.
                            params.put("fees_pay_id", feePaymentItem.getHistry().get(0).getFeesPayId());
                            return params;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
                    AppController.getInstance().addToRequestQueue(strReq, aContext);
                }

            }
        });

    }

    /**
     * Measures every row with unspecified width and height and sets the list's height to their sum
     * plus one divider between each pair; for example rows of 40, 50 and 60 px with 2 px dividers
     * give 150 + 2×2 = 154. An empty adapter gives height 0 because of Math.max, and a null
     * adapter leaves the height unchanged.
     */
    private static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        // sum the measured heights of all items
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // stretch the list to show every item, dividers included
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * Math.max(myListAdapter.getCount() - 1, 0));
        myListView.setLayoutParams(params);
    }


    /**
     * Same check as checkExternalPermissions(), but when a permission is missing it first stores
     * the position in selectedPaymentPos before asking.
     */
    public boolean checkExternalPermissions2(int selectedPaymentPos) {
        List<String> permissionsNeeded = new ArrayList<>();
        boolean addPermission;

        for (String permission : ExternalStorage) {
            addPermission = ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED;
            if (addPermission)
                permissionsNeeded.add(permission);
        }

        if (!permissionsNeeded.isEmpty()) {
            this.selectedPaymentPos = selectedPaymentPos;
            ActivityCompat.requestPermissions(aContext, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the list position to name the file, so position must index feePaymentItems as last
     * loaded by setview(); the history row id sent in the request is not used here. When
     * permission is missing, nothing downloads now: the position is only stored in
     * selectedPaymentPos and the request is sent to the user.
     */
    public void downloadpdf(int position,String path) {

        if (checkExternalPermissions2(position)) {
            // Spaces and dots of the class become underscores. The timestamp suffix keeps repeated
            // downloads of the same invoice from sharing one name.
            new DownloadFile().execute(path, (feePaymentItems.get(position).getJsonMemberClass() + "_FeePayment").replace(" ", "_").replace(".", "_") + "_" + StaticData.getTimeStamp());
        }
    }

    /**
     * File extension of the last download, taken from the URL by DownloadFile.
     */
    String ex;

    /**
     * Argument 0 is the download URL and argument 1 the base file name. Its dialog field hides the
     * fragment's one of the same name, so this progress dialog is separate from the request
     * dialog.
     */
    public class DownloadFile extends AsyncTask<String, String, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.loading_msg));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                String fileurl = strings[1];
                // The extension is everything from the last dot in the URL, so a URL ending in
                // invoice.pdf gives ".pdf".
                int i = strings[0].lastIndexOf(".");
                ex = strings[0].substring(i);

                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                // The bytes are read from the same connection that reported the length.
                input = new BufferedInputStream(connection.getInputStream(), 8192);

                // The file goes straight into the shared Download folder as base name plus
                // extension.
                String filename = "/sdcard/Download/" + fileurl + ex;
                output = new FileOutputStream(filename);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                return filename;

            } catch (Exception e) {
                // Any failure, including a missing extension, I/O error or zero length, ends here
                // and returns null. onPostExecute then shows the failure toast.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // On every path, success or exception, both streams are passed to
                // Filedownloader.close.
                Filedownloader.close(output, input);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String fileName) {
            // the user may have left the screen meanwhile
            if (!isAdded()) return;
            dialog.dismiss();
            if (fileName != null) {
                // The notification and toast appear only when doInBackground returned the saved
                // path.
                sendNotification(fileName);
                Toasty.success(getActivity(), fileName + getString(R.string.download_complete), Toast.LENGTH_LONG, true).show();
            } else {
                Toasty.error(getActivity(), getString(R.string.download_fail), Toast.LENGTH_LONG, true).show();
            }
        }
    }

    /**
     * Notification objects kept in fields and rebuilt on each sendNotification() call.
     */
    NotificationManager manager;
    Intent resultIntent;
    NotificationCompat.Builder notification;
    PendingIntent pIntent;
    TaskStackBuilder stackBuilder;

    private void sendNotification(String filename) {

        File file = new File(filename);

        notification = new NotificationCompat.Builder(getActivity());
        stackBuilder = TaskStackBuilder.create(getActivity());
        manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        Uri uri;
        uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(getActivity(), "com.renrelin.provider", file)
                : Uri.fromFile(file);


        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Lets the viewer app opened from the notification read the content URI.
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // last five digits of the current time serve as the notification id
        String time = String.valueOf(new Date().getTime());
        int notifyID = Integer.valueOf(time.substring(time.length() - 5));

        // FLAG_IMMUTABLE: the intent can't be changed by whoever fires it; the viewer target is
        // fixed here.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, myIntent, PendingIntent.FLAG_IMMUTABLE);

        notification.setContentTitle(file.getName())
                .setContentText(getString(R.string.download_complete))
                .setTicker(getString(R.string.download))
                .setSmallIcon(R.drawable.ic_subject)
                .setContentIntent(pendingIntent);

        // From Android O on a notification without a channel is not shown, so channel "0" is
        // created (again on each call) and used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = String.valueOf(0);
            CharSequence name = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(0), name, importance);
            manager.createNotificationChannel(mChannel);
            notification.setChannelId(id);
        }

        // Builds the notification and issues it.
        manager.notify(notifyID, notification.build());
    }

}
