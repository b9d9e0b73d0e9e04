/*
 * Tells which ToggleableView was switched and whether it is now on.
 */
package com.renrelin.ToggleInterfaces;

import com.renrelin.ToggleModel.ToggleableView;

public interface OnToggledListener {

    void onSwitched(ToggleableView toggleableView, boolean isOn);

}
