package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Each nested class describes one table: its URI, MIME types, columns, DDL, upgrade steps and
 * bulk-insert binding. All members are static and the private constructors prevent instances.
 */
public abstract class IndustryEduContent {
    /**
     * Root URI of the provider. Each table's CONTENT_URI appends "/" and its table name to this,
     * for example ".../IndustryEduProvider/dBNote".
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");
    public static final class DBVideoAnswer extends IndustryEduContent {
        private static final String LOG_TAG = DBVideoAnswer.class.getSimpleName();
        private DBVideoAnswer() {}
        public static final String TABLE_NAME = "dBVideoAnswer";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI+ "/"+TABLE_NAME);

        /**
         * DIR_TYPE describes a set of rows and ELEM_TYPE a single row of this table.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbvideoanswer";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbvideoanswer";

        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.VIDEO_ID.getName(),
                Columns.TRAIN_ID.getName(),
                Columns.COURSE_ID.getName(),
                Columns.USER_ID.getName(),
                Columns.CONTENT.getName()
        };

        /**
         * getIndex returns the ordinal, and PROJECTION lists the columns in this same order.
         * Reordering or inserting a constant shifts every index, and a query using PROJECTION
         * would then read the wrong cursor column.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            VIDEO_ID("videoId", "text"),
            TRAIN_ID("trainId", "text"),
            COURSE_ID("courseId", "text"),
            USER_ID("userId", "text"),
            CONTENT("content", "text"),
            ;

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
                this.mName = name;
                this.mType = type;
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

        /**
         * Declares _id as "integer" with a single-column PRIMARY KEY, which makes SQLite treat it
         * as an alias of the rowid.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                    + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                    + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                    + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                    + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", "
                    + "PRIMARY KEY (" + Columns.ID.getName() + ")" + ");");
        }

        /**
         * Applies the steps in ascending version order, each one raising version, then checks the
         * result does not pass newVersion.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int version = oldVersion;
            // Versions below 1 are not migrated: the table is dropped and recreated empty, and
            // returning here skips every later step.
            if (version < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Rebuilds the table in the current layout and carries the old rows across with an
            // empty USER_ID. The new table is filled before the old one is dropped and the copy is
            // renamed into its place, so the copy always reads from a table that still exists.
            if (version <= 20701) {
                String tmpTableName = TABLE_NAME + "_tmp";
                db.execSQL("CREATE TABLE " + tmpTableName + " ("
                        + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                        + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", "
                        + "PRIMARY KEY (" + Columns.ID.getName() + ")" + ");");
                String insertColumns = Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        //新增USER_ID为空
                        + "'', "
                        + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType();
                // INSERT without a column list fills the temp table by position, so this SELECT
                // must list exactly six values in the temp table's column order. The empty-string
                // literal sits in the fifth slot, where USER_ID goes.
                db.execSQL("INSERT INTO  " + tmpTableName + " SELECT " + insertColumns + " FROM " + TABLE_NAME + ";");
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + TABLE_NAME + ";");
                version = 20701;
            }
            // This throws when the step above raised version past newVersion, or when oldVersion
            // was already above newVersion.
            if (version > newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }
        /**
         * The column list and the placeholder count must stay in step with bindValuesInBulkInsert,
         * which binds by position. This is a plain INSERT, so a row whose _id already exists fails
         * on the primary key instead of replacing it.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + DBVideoAnswer.TABLE_NAME + " ( "
                    + Columns.ID.getName() + ", "
                    + Columns.VIDEO_ID.getName() + ", "
                    + Columns.TRAIN_ID.getName() + ", "
                    + Columns.COURSE_ID.getName() + ", "
                    + Columns.USER_ID.getName() + ", "
                    + Columns.CONTENT.getName() + " ) VALUES (?, ?, ?, ?, ?, ?)";
        }
        /**
         * Binds one row for the statement from getBulkInsertString. Indexes start at 1 and follow
         * that column order. A missing or null text value is stored as '' rather than NULL.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int i = 1;
            // ID must be present in values. getAsLong returns a boxed Long, and bindLong takes a
            // primitive, so a missing ID throws during unboxing instead of binding NULL.
            statement.bindLong(i++, values.getAsLong(Columns.ID.getName()));

            String str = values.getAsString(Columns.VIDEO_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.TRAIN_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.COURSE_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.CONTENT.getName());
            statement.bindString(i++, (str == null) ? "" : str);
        }
    }
    public static final class DBVideoUrl extends IndustryEduContent {
        private static final String LOG_TAG = DBVideoUrl.class.getSimpleName();
        private DBVideoUrl() {}
        public static final String TABLE_NAME = "dBVideoUrl";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI+ "/"+TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbvideourl";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbvideourl";

        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.VIDEO_ID.getName(),
                Columns.TRAIN_ID.getName(),
                Columns.COURSE_ID.getName(),
                Columns.CONTENT.getName(),
                Columns.FILE_NAME.getName(),
                Columns.VIDEO_TYPE.getName()
        };

        /**
         * getIndex relies on constant order matching PROJECTION; keep both in the same sequence.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            VIDEO_ID("videoId", "text"),
            TRAIN_ID("trainId", "text"),
            COURSE_ID("courseId", "text"),
            CONTENT("content", "text"),
            FILE_NAME("fileName", "text"),
            VIDEO_TYPE("videoType", "text"),
            ;

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
                this.mName = name;
                this.mType = type;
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

        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                    + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                    + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                    + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", "
                    + Columns.FILE_NAME.getName() + " " + Columns.FILE_NAME.getType() + ", "
                    + Columns.VIDEO_TYPE.getName() + " " + Columns.VIDEO_TYPE.getType() + ", "
                    + "PRIMARY KEY (" + Columns.ID.getName() + ")" + ");");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int version = oldVersion;
            if (version < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Rebuilds the table in the current layout, keeping existing rows. For example,
            // oldVersion 5 and newVersion 8 runs this step, sets version to 7, and passes the
            // final check. With newVersion 6, version 7 exceeds it and the method throws.
            if (version <= 7) {
                String tmpTableName = TABLE_NAME + "_tmp";
                db.execSQL("CREATE TABLE " + tmpTableName + " ("
                        + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", "
                        + Columns.FILE_NAME.getName() + " " + Columns.FILE_NAME.getType() + ", "
                        + Columns.VIDEO_TYPE.getName() + " " + Columns.VIDEO_TYPE.getType() + ", "
                        + "PRIMARY KEY (" + Columns.ID.getName() + ")" + ");");
                String insertColumns = Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType();
                // The five copied columns plus the two empty-string literals give seven values,
                // matching the temp table by position. FILE_NAME and VIDEO_TYPE of existing rows
                // become ''.
                db.execSQL("INSERT INTO  " + tmpTableName + " SELECT " + insertColumns + ", '', '' FROM " + TABLE_NAME + ";");
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + TABLE_NAME + ";");
                version = 7;
            }
            if (version > newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            return "INSERT INTO " + DBVideoUrl.TABLE_NAME + " ( "
                    + Columns.ID.getName() + ", "
                    + Columns.VIDEO_ID.getName() + ", "
                    + Columns.TRAIN_ID.getName() + ", "
                    + Columns.COURSE_ID.getName() + ", "
                    + Columns.CONTENT.getName() + ", "
                    + Columns.FILE_NAME.getName() + ", "
                    + Columns.VIDEO_TYPE.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }
        /**
         * Binds one row for getBulkInsertString, one-based and in its column order. A null text
         * value is stored as ''.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int i = 1;
            statement.bindLong(i++, values.getAsLong(Columns.ID.getName()));

            String str = values.getAsString(Columns.VIDEO_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.TRAIN_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.COURSE_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.CONTENT.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.FILE_NAME.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.VIDEO_TYPE.getName());
            statement.bindString(i++, (str == null) ? "" : str);
        }
    }
    public static final class DBNote extends IndustryEduContent {
        private static final String LOG_TAG = DBNote.class.getSimpleName();
        private DBNote() {}
        public static final String TABLE_NAME = "dBNote";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI+ "/"+TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbnote";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbnote";

        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.NOTE_ID.getName(),
                Columns.TRAIN_ID.getName(),
                Columns.USER_ID.getName(),
                Columns.COURSE_ID.getName(),
                Columns.REQ_COURSE_ID.getName(),
                Columns.COURSE_TITLE.getName(),
                Columns.CATALOG_NAME.getName(),
                Columns.CONTENT.getName(),
                Columns.PUB_TIME.getName()
        };

        /**
         * getIndex relies on constant order matching PROJECTION; keep both in the same sequence.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            NOTE_ID("noteId", "integer"),
            TRAIN_ID("trainId", "text"),
            USER_ID("userId", "text"),
            COURSE_ID("courseId", "integer"),
            REQ_COURSE_ID("reqCourseId", "text"),
            COURSE_TITLE("courseTitle", "text"),
            CATALOG_NAME("catalogName", "text"),
            CONTENT("content", "text"),
            PUB_TIME("pubTime", "text"),
            ;

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
                this.mName = name;
                this.mType = type;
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

        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.NOTE_ID.getName() + " " + Columns.NOTE_ID.getType() + ", "
                    + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                    + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                    + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                    + Columns.REQ_COURSE_ID.getName() + " " + Columns.REQ_COURSE_ID.getType() + ", "
                    + Columns.COURSE_TITLE.getName() + " " + Columns.COURSE_TITLE.getType() + ", "
                    + Columns.CATALOG_NAME.getName() + " " + Columns.CATALOG_NAME.getType() + ", "
                    + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", "
                    + Columns.PUB_TIME.getName() + " " + Columns.PUB_TIME.getType() + ", "
                    + "PRIMARY KEY (" + Columns.ID.getName() + ")" + ");");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int version = oldVersion;
            if (version < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // With no rebuild steps for this table, this throws only when oldVersion is above
            // newVersion.
            if (version > newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }
        static String getBulkInsertString() {
            return "INSERT INTO " + DBNote.TABLE_NAME + " ( "
                    + Columns.ID.getName() + ", "
                    + Columns.NOTE_ID.getName() + ", "
                    + Columns.TRAIN_ID.getName() + ", "
                    + Columns.USER_ID.getName() + ", "
                    + Columns.COURSE_ID.getName() + ", "
                    + Columns.REQ_COURSE_ID.getName() + ", "
                    + Columns.COURSE_TITLE.getName() + ", "
                    + Columns.CATALOG_NAME.getName() + ", "
                    + Columns.CONTENT.getName() + ", "
                    + Columns.PUB_TIME.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        /**
         * Binds one row for getBulkInsertString, one-based and in its column order. Text columns
         * get '' for a missing value; the three integer columns have no such fallback.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int i = 1;
            // ID, NOTE_ID and COURSE_ID are bound through unboxed longs, so all three keys must be
            // present in values. A missing one throws rather than storing NULL.
            statement.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            statement.bindLong(i++, values.getAsLong(Columns.NOTE_ID.getName()));
            String str = values.getAsString(Columns.TRAIN_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            statement.bindLong(i++, values.getAsLong(Columns.COURSE_ID.getName()));
            str = values.getAsString(Columns.REQ_COURSE_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.COURSE_TITLE.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.CATALOG_NAME.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.CONTENT.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.PUB_TIME.getName());
            statement.bindString(i++, (str == null) ? "" : str);
        }
    }
}
