package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.lib): a wheel of text items (an item's text is
 * {@link IPickerViewData#getPickerViewText()}, else its toString). It draws the current item between two lines
 * with two neighbours above and below; dragging moves it by whole rows, a tap on a neighbour selects that one.
 */
public class WheelView extends View {

    /** Told when the user moves the wheel to another item. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private List<?> mItems = Collections.emptyList();
    private int mCurrentItem;
    private float mLineSpacingMultiplier = 2f;
    private OnItemSelectedListener mListener;
    private float mDownY;
    private int mDownItem;
    private boolean mDragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    /**
     * Shows {@code items}; the current index stays, moved into the new range.
     */
    public void setItems(List<?> items) {
        mItems = items;
        setCurrentItem(mCurrentItem);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        mCurrentItem = Math.max(0, Math.min(index, mItems.size() - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // Reads the size as sp and accepts any value, while the library's WheelView multiplies it
        // by the screen density and ignores a size not above zero.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /** Row height as a multiple of the text size, kept between 1.2 and 2. */
    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = Math.max(1.2f, Math.min(2f, multiplier));
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return mPaint.getTextSize() * mLineSpacingMultiplier;
    }

    private String textOf(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    private void select(int index) {
        index = Math.max(0, Math.min(index, mItems.size() - 1));
        if (index != mCurrentItem) {
            mCurrentItem = index;
            invalidate();
            if (mListener != null) {
                // Fires on each row change during a drag, while the library tells its listener
                // once, after the wheel comes to rest.
                mListener.onItemSelected(index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mPaint.setColor(0xFFD5D5D5);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = mCurrentItem + offset;
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            mPaint.setColor(offset == 0 ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(textOf(mItems.get(index)), getWidth() / 2f,
                    centerY + offset * itemHeight - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mDownItem = mCurrentItem;
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    select(mDownItem + Math.round((mDownY - y) / itemHeight()));
                }
                break;
            // A drag stops where the finger lifts, with no fling, while the library's wheel keeps
            // scrolling with inertia after a quick swipe.
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    select(mCurrentItem + Math.round((y - getHeight() / 2f) / itemHeight()));
                }
                break;
        }
        return true;
    }
}
