/*
 * Backs the download manager's expandable list. setData fills two parallel lists, courses in
 * mGroups and their rows in mChildren, with the courses sorted by title. Each row bind in
 * getChildView asks DownloaderOperationHelper for the live bytes and status. A row that is running
 * or pending posts one shared refresh a second later on the main thread, so progress keeps
 * updating until nothing downloads. operation handles row clicks through the ChildHolder tag that
 * getChildView set, and the set mSelected drives the checkboxes, select-all and deleteSelect,
 * which reports the removed rows to the delete callback.
 */
package com.nd.up91.industry.view.download.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.industry.biz.model.DownloadGroupItem;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.StoredUtil;
import com.nd.up91.industry.view.download.DownloaderOperationHelper;
import com.nd.up91.industry.view.download.IEditOperation;
import com.nd.up91.industry.view.download.OnDownloadInfoDeleteCallback;
import com.nd.up91.industry.view.study.util.ResourceOpenExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The download manager's list: one group per course, one row per download with its live status.
 * A row click opens a finished download, pauses a running one and resumes the others; in edit
 * mode it selects the row instead, and the selected rows can be deleted.
 */
public class DownloadListCommonsAdapter extends BaseExpandableListAdapter {

    /**
     * Used to open the resource of a finished download.
     */
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    /**
     * Told when the selection changes, by row clicks and by deleteSelect.
     */
    private final IEditOperation mEditOperation;
    /**
     * Receives the rows that deleteSelect removed.
     */
    private final OnDownloadInfoDeleteCallback mDeleteCallback;

    /**
     * Parallel to mChildren: index i of each list belongs to the same course, and deleteSelect
     * removes from both in step.
     */
    private final List<DownloadGroupItem> mGroups = new ArrayList<DownloadGroupItem>();
    private final List<List<DownloadInfo>> mChildren = new ArrayList<List<DownloadInfo>>();
    /** Rows are the same item when trainId and resourceId match (DownloadInfo.equals). */
    private final Set<DownloadInfo> mSelected = new HashSet<DownloadInfo>();
    /**
     * In edit mode the checkboxes show, and a row click toggles selection instead of opening,
     * pausing or resuming.
     */
    private boolean mEditing;

