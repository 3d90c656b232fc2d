/*
 * Counts down against SystemClock.elapsedRealtime on the main looper. start fixes a stop time from
 * millisInFuture and posts the tick runnable, which reports the time left and reposts itself until
 * none is left, then calls onFinish once.
 */
package vip.hqq.hqq.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread: onTick every interval with the time left, then onFinish.
 */
public abstract class CountDownHelper {
    private long millisInFuture;
    private final long countDownInterval;
    private long stopTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                // Waits the shorter of the interval and the time left, so with 300 ms left and a
                // 1000 ms interval the finish comes after 300 ms.
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownHelper start() {
        // Removing a pending tick first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
