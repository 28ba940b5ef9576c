/*
 * Extends PullToCollapseBase by looking up the views of the flower page and exposing them through
 * getters. The top layer holds a collapsed title. The bottom layer holds the view to collapse, an
 * indicator container, a TabPageIndicator and a ViewPager. Whether the bottom content may be
 * pulled is delegated to an IReadyForPullListener set from outside. ListViewReadyForPullListener
 * is the implementation that the rank list fragment builds.
 */
package com.nd.up91.industry.view.flower;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshListView;
import com.nd.uiframework.library.PullToCollapseBase;
import com.nd.up91.industry.p124.R;
import com.nd.up91.ui.indicator.TabPageIndicator;

public class PullToCollapseFlower extends PullToCollapseBase {

	private ViewGroup collapsedTittleView;
	private ViewGroup toCollapseView;
	private ViewGroup indicatorContainer;
	private TabPageIndicator vpIndicator;
	private ViewPager viewPager;
	private IReadyForPullListener readyForPullListener;

	public PullToCollapseFlower(Context context) {
		super(context);
	}

	public PullToCollapseFlower(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToCollapseFlower(Context context, PullToCollapseBase.Mode mode) {
		super(context, mode);
	}

	@Override
	protected ViewGroup inflaterAddtionalLO(LayoutInflater inflater) {
		return null;
	}

	/**
	 * Returns false while no listener is set, otherwise whatever the listener reports.
	 */
	@Override
	protected boolean isBottomMainViewReadyForPull() {
		if (this.readyForPullListener != null) {
			return readyForPullListener.onIsReadyForPull();
		}
		return false;
	}

	/**
	 * Looks up the title in the inherited topLayer; the parameter passed in is not read.
	 */
	@Override
	protected void findViewInTopLayer(ViewGroup bottomLayer) {
		collapsedTittleView = (ViewGroup) this.topLayer
				.findViewById(R.id.view_collapsed_tittle);
	}

	@Override
	protected void findViewInBottomLayer(ViewGroup bottomLayer) {
		toCollapseView = (ViewGroup) bottomLayer.findViewById(R.id.view_to_collapse);
		indicatorContainer = (ViewGroup) bottomLayer.findViewById(R.id.ll_indicator);
		vpIndicator = (TabPageIndicator) bottomLayer
				.findViewById(R.id.tpi_flower_indicator);
		viewPager = (ViewPager) bottomLayer
				.findViewById(R.id.vp_fg_flower_container);
	}

	/**
	 * Replaces any earlier listener; passing null makes isBottomMainViewReadyForPull return false.
	 */
	public void setIsReadyForPullListener(IReadyForPullListener listener) {
		this.readyForPullListener = listener;
	}

	/**
	 * Empty body, so calls to set touch filtering have no effect on this view.
	 */
	@Override
	public void setFilterTouchEvents(boolean filterTouchEvents) {
	}

	@Override
	protected int getMaximumPullScroll() {
		return -1;
	}

	public View getToCollapseView() {
		return this.toCollapseView;
	}

	public View getCollapsedTittleView() {
		return collapsedTittleView;
	}

	public TabPageIndicator getVpIndicator() {
		return vpIndicator;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public interface IReadyForPullListener {
		boolean onIsReadyForPull();
	}

	public static class ListViewReadyForPullListener implements
			IReadyForPullListener {

		private PullToRefreshListView listView;

		public ListViewReadyForPullListener(PullToRefreshListView listView) {
			this.listView = listView;
		}

		/**
		 * Returns false in every case, so a PullToCollapseFlower using this listener reports its
		 * bottom view as not ready for pull.
		 */
		@Override
		public boolean onIsReadyForPull() {
			return false;
		}

		private boolean onIsListViewReadyForPull(PullToRefreshListView listView) {
			return listView.isReadyForPullStart();
		}
	}
}
