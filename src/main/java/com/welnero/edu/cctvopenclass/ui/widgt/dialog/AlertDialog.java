package com.welnero.edu.cctvopenclass.ui.widgt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.welnero.edu.cctvopenclass.R;

/**
 * Loading dialog on R.layout.dialog_loading. builder() makes the dialog once and returns this;
 * setShow builds it when needed, and setDismis only closes a dialog that is showing, so both can
 * be called any number of times in any order.
 */
public class AlertDialog {
    private Context mContext;
    private Dialog mDialog;

    public AlertDialog(Context context) {
        this.mContext = context;
    }

    public AlertDialog builder() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated into the window's content, so the layout keeps its own size.
            mDialog.setContentView(R.layout.dialog_loading);
            // Only the box of the layout shows, not the window frame behind it.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCanceledOnTouchOutside(false);
        }
        return this;
    }

    public void setShow() {
        builder();
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void setDismis() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
