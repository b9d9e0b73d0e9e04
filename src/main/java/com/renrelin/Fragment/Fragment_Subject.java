/*
 * Shows the logged-in user's subjects in a list and lets a row's syllabus be downloaded into the
 * shared Download folder. setview posts a Volley form request, JsonParser turns the reply into
 * SubjectList items, and these feed a Subject_Adapter that is handed this fragment.
 * downloadSyllabus first checks storage permissions; if any are missing it stores the row
 * position, asks for them, and onRequestPermissionsResult later repeats the call. The DownloadFile
 * task streams the file to disk, and on success sendNotification posts a notification that opens
 * it. onAttach must run before onCreateView, because aContext is used there without a null check.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.Toast;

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
import com.renrelin.Adapter.Subject_Adapter;
import com.renrelin.Bean.Filedownloader;
import com.renrelin.Bean.SubjectList;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Subject extends Fragment {
    private ListView lv;
    private Subject_Adapter adapter;
    private JsonParser parser;
    private Animation animation;
    private String TAG=Fragment_Subject.class.getSimpleName();
    private SessionManager sessionManager;
    private ProgressDialog progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout swipeRefreshLayout2;
    /**
     * Set only in onAttach; any host other than HomeActivity makes attach throw, so later code can
     * use the HomeActivity toolbar fields directly.
     */
    private HomeActivity aContext;
    /**
     * Request code 4 tags the storage permission request so onRequestPermissionsResult can
     * recognise its answer.
     */
    public static final int EXTERNAL_STORAGE=4;
    NotificationCompat.Builder notification;
    PendingIntent pIntent;
    NotificationManager manager;
    Intent resultIntent;
    TaskStackBuilder stackBuilder;
    String fullFileNmae,ex;
    String[] ExternalStorage={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set by downloadSyllabus and read later by sendNotification as the start of the notification
     * title.
     */
    private String syllabusName;
    /**
     * Stays -1 while no permission request is pending; otherwise it holds the adapter position
     * whose download waits for the user's answer.
     */
    private int selectedSubjectPos=-1;                  // Actual Position


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_subjectlist, container, false);

        lv= (ListView) rootView.findViewById(R.id.subject_listview);
        sessionManager=new SessionManager(getContext());
        // aContext is already set here because onAttach runs before onCreateView.
        parser=new JsonParser(aContext);
        progressBar=new ProgressDialog(aContext);
        progressBar.setMessage(getString(R.string.wait));
        animation = AnimationUtils.loadAnimation(aContext,R.anim.translate);
        // Hides HomeActivity's PDF, grid, list and image buttons and shows its notification frame
        // while this screen is open.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        swipeRefreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshSubject);
        swipeRefreshLayout2=(SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshSubject2);

        // First load; both refresh layouts stay hidden until the response or error arrives.
        setview();

        // Pulling the list reloads it; the spinner is stopped at once, and the progress dialog
        // opened by setview shows the wait instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setview();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange),getResources().getColor(R.color.blue));
            }
        });

        // swipeRefreshLayout2 is the layout shown when there is nothing to list, so
        // pull-to-refresh also works from the empty state.
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setview();
                swipeRefreshLayout2.setRefreshing(false);
                swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange),getResources().getColor(R.color.blue));
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle((getResources().getString(R.string.SubjectList)));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity)
            aContext = (HomeActivity) activity;
        else
            throw new ClassCastException();
    }

    /**
     * Hides both layouts, shows the dialog, then in the callback shows exactly one of them: the
     * list layout when the adapter has rows, otherwise layout 2.
     */
    public void setview() {
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);

        progressBar.show();
        StringRequest req=new StringRequest(Request.Method.POST, "https://school.example/",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.dismiss();

                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);

                Log.d(TAG, response.toString());
                try {
                    ArrayList<SubjectList> subjectLists=parser.getSubject(response);
                    adapter = new Subject_Adapter(aContext, subjectLists, Fragment_Subject.this);

                    lv.setAdapter(adapter);
                    LayoutAnimationController controller = new LayoutAnimationController(animation);
                    lv.setLayoutAnimation(controller);

                    // For example, an empty subject array gives a count of 0, so layout 2 set just
                    // above stays visible; a parse exception leaves the same state.
                    if (lv.getCount()>0){
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error also falls back to the empty layout.
                Log.d(TAG, "Error: " + error.getMessage());
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                progressBar.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params=new HashMap<>();
                params.put("smgt-json-api","subject-listing");
                params.put("access_token",sessionManager.getAccessToken());
                params.put("current_user",new SessionManager(getActivity()).getUserDetails().get("ID"));
                Log.d("current_user",new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // Uses the configured timeout with 1 retry and a backoff multiplier of 1, so the retry
        // waits just as long.
        req.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1));
        // The request is queued with aContext as its tag.
        AppController.getInstance().addToRequestQueue(req,aContext);
    }

    /**
     * Returns true only when both storage permissions are granted. Otherwise it remembers pos,
     * requests only the missing ones and returns false, and the download resumes from
     * onRequestPermissionsResult.
     */
    public boolean checkExternalPermissions(int pos){
        List<String> permissions = new ArrayList<>();
        for (String item : ExternalStorage) {
            if (ContextCompat.checkSelfPermission(getActivity(), item) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(item);
            }
        }
        if (!permissions.isEmpty()) {
            selectedSubjectPos=pos;
            ActivityCompat.requestPermissions(aContext, permissions.toArray(new String[permissions.size()]), EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE:
                boolean isAllGranted=true;
                for(int i=0; i<grantResults.length; i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted=false;
                        break;
                    }
                }
                if(isAllGranted) {
                    Log.d(TAG, "selectedSubjectPos "+selectedSubjectPos);
                    // Goes back through downloadSyllabus, so permissions are checked again before
                    // the task starts; if any were denied, nothing is downloaded.
                    downloadSyllabus(selectedSubjectPos);
                    selectedSubjectPos=-1;                  // Reset to Default
                }
                return;
        }
    }

    public void downloadSyllabus(int position) {
        SubjectList subjectList=adapter.getItem(position);
        if (subjectList != null && checkExternalPermissions(position)) {

            DownloadFile downloadFile = new DownloadFile();
            // For example, class "10" and subject "Math" give "10_Math_Syllabus", which becomes
            // the file name before the extension.
            String subjectSlug = subjectList.getJsonMemberClass() + "_" + subjectList.getSubjectName() + "_Syllabus";
            syllabusName = subjectList.getSubjectName();
            // The task reads the URL at index 0 and the file name at index 1.
            downloadFile.execute(subjectList.getSyllabusUrl(), subjectSlug);
        }
    }

    /**
     * onPreExecute shows a dialog on the main thread, doInBackground streams the file and returns
     * its path or null, and onPostExecute reports the result.
     */
    public class DownloadFile extends AsyncTask<String,String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.loading_msg));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count = 0;
            InputStream input = null;
            OutputStream output = null;
            try {
                String fileName=f_url[1];
                // The extension is taken from the last dot of the URL path's last segment, so for
                // "a.b/file.pdf?v=2" it is ".pdf"; a name without a dot gets none.
                // ex is a fragment field, not local, because sendNotification reuses it for the
                // notification title after the task finishes; a second download started meanwhile
                // overwrites it.
                ex = Filedownloader.extension(f_url[0]);

                // For example, "10_Math_Syllabus" plus ".pdf" gives
                // "/sdcard/Download/10_Math_Syllabus.pdf".
                String fullFilePath = "/sdcard/Download/" + fileName + ex;
                File downloadDir = new File("/sdcard/Download/");
                // The name comes from server data. A name with "../" that resolves outside the
                // folder fails the prefix test and returns null, which leads to the failure toast.
                // The trailing separator stops a sibling such as "/sdcard/DownloadX" from
                // matching.
                String downloadDirPath = downloadDir.getCanonicalPath() + File.separator;
                if (!new File(fullFilePath).getCanonicalPath().startsWith(downloadDirPath)) {
                    return null;
                }

                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8 Kb buffer
                input = new BufferedInputStream(conection.getInputStream(), 8 * 1024);
                // Output stream to write file
                output = new FileOutputStream(fullFilePath);
                // Progress is bytes read times 100 over the reported length; for example, 512000
                // of 1024000 bytes publishes "50".
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                // Both streams are closed here on success; the finally block still hands them to
                // Filedownloader.close on every path.
                input.close();

                // A non-null path tells onPostExecute that the download succeeded.
                return fullFilePath;
            } catch (Exception e) {
                // Any failure, including a bad URL or an I/O error, falls through to return null.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                Filedownloader.close(output, input);
            }

            return null;

        }

        @Override
        protected void onPostExecute(String fullnamefile) {
            // the user may have left the screen meanwhile
            if (!isAdded()) return;
            // The dialog is dismissed only after the isAdded check, since both toasts need the
            // activity.
            dialog.dismiss();
            if (fullnamefile == null) {
                Toasty.error(getActivity(), getString(R.string.download_fail),Toast.LENGTH_LONG,true).show();
            } else {
                sendNotification(fullnamefile);
                Toasty.success(getActivity(), fullnamefile+getString(R.string.download),Toast.LENGTH_LONG,true).show();
            }
        }
    }

    /**
     * Builds an ACTION_VIEW notification for the saved file, using syllabusName and ex left in the
     * fragment fields by the last download.
     */
    private void sendNotification(String fullFileName) {
        File file=new File(fullFileName);
        notification = new NotificationCompat.Builder(getActivity());
        stackBuilder = TaskStackBuilder.create(getActivity());
        manager=(NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        Uri fileUri=null;
        // On API 24 and up the file is shared as a content URI; getUriForFile needs a provider
        // declared with the "com.renrelin.provider" authority. Older versions use a plain file
        // URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(getActivity(), "com.renrelin.provider", file);
        }else{
            fileUri = Uri.fromFile(file);
        }

        Intent intentFile = new Intent(Intent.ACTION_VIEW, fileUri);
        intentFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Without this read grant, the app that opens the content URI could not read the file.
        intentFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //important!

        String timeStamp = String.valueOf(new Date().getTime());
        // Keeps the last five digits of the current millisecond time; for example, 123456789012
        // gives id 89012. Ids therefore range from 0 to 99999, and separate downloads usually get
        // separate notifications.
        int notificationId = Integer.valueOf(timeStamp.substring(timeStamp.length() - 5));

        PendingIntent pdfOpenIntent =PendingIntent.getActivity(getContext(), 0, intentFile, PendingIntent.FLAG_IMMUTABLE);

        // For example, subject "Math" with ".pdf" gives the title "Math.pdf".
        notification.setContentTitle(syllabusName+ex)
                .setContentText(getString(R.string.download_complete))
                .setTicker(getString(R.string.download))
                .setSmallIcon(R.drawable.ic_subject)
                .setContentIntent(pdfOpenIntent);

        // From API 26 a notification must name a channel. Creating channel "0" again on each
        // download does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = String.valueOf(0);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(0), "Channel human readable title", importance);

            manager.createNotificationChannel(notificationChannel);
            notification.setChannelId(CHANNEL_ID);
        }

        manager.notify(notificationId, notification.build());
    }
}
