package com.welnero.edu.cctvopenclass.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down to a time in the future, calling onTick every interval and onFinish when the time is up,
 * both on the main thread.
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
            } else if (millisLeft < mCountdownInterval) {
                // Less than one interval left: no tick, just wait for the end.
                mHandler.postDelayed(this, millisLeft);
            } else {
                long tickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                // The time onTick took is taken off the next delay, skipping intervals it overran.
                long delay = tickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                while (delay < 0) {
                    delay += mCountdownInterval;
                }
                mHandler.postDelayed(this, delay);
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Starts (or restarts) the countdown. The first tick comes from the main thread's message queue.
     */
    public synchronized final CountDownTimer start() {
        mHandler.removeCallbacks(mTick);
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    /**
     * Stops the countdown: no further onTick or onFinish.
     */
    public synchronized final void cancel() {
        mHandler.removeCallbacks(mTick);
    }

    /**
     * @param millisUntilFinished the time left
     */
    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
