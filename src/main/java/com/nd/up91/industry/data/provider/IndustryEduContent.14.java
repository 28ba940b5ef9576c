package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * IndustryEdu的数据内容
 *
 */
public abstract class IndustryEduContent {

    /**
     * Base URI for this provider; each table's URI appends a slash and its table name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    /**
     * Schema, URIs and bulk-insert helpers for the dBDownloadInfo table. It has only static
     * members, and the private constructor blocks instances.
     */
    public static final class DBDownloadInfo extends IndustryEduContent {
        private DBDownloadInfo() {}

        private static final String LOG_TAG = DBDownloadInfo.class.getSimpleName();

        public static final String TABLE_NAME = "dBDownloadInfo";

        /**
         * Resolves to the base URI followed by "/dBDownloadInfo".
         */
        public static final Uri CONTENT_URI = Uri
                .parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * Android cursor MIME types: the item type is for a single row, the dir type for a set of
         * rows.
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbdownloadinfo";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbdownloadinfo";

        /**
         * Keep this order identical to the Columns enum, since getIndex returns the ordinal.
         */
        public static final String[] PROJECTION =
            { Columns.ID.getName(),
            Columns.DOWNLOAD_MANAGER_ID.getName(),
            Columns.RESOURSE_ID.getName(),
            Columns.USER_ID.getName(),
            Columns.TITLE.getName(),
            Columns.TRAIN_ID.getName(),
            Columns.CATALOG_ID.getName(),
            Columns.CATALOG_TITLE.getName(),
            Columns.COURSE_ID.getName(),
            Columns.COURSE_TITLE.getName(),
            Columns.RESOURCE_TYPE.getName(),
            Columns.IS_FINISHED.getName(),
            Columns.THUMBNAIL_PIC.getName(),
            Columns.EXTRA_INFO.getName(),
            Columns.COURSE_TYPE.getName(),
            Columns.UNIT_ID.getName(),
            Columns.PARENT_TITLE.getName(),
            Columns.DOWNLOAD_STATUS.getName(),
            Columns.QUALITY.getName(),
            Columns.IS_THREESCREEN.getName() };

        /**
         * Each constant holds the SQL column name and declared type used by createTable,
         * upgradeTable and the bulk insert.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            DOWNLOAD_MANAGER_ID("downloadManagerId", "integer"),
            RESOURSE_ID("resourseId", "text"),
            USER_ID("userId", "text"),
            TITLE("title", "text"),
            TRAIN_ID("trainId", "text"),
            CATALOG_ID("catalogId", "text"),
            CATALOG_TITLE("catalogTitle", "text"),
            COURSE_ID("courseId", "text"),
            COURSE_TITLE("courseTitle", "text"),
            RESOURCE_TYPE("resourceType", "integer"),
            IS_FINISHED("isFinished", "integer"),
            THUMBNAIL_PIC("thumbnailPic", "text"),
            EXTRA_INFO("extraInfo", "text"),
            COURSE_TYPE("courseType", "integer"),
            UNIT_ID("unitId", "text"),
            PARENT_TITLE("parentTitle", "text"),
            DOWNLOAD_STATUS("downloadStatus", "integer"),
            QUALITY("quality", "text"),
            IS_THREESCREEN("isThreescreen", "integer");

            private final String mName;

            private final String mType;

            Columns(final String name, final String type) {
                mName = name;
                mType = type;
            }

            /**
             * The index is the enum ordinal, which equals the column's position in PROJECTION.
             * Reordering or inserting constants without changing PROJECTION the same way makes
             * getIndex point at the wrong cursor column.
             */
            public int getIndex() {
                return this.ordinal();
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

        /**
         * Builds the current schema with all 20 columns in enum order. isFinished and
         * isThreescreen default to 0, and _id is the primary key. Names and types come from
         * Columns, so a change there changes this SQL.
         */
        public static void createTable(final SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                       + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                       + Columns.DOWNLOAD_MANAGER_ID.getName() + " " + Columns.DOWNLOAD_MANAGER_ID.getType() + ", "
                       + Columns.RESOURSE_ID.getName() + " " + Columns.RESOURSE_ID.getType() + ", "
                       + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                       + Columns.TITLE.getName() + " " + Columns.TITLE.getType() + ", "
                       + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                       + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", "
                       + Columns.CATALOG_TITLE.getName() + " " + Columns.CATALOG_TITLE.getType() + ", "
                       + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                       + Columns.COURSE_TITLE.getName() + " " + Columns.COURSE_TITLE.getType() + ", "
                       + Columns.RESOURCE_TYPE.getName() + " " + Columns.RESOURCE_TYPE.getType() + ", "
                       + Columns.IS_FINISHED.getName() + " " +  Columns.IS_FINISHED.getType() + " DEFAULT 0, "
                       + Columns.THUMBNAIL_PIC.getName() + " " + Columns.THUMBNAIL_PIC.getType() + ", "
                       + Columns.EXTRA_INFO.getName() + " " + Columns.EXTRA_INFO.getType() + ", "
                       + Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", "
                       + Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", "
                       + Columns.PARENT_TITLE.getName() + " " + Columns.PARENT_TITLE.getType() + ", "
                       + Columns.DOWNLOAD_STATUS.getName() + " " + Columns.DOWNLOAD_STATUS.getType() + ", "
                       + Columns.QUALITY.getName() + " " + Columns.QUALITY.getType() + ", "
                       + Columns.IS_THREESCREEN.getName() + " " + Columns.IS_THREESCREEN.getType() + " DEFAULT 0, "
                       + "PRIMARY KEY (" + Columns.ID.getName() + ")"
                       + ");");
        }

