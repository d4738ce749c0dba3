/*
 * Adds a stretchable cover header and a separate floating loading indicator to the pull-to-refresh
 * list. Mode, label and header-size hooks are overridden, and refresh-state changes are forwarded
 * to a status listener. setPullToZoomHeaderView stores the cover, the indicator layout and its
 * TrigleLoadingView, then waits for the cover's first real layout before installing the touch
 * handler. That handler stretches the cover and moves the indicator as the finger drags down, and
 * on release it shrinks the cover back to coverHeight. The resting height coverHeight is written
 * by setListLayout and addCoverViewHeight and read by the touch handler, and the reset and
 * auto-refresh methods dereference the indicator views, so setPullToZoomHeaderView must run before
 * them.
 */
package im.yixin.b.qiye.module.teamsns.widget.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import im.yixin.b.qiye.common.ui.views.TrigleLoadingView;
import im.yixin.qiye.R;
import app.ui.toast.ScreenUtil;

public class SnsListview extends PullToRefreshListView {

    /**
     * Bounds that getCoverHeight clamps the cover's resting height into, converted from dp to
     * pixels once when the class loads.
     */
    private static int HEAD_MIN_HEIGHT = ScreenUtil.dpToPx(220.0F);
    private static int HEAD_MAX_HEIGHT = ScreenUtil.dpToPx(340.0F);

    private View refreshLayout;
    private View cover;
    private View mTipsView; //多网络错误视图的上部放一个提示View
    private int mCoverOriginHeight; // cover原始高度,用于网络错误视图
    private PullToZoomRefreshListener pullToZoomRefreshListener;
    private int coverHeight;
    private TrigleLoadingView loadingView;
    private ImageView bkImageView;
    /**
     * Stays -1 until the cover first lays out with a positive height.
     */
    private int lastCoverHeight = -1;
    private SnsListViewStatusChangeListener listener;

    public SnsListview(Context context) {
        super(context);
        init();
    }

    public SnsListview(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    public SnsListview(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        init();
    }

    public SnsListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return createLoadingLayoutInternal(context, mode, attrs, false);
    }

