package com.appeaser.sublimepickerlibrary.datepicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for SublimePicker 2.x (com.appeaser.sublimepickerlibrary.datepicker): the date the user picked
 * (this stand-in picks single dates, so a range of one day).
 */
public class SelectedDate {

    private final Calendar mStartDate;

    public SelectedDate(Calendar date) {
        mStartDate = date;
    }

    public Calendar getStartDate() {
        return mStartDate;
    }

    /** "SelectedDate [yyyy-MM-dd]". */
    @Override
    public String toString() {
        return "SelectedDate [" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mStartDate.getTime()) + "]";
    }
}
