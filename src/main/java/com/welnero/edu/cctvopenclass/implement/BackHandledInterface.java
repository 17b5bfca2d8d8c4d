package com.welnero.edu.cctvopenclass.implement;

import com.welnero.edu.cctvopenclass.ui.base.BaseWebFragment;

/**
 * Lets a fragment register itself as the one currently selected for
 * handling back presses.
 */
public interface BackHandledInterface{

	/**
	 * Sets the fragment that is currently selected.
	 */
	void setSelectedFragment(
			BaseWebFragment selectedFragment);

}
