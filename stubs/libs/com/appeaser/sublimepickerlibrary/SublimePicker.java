/*
 * Offers only the framework date picker with Cancel and OK buttons. OK reports the picked day with
 * hour and minute -1, no repeat and a null rule, while the library's SublimePicker can also show
 * time and recurrence pickers.
 */
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * Stand-in for SublimePicker 2.x (com.appeaser.sublimepickerlibrary): a view holding the framework
 * {@link DatePicker} over a Cancel and an OK button, which report to the listener given to
 * {@link #initializePicker}.
 */
public class SublimePicker extends FrameLayout {

    private final DatePicker mDatePicker;
    private SublimeListenerAdapter mListener;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mDatePicker = new DatePicker(context);
        column.addView(mDatePicker);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelled();
            }
        });
        Button ok = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar date = Calendar.getInstance();
                date.clear();
                date.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                mListener.onDateTimeRecurrenceSet(SublimePicker.this, new SelectedDate(date), -1, -1,
                        SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        column.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column);
    }

    /**
     * Sets the listener of the buttons. The options can only ask for the date picker, which is always shown.
     */
    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        mListener = listener;
    }
}
