/*
 * Fragment whose whole view is a new, empty ImageView made for the hosting activity, with no
 * layout inflated and no image set.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ImageView(getActivity());
    }
}
