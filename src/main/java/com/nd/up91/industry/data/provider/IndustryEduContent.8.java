package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Schema holder for the provider. Each nested class keeps one table's name, columns, URI, DDL,
 * upgrade rule and bulk-insert binding.
 */
public abstract class IndustryEduContent {

    /**
     * Base URI for this provider; each table's CONTENT_URI appends its table name as a path
     * segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    public static final class DBCourseHourTips extends IndustryEduContent {
        private final static String LOG_TAG = DBCourseHourTips.class.getSimpleName();

        /**
         * Each constant pairs a column name with the SQL type used in CREATE TABLE.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id","integer"),
            TRAIN_ID("trainId","text"),
            COURSE_ID("courseId","text"),
            HAS_VIDEO("hasVideo","text"),
            HAS_DOC("hasDoc","text"),
            HAS_PRACTICE("hasPractice","text"),
            /**
             * Counts, totals and limits are declared "text", so SQLite compares and sorts them as
             * strings. For example, "10" sorts before "9" unless a query casts them.
             */
            VIDEO_COUNT("videoCount","text"),
            VIDEO_TOTAL("videoTotal","text"),
            VIDEO_TO_CLASS_HOUR("videoToClassHour","text"),
            VIDEO_LIMIT("videoLimit","text"),
            PRACTICE_TOTAL("practiceTotal","text"),
            PRACTICE_TO_CLASS_HOUR("practiceToClassHour","text"),
            PRACTICE_LIMIT("practiceLimit","text"),
            DOC_LIMIT("docLimit","text"),
            DOC_TOTAL("docTotal","text"),
            DOC_TO_CLASS_HOUR("docToClassHour","text"),
            DOC_NEED_MIN("docNeedMin","text"),
            AVG_DOC_SECONDS("avgDocSeconds","text"),
            MAX_DOC_MINUTES("maxDocMinutes","text");
            private final String mName;
            private final String mType;

            private Columns(String name, String type){
                mName = name;
                mType = type;
            }
            /**
             * getIndex() is the ordinal, so reordering constants shifts every index. PROJECTION
             * lists columns in the same order, so PROJECTION[getIndex()] is this column's name.
             */
            @Override
            public int getIndex() {
                return this.ordinal();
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

        public static final String TABLE_NAME="dBCourseHourTips";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI +"/dBCourseHourTips");
        /**
         * TYPE_DIR_TYPE is the MIME type for a set of rows; TYPE_ELEM_TYPE is for a single row.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbcoursehourtips";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbcoursehourtips";
        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.TRAIN_ID.getName(),
                Columns.COURSE_ID.getName(),
                Columns.HAS_VIDEO.getName(),
                Columns.HAS_DOC.getName(),
                Columns.HAS_PRACTICE.getName(),
                Columns.VIDEO_COUNT.getName(),
                Columns.VIDEO_TOTAL.getName(),
                Columns.VIDEO_TO_CLASS_HOUR.getName(),
                Columns.VIDEO_LIMIT.getName(),
                Columns.PRACTICE_TOTAL.getName(),
                Columns.PRACTICE_TO_CLASS_HOUR.getName(),
                Columns.PRACTICE_LIMIT.getName(),
                Columns.DOC_LIMIT.getName(),
                Columns.DOC_TOTAL.getName(),
                Columns.DOC_TO_CLASS_HOUR.getName(),
                Columns.DOC_NEED_MIN.getName(),
                Columns.AVG_DOC_SECONDS.getName(),
                Columns.MAX_DOC_MINUTES.getName(),
        };

        /**
         * Holds only static members; no instance is ever made.
         */
        private DBCourseHourTips() {
            super();
        }

