/*
 * Caches a hierarchy of areas (provinces, cities and districts) in a content-provider table and
 * answers lookups against it. The query methods select rows by parent id and turn the cursor into
 * AreaInfo lists. cacheAreaData compares the server's data version with the stored one; only when
 * the server's version is newer does it download the full data, clear the table and insert
 * provinces, cities and then districts, saving the new version last. The doingUpdate flag is
 * shared by setDoingUpdate, doLocalCache and updateDB; while it is true, no new rewrite starts.
 * Setting it to false also cancels both background tasks.
 */
package com.nd.up91.industry.view.apply.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBAreaInfo;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.AreaInfoVersionWrapper;
import com.nd.up91.industry.view.apply.model.AreaInfo;
import com.nd.up91.industry.view.apply.model.AreaInfoSvr;
import com.nd.up91.industry.view.apply.operation.CheckAreaInfoDataVersionOperation;
import com.nd.up91.industry.view.apply.operation.GetAreaInfoOperation;
import com.nd.up91.industry.view.apply.result.AreaInfoResult;
import com.nd.up91.industry.view.apply.result.AreaInfoVersionResult;

import java.util.ArrayList;
import java.util.List;

public class AreaInfoDao {
    /**
     * Single shared instance, built on the first getInstance call. Its resolver comes from the
     * application context.
     */
    private static AreaInfoDao dao;
    /**
     * Each task is built once, on first use, and the same object is executed again on later calls.
     */
    private SafeAsyncTask doCacheTask, doCacheJob;
    private ContentResolver resolver = null;
    /**
     * True while updateDB is rewriting the table, or after setDoingUpdate(true). doLocalCache and
     * updateDB both skip the rewrite while it is set.
     */
    private boolean doingUpdate = false;

    private AreaInfoDao() {
        resolver = App.getApplication().getContentResolver();
    }

    public static AreaInfoDao getInstance() {
        if (dao == null) {
            dao = new AreaInfoDao();
        }
        return dao;
    }

    /**
     * 查询中国所有省份
     */
    public List<AreaInfo> queryProvList() {
        // Province rows are those with no parent id, which is how insertProvData stores them. The
        // rows with area ids '1' and '2' are left out here, although those rows are added to the
        // city and district lists below.
        String whereClause = DBAreaInfo.Columns.PARENT_ID + " is null and " + DBAreaInfo.Columns.AREA_ID + "<> \'" + 1 + "\' and " + DBAreaInfo.Columns.AREA_ID + "<> \'" + 2 + "\'";

        Cursor cursor = resolver.query(DBAreaInfo.CONTENT_URI, DBAreaInfo.PROJECTION, whereClause, null, null);
        covertCursor2AreaInfo(cursor);
        List<AreaInfo> areaInfoList = covertCursor2AreaInfo(cursor);
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return areaInfoList;
    }


    /**
     * 查询城市列表
     */
    public List<AreaInfo> queryCityList(String provId) {
        // Returns the cities whose parent is the given province, plus the row whose area id is
        // '1'. The province id is passed as a bound argument, not joined into the SQL text.
        String whereClause = DBAreaInfo.Columns.PARENT_ID + " = ? or " + DBAreaInfo.Columns.AREA_ID + "= \'" + 1 + "\'";
        Cursor cursor = resolver.query(DBAreaInfo.CONTENT_URI, DBAreaInfo.PROJECTION, whereClause, new String[]{provId}, null);
        covertCursor2AreaInfo(cursor);
        List<AreaInfo> areaInfoList = covertCursor2AreaInfo(cursor);
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return areaInfoList;
    }

    /**
     * 查询区县列表
     */
    public List<AreaInfo> queryDistList(String cityId) {
        // Same as the city query, but matches districts by city id and adds the row whose area id
        // is '2' instead.
        String whereClause = DBAreaInfo.Columns.PARENT_ID + " = ? or " + DBAreaInfo.Columns.AREA_ID + "= \'" + 2 + "\'";
        Cursor cursor = resolver.query(DBAreaInfo.CONTENT_URI, DBAreaInfo.PROJECTION, whereClause, new String[]{cityId}, null);
        List<AreaInfo> areaInfoList = covertCursor2AreaInfo(cursor);
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return areaInfoList;
    }

    /**
     * Finds areas by exact name and returns the id of the first row the cursor yields. Returns an
     * empty string when no name matches.
     */
    public String queryAreaId(String textValue) {
        String whereClause = DBAreaInfo.Columns.AREA_NAME + " = ?";
        Cursor cursor = resolver.query(DBAreaInfo.CONTENT_URI, DBAreaInfo.PROJECTION, whereClause, new String[]{textValue}, null);
        List<AreaInfo> areaInfoList = covertCursor2AreaInfo(cursor);
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return areaInfoList.isEmpty() ? "" : areaInfoList.get(0).getId();
    }

