package com.welnero.edu.cctvopenclass.ui.widgt.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Contract for a pull-to-zoom view whose root view is of type T, with separate header and zoom
 * views.
 */
public abstract interface IPullToZoom<T extends View> {
	public abstract T getPullRootView();

	public abstract boolean isPullToZoomEnabled();

	public abstract boolean isHideHeader();

	public abstract boolean isParallax();

	public abstract View getHeaderView();

	public abstract View getZoomView();

	public abstract boolean isZooming();

	public abstract void handleStyledAttributes(TypedArray typedArray);
}
