package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

public abstract class IndustryEduContent {
	/**
	 * Each table's CONTENT_URI is this URI followed by a slash and the table name.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    public static final class DBResourceStatus extends IndustryEduContent {
        private static final String LOG_TAG = DBResourceStatus.class.getSimpleName();

        private DBResourceStatus() {
        }

        public static final String TABLE_NAME = "dBResourceStatus";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbresourcestatus";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbresourcestatus";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI
            + "/dBResourceStatus");

        public static void createTable(SQLiteDatabase db) {
            // @formatter:off
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                + Columns.RESOURCE_ID.getName() + " " + Columns.RESOURCE_ID.getType() + ", "
                + Columns.TYPE.getName() + " " + Columns.TYPE.getType() + ", "
                + Columns.STATUS.getName() + " " + Columns.STATUS.getType() + ", "
                + Columns.HAS_LEARN.getName() + " " + Columns.HAS_LEARN.getType() + ", "
                + Columns.NEED_LEARN.getName() + " " + Columns.NEED_LEARN.getType() + ", "
                + "PRIMARY KEY (" + Columns.ID.getName() + "));");
            // @formatter:on
        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Below version 1 there is nothing to migrate: the table is dropped and recreated
            // empty, so any existing rows are lost.
            if (oldV < 1) { // New table is needed.
                Log.i(LOG_TAG, "Upgrading from version " + oldV + " to " + newV
                    + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            // @formatter:off
            if (oldV <= 20701) {
                // Columns are rebuilt through a copy because this schema gains userId in second
                // position. The temporary table must list columns in exactly the order of
                // createTable, since the INSERT below fills them by position.
                db.execSQL("CREATE TABLE " + TABLE_NAME + "_tmp ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                    + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                    + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                    + Columns.RESOURCE_ID.getName() + " " + Columns.RESOURCE_ID.getType() + ", "
                    + Columns.TYPE.getName() + " " + Columns.TYPE.getType() + ", "
                    + Columns.STATUS.getName() + " " + Columns.STATUS.getType() + ", "
                    + Columns.HAS_LEARN.getName() + " " + Columns.HAS_LEARN.getType() + ", "
                    + Columns.NEED_LEARN.getName() + " " + Columns.NEED_LEARN.getType() + ", "
                    + "PRIMARY KEY (" + Columns.ID.getName() + "));");

                // The userId column is filled with an empty string, in its own position
                db.execSQL("INSERT INTO  " + TABLE_NAME + "_tmp"
                    + " SELECT "
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + "'', "
                    + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                    + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                    + Columns.RESOURCE_ID.getName() + " " + Columns.RESOURCE_ID.getType() + ", "
                    + Columns.TYPE.getName() + " " + Columns.TYPE.getType() + ", "
                    + Columns.STATUS.getName() + " " + Columns.STATUS.getType() + ", "
                    + Columns.HAS_LEARN.getName() + " " + Columns.HAS_LEARN.getType() + ", "
                    + Columns.NEED_LEARN.getName() + " " + Columns.NEED_LEARN.getType()
                    + " FROM " + TABLE_NAME + ";");
                // The old table is dropped only after its rows are copied, and the copy takes the
                // original name so URIs and queries keep working.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp RENAME TO " + TABLE_NAME + ";");
                // Marks the 20701 step as applied so later steps start from there. The whole chain
                // must end with oldV no higher than newV.
                oldV = 20701;
            }
            // @formatter:on

            final int newVersion = oldV < newV ? newV : oldV;
            // Fails only when oldV is above newV, so a downgrade throws rather than leaving a
            // newer schema in place; equal or higher newV passes.
            if (newVersion != newV) {
                throw new IllegalStateException("Error upgrading the database to version " + newV);
            }
        }

        /**
         * Column list order defines the placeholder positions that bindValuesInBulkInsert fills.
         * Change both together.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", "
                + Columns.USER_ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", "
                + Columns.COURSE_ID.getName() + ", " + Columns.RESOURCE_ID.getName() + ", "
                + Columns.TYPE.getName() + ", " + Columns.STATUS.getName() + ", "
                + Columns.HAS_LEARN.getName() + ", " + Columns.NEED_LEARN.getName()
                + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int i = 1;
            // Placeholders are 1-based and must follow the column order of getBulkInsertString.
            // The integer keys (_id, type, status, hasLearn, needLearn) must be present: getAsLong
            // returns null for a missing key, and unboxing that null throws.
            stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            String userId = values.getAsString(Columns.USER_ID.getName());
            // A null text value is stored as an empty string, never as SQL NULL. Rows migrated
            // from 20701 or earlier also hold an empty userId.
            stmt.bindString(i++, userId == null ? "" : userId);
            String trainId = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(i++, trainId == null ? "" : trainId);
            String courseId = values.getAsString(Columns.COURSE_ID.getName());
            stmt.bindString(i++, courseId == null ? "" : courseId);
            String resourceId = values.getAsString(Columns.RESOURCE_ID.getName());
            stmt.bindString(i++, resourceId == null ? "" : resourceId);
            stmt.bindLong(i++, values.getAsLong(Columns.TYPE.getName()));
            stmt.bindLong(i++, values.getAsLong(Columns.STATUS.getName()));
            stmt.bindLong(i++, values.getAsLong(Columns.HAS_LEARN.getName()));
            stmt.bindLong(i++, values.getAsLong(Columns.NEED_LEARN.getName()));
        }

        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            USER_ID("userId", "text"),
            TRAIN_ID("trainId", "text"),
            COURSE_ID("courseId", "text"),
            RESOURCE_ID("resourceId", "text"),
            TYPE("type", "integer"),
            STATUS("status", "integer"),
            HAS_LEARN("hasLearn", "integer"),
            NEED_LEARN("needLearn", "integer");

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            @Override
            public int getIndex() {
                // The index is the declaration position, so enum order must stay in step with
                // PROJECTION and with the column order in createTable. Reordering constants shifts
                // every cursor index read through getIndex.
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

        };

        /**
         * Entries follow the Columns declaration order so that a cursor position equals
         * Columns.getIndex().
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.USER_ID.getName(),
            Columns.TRAIN_ID.getName(),
            Columns.COURSE_ID.getName(),
            Columns.RESOURCE_ID.getName(),
            Columns.TYPE.getName(),
            Columns.STATUS.getName(),
            Columns.HAS_LEARN.getName(),
            Columns.NEED_LEARN.getName(),
        };
    }

    public static final class DBCatalog extends IndustryEduContent {
        private static final String LOG_TAG = DBCatalog.class.getSimpleName();

        private DBCatalog() {
        }

        public static final String TABLE_NAME = "dBCatalog";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbcatalog";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbcatalog";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI
            + "/dBCatalog");

        public static void createTable(SQLiteDatabase db) {
            // @formatter:off
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", "
                + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", "
                + "PRIMARY KEY (" + Columns.ID.getName() + "));");
            // @formatter:on
        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Below version 1 the table is recreated empty and existing rows are discarded. Above
            // that, no migration step exists yet; only the downgrade check runs.
            if (oldV < 1) { // New table is needed.
                Log.i(LOG_TAG, "Upgrading from version " + oldV + " to " + newV
                    + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            final int newVersion = oldV < newV ? newV : oldV;
            if (newVersion != newV) {
                throw new IllegalStateException("Error upgrading the database to version " + newV);
            }
        }

        /**
         * Placeholder order here is the order bindValuesInBulkInsert binds in. Keep the two in
         * step.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", "
                + Columns.CATALOG_ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", "
                + Columns.COURSE_ID.getName() + ", " + Columns.CONTENT.getName()
                + " ) VALUES (?, ?, ?, ?, ?)";
        }

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int i = 1;
            // Binding order must match the five placeholders of getBulkInsertString. _id must be
            // present, because a null from getAsLong cannot be unboxed.
            stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            String catalogId = values.getAsString(Columns.CATALOG_ID.getName());
            // Null text values become empty strings, so this table never stores NULL in these
            // columns.
            stmt.bindString(i++, catalogId == null ? "" : catalogId);
            String trainId = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(i++, trainId == null ? "" : trainId);
            String courseId = values.getAsString(Columns.COURSE_ID.getName());
            stmt.bindString(i++, courseId == null ? "" : courseId);
            String content = values.getAsString(Columns.CONTENT.getName());
            stmt.bindString(i++, content == null ? "" : content);
        }

        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            CATALOG_ID("catalogId", "text"),
            TRAIN_ID("trainId", "text"),
            COURSE_ID("courseId", "text"),
            CONTENT("content", "text");

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            @Override
            public int getIndex() {
                // Index equals declaration position and must line up with PROJECTION and the
                // table's column order.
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

        };

        /**
         * Order must match the Columns declaration so cursor positions equal getIndex().
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.CATALOG_ID.getName(),
            Columns.TRAIN_ID.getName(),
            Columns.COURSE_ID.getName(),
            Columns.CONTENT.getName(),
        };
    }

}
