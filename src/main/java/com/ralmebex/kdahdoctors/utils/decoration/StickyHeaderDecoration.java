package com.ralmebex.kdahdoctors.utils.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a header above the first row of each header id and keeps the top one pinned while its
 * group scrolls. Headers are drawn, not laid out, so a screen asks isViewClicked whether a touch
 * hit a view inside one of them; a hit is also reported to the listener's onItemClick.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private final RecyclerItemClickListener.OnItemClickListener listener;
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();
    /** Headers drawn in the last pass, with the row position each was bound from. */
    private final List<View> drawnHeaders = new ArrayList<>();
    private final List<Integer> drawnPositions = new ArrayList<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter, RecyclerItemClickListener.OnItemClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void clearHeaderCache() {
        headerCache.clear();
    }

    /**
     * True when (x, y), in RecyclerView coordinates, falls on the visible view viewId of a drawn
     * header.
     */
    public boolean isViewClicked(float x, float y, int viewId) {
        for (int i = 0; i < drawnHeaders.size(); i++) {
            View header = drawnHeaders.get(i);
            View target = header.findViewById(viewId);
            if (target == null || target.getVisibility() != View.VISIBLE) {
                continue;
            }
            int left = (int) header.getTranslationX();
            int top = (int) header.getTranslationY();
            for (View v = target; v != header; v = (View) v.getParent()) {
                left += v.getLeft();
                top += v.getTop();
            }
            if (x >= left && x < left + target.getWidth() && y >= top && y < top + target.getHeight()) {
                if (listener != null) {
                    listener.onItemClick(target, drawnPositions.get(i));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerHeight = 0;
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            headerHeight = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, headerHeight, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawnHeaders.clear();
        drawnPositions.clear();
        long previousHeaderId = -1;
        for (int layoutPos = 0; layoutPos < parent.getChildCount(); layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            if (headerId == previousHeaderId) {
                continue;
            }
            previousHeaderId = headerId;
            View header = getHeader(parent, position).itemView;
            int left = child.getLeft();
            int top = getHeaderTop(parent, child, header, position, layoutPos);
            canvas.save();
            canvas.translate(left, top);
            header.setTranslationX(left);
            header.setTranslationY(top);
            header.draw(canvas);
            canvas.restore();
            drawnHeaders.add(header);
            drawnPositions.add(position);
        }
    }

    private boolean isFirstOfGroup(int position) {
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    /**
     * Creates and binds a header once per header id; measures it again whenever the list's width
     * has changed (the first pass may come before the list is measured).
     */
    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(key);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            headerCache.put(key, holder);
        }
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (header.isLayoutRequested() || header.getWidth() != width) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return holder;
    }

    /**
     * Above its first row; the top header stays at 0 until the next group's header pushes it up.
     */
    private int getHeaderTop(RecyclerView parent, View child, View header, int position, int layoutPos) {
        int headerHeight = header.getHeight();
        int top = (int) child.getY() - headerHeight;
        if (layoutPos == 0) {
            long currentId = adapter.getHeaderId(position);
            for (int i = 1; i < parent.getChildCount(); i++) {
                View next = parent.getChildAt(i);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPosition) != currentId) {
                    int offset = (int) next.getY() - (headerHeight + getHeader(parent, nextPosition).itemView.getHeight());
                    if (offset < 0) {
                        return offset;
                    }
                    break;
                }
            }
            top = Math.max(0, top);
        }
        return top;
    }
}
