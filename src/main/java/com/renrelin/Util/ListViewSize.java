/*
 * Sets a ListView's layout height to the measured height of every adapter row plus the dividers
 * between them; without an adapter nothing changes.
 */
package com.renrelin.Util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewSize {
    public static void getListViewSize(ListView listView) {
        ListAdapter adapter = listView.getAdapter();


        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int items=adapter.getCount();
        for (int i = 0; i <items; i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
                     }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows with one divider height add two; max keeps
        // zero rows at zero.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(items - 1, 0));
        listView.setLayoutParams(params);

    }


}
