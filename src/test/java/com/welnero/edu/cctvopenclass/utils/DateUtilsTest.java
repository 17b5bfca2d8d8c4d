package com.welnero.edu.cctvopenclass.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The date formatters: a well-formed date is rewritten, text that does not parse gives "". */
public class DateUtilsTest {

    @Test
    public void formatsDatesAndTimesAndGivesEmptyForOtherText() {
        assertEquals("2016年12月03日", DateUtils.getFormatDay("2016-12-03"));
        assertEquals("", DateUtils.getFormatDay("03.12.2016"));
        assertEquals("09:05", DateUtils.getFormatHours("9:5"));
        assertEquals("", DateUtils.getFormatHours("nine"));
    }
}