    /** Rows that download are shown again each second, while the list shows them. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True while one refresh is queued, so binding ten running rows in one pass posts one
     * callback, not ten.
     */
    private boolean mRefreshPosted;
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            // Cleared before notifyDataSetChanged, so the rebind that follows can queue the next
            // refresh if a row still downloads.
            mRefreshPosted = false;
            notifyDataSetChanged();
        }
    };

    public DownloadListCommonsAdapter(Activity activity, IEditOperation editOperation, OnDownloadInfoDeleteCallback deleteCallback) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mEditOperation = editOperation;
        mDeleteCallback = deleteCallback;
    }

    /**
     * Groups in the order of their course titles; rows in their given order. Selected rows that
     * are gone are no longer selected.
     */
    public void setData(HashMap<DownloadGroupItem, List<DownloadInfo>> data) {
        // Titles compare with String.compareTo, by character code and case-sensitive, so "Biology"
        // sorts after "Algebra" and before "algebra".
        List<DownloadGroupItem> groups = new ArrayList<DownloadGroupItem>(data.keySet());
        Collections.sort(groups, new Comparator<DownloadGroupItem>() {
            @Override
            public int compare(DownloadGroupItem a, DownloadGroupItem b) {
                return a.toString().compareTo(b.toString());
            }
        });
        mGroups.clear();
        mChildren.clear();
        Set<DownloadInfo> present = new HashSet<DownloadInfo>();
        for (DownloadGroupItem group : groups) {
            mGroups.add(group);
            // Each row list is copied, so deleteSelect's removeAll leaves the caller's lists
            // unchanged.
            mChildren.add(new ArrayList<DownloadInfo>(data.get(group)));
            present.addAll(data.get(group));
        }
        // A selection survives a reload only for rows still present, so a fresh object equal to a
        // selected row stays checked.
        mSelected.retainAll(present);
        notifyDataSetChanged();
    }

    /**
     * The click on a row (the view that getChildView gave, which knows its download).
     */
    public void operation(View view, int childPosition) {
        // The holder's info is the row that getChildView bound last, so a recycled view still maps
        // to the right download.
        ChildHolder holder = (ChildHolder) view.getTag();
        DownloadInfo info = holder.info;
        if (mEditing) {
            // remove returns false when the row was not selected, so a single set lookup toggles
            // it either way.
            if (!mSelected.remove(info)) {
                mSelected.add(info);
            }
            // Only this checkbox is updated; the list is not rebound.
            holder.checkBox.setChecked(mSelected.contains(info));
            mEditOperation.notifySelectCountChanged();
            return;
        }
        // Falls back to the stored status when the downloader has no record, e.g. a download never
        // started.
        int status = statusOf(info, DownloaderOperationHelper.getBytesAndStatus(info));
        // A finished download opens before the network check, so it opens offline.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            new ResourceOpenExecutor(info.getResourceType(), info.getTrainId(), info.getCourseId(), info.getCatalogId(),
                    info.getResourceId(), info.getUnitId(), info.getParentTitle(), info.getTitle(),
                    info.getDownloaderId(), info.getQuality(), info.isThreescreen())
                    .setStartWithMini(false)
                    .setPlayInDownloadManager(true)
                    .open(mActivity, null, null);
            return;
        }
        if (!NetStateManager.onNet2()) {
            ToastHelper.toast(R.string.net_none_tip);
            return;
        }
        // Only a running download pauses; paused, failed, pending and unstarted (status 0) ones
        // are resumed.
        if (status == DownloadManager.STATUS_RUNNING) {
            DownloaderOperationHelper.pauseDownloader(info);
            // The stored status is set at once. An exercise row shows it on the next bind, because
            // getBytesAndStatus builds an exercise's status from it; a file download's is
            // overwritten by the live status.
            info.setDownloadStatus(DownloadManager.STATUS_PAUSED);
        } else {
            DownloaderOperationHelper.resumeDownloader(info);
            info.setDownloadStatus(DownloadManager.STATUS_RUNNING);
        }
        notifyDataSetChanged();
    }

    public void setEditStatus(boolean isEditing) {
        mEditing = isEditing;
        // Leaving edit mode drops the selection; entering it keeps any existing one.
        if (!isEditing) {
            mSelected.clear();
        }
        notifyDataSetChanged();
    }

    public void cleanSelected() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds every row of every group; because mSelected is a set, rows already selected are counted
     * once.
     */
    public void selectAll() {
        for (List<DownloadInfo> children : mChildren) {
            mSelected.addAll(children);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    /**
     * Takes the selected rows (and groups left empty) off the list and hands them to the delete
     * callback.
     */
    public void deleteSelect() {
        // With nothing selected, no callback runs and no count change is sent.
        if (mSelected.isEmpty()) {
            return;
        }
        // Snapshot taken before mSelected is cleared below, for the callback.
        DownloadInfo[] deleted = mSelected.toArray(new DownloadInfo[mSelected.size()]);
        Iterator<DownloadGroupItem> groups = mGroups.iterator();
        Iterator<List<DownloadInfo>> children = mChildren.iterator();
        // The two iterators move together, one course and its rows per step; a group left with no
        // rows is removed from both lists.
        while (groups.hasNext()) {
            groups.next();
            List<DownloadInfo> rows = children.next();
            rows.removeAll(mSelected);
            if (rows.isEmpty()) {
                groups.remove();
                children.remove();
            }
        }
        mSelected.clear();
        notifyDataSetChanged();
        // The callback runs after the list no longer holds the rows.
        mDeleteCallback.onDownlaodInfoDelete(deleted);
        // Sent after mSelected was cleared, so getSelectedCount returns 0 here.
        mEditOperation.notifySelectCountChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(groupPosition).size();
    }

    @Override
    public DownloadGroupItem getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public DownloadInfo getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and shift when rows or groups are removed, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.downloader_expandablelist_group, parent, false);
        }
        DownloadGroupItem group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(android.R.id.title)).setText(group + " (" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.downloader_downloading_list_item, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        DownloadInfo info = getChild(groupPosition, childPosition);
        // Kept on the holder so operation can find the download of a clicked, possibly recycled,
        // view.
        holder.info = info;
        holder.checkBox.setVisibility(mEditing ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(mSelected.contains(info));
        holder.title.setText(info.getTitle());

        // Queried on every bind; for a file download this also updates the row's stored status and
        // may mark it finished.
        DownloadBytesAndStatusWapper wapper = DownloaderOperationHelper.getBytesAndStatus(info);
        int status = statusOf(info, wapper);
        boolean exercise = info.getResourceType() != null && info.getResourceType().isExercise();
        // Without a record, bytes and total are 0, so sizes read zero and the percent guard below
        // applies.
        long bytes = wapper == null ? 0 : wapper.getDownloadBytes();
        long total = wapper == null ? 0 : wapper.getTotalBytes();
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                holder.status.setText("已完成");
                holder.operation.setImageResource(R.drawable.ic_resource_download_finish);
                // Exercises show their extraInfo text, such as "12/20题", instead of a byte size.
                holder.size.setText(exercise ? nullToEmpty(info.getExtraInfo()) : StoredUtil.formatSize2Str(total));
                break;
            case DownloadManager.STATUS_RUNNING:
                // A running row asks for another bind a second later, which keeps the percent
                // moving.
                postRefresh();
                // Percent by integer division, e.g. 512 of 2048 bytes gives 25; a total of 0 shows
                // 0 rather than dividing by zero.
                holder.status.setText("下载中 " + (total > 0 ? bytes * 100 / total : 0) + "%");
                holder.operation.setImageResource(R.drawable.btn_resource_download_doing);
                holder.size.setText(exercise ? nullToEmpty(info.getExtraInfo())
                        : StoredUtil.formatSize2Str(bytes) + (total > 0 ? "/" + StoredUtil.formatSize2Str(total) : ""));
                break;
            case DownloadManager.STATUS_PAUSED:
                holder.status.setText("已暂停");
                holder.operation.setImageResource(R.drawable.btn_resource_download_selector);
                holder.size.setText(exercise ? nullToEmpty(info.getExtraInfo()) : StoredUtil.formatSize2Str(bytes));
                break;
            case DownloadManager.STATUS_FAILED:
                holder.status.setText("下载失败");
                holder.operation.setImageResource(R.drawable.btn_resource_download_error_selector);
                holder.size.setText("");
                break;
            // Every other status, including 0 for a row with no download yet, shows as waiting;
            // only a pending one keeps refreshing.
            default:
                if (status == DownloadManager.STATUS_PENDING) {
                    postRefresh();
                }
                holder.status.setText("等待中");
                holder.operation.setImageResource(R.drawable.btn_resource_wait_download);
                holder.size.setText("");
                break;
        }
        return convertView;
    }

    private void postRefresh() {
        if (!mRefreshPosted) {
            mRefreshPosted = true;
            // Runs on the main looper, where notifyDataSetChanged must be called.
            mHandler.postDelayed(mRefresh, 1000);
        }
    }

    /** The live status when the downloader knows the download, else the row's own. */
    private static int statusOf(DownloadInfo info, DownloadBytesAndStatusWapper wapper) {
        return wapper != null ? wapper.getDownloadStatus() : info.getDownloadStatus();
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Per-row views, found once by the layout's android ids and reused while the row view is
     * recycled.
     */
    private static final class ChildHolder {
        final CheckBox checkBox;
        final TextView title;
        final TextView status;
        final TextView size;
        final ImageView operation;
        /**
         * Not final, because each getChildView rebinds it.
         */
        DownloadInfo info;

        ChildHolder(View view) {
            checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
            title = (TextView) view.findViewById(android.R.id.title);
            status = (TextView) view.findViewById(android.R.id.summary);
            size = (TextView) view.findViewById(android.R.id.text2);
            operation = (ImageView) view.findViewById(android.R.id.icon);
        }
    }
}
