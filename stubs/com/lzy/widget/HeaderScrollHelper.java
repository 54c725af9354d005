/*
 * Stand-in for HeaderViewPager (com.lzy.widget, not served): the link between a HeaderViewPager
 * and the scrolling list of the page shown under its header.
 */
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    private HeaderScrollHelper() {
    }

    /** A page whose list scrolls on once the header is pushed away. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    /** True when the view is scrolled to its top (or there is none), so the header may come back. */
    static boolean isTop(ScrollableContainer container) {
        View view = container != null ? container.getScrollableView() : null;
        return view == null || !view.canScrollVertically(-1);
    }
}
