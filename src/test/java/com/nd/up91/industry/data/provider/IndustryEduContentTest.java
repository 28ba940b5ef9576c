/*
 * Checks the table definitions nested in IndustryEduContent on an in-memory SQLite database. The
 * first test creates every nested table by reflection and compares each query's column count with
 * its PROJECTION. It then writes one row through the bulk-insert statement and reads it back by
 * column index. The second test builds each listed table as an older version had it: the current
 * projection minus the columns named as added later. It fills one row, runs upgradeTable and
 * checks that no old value moved.
 */
package com.nd.up91.industry.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.nd.up91.industry.data.provider.IndustryEduContent.DBDownloadInfo;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBExamInfo;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBPointInfo;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyTrain;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainDetail;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBUserHomeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndustryEduContentTest {

    @Test
    public void everyTableIsCreatedAndARowReadsBackThroughItsColumns() throws Exception {
        // SQLiteDatabase.create(null) gives an in-memory database, so each test starts with no
        // tables.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        int tables = 0;
        // Every nested class is taken as a table: each must declare a static createTable,
        // TABLE_NAME and PROJECTION, or the reflective calls throw.
        for (Class<?> table : IndustryEduContent.class.getDeclaredClasses()) {
            table.getMethod("createTable", SQLiteDatabase.class).invoke(null, db);
            String name = (String) table.getField("TABLE_NAME").get(null);
            String[] projection = (String[]) table.getField("PROJECTION").get(null);
            Cursor c = db.query(name, projection, null, null, null, null, null);
            // The table name is the assertion message, so a failure names the table whose
            // projection and created columns differ.
            assertEquals(name, projection.length, c.getColumnCount());
            c.close();
            tables++;
        }
        // Adding or removing a table changes this count.
        assertEquals(35, tables);

        ContentValues values = new ContentValues();
        values.put(DBPointInfo.Columns.ID.getName(), 7L);
        values.put(DBPointInfo.Columns.USER_ID.getName(), "u1");
        values.put(DBPointInfo.Columns.POINT.getName(), 2.5);
        values.put(DBPointInfo.Columns.REMARK.getName(), "签到");
        values.put(DBPointInfo.Columns.ADD_TIME.getName(), 1700000000L);
        // The row id that executeInsert returns must equal the ID value bound, 7.
        SQLiteStatement insert = db.compileStatement(DBPointInfo.getBulkInsertString());
        DBPointInfo.bindValuesInBulkInsert(insert, values);
        assertEquals(7L, insert.executeInsert());

        Cursor c = db.query(DBPointInfo.TABLE_NAME, DBPointInfo.PROJECTION, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("u1", c.getString(DBPointInfo.Columns.USER_ID.getIndex()));
        assertEquals(2.5, c.getDouble(DBPointInfo.Columns.POINT.getIndex()), 0);
        assertEquals("签到", c.getString(DBPointInfo.Columns.REMARK.getIndex()));
        assertEquals(1700000000L, c.getLong(DBPointInfo.Columns.ADD_TIME.getIndex()));
        c.close();
    }

    /**
     * An older version's table, each column holding its own name, is upgraded to the provider's
     * version: each value is still in its own column.
     */
    private static void upgradeKeepsEachValueInItsColumn(Class<?> table, int oldVersion, String... newColumns) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        String name = (String) table.getField("TABLE_NAME").get(null);
        // A mutable copy of the current projection; its first entry is taken below as the _id key.
        List<String> columns = new ArrayList<>(Arrays.asList((String[]) table.getField("PROJECTION").get(null)));
        for (String column : newColumns) {
            // Each named column must exist in the projection; removing it leaves the older
            // version's columns, and a misspelt name fails with that name as the message.
            assertTrue(column, columns.remove(column));
        }
        // The _id gets 1 and each other column gets its own name: for old columns _id, a, b the
        // row is (1, 'a', 'b').
        StringBuilder values = new StringBuilder("1");
        for (String column : columns.subList(1, columns.size())) {
            values.append(", '").append(column).append("'");
        }
        // The columns have no declared type, so each value stays the string it was given.
        db.execSQL("CREATE TABLE " + name + " (" + String.join(", ", columns) + ", PRIMARY KEY (_id))");
        db.execSQL("INSERT INTO " + name + " VALUES (" + values + ")");
        // 20801 is the version the upgrade goes to.
        table.getMethod("upgradeTable", SQLiteDatabase.class, int.class, int.class).invoke(null, db, oldVersion, 20801);
        Cursor c = db.query(name, null, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        // Only the old columns are checked; the added ones may hold anything.
        for (String column : columns.subList(1, columns.size())) {
            assertEquals(name + " from " + oldVersion, column, c.getString(c.getColumnIndexOrThrow(column)));
        }
        c.close();
    }

    @Test
    public void anUpgradeKeepsEachOldValueInItsColumn() throws Exception {
        // Each call gives the version upgraded from and the columns added since then:
        // DBTrainDetail from 3 also lacks targetId, while from 20701 it lacks only the later two.
        upgradeKeepsEachValueInItsColumn(DBDownloadInfo.class, 8, "userId", "isThreescreen");
        upgradeKeepsEachValueInItsColumn(DBTrainDetail.class, 3, "targetId", "userId", "userTrainPassed");
        upgradeKeepsEachValueInItsColumn(DBTrainDetail.class, 20701, "userId", "userTrainPassed");
        upgradeKeepsEachValueInItsColumn(DBStudyTrain.class, 3, "targetId", "userId", "price", "trainBeginTime",
                "trainEndTime", "enrollBeginTime", "enrollEndTime", "enrollTime", "canEnrollOnMobile",
                "needShowUserHourForNoRequire", "CanChoiseCourse");
        upgradeKeepsEachValueInItsColumn(DBStudyTrain.class, 20701, "userId", "CanChoiseCourse");
        upgradeKeepsEachValueInItsColumn(DBExamInfo.class, 20700, "hoursDetail");
        upgradeKeepsEachValueInItsColumn(DBUserHomeInfo.class, 20701, "pointAll", "flowerIndex", "remainFlowerCount",
                "receiveFlowerCount", "sendFlowerCount");
    }
}