        /**
         * Upgrades step by step. Each block rebuilds the table as _tmp, copies the rows, drops the
         * old table and renames _tmp, then raises oldVersion so the next block starts from that
         * result.
         */
        public static void upgradeTable(final SQLiteDatabase db, int oldVersion, final int newVersion) {
            // Below version 1 there is no copy step: the table is dropped and rebuilt empty, and
            // the method returns before the final version check.
            if (oldVersion < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // This _tmp stops at quality; isThreescreen is added by the next block.
            if (oldVersion <= 8) { 
                //re-create the table and copy the old data into it.
                db.execSQL("CREATE TABLE " + TABLE_NAME
                        + "_tmp (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.DOWNLOAD_MANAGER_ID.getName() + " " + Columns.DOWNLOAD_MANAGER_ID.getType() + ", "
                        + Columns.RESOURSE_ID.getName() + " " + Columns.RESOURSE_ID.getType() + ", "
                        + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                        + Columns.TITLE.getName() + " " + Columns.TITLE.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", "
                        + Columns.CATALOG_TITLE.getName() + " " + Columns.CATALOG_TITLE.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        + Columns.COURSE_TITLE.getName() + " " + Columns.COURSE_TITLE.getType() + ", "
                        + Columns.RESOURCE_TYPE.getName() + " " + Columns.RESOURCE_TYPE.getType() + ", "
                        + Columns.IS_FINISHED.getName() + " " +  Columns.IS_FINISHED.getType() + " DEFAULT 0, "
                        + Columns.THUMBNAIL_PIC.getName() + " " + Columns.THUMBNAIL_PIC.getType() + ", "
                        + Columns.EXTRA_INFO.getName() + " " + Columns.EXTRA_INFO.getType() + ", "
                        + Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", "
                        + Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", "
                        + Columns.PARENT_TITLE.getName() + " " + Columns.PARENT_TITLE.getType() + ", "
                        + Columns.DOWNLOAD_STATUS.getName() + " " + Columns.DOWNLOAD_STATUS.getType() + ", "
                        + Columns.QUALITY.getName() + " " + Columns.QUALITY.getType() + ", "
                        + "PRIMARY KEY (" + Columns.ID.getName() + "));");

                // INSERT ... SELECT fills _tmp by position, not by name. SQLite reads the word
                // after each column name as an alias for that column, and the alias does not
                // change where the value goes. The number of selected values must equal the column
                // count of _tmp, or SQLite rejects the statement.
                db.execSQL("INSERT INTO " + " " + TABLE_NAME + "_tmp "
                        + "SELECT " + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.DOWNLOAD_MANAGER_ID.getName() + " " + Columns.DOWNLOAD_MANAGER_ID.getType() + ", "
                        + Columns.RESOURSE_ID.getName() + " " + Columns.RESOURSE_ID.getType() + ", "
                        + Columns.TITLE.getName() + " " + Columns.TITLE.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", "
                        + Columns.CATALOG_TITLE.getName() + " " + Columns.CATALOG_TITLE.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        + Columns.COURSE_TITLE.getName() + " " + Columns.COURSE_TITLE.getType() + ", "
                        + Columns.RESOURCE_TYPE.getName() + " " + Columns.RESOURCE_TYPE.getType() + ", "
                        + Columns.IS_FINISHED.getName() + " " +  Columns.IS_FINISHED.getType() + ", "
                        + Columns.THUMBNAIL_PIC.getName() + " " + Columns.THUMBNAIL_PIC.getType() + ", "
                        + Columns.EXTRA_INFO.getName() + " " + Columns.EXTRA_INFO.getType() + ", "
                        + Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", "
                        + Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", "
                        + Columns.PARENT_TITLE.getName() + " " + Columns.PARENT_TITLE.getType() + ", "
                        + Columns.DOWNLOAD_STATUS.getName() + " " + Columns.DOWNLOAD_STATUS.getType() + ", "
                        + Columns.QUALITY.getName() + " " + Columns.QUALITY.getType() + ", ''"
                        + " FROM " + TABLE_NAME + ";");

                // The rows are copied into _tmp before the original is dropped. The original must
                // be dropped before the rename, because the rename fails while the name is still
                // taken.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp"
                        + " RENAME TO " + TABLE_NAME + ";");

                // Setting oldVersion to 8 lets the next block run too, so a table at version 8 or
                // below goes through both rebuilds in order.
                oldVersion = 8;
            }
            if (oldVersion <= 20801) {
                // Same layout as createTable; this rebuild adds isThreescreen with default 0.
                db.execSQL("CREATE TABLE " + TABLE_NAME
                        + "_tmp (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.DOWNLOAD_MANAGER_ID.getName() + " " + Columns.DOWNLOAD_MANAGER_ID.getType() + ", "
                        + Columns.RESOURSE_ID.getName() + " " + Columns.RESOURSE_ID.getType() + ", "
                        + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                        + Columns.TITLE.getName() + " " + Columns.TITLE.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", "
                        + Columns.CATALOG_TITLE.getName() + " " + Columns.CATALOG_TITLE.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        + Columns.COURSE_TITLE.getName() + " " + Columns.COURSE_TITLE.getType() + ", "
                        + Columns.RESOURCE_TYPE.getName() + " " + Columns.RESOURCE_TYPE.getType() + ", "
                        + Columns.IS_FINISHED.getName() + " " +  Columns.IS_FINISHED.getType() + " DEFAULT 0, "
                        + Columns.THUMBNAIL_PIC.getName() + " " + Columns.THUMBNAIL_PIC.getType() + ", "
                        + Columns.EXTRA_INFO.getName() + " " + Columns.EXTRA_INFO.getType() + ", "
                        + Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", "
                        + Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", "
                        + Columns.PARENT_TITLE.getName() + " " + Columns.PARENT_TITLE.getType() + ", "
                        + Columns.DOWNLOAD_STATUS.getName() + " " + Columns.DOWNLOAD_STATUS.getType() + ", "
                        + Columns.QUALITY.getName() + " " + Columns.QUALITY.getType() + ", "
                        + Columns.IS_THREESCREEN.getName() + " " +  Columns.IS_THREESCREEN.getType() + " DEFAULT 0, "
                        + "PRIMARY KEY (" + Columns.ID.getName() + "));");

                // Rows that existed before this step get -1 in isThreescreen from the trailing
                // constant. Rows inserted later without a value get the column default 0. The "+
                // -1" concatenates to ", -1 FROM".
                db.execSQL("INSERT INTO " + " " + TABLE_NAME + "_tmp "
                        + "SELECT " + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.DOWNLOAD_MANAGER_ID.getName() + " " + Columns.DOWNLOAD_MANAGER_ID.getType() + ", "
                        + Columns.RESOURSE_ID.getName() + " " + Columns.RESOURSE_ID.getType() + ", "
                        + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                        + Columns.TITLE.getName() + " " + Columns.TITLE.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", "
                        + Columns.CATALOG_TITLE.getName() + " " + Columns.CATALOG_TITLE.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        + Columns.COURSE_TITLE.getName() + " " + Columns.COURSE_TITLE.getType() + ", "
                        + Columns.RESOURCE_TYPE.getName() + " " + Columns.RESOURCE_TYPE.getType() + ", "
                        + Columns.IS_FINISHED.getName() + " " +  Columns.IS_FINISHED.getType() + ", "
                        + Columns.THUMBNAIL_PIC.getName() + " " + Columns.THUMBNAIL_PIC.getType() + ", "
                        + Columns.EXTRA_INFO.getName() + " " + Columns.EXTRA_INFO.getType() + ", "
                        + Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", "
                        + Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", "
                        + Columns.PARENT_TITLE.getName() + " " + Columns.PARENT_TITLE.getType() + ", "
                        + Columns.DOWNLOAD_STATUS.getName() + " " + Columns.DOWNLOAD_STATUS.getType() + ", "
                        + Columns.QUALITY.getName() + " " + Columns.QUALITY.getType() + ", " + -1
                        + " FROM " + TABLE_NAME + ";");

                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp"
                        + " RENAME TO " + TABLE_NAME + ";");

                // Marks the table as current, so the check below passes when newVersion is 20801.
                oldVersion = 20801;
            }
            // Every path from oldVersion 1 or higher ends with oldVersion set to 20801, so any
            // other newVersion throws here. Raising the database version means adding a step above
            // that brings oldVersion up to the new value. A version above 20801 passes only when
            // it already equals newVersion.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * The column list and the 20 placeholders must stay in the order bindValuesInBulkInsert
         * binds them. Adding a column means changing both.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + TABLE_NAME
                + " ( " + Columns.ID.getName() + ", " + Columns.DOWNLOAD_MANAGER_ID.getName() + ", " +
                Columns.RESOURSE_ID.getName() + ", " + Columns.USER_ID.getName() + ", " +
                Columns.TITLE.getName() + ", " + Columns.TRAIN_ID.getName() + ", " +
                Columns.CATALOG_ID.getName() + ", " + Columns.CATALOG_TITLE.getName() + ", " +
                Columns.COURSE_ID.getName() + ", " + Columns.COURSE_TITLE.getName() + ", " +
                Columns.RESOURCE_TYPE.getName() + ", " + Columns.IS_FINISHED.getName() + ", " +
                Columns.THUMBNAIL_PIC.getName()  + ", " + Columns.EXTRA_INFO.getName() + ", " +
                Columns.COURSE_TYPE.getName() + ", " + Columns.UNIT_ID.getName() + ", " +
                Columns.PARENT_TITLE.getName() + ", " + Columns.DOWNLOAD_STATUS.getName() + ", " +
                Columns.QUALITY.getName() + ", " + Columns.IS_THREESCREEN.getName() + " )"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds one row for the statement from getBulkInsertString, advancing index after each
         * bind so the order here equals the column order there. Integer columns are unboxed from
         * getAsLong, which gives null when the key is missing or not convertible. A row without
         * any of _id, downloadManagerId, resourceType, isFinished, courseType, downloadStatus or
         * isThreescreen therefore throws NullPointerException.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // SQLiteStatement bind positions start at 1. _id is always bound from values, so an
            // _id already in the table fails the insert on the primary key.
            int index = 1;
            //Bind ID
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            //Bind DOWNLOAD MANAGER ID
            stmt.bindLong(index++, values.getAsLong(Columns.DOWNLOAD_MANAGER_ID.getName()));
            //Bind RESOURSE ID
            String value = values.getAsString(Columns.RESOURSE_ID.getName());
            // A null text value is bound as "", so rows written here never hold NULL in a text
            // column. The same rule applies to every text column below.
            stmt.bindString(index++, value != null ? value : "");
            //Bind USER ID
            value = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind TITLE
            value = values.getAsString(Columns.TITLE.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind TRAIN ID
            value = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind CATALOG ID
            value = values.getAsString(Columns.CATALOG_ID.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind CATALOG TITLE
            value = values.getAsString(Columns.CATALOG_TITLE.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind COURSE ID
            value = values.getAsString(Columns.COURSE_ID.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind COURSE TITLE
            value = values.getAsString(Columns.COURSE_TITLE.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind RESOURCE_TYPE
            stmt.bindLong(index++, values.getAsLong(Columns.RESOURCE_TYPE.getName()));
            //Bind IS_FINISHED
            stmt.bindLong(index++, values.getAsLong(Columns.IS_FINISHED.getName()));
            //Bind THUMBNAIL PIC
            value = values.getAsString(Columns.THUMBNAIL_PIC.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind EXTRA INFO
            value = values.getAsString(Columns.EXTRA_INFO.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind COURSE_TYPE
            stmt.bindLong(index++, values.getAsLong(Columns.COURSE_TYPE.getName()));
            //Bind UNIT ID
            value = values.getAsString(Columns.UNIT_ID.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind PARENT TITLE
            value = values.getAsString(Columns.PARENT_TITLE.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind DOWNLOAD STATUS
            stmt.bindLong(index++, values.getAsLong(Columns.DOWNLOAD_STATUS.getName()));
            //Bind QUALITY
            value = values.getAsString(Columns.QUALITY.getName());
            stmt.bindString(index++, value != null ? value : "");
            //Bind IS_THREESCREEN
            stmt.bindLong(index++, values.getAsLong(Columns.IS_THREESCREEN.getName()));
        }
    }

}
