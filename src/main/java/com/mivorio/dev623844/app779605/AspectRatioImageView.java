package com.mivorio.dev623844.app779605;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that sizes itself from its drawable's aspect ratio. Its bounds can optionally be
 * capped by a fraction of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {
    /**
     * If set on its own, the height is computed from the available width and the aspect ratio of the drawable.
     * If set together with {@link #adjustHeight}, the drawable is scaled to fit both the available width and height.
     */
    private final boolean adjustWidth;

    /**
     * If set on its own, the width is computed from the available height and the aspect ratio of the drawable.
     */
    private final boolean adjustHeight;

    /**
     * The ID of the parent from which to use the width and height to scale this view. If this ID is <code>-1</code>,
     * no parent is used.
     */
    private final int parentId;

    /**
     * By how much to scale the width of the parent to get the width bounds for this view.
     */
    private final double widthRatio;

    /**
     * By how much to scale the height of the parent to get the height bounds for this view.
     */
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Bit 1 selects width adjustment and bit 2 selects height adjustment, so 3 enables both.
        int adjustDimension = a.getInt(R.styleable.AspectRatioImageView_adjust, 0);
        adjustWidth = (adjustDimension & 1) == 1;
        adjustHeight = (adjustDimension & 2) == 2;

        // Ratios default to 1. When both ratios are 1, the ancestor lookup is skipped even if an
        // ID is set.
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();

        // Bounds are for content only. Padding is subtracted here and added back after scaling.
        double maxW = widthSize - paddingH;
        double maxH = heightSize - paddingV;

        // Walks up to the first ancestor with parentId, stopping at the window root, whose parent
        // is not a View. If none matches, the bounds stay as given.
        if (parentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            View parent = getParent() instanceof View ? (View) getParent() : null;
            while (parent != null) {
                if (parent.getId() == parentId) {
                    ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
                    if (parentLayoutParams != null) {
                        // An explicit layout size (> 0) wins over the measured size. Example:
                        // widthRatio 0.5, parent width 800, padding 20 gives 380.
                        double maxWW = widthRatio    * (parentLayoutParams.width  > 0 ? parentLayoutParams.width  : parent.getMeasuredWidth()  ) - paddingH;
                        double maxHH = heightRatio   * (parentLayoutParams.height > 0 ? parentLayoutParams.height : parent.getMeasuredHeight() ) - paddingV;
                        // The ancestor only ever lowers a bound, and only when its result is
                        // positive.
                        if (maxWW > 0 && maxW > maxWW) maxW = maxWW;
                        if (maxHH > 0 && maxH > maxHH) maxH = maxHH;
                    }
                    break;
                }
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (adjustWidth && adjustHeight) {
                double dw = drawable.getIntrinsicWidth();
                double dh = drawable.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1. Those fall back to default
                // measurement.
                if (dw > 0 && dh > 0) {
                    // The smaller factor fits both bounds. Example: bounds 300x400 and drawable
                    // 600x400 give factors 0.5 and 1.0, so 300x200 plus padding. Math.abs keeps
                    // the factor non-negative when padding exceeds the spec size.
                    double dwN = Math.abs(maxW / dw);
                    double dhN = Math.abs(maxH / dh);
                    double scale = Math.min(dwN, dhN);

                    // Adding 0.5 before the int cast rounds non-negative sizes to the nearest
                    // pixel.
                    int w = (int) (0.5 + dw * scale) + paddingH;
                    int h = (int) (0.5 + dh * scale) + paddingV;

                    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (adjustWidth) {
                double dw = drawable.getIntrinsicWidth();
                double dh = drawable.getIntrinsicHeight();
                if (dw > 0) {
                    // Example: maxW 300 and drawable 600x400 give height 200 plus padding. The
                    // width spec passes through unchanged.
                    int h = (int) (0.5 + dh * maxW / dw) + paddingV;

                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (adjustHeight) {
                double dw = drawable.getIntrinsicWidth();
                double dh = drawable.getIntrinsicHeight();
                if (dh > 0) {
                    // Mirror of the width case. Example: maxH 200 and drawable 600x400 give width
                    // 300 plus padding.
                    int w = (int) (0.5 + maxH * dw / dh) + paddingH;

                    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
