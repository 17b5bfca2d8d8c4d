/*
 * Keeps references to the two clickable rows and the two check marks of an inflated layout inside
 * a dialog with no title. builder() must run first, because every other method uses the views or
 * the dialog it creates. What a tap does is left to the listeners the caller attaches.
 */
package com.welnero.edu.cctvopenclass.ui.widgt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.welnero.edu.cctvopenclass.R;

/**
 * Sex choice dialog on R.layout.dialog_sex: a 男 row and a 女 row, each with a check mark that
 * setCheckBoy / setCheckGirl turn on for one and off for the other.
 */
public class SexDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mViewBoy;
    private View mViewGirl;
    private ImageView mImageViewBoy;
    private ImageView mImageViewGirl;

    public SexDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Each call inflates fresh views and a new Dialog and replaces the earlier references.
     * Listeners and check state set before the call are therefore lost.
     */
    public SexDialog builder() {
        // With a null root the layout gets no parent here, and setContentView below attaches it to
        // the dialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sex, null);
        mViewBoy = view.findViewById(R.id.rl_sex_boy);
        mViewGirl = view.findViewById(R.id.rl_sex_girl);
        mImageViewBoy = (ImageView) view.findViewById(R.id.iv_sex_boy);
        mImageViewGirl = (ImageView) view.findViewById(R.id.iv_sex_girl);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public void setBoyClick(View.OnClickListener listener) {
        mViewBoy.setOnClickListener(listener);
    }

    public void setGirlClick(View.OnClickListener listener) {
        mViewGirl.setOnClickListener(listener);
    }

    /**
     * Only changes visibility and records no choice, so the caller must track which sex is
     * selected.
     */
    public void setCheckBoy() {
        mImageViewBoy.setVisibility(View.VISIBLE);
        mImageViewGirl.setVisibility(View.GONE);
    }

    public void setCheckGirl() {
        mImageViewGirl.setVisibility(View.VISIBLE);
        mImageViewBoy.setVisibility(View.GONE);
    }

    public void setShow() {
        mDialog.show();
    }

    public void setDismis() {
        mDialog.dismiss();
    }
}
