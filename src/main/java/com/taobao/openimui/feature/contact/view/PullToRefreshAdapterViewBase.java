/*
 * Adds pull-to-refresh to an AbsListView by wrapping it in a FrameLayout and telling the base
 * class when the list sits at its top or bottom, which gates pull-down and pull-up. The class
 * installs itself as the list's scroll listener, reports reaching the last row once per new last
 * index, and passes every scroll event on to a caller's listener. Subclasses report how many
 * internal header and footer rows the edge checks must ignore.
 */
package com.taobao.openimui.feature.contact.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.ResourceLoader;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView>
	extends PullToRefreshBase<T>
	implements AbsListView.OnScrollListener{

    private static final boolean DEFAULT_SHOW_INDICATOR = true;
    
    /**
     * Called from onScroll when the last row becomes visible; null disables the check.
     */
    private PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisibleListener;
    private android.widget.AbsListView.OnScrollListener mOnScrollListener;
    private FrameLayout mRefreshableViewHolder;

    private boolean mShowIndicator;
    /**
     * Last-row index already reported to the listener; -1 means none, so the first time the end is
     * reached always fires.
     */
    private int mSavedLastVisibleIndex = -1;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        mRefreshableView
                .setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            mRefreshableView
                    .setOnScrollListener(this);
        }
    }

    PullToRefreshAdapterViewBase(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        mRefreshableView
                .setOnScrollListener(this);
    }

    public boolean getShowIndicator() {
        return mShowIndicator;
    }

    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (mOnLastItemVisibleListener != null) {
            // The index of the last visible row. For example, first 0, 10 visible and 10 total
            // gives 9, and 9 + 1 equals 10, so the listener fires.
            final int lastVisibleItemIndex = firstVisibleItem + visibleItemCount - 1;
            if (visibleItemCount > 0 && lastVisibleItemIndex + 1 == totalItemCount) {
                // Fires once per distinct last index: scrolling away and back to the same end row
                // stays silent, and it fires again only when the last index grows, for example
                // from 9 to 19 after more rows load.
                if (lastVisibleItemIndex != mSavedLastVisibleIndex) {
                    mSavedLastVisibleIndex = lastVisibleItemIndex;
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }
        }
        getShowIndicatorInternal();
        // Events reach the caller's listener here because setOnScrollListener only stores it and
        // leaves this object installed on the list.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public final void setEmptyView(View newEmptyView) {
        if (null != newEmptyView) {
            newEmptyView.setClickable(true);
            final ViewParent newEmptyViewParent = newEmptyView.getParent();
            // A view can have only one parent, so it is detached first; adding it while still
            // attached would throw.
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }
            // The empty view matches the parent, so it covers the list inside the same
            // FrameLayout.
            mRefreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Lists implementing EmptyViewMethodAccessor get the view through setEmptyViewInternal
            // instead of their own setEmptyView.
            if (mRefreshableView instanceof EmptyViewMethodAccessor) {
                ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
            } else {
                mRefreshableView.setEmptyView(newEmptyView);
            }
        }
    }

    public final void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
        getShowIndicatorInternal();
    }

    @Override
    protected void addRefreshableView(Context context, T refreshableView) {
        // The FrameLayout holder lets setEmptyView stack an empty view over the list; with height
        // 0 and weight 1 it takes the space left by the other children of this layout.
        mRefreshableViewHolder = new FrameLayout(context);
        mRefreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRefreshableViewHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }
    
    /**
     * Subclasses override these counts with the rows they add; the edge checks treat a list
     * holding no more rows than that as empty.
     */
    protected int getNumberInternalFooterViews() {
        return 0;
    }

    protected int getNumberInternalHeaderViews() {
        return 0;
    }

    private int getNumberInternalViews() {
        return getNumberInternalHeaderViews() + getNumberInternalFooterViews();
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        // The styleable index is resolved by name at runtime; when the attribute is absent the
        // indicator defaults to shown.
        mShowIndicator = a.getBoolean(ResourceLoader.getIdByName(getContext(), "styleable", "aliwx_PullToRefresh_ptrShowIndicator"), DEFAULT_SHOW_INDICATOR);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Pull-down is allowed only when the list is scrolled to its top, pull-up only at its
        // bottom.
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        WxLog.d("setting","onPullToRefresh");
        getShowIndicatorInternal();
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        WxLog.d("setting","onReleaseToRefresh");
        getShowIndicatorInternal();
    }

    @Override
    protected void resetHeader() {
        super.resetHeader();
        getShowIndicatorInternal();
    }

    @Override
    protected void setRefreshingInternal(boolean doScroll) {
        super.setRefreshingInternal(doScroll);
        getShowIndicatorInternal();
    }

    @Override
    protected void updateUIForMode() {
        super.updateUIForMode();
        getShowIndicatorInternal();
    }

    private boolean getShowIndicatorInternal() {
        return mShowIndicator && isPullToRefreshEnabled();
    }
    
    private boolean isFirstItemVisible() {
        boolean flag = false;
        // Lists with only internal rows count as at the top; for instance, count 2 with 2 internal
        // views gives true.
        if (mRefreshableView.getCount() <= getNumberInternalViews()) {
            flag = true;
        } else {
            if (mRefreshableView.getFirstVisiblePosition() == 0) {
                final View firstVisibleChild = mRefreshableView.getChildAt(0);
                if (firstVisibleChild != null) {
                    // Position 0 alone is not enough: the first child must not be scrolled partly
                    // above the list's top edge.
                    return firstVisibleChild.getTop() >= mRefreshableView.getTop();
                }
            }
        }
        return flag;
    }    
    private boolean isLastItemVisible() {
        boolean flag = false;
        final int count = mRefreshableView.getCount();
        final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        if (count <= getNumberInternalViews()) {
            flag = true;
        } else {
            if (lastVisiblePosition == count - 1) {
                // Converts the adapter position into a child index, since getChildAt counts only
                // the rows currently laid out; first 5 and last 14 of 15 give child 9.
                final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
                final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    // The last row must end at or above the list's bottom edge, not be partly cut
                    // off.
                    return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
                }
            }
        }
        return flag;
    }
    
    @Override
    public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();
}
