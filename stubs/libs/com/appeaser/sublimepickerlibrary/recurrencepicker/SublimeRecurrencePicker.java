package com.appeaser.sublimepickerlibrary.recurrencepicker;

/**
 * Stand-in for SublimePicker 2.x (com.appeaser.sublimepickerlibrary.recurrencepicker): only the recurrence
 * option type; this stand-in has no recurrence picker, so a date never repeats.
 */
public final class SublimeRecurrencePicker {

    private SublimeRecurrencePicker() {
    }

    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }
}
