package com.nd.up91.industry.data.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

public abstract class IndustryEduContent {
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    /**
     * Exam table: its URIs, column projection, schema creation, upgrade handling
     * and bulk-insert binding.
     */
    public static final class DBExam extends IndustryEduContent {
        private static final String LOG_TAG = DBExam.class.getSimpleName();
        public static final String TABLE_NAME = "dBExam";
        /**
         * The table URI is the provider root with the table name appended as a single path
         * segment.
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/industryedu-dbexam";
        public static final String TYPE_ELEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/industryedu-dbexam";

        /**
         * This class only holds constants and static helpers, so it is never instantiated.
         */
        private DBExam() {}

        /**
         * Column order here defines cursor indexes and must match the Columns enum order.
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.TRAIN_ID.getName(),
            Columns.USER_ID.getName(),
            Columns.TITLE.getName(),
            Columns.MODE.getName(),
            Columns.BEGIN_TIME.getName(),
            Columns.END_TIME.getName(),
            Columns.CAN_RESIT_TIMES.getName(),
            Columns.SCORE.getName(),
            Columns.HAS_MARKED.getName(),
            Columns.IS_ENOUGH_TIME.getName(),
            Columns.IS_ONLINE.getName(),
            Columns.EXAM_STATUS.getName(),
            Columns.USER_EXAM_STATUS.getName(),
            Columns.EXAMINED.getName(),
        };

        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"), 
            /** 实训Id */
            TRAIN_ID("trainId", "text"), 
            /** 用户id */
            USER_ID("userId", "text"), 
            /** 考试名称 */
            TITLE("title", "text"), 
            /** 考试模式 */
            MODE("mode", "integer"), 
            /** 开始时间 */
            BEGIN_TIME("beginTime", "integer"), 
            /** 结束时间 */
            END_TIME("endTime", "integer"), 
            /** 允许重考次数 */
            CAN_RESIT_TIMES("canResitTimes", "integer"), 
            SCORE("score", "real"), 
            /** 改卷状态 */
            HAS_MARKED("hasMarked", "integer"), 
            /** 时间是否充足 */
            IS_ENOUGH_TIME("isEnoughTime", "integer"), 
            /** 是否为线上模式 */
            IS_ONLINE("isOnline", "integer"), 
            /** 考试状态 */
            EXAM_STATUS("examStatus", "integer"), 
            /** 用户考试状态*/
            USER_EXAM_STATUS("userExamStatus", "integer"), 
            /** 是否已考试 */
            EXAMINED("examined", "integer"), 
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            @Override
            public int getIndex() {
                // The ordinal doubles as the cursor column index, so constant order must stay
                // identical to PROJECTION's order; reordering either one alone makes readers fetch
                // the wrong column.
                return ordinal();
            }

            @Override
            public String getName() {
                return mName;
            }

            @Override
            public String getType() {
                return mType;
            }
        }

        /**
         * The column list follows the enum order, and each SQL type comes from the matching
         * constant. The id is declared as the primary key, so a second row with the same id fails
         * on insert.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                + Columns.TITLE.getName() + " " + Columns.TITLE.getType() + ", "
                + Columns.MODE.getName() + " " + Columns.MODE.getType() + ", "
                + Columns.BEGIN_TIME.getName() + " " + Columns.BEGIN_TIME.getType() + ", "
                + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                + Columns.CAN_RESIT_TIMES.getName() + " " + Columns.CAN_RESIT_TIMES.getType() + ", "
                + Columns.SCORE.getName() + " " + Columns.SCORE.getType() + ", "
                + Columns.HAS_MARKED.getName() + " " + Columns.HAS_MARKED.getType() + ", "
                + Columns.IS_ENOUGH_TIME.getName() + " " + Columns.IS_ENOUGH_TIME.getType() + ", "
                + Columns.IS_ONLINE.getName() + " " + Columns.IS_ONLINE.getType() + ", "
                + Columns.EXAM_STATUS.getName() + " " + Columns.EXAM_STATUS.getType() + ", "
                + Columns.USER_EXAM_STATUS.getName() + " " + Columns.USER_EXAM_STATUS.getType() + ", "
                + Columns.EXAMINED.getName() + " " + Columns.EXAMINED.getType() + ", "
                + "PRIMARY KEY (" + Columns.ID.getName() + ")"
                + ");");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A missing or pre-1 table is recreated from scratch; a downgrade is rejected.
            if (oldVersion < 1) {
                // Any rows already in the table are discarded by the drop that follows.
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // This takes the larger of the two versions, so only a downgrade fails. For example,
            // old 2 and new 1 gives 2, which is not 1, and throws. Old 1 and new 3 gives 3 and
            // passes with the table left unchanged.
            int version = oldVersion < newVersion ? newVersion : oldVersion;
            if (version != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * The column list has fifteen entries and the VALUES clause has fifteen placeholders. Both
         * must change together with bindValuesInBulkInsert.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + DBExam.TABLE_NAME + " ("
                + " " + DBExam.Columns.ID.getName() + ","
                + " " + DBExam.Columns.TRAIN_ID.getName() + ","
                + " " + DBExam.Columns.USER_ID.getName() + ","
                + " " + DBExam.Columns.TITLE.getName() + ","
                + " " + DBExam.Columns.MODE.getName() + ","
                + " " + DBExam.Columns.BEGIN_TIME.getName() + ","
                + " " + DBExam.Columns.END_TIME.getName() + ","
                + " " + DBExam.Columns.CAN_RESIT_TIMES.getName() + ","
                + " " + DBExam.Columns.SCORE.getName() + ","
                + " " + DBExam.Columns.HAS_MARKED.getName() + ","
                + " " + DBExam.Columns.IS_ENOUGH_TIME.getName() + ","
                + " " + DBExam.Columns.IS_ONLINE.getName() + ","
                + " " + DBExam.Columns.EXAM_STATUS.getName() + ","
                + " " + DBExam.Columns.USER_EXAM_STATUS.getName() + ","
                + " " + DBExam.Columns.EXAMINED.getName() + ""
            + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
            + ")";
        }

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            { int i = 1;
                // Placeholders are 1-based and bound strictly in the column order of
                // getBulkInsertString, so adding or moving a column means changing both methods
                // together.
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.ID.getName()));
                { String val = values.getAsString(DBExam.Columns.TRAIN_ID.getName()); stmt.bindString(i++, val == null ? "" : val); }
                { String val = values.getAsString(DBExam.Columns.USER_ID.getName()); stmt.bindString(i++, val == null ? "" : val); }
                { String val = values.getAsString(DBExam.Columns.TITLE.getName()); stmt.bindString(i++, val == null ? "" : val); }
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.MODE.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.BEGIN_TIME.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.END_TIME.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.CAN_RESIT_TIMES.getName()));
                // Score is the only real column, so it is bound as a double rather than a long.
                stmt.bindDouble(i++, values.getAsDouble(DBExam.Columns.SCORE.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.HAS_MARKED.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.IS_ENOUGH_TIME.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.IS_ONLINE.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.EXAM_STATUS.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.USER_EXAM_STATUS.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.EXAMINED.getName()));
            }
        }
    }
}
