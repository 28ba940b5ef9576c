/*
 * Fetches pages of trainings open for sign-up from the server, caches them in the DBTrainSignUp
 * table and queries that table. updateSignUp builds a single batch: on refresh it first deletes
 * all of the current user's rows, then it deletes the rows whose target ids match the incoming
 * items and inserts those items. Local searches filter by the sign-up flag, or by training type,
 * current user and a substring of the title. setTrainSignUp marks a target as signed up.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.biz.model.TrainSigns;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainSignUp;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainSignUp.Columns;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 培训检索与在线报名
 */
public class TrainSignDao {

    /**
     * 获取课程列表Remote
     */
    public TrainSigns remoteList(int trainTypeId, String keyWord, int pageSize , int pageIndex) throws BizException {
        // The command template is filled with Config.APP_ID before the request is built.
        String commandStr = String.format(Protocol.Commands.SIGN_UP_TRAIN_LIST, Config.APP_ID);
        ReqWrapper reqWrapper = new ReqWrapper().setCommand(commandStr);
        reqWrapper.addParam("trainTypeId", trainTypeId);
        // The keyword parameter is sent only when it is non-empty; type, page index and page size
        // are always sent.
        if (!StringUtils.isEmpty(keyWord)) {
            reqWrapper.addParam("keyWord", keyWord);
        }
        reqWrapper.addParam("pageIndex", pageIndex);
        reqWrapper.addParam("pageSize", pageSize);
        TrainSigns trainSignList = (TrainSigns) AppClient.INSTANCE.doRequest(reqWrapper, TrainSigns.TRAIN_SIGN_LIST_TOKEN);
        // The parsed result is returned as is, null included.
        return trainSignList == null ? null : trainSignList;
    }


    /**
     * 查询表中未报名的列表
     */
    public List<TrainSign> queryTrainSignList() {
        // Rows with IS_SIGN_UP 0, not filtered by user; a null cursor gives an empty list.
        List<TrainSign> signTrainList = new ArrayList<TrainSign>();
        ContentResolver cr = IndustryEduApp.getInstance().getContentResolver();
        String sel = SelectionUtil.getSelectionByColumns(Columns.IS_SIGN_UP.getName());
        String[] sel_value = new String[]{String.valueOf(0)};
        Cursor cursor = cr.query(DBTrainSignUp.CONTENT_URI, DBTrainSignUp.PROJECTION, sel, sel_value, null);
        if (null != cursor) {
            signTrainList = TrainSign.converToList(cursor);
        }
        return signTrainList;
    }

    /**
     * ESCAPE makes '/' the escape character of the LIKE pattern built with sqliteEscape; NO_CASE
     * applies the NOCASE collation to it.
     */
    public static final String ESCAPE = " escape '/'";
    public static final String NO_CASE = " COLLATE NOCASE";

    /**
     * Combines an optional training-type equality, the current user id and a title-contains test.
     * For example, letter "a_b" becomes the argument "%a/_b%", which matches a literal underscore.
     */
    public List<TrainSign> queryTrainSignList(String letter, String trainType) {
        List<TrainSign> signTrainList = new ArrayList<TrainSign>();
        ContentResolver cr = IndustryEduApp.getInstance().getContentResolver();
        String currentUserId =  String.valueOf(AuthProvider.INSTANCE.getUserId());
        List<String> args = new ArrayList<String>();
        String sel = "";
        if(!StringUtils.isEmpty(trainType)) {
            sel += (IndustryEduContent.DBTrainSignUp.Columns.TRAIN_TYPE_NAME.getName() + " = ?" +" and ");
            args.add(trainType);
        }
        // The user id is concatenated into the SQL as a number, so args holds only the type (when
        // given) and the title pattern, in placeholder order.
        sel += (IndustryEduContent.DBTrainSignUp.Columns.USER_ID.getName() + "=" + currentUserId + " and ");

        sel += IndustryEduContent.DBTrainSignUp.Columns.TARGET_TITLE.getName() + " LIKE ?" + ESCAPE + NO_CASE;
        args.add("%" + sqliteEscape(letter) + "%");
        Cursor cursor = cr.query(DBTrainSignUp.CONTENT_URI, DBTrainSignUp.PROJECTION, sel, args.toArray(new String[args.size()]), null);
        if (null != cursor) {
            signTrainList = TrainSign.converToList(cursor);
        }
        return signTrainList;
    }

