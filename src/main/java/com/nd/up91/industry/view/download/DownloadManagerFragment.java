/*
 * Builds the download manager screen: a header with edit and select-all buttons, a two-tab pager,
 * and one shared download list. showTab moves that list onto the selected tab's page, then
 * restarts the same loader with an isDownloaded flag. bindView must run after createView, because
 * it relies on the pages built there and on the injected views; it wires the adapter, the delete
 * button and the tab listener, then shows tab 0. Edit mode is held in mEditing and mirrored
 * through setEditing, clearSelected and the header labels.
 */
package com.nd.up91.industry.view.download;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.view.inject.ViewInjectUtils;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.download.adapter.DownloadListCommonsAdapter;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.indicator.TabPageIndicator;
import com.nd.up91.ui.widget.CustomHeaderFragment;

/**
 * 下载管理: the current training's downloads, those still downloading on one tab and the finished
 * ones on the other, grouped by course (groups open). A row opens, pauses or resumes its download; in edit mode
 * ("编辑") rows are selected, or all of them ("全选"), and the selected ones deleted.
 */
public class DownloadManagerFragment extends DownloadCommonsFragment implements IEditPaneController {

    /**
     * Tab titles, downloading first and downloaded second; the array length also sizes mPages and
     * the pager.
     */
    private static final String[] TABS = {"正在下载", "已下载"};
    /**
     * Index of the finished-downloads tab: showTab turns position 1 into isDownloaded=true and
     * position 0 into false.
     */
    private static final int TAB_DOWNLOADED = 1;

    @InjectView(id = R.id.frg_header)
    private CustomHeaderFragment mHeader;

    @InjectView(id = R.id.tpi_indicator)
    private TabPageIndicator mIndicator;

    @InjectView(id = R.id.vp_download_container)
    private ViewPager mPager;

    /** The pages of the tabs; the one list shows on the page of the selected tab. */
    private final FrameLayout[] mPages = new FrameLayout[TABS.length];
    private TextView mTvEdit;
    private TextView mTvSelectAll;
    /**
     * Whether edit mode is on; the edit button flips it, and setEditMode keeps it in step with
     * setEditing.
     */
    private boolean mEditing;
    /**
     * Created once in bindView and reused, so each tab switch restarts the same loader instead of
     * adding another.
     */
    private int mLoaderId;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.createView(inflater, container, savedInstanceState);
        // Pages are built before the pager asks for them, so instantiateItem only attaches
        // existing views and the list can be moved between them.
        for (int i = 0; i < mPages.length; i++) {
            mPages[i] = new FrameLayout(inflater.getContext());
        }
        // The list starts on the first tab's page.
        mPages[0].addView(list);
        return inflater.inflate(R.layout.fg_download_manager, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Injection uses fragmentView rather than the view parameter; the header, indicator and
        // pager fields stay null until this runs.
        ViewInjectUtils.inject(fragmentView, this);
        super.bindView(fragmentView, savedInstanceState);
        initHeader();

        // The fragment serves as both the edit operations and the delete callback of the adapter.
        mDownloadListCommonsAdapter = new DownloadListCommonsAdapter(getActivity(), this, this);
        mLvContent.setAdapter(mDownloadListCommonsAdapter);
        // Every data change, including the adapter's once-a-second refresh of running rows,
        // expands all groups again, so groups stay open after a reload or a deletion.
        mDownloadListCommonsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < mDownloadListCommonsAdapter.getGroupCount(); i++) {
                    mLvContent.expandGroup(i);
                }
            }
        });
        // Registers the fragment as the edit pane, so onItemSelectOperation refreshes the count as
        // rows are picked.
        registerObserver(this);
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs before setEditMode(false), which calls clearSelected().
                deleteSelectedItems();
                setEditMode(false);
            }
        });

        mPager.setAdapter(new TabAdapter());
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // The id must exist before showTab(0), whose restartLoader call uses it.
        mLoaderId = createLoaderId();
        showTab(0);
    }

    @Override
    public void initHeader() {
        HeaderHelper.setGrayStyle(mHeader, false);
        mHeader.setCenterText(com.nd.up91.industry.source.R.string.main_download_manager);
        mHeader.setDefaultLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Its text is set only by setEditMode.
        mTvEdit = new TextView(getActivity());
        mTvEdit.setPadding(24, 0, 24, 0);
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!mEditing);
            }
        });
        mTvSelectAll = new TextView(getActivity());
        mTvSelectAll.setText("全选");
        mTvSelectAll.setPadding(24, 0, 24, 0);
        mTvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkAll changes the selection without a row click, so the count and the delete
                // button text are refreshed by hand.
                checkAll();
                onItemSelectOperation();
            }
        });
        LinearLayout right = new LinearLayout(getActivity());
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.addView(mTvSelectAll);
        right.addView(mTvEdit);
        mHeader.setRightView(right);
    }

    /** Moves the list to the tab's page and loads the tab's downloads. */
    private void showTab(int position) {
        // The list is hidden around the move and the reload, and shown again once restartLoader
        // has been called.
        onShowHide(false);
        // A view that has a parent can't be added to another, so the list is first detached from
        // wherever it sits now.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        mPages[position].addView(fragmentView);
        Bundle args = new Bundle();
        args.putBoolean("isDownloaded", position == TAB_DOWNLOADED);
        // restartLoader drops the earlier load under the same id, so a late result for the other
        // tab does not reach the list.
        getLoaderManager().restartLoader(mLoaderId, args, mDownloadInfoLoader);
        onShowHide(true);
    }

    private void setEditMode(boolean editing) {
        mEditing = editing;
        setEditing(editing);
        // Every switch, on or off, starts with nothing selected.
        clearSelected();
        mTvEdit.setText(editing ? "完成" : "编辑");
        mTvSelectAll.setVisibility(editing ? View.VISIBLE : View.GONE);
        mBtnDelete.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowHideStatusChanged(boolean isVisibilityChanged) {
        // A list that is shown anew starts out of edit mode.
        if (isVisibilityChanged && mTvEdit != null) {
            setEditMode(false);
        }
    }

    @Override
    public void onItemSelectOperation() {
        // The count is read back from the list, so the delete button text follows row clicks,
        // select-all and deletions alike.
        mSelectCount = getCheckedCount();
        setDeleteBtnText();
    }

    private class TabAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABS[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt page is attached and returned as its own key, so isViewFromObject can
            // compare by identity.
            container.addView(mPages[position]);
            return mPages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page; mPages keeps it, with the list inside if it is there, for
            // the next instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
