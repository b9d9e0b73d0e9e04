package com.renrelin.Fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.R;

/**
 * Shows a document, whose URL comes as the argument ARG_URL, in a WebView. HomeActivity's back
 * pops it.
 */
public class Fragment_Attachment_File extends Fragment {
    static String TAG = "Fragment_Attachment_File";
    // argument key of the document URL
    static final String ARG_URL = "url";
    private HomeActivity aContext;
    private String url;

    public Fragment_Attachment_File() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_attachment_file, container, false);
        // The creator must set arguments. Without ARG_URL the URL is "".
        url = getArguments().getString(ARG_URL, "");
        // Hides the toolbar icons this page does not use and keeps the notification badge visible.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);
        // pages and links stay in this view rather than opening a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //the file name is the last part of the URL's path
        String name = Uri.parse(url).getLastPathSegment();
        aContext.setActionBarTitle(name != null ? name : url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only HomeActivity is accepted, because its toolbar fields are used directly.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
