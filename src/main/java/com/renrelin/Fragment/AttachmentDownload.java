/*
 * Downloads one attachment into the shared Download folder, gated by a storage-permission check.
 * start is the only way in: it requests whichever of the two storage permissions is missing and
 * stops, or else builds a task and runs it with the URL. onPreExecute shows the progress dialog,
 * doInBackground resolves and checks the target path, clears any old file and downloads, and
 * onPostExecute closes the dialog and reports the result, a path or null, by toast and, on
 * success, by a notification that opens the file. The dialog field carries state from the first
 * UI-thread step to the last.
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
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.renrelin.Bean.Filedownloader;
import com.renrelin.R;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Saves an attachment to /sdcard/Download/ on a background thread, then posts the notification
 * and toast the way Fragment_Subject does. Used by Fragment_MessageInbox and Fragment_HomeWork.
 */
class AttachmentDownload extends AsyncTask<String, Void, String> {
    /**
     * Request code handed to requestPermissions; it comes back to the activity's permission-result
     * callback, which is how this request can be told apart there.
     */
    private static final int EXTERNAL_STORAGE = 4;
    private static final String[] ExternalStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Activity activity;
    private final String fileName;
    private ProgressDialog dialog;

    /**
     * Private, so every task comes from start and has passed the permission check before it runs.
     */
    private AttachmentDownload(Activity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    /**
     * Downloads url as fileName plus the URL's extension. Without storage permission it only asks
     * for it, as Fragment_Subject does, and the user taps again.
     */
    static void start(Activity activity, String fileName, String url) {
        // Only permissions not yet granted are asked for: with read granted and write denied, the
        // request holds just the write permission.
        List<String> permissions = new ArrayList<>();
        for (String item : ExternalStorage) {
            if (ContextCompat.checkSelfPermission(activity, item) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(item);
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), EXTERNAL_STORAGE);
            return;
        }
        // The URL is the single execute argument, read back in doInBackground as url[0].
        new AttachmentDownload(activity, fileName).execute(url);
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading_msg));
        dialog.show();
    }

    @Override
    protected String doInBackground(String... url) {
        try {
            // The extension is taken from the last dot of the URL path's last segment; none without a dot.
            File file = new File("/sdcard/Download/" + fileName + Filedownloader.extension(url[0]));
            // Names that resolve outside the Download folder (e.g. with "../") are refused.
            if (!file.getCanonicalPath().startsWith(new File("/sdcard/Download/").getCanonicalPath() + File.separator)) {
                // Null is the failure signal that onPostExecute turns into the error toast.
                return null;
            }
            // Removes an earlier download of the same name so the new one starts from an empty
            // file; the result is not checked, so a missing file is fine.
            file.delete();
            return Filedownloader.downloadFile(url[0], file) ? file.getPath() : null;
        } catch (Exception e) {
            // Any exception, from path resolution or from the download, is logged and ends in the
            // null return below.
            Log.e("AttachmentDownload", "Error: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String path) {
        // Closed first so the dialog goes away whether the download worked or not.
        dialog.dismiss();
        if (path == null) {
            Toasty.error(activity, activity.getString(R.string.download_fail), Toast.LENGTH_LONG, true).show();
        } else {
            sendNotification(new File(path));
            Toasty.success(activity, path + activity.getString(R.string.download_complete), Toast.LENGTH_LONG, true).show();
        }
    }

    private void sendNotification(File file) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under a path that provider exposes, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, "com.renrelin.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Lets the app that handles ACTION_VIEW read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Last five digits of the clock, so separate downloads get separate notifications.
        String timeStamp = String.valueOf(new Date().getTime());
        // For a clock value ending in 12345 the id is 12345, so ids fall between 0 and 99999.
        int notificationId = Integer.valueOf(timeStamp.substring(timeStamp.length() - 5));
        // FLAG_IMMUTABLE keeps the wrapped intent fixed; Android 12 and later require a
        // PendingIntent to declare its mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Channel id "0" must equal the id of the channel created below for the notification to
        // appear on Android 8 and later.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(activity, String.valueOf(0))
                .setContentTitle(file.getName())
                .setContentText(activity.getString(R.string.download_complete))
                .setTicker(activity.getString(R.string.download))
                .setSmallIcon(R.drawable.ic_subject)
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8 on; creating one again with the same id does not add a
            // second channel, so each download can make this call.
            manager.createNotificationChannel(new NotificationChannel(String.valueOf(0), "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(notificationId, notification.build());
    }
}
