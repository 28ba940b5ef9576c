/*
 * Shows the remarks for one training, read from the hosting activity's intent extra
 * "train_sign_up", with a continue action that moves on to enrollment. On continue, a training
 * with no required registration fields is enrolled in the background with an empty model.
 * Otherwise a new ContainerActivity opens the enroll screen and this activity finishes. A
 * successful commit marks the training signed up in TrainSignDao, then either shows a toast and
 * finishes or shows TrainEnrollCommitDialog flagged to close the activity.
 */
package com.nd.up91.industry.view.train;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.biz.dao.TrainSignDao;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.TrainEnrollCommitDialog;
import com.nd.up91.industry.view.apply.model.Enrollmodel;
import com.nd.up91.industry.view.apply.operation.SaveUserEnrollInfoOperation;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.helper.ViewUtil.IDialogBuilder;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.ui.widget.CustomHeaderFragment;

public class SignUpTrainAttentionFragment extends BaseLevelsFragment implements OnClickListener{

    private static final String TAG = SignUpTrainAttentionFragment.class.getSimpleName();
    @InjectView(id = R.id.fg_sign_up_header)
    private CustomHeaderFragment header;
    @InjectView(id = R.id.tv_attentions)
    private TextView tvContent;
    @InjectView(id = R.id.tv_continue)
    private TextView tvContinue;
    private TrainSign train;
    private ProgressDialog progressDialog;

    @Override
    public void initHeader() {
        HeaderHelper.setGrayStyle(header , false);
        header.setCenterText(R.string.train_attentions);
    }

    @Override
    public void onResumeFg() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_sign_on_attention, null ,false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        initHeader();
        // Read from the activity intent, not from fragment arguments; a null extra leaves the
        // remarks blank, and continue then only logs.
        train = (TrainSign) getActivity().getIntent().getSerializableExtra("train_sign_up");
        if (train != null) {
            tvContent.setText(train.getTrainRemarks());
        }
        tvContent.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_continue:
            if (train != null) {
                // When autoCommit returns true it has already started the submit, and this screen
                // stays open until the commit finishes.
                if (!autoCommit(train)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("train_sign_up", train);
                    ContainerActivity.start(getActivity(), MenuFragmentTag.TrainEnroll, bundle);
                    // Finished after starting the enroll screen, so going back from enrollment
                    // skips this page.
                    getActivity().finish();
                }
            } else {
                Ln.wtf(TAG, "BundleKey.TRAIN_SIGN_UP is null!");
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 检查是否满足autoCommit条件，满足时为自动提交
     * @param trainSign
     * @return 是否自动提交了
     */
    private boolean autoCommit(TrainSign trainSign) {
        boolean isAutoCommited = true;
        // Required fields mean the user has to fill in the enroll form, so nothing is sent from
        // here.
        if (trainSign.isHaveRequireRegField()) {
            isAutoCommited = false;
        }
        
        if (isAutoCommited) {
            commitEnrollInfo(String.valueOf(trainSign.getTargetId()), trainSign.isNeedAudit(), trainSign.getPrice());
        }
        return isAutoCommited;
    }
    
    private void commitEnrollInfo(final String targetId, final boolean needAudit, final float price) {
        // Unlike the list screen, there is no per-target cache; the waiting dialog, which cannot
        // be cancelled, stays up until onFinally runs.
        if (!AndroidUtil.networkStatusOK(App.getApplication())) {
            ToastHelper.toast(R.string.net_none_tip);
        } else {
            showWaittingDialog();
            new SafeAsyncTask<Bundle>() {

                @Override
                public Bundle call() throws Exception {
                    Enrollmodel enrollmodel = new Enrollmodel(); // 空对象
                    Request req = SaveUserEnrollInfoOperation.createRequest(targetId, enrollmodel);
                    return new SaveUserEnrollInfoOperation().execute(App.getApplication(), req);
                }

                @Override
                protected void onSuccess(final Bundle result) throws Exception {
                    super.onSuccess(result);
                    if (result != null) {
                        // Recorded locally so the list screen's loader picks up the sign-up when
                        // it reloads on resume.
                        new TrainSignDao().setTrainSignUp(targetId);

                        String enrollStatus = result.getString("EnrollStatus");
                        // Same test as the list screen: free, no audit and EnrollStatus "3" shows
                        // a toast and ends the activity at once. Any other non-null result shows
                        // the commit dialog instead.
                        if (!needAudit && price == 0 && enrollStatus != null && enrollStatus.equals("3")) {
                            ToastHelper.toast(R.string.train_enroll_hint_commit_success_no_audit);
                            getActivity().finish();
                        } else {

                            ViewUtil.safeShowDialogFragment(getFragmentManager(), new IDialogBuilder<DialogFragment>() {

                                @Override
                                public DialogFragment build() {
                                    TrainEnrollCommitDialog commitDialog = new TrainEnrollCommitDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("flag_need_audit", needAudit);
                                    // True here, while the list screen passes false under the same
                                    // key.
                                    bundle.putBoolean("flag_need_close_activity", true);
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
                    // Dismissed whether the task succeeded or failed, so the screen is never left
                    // blocked.
                    progressDialog.dismiss();
                }
            }.execute();
        }
    }
    
    private void showWaittingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.train_enroll_hint_commit_waitting_title));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
}
