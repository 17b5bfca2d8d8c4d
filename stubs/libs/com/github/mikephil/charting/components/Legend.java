/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * The legend, only switched on or off here.
 */
package com.github.mikephil.charting.components;

/**
 * A chart's legend.
 */
public class Legend extends ComponentBase {
}
