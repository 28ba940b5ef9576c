/*
 * Shows a dialog after an enrolment has been submitted, with a message that depends on whether the
 * enrolment needs review. The audit flag, price, target id and close flag are fields marked
 * @Restore under fixed keys. bindView picks the message text from the audit flag. When the confirm
 * button is pressed, the dialog either just dismisses or first loads the train detail for the
 * target id, updates shared train state and may open the course list. Every path ends in dismiss,
 * and onDismiss then finishes the host activity when the close flag is set. So the host activity
 * captured in onCreate is closed once the dialog goes away.
 */
package com.nd.up91.industry.view.apply;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.operation.GetMyTargetByIdOpration;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseDialogFragment;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;

public class TrainEnrollCommitDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Host activity, captured in onCreate, that onDismiss finishes. It stays null if the dialog is
     * dismissed before onCreate has run, and in that case nothing is finished.
     */
    private Activity containActivity;
    public static final String FLAG_NEED_CLOSE_ACTIVITY = "flag_need_close_activity";
    public static final String FLAG_NEED_AUDIT = "flag_need_audit";
    public static final String FLAG_PRICE = "flag_price";
    @Restore(FLAG_NEED_CLOSE_ACTIVITY)
    private boolean needCloseActivity = true;
    @Restore(FLAG_NEED_AUDIT)
    private boolean needAudit = true;
    @Restore(FLAG_PRICE)
    private float price = 0;
    /**
     * Target used to load the train detail. With the default null, the confirm button only
     * dismisses the dialog.
     */
    @Restore
    private String targetId = null;
    @InjectView(id = R.id.btn_confirm)
    private Button mBtnConfirm;
    @InjectView(id = com.nd.hy.media.R.id.tv_title)
    private TextView mTxTitle;
    @InjectView(id = R.id.tv_title_detail)
    private TextView mTxtMessage;

    @Override
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onBaseCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touching outside the dialog does not close it, so the finish-on-dismiss step in
        // onDismiss is not triggered by an accidental tap.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containActivity = getActivity();
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.CustomDlg);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the dialog window supplies the layout container.
        return inflater.inflate(R.layout.dialog_train_enroll_commit_success, null);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Train details are loaded only when no audit is needed, the price is exactly 0
                // and the target id has non-blank text. For example, needAudit=false, price=0 and
                // targetId "42" loads the details. Price 9.5, needAudit=true, or targetId "  "
                // each just dismiss the dialog.
                if (!needAudit && this.price == 0 && targetId != null && targetId.trim().length() > 0) {
                    readyGo2CourseFragment(targetId);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismiss, including the one from the task's onFinally. So with the
        // flag set, the host activity is finished even after a new screen has been started.
        if (needCloseActivity && containActivity != null) {
            containActivity.finish();
        }
    }

    private void readyGo2CourseFragment(final String targetId) {
        // Loads the target's train detail through GetMyTargetByIdOpration. onFinally dismisses the
        // dialog whether the load succeeds or throws.
        new SafeAsyncTask<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Request req = GetMyTargetByIdOpration.createRequest(targetId);
                return new GetMyTargetByIdOpration().execute(App.getApplication(), req);
            }

            @Override
            protected void onSuccess(Bundle result) throws Exception {
                // The operation returns the train under the key "train_detail". If it is missing,
                // nothing is posted and the dialog only dismisses.
                final Train train = (Train) result.getSerializable("train_detail");
                if (train != null) {
                    // Only statuses 0 and 7 cause any action; any other status leaves state
                    // untouched before the dismiss.
                    switch (train.getStatus()) {
                        case 0:
                            // Status 0 always replaces the current train and posts the two sticky
                            // events, but opens no new screen.
                            TrainDao.setCurrTrain(train);
                            //向我的培训班抛出[暂无审核课程状态]消息
                            EventBus.postEventSticky("trainNotAudit", train);
                            //向课程列表抛出消息，关闭
                            EventBus.postEventSticky("trainSignUpListClose", train);
                            break;
                        case 7:
                            // Status 7 keeps an existing current train and sets this one only when
                            // none is stored. It then posts the same events and opens the course
                            // apply list.
                            if (TrainDao.getCurrTrain() == null){
                                TrainDao.setCurrTrain(train);
                            }
                            //向我的培训班抛出[暂无审核课程状态]消息
                            EventBus.postEventSticky("trainNotAudit", train);
                            //向课程列表抛出消息，关闭
                            EventBus.postEventSticky("trainSignUpListClose", train);
                            // Carries the target id, train id and status to the course apply list
                            // fragment started through ContainerActivity.
                            Bundle bundle = new Bundle();
                            bundle.putString("targetId", train.getTargetId());
                            bundle.putString("trainId", train.getTrainId());
                            bundle.putInt("trainStatus", train.getStatus());
                            ContainerActivity.start(getActivity(), MenuFragmentTag.Train2CourseApplyListFrg, bundle);
                            break;
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                Ln.e(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Qualified with the outer class, because a bare this here would refer to the task
                // rather than the dialog.
                TrainEnrollCommitDialog.this.dismiss();
            }
        }.execute();
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mBtnConfirm.setOnClickListener(this);
        // Defaults to the submitted-for-review message. When no audit is needed, the message is
        // swapped and the title view is hidden, as shown by the branch below.
        String dialogMsg = getString(R.string.train_enroll_hint_commit_success);

        if (!needAudit) {
            dialogMsg = getString(R.string.train_enroll_hint_commit_success_no_audit);
            mTxTitle.setVisibility(View.GONE);
        } else {
            mTxTitle.setVisibility(View.VISIBLE);
        }
        mTxtMessage.setText(dialogMsg);
    }
}
