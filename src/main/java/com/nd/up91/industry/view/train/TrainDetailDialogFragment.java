/*
 * Shows one training's detail for one user. The stored DBTrainDetail row arrives through a
 * CursorLoader, and a GetTrainDetailOperation request for the same training lets the loader
 * deliver the row again once the request has updated the table. The train and user ids come in
 * through the arguments and reach the fields through @Restore, under the same keys newInstance
 * writes. Each hours line reads as the user's value over the training's value.
 */
package com.nd.up91.industry.view.train;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.data.Restore;
import com.nd.up91.industry.biz.model.TrainDetail;
import com.nd.up91.industry.biz.operation.GetTrainDetailOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainDetail;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseDialogFragment;
import com.nd.up91.industry.view.helper.ViewUtil;

import java.text.SimpleDateFormat;

/**
 * 培训详情: the user's hours of a training against its requirements, its end and whether it is
 * passed. It shows the stored detail at once and refreshes it from the server.
 */
public class TrainDetailDialogFragment extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID = createLoaderId();

    /**
     * The key must match the "trainId" that newInstance writes. This value is the request's
     * argument and the loader's second selection argument.
     */
    @Restore("trainId")
    private String mTrainId;

    /**
     * The key must match "userId". It becomes the loader's first selection argument, as a string.
     */
    @Restore("userId")
    private long mUserId;

    @InjectView(id = R.id.tv_train_name)
    private TextView mTvName;

    @InjectView(id = R.id.tv_train_detail_time)
    private TextView mTvEndTime;

    @InjectView(id = R.id.tv_train_detail_total_time)
    private TextView mTvTotal;

    @InjectView(id = R.id.UserRequiredHour)
    private TextView mTvRequired;

    @InjectView(id = R.id.UserOptionalHour)
    private TextView mTvOptional;

    @InjectView(id = R.id.UserExamHour)
    private TextView mTvExam;

    @InjectView(id = R.id.tv_train_status)
    private TextView mTvStatus;

    @InjectView(id = R.id.btn_close)
    private View mBtnClose;

    public static TrainDetailDialogFragment newInstance(String trainId, long userId) {
        TrainDetailDialogFragment fragment = new TrainDetailDialogFragment();
        Bundle args = new Bundle();
        args.putString("trainId", trainId);
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_train_detail, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The loader is started before the request, so a stored row can show while the fetch is
        // still running.
        getLoaderManager().initLoader(LOADER_ID, null, this);
        sendRequest(GetTrainDetailOperation.createRequest(mTrainId));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection covers the user id and target id columns, and the arguments follow in the
        // same order.
        return new CursorLoader(getActivity(), DBTrainDetail.CONTENT_URI, DBTrainDetail.PROJECTION,
                SelectionUtil.getSelectionByColumns(DBTrainDetail.Columns.USER_ID.getName(), DBTrainDetail.Columns.TARGET_ID.getName()),
                new String[]{String.valueOf(mUserId), mTrainId}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // With no stored row yet, the views keep their layout text until a later load delivers a
        // row.
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        TrainDetail detail = TrainDetail.fromCursor(cursor);
        mTvName.setText(detail.getTitle());
        // Formats the end time as year-month-day with a new formatter on each load, using the
        // device's default locale and time zone.
        mTvEndTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(detail.getEndTime()));
        // Valid hours computed by TrainDetail against the training's total hours.
        mTvTotal.setText(hours(detail.computeUserValidHour(), detail.getTrainHour()));
        mTvRequired.setText(hours(detail.getUserRequiredHourForShow(), detail.getTrainRequiredCourseHour()));
        mTvOptional.setText(hours(detail.getUserOptionalHourForShow(), detail.getTrainOptionalCourseHour()));
        mTvExam.setText(hours(detail.getUserValidExamHour(), detail.getTrainExamPassHour()));
        // Pass state comes from the stored detail, not from the hours shown above.
        mTvStatus.setText(detail.isUserTrainPassed() ? R.string.course_passed : R.string.course_not_passed);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Joins the two values as user/total, each formatted by ViewUtil.getFloatString.
     */
    private static String hours(float user, float total) {
        return ViewUtil.getFloatString(user) + "/" + ViewUtil.getFloatString(total);
    }
}
