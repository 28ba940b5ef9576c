/*
 * Binds TrainSign rows to sign_up_list_item and turns taps into EventBus events instead of
 * handling them. The row's content area posts an attention event and the button posts a sign-up
 * event, each carrying the row's TrainSign. mIsSearch, fixed at construction, picks the
 * TRAIN_SEARCH_ pair or the TRAIN_ pair of event names. Rows already signed up get a disabled
 * button with the already-signed text.
 */
package com.nd.up91.industry.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.helper.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The trainings open for sign-up: title, kind, price, enrolment period and hours. Tapping a row
 * asks for its notes (attention), its button to sign up; the list of the search posts the
 * search's events, the other the sign-up list's.
 */
public class SignUpListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Decides which pair of event names both click listeners post; fixed for the adapter's
     * lifetime.
     */
    private final boolean mIsSearch;
    private List<TrainSign> mData;

    public SignUpListAdapter(Context context, List<TrainSign> data, boolean isSearch) {
        mInflater = LayoutInflater.from(context);
        mIsSearch = isSearch;
        setData(data);
    }

    public void setData(List<TrainSign> data) {
        // Null becomes an empty list, so getCount and getItem never see null. This method does not
        // call notifyDataSetChanged itself.
        mData = data != null ? data : new ArrayList<TrainSign>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TrainSign getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The training's target id serves as the row id.
        return mData.get(position).getTargetId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sign_up_list_item, parent, false);
        }
        // Declared final so each listener captures this row's TrainSign. Listeners are set again
        // on every bind, so a recycled view posts the row it now shows.
        final TrainSign sign = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_train_name)).setText(sign.getTargetTitle());
        ((TextView) convertView.findViewById(R.id.tv_train_type)).setText(sign.getTrainTypeName());
        ((TextView) convertView.findViewById(R.id.tv_train_money)).setText(sign.getPrice() > 0
                ? "￥" + ViewUtil.getFloatString(sign.getPrice()) : "免费");
        ((TextView) convertView.findViewById(R.id.tv_train_detail_time)).setText("报名时间：" + day(sign.getEnrollBegin())
                + " 至 " + day(sign.getEnrollEnd()) + "    学时：" + ViewUtil.getFloatString(sign.getPassHour()));
        convertView.findViewById(R.id.sign_up_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent(mIsSearch ? Events.TRAIN_SEARCH_SIGN_UP_ATTENTION : Events.TRAIN_SIGN_UP_ATTENTION, sign);
            }
        });
        TextView btnSignUp = (TextView) convertView.findViewById(R.id.btn_sign_up);
        // The button is disabled once the user has signed up, and a disabled view does not deliver
        // clicks to the listener set below.
        btnSignUp.setEnabled(!sign.isSignUp());
        btnSignUp.setText(sign.isSignUp() ? R.string.sign_up_already : R.string.train_sign_up);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent(mIsSearch ? Events.TRAIN_SEARCH_SIGN_UP : Events.TRAIN_SIGN_UP, sign);
            }
        });
        return convertView;
    }

    /** The date part of a time such as "2026-10-01T00:00:00+08:00". */
    private static String day(String time) {
        // A null time gives an empty string, so the period text shows blanks instead of failing.
        if (time == null) {
            return "";
        }
        // Longer strings keep their first 10 characters; strings of 10 or fewer are returned
        // whole, so an 8-character string stays as it is.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }
}
