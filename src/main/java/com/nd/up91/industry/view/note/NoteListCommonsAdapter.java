/*
 * Feeds an expandable list of notes, grouped by the first seven characters of each note's time
 * (the yyyy-MM part), newest group first. The public setData builds the group-to-notes map and
 * hands it to the private overload, which sorts the keys and refreshes the list. Group rows show
 * the key and how many notes it holds. Child rows show the course title, a time text and the
 * content, and post "noteItemSelected", "noteItemEdited" or "noteItemDeleted" events on the
 * EventBus with the row's note.
 */
package com.nd.up91.industry.view.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.inject.ViewInjectUtils;
import com.nd.up91.industry.biz.model.Note;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.train.TrainViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NoteListCommonsAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener
{

    protected LayoutInflater mInflater;
    /**
     * Maps each group key to its notes, kept in the order they arrived.
     */
    protected HashMap<String, List<Note.NoteItem>> mItemListHashMap;

    //分组信息的适配数据集合
    protected List<String> mGroupItemList;
    /**
     * Number of notes passed to the last public setData, before grouping.
     */
    protected int allChildrenCount;

    private Context mContext;


    public void setData(List<Note.NoteItem> noteItemList)
    {
        allChildrenCount = noteItemList.size();
        HashMap<String, List<Note.NoteItem>> tempItemListHasMap = new HashMap<>();
        for(Note.NoteItem noteItem : noteItemList){

            // Needs a time of at least seven characters; a shorter one throws
            // StringIndexOutOfBoundsException.
            String dateTag = noteItem.getNoteTime().substring(0,7);

            if(tempItemListHasMap.containsKey(dateTag)){
                tempItemListHasMap.get(dateTag).add(noteItem);
            }else{
                List<Note.NoteItem> noteItems = new ArrayList<>();
                noteItems.add(noteItem);
                tempItemListHasMap.put(dateTag, noteItems);
            }
        }
        // Hands over to the private overload, which sorts the keys and calls notifyDataSetChanged.
        setData(tempItemListHasMap);

    }

    public NoteListCommonsAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    private void setData(HashMap<String, List<Note.NoteItem>> itemListHashMap)
    {
        mItemListHashMap = itemListHashMap;
        // A null map clears the groups, so getGroupCount returns 0.
        if(mItemListHashMap == null)
        {
            mGroupItemList = null;
        }
        else
        {
            mGroupItemList = new ArrayList<>();

            for(String dateGroupItem : itemListHashMap.keySet()){
                mGroupItemList.add(dateGroupItem);
            }

            //对笔记日期分组按日期降序
            Collections.sort(mGroupItemList, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Reverse string order; because the keys are zero-padded year-month text, this
                    // puts the latest month first.
                    return rhs.compareTo(lhs);
                }
            });
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount()
    {
        // Returns 0 before any data is set.
        return mGroupItemList == null ? 0 : mGroupItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Gives 0 when a map, key or list is missing, but an out-of-range groupPosition still
        // throws from List.get.
        return mItemListHashMap != null &&
                mGroupItemList != null &&
                mGroupItemList.get(groupPosition) != null  &&
                mItemListHashMap.get(mGroupItemList.get(groupPosition)) != null?
                mItemListHashMap.get(mGroupItemList.get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        Object group = null;
        // An out-of-range position is logged and gives null, not an exception.
        if(mGroupItemList != null && mGroupItemList.size() > groupPosition)
        {
            group = mGroupItemList.get(groupPosition);

        }
        else
        {
            Ln.e("getGroup return null");
        }

        return group;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Only the group is checked; a bad childPosition throws from List.get.
        String dateGroupItem = (String)getGroup(groupPosition);
        List<Note.NoteItem> noteItemList = null;
        if(dateGroupItem != null && mItemListHashMap != null)
        {
            noteItemList = mItemListHashMap.get(dateGroupItem);
        }
        if(noteItemList != null)
            return noteItemList.get(childPosition);
        else
            Ln.e("getChild return null");
        return null;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Positions act as ids, so they change whenever the data changes, which is why
        // hasStableIds is false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder groupViewHolder;
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_note_group, null, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);

        }
        else
        {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.populateView((String)getGroup(groupPosition));
        ExpandableListView expandableListView = (ExpandableListView)parent;
        // Each group is expanded as it is drawn, so a group the user collapses opens again on the
        // next redraw.
        expandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        boolean result = false;
        if(v.getTag() instanceof ChildViewHolder)
        {
        }

        return result;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder childViewHolder;
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_note_content, null, false);
            childViewHolder = new ChildViewHolder();
            // Fills the holder's @InjectView fields from this row's view ids.
            ViewInjectUtils.inject(convertView,childViewHolder);
            convertView.setTag(childViewHolder);
        }
        else
        {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.populateView((Note.NoteItem) getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Holds one note row's views and the note it is showing.
     */
    static class ChildViewHolder
    {
        @InjectView(id = R.id.tv_note_item_course_title)
        private TextView tvCourseTitle;

        @InjectView(id = R.id.tv_note_item_time)
        private TextView tvCreateTime;

        @InjectView(id = R.id.tv_note_item_content)
        private TextView tvContent;

        @InjectView(id = R.id.front)
        private View frontView;

        @InjectView(id = R.id.tv_course_note_item_edit)
        private TextView tvNoteEdit;

        @InjectView(id = R.id.tv_course_note_item_del)
        private TextView tvNoteDel;

        private Note.NoteItem noteItem;

        void populateView(Note.NoteItem noteItem){

            String content = noteItem.getNoteContent();
            noteItem.getChapter();

            String pubTime = noteItem.getNoteTime();
            noteItem.getNoteId();
            noteItem.getCourseId();
            String curseTitle = noteItem.getCourseTitle();
            tvCourseTitle.setText(curseTitle);
            long dValue = -1;
            try {
                // Picks the pattern by length: "yyyy-MM-dd HH:mm" is 16 characters, and any other
                // length is read with seconds.
                String pattern = pubTime.length() == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
                Date parseData = new SimpleDateFormat(pattern).parse(pubTime);
                pubTime = TrainViewUtil.getPastDate(parseData, new Date());
                Date nowData = new Date();
                dValue = nowData.getTime() - parseData.getTime();
            } catch (ParseException e) {
                // If parsing fails, the raw time string is shown unchanged.
                Ln.e("error CreateTimeForNative format:" + pubTime);
            }
            tvCreateTime.setText(pubTime);
            tvContent.setText(content);

            // Final copy so the anonymous listeners below can post this note.
            final Note.NoteItem noteTarget = noteItem;

            // The listeners are set again on every bind, so a reused row posts the note it shows
            // now, not an earlier one.
            tvNoteDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.postEvent("noteItemDeleted", noteTarget);
                }
            });

            tvNoteEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.postEvent("noteItemEdited", noteTarget);
                }
            });

            frontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.postEvent("noteItemSelected", noteItem);
                }
            });
            // Kept so getNoteItem returns the note this row last showed.
            this.noteItem = noteItem;
        }

        public Note.NoteItem getNoteItem() {
            return noteItem;
        }
    }

    /**
     * An inner class, so it can read the adapter's map to count a group's notes.
     */
    protected class GroupViewHolder
    {
        TextView tvDate;
        TextView tvSize;
        public GroupViewHolder(View contentView)
        {
            tvDate = (TextView) contentView.findViewById(R.id.tv_note_item_group_date);
            tvSize = (TextView) contentView.findViewById(R.id.tv_note_item_group_size);
        }

        public void populateView(String dateGroupItem)
        {
            if(dateGroupItem != null)
            {
                tvDate.setText(dateGroupItem);
                // A missing key shows 0 instead of failing.
                if(mItemListHashMap.containsKey(dateGroupItem))
                    tvSize.setText(String.valueOf(mItemListHashMap.get(dateGroupItem).size()));
                else
                    tvSize.setText(String.valueOf(0));
            }
        }
    }

    /**
     * Stays at its previous value until the public setData runs again.
     */
    public int getAllChildrenCount() {
        return allChildrenCount;
    }
}