    @Override
    protected LoadingLayout createLvLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return createLoadingLayoutInternal(context, mode, attrs, true);
    }

    /**
     * Both loading-layout factories share this method. Pull and release labels are always cleared,
     * and the refreshing label is kept only for PULL_FROM_END. Only the start-mode layout outside
     * list-view mode gets the inflated background header, placed at index 0 so it sits beneath the
     * existing children; bkImageView is then taken from that header.
     */
    private LoadingLayout createLoadingLayoutInternal(Context context, Mode mode, TypedArray attrs, boolean isListViewMode) {
        LoadingLayout layout = super.createLoadingLayout(context, mode, attrs);
        layout.setPullLabel(null);
        layout.setReleaseLabel(null);
        switch (mode) {
            case PULL_FROM_END:
                break;
            default:
                layout.setRefreshingLabel(null);
                break;
        }

        if (mode == Mode.PULL_FROM_START && !isListViewMode) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.plugin_sns_ptr_header, null);
            bkImageView = (ImageView) headerView.findViewById(R.id.plugin_sns_ptr_header_bk);
            layout.addView(headerView, 0);
        }
        return layout;
    }

    @Override
    protected boolean isLoadingViewEnabled(boolean isLvOrGv) {
        // Enables the loading view only when the flag is false.
        return !isLvOrGv;
    }

    @Override
    protected int getHeaderSize(boolean includeHeader) {
        // Reports zero header size unless the caller asks to include the header.
        return includeHeader ? super.getHeaderSize(true) : 0;
    }

    /**
     * Each state hook below runs the base behaviour first, then passes the current mode to the
     * status listener if one is set.
     */
    @Override
    protected void onPullToRefresh(int offsetY, int refreshHeaderOffset) {
        super.onPullToRefresh(offsetY, refreshHeaderOffset);
        if (listener != null) {
            listener.onPullToRefresh(getCurrentMode(), offsetY, refreshHeaderOffset);
        }
    }

    @Override
    protected void onRefreshing(boolean forScroll) {
        super.onRefreshing(forScroll);
        if (listener != null) {
            listener.onRefreshing(getCurrentMode());
        }
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        if (listener != null) {
            listener.onReleaseToRefresh(getCurrentMode());
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (listener != null) {
            listener.onReset(getCurrentMode());
        }
    }

    /**
     * Sets an absolute height on the cover and does nothing if no cover has been set yet.
     */
    protected void putCoverViewHeight(int h) {
        if (cover == null) {
            return;
        }

        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        lp.height = h;
        cover.setLayoutParams(lp);
    }

    /**
     * Grows or shrinks the cover by h only when its layout height is already a positive pixel
     * value, so WRAP_CONTENT, MATCH_PARENT and 0 are left unchanged. The resting height is
     * re-clamped: at density 2 the bounds are 440..680 px, so 600 + 50 gives coverHeight 650,
     * while 650 + 50 gives 700 on the view but coverHeight 680.
     */
    public void addCoverViewHeight(int h) {
        if (cover == null) {
            return;
        }

        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        if (lp.height > 0) {
            lp.height = lp.height + h;
            coverHeight = getCoverHeight(lp.height);
        }
        cover.setLayoutParams(lp);
    }

    private int getCoverHeight(int height) {
        return Math.min(HEAD_MAX_HEIGHT, Math.max(HEAD_MIN_HEIGHT, height));
    }

    public void setmTipsView(View tipsView) {
        this.mTipsView = tipsView;
    }

    /**
     * Restores the cover to its recorded original height, adding the tips view's measured height
     * while the tips view is visible. It is a no-op until a tips view is set.
     */
    public void resetView() {
        if (mTipsView == null) {
            return;
        }
        if (mTipsView.getVisibility() == View.VISIBLE) {
            putCoverViewHeight(mCoverOriginHeight + mTipsView.getMeasuredHeight());
        } else {
            putCoverViewHeight(mCoverOriginHeight);
        }
    }

    public View getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * The indicator is made visible only if both views exist, but setRefreshing is called either
     * way.
     */
    public void autoRefreshView() {
        if (refreshLayout != null && loadingView != null) {
            refreshLayout.setVisibility(VISIBLE);
        }

        setRefreshing();
    }

    /**
     * Parks the indicator just below the action bar. A hard reset waits for the loading view to
     * finish its rotation before fading out; a soft reset hides it at once.
     */
    public void resetRefreshView(boolean hard) {
        refreshLayout.setY(ScreenUtil.getActionBarHeight(getContext()));

        if (hard) {
            loadingView.setRotateEndListener(new TrigleLoadingView.RotateEndListener() {
                @Override
                public void onRotateEnd() {
                    doResetRefreshView(true);
                }
            });
        } else {
            doResetRefreshView(false);
        }
    }

    /**
     * With anim set, fades the indicator out over 200 ms and only hides it when the fade ends.
     */
    private void doResetRefreshView(boolean anim) {
        if (anim) {
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    closeLoadingView();
                }
            });

            refreshLayout.startAnimation(animation);
        } else {
            closeLoadingView();
        }
    }

    /**
     * Clearing the rotate-end listener stops a later rotation end from triggering another hard
     * reset. The loading view is restarted while hidden.
     */
    private void closeLoadingView() {
        refreshLayout.setVisibility(GONE);
        loadingView.startLoading();
        loadingView.setRotateEndListener(null);
    }

    public void setCover(View cover) {
        this.cover = cover;
    }

    public View getCover() {
        return cover;
    }

    /**
     * refreshLayout must contain a TrigleLoadingView with id sns_refreshing_indicator. It starts
     * hidden until a drag or autoRefreshView shows it.
     */
    public void setPullToZoomHeaderView(final View cover, View refreshLayout, final PullToZoomRefreshListener pullToZoomRefreshListener) {

        this.refreshLayout = refreshLayout;
        this.cover = cover;
        this.pullToZoomRefreshListener = pullToZoomRefreshListener;
        this.loadingView = (TrigleLoadingView) refreshLayout.findViewById(R.id.sns_refreshing_indicator);

        this.refreshLayout.setVisibility(GONE);

        setListLayout();
    }

    /**
     * Cover heights read before layout are 0, so setup waits for the first global layout where the
     * cover has a positive height. It removes itself there so the heights are recorded and the
     * touch listener installed only once.
     */
    public void setListLayout() {
        final int topBarHeight = (int) ScreenUtil.getActionBarHeight(getContext());
        final View scrollView = this;
        cover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (cover.getHeight() > 0) {
                    cover.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    lastCoverHeight = cover.getHeight();
                    // The measured height is kept as the original, while the clamped value becomes
                    // the height the cover springs back to.
                    coverHeight = getCoverHeight(cover.getHeight());
                    mCoverOriginHeight = cover.getHeight(); //当前cover高度


                    scrollView.setOnTouchListener(new View.OnTouchListener() {

                        // Per-gesture state: mFirstPosition is the finger Y the drag is measured
                        // from, mScaling marks a zoom in progress, and needRefresh records whether
                        // the drag passed the trigger distance.
                        private float mFirstPosition = 0;
                        private boolean mScaling = false;
                        private boolean needRefresh = false;
                        // The trigger distance equals the action bar height.
                        private int initLoadingPos = topBarHeight;

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_MOVE: {
                                    // Until a zoom starts, every event re-anchors at the current Y
                                    // while the list's scroll offset is 0, so the first event
                                    // measures a distance of 0. Events that arrive while the list
                                    // is scrolled away are passed on unhandled.
                                    if (!mScaling) {
                                        if (scrollView.getScrollY() == 0) {
                                            mFirstPosition = event.getY();
                                        } else {
                                            view.performClick();
                                            return false;
                                        }
                                    }
                                    int yDistance = (int) (event.getY() - mFirstPosition);

                                    //下拉显示刷新视图
                                    if (yDistance <= 0) {
                                        resetRefreshView(false);

                                        needRefresh = false;
                                    } else if (yDistance < initLoadingPos) {
                                        refreshLayout.setVisibility(VISIBLE);
                                        refreshLayout.setY(yDistance);

                                        float progress = (float) yDistance / initLoadingPos;
                                        loadingView.setProgress(progress);

                                        refreshLayout.setAlpha(progress);

                                        needRefresh = false;
                                    } else {
                                        refreshLayout.setVisibility(VISIBLE);
                                        refreshLayout.setY(initLoadingPos);

                                        float progress = (float) yDistance / initLoadingPos;
                                        loadingView.setProgress(progress);
                                        needRefresh = true;
                                    }

                                    //下拉图片拉伸处理
                                    int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离
                                    if (distance < 0) {
                                        // Moves above the anchor are consumed without resizing the
                                        // cover.
                                        return true;
                                    }
                                    // Setting mScaling keeps the anchor fixed for the rest of the
                                    // gesture, and returning true consumes the event so the list
                                    // does not scroll while the cover zooms.
                                    mScaling = true;
                                    ViewGroup.LayoutParams params = cover.getLayoutParams();
                                    params.height = coverHeight + distance;
                                    cover.setLayoutParams(params);
                                    return true;
                                }

                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL: {
                                    // Resets the opacity left partial by the drag.
                                    refreshLayout.setAlpha(1);

                                    if (mScaling) {
                                        loadingView.animateBack(true);
                                        mScaling = false;

                                        final ViewGroup.LayoutParams params = cover.getLayoutParams();
                                        // Animates from the stretched height back to the clamped
                                        // resting height over 400 ms, reusing the same
                                        // LayoutParams object on each frame.
                                        ValueAnimator animator = ValueAnimator.ofInt(params.height, coverHeight);
                                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int v = (int) animation.getAnimatedValue();
                                                params.height = v;
                                                cover.setLayoutParams(params);
                                            }
                                        });
                                        animator.setDuration(400);
                                        animator.start();
                                    }

                                    // needRefresh is cleared at once so the refresh is posted only
                                    // once per gesture. The indicator stays visible and the
                                    // listener fires 500 ms later; resetting the indicator is left
                                    // to a later resetRefreshView call.
                                    if (needRefresh && pullToZoomRefreshListener != null) {

                                        needRefresh = false;

                                        getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pullToZoomRefreshListener.onRefresh();
                                            }
                                        }, 500);
                                        view.performClick();
                                        return false;
                                    }

                                    // A release without an armed refresh hides the indicator
                                    // immediately.
                                    resetRefreshView(false);

                                    view.performClick();
                                    return false;
                                }
                            }
                            view.performClick();
                            return false;
                        }
                    });
                }
            }
        });
    }

    public void setStatusChangeListener(SnsListViewStatusChangeListener l) {
        this.listener = l;
    }

    /**
     * Called after the user releases a drag that passed the trigger distance.
     */
    public interface PullToZoomRefreshListener {
        void onRefresh();
    }
}
