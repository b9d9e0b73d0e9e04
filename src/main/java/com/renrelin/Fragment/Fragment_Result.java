/*
 * Shows a student's exam results and lets them download a result file for one exam. On creation,
 * setview POSTs "student-result" with the access token and student ID. It parses the reply into
 * the ExamResultItem list held in cat, feeds that list to the spinner, and renders the first exam
 * through subjectFrag. Picking a spinner entry re-renders that exam and stores its position as a
 * string in spin_selected_item, which the PDF button and downloadpdf later parse back into an
 * index into cat. The host activity's PDF button, once storage permissions are granted, POSTs
 * "translate_result_pdf" for that exam. A reply with status "1" hands its resource URL to
 * DownloadFile, which saves the file under the Download folder and posts a notification that opens
 * it.
 */
package com.renrelin.Fragment;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renrelin.Adapter.ExamNameList_spinner;
import com.renrelin.Adapter.ExamResultSubject_Adapter;
import com.renrelin.Bean.ExamResultItem;
import com.renrelin.Bean.ExamResultPdfTranslate;
import com.renrelin.Bean.Filedownloader;
import com.renrelin.Bean.SubjectItem;
import com.renrelin.Bean.User;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.ListViewSize;
import com.renrelin.Util.StaticData;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_Result extends Fragment {
    private String TAG = Fragment_Result.class.getSimpleName();
    private SessionManager sessionManager;
    private JsonParser jsonParser;
    /**
     * cat starts empty, so the spinner listener does nothing until the first reply is parsed; each
     * refresh replaces it with a new list.
     */
    private  String Recid = "";
    private Spinner spnSubject;
    private ArrayList<ExamResultItem> cat = new ArrayList<>();
    private ExamNameList_spinner classAdapter,adapter;
    private ListView lv,resultsubject_list;
    private ArrayList<SubjectItem> subjectItems;
    private ExamResultItem examResultItem;
    private int[] subjectcolor;
    private ProgressDialog progressDialog;
    /**
     * Holds only the latest list request from setview, which is what onDestroyView cancels; the
     * PDF button builds its own local request, which is not kept here.
     */
    private StringRequest stringRequest;
    private User[] users;
    /**
     * Set in onAttach before any view is created; it supplies the action bar title, the PDF
     * button, the notification frame and the Volley queue tag.
     */
    private HomeActivity aContext;
    private Animation animation;
    /**
     * Passed as the position to downloadpdf; nothing in this class assigns it after the initial 0.
     */
    private int i=0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ActionBar actionBar;
    private JsonParser parser;
    private TextView tv_gpa, tv_marks, tv_total,tv_fail,grad,user,first;
    private EditText editText;
    private ExamResultPdfTranslate pdfTranslate;
    /**
     * Written by downloadpdf with the selected exam's name and read by sendNotification as the
     * start of the notification title.
     */
    private String pdfname;
    /**
     * Request code passed with both permission requests, so the permission result can be matched
     * to this screen.
     */
    public static final int EXTERNAL_STORAGE=4;
    private LinearLayout r1,r2,r3;
    /**
     * Extension of the downloaded URL including its dot, such as ".pdf". It is written on
     * DownloadFile's background thread and later read by sendNotification to finish the
     * notification title.
     */
    String ex;
    NotificationManager manager;
    NotificationCompat.Builder notification;
    TaskStackBuilder stackBuilder;
    PendingIntent pIntent;
    Intent resultIntent;
   CircleImageView userImage;


   /**
    * The title is set here rather than in onAttach because the view is recreated each time the
    * screen returns, and the title must be reapplied each time.
    */
   @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.ExamResult));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reply that comes after the screen is gone is dropped, and the wait dialog closes with it
        stringRequest.cancel();
        progressDialog.dismiss();
    }

    /**
     * Both permissions are tested by checkExternalPermissions and checkExternalPermissions2; only
     * the ones not yet granted are requested.
     */
    String[] ExternalStorage = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };
    /**
     * Spinner position as a decimal string, such as "2"; it stays null until the spinner reports
     * its first selection and is parsed back with Integer.parseInt wherever cat is indexed.
     */
    String spin_selected_item;

   @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_examresult,container,false);
        sessionManager = new SessionManager(getContext());
        jsonParser = new JsonParser(aContext);
        tv_marks = (TextView) v.findViewById(R.id.marks_availble);
        tv_gpa = (TextView) v.findViewById(R.id.marks_gpa);
        tv_total = (TextView) v.findViewById(R.id.marks_total);
        tv_fail = (TextView) v.findViewById(R.id.fail);
        resultsubject_list = (ListView) v.findViewById(R.id.resultsubject_list);
        // These views belong to the host activity, so the visibility set here stays on the
        // activity after this screen is replaced.
        aContext.btnPdf.setVisibility(View.VISIBLE);

        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        subjectItems = new ArrayList<>();
        // The dialog is shown before setview runs; either setview callback, or onDestroyView,
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();
        spnSubject = (Spinner) v.findViewById(R.id.spnSubject);


        setview();
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout1);
        // A pull hides the refresh indicator at once and reloads through setview; the progress
        // dialog is not shown again for a pull.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(getResources()
                                .getColor(R.color.green),
                        getResources().getColor(R.color.orange), getResources()
                                .getColor(R.color.blue));

                setview();
            }
        });


        // Every selection records its position first, so the PDF request uses the exam currently
        // on screen; any exception from rendering is logged and swallowed.
        spnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    spin_selected_item=String.valueOf(position);
                    Log.d("Selected item : ", String.valueOf(position));
                    // Guards against a selection event arriving before any result has been parsed,
                    // when cat is still empty.
                    if (cat.size() != 0) {
                        subjectFrag(cat.get(position));
                    }
                }
                catch (Exception e)
                {
                    Log.d("Exception","="+e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        /*********Create PDF*******/

        aContext.btnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a permission is missing, it is requested and nothing is sent, so the user
                // has to tap the button again after granting it.
                if (checkExternalPermissions()) {
                    progressDialog.show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-portal.example/",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("ResultResponse",response.toString());
                                    swipeRefreshLayout.setRefreshing(false);
                                    progressDialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String status = jsonObject.getString("status");
                                        Log.w("Status", status);
                                        // The status is compared as a string, so a numeric 1 in
                                        // the JSON still matches because getString converts it to
                                        // "1".
                                        if (status.equals("1")) {
                                            String resource = jsonObject.getString("resource");
                                            // Status "1" means the server returned a file URL in
                                            // "resource". Any other status, or a reply that can't be
                                            // read, tells the user the download failed.
                                            downloadpdf(i,resource);
                                        } else {
                                            Toasty.error(aContext, aContext.getString(R.string.download_fail), Toast.LENGTH_LONG, true).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toasty.error(aContext, aContext.getString(R.string.download_fail), Toast.LENGTH_LONG, true).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "Error: " + error.getMessage());
                            swipeRefreshLayout.setRefreshing(false);
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("smgt-json-api", "translate_result_pdf");
                            params.put("access_token", sessionManager.getAccessToken());
                            params.put("student_id", new SessionManager(getActivity()).getUserDetails().get("ID"));
                            // The exam ID is taken from the entry at the stored spinner position;
                            // for example, "1" selects the second parsed exam.
                            params.put("exam_id", String.valueOf(cat.get(Integer.parseInt(spin_selected_item)).getExam_id()));
                            return params;
                        }
                    };
                    // Volley's timeout grows by timeout times the multiplier on each retry, so
                    // with one retry and 1.0 a timeout T becomes 2T for the second attempt.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));

                    AppController.getInstance().addToRequestQueue(stringRequest, aContext);
                }
            }
        });

        return v;
    }

    /**
     * Builds a view intent for the saved file and posts it as a notification. On Android N and
     * later the file is shared as a content URI through the "com.renrelin.provider" FileProvider
     * authority; older versions use a plain file URI. Read permission is granted on the intent so
     * the viewer app can open the content URI.
     */
    private void sendNotification(String filepath) {

        File file = new File(filepath);
        notification = new NotificationCompat.Builder(getActivity());
        stackBuilder = TaskStackBuilder.create(getActivity());
        manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        Uri pdfPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pdfPath = FileProvider.getUriForFile(getActivity(), "com.renrelin.provider", file);
        } else {
            pdfPath = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, pdfPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String currentTimeStamp = String.valueOf((new Date()).getTime());
        // The notification ID is the last five digits of the current millisecond time. For
        // example, a time ending in 012345 gives "12345" and then 12345, so IDs stay between 0 and
        // 99999.
        currentTimeStamp = currentTimeStamp.substring(currentTimeStamp.length() - 5);
        int notificationId = Integer.valueOf(currentTimeStamp);

        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.setContentTitle(pdfname + ex).setContentText(getString(R.string.download_complete))
                .setTicker(getString(R.string.download)).setSmallIcon(R.drawable.ic_subject)
                .setContentIntent(pendingIntent);

        // Channels exist only from Android O, and posting without one fails there. A channel with
        // ID "0" is created, which the platform ignores if it already exists, and the builder is
        // pointed at it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id2 = String.valueOf(0);
            CharSequence name = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(0), name, importance);
            manager.createNotificationChannel(mChannel);
            notification.setChannelId(id2);
        }
        manager.notify(notificationId, notification.build());
    }
    /**
     * Set by checkExternalPermissions2 to the position passed in whenever permissions have to be
     * requested.
     */
    private int selectedSubjectPos = -1;

    /**
     * Same check as checkExternalPermissions, but when a request has to be made it also records
     * the position in selectedSubjectPos.
     */
    public boolean checkExternalPermissions2(int position)
    {
        List<String> ListPermisson=new ArrayList<>();
        for (String p:ExternalStorage)
        {
            int result = ContextCompat.checkSelfPermission(getActivity(), p);
            if(result != PackageManager.PERMISSION_GRANTED)
            {
                ListPermisson.add(p);
            }
        }
        if(!ListPermisson.isEmpty())
        {
            selectedSubjectPos=position;
            ActivityCompat.requestPermissions(aContext,ListPermisson.toArray(new String[ListPermisson.size()]),EXTERNAL_STORAGE);
            return false;
        }
        else
            return true;
    }

    /**
     * The permissions are checked again here because the PDF reply arrives asynchronously after
     * the button's check. The file base name is the selected exam's name plus "_Result"; for
     * example, "Midterm" with a ".pdf" URL is saved as /sdcard/Download/Midterm_Result.pdf.
     */
    public void downloadpdf(int position, String path) {

        if(checkExternalPermissions2(position))
        {
            DownloadFile downloadFile=new DownloadFile();
            String fineName = cat.get(Integer.parseInt(spin_selected_item)).getExam()+"_Result";
            pdfname = cat.get(Integer.parseInt(spin_selected_item)).getExam();
            downloadFile.execute(path,fineName);
        }

    }

    /**
     * Collects only the permissions that are not yet granted, requests them under
     * EXTERNAL_STORAGE, and returns true only when both permissions are already held.
     */
    public boolean checkExternalPermissions()
    {
        List<String> ListPermisson=new ArrayList<>();
        for (String p:ExternalStorage)
        {
            int result = ContextCompat.checkSelfPermission(getActivity(), p);
            if(result != PackageManager.PERMISSION_GRANTED)
            {
                ListPermisson.add(p);
            }
        }
        if(!ListPermisson.isEmpty())
        {
            ActivityCompat.requestPermissions(aContext,ListPermisson.toArray(new String[ListPermisson.size()]),EXTERNAL_STORAGE);
            return false;
        }
        else
        {
            return true;
        }

    }


    /**
     * Loads every exam result for the logged-in student. On success the spinner is rebuilt and the
     * first exam is shown. If the list is empty, cat.get(0) throws inside the try, so the spinner
     * empties while the previous figures stay on screen. A network error only clears the
     * indicators.
     */
    public void setview() {
        stringRequest = new StringRequest(Request.Method.POST, "https://school-portal.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);

                        Log.d(TAG, "Response" + response);
                        try {
                            // cat is replaced before the spinner adapter is set, so spinner
                            // positions and cat indexes refer to the same list.
                            cat = jsonParser.getExamresult(response);
                            setUpSpinnerSpnTo(cat);
                            subjectFrag(cat.get(0));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d(TAG, "Error: " + error.getMessage());
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "student-result");
                params.put("access_token", sessionManager.getAccessToken());
                SessionManager sm = new SessionManager(getActivity());
                HashMap<String, String> user = sm.getUserDetails();
                params.put("student_id", user.get("ID"));
                Log.w(TAG, "getParams: " + params.keySet());
                return params;

            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);

    }



    /**
     * Failing fast with ClassCastException when the host is not HomeActivity lets every other
     * method use aContext's fields without checks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }


    /**
     * Fills the subject list and the totals from one exam. ListViewSize.getListViewSize runs after
     * setAdapter so that it works on the new adapter's rows.
     */
    public void subjectFrag(ExamResultItem examResultItem) {
        final ExamResultSubject_Adapter examResultSubject_adapter = new ExamResultSubject_Adapter(aContext, (ArrayList<SubjectItem>) examResultItem.getSubject(),this);
        resultsubject_list.setAdapter(examResultSubject_adapter);
        ListViewSize.getListViewSize(resultsubject_list);
        // The GPA is cast to float and printed by Float.toString, so 4 shows as "4.0" and 3.5 as
        // "3.5".
        tv_gpa.setText(Float.toString((float)examResultItem.getGPA()));
        tv_marks.setText(Integer.toString(examResultItem.getTotalMarks()));
        tv_total.setText(Integer.toString(examResultItem.getOutof_mark()));

        // Only the exact strings "Pass", "pass", "Fail" and "fail" are matched; any other value
        // leaves tv_fail showing whatever it showed before.
        switch (examResultItem.getResult_status()) {
            case "Pass" : tv_fail.setText(getString(R.string.pass));
                break;
            case "Fail" :tv_fail.setText(getString(R.string.fail));
                break;
            case "pass" : tv_fail.setText(getString(R.string.pass));
                break;
            case "fail" : tv_fail.setText(getString(R.string.fail));
                break;

        }
    }


    /**
     * The spinner adapter wraps the same list as cat, so each position maps directly to
     * cat.get(position).
     */
    private void setUpSpinnerSpnTo(ArrayList<ExamResultItem> examResultItems) {
        adapter = new ExamNameList_spinner(aContext, R.layout.spinner_item, examResultItems);
        spnSubject.setAdapter(adapter);
    }


    /**
     * Takes two arguments: the file URL and the base file name. onPreExecute shows a loading
     * dialog on the UI thread, doInBackground saves the file and returns its path or null, and
     * onPostExecute reports the result.
     */
    public class DownloadFile extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        protected void onPreExecute() {
            super.onPreExecute();
            dialog =new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.loading_msg));
            dialog.show();
        }


        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                String fileName = strings[1];
                // The extension runs from the URL's last dot, so a URL ending in "r.pdf" gives
                // ".pdf". A URL with no dot makes substring(-1) throw, which the catch turns into
                // a null result.
                int pos =strings[0].lastIndexOf(".");
                ex = strings[0].substring(pos);
                String path= "/sdcard/Download/"+fileName+ex;
                File downloadDir = new File("/sdcard/Download");
                File outFile = new File(path);
                // Rejects a base name that resolves outside the Download folder, for example an
                // exam name containing "../". The null result then shows the failure toast.
                if (!outFile.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                    Log.e("Error: ", "Invalid file name: " + fileName + ex);
                    return null;
                }
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // URLConnection reports -1 for the length when the server does not send one.
                int lenghtOfFile = connection.getContentLength();

                // The bytes are read from the same connection that reported the length.
                inputStream = new BufferedInputStream(connection.getInputStream(),8192);

                outputStream = new FileOutputStream(path);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(data))!=-1){
                    total+=count;
                    // Progress is the percentage of bytes read so far; for example, 512 of 2048
                    // bytes gives 25.
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    outputStream.write(data,0,count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                return path;

            }

            catch (Exception e){
                Log.e("Error: ",String.valueOf(e.getMessage()));
            } finally {
                // Both streams, either of which may still be null if the failure came early, are
                // passed to Filedownloader.close on every exit, including after the explicit
                // closes above.
                Filedownloader.close(outputStream, inputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String filepath) {
            // the user may have left the screen meanwhile
            if (!isAdded()) return;
            // A null path, from an invalid name or any exception, shows the failure toast.
            // Otherwise the open-file notification is posted and the saved path is shown in a
            // toast.
            dialog.dismiss();
            if (filepath == null)
                Toasty.error(getActivity(), getString(R.string.download_fail),
                        Toast.LENGTH_LONG, true).show();
            else {
                sendNotification(filepath);
                Toasty.success(getActivity(), filepath+getString(R.string.download_complete),
                        Toast.LENGTH_LONG, true).show();
            }

        }

    }


}
