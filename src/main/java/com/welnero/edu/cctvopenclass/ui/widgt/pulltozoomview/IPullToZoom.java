/*
 * Contract for a pull-to-zoom view over root type T, exposing its header and zoom views, state
 * flags and styled-attribute setup.
 */
package com.welnero.edu.cctvopenclass.ui.widgt.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
	T getPullRootView();

	boolean isPullToZoomEnabled();

	boolean isHideHeader();

	boolean isParallax();

	View getHeaderView();

	View getZoomView();

	boolean isZooming();

	void handleStyledAttributes(TypedArray typedArray);
}
