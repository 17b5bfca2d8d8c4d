/*
 * Builds SplashActivity, pages through its guide ViewPager, and checks that the start button
 * appears only on the third page. It then checks that clicking the button starts MainActivity and
 * finishes the splash.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide's three pages, the button on the last one, and the move on to MainActivity. */
public class SplashActivityTest extends AppTestBase {

    @Test
    public void lastGuidePageShowsTheButtonThatOpensMain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_splash_guild);
        View button = activity.findViewById(R.id.bt_splash_test);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());

        // Page index 1 still hides the button; only index 2, the last of three pages, shows it.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself once MainActivity has been started.
        assertTrue(activity.isFinishing());
    }
}
