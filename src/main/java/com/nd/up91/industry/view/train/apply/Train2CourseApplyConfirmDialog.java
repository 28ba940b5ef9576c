/*
 * A frameless confirmation dialog. newInstance packs the target id, course count, hours and
 * course-id JSON into the arguments, onCreate reads them back, and onCreateView shows the count
 * and hours and wires both buttons to onClick. Confirm calls save, which runs the save operation
 * off the main thread through SafeAsyncTask and handles the answer in onSuccess, onException and
 * onFinally. Cancel only closes the dialog.
 */
package com.nd.up91.industry.view.train.apply;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.operation.SaveTrain2CourseApplyListOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.helper.ViewUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 选课确认: shows how many courses and hours are chosen and, on confirm, saves the choice (the
 * course ids as a JSON array). A saved choice is announced to the course-choice list and the
 * training screen, and the dialog closes; a refused one shows the server's reason.
 */
public class Train2CourseApplyConfirmDialog extends DialogFragment implements View.OnClickListener {

    private static final String ARG_TARGET_ID = "targetId";

    private String targetId;
    private int count;
    private double hours;
    private String courseIdsJson;

    private View mBtnConfirm;

    public static Train2CourseApplyConfirmDialog newInstance(String targetId, int count, double hours,
                                                             String courseIdsJson) {
        Train2CourseApplyConfirmDialog dialog = new Train2CourseApplyConfirmDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TARGET_ID, targetId);
        args.putInt(BundleKey.TRAIN_PICK_COURSE_NUM, count);
        args.putDouble(BundleKey.TRAIN_PICK_COURSE_HOURS, hours);
        args.putString(BundleKey.APPLY_COURSE_IDS, courseIdsJson);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.CustomDlg);
        Bundle args = getArguments();
        // The values are read back in onCreate so that a dialog the framework recreates keeps the
        // same request values.
        targetId = args.getString(ARG_TARGET_ID);
        count = args.getInt(BundleKey.TRAIN_PICK_COURSE_NUM);
        hours = args.getDouble(BundleKey.TRAIN_PICK_COURSE_HOURS);
        courseIdsJson = args.getString(BundleKey.APPLY_COURSE_IDS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_train_2_apply_summary, container, false);
        TextView tvDetail = (TextView) view.findViewById(R.id.tv_train_2_course_apply_detail);
        // The count and the hours, as a float string from ViewUtil, fill the two placeholders of
        // the detail string in that order.
        tvDetail.setText(getString(R.string.train_2_course_apply_detail, count,
                ViewUtil.getFloatString((float) hours)));
        // The confirm button is held in a field so that save can disable it and the task's
        // onFinally can enable it again.
        mBtnConfirm = view.findViewById(R.id.btn_summary);
        mBtnConfirm.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_summary:
                save();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void save() {
        // No second save while one runs.
        mBtnConfirm.setEnabled(false);
        new SafeAsyncTask<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                // This runs on SafeAsyncTask's worker. The request carries the target id and the
                // course-id JSON exactly as they were given to newInstance.
                return new SaveTrain2CourseApplyListOperation().execute(App.getApplication(),
                        SaveTrain2CourseApplyListOperation.createRequest(targetId, courseIdsJson));
            }

            @Override
            protected void onSuccess(Bundle result) throws Exception {
                // The server can answer without accepting the choice, so only this flag decides
                // between announcing success and showing the refusal.
                if (result.getBoolean(BundleKey.TRAIN_2_APPLY_COURSE_RESULT_IS_SUCCESSED)) {
                    ToastHelper.toast(R.string.train_2_course_apply_tip);
                    EventBus.postEvent(Events.SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_APPLY_FRG);
                    EventBus.postEvent(Events.SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_TRAIN_FRG);
                    // dismissAllowingStateLoss is used because the answer can arrive after the
                    // host has saved its state, and a plain dismiss would throw at that point.
                    dismissAllowingStateLoss();
                } else {
                    String message = result.getString(BundleKey.TRAIN_2_APPLY_COURSE_RESULT_MESSAGE);
                    // A blank or missing server message falls back to the unknown-error text, so
                    // the toast is never empty.
                    ToastHelper.toast(StringUtils.isBlank(message) ? App.getApplication().getString(R.string.unknow_error) : message);
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // A thrown exception ends up here. Its message, or the unknown-error text when the
                // message is blank, is toasted, and the dialog stays open.
                ToastHelper.toast(StringUtils.isBlank(e.getMessage()) ? App.getApplication().getString(R.string.unknow_error)
                        : e.getMessage());
            }

            @Override
            protected void onFinally() throws RuntimeException {
                // This runs after both success and failure, so the user can retry a refused or
                // failed save.
                mBtnConfirm.setEnabled(true);
            }
        }.execute();
    }
}
