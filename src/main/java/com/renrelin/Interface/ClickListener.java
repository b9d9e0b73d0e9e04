/*
 * Callback for a tap or a long press on the item at a position.
 */
package com.renrelin.Interface;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
