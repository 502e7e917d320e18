/*
 * Stand-in for the outside widget com.idunnololz.widgets.AnimatedExpandableListView, which can't
 * be had here. Written from how this app uses it, not from the original library: it is a plain
 * ExpandableListView (a tap on a group expands or collapses it, without animation) and an adapter
 * base whose subclasses supply their children through getRealChildView and getRealChildrenCount.
 */
package com.idunnololz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout.
     */
    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adapter base for this list. Subclasses implement getRealChildView and getRealChildrenCount;
     * the list reaches them through getChildView and getChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // This always returns the real count, unlike the library, which reports a different
            // count while a group is animating open or shut.
            return getRealChildrenCount(groupPosition);
        }
    }
}
