package com.ralmebex.kdahdoctors.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a vertical gap above every row but the first; a negative gap makes the cards overlap.
 */
public class ItemDecorator extends RecyclerView.ItemDecoration {

    private final int verticalSpace;

    public ItemDecorator(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = verticalSpace;
        }
    }
}
