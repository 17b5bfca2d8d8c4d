package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.listener): gets the picker's inflated custom
 * layout to wire up its own buttons.
 */
public interface CustomListener {

    void customLayout(View v);
}
