/*
 * Shows the library's date, time and recurrence picker as a dialog. The caller puts a
 * SublimeOptions in the arguments, sets a Callback and then shows the fragment. onCreateView hands
 * the listener field to the picker, and that listener forwards each picker event to the Callback
 * before dismissing.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.welnero.edu.cctvopenclass.R;

/**
 * Dialog hosting a SublimePicker set up from the "SUBLIME_OPTIONS" argument. The picker's result
 * or cancel goes to the Callback, and the dialog closes either way.
 */
public class SublimePickerFragment extends DialogFragment {
    /**
     * Must be set through setCallback before the user acts, because the listener calls it without
     * a null check.
     */
    private Callback mCallback;

    /**
     * Passed to initializePicker in onCreateView, so every picker event reaches the Callback
     * through this adapter.
     */
    private SublimeListenerAdapter mListener = new SublimeListenerAdapter() {
        @Override
        public void onCancelled() {
            mCallback.onCancelled();
            dismiss();
        }

        @Override
        public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            // The picker instance is dropped here, so the Callback receives only the chosen
            // values.
            mCallback.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute, recurrenceOption, recurrenceRule);
            dismiss();
        }
    };

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sublime_picker, container, false);
        SublimePicker sublimePicker = (SublimePicker) view.findViewById(R.id.sublime_picker);
        // The arguments must be set before the dialog is shown, since a missing bundle throws
        // here.
        SublimeOptions options = getArguments().getParcelable("SUBLIME_OPTIONS");
        sublimePicker.initializePicker(options, mListener);
        return view;
    }

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }
}
