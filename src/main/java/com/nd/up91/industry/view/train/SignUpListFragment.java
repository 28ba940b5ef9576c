/*
 * Lists trainings open for sign-up in a pull-to-refresh list, pages them from the server, and lets
 * the user filter by training type, open a search fragment, read a training's notes or enroll in
 * it. Each page request goes through sendRequest. A successful response that carries a list
 * restarts TrainSignUpLoader, whose result comes back through onUpdate and replaces the rows on
 * screen. pageIndex moves forward on pull-up or on scrolling to the end, resets to 0 on pull-down
 * or a type change, and steps back when a response fails or has no list. Bus events from rows and
 * dialogs drive the type change, attention, enroll and close paths, and enrollment without
 * required fields is committed directly from here.
 */
package com.nd.up91.industry.view.train;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.dao.TrainSignDao;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.biz.model.TrainType;
import com.nd.up91.industry.biz.operation.SignUpTrainListOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.TrainEnrollCommitDialog;
import com.nd.up91.industry.view.apply.model.Enrollmodel;
import com.nd.up91.industry.view.apply.operation.SaveUserEnrollInfoOperation;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.industry.view.helper.IUpdateListener;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.helper.ViewUtil.IDialogBuilder;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.train.loader.TrainSignUpLoader;
import com.nd.up91.industry.view.widget.TrainSignUpDialog;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpListFragment extends BaseLevelsFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
                                                                       IUpdateListener<List<TrainSign>>, OnClickListener{
    private static final String TAG = SignUpListAdapter.class.getSimpleName();
    /**
     * Loader id made once per instance; every restartLoader call in this class passes it, so each
     * reload replaces the same loader instead of adding another.
     */
    private final int TRAIN_SIGN_UP_LOADER_ID = createLoaderId();
    /**
     * Row inside the list header; it is shown only while trainSigns holds items and is hidden
     * while the search fragment is open.
     */
    private RelativeLayout headerContent;
    @InjectView(id = R.id.fg_sign_up_list_header)
    private CustomHeaderFragment header;
    @InjectView(id=R.id.sign_up_content)
    private PullToRefreshListView mainList;
    private SignUpListAdapter adapter;
    private View fragmentView;
    private List<TrainSign> trainSigns = new ArrayList<TrainSign>();
    private TrainSignUpDialog dialog;
    private TrainSignUpLoader loader;
    private View headerView;
    @InjectView(id=R.id.vg_sign_up_empty)
    private View emptyView;
    @InjectView(id =R.id.tv_empty_ic)
    private TextView tvSignUpEmpty1;
    @InjectView(id = R.id.tv_empty)
    private TextView tvSignUpEmpty2;
    @InjectView(id=R.id.iv_loading_process)
    private ProgressBar loadingProgress;
    private ProgressDialog progressDialog;
    /** pageIndex 和 pageSize 在这里用来设定初始化条件*/
    private int trainTypeId,pageIndex=0, pageSize=10;
    /**
     * Set true by pull-down refresh and load-more, and set false just before leaving for the
     * attention or enroll screens.
     */
    private boolean isLoadData;
    /**
     * Target ids of enrollments still in flight, so a second tap on the same training is ignored
     * until onFinally removes the id. Only key presence matters; each value equals its key.
     */
    private Map<String, String> enrollCommitCache;
    private String trainTypeName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enrollCommitCache = new HashMap<String, String>();
    }
    
    @Override
    public void initHeader() {
        HeaderHelper.setGrayStyle(header, false);
        header.setCenterText(R.string.sign_up_train);
        
        // The right-hand header button opens the type chooser; its click is handled in this
        // fragment's onClick by view id.
        View headerRight = getActivity().getLayoutInflater().inflate(R.layout.header_right, null);
        TextView tv_header_right = (TextView) headerRight.findViewById(com.nd.up91.ui.R.id.tv_header_right);
        header.setRightView(headerRight);
        tv_header_right.setText(getResources().getString(R.string.sign_up_type));
        tv_header_right.setOnClickListener(this);
    }
    
    @Override
    public void onResumeFg() {
        // headerView is null until bindView runs, so this check keeps headerContent from being
        // touched before the view exists.
        if (headerView != null) {
            headerContent.setVisibility(trainSigns != null && trainSigns.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // fragmentView is held per instance. An earlier view is taken off its old parent before
        // being replaced. If inflation throws, that detached view is returned
        // instead.
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();  
            if (parent != null) {  
                parent.removeView(fragmentView);  
            }  
        }
        try{
            fragmentView = inflater.inflate(R.layout.fg_sign_up_list, null, false);
        } catch (InflateException e) {}
        return fragmentView;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        initHeader();
        adapter = new SignUpListAdapter(getActivity(), trainSigns, false);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.train_sign_up_header, null); 
        headerContent = (RelativeLayout) headerView.findViewById(R.id.header_content);
        
        // Adding only when the count is exactly 1 keeps a second bind from stacking another copy
        // of the sign-up header.
        if (mainList.getRefreshableView().getHeaderViewsCount() == 1) {
            mainList.getRefreshableView().addHeaderView(headerView);
        }
        mainList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Last adapter position shifted by two header rows. With 10 items it is 11, so
                // stopping with index 11 visible triggers a load when totalCount exceeds 10.
                int itemsLastIndex = adapter.getCount()+2-1; // 总数
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex >= itemsLastIndex) {
                    // totalCount comes from the last response; once the adapter holds that many
                    // rows, no further page is requested.
                    if (totalCount > adapter.getCount()) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Kept for onScrollStateChanged, which receives only the scroll state and not the
                // positions.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        mainList.setEmptyView(emptyView);
        mainList.setAdapter(adapter);
        setListener();
        initData();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (loader == null) {
            loader = new TrainSignUpLoader(getActivity(), this);
        }
        // Restarting on every resume rebuilds the list from the loader, so a sign-up recorded in
        // TrainSignDao elsewhere is shown on return.
        getLoaderManager().restartLoader(TRAIN_SIGN_UP_LOADER_ID, null, loader);
    }

    /**
     * Requests the page at the current pageIndex, not page 0; callers that want a fresh list reset
     * pageIndex first, as the type handler does. The retry on the error view reuses whatever
     * pageIndex the failure left.
     */
    private void initData() { 
        loadingProgress.setVisibility(View.VISIBLE);
        tvSignUpEmpty1.setVisibility(View.GONE);
        tvSignUpEmpty2.setVisibility(View.GONE);
        sendRequest(SignUpTrainListOperation.createRequest(trainTypeId, null, pageSize, pageIndex));
    }
    
    private void setListener() {
        mainList.setOnRefreshListener(this);
        headerView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Hidden while the search fragment is on top; onBackToList or onResumeFg shows it
                // again if the list has items.
                headerContent.setVisibility(View.GONE);
                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();

                TrainSignSearchFragment fragment = TrainSignSearchFragment.newInstance(trainTypeName);
                ft.add(fragment, TrainSignSearchFragment.TAG);
                // commitAllowingStateLoss lets the click commit even after the activity state is
                // saved, at the cost of losing the transaction if that state is later restored.
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isLoadData = true;
        // Pull-down starts paging over from the first page.
        pageIndex = 0;
        sendRequest(SignUpTrainListOperation.createRequest(trainTypeId, null, pageSize, pageIndex));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMore();
    }
    
    private void loadMore() {
        isLoadData = true;
        // pageIndex advances before the request. If that page brings nothing, the response
        // handlers step it back: a failed page 3 returns pageIndex to 2, so the next load asks for
        // page 3 again.
        pageIndex++;
        sendRequest(SignUpTrainListOperation.createRequest(trainTypeId, null, pageSize, pageIndex));
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        mainList.onRefreshComplete();
        // This list is not put on screen. Only whether it is null matters here, and the displayed
        // rows arrive from the loader through onUpdate.
        List<TrainSign> trainSignsList = (List<TrainSign>) resultData.getSerializable("train_sign_up_list");
        totalCount = resultData.getInt("totalCount");

        if (trainSignsList != null) {
            getLoaderManager().restartLoader(TRAIN_SIGN_UP_LOADER_ID, null, loader);
        } else if (pageIndex > 0) {
            --pageIndex;
        }
        // 获取数据后500ms 设置空列表的提示样式
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                setEmptyViewShowStyle(false);
            }
        }, 500);
        loadingProgress.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        mainList.onRefreshComplete();
        // A failure shows the error style at once, with a tap-to-retry action, rather than after
        // the 500 ms delay used for success.
        setEmptyViewShowStyle(true);
        if (pageIndex > 0) {
            --pageIndex;
        }
        loadingProgress.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 
     * @param isRequestError 是否是请求错误：true - 请求错误；false - 无数据
     */
    private void setEmptyViewShowStyle(boolean isRequestError) {
        // The delayed call from onRequestSuccess can run after the fragment is detached, when
        // getResources would throw, so nothing is touched unless it is still added.
        if (isAdded()) {
            tvSignUpEmpty1.setVisibility(View.VISIBLE);
            tvSignUpEmpty2.setVisibility(View.VISIBLE);
            
            if (isRequestError) {
                tvSignUpEmpty1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
                tvSignUpEmpty1.setText(getResources().getString(R.string.trains_list_failed));
                tvSignUpEmpty2.setText(getResources().getString(R.string.trains_list_refresh));
                // Tapping the empty area sends the request again; the no-data branch clears this
                // listener, so a tap there does nothing.
                emptyView.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        initData();

                    }
                });
            } else {
                tvSignUpEmpty1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvSignUpEmpty1.setText(getResources().getString(R.string.tip_sign_up_empty));
                tvSignUpEmpty2.setText(getResources().getString(R.string.tip_sign_up_new));
                emptyView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onUpdate(List<TrainSign> result) {
        // Loader callback: a null result leaves the old rows in place and only hides the header
        // row.
        mainList.onRefreshComplete();
        if (result != null) {
            setData(result);
        } else {
            headerContent.setVisibility(View.GONE);
        }
    }

    private void setData(List<TrainSign> trainSignList) {
        // Clears and refills instead of appending, so each loader result is shown as the whole
        // list. trainSigns is the same list the adapter was built with.
        trainSigns.clear();
        headerContent.setVisibility(View.VISIBLE);
        trainSigns.addAll(trainSignList);
        adapter.setData(trainSigns);
        adapter.notifyDataSetChanged();
        if(!isLoadData){
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.nd.up91.ui.R.id.tv_header_right:
            startChoiceType();
            break;
        
        default:
            break;
        }
    }
    
    private void startChoiceType() {
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new IDialogBuilder<ChoiceTrainTypeFragment>() {

            @Override
            public ChoiceTrainTypeFragment build() {
                // Passes the current type id and the event name under which the chosen type is
                // posted back to onRecieveSignUpType.
                return ChoiceTrainTypeFragment.newInstance(trainTypeId, "choseSignUpType");
            }
        }, ChoiceTrainTypeFragment.class.getName());
    }
    
    private void commitEnrollInfo(final String targetId, final boolean needAudit, final float price) {
        // An offline tap ends with a toast and leaves nothing in enrollCommitCache.
        if (!AndroidUtil.networkStatusOK(App.getApplication())) {
            ToastHelper.toast(R.string.net_none_tip);
            return;
        } else if (enrollCommitCache.containsKey(targetId)) {
            return ;
        }
        // Marked before the task starts, so a second tap during the request is dropped by the
        // check above.
        enrollCommitCache.put(targetId, targetId);
        showWaittingDialog();
        new SafeAsyncTask<Bundle>() {

            @Override
            public Bundle call() throws Exception {
                Enrollmodel enrollmodel = new Enrollmodel(); // 空对象
                Request req = SaveUserEnrollInfoOperation.createRequest(targetId, enrollmodel);
                // Runs off the UI thread; the operation's Bundle is handed to onSuccess, and a
                // null one records nothing.
                return new SaveUserEnrollInfoOperation().execute(App.getApplication(), req);
            }

            @Override
            protected void onSuccess(final Bundle result) throws Exception {
                super.onSuccess(result);
                if (result != null) {
                    // Marks the training as signed up locally, then reloads the list so the row
                    // reflects it without a new server request.
                    new TrainSignDao().setTrainSignUp(targetId);
                    getLoaderManager().restartLoader(TRAIN_SIGN_UP_LOADER_ID, null, loader);

                    String enrollStatus = result.getString("EnrollStatus");
                    // Only a free training with no audit, whose response has EnrollStatus "3",
                    // gets a plain toast. Every other case, including a missing status, opens
                    // TrainEnrollCommitDialog; for example, price 0, no audit and status "1" still
                    // shows the dialog.
                    if (!needAudit && price == 0 && enrollStatus != null && enrollStatus.equals("3")) {
                        ToastHelper.toast(R.string.train_enroll_hint_commit_success_no_audit);
                    } else {
                        ViewUtil.safeShowDialogFragment(getFragmentManager(), new IDialogBuilder<DialogFragment>() {

                            @Override
                            public DialogFragment build() {
                                TrainEnrollCommitDialog commitDialog = new TrainEnrollCommitDialog();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("flag_need_audit", needAudit);
                                // Passed as false here, while SignUpTrainAttentionFragment passes
                                // true under the same key.
                                bundle.putBoolean("flag_need_close_activity", false);
                                bundle.putFloat("flag_price", price);
                                bundle.putString("targetId", targetId);
                                commitDialog.setArguments(bundle);
                                return commitDialog;
                            }
                        }, TrainEnrollCommitDialog.class.getSimpleName());
                    }
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Runs after success or failure, so the id is freed and the same training can be
                // submitted again, and the waiting dialog is closed on both paths.
                enrollCommitCache.remove(targetId);
                progressDialog.dismiss();
            }
        }.execute();
    }
    
    @ReceiveEvents(name = "choseSignUpType")
    private void onRecieveSignUpType(TrainType trainType) {
        // A type change starts paging over at page 0 before initData sends the request.
        pageIndex = 0;
        trainTypeName = trainType.getTitle();
        trainTypeId = trainType.getTrainTypeId();
        // An id of 0 restores the default header title and clears trainTypeName, which is what the
        // search fragment receives.
        if(trainTypeId == 0){
            trainTypeName = "";
            header.setCenterText(R.string.sign_up_train);
        } else {
            header.setCenterText(trainTypeName);
        }
        initData();
    }

    @ReceiveEvents(name = "trainSignUpAttention")
    private void goToTrainAttention(TrainSign trainSign) {
        // Only a training that can be enrolled on mobile and currently allows enrollment opens the
        // attention screen. Both other cases show a TrainSignUpDialog built from isAllowEnroll.
        if (trainSign.isCanEnrollOnMobile()) {
            if (trainSign.isAllowEnroll()) {
                isLoadData = false;
                Bundle bundle = new Bundle();
                bundle.putSerializable("train_sign_up", trainSign);
                showFragmentByKey(MenuFragmentTag.TrainAttention, bundle);
            } else {
                dialog = new TrainSignUpDialog(getActivity(), trainSign.isAllowEnroll());
                dialog.show();
            }
        } else {
            dialog = new TrainSignUpDialog(getActivity(), trainSign.isAllowEnroll());
            dialog.show();
        }
    }
    /**
     * 检查是否满足autoCommit条件，满足时为自动提交
     * 
     * @param trainSign
     * @return 是否自动提交了
     */
    private boolean autoCommit(TrainSign trainSign) {
        boolean isAutoCommited = true;
        // Any required registration field rules out auto-commit, and the caller then opens the
        // enroll form. Without such fields, enrollment is sent at once with an empty model.
        if (trainSign.isHaveRequireRegField()) {
            isAutoCommited = false;
        } 
        
        if (isAutoCommited) {
            commitEnrollInfo(String.valueOf(trainSign.getTargetId()), trainSign.isNeedAudit(), trainSign.getPrice());
        }
        return isAutoCommited;
    }
    
    @ReceiveEvents(name = "trainSignUp")
    private void goToTrainSignUp(TrainSign trainSign) {
        if (trainSign.isCanEnrollOnMobile()) {
            if (trainSign.isAllowEnroll()) {
                // autoCommit both decides and, when it returns true, starts the commit, so the
                // enroll screen opens only for trainings with required fields.
                if (!autoCommit(trainSign)) {
                    isLoadData = false;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("train_sign_up", trainSign);
                    showFragmentByKey(MenuFragmentTag.TrainEnroll, bundle);
                }
            } else {
                dialog = new TrainSignUpDialog(getActivity(), trainSign.isAllowEnroll());
                dialog.show();
            }
        } else {
            dialog = new TrainSignUpDialog(getActivity(), trainSign.isAllowEnroll());
            dialog.show();
        }
    }
    
    @ReceiveEvents(name = "backToTrainSignUp")
    private void onBackToList() {
        if (headerContent != null) {
            // Same visibility rule as onResumeFg; this brings the header row back after the search
            // fragment returns.
            headerContent.setVisibility(trainSigns != null && trainSigns.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
    
    @ReceiveEvents(name = "trainSignUpListClose")
    private void closeThis(Train train) {
        // Cleared before finishing so the event, kept as sticky, is not handled again by a later
        // subscriber.
        Events.clearStickyEvents("trainSignUpListClose");
        getActivity().finish();
    }
    
    private void showWaittingDialog() {
        // Created once and reused for every commit. It is not cancelable, so the user cannot
        // dismiss it while a commit runs; onFinally dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.train_enroll_hint_commit_waitting_title));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
}
