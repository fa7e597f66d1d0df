/*
 * Checks the order in which the back key acts on the main screen: first it closes an open drawer,
 * then it leaves settings for the list, and only after that it finishes the activity.
 */
package com.welredex.namesofallah;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welredex.namesofallah.activity.MainActivity;

import org.junit.Test;

public class NavigationTest extends Host {

    @Test
    public void backClosesTheDrawerThenLeavesSettingsThenTheApp() throws Exception {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        idle(500);
        main.onBackPressed();
        // Drawing a frame between short idles lets the drawer's closing animation run to the end;
        // the screenshot is only there to make the draw pass happen.
        for (int frame = 0; frame < 10; frame++) {
            // The drawer slides closed as the screen draws.
            screenshot(main, "back.png");
            idle(50);
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        drawer(main, R.id.nav_preferences);
        idle(500);
        main.onBackPressed();
        idle(500);
        assertTrue(main.findViewById(R.id.fragment_list_recyclerview).isShown());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
