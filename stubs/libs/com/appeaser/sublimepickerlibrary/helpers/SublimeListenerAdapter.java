package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

/**
 * Stand-in for SublimePicker 2.x (com.appeaser.sublimepickerlibrary.helpers): what {@link SublimePicker}'s
 * OK and Cancel buttons report.
 */
public abstract class SublimeListenerAdapter {

    /**
     * OK: the picked date; hour and minute are -1 when no time was picked.
     */
    public abstract void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate,
                                                 int hourOfDay, int minute,
                                                 SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                 String recurrenceRule);

    /** Cancel. */
    public abstract void onCancelled();
}
