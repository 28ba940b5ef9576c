/*
 * Lets the user trade points for flowers at two points per flower. Each resume sends a user home
 * info request, while a CursorLoader on the user home info table, filtered by the current user id,
 * builds userHomeInfo and sets the seek bar range from its points. The seek bar and the plus and
 * minus buttons pick a flower count, and confirm sends an exchange request for that count behind a
 * loading dialog. onRequestSuccess handles only the exchange type: its reply updates the cached
 * info and the views, and a failed exchange re-enables the button and shows a toast.
 */
package com.nd.up91.industry.view.flower;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.ExchangeFlowerEntry;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.ExchangeFlowerOperation;
import com.nd.up91.industry.biz.operation.GetUserHomeInfoOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.result.UserHomeInfo;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.widget.LoadingDialogFrg;
import com.nd.up91.ui.widget.CustomHeaderFragment;

public class FlowerExchangeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, SeekBar.OnSeekBarChangeListener
{

    @InjectView(id = R.id.frg_header)
    private CustomHeaderFragment mFrgHeader;

    @InjectView(id = R.id.point_reduce)
    private ImageView mPointReduce;

    @InjectView(id = R.id.point_add)
    private ImageView mPointAdd;

    @InjectView(id = R.id.flower_remain_num)
    private TextView mflowerRemainNum;

    @InjectView(id = R.id.point)
    private TextView mUserPoint;

    @InjectView(id = R.id.flower_seekbar)
    private SeekBar mFlowerSeekbar;

    @InjectView(id = R.id.flower_exchange_number)
    private TextView mflowerExchangeNumber;

    @InjectView(id = R.id.flower_confirm_exchange)
    private Button mFlowerConfirmExchange;

    /**
     * Built in onLoadFinished and updated by reSetValue; while it is null, initValue keeps the
     * seek bar maximum at 0.
     */
    private UserHomeInfo userHomeInfo;

    /**
     * Static, so every instance uses the same id; onCreateLoader and onLoadFinished ignore any
     * other id.
     */
    protected static final int mLoaderId = createLoaderId();

