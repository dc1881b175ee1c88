package com.mivorio.dev623845.app692444;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts half the given spacing on every side of each item, so neighbours are a whole spacing
 * apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacingPx;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Truncates to whole pixels: 4dp at density 1.5 is 6px, giving 3px per side, and 3dp at
        // 1.5 is 4.5px, giving 2px.
        halfSpacingPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items at the list's edges also get only the half spacing.
        outRect.set(halfSpacingPx, halfSpacingPx, halfSpacingPx, halfSpacingPx);
    }
}
