/*
 * Grid layout manager that can raise the requested span count so columns on the attached
 * RecyclerView come close to a reference width from ScreenUtils. The spanCount field keeps the
 * count asked for. The count actually applied is set through the superclass on attach, or after
 * the first layout that gives the view a width. The view is held weakly between attach and detach,
 * and while none is held computeSpanCount returns its argument unchanged.
 */
package com.mivorio.dev623844.app779605;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns the count unchanged when no view is held or adaptation is off. When the view has no
     * width yet, it also registers a one-shot listener that recomputes after layout. Example:
     * width 1080, reference 720 and 2 asked gives a desired column of 360. Two columns differ by
     * 180 and three by 0. Four differ by 90, which is worse than the last, so the search stops and
     * returns 3.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null)
            return spanCount;
        if (recyclerView.getWidth() != 0) {
            Context context = recyclerView.getContext();

            if (ScreenUtils.shouldAdaptColumns(context)) {
                int width = recyclerView.getWidth();

                int desiredWidthColumn = ScreenUtils.getColumnReferenceWidth(context) / spanCount;

                // Try up to nine larger span counts and keep the one whose column width is closest to the desired one
                int minDiff = Integer.MAX_VALUE;
                int lastDiff = Integer.MAX_VALUE;
                int bestSpanCount = spanCount;
                for (int i = 0; i < 9; i++) {
                    int candidateSpanCount = spanCount + i;
                    // Column width uses integer division, and on ties the strict comparison keeps
                    // the smaller count.
                    int diff = Math.abs(width / candidateSpanCount - desiredWidthColumn);
                    if (diff < minDiff) {
                        minDiff = diff;
                        bestSpanCount = candidateSpanCount;
                    }
                    else if (diff > lastDiff) {
                        spanCount = bestSpanCount;
                        break;
                    }
                    lastDiff = diff;
                }
                spanCount = bestSpanCount;
            }
        }
        else {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Stored before computing, since computeSpanCount reads the view through this reference.
        recyclerRef = new WeakReference<RecyclerView>(view);
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the count asked for, which recomputation starts from. The raised count is set
        // through super, so a later attach does not raise it again.
        this.spanCount = spanCount;
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists from Jelly Bean on; older releases only have the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Set through super, as on attach, so the field keeps the count asked for.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
