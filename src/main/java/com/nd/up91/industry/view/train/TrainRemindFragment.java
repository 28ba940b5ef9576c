/*
 * Shows the signed-in user's training reminder messages in a frameless dialog with pull-to-refresh
 * paging. bindView sends the first page request and then starts a CursorLoader. The list is filled
 * only by that loader, which reads reminder rows for the current user; request results only update
 * totalCount and pageIndex. Pull-down resets to page 0, and pull-up or scrolling to the bottom
 * advances a page. Tapping a message marks it read if unread, and a type 2 task message that has
 * not expired makes its train current and opens either course study or the train view.
 */
package com.nd.up91.industry.view.train;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.CourseDao;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.model.TrainRemindMsg;
import com.nd.up91.industry.biz.model.TrainTask;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetCourseInfoOperation;
import com.nd.up91.industry.biz.operation.GetRemindMessageOperation;
import com.nd.up91.industry.biz.operation.ReadTrainRemindOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseDialogFragment;
import com.nd.up91.industry.view.course.home.CourseStudyActivityV2;
import com.nd.up91.ui.helper.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TrainRemindFragment extends BaseDialogFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    /**
     * Status a message has before it is read; onItemClick sends a read request only for this
     * status.
     */
    private static final int UNREAD = 0;
    /** 分页加载的的时候，一页的数量 */
    private static final int PAGE_SIZE = 20;
    /** 加载器的ID */
    private int loaderId;

    /**
     * Selection for the loader: rows whose user id column equals its one argument, the current
     * user id.
     */
    private static final String TYPE_SELECTION = IndustryEduContent.DBTrainRemind.Columns.USER_ID.getName() + "=?";

    @InjectView(id = R.id.plv_contents)
    private PullToRefreshListView mPullToRefreshList = null;
    private TrainRemindAdapter adapter;
    private ListView listView = null;
    @InjectView(id = R.id.vg_msg_empty)
    private View mEmptyView = null;
    private int pageIndex = 0;
    /**
     * Sent with each page request: 1 for the first load and for pull-down refreshes from page 0, 2
     * for loading a further page.
     */
    private int refreshType;
    /**
     * Task of the last tapped message. go2Course reads it, including after the course info request
     * returns in onRequestSuccess, so it must be set before that request is sent.
     */
    private TrainTask task;

    @InjectView(id = R.id.iv_back)
    private ImageView ivBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, com.nd.up91.ui.R.style.train_remind_fragment);
    }

    // bind the view in this method
    protected void bindView(View view, Bundle savedInstanceState) {
        listView = mPullToRefreshList.getRefreshableView();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list holds two rows beyond the adapter's items, so with 20 items the last
                // row index is 21. Another page loads only when scrolling stops on that row and
                // totalCount says more items exist.
                int itemsLastIndex = adapter.getCount() + 2 - 1; //数据集最后一项的索引
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == itemsLastIndex) {
                    if (totalCount > adapter.getCount()) {
                        loadMore();
                    }

                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updated on every scroll so onScrollStateChanged can compare it once scrolling
                // stops.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        adapter = new TrainRemindAdapter(getActivity());
        listView.setAdapter(adapter);
        mPullToRefreshList.setEmptyView(mEmptyView);
        mPullToRefreshList.setOnRefreshListener(this);
        // The first page request goes out before the loader starts, and the loader shows whatever
        // rows the user already has.
        loaderId = createLoaderId();
        refreshType = 1;
        listView.setOnItemClickListener(this);
        sendRequest(GetRemindMessageOperation.createRequest(pageIndex, PAGE_SIZE, refreshType));
        getLoaderManager().initLoader(loaderId, null, mListLoader);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_train_remind, null);
    }

    /** 开始加载数据  */
    private void startRefresh() {
        // Stamps the pull-to-refresh header with the current date and time, then requests page
        // pageIndex with PAGE_SIZE rows and the current refreshType.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        mPullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        sendRequest(GetRemindMessageOperation.createRequest(pageIndex, PAGE_SIZE, refreshType));
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
            case BaseOperation.GET_PAGINATION_REMIND_MESSAGE:
                boolean isGotData = resultData.getBoolean("hasData");
                totalCount = resultData.getInt("totalCount") ;
                // When a page comes back without data, pageIndex steps back so the next load asks
                // for the same page again; for example, an empty page 3 leaves pageIndex at 2.
                // Page 1 is not stepped back.
                if(!isGotData && pageIndex != 1){
                    pageIndex--;
                }
                break;
            case BaseOperation.REQUEST_GET_COURSE:
                // Course info request has finished. The course list is read again from the local
                // store for the stored task's target id, and the course screen opens.
                CourseDao  courseDao = new CourseDao(getActivity());
                List<Course> courseList = courseDao.queryCouserList(String.valueOf(task.getTargetId()));
                go2Course(courseList);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeRequestEnd(Request request) {
        super.beforeRequestEnd(request);

        // On a normal end only paging requests stop the refresh spinner, while any failed request
        // stops it.
        if(request.getRequestType()== BaseOperation.GET_PAGINATION_REMIND_MESSAGE)
            mPullToRefreshList.onRefreshComplete();
    }

    @Override
    public void   onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        mPullToRefreshList.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from page 0 with refresh type 1.
        pageIndex = 0;
        refreshType = 1;
        startRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMore();
    }

    private void loadMore(){
        // Advances the page before the request; onRequestSuccess rolls it back if the page had no
        // data.
        pageIndex++;
        refreshType = 2;
        startRefresh();

    }

	/** 数据加载器 */
    private LoaderManager.LoaderCallbacks<Cursor> mListLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = new CursorLoader(getActivity(),
                    IndustryEduContent.DBTrainRemind.CONTENT_URI,
                    IndustryEduContent.DBTrainRemind.PROJECTION,
                    TYPE_SELECTION,
                    new String[] {String.valueOf(AuthProvider.INSTANCE.getUserId())},
                    null);
            return cursorLoader;
        }
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Each load rebuilds the whole list from the cursor, and a null cursor empties the
            // list.
            if (cursor != null) {
                List<TrainRemindMsg> datas = new ArrayList<TrainRemindMsg>();
                while (cursor.moveToNext()) {
                    datas.add(TrainRemindMsg.convertFromCursor(cursor));
                }
                adapter.setData(datas);
            } else {
                adapter.clearData();
            }
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            adapter.clearData();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions are one behind list positions because of the extra row at the top of
        // the list, so list position 1 is the adapter's item 0.
        TrainRemindMsg  message= (TrainRemindMsg) adapter.getItem(position-1);
        // Marking as read happens for any message type, before the type is checked.
        if(message.getStatus()==UNREAD)
        sendRequest(ReadTrainRemindOperation.createRequest(message.getId()));

        // Only type 2 opens anything. A task past its end time is ignored without notice, and a
        // task whose train is not found for this user shows a toast instead.
        switch (message.getMegType()){
            case 2:
                TrainTask trainTasks = message.getTask();
                if(validateTask(trainTasks.getEndTime())){
                   if(setCurrentTrain(message.getTargetId())){
                       go2StudyTask(message.getTask());
                   }else {
                       ToastHelper.toast(getActivity(), "培训已下线，任务失效");
                   }
                }
                break;
            default:
                break;
        }
    }

    private boolean setCurrentTrain(int trianId){
        boolean setCurSuccess = false;
        TrainDao trainDao = new TrainDao();
        // Looks up the train by current user id and train id in the local store. Only a found
        // train becomes the current train, and the result says whether that happened.
        Train train = trainDao.query(getActivity(), AuthProvider.INSTANCE.getUserId(), String.valueOf(trianId));
        if(train != null){
            TrainDao.setCurrTrain(train);
            setCurSuccess = true;
        }
        return setCurSuccess;
    }

    /** 检查任务是否失效  */
    private static boolean validateTask(String endDate){
        // A task is valid while now is strictly before the end time in milliseconds parsed by
        // convertData; a non-numeric value makes Long.valueOf throw NumberFormatException.
        Date now = new Date();
        long endTime = Long.valueOf(convertData(endDate));
        return now.getTime() < endTime ;
    }

    /** 进入任务  */
    private void go2StudyTask(TrainTask task){
        this.task = task;
        // A task with a catalog id opens course study. It uses locally stored courses for the
        // target id, or requests them when none are stored and continues in onRequestSuccess. A
        // task without a catalog id goes to the train view.
        if(!StringUtils.isEmpty(this.task.getCatalogId())) {
            //获取课程信息
            CourseDao courseDao = new CourseDao(getActivity());
            List<Course> courseList = courseDao.queryCouserList(String.valueOf(task.getTargetId()));
            if(courseList == null || courseList.isEmpty()){
                sendRequest(GetCourseInfoOperation.createRequest(String.valueOf(task.getTargetId())));
            }else{
                go2Course(courseList);
            }
        }else{
            go2Train();
        }
    }

    /** 进入培训  */
    private void go2Train(){
        // Posts the event first, then dismisses this dialog 150 ms later on a new Handler.
        EventBus.postEvent("trainRemindCourse");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 150);
    }

    /** 进入课程学习 */
    private void go2Course(List<Course> courseList){
        // Passes the task's target, course, task and resource ids plus the course list to
        // CourseStudyActivityV2. The list is cast to Serializable, so a non-serializable List
        // would throw ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putString("targetId", String.valueOf(task.getTargetId()));
        bundle.putString("courseId", task.getCourseId());
        bundle.putSerializable("courseArray", (Serializable) courseList);
        bundle.putString("taskId", task.getTaskId());
        bundle.putString("RESOURCE_ID", task.getResourceId());
        bundle.putBoolean("from_splash", false);
        UIUtils.move2Activity(CourseStudyActivityV2.class, getActivity(), bundle, false);

    }

    /**
     * 转换任务结束时间使之对longValue()生效
     * */
    private static String convertData(String date){
        // Takes the text between the first '(' and the first ')', then drops everything from a '+'
        // on; for "/Date(1500000000000+0800)/" this gives "1500000000000". If ')' is missing,
        // substring throws.
        String data = date.substring(date.indexOf('(')+1, date.indexOf(')'));
        if(data.contains("+")){
            data = data.substring(0, data.indexOf("+"));
        }
        return  data;
    }
}
