package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Base for the provider tables. Each nested class holds one table's name, URI, MIME types, column
 * list and SQL helpers.
 */
public abstract class IndustryEduContent {

    /**
     * Authority URI. Each table's CONTENT_URI is this plus "/" and the table name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    public static final class DBTrainTask extends  IndustryEduContent{
        private static final String LOG_TAG = DBTrainTask.class.getSimpleName();
        public static final String TABLE_NAME = "dBTrainTask";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        /**
         * The "dir" type describes a set of rows, and the "item" type describes a single row of
         * this table.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtraintask";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtraintask";
        /**
         * Must list the columns in the same order as Columns, so that getIndex() matches the
         * cursor column positions.
         */
        public static final String[] PROJECTION = {
                    Columns.ID.getName(),
                    Columns.USER_ID.getName(),
                    Columns.TASK_ID.getName(),
                    Columns.TASK_NAME.getName(),
                    Columns.END_TIME.getName(),
                    Columns.TRAIN_ID.getName(),
                    Columns.COURSE_ID.getName(),
                    Columns.CATALOG_ID.getName(),
                    Columns.RESOURCE_ID.getName(),
                    Columns.RESOURCE_TYPE.getName(),
                    Columns.BEGIN_TIME.getName(),
                    Columns.CAN_ENROLL_ON_MOBILE.getName(),
                    Columns.TARGET_ID.getName()
        };
        /**
         * Each constant gives a column name and its SQLite type. The declaration order is the
         * table column order.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            USER_ID("user_id","text"),
            TASK_ID("task_id","text"),
            TASK_NAME("task_name","text"),
            END_TIME("end_time","text"),
            TRAIN_ID("train_id","text"),
            COURSE_ID("course_id","text"),
            CATALOG_ID("catalog_id","text"),
            RESOURCE_ID("resource_id","text"),
            RESOURCE_TYPE("resource_type","text"),
            BEGIN_TIME("begin_time","text"),
            CAN_ENROLL_ON_MOBILE("can_enroll_on_mobile","integer"),
            TARGET_ID("target_id","integer"),;
            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            /**
             * The index equals the enum position, which matches both the CREATE TABLE column order
             * and PROJECTION. A cursor over PROJECTION can therefore be read with getIndex().
             * Reordering constants changes all three.
             */
            @Override
            public int getIndex() {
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
         * Only static members are used, so no instances are created.
         */
        private DBTrainTask(){
        }
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
            // Table columns are created in enum order, which the bulk insert relies on.
            for (Columns c : Columns.values()) {
                sb.append(c.getName()).append(" ").append(c.getType()).append(", ");
            }
            // The PRIMARY KEY clause follows the trailing ", " of the last column, so no trimming
            // is needed. An "integer" primary key column becomes the SQLite rowid alias.
            sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");
            db.execSQL(sb.toString());
        }
        /**
         * Called with the stored and target schema versions. It either rebuilds the table or only
         * checks for a downgrade.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any database older than 12 is recreated empty. Otherwise no schema change is
            // applied, and only the downgrade check runs.
            if (oldVersion < 12) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            int version = oldVersion;
            // Downgrades are not supported
            if(Math.max(version, newVersion) != newVersion){
                // Reached only when the stored version is greater than newVersion.
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }
        /**
         * Builds "INSERT INTO dBTrainTask ( _id, user_id, ... ) VALUES (?, ?, ...)" with one
         * placeholder per Columns constant.
         */
        static String getBulkInsertString() {
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ").append(TABLE_NAME).append(" ( ");
            StringBuilder values = new StringBuilder();
            for (Columns c : Columns.values()) {
                sb.append(c.getName()).append(", ");
                values.append("?, ");
            }
            // Drops the trailing ", " (2 chars) from both lists. With 13 columns this leaves 13
            // names and 13 "?" placeholders.
            int retSbLen = sb.length();
            sb.delete(retSbLen - 2, retSbLen);
            int retValuesLen = values.length();
            values.delete(retValuesLen - 2, retValuesLen);
            sb.append(" ) VALUES (").append(values).append(")");
            return sb.toString();
        }

        /**
         * Binds one row for the statement from getBulkInsertString(). Parameters are 1-based and
         * must follow Columns order exactly, because the INSERT lists columns in that order. A
         * null string is stored as "" rather than SQL NULL.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            // The Long is unboxed, so _id, can_enroll_on_mobile and target_id must be present in
            // values as numbers. A missing key throws NullPointerException.
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            String user_id = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++, user_id == null ? "" : user_id);
            String task_id = values.getAsString(Columns.TASK_ID.getName());
            stmt.bindString(index++, task_id == null ? "" : task_id);
            String task_name = values.getAsString(Columns.TASK_NAME.getName());
            stmt.bindString(index++, task_name == null ? "" : task_name);
            String end_time = values.getAsString(Columns.END_TIME.getName());
            stmt.bindString(index++, end_time == null ? "" : end_time);
            String train_id = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(index++, train_id == null ? "" : train_id);
            String course_id = values.getAsString(Columns.COURSE_ID.getName());
            stmt.bindString(index++, course_id == null ? "" : course_id);
            String catalog_id = values.getAsString(Columns.CATALOG_ID.getName());
            stmt.bindString(index++, catalog_id == null ? "" : catalog_id);
            String resource_id = values.getAsString(Columns.RESOURCE_ID.getName());
            stmt.bindString(index++, resource_id == null ? "" : resource_id);
            String resource_type = values.getAsString(Columns.RESOURCE_TYPE.getName());
            stmt.bindString(index++, resource_type == null ? "" : resource_type);
            String begin_time = values.getAsString(Columns.BEGIN_TIME.getName());
            stmt.bindString(index++, begin_time == null ? "" : begin_time);
            stmt.bindLong(index++, values.getAsLong(Columns.CAN_ENROLL_ON_MOBILE.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.TARGET_ID.getName()));
        }

    }
    public static final class DBTrainSignUp extends  IndustryEduContent{
        private static final String LOG_TAG = DBTrainSignUp.class.getSimpleName();
        public static final String TABLE_NAME = "dBTrainSignUp";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtrainsignup";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtrainsignup";
        /**
         * Kept in the same order as Columns so getIndex() lines up with cursor positions.
         */
        public static final String[] PROJECTION = {
                    Columns.ID.getName(),
                    Columns.USER_ID.getName(),
                    Columns.TRAIN_ID.getName(),
                    Columns.TRAIN_TITLE.getName(),
                    Columns.TARGET_ID.getName(),
                    Columns.TARGET_TITLE.getName(),
                    Columns.TRAIN_TYPE_NAME.getName(),
                    Columns.ENROLL_BEGIN.getName(),
                    Columns.ENROLL_END.getName(),
                    Columns.PASS_HOUR.getName(),
                    Columns.CAN_ENROLL_ON_MOBILE.getName(),
                    Columns.PRICE.getName(),
                    Columns.NEED_AUDIT.getName(),
                    Columns.TARGET_REMARK.getName(),
                    Columns.TRAIN_REMARK.getName(),
                    Columns.IS_SIGN_UP.getName(),
                    Columns.ALLOW_ENROLL.getName(),
                    Columns.HAVE_REQUIRE_REG_FILED.getName()
        };
        /**
         * Each constant gives a column name and its SQLite type. have_require_reg_filed must stay
         * last, because the upgrade copy supplies it as the final value.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            USER_ID("user_id","text"),
            TRAIN_ID("train_id","text"),
            TRAIN_TITLE("train_title","text"),
            TARGET_ID("target_id","integer"),
            TARGET_TITLE("target_title","text"),
            TRAIN_TYPE_NAME("train_type_name","text"),
            ENROLL_BEGIN("enroll_begin","text"),
            ENROLL_END("enroll_end","text"),
            PASS_HOUR("pass_hour","real"),
            CAN_ENROLL_ON_MOBILE("can_enroll_on_mobile","integer"),
            PRICE("price","real"),
            NEED_AUDIT("need_audit","integer"),
            TARGET_REMARK("target_remark","text"),
            TRAIN_REMARK("train_remark","text"),
            IS_SIGN_UP("is_sign_up","integer"),
            ALLOW_ENROLL("allow_enroll","integer"),
            HAVE_REQUIRE_REG_FILED("have_require_reg_filed","integer"),;
            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            @Override
            public int getIndex() {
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

        private DBTrainSignUp(){
        }
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
            for (Columns c : Columns.values()) {
                sb.append(c.getName()).append(" ").append(c.getType()).append(", ");
            }
            sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");
            db.execSQL(sb.toString());
        }
        /**
         * Upgrade path for sign-up rows. Old schemas are rebuilt empty, and mid-range ones are
         * migrated in place.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any database older than 13 is recreated empty, so existing sign-up rows are
            // discarded.
            if (oldVersion < 13) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            int version = oldVersion;
            // Databases from version 13 up to 20500 keep their rows, and only the new column is
            // added. Older ones were already rebuilt empty above.
            if(version <= 20500) {
                // Rebuild the table with the have_require_reg_filed column; existing rows get -1 for it
                db.execSQL("CREATE TABLE " + TABLE_NAME + "_tmp (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", " + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " + Columns.TRAIN_TITLE.getName() + " " + Columns.TRAIN_TITLE.getType() + ", " + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", " + Columns.TARGET_TITLE.getName() + " " + Columns.TARGET_TITLE.getType() + ", " + Columns.TRAIN_TYPE_NAME.getName() + " " + Columns.TRAIN_TYPE_NAME.getType() + ", " + Columns.ENROLL_BEGIN.getName() + " " + Columns.ENROLL_BEGIN.getType() + ", " + Columns.ENROLL_END.getName() + " " + Columns.ENROLL_END.getType() + ", " + Columns.PASS_HOUR.getName() + " " + Columns.PASS_HOUR.getType() + ", " + Columns.CAN_ENROLL_ON_MOBILE.getName() + " " + Columns.CAN_ENROLL_ON_MOBILE.getType() + ", " + Columns.PRICE.getName() + " " + Columns.PRICE.getType() + ", " + Columns.NEED_AUDIT.getName() + " " + Columns.NEED_AUDIT.getType() + ", " + Columns.TARGET_REMARK.getName() + " " + Columns.TARGET_REMARK.getType() + ", " + Columns.TRAIN_REMARK.getName() + " " + Columns.TRAIN_REMARK.getType() + ", " + Columns.IS_SIGN_UP.getName() + " " + Columns.IS_SIGN_UP.getType() + ", " + Columns.ALLOW_ENROLL.getName() + " " + Columns.ALLOW_ENROLL.getType() + ", " + Columns.HAVE_REQUIRE_REG_FILED.getName() + " " + Columns.HAVE_REQUIRE_REG_FILED.getType() + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
                // INSERT without a column list fills _tmp by position, so the select list must
                // stay in the same order as the CREATE above. The type word after each name only
                // acts as a result alias. The trailing -1 fills the new last column.
                db.execSQL("INSERT INTO  " + TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() + " " + Columns.ID.getType() + ", " + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " + Columns.TRAIN_TITLE.getName() + " " + Columns.TRAIN_TITLE.getType() + ", " + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", " + Columns.TARGET_TITLE.getName() + " " + Columns.TARGET_TITLE.getType() + ", " + Columns.TRAIN_TYPE_NAME.getName() + " " + Columns.TRAIN_TYPE_NAME.getType() + ", " + Columns.ENROLL_BEGIN.getName() + " " + Columns.ENROLL_BEGIN.getType() + ", " + Columns.ENROLL_END.getName() + " " + Columns.ENROLL_END.getType() + ", " + Columns.PASS_HOUR.getName() + " " + Columns.PASS_HOUR.getType() + ", " + Columns.CAN_ENROLL_ON_MOBILE.getName() + " " + Columns.CAN_ENROLL_ON_MOBILE.getType() + ", " + Columns.PRICE.getName() + " " + Columns.PRICE.getType() + ", " + Columns.NEED_AUDIT.getName() + " " + Columns.NEED_AUDIT.getType() + ", " + Columns.TARGET_REMARK.getName() + " " + Columns.TARGET_REMARK.getType() + ", " + Columns.TRAIN_REMARK.getName() + " " + Columns.TRAIN_REMARK.getType() + ", " + Columns.IS_SIGN_UP.getName() + " " + Columns.IS_SIGN_UP.getType() + ", " + Columns.ALLOW_ENROLL.getName() + " " + Columns.ALLOW_ENROLL.getType() + ", -1 FROM " + TABLE_NAME + ";");
                // The old table is dropped only after its rows are copied into _tmp. The rename
                // then gives the copy the original name, so later code sees one table.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp RENAME TO " + TABLE_NAME + ";");
                // Records that the schema now matches 20500, so the check below compares against
                // the migrated version, not the old one.
                version = 20500;
            }
            // Downgrades are not supported
            if(Math.max(version, newVersion) != newVersion){
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }
        /**
         * Same INSERT shape for dBTrainSignUp: 18 column names and 18 placeholders, in enum order.
         */
        static String getBulkInsertString() {
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ").append(TABLE_NAME).append(" ( ");
            StringBuilder values = new StringBuilder();
            for (Columns c : Columns.values()) {
                sb.append(c.getName()).append(", ");
                values.append("?, ");
            }
            int retSbLen = sb.length();
            sb.delete(retSbLen - 2, retSbLen);
            int retValuesLen = values.length();
            values.delete(retValuesLen - 2, retValuesLen);
            sb.append(" ) VALUES (").append(values).append(")");
            return sb.toString();
        }

        /**
         * Same contract as DBTrainTask: bind order follows Columns order, and null strings become
         * "". Every integer and real column is unboxed, so each one must be present in values.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            String user_id = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++, user_id == null ? "" : user_id);
            String train_id = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(index++, train_id == null ? "" : train_id);
            String train_title = values.getAsString(Columns.TRAIN_TITLE.getName());
            stmt.bindString(index++, train_title == null ? "" : train_title);
            stmt.bindLong(index++, values.getAsLong(Columns.TARGET_ID.getName()));
            String target_title = values.getAsString(Columns.TARGET_TITLE.getName());
            stmt.bindString(index++, target_title == null ? "" : target_title);
            String train_type_name = values.getAsString(Columns.TRAIN_TYPE_NAME.getName());
            stmt.bindString(index++, train_type_name == null ? "" : train_type_name);
            String enroll_begin = values.getAsString(Columns.ENROLL_BEGIN.getName());
            stmt.bindString(index++, enroll_begin == null ? "" : enroll_begin);
            String enroll_end = values.getAsString(Columns.ENROLL_END.getName());
            stmt.bindString(index++, enroll_end == null ? "" : enroll_end);
            // pass_hour and price are declared "real", so they are bound as doubles. getAsDouble
            // must find a number here, or unboxing fails.
            stmt.bindDouble(index++, values.getAsDouble(Columns.PASS_HOUR.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.CAN_ENROLL_ON_MOBILE.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.PRICE.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.NEED_AUDIT.getName()));
            String target_remark = values.getAsString(Columns.TARGET_REMARK.getName());
            stmt.bindString(index++, target_remark == null ? "" : target_remark);
            String train_remark = values.getAsString(Columns.TRAIN_REMARK.getName());
            stmt.bindString(index++, train_remark == null ? "" : train_remark);
            stmt.bindLong(index++, values.getAsLong(Columns.IS_SIGN_UP.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.ALLOW_ENROLL.getName()));
            // Must be present, since it is unboxed. Rows migrated by upgradeTable hold -1 here.
            stmt.bindLong(index++, values.getAsLong(Columns.HAVE_REQUIRE_REG_FILED.getName()));
        }

    }
}
