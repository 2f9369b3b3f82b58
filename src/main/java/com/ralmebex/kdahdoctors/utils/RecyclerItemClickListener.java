/*
 * A GestureDetector built in the constructor classifies the touches that the RecyclerView offers
 * to onInterceptTouchEvent. A completed tap over a row is reported and consumed there. A long
 * press is reported from the detector's own callback instead. Both paths find the row with
 * findChildViewUnder at the event's coordinates.
 */
package com.ralmebex.kdahdoctors.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on the rows of a RecyclerView into onItemClick / onLongItemClick
 * with the row's adapter position. onClick is not called from here: screens and adapters use the
 * interface as their own callback.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onClick(View view, int position, String from);

        void onLongItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report the up event of a tap
                // as handled, which is what onInterceptTouchEvent checks; other events of a scroll
                // or drag are left to the list.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is picked from the coordinates of the press; nothing is intercepted
                // here, so the list keeps the rest of the gesture.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The && order feeds the detector only events that land on a row while a listener is set.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(child);
            // A row that has no adapter position, such as one being removed, still has its tap
            // consumed, but no callback is made.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
            // Returning true takes the gesture away from the row's child views, so they never see
            // this up event.
            return true;
        }
        return false;
    }

    /**
     * Empty because an intercepted tap is already complete when it arrives here.
     */
    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
