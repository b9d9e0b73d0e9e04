package com.renrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.renrelin.Activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void startsWithMenuNameAndUnreadCounts() {
        HomeActivity activity = StandIn.launch();
        TextView messages = activity.findViewById(R.id.messageCount);
        StandIn.waitFor(() -> activity.toolbar_notification.getVisibility() == View.VISIBLE);
        assertTrue(activity.navigationAdapter.getItemCount() > 5);
        assertEquals(StandIn.NAME, ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.messageLiner.getVisibility());
        assertTrue(Integer.parseInt(messages.getText().toString()) > 0);
    }

    @Test
    public void drawerEntryOpensItsScreen() {
        HomeActivity activity = StandIn.launch();
        StandIn.drawer(activity, "Teacher");
        StandIn.waitFor(() -> StandIn.screen(activity) instanceof com.renrelin.Fragment.Fragment_Teacher);
    }
}
