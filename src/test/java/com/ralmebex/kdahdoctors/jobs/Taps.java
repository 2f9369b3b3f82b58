package com.ralmebex.kdahdoctors.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

/**
 * A finger on a list: the screens listen for touches on their RecyclerView (row taps through
 * RecyclerItemClickListener, drawn headers), so tests play a down/up pair on the list itself.
 */
final class Taps {
    private Taps() {
    }

    /** Lets the layout pass run and the screens' one-second double-tap guard pass. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Lets 50 ms of simulated time pass: Picasso batches finished images on its own thread with a
     * delay, which only runs as the clock moves. For use inside a waitFor condition.
     */
    static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /** Taps the middle of the row's visible part (some lists stack their cards over the row before). */
    static void row(RecyclerView list, int position) {
        pause();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is not laid out", row);
        View next = list.getLayoutManager().findViewByPosition(position + 1);
        float bottom = next == null ? row.getY() + row.getHeight() : Math.min(row.getY() + row.getHeight(), next.getY());
        at(list, row.getX() + row.getWidth() / 2f, (row.getY() + bottom) / 2f);
    }

    /** Taps the list at (x, y) in its own coordinates. */
    static void at(View list, float x, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
