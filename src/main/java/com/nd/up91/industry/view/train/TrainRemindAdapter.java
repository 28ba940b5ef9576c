/*
 * Backs a list of training reminder messages: setData or clearData swaps the held list, and
 * getView fills a recycled or freshly inflated row from the message at that position. The row's
 * time comes from pastDate, which turns the stored creation text into an age through
 * TrainViewUtil.getPastDate. The row's tag is chosen per message from its read status and message
 * type.
 */
package com.nd.up91.industry.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.up91.industry.biz.model.TrainRemindMsg;
import com.nd.up91.industry.p124.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rows of the training reminders: title, text and how long ago each came. An unread message
 * is tagged "未读", a read task message "任务".
 */
public class TrainRemindAdapter extends BaseAdapter {

    /**
     * Status value of a message not yet read. getView checks it before the message type, so an
     * unread task message shows "未读", not "任务".
     */
    private static final int UNREAD = 0;

    private final LayoutInflater mInflater;
    private List<TrainRemindMsg> mData = new ArrayList<TrainRemindMsg>();

    public TrainRemindAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<TrainRemindMsg> data) {
        // A null list becomes an empty one, so getCount and getView never meet null. A given list
        // is held as it is, not copied.
        mData = data != null ? data : new ArrayList<TrainRemindMsg>();
    }

    public void clearData() {
        mData = new ArrayList<TrainRemindMsg>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the message ids, not the positions.
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_train_remind_item, parent, false);
        }
        TrainRemindMsg msg = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(msg.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_tip_content)).setText(msg.getContent());
        ((TextView) convertView.findViewById(R.id.tv_create_time)).setText(pastDate(msg.getCreateTime()));
        // Each branch below sets the visibility because a recycled row still holds the tag state
        // of the message it showed last.
        TextView tag = (TextView) convertView.findViewById(R.id.tv_msg_tag);
        if (msg.getStatus() == UNREAD) {
            tag.setVisibility(View.VISIBLE);
            tag.setText("未读");
        } else if (msg.getMegType() == TrainRemindMsg.TYPE_TASK) {
            tag.setVisibility(View.VISIBLE);
            tag.setText("任务");
        } else {
            tag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** "yyyy-MM-dd HH:mm:ss" as time ago; other text as it is. */
    private static String pastDate(String time) {
        // A message with no creation time shows an empty text instead of reaching the parser.
        if (time == null) {
            return "";
        }
        try {
            return TrainViewUtil.getPastDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time), new Date());
        } catch (ParseException e) {
            return time;
        }
    }
}
