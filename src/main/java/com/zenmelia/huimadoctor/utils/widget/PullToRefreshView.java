/*
 * dispatchTouchEvent sees every event before the children and always passes it on, so the child
 * still scrolls as usual. downY and fired are reset on each ACTION_DOWN. refreshing stays set
 * after a listener fires until a Complete method clears it. Both Complete methods clear the same
 * flag, so either one enables both directions again.
 */
package com.zenmelia.huimadoctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull to refresh around one scrolling child: a pull down while the child is at its top calls the header listener,
 * a pull up at its bottom the footer listener; once a gesture, and not again until the refresh is completed.
 */
public class PullToRefreshView extends LinearLayout {
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /**
     * Y of the last ACTION_DOWN, in this view's coordinates.
     */
    private float downY;
    /**
     * fired allows at most one call per gesture; refreshing blocks calls across gestures.
     */
    private boolean fired, refreshing;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            fired = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !fired && !refreshing && getChildCount() > 0) {
            float dy = e.getY() - downY;
            // The threshold is three touch slops: with a slop of 8 px, a drag must go past 24 px.
            int distance = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
            // Only the first child is checked. With no children, the guard above skips detection
            // entirely.
            View content = getChildAt(0);
            // canScrollVertically(-1) being false means the child is at its top. Without a header
            // listener, a downward pull sets no flag and does nothing.
            if (dy > distance && !content.canScrollVertically(-1) && headerListener != null) {
                fired = refreshing = true;
                headerListener.onHeaderRefresh(this);
            } else if (dy < -distance && !content.canScrollVertically(1) && footerListener != null) {
                fired = refreshing = true;
                footerListener.onFooterRefresh(this);
            }
        }
        // No event is consumed here, whatever fired.
        return super.dispatchTouchEvent(e);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }
}
