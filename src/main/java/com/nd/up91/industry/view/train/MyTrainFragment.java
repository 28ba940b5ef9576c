/*
 * Lists the signed-in user's trainings from the DBStudyTrain table through a CursorLoader, while
 * GetTrainListOperation requests refresh that table from the server and the loader delivers the
 * rows again. bindView shows the spinner, starts the loader and sends the first request.
 * Pull-to-refresh and the two enrolment events send the request again. Request results only end
 * the refresh animation and set the empty view's text. A tap on a training that can be studied
 * stores it as current through TrainDao, posts it sticky as FROM_TRAIN_LIST and finishes the
 * activity.
 */
package com.nd.up91.industry.view.train;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.dao.TimeHelper;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetTrainListOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyTrain;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的培训: the user's trainings, fetched from the server into DBStudyTrain. Tapping a training
 * that can be studied makes it the current one and goes back to the course page.
 */
public class MyTrainFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Loader id from createLoaderId, passed to initLoader in bindView.
     */
    private static final int LOADER_ID = createLoaderId();

    /**
     * The injected view fields are filled before bindView uses them.
     */
    @InjectView(id = R.id.frg_header)
    private CustomHeaderFragment mHeader;

    @InjectView(id = R.id.plv_contents)
    private PullToRefreshListView mLvTrains;

    @InjectView(id = R.id.vg_empty_container)
    private View mVwEmpty;

    @InjectView(id = R.id.pb_empty_loader)
    private ProgressBar mPbLoader;

    @InjectView(id = R.id.tv_empty)
    private TextView mTvEmpty;

    private TrainAdapter mAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trains, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        HeaderHelper.setGrayStyle(mHeader, false);
        mHeader.setCenterText(R.string.my_trains);

        mAdapter = new TrainAdapter(getActivity(), new ArrayList<Train>());
        mLvTrains.setAdapter(mAdapter);
        // The empty container holds the spinner and the tip text, so both are seen only while the
        // list has no rows.
        mLvTrains.setEmptyView(mVwEmpty);
        mLvTrains.setOnItemClickListener(this);
        mLvTrains.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                remoteTrains();
            }
        });

        // The spinner shows first; showTip replaces it once the request answers.
        showLoading();
        // initLoader reattaches to an existing loader with this id instead of starting a second
        // one.
        getLoaderManager().initLoader(LOADER_ID, null, this);
        remoteTrains();
    }

    private void remoteTrains() {
        sendRequest(GetTrainListOperation.createRequest());
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        // Only the train list request is handled here; other requests get only the base handling.
        if (request.getRequestType() == BaseOperation.REQUEST_GET_TRAIN_LIST) {
            mLvTrains.onRefreshComplete();
            // The tip text is set even when rows arrived, but it is visible only while the list
            // stays empty.
            showTip(R.string.trains_list_empty);
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        if (request.getRequestType() == BaseOperation.REQUEST_GET_TRAIN_LIST) {
            mLvTrains.onRefreshComplete();
            // Shows the failure message taken from the result bundle, then puts the failed tip in
            // the empty view.
            ViewUtil.showDefaultRequestFail(resultData);
            showTip(R.string.trains_list_failed);
        }
    }

    /** A training was enrolled in or its courses chosen: the list changed on the server. */
    @ReceiveEvents(name = {Events.TRAIN_NOT_AUDIT, Events.SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_TRAIN_FRG})
    private void onTrainsChanged() {
        // The sticky copies are cleared so that registering again does not replay the same change
        // and fetch once more.
        Events.clearStickyEvents(Events.TRAIN_NOT_AUDIT, Events.SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_TRAIN_FRG);
        remoteTrains();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the parent rather than the adapter because the pull-to-refresh
        // list position can include extra rows. Anything that is not a Train is ignored.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Train)) {
            return;
        }
        Train train = (Train) item;
        // Checks run in order: unsigned first, then expired, then accepted. For example, an
        // unsigned and unpaid training shows train_unsign_unpay, and a signed but invalid one
        // shows train_has_end.
        if (train.isUnsigned()) {
            ToastHelper.toast(train.isUnPay() ? R.string.train_unsign_unpay : R.string.train_is_uncheck);
        } else if (!train.isValid()) {
            ToastHelper.toast(R.string.train_has_end);
        } else {
            TrainDao.setCurrTrain(train);
            // The event is posted sticky so that a receiver registering after this activity
            // finishes still gets the training.
            EventBus.postEventSticky(Events.FROM_TRAIN_LIST, train);
            getActivity().finish();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows are filtered by TrainDao.USER_SELECTOR, with the current user id as its only
        // argument. The null sort order leaves ordering to the provider.
        return new CursorLoader(getActivity(), DBStudyTrain.CONTENT_URI, DBStudyTrain.PROJECTION, TrainDao.USER_SELECTOR,
                new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId())}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<Train> trains = new ArrayList<Train>();
        // moveToFirst guards the empty cursor. A null or empty cursor gives an empty list, which
        // brings up the empty view.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                trains.add(Train.fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        mAdapter.setData(trains);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void showLoading() {
        mPbLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void showTip(int tip) {
        mPbLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(tip);
    }

    private static class TrainAdapter extends SimpleListAdapter<Train> {

        TrainAdapter(Context context, List<Train> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getInflater().inflate(R.layout.list_item_train, parent, false);
            Train train = getItem(position);
            // Read again on every bind, so the marker follows whichever training TrainDao holds as
            // current.
            Train current = TrainDao.getCurrTrain();
            ((TextView) view.findViewById(R.id.tv_train_item_title)).setText(train.getName());
            ((TextView) view.findViewById(R.id.tv_train_study)).setText(
                    ViewUtil.getFloatString(train.getStudyTime()) + "/" + ViewUtil.getFloatString(train.getTotalTime()));
            // Remaining time is computed against TimeHelper's current time and shown in gray.
            TrainViewUtil.showLastDate((TextView) view.findViewById(R.id.tv_train_last), TimeHelper.INSTANCE.getNow(),
                    train.getTrainEndTime(), com.nd.up91.ui.R.color.gray);
            // The marker shows only on the row whose target id equals the current training's, and
            // stays hidden when there is no current training.
            view.findViewById(R.id.tv_train_status).setVisibility(
                    current != null && current.getTargetId().equals(train.getTargetId()) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
