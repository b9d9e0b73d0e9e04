/*
 * Reports that a view changed to a new state, passed as an int.
 */
package com.renrelin.ToggleInterfaces;

import android.view.View;

public interface OnStateChangedListener {

    void onStateChanged(View v, int state);

}
