package com.welnero.edu.cctvopenclass.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The volume axis: the unit chosen from the largest volume and the labels divided to match. */
public class MyUtilsTest {

    @Test
    public void volumeUnitSwitchesAtTenThousandAndOneHundredMillion() {
        assertEquals("手", MyUtils.getVolUnit(9999f));
        assertEquals("万手", MyUtils.getVolUnit(10000f));
        assertEquals("万手", MyUtils.getVolUnit(99999000f));
        assertEquals("亿手", MyUtils.getVolUnit(100000000f));
        assertEquals("123.40", new VolFormatter(10).getFormattedValue(1234f, null));
        assertEquals("2.50", new VolFormatter(100000000).getFormattedValue(250000000f, null));
    }
}
