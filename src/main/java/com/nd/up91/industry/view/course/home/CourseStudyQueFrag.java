/*
 * Shows a list page of a view pager and hooks the list into the collapsing course header, in the
 * same way as the note page. newInstance stores the page index in the arguments, and puts the
 * listener list and a fallback index in static fields that every instance shares. bindView
 * registers a ListViewReadyForPullListener for this page's list; the registration step first reads
 * the index from the arguments. It then shows the loading state and fills the list from a fixed
 * string array.
 */
package com.nd.up91.industry.view.course.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshListView;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class CourseStudyQueFrag extends BaseFragment {

    @InjectView(id = R.id.flower_info_listview)
    protected PullToRefreshListView mPTRListView;
    @InjectView(id = R.id.vg_empty_container)
    protected View mVwEmpty;
    @InjectView(id = R.id.pb_empty_loader)
    protected ProgressBar mPbEmptyLoader;
    @InjectView(id = R.id.tv_empty)
    protected TextView mTvEmpty;

    private Boolean firstCreated = true;
    private static FirstPageCreatedListener firstPageCreatedListener;

    private ArrayAdapter<String> mAdapter;
    private LinkedList<String> mListItems;
    private static ArrayList<PullToCollapseCourse.IReadyForPullListener> readyForPullListeners;
    private static int viewPagerIndex;
    private static final String ARG_VIEW_PAGER_INDEX = "view_pager_index";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is given, so the view comes back unattached.
        return inflater.inflate(R.layout.fragment_flower_info, null, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {


        // Needs readyForPullListeners set through newInstance first; with a null list nothing
        // is registered.
        initReadyForPullToCollapseListerner();

        showLoading();
        ListView actualListView = mPTRListView.getRefreshableView();

        mListItems = new LinkedList<>();
        // A LinkedList copy keeps the adapter's data resizable; Arrays.asList alone would be
        // fixed-size.
        mListItems.addAll(Arrays.asList(mStrings));

        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mListItems);

        actualListView.setAdapter(mAdapter);
    }

    /**
     * 显示加载中状态
     */
    protected void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        // Passing 0 for each side clears the text's compound drawables.
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void initReadyForPullToCollapseListerner() {

        PullToCollapseCourse.ListViewReadyForPullListener listener = new PullToCollapseCourse.ListViewReadyForPullListener(mPTRListView.getRefreshableView());
        if (getArguments() != null) {
            // Reading the index here, right before it is used, keeps it per page; without
            // arguments, the static index from the last newInstance call is used.
            viewPagerIndex = getArguments().getInt(ARG_VIEW_PAGER_INDEX, viewPagerIndex);
        }
        // Slot rules: index equal to size appends, index below size swaps out the old entry, and
        // index above size is skipped to keep add in bounds. With size 3 and index 3 the list
        // becomes 4 long; with index 0 it stays at 3.
        if (readyForPullListeners != null && readyForPullListeners.size() >= viewPagerIndex) {
            if (readyForPullListeners.size() > viewPagerIndex) {
                readyForPullListeners.remove(viewPagerIndex);
            }
            readyForPullListeners.add(viewPagerIndex, listener);
            // The get cannot go out of range, because the listener was just put at this index.
            Log.d("FlowerFragment listener added", readyForPullListeners.size() + "-" + viewPagerIndex + ": " + readyForPullListeners.get(viewPagerIndex).toString());
        }

    }

    public interface FirstPageCreatedListener {
        void onFirstPageCreated();
    }

    /**
     * Stores the list in a static field shared by every instance and the index in the fragment's
     * arguments, which bindView reads for this page.
     */
    public static CourseStudyQueFrag newInstance(ArrayList<PullToCollapseCourse.IReadyForPullListener> listeners, int index) {
        CourseStudyQueFrag fragment = new CourseStudyQueFrag();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_PAGER_INDEX, index);
        fragment.setArguments(args);
        // Every instance of this class now sees this list, including ones created before.
        readyForPullListeners = listeners;
        viewPagerIndex = index;
        return fragment;
    }

    /**
     * Sample rows: one run of names listed twice, shown as separate rows.
     */
    private String[] mStrings = {
            "Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi",
            "Acorn", "Adelost", "Affidelice au Chablis", "Afuega'l Pitu", "Airag", "Airedale",
            "Aisy Cendre", "Allgauer Emmentaler", "Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam",
            "Abondance", "Ackawi", "Acorn", "Adelost", "Affidelice au Chablis", "Afuega'l Pitu", "Airag",
            "Airedale", "Aisy Cendre", "Allgauer Emmentaler"};
}
