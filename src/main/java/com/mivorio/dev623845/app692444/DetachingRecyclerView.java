/*
 * A RecyclerView that drops its adapter whenever it is detached from the window, so a detached
 * view keeps neither the adapter nor its item views.
 */
package com.mivorio.dev623845.app692444;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Disconnect the adapter when the view hierarchy is detached
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true makes swapAdapter remove and recycle the views currently shown.
        swapAdapter(null, true);
    }
}
