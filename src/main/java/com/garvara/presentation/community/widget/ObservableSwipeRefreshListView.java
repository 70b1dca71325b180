/*
 * Lays out a ListView, an empty-state TextView and a circular spinner ImageView in one frame.
 * While the list is at its top, a downward drag past touch slop is intercepted and the spinner
 * follows the finger through moveSpinner. Releasing past totalDragDistance enters the refreshing
 * state; shorter drags animate the spinner back. The animation and listener objects built here are
 * handed this view. setLoading and setRefreshing switch to the main thread before touching views,
 * and the list's scroll listener asks for the next page when scrolling stops on the footer.
 */
package com.garvara.presentation.community.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.garvara.R;
import com.garvara.presentation.community.CommunityToolbarHelper;
import com.garvara.presentation.widget.ObservableListView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 社区列表：下拉出现转动的圆圈刷新，滑到底部加载更多，并把手指滑动距离交给ToolBar
 */
public class ObservableSwipeRefreshListView extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    static final int MAX_ALPHA = 255;
    /**
     * About 30% opacity, (int) 76.5 = 76, used while the pull is short of the trigger.
     */
    private static final int STARTING_PROGRESS_ALPHA = (int) (.3f * MAX_ALPHA);
    private static final int CIRCLE_DIAMETER = 40;
    private static final int DEFAULT_CIRCLE_TARGET = 64;
    /**
     * The spinner moves half as far as the finger.
     */
    private static final float DRAG_RATE = .5f;
    private static final float MAX_PROGRESS_ANGLE = .8f;
    private static final int SCALE_DOWN_DURATION = 150;
    private static final int ALPHA_ANIMATION_DURATION = 300;
    private static final int ANIMATE_TO_TRIGGER_DURATION = 200;
    private static final int ANIMATE_TO_START_DURATION = 200;
    private static final int CIRCLE_BG_LIGHT = 0xFFFAFAFA;

    ListView listView;
    View footerView;
    private TextView bottomText;
    private View bottomProgress;
    private final TextView emptyView;
    ImageView circleView;
    MaterialProgressDrawable progress;

    boolean refreshing;
    /**
     * Set true when a user's drag starts the refresh and false in prepareScaleUp.
     */
    boolean notifyRefresh;
    boolean usingCustomStart;
    boolean scale;
    float spinnerFinalOffset;
    float startingScale;
    /**
     * The spinner's idle top: minus its height, just above this view, unless
     * setCircleStartPosition changed it.
     */
    int originalOffsetTop;
    int currentTargetOffsetTop;
    /**
     * The top the current move animation starts from, read by moveToStart.
     */
    int from;
    OnRefreshListener refreshListener;
    Animation.AnimationListener refreshAnimationListener = new SwipeEndAnimationListener(this);

    private OnLoadListener loadListener;
    private CommunityToolbarHelper toolBarHelper;
    private boolean loading;
    /**
     * Starts true, so paging is allowed until setHasMore(false).
     */
    private boolean hasMore = true;
    private final int touchSlop;
    private final int circleDiameter;
    private final float totalDragDistance;
    private boolean originalOffsetCalculated;
    private float initialDownY;
    private float initialMotionY;
    private boolean beingDragged;
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2f);
    private Animation alphaStartAnimation;
    private Animation alphaMaxAnimation;

    public ObservableSwipeRefreshListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        circleDiameter = (int) (CIRCLE_DIAMETER * density);
        spinnerFinalOffset = DEFAULT_CIRCLE_TARGET * density;
        // Example at density 3: a 120 px circle, and 192 px both for the resting target and for
        // the drag needed to refresh.
        totalDragDistance = spinnerFinalOffset;

        ObservableListView lv = new ObservableListView(context);
        lv.setBackgroundDrawable(null);
        lv.setOverScrollMode(OVER_SCROLL_NEVER);
        lv.setFooterDividersEnabled(false);
        lv.setDivider(null);
        // LoadMoreScrollListener is an inner class, so it reads this view's loading, refreshing
        // and hasMore fields directly.
        lv.setOnScrollListener(new LoadMoreScrollListener());
        listView = lv;
        addView(lv);

        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.community_list_empty);
        emptyView.setVisibility(GONE);
        addView(emptyView);

        circleView = new ImageView(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(CIRCLE_BG_LIGHT);
        circleView.setBackgroundDrawable(circle);
        circleView.setElevation(4 * density);
        progress = new MaterialProgressDrawable(context, circleView, getResources().getColor(R.color.community_refresh_progress));
        circleView.setImageDrawable(progress);
        circleView.setVisibility(GONE);
        // Added last, so it is drawn above the list and the empty view.
        addView(circleView);
    }

    /**
     * 圆圈从px处（二级标签栏的底边）下方出现
     */
    public void setCircleStartPosition(int px) {
        usingCustomStart = true;
        // Example at density 3 with px 300: the idle top is 180, so the circle's bottom edge meets
        // px, and the resting target is 300 + 24 * 3 = 372; totalDragDistance is unchanged.
        originalOffsetTop = currentTargetOffsetTop = px - circleDiameter;
        spinnerFinalOffset = px + (DEFAULT_CIRCLE_TARGET - CIRCLE_DIAMETER) * getResources().getDisplayMetrics().density;
        circleView.setVisibility(GONE);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * text、progressBar为footer中的View id；须在setAdapter之前调用
     */
    public void setLoadMoreView(View view, int text, int progressBar) {
        view.setVisibility(View.GONE);
        footerView = view;
        // setBottomProgressVisible uses both views, so this must be called before it.
        bottomText = (TextView) view.findViewById(text);
        bottomProgress = view.findViewById(progressBar);
        listView.addFooterView(view);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 返回setAdapter传入的adapter，而不是加了footer后的包装
     */
    public Adapter getAdapter() {
        ListAdapter adapter = listView.getAdapter();
        // addFooterView makes the ListView wrap the adapter; unwrapping keeps the footer out of
        // getCount.
        if (adapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setOnScrollDelta(ObservableListView.ScrollChangeListener listener) {
        ((ObservableListView) listView).setScrollChangeListener(listener);
    }

    public void setToolBarHelper(CommunityToolbarHelper helper) {
        toolBarHelper = helper;
    }

    public CommunityToolbarHelper getToolBarHelper() {
        return toolBarHelper;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 只记下标记，下一次setBottomProgressVisible时生效
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void showEmpty(boolean show) {
        emptyView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 可在任意线程调用：标记立即更新，footer在主线程更新
     */
    public void setLoading(boolean value) {
        // The flag is set on the calling thread at once, so the scroll listener stops asking for
        // pages immediately; only the footer change waits for the main thread.
        loading = value;
        // just emits when subscribed, so subscribing on the main thread runs the action there.
        Observable.just(value).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SwipeLoadingStateAction(this));
    }

    /**
     * 可在任意线程调用，在主线程显示或收起圆圈
     */
    public void setRefreshing(boolean value) {
        Observable.just(value).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SwipeRefreshingAction(this));
    }

    /**
     * 没有更多时忽略参数，显示已加载全部
     */
    void setBottomProgressVisible(boolean isVisible) {
        if (hasMore) {
            bottomProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            bottomText.setText(isVisible ? "正在加载中" : "加载完成");
        } else {
            bottomProgress.setVisibility(View.GONE);
            bottomText.setText("已加载全部内容");
        }
    }

    public void release() {
        // With loadListener null, the scroll listener no longer asks for pages.
        refreshListener = null;
        loadListener = null;
        circleView.clearAnimation();
        progress.stop();
        if (toolBarHelper != null) {
            toolBarHelper.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get exactly the inner size; the circle is always circleDiameter square.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        listView.measure(width, height);
        emptyView.measure(width, height);
        circleView.measure(MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY));
        // Done once, on the first measure, so later measures don't pull a moving spinner back; a
        // custom start has already set these values.
        if (!usingCustomStart && !originalOffsetCalculated) {
            originalOffsetCalculated = true;
            currentTargetOffsetTop = originalOffsetTop = -circleView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        listView.layout(left, top, left + listView.getMeasuredWidth(), top + listView.getMeasuredHeight());
        emptyView.layout(left, top, left + emptyView.getMeasuredWidth(), top + emptyView.getMeasuredHeight());
        int circleWidth = circleView.getMeasuredWidth();
        // Example: width 1080 and a 120 px circle place it from 480 to 600 at the current top.
        circleView.layout(width / 2 - circleWidth / 2, currentTargetOffsetTop,
                width / 2 + circleWidth / 2, currentTargetOffsetTop + circleView.getMeasuredHeight());
    }

    private boolean canChildScrollUp() {
        // A negative direction asks whether the list can still scroll toward its top.
        return listView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A list not at its top, a running refresh or a disabled view leaves every touch to the
        // list.
        if (!isEnabled() || canChildScrollUp() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Moves the spinner back to its idle top by the difference from where it is now.
                setTargetOffsetTopAndBottom(originalOffsetTop - circleView.getTop(), true);
                beingDragged = false;
                initialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond touch slop starts a drag; an upward move never does.
                if (ev.getY() - initialDownY > touchSlop && !beingDragged) {
                    // The drag is measured from the slop point, so the spinner starts at zero
                    // instead of jumping: a down at 100 with slop 24 gives 124.
                    initialMotionY = initialDownY + touchSlop;
                    beingDragged = true;
                    progress.setAlpha(STARTING_PROGRESS_ALPHA);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Example at density 3: a finger 400 px below initialMotionY gives 200.
                float overscrollTop = (ev.getY() - initialMotionY) * DRAG_RATE;
                if (beingDragged) {
                    moveSpinner(overscrollTop);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!beingDragged) {
                    return false;
                }
                float overscrollTop = (ev.getY() - initialMotionY) * DRAG_RATE;
                beingDragged = false;
                // 200 exceeds the 192 px trigger, so a refresh starts; 150 would send the spinner
                // back.
                if (overscrollTop > totalDragDistance) {
                    notifyRefresh = true;
                    setRefreshingState(true);
                } else {
                    // 未拉到位，圆圈退回
                    refreshing = false;
                    progress.setStartEndTrim(0f, 0f);
                    // Without scaling, ResetAnimationListener is attached to the slide back; with
                    // scaling, no listener is attached.
                    animateOffsetToStartPosition(currentTargetOffsetTop, scale ? null : new ResetAnimationListener(this));
                    progress.showArrow(false);
                }
                return false;
            }
        }
        // Returning true keeps the gesture's remaining events coming here.
        return true;
    }

    private void moveSpinner(float overscrollTop) {
        progress.showArrow(true);
        float originalDragPercent = overscrollTop / totalDragDistance;
        // When the finger is back above the start point, the spinner is not moved.
        if (originalDragPercent < 0) {
            return;
        }
        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
        // The arc and arrow grow only over the last 60% of the drag: 40% gives 0 and 100% gives 1.
        float adjustedPercent = (float) Math.max(dragPercent - .4, 0) * 5 / 3;
        float extraOS = Math.abs(overscrollTop) - totalDragDistance;
        float slingshotDist = usingCustomStart ? spinnerFinalOffset - originalOffsetTop : spinnerFinalOffset;
        // The overshoot past the trigger, in units of slingshotDist and capped at 2.
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
        // Doubling x/4 - (x/4)^2 rises from 0 to 0.5 at the cap, so extraMove is at most
        // slingshotDist and the spinner slows as the finger goes on.
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        float extraMove = slingshotDist * tensionPercent * 2;
        // Example at density 3 with no custom start: an overscroll of 96 gives dragPercent 0.5 and
        // targetY -120 + 96 = -24; an overscroll of 288 gives tension 0.5, tensionPercent 0.21875,
        // extraMove 84 and targetY -120 + 192 + 84 = 156.
        int targetY = originalOffsetTop + (int) ((slingshotDist * dragPercent) + extraMove);
        if (circleView.getVisibility() != View.VISIBLE) {
            circleView.setVisibility(View.VISIBLE);
        }
        if (!scale) {
            circleView.setScaleX(1f);
            circleView.setScaleY(1f);
        }
        if (overscrollTop < totalDragDistance) {
            if (scale) {
                setAnimationProgress(overscrollTop / totalDragDistance);
            }
            // Below the trigger the ring fades toward 30% and at or past it toward full; the
            // running checks keep each fade from restarting on every move.
            if (progress.getAlpha() > STARTING_PROGRESS_ALPHA && !isAnimationRunning(alphaStartAnimation)) {
                alphaStartAnimation = startAlphaAnimation(progress.getAlpha(), STARTING_PROGRESS_ALPHA);
            }
            // Capped at 0.8 of a turn, which adjustedPercent 1 reaches exactly.
            progress.setStartEndTrim(0f, Math.min(MAX_PROGRESS_ANGLE, adjustedPercent * .8f));
            progress.setArrowScale(Math.min(1f, adjustedPercent));
        } else if (progress.getAlpha() < MAX_ALPHA && !isAnimationRunning(alphaMaxAnimation)) {
            alphaMaxAnimation = startAlphaAnimation(progress.getAlpha(), MAX_ALPHA);
        }
        progress.setProgressRotation((-0.25f + .4f * adjustedPercent + tensionPercent * 2) * .5f);
        // Converts the absolute target into an offset from the spinner's current top.
        setTargetOffsetTopAndBottom(targetY - currentTargetOffsetTop, true);
    }

    private static boolean isAnimationRunning(Animation animation) {
        // A null animation counts as not running.
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    private Animation startAlphaAnimation(int startingAlpha, int endingAlpha) {
        Animation alpha = new AlphaRangeAnimation(this, startingAlpha, endingAlpha);
        alpha.setDuration(ALPHA_ANIMATION_DURATION);
        startCircleAnimation(alpha, null);
        return alpha;
    }

    private void startCircleAnimation(Animation animation, Animation.AnimationListener listener) {
        animation.setAnimationListener(listener);
        // Clearing first means the circle runs only the newest animation; starting a fade cancels
        // any move in progress.
        circleView.clearAnimation();
        circleView.startAnimation(animation);
    }

    void setAnimationProgress(float value) {
        circleView.setScaleX(value);
        circleView.setScaleY(value);
    }

    void moveToStart(float interpolatedTime) {
        // Linear between from and the idle top: from 156 to -120 at time 0.5 gives 18.
        int targetTop = from + (int) ((originalOffsetTop - from) * interpolatedTime);
        setTargetOffsetTopAndBottom(targetTop - circleView.getTop(), false);
    }

    /**
     * 圆圈缩小消失
     */
    void changeViewAlpha() {
        Animation scaleDown = new ReverseProgressAnimation(this);
        scaleDown.setDuration(SCALE_DOWN_DURATION);
        startCircleAnimation(scaleDown, null);
    }

    void setTargetOffsetTopAndBottom(int offset, boolean requiresUpdate) {
        // Keeps the spinner drawn over the list.
        circleView.bringToFront();
        circleView.offsetTopAndBottom(offset);
        // Read back from the view so that onLayout places the spinner where it was moved.
        currentTargetOffsetTop = circleView.getTop();
        if (requiresUpdate) {
            invalidate();
        }
    }

    /**
     * 代码调用setRefreshing(true)时不回调onRefresh
     */
    void prepareScaleUp() {
        notifyRefresh = false;
    }

    void startScaleUpAnimation(Animation.AnimationListener listener) {
        circleView.setVisibility(View.VISIBLE);
        progress.setAlpha(MAX_ALPHA);
        Animation scaleUp = new ProgressAnimation(this);
        // The duration is the platform's medium animation time.
        scaleUp.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        startCircleAnimation(scaleUp, listener);
    }

    /**
     * 进入刷新时圆圈移到刷新位置，结束时缩小消失；notifyRefresh决定是否回调onRefresh
     */
    void setRefreshingState(boolean value) {
        // A repeated value does nothing, so a second setRefreshing(true) does not restart the
        // animation.
        if (refreshing != value) {
            refreshing = value;
            if (refreshing) {
                // The slide to the refresh position starts from where the spinner is now.
                from = currentTargetOffsetTop;
                Animation toCorrect = new ScrollBackAnimation(this);
                toCorrect.setDuration(ANIMATE_TO_TRIGGER_DURATION);
                toCorrect.setInterpolator(decelerateInterpolator);
                startCircleAnimation(toCorrect, refreshAnimationListener);
            } else {
                Animation scaleDown = new ReverseProgressAnimation(this);
                scaleDown.setDuration(SCALE_DOWN_DURATION);
                startCircleAnimation(scaleDown, refreshAnimationListener);
            }
        }
    }

    private void animateOffsetToStartPosition(int from, Animation.AnimationListener listener) {
        this.from = from;
        Animation toStart;
        if (scale) {
            // The shrink animation needs the scale it starts from.
            startingScale = circleView.getScaleX();
            toStart = new StartOffsetAnimation(this);
            toStart.setDuration(SCALE_DOWN_DURATION);
        } else {
            toStart = new RefreshMoveAnimation(this);
            toStart.setDuration(ANIMATE_TO_START_DURATION);
            toStart.setInterpolator(decelerateInterpolator);
        }
        startCircleAnimation(toStart, listener);
    }

    /**
     * 刷新结束：停止转动，圆圈回到起点并隐藏
     */
    void reset() {
        progress.stop();
        circleView.setVisibility(View.GONE);
        circleView.getBackground().setAlpha(MAX_ALPHA);
        progress.setAlpha(MAX_ALPHA);
        // In scale mode the spinner is shrunk to nothing and left in place; otherwise it is moved
        // back to the idle top.
        if (scale) {
            setAnimationProgress(0);
        } else {
            setTargetOffsetTopAndBottom(originalOffsetTop - currentTargetOffsetTop, true);
        }
        currentTargetOffsetTop = circleView.getTop();
    }

    /**
     * 滚动停在底部时加载下一页；正在加载、正在刷新或没有更多时不加载
     */
    final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getAdapter excludes the footer, so an empty list never loads; view.getCount includes
            // it, so the last visible position must be the footer.
            if (scrollState == SCROLL_STATE_IDLE && loadListener != null && !loading && !refreshing && hasMore
                    && getAdapter().getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                // The flag is set before onLoad, so the next idle event does not ask again while
                // this page loads.
                setLoading(true);
                loadListener.onLoad();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
