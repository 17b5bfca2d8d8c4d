package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

/**
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a linked option picker in a dialog. The dialog
 * holds the caller's custom layout ({@link Builder#setLayoutRes}), which carries the library's ids
 * {@code optionspicker} and three {@link WheelView}s {@code options1..3}; the second wheel follows the first.
 * The custom layout's buttons call {@link #returnData()} and {@link #dismiss()}.
 */
public class OptionsPickerView {

    private final Builder mBuilder;
    private final View mContentView;
    private final Dialog mDialog;
    private final WheelView mWheel1;
    private final WheelView mWheel2;
    private final WheelView mWheel3;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        mContentView = LayoutInflater.from(builder.mContext).inflate(builder.mLayoutRes, null);
        builder.mCustomListener.customLayout(mContentView);
        mWheel1 = (WheelView) mContentView.findViewById(R.id.options1);
        mWheel2 = (WheelView) mContentView.findViewById(R.id.options2);
        mWheel3 = (WheelView) mContentView.findViewById(R.id.options3);
        for (WheelView wheel : new WheelView[]{mWheel1, mWheel2, mWheel3}) {
            wheel.setTextSize(builder.mContentTextSize);
            wheel.setLineSpacingMultiplier(builder.mLineSpacingMultiplier);
        }
        mDialog = new Dialog(builder.mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContentView);
        mDialog.setCanceledOnTouchOutside(builder.mOutSideCancelable);
        if (!builder.mIsDialog) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Two linked levels: {@code options2Items.get(i)} are the choices under {@code options1Items.get(i)}.
     * The third wheel is hidden.
     */
    public void setPicker(List<?> options1Items, final List<? extends List<?>> options2Items) {
        mWheel1.setItems(options1Items);
        mWheel1.setCurrentItem(mBuilder.mOption1);
        mWheel2.setItems(options2Items.get(mWheel1.getCurrentItem()));
        mWheel2.setCurrentItem(mBuilder.mOption2);
        mWheel3.setVisibility(View.GONE);
        mWheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mWheel2.setItems(options2Items.get(index));
                mWheel2.setCurrentItem(0);
            }
        });
    }

    /**
     * Hands the wheels' current indexes to the listener.
     */
    public void returnData() {
        mBuilder.mListener.onOptionsSelect(mWheel1.getCurrentItem(), mWheel2.getCurrentItem(),
                mWheel3.getCurrentItem(), mContentView);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private int mLayoutRes;
        private CustomListener mCustomListener;
        private boolean mOutSideCancelable = true;
        private float mLineSpacingMultiplier = 1.6f;
        private int mContentTextSize = 18;
        private boolean mIsDialog;
        private int mOption1;
        private int mOption2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /**
         * The layout of the picker (it must hold the library ids) and the hook that wires up its buttons.
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            mLayoutRes = layoutRes;
            mCustomListener = customListener;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            mLineSpacingMultiplier = multiplier;
            return this;
        }

        /** Text size of the wheels in sp. */
        public Builder setContentTextSize(int size) {
            mContentTextSize = size;
            return this;
        }

        /** true: a centred dialog; false: a sheet at the bottom of the screen. */
        public Builder isDialog(boolean isDialog) {
            mIsDialog = isDialog;
            return this;
        }

        /** The indexes the first two wheels start at. */
        public Builder setSelectOptions(int option1, int option2) {
            mOption1 = option1;
            mOption2 = option2;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
