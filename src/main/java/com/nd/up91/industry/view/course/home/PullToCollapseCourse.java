/*
 * Implements a two-layer collapsing header for the course screen on top of PullToCollapseBase, and
 * listens to its own pull events to fade the collapsed title bar in as the header collapses. The
 * overridden inflate and findView hooks cache the title bar, the title text, the collapsible view,
 * and the bottom pager with its indicator; getMaximumPullScroll measures these to bound the pull.
 * Whether the bottom content may be pulled is delegated to an IReadyForPullListener, such as
 * ListViewReadyForPullListener, which checks that a list is at its top. The static INSTANCE points
 * at the view most recently constructed or attached.
 */
package com.nd.up91.industry.view.course.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.uiframework.library.PullToCollapseBase;
import com.nd.up91.industry.p124.R;
import com.nd.up91.ui.indicator.UnderlinePageIndicator;

public class PullToCollapseCourse extends PullToCollapseBase implements
        PullToCollapseBase.OnPullEventListener {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final String TAG = "PullToCollapseListViewWithPullAnim";

    // ===========================================================
    // Fields
    // ===========================================================
    public static PullToCollapseCourse INSTANCE;
    /**
     * When true, every pull event is logged, including the color setup.
     */
    private boolean debug = true;
    /**
     * Set by setListeners and cleared by the first pull event, which computes the fade colors
     * once.
     */
    private boolean firstDraw = true;
    private ViewGroup toCollapseView, collapsedTittleView, indicatorContainer;
    private ViewPager viewPager;
    private UnderlinePageIndicator vpIndicator;
    private final Context context;
    private TextView mHeaderCenter;
    private int start, end;
    /**
     * Only written to the debug log.
     */
    private int COLOR_DISTANCE;

    /**
     * r1, g1 and b1 are the channels of the end color, and r2, g2 and b2 those of the start color;
     * each step is start minus end for its channel.
     */
    int r1 = 0, g1 = 0, b1 = 0, r2 = 0, g2 = 0, b2 = 0;


    int redStep = 1, greenStep = 1, blueStep = 1;

    /**
     * Answers isBottomMainViewReadyForPull; while null, the bottom view is never ready.
     */
    private IReadyForPullListener readyForPullListener;

    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToCollapseCourse(Context context) {
        super(context);
        this.context = context;
        setListeners();
        // Every constructor overwrites the static INSTANCE; it is cleared again when this view is
        // detached from its window.
        INSTANCE = this;
    }

    public PullToCollapseCourse(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setListeners();
        INSTANCE = this;
    }

    public PullToCollapseCourse(Context context, Mode mode) {
        super(context, mode);
        this.context = context;
        setListeners();
        INSTANCE = this;

    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public View getToCollapseView() {
        return toCollapseView;
    }

    public View getCollapsedTittleView() {
        return collapsedTittleView;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private static boolean isFirstItemVisible(AbsListView mRefreshableView) {
        final Adapter adapter = mRefreshableView.getAdapter();

        // An empty list, or one without an adapter, counts as being at its top, so pulling is
        // allowed.
        if (null == adapter || adapter.isEmpty()) {
            return true;

        } else {
            // With position 0 or 1 first, the list is at its top only if its first child's top is
            // not above the list's own top.
            if (mRefreshableView.getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = mRefreshableView.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= mRefreshableView.getTop();
                }
            }
        }
        return false;
    }

    @Override
    protected ViewGroup inflaterAddtionalLO(LayoutInflater inflater) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.course_study_bg_layout, null);
        // Caches toCollapseView from the extra layout before returning it, so getMaximumPullScroll
        // can measure it.
        findViewInAddtionlLO(vg);
        return vg;
    }

    private void findViewInAddtionlLO(ViewGroup vg) {
        toCollapseView = (ViewGroup) vg.findViewById(R.id.view_to_collapse);
    }

    private void setListeners() {
        firstDraw = true;
        setOnPullEventListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        INSTANCE = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears only if no newer view has taken INSTANCE, so detaching an older view leaves a
        // newer one registered.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    @Override
    public void onPullEvent(PullToCollapseBase refreshView, State state, int scrollScale,
                            float scale) {
        // One-time setup on the first event; mHeaderCenter and collapsedTittleView must already be
        // set by findViewInTopLayer.
        if (firstDraw) {
            mHeaderCenter.setVisibility(View.INVISIBLE);
            mHeaderCenter.setBackgroundColor(Color.TRANSPARENT);
            firstDraw = false;
            //颜色计算 最后结果应该由  start逐渐渐变到end
            end = context.getResources().getColor(R.color.bg_header);
            // Start is white with zero alpha, so r2, g2 and b2 are each 255.
            start = 0x00ffffff;
            r1 = ((end >> 16) & 0xFF) % 256;
            g1 = ((end >> 8) & 0xFF) % 256;
            b1 = (end & 0xFF) % 256;
            r2 = ((start >> 16) & 0xFF) % 256;
            g2 = ((start >> 8) & 0xFF) % 256;
            b2 = (start & 0xFF) % 256;
            redStep = (r2 - r1);
            greenStep = (g2 - g1);
            blueStep = (b2 - b1);

            COLOR_DISTANCE = end - start;
            if (debug) Ln.d(TAG, "start = " + start + " ; end = " + end + " ;COLOR_DISTANCE = " + COLOR_DISTANCE);
        }
        if (debug) Ln.d(TAG, "State = " + state + " ; ScrollScale = " + scrollScale + " ;Scale = " + scale);
        // Each channel moves from 255 toward the header color as scale goes from 0 to 1, while
        // alpha goes from 0 to 255. For a header red of 51, redStep is 204, so at scale 0.5 red is
        // 255 - 102 = 153 and alpha is 127.
        collapsedTittleView.setBackgroundColor(Color.argb((int) (255 * scale), r2 - (int) (redStep * scale), g2 - (int) (greenStep * scale), b2 - (int) (blueStep * scale)));
        // The title text appears once the bar has faded in by at least a fifth.
        if (scale >= 0.2) {
            mHeaderCenter.setVisibility(View.VISIBLE);
        } else {
            mHeaderCenter.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void findViewInTopLayer(ViewGroup bottomLayer) {
        // Looks up the title bar in the base's topLayer field, not in the parameter.
        collapsedTittleView = (ViewGroup) topLayer.findViewById(R.id.view_collapsed_tittle);
        mHeaderCenter = (TextView) collapsedTittleView.findViewById(R.id.tv_tittle);

        mHeaderCenter.setVisibility(View.INVISIBLE);
        mHeaderCenter.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    protected void findViewInBottomLayer(ViewGroup bottomLayer) {
        indicatorContainer = (ViewGroup) bottomLayer.findViewById(R.id.ll_indicator);
        vpIndicator = (UnderlinePageIndicator) bottomLayer.findViewById(R.id.tpi_indicator);
        viewPager = (ViewPager) bottomLayer.findViewById(R.id.vp_fg_container);

    }

    /**
     * Asks the registered listener whether the bottom view is ready to be pulled
     */
    @Override
    protected boolean isBottomMainViewReadyForPull() {
        return readyForPullListener != null ? readyForPullListener.onIsReadyForPull() : false;
    }

    public void setIsReadyForPullListener(IReadyForPullListener readyForPullListener) {
        this.readyForPullListener = readyForPullListener;
        // Binding the owner makes the listener read this view's mode and state instead of the
        // static INSTANCE.
        if (readyForPullListener instanceof ListViewReadyForPullListener) {
            ((ListViewReadyForPullListener) readyForPullListener).owner = this;
        }
    }

    @Override
    protected int getMaximumPullScroll() {
        measureView(toCollapseView);
        measureView(collapsedTittleView);
        measureView(indicatorContainer);
        // If any of the three views has zero measured height, -1 is returned; the indicator only
        // takes part in this check and does not enter the result.
        if (toCollapseView.getMeasuredHeight() == 0 || collapsedTittleView.getMeasuredHeight() == 0 || indicatorContainer.getMeasuredHeight() == 0) {
            return -1;
        } else {
            // Otherwise the pull range is the collapsible view's height minus the collapsed
            // title's, for example 600 - 120 = 480 pixels.
            return Math.round((toCollapseView.getMeasuredHeight() - collapsedTittleView.getMeasuredHeight()) / 1);
        }
    }

    @Override
    public void setFilterTouchEvents(boolean shouldFilterTouchEvents) {
    }

    // ===========================================================
    // Inner, Anonymous Classes, and Enumerations
    // ===========================================================

    public static class ListViewReadyForPullListener implements IReadyForPullListener {

        private AbsListView listView;
        /**
         * Set by setIsReadyForPullListener; when null, the check falls back to INSTANCE.
         */
        private PullToCollapseCourse owner;

        public ListViewReadyForPullListener(AbsListView listView) {
            this.listView = listView;
        }

        @Override
        public boolean onIsReadyForPull() {
            return onIsListViewReadyForPull(this.listView);
        }

        private boolean onIsListViewReadyForPull(AbsListView listView) {
            boolean ret;
            // Reads the view this listener is registered on, else the static INSTANCE. In the RESET
            // state pulling is always allowed. In other states it needs the list at its top. Modes
            // other than ENABLE never allow it.
            PullToCollapseCourse view = owner != null ? owner : PullToCollapseCourse.INSTANCE;
            // Needs an owner or an attached INSTANCE at the time of the call.
            switch (view.getMode()) {
                case ENABLE:
                    ret = view.getState() == State.RESET ? true
                            : isFirstItemVisible(listView);
                    break;
                default:
                    ret = false;
                    break;
            }
            return ret;
        }
    }


    /**
     * Polled by isBottomMainViewReadyForPull each time the base asks whether the bottom view may
     * be pulled.
     */
    public interface IReadyForPullListener {
        public boolean onIsReadyForPull();
    }

    /**
     * Both getters return views found in findViewInBottomLayer and are null before it runs.
     */
    public UnderlinePageIndicator getVpIndicator() {
        return vpIndicator;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
