/*
 * Picks a column count for a grid RecyclerView so that, on large screens, each column is close to
 * the width it would have if the whole screen were split into the requested count. The count is
 * recomputed when the manager attaches to a view; if the view has no width yet, a one-shot global
 * layout listener repeats the computation after layout and applies it to the view's layout
 * manager. The view is held weakly and cleared on detach.
 */
package com.mivorio.dev623845.app692444;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak so the manager doesn't keep a detached view alive; empty until onAttachedToWindow runs.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
    /**
     * Mirror of the last value passed to setSpanCount, used as the input for the next
     * recomputation.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int count) {
        super(context, count);
    }

    /**
     * Returns count unchanged when detached, when the view has no width yet, or on screens that
     * are not large; on large screens count must be positive, since it is used as a divisor.
     */
    protected final int computeSpanCount(int count) {
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null) {
            // we've been called before onAttachedToWindow
            return count;
        }

        if (recyclerView.getWidth() == 0) {
            // view hierarchy not ready so call again when it is
            ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return count;
        }

        Context context = recyclerView.getContext();
        if (DeviceUtils.isLargeScreen(context)) {
            // tablet or large screen device
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int targetColumnWidthPx = screenWidth/count;
            int recyclerWidthPx = recyclerView.getWidth();
            int bestspanCount = count;
            int mindiff = Integer.MAX_VALUE;
            int lastdiff = Integer.MAX_VALUE;

            // try up to 9 extra columns and keep the one closest to the target column width
            for (int n = 0; n < 9; n++) {
                // Example: count 3 and screen width 1200 give a target of 400; with a view 1000
                // wide, 3 columns are 333 wide (diff 67) and 4 are 250 (diff 150), so the loop
                // stops and returns 3.
                int ic = count + n;
                int icw = recyclerWidthPx/ic;
                int diff = Math.abs(icw - targetColumnWidthPx);
                if (diff < mindiff) {
                    mindiff = diff;
                    bestspanCount = ic;
                } else if (diff > lastdiff) {
                    break;
                }
                lastdiff = diff;
            }

            return bestspanCount;
        } else {
            // not a large screen - don't calculate
            return count;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<RecyclerView>(view);
        // Uses the current span count as the base, so a later re-attach starts from the previously
        // computed value.
        int newSpanCount = computeSpanCount(spanCount);
        setSpanCount(newSpanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view,
                                     RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int c) {
        super.setSpanCount(c);
        spanCount = c;
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // listen only once
            View view = this.recyclerView;
            // The removal method has a different name before API 16, so the older one is used
            // there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Removal happens first so the listener runs once; if the width is still zero,
            // computeSpanCount registers a fresh listener.
            int newSpanCount = computeSpanCount(spanCount);
            // Applies the count to whatever layout manager the view holds now, which must be a
            // GridLayoutManager for the cast to succeed.
            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.setSpanCount(newSpanCount);
        }
    }
}
