package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for SublimePicker 2.x (com.appeaser.sublimepickerlibrary.helpers): which pickers to offer and which
 * to show first. This stand-in has the date picker only.
 */
public class SublimeOptions implements Parcelable {

    public enum Picker {
        DATE_PICKER
    }

    public static final int ACTIVATE_DATE_PICKER = 0x01;

    private int mDisplayOptions = ACTIVATE_DATE_PICKER;
    private Picker mPickerToShow = Picker.DATE_PICKER;

    public SublimeOptions() {
    }

    private SublimeOptions(Parcel in) {
        mDisplayOptions = in.readInt();
        mPickerToShow = Picker.valueOf(in.readString());
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        mPickerToShow = picker;
        return this;
    }

    /** A mask of the ACTIVATE_* flags. */
    public SublimeOptions setDisplayOptions(int displayOptions) {
        // Takes any mask in this stub, while SublimePicker's setDisplayOptions throws
        // IllegalArgumentException for a mask it does not accept.
        mDisplayOptions = displayOptions;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDisplayOptions);
        dest.writeString(mPickerToShow.name());
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
