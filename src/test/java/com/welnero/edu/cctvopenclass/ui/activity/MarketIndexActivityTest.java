/*
 * Builds MarketIndexActivity under Robolectric and checks the first text in its title bar.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** MarketIndexActivity shows its layout. */
public class MarketIndexActivityTest extends AppTestBase {

    @Test
    public void showsTheMarketTitle() {
        MarketIndexActivity activity = Robolectric.buildActivity(MarketIndexActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The bar is found by position: the first child of the content root's first child.
        // Reordering the layout's top views breaks this lookup.
        ViewGroup bar = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("行情", ((TextView) bar.getChildAt(0)).getText().toString());
    }
}
