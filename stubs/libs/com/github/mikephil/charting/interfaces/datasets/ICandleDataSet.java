/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * Candle data set interface.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.CandleEntry;

/**
 * A data set drawn as candles.
 */
public interface ICandleDataSet extends IDataSet<CandleEntry> {
}