    /**
     * cursor转为list
     */
    private List<AreaInfo> covertCursor2AreaInfo(Cursor cursor) {

        // moveToFirst rewinds the cursor, so a cursor that has already been read can be converted
        // again. An empty cursor reports isAfterLast straight away, which gives an empty list.
        List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AreaInfo areaInfo = new AreaInfo();
            // Columns are looked up by name, so the result does not depend on the column order in
            // PROJECTION. A missing parent id (a province) becomes a null parentId.
            areaInfo.setAreaName(cursor.getString(cursor.getColumnIndex(DBAreaInfo.Columns.AREA_NAME.getName())));
            areaInfo.setId(cursor.getString(cursor.getColumnIndex(DBAreaInfo.Columns.AREA_ID.getName())));
            areaInfo.setParentId(cursor.getString(cursor.getColumnIndex(DBAreaInfo.Columns.PARENT_ID.getName())));
            areaInfoList.add(areaInfo);
            cursor.moveToNext();
        }
        return areaInfoList;
    }

    /**
     * 外部Call此方法执行缓存操作
     */
    public void cacheAreaData() {
        // The version check runs on every call. The download happens only from its onSuccess, when
        // the server's version is newer.
        if (doCacheTask == null) {
            doCacheTask = new SafeAsyncTask<Bundle>() {
                @Override
                public Bundle call() throws Exception {
                    Request req = CheckAreaInfoDataVersionOperation.createRequest();
                    return new CheckAreaInfoDataVersionOperation().execute(App.getApplication(), req);
                }

                @Override
                protected void onSuccess(Bundle result) throws Exception {
                    super.onSuccess(result);
                    if (result != null) {
                        // The version result is read under the key "getAreaInfoVersion". A null
                        // bundle skips the comparison without logging anything.
                        AreaInfoVersionResult versionResult = (AreaInfoVersionResult) result.getSerializable("getAreaInfoVersion");
                        long newDataVersion = versionResult.getVersion();
                        Ln.d("AreaInfo versionResult:%s", newDataVersion);
                        long beforeVersion = AreaInfoVersionWrapper.INSTANCE.getCurrentVersion();
                        // An update needs a strictly newer version. For example, stored 3 and
                        // server 5 starts a download, while stored 5 and server 5, or stored 6 and
                        // server 5, do nothing.
                        if (beforeVersion < newDataVersion) {
                            Ln.d("AreaInfo old data version:[%s],new data version:[%s].Found areaInfo version update.start update data.", beforeVersion, newDataVersion);
                            cacheFromRemote(newDataVersion);
                        } else {
                            Ln.d("AreaInfo version is new,no update.");
                        }
                    }

                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    Ln.e(e);
                }
            };

        }

        doCacheTask.execute();
    }

    public boolean isDoingUpdate() {
        return doingUpdate;
    }

    /**
     * 设置地区信息是否正在被更新
     */
    public void setDoingUpdate(boolean doingUpdate) {
        // Passing false cancels any version check and any download before clearing the flag.
        // Passing true only sets the flag, which blocks any later rewrite until the flag is
        // cleared.
        if (!doingUpdate) {
            if (doCacheTask != null) {
                doCacheTask.cancel(true);
            }
            if (doCacheJob != null) {
                doCacheJob.cancel(true);
            }
            Ln.wtf("AreaInfo cacheTask be caceled.");
        }
        this.doingUpdate = doingUpdate;
    }

    /**
     * 从远端获取地区数据并缓存到本地
     */
    private void cacheFromRemote(final long newDataVersion) {
        // The download and the whole database rewrite both run inside call, so a failure in either
        // reaches onException and shows the failure toast.
        if (doCacheJob == null) {
            doCacheJob = new SafeAsyncTask<Bundle>() {
                @Override
                public Bundle call() throws Exception {
                    Ln.d("AreaInfo update start.");
                    Request req = GetAreaInfoOperation.createRequest();
                    Bundle result = new GetAreaInfoOperation().execute(App.getApplication(), req);
                    if (result != null) {
                        AreaInfoResult areaInfoResult = (AreaInfoResult) result.getSerializable("getAreaInfo");
                        doLocalCache(areaInfoResult, newDataVersion);
                    } else {
                        Ln.wtf("AreaInfo cache failed,return data is null!");
                    }

                    return result;
                }

                @Override
                protected void onSuccess(Bundle data) throws Exception {

                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    Ln.e(e);
                    ToastHelper.toast(R.string.train_enroll_hint_area_info_doing_update_failed);
                }
            };
        }
        doCacheJob.execute();
    }

    public void doLocalCache(AreaInfoResult areaInfoResult, long newDataVersion) {
        // All three lists must be non-empty. Otherwise the table and the stored version stay as
        // they were, so the next version check will still find an update and try again.
        if (areaInfoResult.getCitySvrList().isEmpty()
                || areaInfoResult.getProvSvrList().isEmpty()
                || areaInfoResult.getDistSvrList().isEmpty()) {
            Ln.wtf("AreaInfo cache found exception .return data is not integrity!");
        } else {
            if (!doingUpdate) {
                updateDB(areaInfoResult, newDataVersion);
                // Logs the total row count. For example, lists of 2, 3 and 5 entries log 10.
                int count = areaInfoResult.getCitySvrList().size();
                count += areaInfoResult.getProvSvrList().size();
                count += areaInfoResult.getDistSvrList().size();
                Ln.d("AreaInfo update finish.Count:[%s]", count);
            } else {
                Ln.d("AreaInfo update is doing.Cacel current update.");
            }
        }
    }

    /**
     * Synchronized together with the flag check, so only one rewrite runs at a time. The old rows
     * are cleared first, then the three levels are inserted from the top down. The version is
     * saved only after all inserts succeed. If an insert throws, the table is cleared again and
     * the old version kept, so the next version check downloads again. finally always releases the
     * flag.
     */
    private synchronized void updateDB(AreaInfoResult areaInfoResult, long newDataVersion) {
        if (!doingUpdate) {
            doingUpdate = true;
            //先删除老数据
            clearCacheData();
            try {
                //先插入省份数据
                insertProvData(areaInfoResult.getProvSvrList());
                //再插入城市数据
                insertCityData(areaInfoResult.getCitySvrList());
                //最后插入区县数据
                insertDistData(areaInfoResult.getDistSvrList());
                AreaInfoVersionWrapper.INSTANCE.saveCurrentVersion(newDataVersion);
            } catch (Exception e) {
                Ln.e("AreaInfo update catch Exception:[%s],clean data,roolBack.", e.toString());
                ToastHelper.toast(R.string.train_enroll_hint_area_info_doing_update_failed);
                //清除数据，版本信息不变
                clearCacheData();
            } finally {
                doingUpdate = false;
            }
        }
    }

    /**
     * 插入区县数据
     */
    private void insertDistData(List<AreaInfoSvr> distSvrList) {
        // A six-character district id gets its parent city by setting the last two characters to
        // "00". For example, "123456" gives "123400". Ids of any other length are stored without a
        // parent id.
        for (AreaInfoSvr areaInfoSvr : distSvrList) {
            ContentValues values = new ContentValues();
            values.put(DBAreaInfo.Columns.AREA_ID.getName(), areaInfoSvr.getId());
            values.put(DBAreaInfo.Columns.AREA_NAME.getName(), areaInfoSvr.getName());
            //父ID取得方式很简单，就是把ID的最后两位变为00
            StringBuffer _id = new StringBuffer(areaInfoSvr.getId());
            if (_id.length() == 6) {
                _id.replace(_id.length() - 2, _id.length(), "00");
                values.put(DBAreaInfo.Columns.PARENT_ID.getName(), _id.toString());
            }

            resolver.insert(DBAreaInfo.CONTENT_URI, values);
        }
    }

    /**
     * 插入城市数据
     */
    private void insertCityData(List<AreaInfoSvr> citySvrList) {
        // A six-character city id gets its parent province by setting the last four characters to
        // "0000". For example, "123456" gives "120000", which queryCityList then matches by parent
        // id.
        for (AreaInfoSvr areaInfoSvr : citySvrList) {
            ContentValues values = new ContentValues();
            values.put(DBAreaInfo.Columns.AREA_ID.getName(), areaInfoSvr.getId());
            values.put(DBAreaInfo.Columns.AREA_NAME.getName(), areaInfoSvr.getName());
            //父ID取得方式很简单，就是把ID的最后四位变为0000
            StringBuffer _id = new StringBuffer(areaInfoSvr.getId());
            if (_id.length() == 6) {
                _id.replace(_id.length() - 4, _id.length(), "0000");
                values.put(DBAreaInfo.Columns.PARENT_ID.getName(), _id.toString());
            }
            resolver.insert(DBAreaInfo.CONTENT_URI, values);
        }
    }

    /**
     * 插入省份数据
     */
    private void insertProvData(List<AreaInfoSvr> provSvrList) {
        // Provinces are stored without a parent id, which is what the "is null" filter in
        // queryProvList selects.
        for (AreaInfoSvr areaInfoSvr : provSvrList) {
            ContentValues values = new ContentValues();
            values.put(DBAreaInfo.Columns.AREA_ID.getName(), areaInfoSvr.getId());
            values.put(DBAreaInfo.Columns.AREA_NAME.getName(), areaInfoSvr.getName());
            resolver.insert(DBAreaInfo.CONTENT_URI, values);
        }
    }

    /**
     * 清除所有已缓存数据
     */
    private void clearCacheData() {
        // A null selection deletes every row in the area table, at all three levels at once.
        resolver.delete(DBAreaInfo.CONTENT_URI, null, null);
    }

}
