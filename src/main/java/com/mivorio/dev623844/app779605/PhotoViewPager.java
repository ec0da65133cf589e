/*
 * ViewPager with one extra field, pageState, which holds the shown page's state for the screen
 * that owns the pager; the two constructors cover creation in code and inflation from XML.
 */
package com.mivorio.dev623844.app779605;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /**
     * State of the page being shown; the pager's screen clears it whenever a page is selected.
     */
    Parcelable pageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Used when the pager is inflated from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
