package com.bigkoo.pickerview.model;

/**
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.model): an item that gives its own wheel text.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
