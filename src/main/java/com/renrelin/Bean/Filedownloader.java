package com.renrelin.Bean;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Filedownloader {

    private static final int  MEGABYTE = 1024 * 1024;

    /**
     * The extension of the URL path's last segment, from its last dot: ".pdf" for
     * "https://a.b/file.pdf?v=2"; a name without a dot has none.
     */
    public static String extension(String fileURL) throws MalformedURLException {
        String name = new URL(fileURL).getPath();
        name = name.substring(name.lastIndexOf("/") + 1);
        return name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
    }

    /**
     * Closes each stream that was opened (null ones are skipped); a failure to close is logged.
     */
    public static void close(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * directory is opened as the output file itself, so it must be a file path, not a folder.
     * Returns false when the download failed, e.g. on an error reply or a dropped connection.
     */
    public static boolean downloadFile(String fileURL, File directory) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(fileURL);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            fileOutputStream = new FileOutputStream(directory);
            int totalSize = urlConnection.getContentLength();
            // A one-megabyte buffer. Each pass writes only bufferLength bytes, so a short final
            // read is not padded.
            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // read returns -1 at end of stream. The loop also stops on a 0-byte read.
            while((bufferLength = inputStream.read(buffer))>0 ){
                fileOutputStream.write(buffer, 0, bufferLength);
            }

            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fileOutputStream, inputStream);
            if (urlConnection != null) urlConnection.disconnect();
        }
        return false;
    }



}
