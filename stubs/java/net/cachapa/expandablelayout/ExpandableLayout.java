package net.cachapa.expandablelayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ExpandableLayout library (net.cachapa), which no registry serves. The app
 * uses only its listener interface, in the one-argument form.
 */
public class ExpandableLayout extends FrameLayout {

    /**
     * Only this constructor, unlike the library, which also takes an AttributeSet, so layout XML
     * cannot inflate this one.
     */
    public ExpandableLayout(Context context) {
        super(context);
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }
}
