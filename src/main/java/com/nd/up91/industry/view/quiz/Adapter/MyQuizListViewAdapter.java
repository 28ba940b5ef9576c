/*
 * Feeds an ExpandableListView with quiz questions. setData(List) sorts common quizzes ahead of the
 * rest and puts every item under one group key, then setData(Map) builds the group-key list, sorts
 * it in descending order and notifies the view. getGroupView and getChildView reuse row views
 * through holder objects. A child row shows the content, the relative creation time, the author,
 * the course title, an avatar and a reply badge. Each bound badge is recorded in replyTextMap
 * under its quiz id so that updateReplyCount can change a visible badge without rebinding, which
 * means the quiz's row must have been bound first.
 */
package com.nd.up91.industry.view.quiz.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.inject.ViewInjectUtils;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.dao.CourseDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.QuizInfo;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.AvatarImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.train.TrainViewUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuizListViewAdapter extends BaseExpandableListAdapter
{
    /**
     * Set only by setData(List) to the size of the list passed in; setData(Map) leaves it
     * unchanged.
     */
    protected int allChildrenCount;

    protected List<String> mGroupItemList;
    protected HashMap<String, List<QuizInfo>> mItemListHashMap;
    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * Maps a quiz id to the reply badge of the child row currently bound to that quiz; entries are
     * added during child binding and all are dropped when a new group view is inflated.
     */
    private Map<Integer, TextView> replyTextMap = new HashMap<Integer, TextView>();
    private int mQuizType = 1;

    public MyQuizListViewAdapter(Context context)
    {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setQuizType(int type)
    {
        mQuizType = type;
    }

    /**
     * Looks up the badge registered by ChildViewHolder.populateView; the quiz must be bound or the
     * lookup yields null. Zero hides the badge instead of showing "0", and a count of 1000 or more
     * is written as a plain number, not in the shortened form used at bind time.
     */
    public void updateReplyCount(QuizInfo uuizInfo)
    {
        TextView quizInfoTv = replyTextMap.get(uuizInfo.getQuizId());
        if (uuizInfo.getReplyCount() == 0)
        {
            quizInfoTv.setVisibility(View.GONE);
        }
        else
        {
            quizInfoTv.setVisibility(View.VISIBLE);
            replyTextMap.get(uuizInfo.getQuizId()).setText(uuizInfo.getReplyCount() + "");
        }
    }

    /**
     * Sorts the caller's list in place before grouping; an empty list produces an empty map and
     * therefore zero groups.
     */
    public void setData(List<QuizInfo> noteItemList)
    {
        allChildrenCount = noteItemList.size();
        HashMap<String, List<QuizInfo>> tempItemListHasMap = new HashMap<String, List<QuizInfo>>();

        /**
         * 排序 把公共的题目排到前面
         */
        Collections.sort(noteItemList, new Comparator<QuizInfo>()
        {

            @Override
            public int compare(QuizInfo lhs, QuizInfo rhs)
            {
                // Common quizzes map to 0 and others to 1, so common ones come first;
                // Collections.sort is stable, so [A, B(common), C] becomes [B, A, C] with A before
                // C kept.
                Integer lhsCommon = lhs.isCommon() ? 0 : 1;
                Integer rhsCommon = rhs.isCommon() ? 0 : 1;
                int compareResult = lhsCommon.compareTo(rhsCommon);
                return compareResult;
            }
        });

        for (QuizInfo noteItem : noteItemList)
        {
            // Every item gets the same key, so the adapter always ends up with a single group
            // holding all quizzes in sorted order.
            String dateGroup = "Nogroup";
            if (tempItemListHasMap.containsKey(dateGroup))
            {
                tempItemListHasMap.get(dateGroup).add(noteItem);
            }
            else
            {
                List<QuizInfo> noteItems = new ArrayList<QuizInfo>();
                noteItems.add(noteItem);
                tempItemListHasMap.put(dateGroup, noteItems);
            }
        }

        // The map overload rebuilds the group keys and triggers the refresh.
        setData(tempItemListHasMap);
    }

    /**
     * Passing null clears both the map and the key list, so getGroupCount and getChildrenCount
     * report 0.
     */
    public void setData(HashMap<String, List<QuizInfo>> itemListHashMap)
    {
        mItemListHashMap = itemListHashMap;

        if (mItemListHashMap == null)
        {
            mGroupItemList = null;
        }
        else
        {
            mGroupItemList = new ArrayList<String>();
            for (String dateGroupItem : itemListHashMap.keySet())
            {
                mGroupItemList.add(dateGroupItem);
            }

            Collections.sort(mGroupItemList, new Comparator<String>()
            {
                @Override
                public int compare(String lhs, String rhs)
                {
                    // Arguments are reversed to sort keys in descending order, e.g. "b" before
                    // "a".
                    return rhs.compareTo(lhs);
                }
            });
        }

        // Must come last so the view re-queries counts after both fields are replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount()
    {
        return mGroupItemList == null ? 0 : mGroupItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Any null along the chain from map to key to list gives 0 instead of throwing.
        if (mItemListHashMap == null || null == mGroupItemList
                || null == mGroupItemList.get(groupPosition)
                || null == mItemListHashMap.get(mGroupItemList.get(groupPosition)))
        {
            return 0;
        }
        else
        {
            return mItemListHashMap.get(mGroupItemList.get(groupPosition)).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        String dateGroupItem = null;
        // An out-of-range position logs and returns null rather than throwing; callers such as
        // getChild and populateView handle that null.
        if (mGroupItemList != null && mGroupItemList.size() > groupPosition)
        {
            dateGroupItem = mGroupItemList.get(groupPosition);
        }
        else
        {
            Ln.e("getGroup return null");
        }
        return dateGroupItem;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // A missing group or map gives null; a childPosition past the end of an existing list is
        // still passed to List.get.
        String dateGroupItem = (String) getGroup(groupPosition);
        List<QuizInfo> noteItemList = null;
        if (dateGroupItem != null && mItemListHashMap != null)
        {
            noteItemList = mItemListHashMap.get(dateGroupItem);
        }

        QuizInfo noteItem = null;
        if (noteItemList != null)
        {
            noteItem = noteItemList.get(childPosition);
        }
        else
        {
            Ln.e("getChild return null");
        }
        return noteItem;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent)
    {
        GroupViewHolder groupViewHolder;
        if (convertView == null)
        {
            // Dropping every registration here means updateReplyCount finds nothing for quizzes
            // whose rows have not been bound again since this inflation.
            replyTextMap.clear();
            convertView = mInflater.inflate(R.layout.list_item_quiz_group, null, false);

            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }
        else
        {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.populateView((String) getGroup(groupPosition));

        ((ExpandableListView) parent).expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent)
    {
        ChildViewHolder childViewHolder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_quiz_content, null, false);

            childViewHolder = new ChildViewHolder();
            // Fills the holder's @InjectView fields from the inflated row by their view ids.
            ViewInjectUtils.inject(convertView, childViewHolder);
            convertView.setTag(childViewHolder);
        }
        else
        {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        childViewHolder.populateView((QuizInfo) getChild(groupPosition, childPosition),
                groupPosition, childPosition);

        return convertView;
    }

    /**
     * Total from the last setData(List) call, independent of what is currently grouped.
     */
    public int getAllChildrenCount()
    {
        return allChildrenCount;
    }

    protected class GroupViewHolder
    {
        TextView tvDate, tvSize;

        public GroupViewHolder(View contentView)
        {
            tvDate = (TextView) contentView.findViewById(R.id.tv_quiz_item_group_date);
            tvSize = (TextView) contentView.findViewById(R.id.tv_quiz_item_group_size);
        }

        /**
         * A null key leaves the row's previous text; the count falls back to 0 when the key is
         * absent from the map.
         */
        public void populateView(String dateGroupItem)
        {
            if (dateGroupItem != null)
            {
                tvDate.setText(dateGroupItem);

                if (mItemListHashMap.containsKey(dateGroupItem))
                {
                    tvSize.setText(String.valueOf(mItemListHashMap.get(dateGroupItem).size()));
                }
                else
                {
                    tvSize.setText(String.valueOf(0));
                }
            }
        }
    }

    /**
     * 课程信息Id与课程信息的Map
     */
    private Map<String, Course> courseMap = new HashMap<String, Course>();

    /**
     * 通过课程信息ID获取课程信息名称
     *
     * @param courseId
     * @return 课程信息名称
     */
    public String getCourseNameById(String courseId)
    {
        // 通过课程信息ID在courseMap中查找，如果存在，则从courseMap直接返回；如果不存在，则从数据库读取并存入courseMap
        if (courseMap.containsKey(courseId))
        {
            courseId = courseMap.get(courseId).getName();
        }
        else
        {
            // On a cache miss the database is queried; a null result is not cached, so later calls
            // query again, and the id itself is returned as the name.
            Course course = new CourseDao(mContext).query(courseId);
            if (course != null)
            {
                courseMap.put(courseId, course);
                courseId = course.getName();
            }
        }

        return courseId;
    }

    /**
     * The annotated fields are assigned by ViewInjectUtils.inject in getChildView, so they are
     * null until that runs.
     */
    public class ChildViewHolder
    {
        private QuizInfo info;
        @InjectView(id = R.id.tv_quiz_item_content)
        private TextView tvContent;
        @InjectView(id = R.id.tv_create_time)
        private TextView tvCreateTime;
        @InjectView(id = R.id.tv_user_name)
        private TextView tvUserName;
        @InjectView(id = R.id.tv_chapter_name)
        private TextView tvChapterName;
        @InjectView(id = R.id.tv_quiz_item_reply)
        private TextView tvReply;
        @InjectView(id = R.id.iv_user_image)
        private ImageView ivUserImage;
        @InjectView(id = R.id.last_divider)
        private View lastDivider;
        @InjectView(id = R.id.tv_common_question_sign)
        private TextView tvCommonQuestionSign;

        public QuizInfo getQuizInfo()
        {
            return info;
        }

        /**
         * A null quiz leaves every view showing its previous content but still sets info to null.
         */
        public void populateView(QuizInfo quizInfo, int groupPosition, int childPosition)
        {
            if (quizInfo != null)
            {
                hideLastDivier(quizInfo, groupPosition, childPosition);
                String time;
                time = quizInfo.getCreateTimeForNative();
                try
                {
                    // A parsable time such as "2000-01-01 10:00:00" is turned into relative text
                    // by TrainViewUtil.getPastDate; if parsing fails, the raw string is shown
                    // unchanged.
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                    time = TrainViewUtil.getPastDate(date, new Date());
                    long elapsedMillis = new Date().getTime() - date.getTime();

                }
                catch (ParseException e)
                {
                    Ln.e("error CreateTimeForNative format:" + time);
                }

                tvContent.setText(quizInfo.getContent());
                tvCreateTime.setText(time);
                tvUserName.setText(quizInfo.getRealName());

                StringBuffer courseTitle = new StringBuffer(quizInfo.getCourseTitle());

                tvChapterName.setText(courseTitle);

                // A recycled row may still be registered under the quiz it showed before; removing
                // it first keeps one badge from being reachable through two quiz ids.
                replyTextMap.values().remove(tvReply);
                replyTextMap.put(quizInfo.getQuizId(), tvReply);

                if (quizInfo.isCommon())
                {
                    tvCommonQuestionSign.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvCommonQuestionSign.setVisibility(View.GONE);
                }

                String traineeLogoUrl = quizInfo.getTraineeLogoUrl();
                String newHttpUrl = Config.initUserLogo(traineeLogoUrl);
                UniversalImageLoaderHelper.showImage(newHttpUrl, ivUserImage,
                        AvatarImageDisplayStrategy.INSTANCE);

                // Re-shown because updateReplyCount may have set this recycled badge to GONE.
                tvReply.setVisibility(View.VISIBLE);
                if (quizInfo.getReplyCount() == 0)
                {
                    tvReply.setText("0");
                    tvReply.setBackgroundResource(R.drawable.bg_no_reply);
                }
                else
                {
                    tvReply.setBackgroundResource(R.drawable.bg_reply);
                    // For 1234 replies, 1234 / 1000.0 = 1.234, formatted with ".00" to "1.23" and
                    // inserted into reply_num_k; exactly 1000 gives "1.00".
                    if (quizInfo.getReplyCount() >= 1000)
                    {
                        tvReply.setText(String.format(mContext.getString(R.string.reply_num_k),
                                String.valueOf(new DecimalFormat(".00")
                                        .format(quizInfo.getReplyCount() / 1000.0))));
                    }
                    else
                    {
                        tvReply.setText(String.valueOf(quizInfo.getReplyCount()));
                    }
                }
            }

            // Stored even when null so getQuizInfo always reflects the most recent bind.
            this.info = quizInfo;
        }

        /**
         * Despite the name, it shows the divider only on the group's last child: with 3 children,
         * only position 2 shows it and positions 0 and 1 hide it.
         */
        private void hideLastDivier(QuizInfo quizInfo, int groupPosition, int childPosition)
        {
            String dateGroupItem = (String) getGroup(groupPosition);

            if (mItemListHashMap.get(dateGroupItem).size() - 1 == childPosition)
            {
                lastDivider.setVisibility(View.VISIBLE);
            }
            else
            {
                lastDivider.setVisibility(View.GONE);
            }
        }
    }
}