        /**
         * The column list is written out by hand. A new enum constant must also be added here, to
         * PROJECTION, to getBulkInsertString() and to bindValuesInBulkInsert(). No IF NOT EXISTS
         * is used, so this fails on an existing table; upgradeTable drops it first.
         */
        public static void createTable(SQLiteDatabase db) {
            // The type string from each constant goes into the DDL unchanged. Because _id is
            // declared "integer" and is the sole primary key, SQLite makes it an alias of the
            // rowid.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Columns.ID.getName() + " " + Columns.ID
                    .getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID
                    .getType() + ", " + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID
                    .getType() + ", " + Columns.HAS_VIDEO.getName() + " " + Columns.HAS_VIDEO
                    .getType() + ", " + Columns.HAS_DOC.getName() + " " + Columns.HAS_DOC
                    .getType() + ", " + Columns.HAS_PRACTICE.getName() + " " + Columns.HAS_PRACTICE
                    .getType() + ", " + Columns.VIDEO_COUNT.getName() + " " + Columns.VIDEO_COUNT
                    .getType() + ", " + Columns.VIDEO_TOTAL.getName() + " " + Columns.VIDEO_TOTAL
                    .getType() + ", " + Columns.VIDEO_TO_CLASS_HOUR.getName() + " " + Columns.VIDEO_TO_CLASS_HOUR
                    .getType() + ", " + Columns.VIDEO_LIMIT.getName() + " " + Columns.VIDEO_LIMIT
                    .getType() + ", " + Columns.PRACTICE_TOTAL.getName() + " " + Columns.PRACTICE_TOTAL
                    .getType() + ", " + Columns.PRACTICE_TO_CLASS_HOUR.getName() + " " + Columns.PRACTICE_TO_CLASS_HOUR
                    .getType() + ", " + Columns.PRACTICE_LIMIT.getName() + " " + Columns.PRACTICE_LIMIT
                    .getType() + ", " + Columns.DOC_LIMIT.getName() + " " + Columns.DOC_LIMIT
                    .getType() + ", " + Columns.DOC_TOTAL.getName() + " " + Columns.DOC_TOTAL
                    .getType() + ", " + Columns.DOC_TO_CLASS_HOUR.getName() + " " + Columns.DOC_TO_CLASS_HOUR
                    .getType() + ", " + Columns.DOC_NEED_MIN.getName() + " " + Columns.DOC_NEED_MIN
                    .getType() + ", " + Columns.AVG_DOC_SECONDS.getName() + " " + Columns.AVG_DOC_SECONDS
                    .getType() + ", " + Columns.MAX_DOC_MINUTES.getName() + " " + Columns.MAX_DOC_MINUTES
                    .getType() + ", " + "PRIMARY KEY ("+ Columns.ID.getName()+")" + ");");
        }

        /**
         * Any start version below 6 drops the table and recreates it empty, then returns. From 6
         * upward the schema is unchanged and version jumps to newVersion. For example, 4 to 8
         * loses all rows, while 6 to 8 keeps them.
         */
        public static void upgradeTable(SQLiteDatabase db, int currentVersion, int newVersion) {
            int version = currentVersion;

                // Versions below 6 predate this table's current layout; rebuilding discards all
                // rows.
                if (version < 6) {
                    Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                    createTable(db);
                    return;
                }

                    // No migration step exists from 6 onward, so the version is simply marked as
                    // reached.
                    if (version < newVersion) {
                        version = newVersion;
                    }

            // The check fails only when currentVersion is above newVersion, because any lower
            // version was already raised to newVersion. For example, 9 to 7 throws.
            if (version != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // The column list and the 19 placeholders must stay in enum order and match
            // bindValuesInBulkInsert. Plain INSERT has no conflict clause, so a repeated _id fails
            // with a constraint error.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", " + Columns.COURSE_ID.getName() + ", " + Columns.HAS_VIDEO.getName() + ", " + Columns.HAS_DOC.getName() + ", " + Columns.HAS_PRACTICE.getName() + ", " + Columns.VIDEO_COUNT.getName() + ", " + Columns.VIDEO_TOTAL.getName() + ", " + Columns.VIDEO_TO_CLASS_HOUR.getName() + ", " + Columns.VIDEO_LIMIT.getName() + ", " + Columns.PRACTICE_TOTAL.getName() + ", " + Columns.PRACTICE_TO_CLASS_HOUR.getName() + ", " + Columns.PRACTICE_LIMIT.getName() + ", " + Columns.DOC_LIMIT.getName() + ", " + Columns.DOC_TOTAL.getName() + ", " + Columns.DOC_TO_CLASS_HOUR.getName() + ", " + Columns.DOC_NEED_MIN.getName() + ", " + Columns.AVG_DOC_SECONDS.getName() + ", " + Columns.MAX_DOC_MINUTES.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds one row for the statement from getBulkInsertString(). Bind positions are 1-based
         * and follow the enum order, so position n takes the column whose ordinal is n-1.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Values must hold a numeric _id. getAsLong returns null for a missing or unparsable
            // value, and unboxing that null into bindLong throws NullPointerException.
            stmt.bindLong(1, values.getAsLong(DBCourseHourTips.Columns.ID.getName()));
                    // A missing text value is stored as "" rather than SQL NULL, so "IS NULL"
                    // queries never match rows written here.
                    String The1 = values.getAsString(DBCourseHourTips.Columns.TRAIN_ID.getName());
                    if(The1 == null) {
                    The1="";
                    }
            stmt.bindString(2, The1);
                    String The2 = values.getAsString(DBCourseHourTips.Columns.COURSE_ID.getName());
                    if(The2 == null) {
                    The2="";
                    }
            stmt.bindString(3, The2);
                    String The3 = values.getAsString(DBCourseHourTips.Columns.HAS_VIDEO.getName());
                    if(The3 == null) {
                    The3="";
                    }
            stmt.bindString(4, The3);
                    String The4 = values.getAsString(DBCourseHourTips.Columns.HAS_DOC.getName());
                    if(The4 == null) {
                    The4="";
                    }
            stmt.bindString(5, The4);
                    String The5 = values.getAsString(DBCourseHourTips.Columns.HAS_PRACTICE.getName());
                    if(The5 == null) {
                    The5="";
                    }
            stmt.bindString(6, The5);
                    String The6 = values.getAsString(DBCourseHourTips.Columns.VIDEO_COUNT.getName());
                    if(The6 == null) {
                    The6="";
                    }
            stmt.bindString(7, The6);
                    String The7 = values.getAsString(DBCourseHourTips.Columns.VIDEO_TOTAL.getName());
                    if(The7 == null) {
                    The7="";
                    }
            stmt.bindString(8, The7);
                    String The8 = values.getAsString(DBCourseHourTips.Columns.VIDEO_TO_CLASS_HOUR.getName());
                    if(The8 == null) {
                    The8="";
                    }
            stmt.bindString(9, The8);
                    String The9 = values.getAsString(DBCourseHourTips.Columns.VIDEO_LIMIT.getName());
                    if(The9 == null) {
                    The9="";
                    }
            stmt.bindString(10, The9);
                    String The10 = values.getAsString(DBCourseHourTips.Columns.PRACTICE_TOTAL.getName());
                    if(The10 == null) {
                    The10="";
                    }
            stmt.bindString(11, The10);
                    String The11 = values.getAsString(DBCourseHourTips.Columns.PRACTICE_TO_CLASS_HOUR.getName());
                    if(The11 == null) {
                    The11="";
                    }
            stmt.bindString(12, The11);
                    String The12 = values.getAsString(DBCourseHourTips.Columns.PRACTICE_LIMIT.getName());
                    if(The12 == null) {
                    The12="";
                    }
            stmt.bindString(13, The12);
                    String The13 = values.getAsString(DBCourseHourTips.Columns.DOC_LIMIT.getName());
                    if(The13 == null) {
                    The13="";
                    }
            stmt.bindString(14, The13);
                    String The14 = values.getAsString(DBCourseHourTips.Columns.DOC_TOTAL.getName());
                    if(The14 == null) {
                    The14="";
                    }
            stmt.bindString(15, The14);
                    String The15 = values.getAsString(DBCourseHourTips.Columns.DOC_TO_CLASS_HOUR.getName());
                    if(The15 == null) {
                    The15="";
                    }
            stmt.bindString(16, The15);
                    String The16 = values.getAsString(DBCourseHourTips.Columns.DOC_NEED_MIN.getName());
                    if(The16 == null) {
                    The16="";
                    }
            stmt.bindString(17, The16);
                    String The17 = values.getAsString(DBCourseHourTips.Columns.AVG_DOC_SECONDS.getName());
                    if(The17 == null) {
                    The17="";
                    }
            stmt.bindString(18, The17);
                    String The18 = values.getAsString(DBCourseHourTips.Columns.MAX_DOC_MINUTES.getName());
                    if(The18 == null) {
                    The18="";
                    }
            stmt.bindString(19, The18);
        }

    }

    public static final class DBTrainRemind extends IndustryEduContent {
        private final static String LOG_TAG = DBTrainRemind.class.getSimpleName();

        /**
         * create_time is stored as text, so ordering by it is string ordering.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id","integer"),
            USER_ID("user_id","integer"),
            MESSAGE_ID("message_id","integer"),
            TITLE("title","text"),
            CREATE_TIME("create_time","text"),
            STATUS("status","integer"),
            TARGET_ID("target_id","integer"),
            TRAIN_ID("train_id","integer"),
            PROJECT_ID("project_id","integer"),
            MSG_TYPE("msg_type","integer"),
            MESSAGE_CONTENT("message_content","text");
            private final String mName;
            private final String mType;

            private Columns(String name, String type){
                mName = name;
                mType = type;
            }
            @Override
            public int getIndex() {
                return this.ordinal();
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

        public static final String TABLE_NAME="dBTrainRemind";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI +"/dBTrainRemind");
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtrainremind";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtrainremind";
        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.USER_ID.getName(),
                Columns.MESSAGE_ID.getName(),
                Columns.TITLE.getName(),
                Columns.CREATE_TIME.getName(),
                Columns.STATUS.getName(),
                Columns.TARGET_ID.getName(),
                Columns.TRAIN_ID.getName(),
                Columns.PROJECT_ID.getName(),
                Columns.MSG_TYPE.getName(),
                Columns.MESSAGE_CONTENT.getName(),
        };

        private DBTrainRemind() {
            super();
        }

        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Columns.ID.getName() + " " + Columns.ID
                    .getType() + ", " + Columns.USER_ID.getName() + " " + Columns.USER_ID
                    .getType() + ", " + Columns.MESSAGE_ID.getName() + " " + Columns.MESSAGE_ID
                    .getType() + ", " + Columns.TITLE.getName() + " " + Columns.TITLE
                    .getType() + ", " + Columns.CREATE_TIME.getName() + " " + Columns.CREATE_TIME
                    .getType() + ", " + Columns.STATUS.getName() + " " + Columns.STATUS
                    .getType() + ", " + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID
                    .getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID
                    .getType() + ", " + Columns.PROJECT_ID.getName() + " " + Columns.PROJECT_ID
                    .getType() + ", " + Columns.MSG_TYPE.getName() + " " + Columns.MSG_TYPE
                    .getType() + ", " + Columns.MESSAGE_CONTENT.getName() + " " + Columns.MESSAGE_CONTENT
                    .getType() + ", " + "PRIMARY KEY ("+ Columns.ID.getName()+")" + ");");
        }

        /**
         * Same rule as DBCourseHourTips with threshold 12. For example, 11 to 13 empties the
         * table, 12 to 13 keeps it, and 14 to 13 throws.
         */
        public static void upgradeTable(SQLiteDatabase db, int currentVersion, int newVersion) {
            int version = currentVersion;

                if (version < 12) {
                    Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                    createTable(db);
                    return;
                }

                    if (version < newVersion) {
                        version = newVersion;
                    }

            if (version != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // The 11 placeholders correspond one to one with the 11 enum columns, in ordinal
            // order.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.USER_ID.getName() + ", " + Columns.MESSAGE_ID.getName() + ", " + Columns.TITLE.getName() + ", " + Columns.CREATE_TIME.getName() + ", " + Columns.STATUS.getName() + ", " + Columns.TARGET_ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", " + Columns.PROJECT_ID.getName() + ", " + Columns.MSG_TYPE.getName() + ", " + Columns.MESSAGE_CONTENT.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Eight columns are bound with bindLong: _id, user_id, message_id, status, target_id,
         * train_id, project_id and msg_type. Each must be present and numeric in values, or
         * unboxing the null from getAsLong throws NullPointerException. Only title, create_time
         * and message_content fall back to "".
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            stmt.bindLong(1, values.getAsLong(DBTrainRemind.Columns.ID.getName()));
            stmt.bindLong(2, values.getAsLong(DBTrainRemind.Columns.USER_ID.getName()));
            stmt.bindLong(3, values.getAsLong(DBTrainRemind.Columns.MESSAGE_ID.getName()));
                    // Missing title or create_time is written as "".
                    String The3 = values.getAsString(DBTrainRemind.Columns.TITLE.getName());
                    if(The3 == null) {
                    The3="";
                    }
            stmt.bindString(4, The3);
                    String The4 = values.getAsString(DBTrainRemind.Columns.CREATE_TIME.getName());
                    if(The4 == null) {
                    The4="";
                    }
            stmt.bindString(5, The4);
            stmt.bindLong(6, values.getAsLong(DBTrainRemind.Columns.STATUS.getName()));
            stmt.bindLong(7, values.getAsLong(DBTrainRemind.Columns.TARGET_ID.getName()));
            stmt.bindLong(8, values.getAsLong(DBTrainRemind.Columns.TRAIN_ID.getName()));
            stmt.bindLong(9, values.getAsLong(DBTrainRemind.Columns.PROJECT_ID.getName()));
            stmt.bindLong(10, values.getAsLong(DBTrainRemind.Columns.MSG_TYPE.getName()));
                    String The10 = values.getAsString(DBTrainRemind.Columns.MESSAGE_CONTENT.getName());
                    if(The10 == null) {
                    The10="";
                    }
            stmt.bindString(11, The10);
        }

    }

}
