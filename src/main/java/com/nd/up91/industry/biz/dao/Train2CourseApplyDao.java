package com.nd.up91.industry.biz.dao;

import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrain2CourseApplyEntry;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrain2CourseApplyItem;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

/**
 * The selections of the stored course choice of a training: its summary (entry) and its courses
 * (items), each with the arguments {userId, targetId}.
 */
public class Train2CourseApplyDao {

    public static final String ENTRY_SELECTOR = SelectionUtil.getSelectionByColumns(
            DBTrain2CourseApplyEntry.Columns.USER_ID.getName(), DBTrain2CourseApplyEntry.Columns.TARGET_ID.getName());

    public static final String ITEM_SELECTOR = SelectionUtil.getSelectionByColumns(
            DBTrain2CourseApplyItem.Columns.USER_ID.getName(), DBTrain2CourseApplyItem.Columns.TARGET_ID.getName());

    private Train2CourseApplyDao() {
    }
}
