package com.renrelin.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri into a path that new File(path) can read.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public FileUtils() {
    }

    /**
     * A file Uri gives its own path; a content Uri gives the MediaStore file when one is readable,
     * else a copy in the cache folder. Returns "" (never null) when there is no Uri or no copy.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // The scheme is compared ignoring case; a null scheme matches neither branch and gives "".
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // DATA may be missing, null, or a path this app cannot read; then the content is
            // copied instead.
            String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
            if (data != null && new File(data).canRead()) {
                return data;
            }
            return copyToCache(context, uri);
        }
        return "";
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        // Try-with-resources closes the cursor, and a null cursor is allowed there.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider leaves the column out.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Providers that do not know the column throw; the caller falls back to a copy.
            Log.w(TAG, "query " + column + ": " + e.getMessage());
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            // With no display name, a timestamp is used, so the copy has no extension.
            name = StaticData.getTimeStamp();
        }
        // The display name is the file name as is, so a later file with the same name overwrites
        // an earlier copy.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null; that gives "" like any other failure.
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int read;
            // Writes only the bytes read, until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (Exception e) {
            Log.e(TAG, "copy " + uri + ": " + e.getMessage());
            return "";
        }
    }
}