    /**
     * Dialog shown by this instance; hideLoading looks up the shown one by tag.
     */
    private LoadingDialogFrg loadingDialogFrg = new LoadingDialogFrg();

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        return layoutInflater.inflate(R.layout.fg_flower_exchange, null, false);
    }


    @Override
    protected void bindView(View view, Bundle savedInstanceState)
    {
        // The header is set up before the loader restarts; restartLoader drops any earlier loader
        // with this id, so a rebuilt view gets a fresh cursor.
        initHeader();
        initLoader();

        // This fragment is the listener for the seek bar and all three buttons, and onClick tells
        // them apart by view id.
        mFlowerSeekbar.setOnSeekBarChangeListener(this);

        mFlowerConfirmExchange.setOnClickListener(this);

        mPointAdd.setOnClickListener(this);

        mPointReduce.setOnClickListener(this);
    }

    public void initHeader()
    {
        HeaderHelper.setGrayStyle(mFrgHeader,false);
        mFrgHeader.setCenterText(getResources().getString(R.string.flower_exchange));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the request goes out each time the screen comes back.
        reFreshData();
    }

    private void reFreshData()
    {
        sendRequest(GetUserHomeInfoOperation.createRequest(String.valueOf(AuthProvider.INSTANCE.getUserId())));
    }

    public void initValue()
    {
        if (userHomeInfo != null)
        {
            // The remaining count fills the string resource's placeholder, and Html.fromHtml
            // renders any markup in that resource.
            mflowerRemainNum.setText(Html.fromHtml(String.format(getResources().getString(R.string.flower_surplus_value), "" + userHomeInfo.getRemainFlowerCount())));

            mUserPoint.setText("" + userHomeInfo.getPoint());

            // Two points buy one flower
            if (userHomeInfo.getPoint() > 1)
            {
                // Integer division drops an odd point: 7 points give a maximum of 3, and 1 point
                // falls to the branch below with a maximum of 0.
                mFlowerSeekbar.setMax(userHomeInfo.getPoint() / 2);
            } else
            {
                mFlowerSeekbar.setMax(0);
            }
        } else
        {
            mFlowerSeekbar.setMax(0);
        }
    }

    public void initLoader()
    {
        getLoaderManager().restartLoader(mLoaderId, null, this);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Loader<Cursor> result = null;

        if (id == mLoaderId)
        {
            // The selection is built for the USER_ID column, and the current user id, as a string,
            // is its only argument.
            final String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBUserHomeInfo.Columns.USER_ID.getName());
            final String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId())};
            // Uses the application context and the table's PROJECTION, with a null sort order.
            result = new CursorLoader(
                    App.getApplication(),
                    IndustryEduContent.DBUserHomeInfo.CONTENT_URI,
                    IndustryEduContent.DBUserHomeInfo.PROJECTION,
                    selection,
                    selectionArgs,
                    null);
        }

        return result;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        if (loader.getId() == mLoaderId)
        {
            // Only the first row is read; an empty cursor leaves userHomeInfo and the views as
            // they were.
            if (data.moveToFirst())
            {
                userHomeInfo = new UserHomeInfo();
                // Each value is read at the index its column enum reports, so those indices must
                // follow the order of PROJECTION.
                userHomeInfo.setPoint(data.getInt(IndustryEduContent.DBUserHomeInfo.Columns.POINT.getIndex()));
                userHomeInfo.setReceiveFlowerCount(data.getInt(IndustryEduContent.DBUserHomeInfo.Columns.RECEIVE_FLOWER_COUNT.getIndex()));
                userHomeInfo.setRemainFlowerCount(data.getInt(IndustryEduContent.DBUserHomeInfo.Columns.REMAIN_FLOWER_COUNT.getIndex()));
                userHomeInfo.setSendFlowerCount(data.getInt(IndustryEduContent.DBUserHomeInfo.Columns.SEND_FLOWER_COUNT.getIndex()));
                initValue();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Reads the bar's current progress, which is the same value as the progress argument.
        if (seekBar.getProgress() > 0)
        {
            mflowerExchangeNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.flower_exchange_num), seekBar.getProgress())));

            if (userHomeInfo != null && userHomeInfo.getPoint() > 1)
                mUserPoint.setText(Html.fromHtml(String.format(getResources().getString(R.string.flower_exchange_point), userHomeInfo.getPoint(), seekBar.getProgress() * 2)));

            mFlowerConfirmExchange.setEnabled(true);
        } else
        {
            // At zero flowers, confirm is disabled and the plain point count comes back.
            mflowerExchangeNumber.setText("0");
            mFlowerConfirmExchange.setEnabled(false);
            mUserPoint.setText("" + userHomeInfo.getPoint());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.flower_confirm_exchange:
                showLoading();
                // The flower count sent is the seek bar progress.
                sendRequest(ExchangeFlowerOperation.createRequest(mFlowerSeekbar.getProgress()));
                break;
            case R.id.point_add:
                // setProgress clamps to the range 0 to max, so plus does nothing at the maximum
                // and minus does nothing at 0.
                mFlowerSeekbar.setProgress(mFlowerSeekbar.getProgress() + 1);
                break;
            case R.id.point_reduce:
                mFlowerSeekbar.setProgress(mFlowerSeekbar.getProgress() - 1);
                break;
        }
    }


    private void showLoading()
    {
        // Disabling first stops a second tap from sending another exchange while one is pending.
        mFlowerConfirmExchange.setEnabled(false);
        // The dialog is tagged with the class's simple name, which is the tag hideLoading looks it
        // up by.
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<LoadingDialogFrg>()
        {
            @Override
            public LoadingDialogFrg build()
            {
                return loadingDialogFrg;
            }
        }, LoadingDialogFrg.class.getSimpleName());
    }

    private void hideLoading()
    {
        // Prefers the dialog the fragment manager holds under the tag, which may differ from the
        // field, and falls back to the field.
        LoadingDialogFrg dialog = loadingDialogFrg;
        if (getActivity() != null)
        {
            Object shown = getActivity().getSupportFragmentManager().findFragmentByTag(LoadingDialogFrg.class.getSimpleName());
            if (shown instanceof LoadingDialogFrg)
            {
                dialog = (LoadingDialogFrg) shown;
            }
        }
        // isAdded keeps dismiss from running on a dialog that is not attached.
        if (dialog != null && dialog.isAdded())
        {
            dialog.dismiss();
        }
    }

    /**
     * Expects userHomeInfo to be loaded already. It resets progress to 0 and then applies the
     * two-point rule to the returned points: 5 points give a maximum of 2.
     */
    public void reSetValue(ExchangeFlowerEntry result)
    {
        if (result != null)
        {
            Ln.d("result.getAvailabilityPoint():" + result.getAvailabilityPoint());

            // reSet Value.
            userHomeInfo.setPoint(result.getAvailabilityPoint());
            userHomeInfo.setRemainFlowerCount(result.getRemainFlowerCount());

            mflowerRemainNum.setText(Html.fromHtml(String.format(getResources().getString(R.string.flower_surplus_value), "" + result.getRemainFlowerCount())));

            mUserPoint.setText("" + result.getAvailabilityPoint());

            mflowerExchangeNumber.setText("0");

            mFlowerSeekbar.setProgress(0);

            if (result.getAvailabilityPoint() > 1)
                mFlowerSeekbar.setMax(result.getAvailabilityPoint() / 2);
            else
                mFlowerSeekbar.setMax(0);
        }
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData)
    {
        switch (request.getRequestType())
        {
            // Only the exchange reply is handled here.
            case BaseOperation.EXCHANGE_FLOWER:
                hideLoading();
                if (resultData != null)
                {
                    // Reads the reply under the key exactly as written.
                    ExchangeFlowerEntry result = (ExchangeFlowerEntry) resultData.getSerializable("exchange_flowe_result");
                    if (result != null)
                    {
                        reSetValue(result);

                        ToastHelper.toast(R.string.flower_exchange_success);
                    } else
                    {
                        // Re-enabled so the user can retry; after a success the button stays
                        // disabled until the progress goes above 0 again.
                        mFlowerConfirmExchange.setEnabled(true);
                        ToastHelper.toast(R.string.flower_exchange_fail);
                    }
                } else
                {
                    mFlowerConfirmExchange.setEnabled(true);
                    ToastHelper.toast(R.string.flower_exchange_fail);
                }
                break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData)
    {
        // super runs first, before the exchange case is handled.
        super.onRequestFailure(request, resultData);
        switch (request.getRequestType())
        {
            case BaseOperation.EXCHANGE_FLOWER:
                hideLoading();
                mFlowerConfirmExchange.setEnabled(true);

                // The fail string is used only when the bundle is null; a bundle without a
                // "message" entry gives a null msg.
                String msg = resultData != null ? resultData.getString("message") : getResources().getString(R.string.flower_exchange_fail);
                ToastHelper.toast(getActivity().getBaseContext(), msg);
                break;
        }
    }

}
