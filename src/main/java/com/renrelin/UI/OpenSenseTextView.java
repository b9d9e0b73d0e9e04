package com.renrelin.UI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the exam and fee type rows declare in their layouts.
 */
public class OpenSenseTextView extends AppCompatTextView {

    /**
     * Only the constructor that layout inflation uses exists, so the view cannot be created in
     * code from a Context alone.
     */
    public OpenSenseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