    // 转义 LIKE 通配符，'/' 为转义字符
    private String sqliteEscape(String keyWord){
        // Slashes are doubled first; otherwise the slashes added by the next two lines would be
        // doubled too. For example, "50%/x" becomes "50/%//x".
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("_", "/_");

        return keyWord;
    }
    /**
     * 设置为已报名
     */
    public void setTrainSignUp(String trainId) {
        // Matches on TARGET_ID only, so every row with that target is marked, whatever its user.
        ContentResolver cr = IndustryEduApp.getInstance().getContentResolver();
        String sel = SelectionUtil.getSelectionByColumns(Columns.TARGET_ID.getName());
        String[] sel_value = new String[]{trainId};
        ContentValues cvs = new ContentValues();
        cvs.put(Columns.IS_SIGN_UP.getName(), 1);
        cr.update(DBTrainSignUp.CONTENT_URI, cvs, sel, sel_value);
    }


    /**
     * 更新表中已报名的列表
     *
     * @param trainsList 从服务器获取到的所有培训列表
     * @param isRefresh  是否是下拉刷新.true表示拉刷新操作
     */
    public void updateSignUp(List<TrainSign> trainsList, boolean isRefresh) {

        // All deletes and inserts go into this list and are applied together by DaoHelper.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        //如果是下拉刷新，则根据用户ID删除之前的所有数据
        if (isRefresh) {
            //删除对应用户原来的所有数据
            String sel = SelectionUtil.getSelectionByColumns(Columns.USER_ID
                    .getName());
            String[] sel_value = new String[]{String
                    .valueOf(AuthProvider.INSTANCE.getUserId())};
            operations.add(ContentProviderOperation
                    .newDelete(DBTrainSignUp.CONTENT_URI)
                    .withSelection(sel, sel_value).build());
        }

        // Rows for the returned targets are deleted before the inserts, so loading a page without
        // a refresh replaces those rows instead of duplicating them.
        if(trainsList != null && !trainsList.isEmpty()) {
            //先删除返回结果在表中已经存在的数据,再插入从服务器返回的所有新数据
            appendDeleteOperations(operations, trainsList);
            appendSaveOperations(operations, trainsList);
        }
        // Runs even for an empty list: with isRefresh only the user-wide delete is applied,
        // otherwise the batch is empty.
        DaoHelper.applyOperations(
                IndustryEduApp.getInstance(), operations);
    }

    /**
     * 将结果集列表的值添加到操作队列(批量插入处理)
     */
    private void appendSaveOperations(
            ArrayList<ContentProviderOperation> operations,
            List<TrainSign> trainsList) {
        // One insert per item, using the item's own toContentValues without a user id argument.
        for (int i = 0; i < trainsList.size(); i++) {
            operations.add(ContentProviderOperation
                    .newInsert(DBTrainSignUp.CONTENT_URI)
                    .withValues(trainsList.get(i).toContentValues())
                    .build());
        }
    }

    /**
     * 将结果集里本地数据库已经存在的数据删除(批量删除处理)
     */
    private void appendDeleteOperations(
            ArrayList<ContentProviderOperation> operations,
            List<TrainSign> trainsList) {
        // One delete per item, matching the current user id and that item's target id.
        for (int i = 0; i < trainsList.size(); i++) {
            String sel = SelectionUtil.getSelectionByColumns(
                    Columns.USER_ID.getName(), Columns.TARGET_ID.getName());
            String[] sel_value = new String[]{String
                    .valueOf(AuthProvider.INSTANCE.getUserId()),
                    String.valueOf(trainsList.get(i).getTargetId())};
            operations.add(ContentProviderOperation
                    .newDelete(DBTrainSignUp.CONTENT_URI)
                    .withSelection(sel, sel_value).build());
        }
    }
}
