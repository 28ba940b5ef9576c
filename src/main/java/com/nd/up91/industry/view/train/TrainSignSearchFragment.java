/*
 * Search dialog over train sign-up entries, filtered by a train type name given in the arguments.
 * Typing in the search box is debounced by 200 ms on mHandler; searchRunnable then queries
 * TrainSignDao into lstData, which the adapter shares, and shows the results frame, while clearing
 * the text empties and hides it. Sign-up and follow actions arrive as bus events carrying a
 * TrainSign: entries not enrollable on mobile get a TrainSignUpDialog, follows open the attention
 * page, and sign-ups either submit at once in an async task or open the enrollment form. Cancel,
 * tapping outside and back all post "backToTrainSignUp" before dismissing.
 */
package com.nd.up91.industry.view.train;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.biz.dao.TrainSignDao;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.TrainEnrollCommitDialog;
import com.nd.up91.industry.view.apply.model.Enrollmodel;
import com.nd.up91.industry.view.apply.operation.SaveUserEnrollInfoOperation;
import com.nd.up91.industry.view.base.BaseDialogFragment;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.widget.TrainSignUpDialog;
import com.nd.up91.ui.widget.CustomEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TrainSignSearchFragment extends BaseDialogFragment implements  View.OnClickListener,DialogInterface.OnKeyListener {
    public static final String TAG = TrainSignSearchFragment.class.getSimpleName();

    /**
     * The same list object is passed to the adapter and refilled in place by the search and clear
     * runnables.
     */
    private List<TrainSign> lstData = new ArrayList<TrainSign>();
    private SignUpListAdapter adapter;

    @InjectView(id = R.id.title_layout_catalog)
    private TextView title;
    @InjectView(id = R.id.fl_filter_data)
    private  FrameLayout flFilterData;
    @InjectView(id = R.id.lv_filter_data)
    private ListView mListView;

    @InjectView(id = R.id.tv_cancle)
    private TextView tvCancle;

    @InjectView(id = R.id.tv_empty)
    private TextView tvEmpty;

    @InjectView(id = R.id.tv_outside)
    private View tvOutside;

    /**
     * Runs the debounced search, clear and refresh runnables; pending searches are removed by
     * runnable reference before a new one is posted.
     */
    private Handler mHandler = new Handler();

    @InjectView(id = R.id.tv_search)
    private CustomEditText edtSearch;

    /**
     * Last trimmed query. It is null once the box is emptied, and onResume reruns the search only
     * when it is non-empty.
     */
    private  String  mSearchLetter;

    /**
     * Last sign-up dialog shown by either event handler.
     */
    private TrainSignUpDialog dialog;

    private String trainTypeName;

    /**
     * Stores the train type name under "train_type_name"; bindView reads it back and leaves it
     * null when no arguments were set.
     */
    public static TrainSignSearchFragment newInstance(String trainTypeName){
        TrainSignSearchFragment fragment =
                new TrainSignSearchFragment();
        Bundle args = new Bundle();
        args.putString("train_type_name",trainTypeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, com.nd.up91.ui.R.style.Transparent_full_screen);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogSearchAnimVertical;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_filter,null,false);
    }


    protected void bindView(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if(args!=null){
            trainTypeName = args.getString("train_type_name");
        }

        showSoftKeyBoard(edtSearch.getEditText());

        initList();
        setListener();
    }

    private void initList(){
        adapter = new SignUpListAdapter(TrainSignSearchFragment.this.getActivity(), lstData,true);
        mListView.setEmptyView(tvEmpty);
        mListView.setAdapter(adapter);
    }

    private void setListener(){
        // Uses getDialog, so setListener must run once the dialog exists.
        getDialog().setOnKeyListener(this);

        tvCancle.setOnClickListener(this);
        tvOutside.setOnClickListener(this);

        edtSearch.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping any pending search first means only the last edit within 200 ms runs a
                // query. For example, typing three letters 100 ms apart runs one search, 200 ms
                // after the third.
                mHandler.removeCallbacks(searchRunnable);
                if (s != null && s.length() != 0) {
                    mHandler.postDelayed(searchRunnable, 200);
                } else {
                    // Empty text clears the list through the handler and hides the title and
                    // results frame directly.
                    mHandler.post(clearRunnable);
                    mSearchLetter = null;
                    title.setVisibility(View.GONE);
                    flFilterData.setVisibility(View.GONE);
                }
            }
        });
    }

    protected final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the current box content rather than the Editable that triggered the search, so
            // the query uses the latest text.
            mSearchLetter = edtSearch.getContentText().trim();

            lstData.clear();
            TrainSignDao dao = new TrainSignDao();
            // Filters by both the typed text and the train type name, and the result replaces the
            // previous contents of lstData.
            List<TrainSign> trainSigns = dao.queryTrainSignList(mSearchLetter,trainTypeName );
            lstData.addAll(trainSigns);

            adapter.setData(lstData);
            // Refreshing the adapter and showing the results frame is posted as a separate step
            // after the data is set.
            mHandler.post(refreshListView);
        }
    };

    protected final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            // adapter is null until initList runs, so a clear posted before binding does nothing.
            if (adapter != null) {
                lstData.clear();
                adapter.setData(lstData);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(mSearchLetter)) {
            // Reruns a previous non-empty search 200 ms after resuming, so results are read from
            // the store again.
            mHandler.removeCallbacks(searchRunnable);
            mHandler.postDelayed(searchRunnable, 200);
        }
    }
    private final Runnable refreshListView = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            flFilterData.setVisibility(View.VISIBLE);
        }
    };



    private void showSoftKeyBoard(EditText et){
        // Focus and keyboard are requested 200 ms later rather than immediately inside bindView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager)et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        }, 200);
    }


    public void hideSoftKeyBoard(EditText et,Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancle:
            case R.id.tv_outside:
                EventBus.postEvent("backToTrainSignUp");
                dismiss();
                break;
            default:break;
        }

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every back key event is consumed, both down and up, but only the up event acts, so one
        // press goes back once. Other keys return false and are handled normally.
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (event.getAction() == KeyEvent.ACTION_UP){
                backPress();
            }
        }else {
            flag = false;
        }
        return flag;
    }

    /**
     * 处理返回事件
     */
    private void backPress() {
        //根据输入框字符串长度
        if (edtSearch.getEditText().length() != 0) {
            // Clearing the text fires afterTextChanged, which empties the list; the event and
            // dismiss follow 200 ms later.
            edtSearch.getEditText().getText().clear();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.postEvent("backToTrainSignUp");
                    TrainSignSearchFragment.this.dismiss();
                }
            }, 200);
        } else {
            EventBus.postEvent("backToTrainSignUp");
            dismiss();
        }
    }

    /**
     * 关注
     */
    @ReceiveEvents(name = "trainSearchSignUpAttention")
    private void goToTrainAttention(TrainSign trainSign) {
        //是否能web
        if (!trainSign.isCanEnrollOnMobile() || !trainSign.isAllowEnroll()) {
            // Shown when the entry is not enrollable on mobile or not allowed; the dialog receives
            // isAllowEnroll.
            dialog = new TrainSignUpDialog(getActivity(),
                    trainSign.isAllowEnroll());
            dialog.show();
        } else {
            // Otherwise the entry is passed, serialized, to the TrainAttention page in
            // ContainerActivity.
            Bundle bundle = new Bundle();
            bundle.putSerializable("train_sign_up", trainSign);
            ContainerActivity.start(getActivity(), MenuFragmentTag.TrainAttention, bundle);
        }
    }

    /**
     * 自动提交
     * 1.有必填信息，不自动提交；
     * 2.无必填信息，自动提交；
     */
    private boolean autoCommit(TrainSign trainSign) {
        boolean isSubSuccess = false;

        // Returns true when a submit was started, not when it succeeded. Entries with required
        // registration fields return false, so the caller opens the form.
        if (!trainSign.isHaveRequireRegField()) {
            commitEnrollInfo(String.valueOf(trainSign.getTargetId()), trainSign.isNeedAudit(), trainSign.getPrice());
            isSubSuccess = true;
        }
        return isSubSuccess;
    }

    /**
     * 提交报名信息
     */
    private void commitEnrollInfo(final String targetId, final boolean needAudit, final float price) {
        //1. 判断网络
        if (!AndroidUtil.networkStatusOK(App.getApplication())) {
            // With no network only a toast appears: nothing is sent and the progress dialog is not
            // shown.
            ToastHelper.toast(R.string.net_none_tip);
            return;
        }
        //2.展示等待框
        showWaittingDialog();
        //3.提交信息
        new SafeAsyncTask<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Request req;
                // The request carries an empty Enrollmodel; this method is reached only through
                // autoCommit, which sends only entries without required fields.
                Enrollmodel enrollmodel = new Enrollmodel();
                req = SaveUserEnrollInfoOperation.createRequest(targetId, enrollmodel);
                Bundle retData = new SaveUserEnrollInfoOperation().execute(App.getApplication(), req);

                return retData;
            }

            @Override
            protected void onSuccess(Bundle result) throws Exception {
                super.onSuccess(result);
                // A null result skips everything. Otherwise the entry is marked signed up locally
                // and the search reruns at once, so the list shows the new state.
                if (result != null) {
                    TrainSignDao dao = new TrainSignDao();
                    dao.setTrainSignUp(targetId);

                    mHandler.removeCallbacks(searchRunnable);
                    mHandler.post(searchRunnable);

                    // Only an entry that needs no audit, has price 0 and returns EnrollStatus "3"
                    // gets a plain toast. Any other combination, including a missing status, shows
                    // TrainEnrollCommitDialog with the audit flag, price, target id and false for
                    // closing the activity.
                    String progress = result.getString("EnrollStatus");
                    if (!needAudit
                            && price == 0
                            && progress != null
                            && progress.equals("3")) {
                        ToastHelper.toast(R.string.train_enroll_hint_commit_success_no_audit);
                    } else {
                        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                            @Override
                            public DialogFragment build() {
                                TrainEnrollCommitDialog commitDialog = new TrainEnrollCommitDialog();
                                Bundle argsChild = new Bundle();
                                argsChild.putBoolean("flag_need_audit", needAudit);
                                argsChild.putBoolean("flag_need_close_activity", false);
                                argsChild.putFloat("flag_price", price);
                                argsChild.putString("targetId", targetId);
                                commitDialog.setArguments(argsChild);
                                return commitDialog;
                            }
                        }, TrainEnrollCommitDialog.class.getSimpleName());
                    }
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // progressDialog is non-null here because commitEnrollInfo shows it before
                // starting the task.
                progressDialog.dismiss();
            }
        }.execute();
    }

    private ProgressDialog progressDialog;

    private void showWaittingDialog() {
        // The dialog is created once, reused afterwards, and cannot be cancelled by the user.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.train_enroll_hint_commit_waitting_title));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }


    /**
     * 报名
     */
    @ReceiveEvents(name = "trainSearchSignUp")
    private void goToTrainSignUp(TrainSign trainSign) {
        // Same gate as the follow handler. Allowed entries are auto-submitted when they have no
        // required fields; otherwise they open in the TrainEnroll form.
        if (!trainSign.isCanEnrollOnMobile() || !trainSign.isAllowEnroll()) {
            dialog = new TrainSignUpDialog(getActivity(),
                    trainSign.isAllowEnroll());
            dialog.show();
        } else {
            if (!autoCommit(trainSign)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("train_sign_up", trainSign);
                ContainerActivity.start(getActivity(), MenuFragmentTag.TrainEnroll, bundle);
            }
        }
    }
}
