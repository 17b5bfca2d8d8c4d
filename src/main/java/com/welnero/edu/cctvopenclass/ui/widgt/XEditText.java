package com.welnero.edu.cctvopenclass.ui.widgt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText that reports taps on its right compound drawable: a touch that ends inside the
 * drawable's area calls the DrawableRightListener instead of reaching the text field.
 */
public class XEditText extends EditText {
    private DrawableRightListener mRightListener;

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && mRightListener != null) {
            // The drawable sits at the right padding edge, centred in the height between the
            // top and bottom padding.
            int rightEdge = getWidth() - getPaddingRight();
            int top = (getHeight() + getPaddingTop() - getPaddingBottom() - right.getBounds().height()) / 2;
            if (event.getX() >= rightEdge - right.getBounds().width() && event.getX() <= rightEdge
                    && event.getY() >= top && event.getY() <= top + right.getBounds().height()) {
                mRightListener.onDrawableRightClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
