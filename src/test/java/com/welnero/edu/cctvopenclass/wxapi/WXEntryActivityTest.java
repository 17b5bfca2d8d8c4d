/*
 * Builds the WeChat entry activity with an empty intent and expects it to be finishing as soon as
 * setup ends.
 */
package com.welnero.edu.cctvopenclass.wxapi;

import com.welnero.edu.cctvopenclass.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The WeChat callback screen opens and closes. */
public class WXEntryActivityTest extends AppTestBase {

    @Test
    public void opensAndCloses() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
