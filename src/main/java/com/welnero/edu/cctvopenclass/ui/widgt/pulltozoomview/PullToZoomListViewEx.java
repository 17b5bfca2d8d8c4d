package com.welnero.edu.cctvopenclass.ui.widgt.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welnero.edu.cctvopenclass.R;

/**
 * ListView whose single header row (position 0) holds the header view over the zoom view, both
 * inflated from the headerView / zoomView attributes. Pulling down while the list is at its top
 * makes the header row taller, which enlarges the zoom view; on release it springs back.
 */
public class PullToZoomListViewEx extends ListView implements IPullToZoom<ListView> {
    private FrameLayout mHeaderContainer;
    private View mHeaderView;
    private View mZoomView;
    private boolean mIsParallax;
    private boolean mIsZooming;
    private int mHeaderHeight;
    private float mStartY;

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderContainer = new FrameLayout(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        handleStyledAttributes(a);
        a.recycle();
        addHeaderView(mHeaderContainer);
    }

    @Override
    public void handleStyledAttributes(TypedArray typedArray) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int zoomViewId = typedArray.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
        if (zoomViewId != 0) {
            mZoomView = inflater.inflate(zoomViewId, mHeaderContainer, false);
            mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int headerViewId = typedArray.getResourceId(R.styleable.PullToZoomView_headerView, 0);
        if (headerViewId != 0) {
            mHeaderView = inflater.inflate(headerViewId, mHeaderContainer, false);
            mHeaderContainer.addView(mHeaderView);
        }
        mIsParallax = typedArray.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
    }

    /**
     * Sets the resting size of the header row.
     */
    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
        mHeaderHeight = layoutParams.height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atTop = getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= 0;
                if (!atTop && !mIsZooming) {
                    // The pull is measured from where the list reached its top.
                    mStartY = ev.getY();
                } else if (ev.getY() > mStartY) {
                    if (mHeaderHeight == 0) {
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                    mIsZooming = true;
                    setHeaderHeight(mHeaderHeight + (int) ((ev.getY() - mStartY) / 2));
                } else if (mIsZooming) {
                    mIsZooming = false;
                    setHeaderHeight(mHeaderHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsZooming) {
                    mIsZooming = false;
                    ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.setDuration(200).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
        layoutParams.height = height;
        mHeaderContainer.setLayoutParams(layoutParams);
    }

    @Override
    public ListView getPullRootView() {
        return this;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isParallax() {
        return mIsParallax;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public boolean isZooming() {
        return mIsZooming;
    }
}
