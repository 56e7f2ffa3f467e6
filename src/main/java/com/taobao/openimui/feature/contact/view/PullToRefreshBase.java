/*
 * Stacks a zero-height header label, the subclass's refreshable view taking the remaining height,
 * and a zero-height footer label. The layout intercepts the gesture once the refreshable view is
 * at an end the mode allows and the finger passes the touch slop; it then grows that end's label
 * to half the finger's travel. Released at or past the label height, it stays open in the
 * refreshing state and calls the listener until onRefreshComplete collapses both labels. Released
 * short of it, it collapses at once.
 */
package com.taobao.openimui.feature.contact.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding the refreshable view between a pull-down header and a pull-up
 * footer. Pulled past the label height and released, it refreshes until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * States run RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING and back to RESET; while
     * REFRESHING, touches pass through to the children.
     */
    private static final int RESET = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    // 手指移动的距离是拉出高度的两倍
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    /**
     * Records which end the current or last drag pulled, which picks the header or footer; mMode
     * is the set of ends allowed.
     */
    private Mode mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
    private int mState = RESET;
    private TextView mHeaderView;
    private TextView mFooterView;
    private int mLabelHeight;
    private int mTouchSlop;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private OnRefreshListener mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        // The mode is stored before init, which reads it to show or hide the labels.
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLabelHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = newLabel(context);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // This runs from the constructor, so a subclass's own fields are still unset when
        // createRefreshableView runs.
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, mRefreshableView);
        mFooterView = newLabel(context);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The attributes are read only when the app declares the styleable aliwx_PullToRefresh.
        int[] styleable = findStyleable(context);
        if (attrs != null && styleable != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, styleable);
            handleStyledAttributes(a);
            a.recycle();
        }
        updateUIForMode();
    }

    private static int[] findStyleable(Context context) {
        try {
            return (int[]) Class.forName(context.getPackageName() + ".R$styleable")
                    .getField("aliwx_PullToRefresh").get(null);
        } catch (Exception e) {
            // Any lookup failure, such as no matching class or field, means no styled attributes
            // are read.
            return null;
        }
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected void addRefreshableView(Context context, T refreshableView) {
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected void handleStyledAttributes(TypedArray a) {
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode != Mode.DISABLED;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        // Calling this while already reset does nothing.
        if (mState != RESET) {
            resetHeader();
        }
    }

    protected void onPullToRefresh() {
        mState = PULL_TO_REFRESH;
        currentLabel().setText(mCurrentMode == Mode.PULL_DOWN_TO_REFRESH ? "下拉刷新" : "上拉加载");
    }

    protected void onReleaseToRefresh() {
        mState = RELEASE_TO_REFRESH;
        currentLabel().setText("松开刷新");
    }

    protected void setRefreshingInternal(boolean doScroll) {
        mState = REFRESHING;
        currentLabel().setText("正在刷新");
        // With doScroll, the current label is held open at the full label height while the refresh
        // runs.
        if (doScroll) {
            setLabelHeight(currentLabel(), mLabelHeight);
        }
    }

    protected void resetHeader() {
        mState = RESET;
        setLabelHeight(mHeaderView, 0);
        setLabelHeight(mFooterView, 0);
    }

    protected void updateUIForMode() {
        mHeaderView.setVisibility(canPull(Mode.PULL_DOWN_TO_REFRESH) ? VISIBLE : GONE);
        mFooterView.setVisibility(canPull(Mode.PULL_UP_TO_REFRESH) ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the rest of the gesture from the child once checkDrag sees a drag
        // start.
        return isPullToRefreshEnabled() && mState != REFRESHING && checkDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || mState == REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A move that has not yet passed the slop at an allowed end changes nothing.
                if (checkDrag(event)) {
                    pullTo(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A cancel is handled like a release: past the threshold either one starts a
                    // refresh; otherwise the labels collapse.
                    if (mState == RELEASE_TO_REFRESH) {
                        setRefreshingInternal(true);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    } else {
                        resetHeader();
                    }
                }
                break;
            default:
                checkDrag(event);
                break;
        }
        // The view claims every event it sees while enabled, including a down that no child took,
        // so the later moves reach it.
        return true;
    }

    /**
     * A drag starts when the finger moves past the touch slop toward a pull that the mode allows
     * and the refreshable view is at that end. Returns whether a drag is on.
     */
    private boolean checkDrag(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mIsBeingDragged = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            final float dy = event.getY() - mInitialY;
            if (dy > mTouchSlop && canPull(Mode.PULL_DOWN_TO_REFRESH) && isReadyForPullDown()) {
                mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
            } else if (dy < -mTouchSlop && canPull(Mode.PULL_UP_TO_REFRESH) && isReadyForPullUp()) {
                mCurrentMode = Mode.PULL_UP_TO_REFRESH;
            } else {
                return false;
            }
            mIsBeingDragged = true;
            // Restarting from the point where the slop was passed lets the label grow from 0
            // instead of jumping by the slop.
            mInitialY = event.getY();
        }
        return mIsBeingDragged;
    }

    private void pullTo(float y) {
        final float distance = mCurrentMode == Mode.PULL_DOWN_TO_REFRESH ? y - mInitialY : mInitialY - y;
        // With density 2 the threshold is 120 pixels. A 250-pixel pull gives height 125 and
        // RELEASE_TO_REFRESH, and pulling back past the start clamps the height to 0.
        final int height = Math.max(0, Math.round(distance / FRICTION));
        setLabelHeight(currentLabel(), height);
        if (height >= mLabelHeight) {
            // State changes, and their label text, happen only when the height crosses the
            // threshold, not on every move.
            if (mState != RELEASE_TO_REFRESH) {
                onReleaseToRefresh();
            }
        } else if (mState != PULL_TO_REFRESH) {
            onPullToRefresh();
        }
    }

    private boolean canPull(Mode mode) {
        return mMode == mode || mMode == Mode.BOTH;
    }

    private TextView currentLabel() {
        return mCurrentMode == Mode.PULL_UP_TO_REFRESH ? mFooterView : mHeaderView;
    }

    private static void setLabelHeight(View label, int height) {
        label.getLayoutParams().height = height;
        // requestLayout applies the changed height, and the weighted refreshable view shrinks by
        // the same amount.
        label.requestLayout();
    }
}
