package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

// This class cannot be instantiated
public abstract class IndustryEduContent {

    /**
     * Root URI of the provider; each table's CONTENT_URI appends its table name as a path segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    /**
     * Contract and schema helpers for the dBStudyTrain table: URI, MIME types, projection, column
     * metadata, create/upgrade SQL and bulk insert binding.
     */
    public static final class DBStudyTrain extends IndustryEduContent {

        // This class cannot be instantiated
        private DBStudyTrain() {}

        /**
         * The URI to access the dBStudyTrain table
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/dBStudyTrain");

        /**
         * The MIME type of the {@link #CONTENT_URI} providing a directory of dBStudyTrain items
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbstudytrain";

        /**
         * The MIME type of the {@link #CONTENT_URI} providing a single dBStudyTrain item
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbstudytrain";

        /**
         * A projection of all columns in the dBStudyTrain table
         */
        public static final String[] PROJECTION = new String[]{
            Columns.ID.getName(), 
            Columns.TARGET_ID.getName(), 
            Columns.TRAIN_ID.getName(), 
            Columns.NAME.getName(), 
            Columns.USER_ID.getName(), 
            Columns.STATUS.getName(), 
            Columns.TRAIN_HOUR.getName(), 
            Columns.USER_HOUR.getName(), 
            Columns.PRICE.getName(), 
            Columns.TRAIN_BEGIN_TIME.getName(), 
            Columns.TRAIN_END_TIME.getName(), 
            Columns.ENROLL_BEGIN_TIME.getName(), 
            Columns.ENROLL_END_TIME.getName(), 
            Columns.ENROLL_TIME.getName(), 
            Columns.CAN_ENROLL_ON_MOBILE.getName(), 
            Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName(), 
            Columns.CAN_CHOISE_COURSE.getName(), 
        };

        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "dBStudyTrain";

        /**
         * Tag for the upgrade log line, taken from the simple class name.
         */
        private static final String LOG_TAG = DBStudyTrain.class.getSimpleName();

        /**
         * {@link DBStudyTrain} columns
         */
        public enum Columns implements ColumnMetadata {
            /**
             * getIndex() returns ordinal(), so the declaration order here is the column index. It
             * must stay in step with PROJECTION, and reordering or inserting a constant shifts
             * every later index.
             */
            ID("_id", "integer"),
            TARGET_ID("targetId", "text"),
            TRAIN_ID("trainId", "text"),
            NAME("name", "text"),
            USER_ID("userId", "text"),
            STATUS("status", "integer"),
            TRAIN_HOUR("trainHour", "real"),
            USER_HOUR("userHour", "real"),
            PRICE("price", "real"),
            TRAIN_BEGIN_TIME("trainBeginTime", "integer"),
            TRAIN_END_TIME("trainEndTime", "integer"),
            ENROLL_BEGIN_TIME("enrollBeginTime", "integer"),
            ENROLL_END_TIME("enrollEndTime", "integer"),
            ENROLL_TIME("enrollTime", "integer"),
            CAN_ENROLL_ON_MOBILE("canEnrollOnMobile", "integer"),
            NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE("needShowUserHourForNoRequire", "integer"),
            /**
             * SQLite column names are case-insensitive, so the leading capital does not change
             * lookups.
             */
            CAN_CHOISE_COURSE("CanChoiseCourse", "integer"),
        ;

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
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
        };


        /**
         * Builds the current schema. _id is declared integer with a table-level PRIMARY KEY, so in
         * SQLite it aliases the rowid and a second row with the same _id violates the key. The
         * three flag columns default to 0 when an insert omits them.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DBStudyTrain.TABLE_NAME + " ("
            + Columns.ID.getName() + " " + Columns.ID.getType()+ ", "
            + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType()+ ", "
            + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType()+ ", "
            + Columns.NAME.getName() + " " + Columns.NAME.getType()+ ", "
            + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType()+ ", "
            + Columns.STATUS.getName() + " " + Columns.STATUS.getType()+ ", "
            + Columns.TRAIN_HOUR.getName() + " " + Columns.TRAIN_HOUR.getType()+ ", "
            + Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType()+ ", "
            + Columns.PRICE.getName() + " " + Columns.PRICE.getType()+ ", "
            + Columns.TRAIN_BEGIN_TIME.getName() + " " + Columns.TRAIN_BEGIN_TIME.getType()+ ", "
            + Columns.TRAIN_END_TIME.getName() + " " + Columns.TRAIN_END_TIME.getType()+ ", "
            + Columns.ENROLL_BEGIN_TIME.getName() + " " + Columns.ENROLL_BEGIN_TIME.getType()+ ", "
            + Columns.ENROLL_END_TIME.getName() + " " + Columns.ENROLL_END_TIME.getType()+ ", "
            + Columns.ENROLL_TIME.getName() + " " + Columns.ENROLL_TIME.getType()+ ", "
            + Columns.CAN_ENROLL_ON_MOBILE.getName() + " " + Columns.CAN_ENROLL_ON_MOBILE.getType()+ " DEFAULT 0, "
            + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName() + " " + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getType()+ " DEFAULT 0, "
            + Columns.CAN_CHOISE_COURSE.getName() + " " + Columns.CAN_CHOISE_COURSE.getType()+ " DEFAULT 0"
            + ", PRIMARY KEY (" + Columns.ID.getName() + ")"
            + ");");

        }

        // IF YOU CHANGE THE COLUMN COLUMN ABOVE, UPDATE THIS METHOD
        public static void upgradeTable(SQLiteDatabase db, int oldVe, int newVe) {
            // The upgrade steps cascade. Each block runs when version is at or below its threshold
            // and then sets version to that threshold, so every later block also runs. For
            // example, oldVe 5 skips the first rebuild and runs the 10, 20500 and 20701 rebuilds
            // in turn. The checks use <=, so an old version equal to a threshold is rebuilt again
            // by that block.
            int version = oldVe;

            // Versions below 1 have no migration path, so the table is dropped and rebuilt from
            // createTable and all rows are lost.
            boolean wipeData = version < 1;
            if (wipeData) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVe + " to " + newVe + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + DBStudyTrain.TABLE_NAME + ";");

                createTable(db);
                return;
            }

            // Every rebuild follows the same order: create _tmp, copy rows, drop the old table,
            // rename _tmp. The drop must come before the rename because the target name has to be
            // free. CREATE TABLE has no IF NOT EXISTS, so a leftover dBStudyTrain_tmp makes the
            // step throw.
            if (version <= 3) {
                db.execSQL("CREATE TABLE " + DBStudyTrain.TABLE_NAME + "_tmp (" 
                    + Columns.ID.getName()+ " " + Columns.ID.getType()+ ", " 
                    + Columns.TARGET_ID.getName()+ " " + Columns.TARGET_ID.getType()+ ", " 
                    + Columns.TRAIN_ID.getName()+ " " + Columns.TRAIN_ID.getType()+ ", " 
                    + Columns.NAME.getName()+ " " + Columns.NAME.getType()+ ", " 
                    + Columns.STATUS.getName()+ " " + Columns.STATUS.getType()+ ", " 
                    + Columns.TRAIN_HOUR.getName()+ " " + Columns.TRAIN_HOUR.getType()+ ", " 
                    + Columns.USER_HOUR.getName()+ " " + Columns.USER_HOUR.getType()
                    + ", PRIMARY KEY (_id)"
                    + ");");
                
                // INSERT ... SELECT fills the target columns by position. The type word after each
                // column name only acts as an alias in the SELECT list. The number of selected
                // expressions must equal the column count of _tmp, or the insert fails. Here that
                // is six columns plus one literal, for seven.
                String insertString = "INSERT INTO  " + DBStudyTrain.TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() +  " " + Columns.ID.getType() + ", " + Columns.TRAIN_ID.getName() +  " " + Columns.TRAIN_ID.getType() + ", " + Columns.NAME.getName() +  " " + Columns.NAME.getType() + ", " + Columns.STATUS.getName() +  " " + Columns.STATUS.getType() + ", " + Columns.TRAIN_HOUR.getName() +  " " + Columns.TRAIN_HOUR.getType() + ", " + Columns.USER_HOUR.getName() +  " " + Columns.USER_HOUR.getType();               

                // The empty-string literal supplies the seventh value the old table does not
                // provide.
                insertString += ", '' FROM " + DBStudyTrain.TABLE_NAME + ";";
                db.execSQL(insertString);
                db.execSQL("DROP TABLE " + DBStudyTrain.TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + DBStudyTrain.TABLE_NAME + "_tmp RENAME TO " + DBStudyTrain.TABLE_NAME + ";");
                version = 3;
            }

            if (version <= 10) {
                db.execSQL("CREATE TABLE " + DBStudyTrain.TABLE_NAME + "_tmp (" 
                    + Columns.ID.getName()+ " " + Columns.ID.getType()+ ", " 
                    + Columns.TARGET_ID.getName()+ " " + Columns.TARGET_ID.getType()+ ", " 
                    + Columns.TRAIN_ID.getName()+ " " + Columns.TRAIN_ID.getType()+ ", " 
                    + Columns.NAME.getName()+ " " + Columns.NAME.getType()+ ", " 
                    + Columns.STATUS.getName()+ " " + Columns.STATUS.getType()+ ", " 
                    + Columns.TRAIN_HOUR.getName()+ " " + Columns.TRAIN_HOUR.getType()+ ", " 
                    + Columns.USER_HOUR.getName()+ " " + Columns.USER_HOUR.getType()+ ", " 
                    + Columns.PRICE.getName()+ " " + Columns.PRICE.getType()+ ", " 
                    + Columns.TRAIN_BEGIN_TIME.getName()+ " " + Columns.TRAIN_BEGIN_TIME.getType()+ ", " 
                    + Columns.TRAIN_END_TIME.getName()+ " " + Columns.TRAIN_END_TIME.getType()+ ", " 
                    + Columns.ENROLL_BEGIN_TIME.getName()+ " " + Columns.ENROLL_BEGIN_TIME.getType()+ ", " 
                    + Columns.ENROLL_END_TIME.getName()+ " " + Columns.ENROLL_END_TIME.getType()+ ", " 
                    + Columns.ENROLL_TIME.getName()+ " " + Columns.ENROLL_TIME.getType()+ ", " 
                    + Columns.CAN_ENROLL_ON_MOBILE.getName()+ " " + Columns.CAN_ENROLL_ON_MOBILE.getType()+ " DEFAULT 0"
                    + ", PRIMARY KEY (_id)"
                    + ");");
                
                // Seven existing columns are copied by position into the fourteen-column _tmp.
                String insertString = "INSERT INTO  " + DBStudyTrain.TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() +  " " + Columns.ID.getType() + ", " + Columns.TARGET_ID.getName() +  " " + Columns.TARGET_ID.getType() + ", " + Columns.TRAIN_ID.getName() +  " " + Columns.TRAIN_ID.getType() + ", " + Columns.NAME.getName() +  " " + Columns.NAME.getType() + ", " + Columns.STATUS.getName() +  " " + Columns.STATUS.getType() + ", " + Columns.TRAIN_HOUR.getName() +  " " + Columns.TRAIN_HOUR.getType() + ", " + Columns.USER_HOUR.getName() +  " " + Columns.USER_HOUR.getType();               

                // Seven -1 literals fill the columns added in this step. Because a value is given
                // explicitly, canEnrollOnMobile receives -1 rather than its DEFAULT 0.
                insertString += ", -1, -1, -1, -1, -1, -1, -1 FROM " + DBStudyTrain.TABLE_NAME + ";";
                db.execSQL(insertString);
                db.execSQL("DROP TABLE " + DBStudyTrain.TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + DBStudyTrain.TABLE_NAME + "_tmp RENAME TO " + DBStudyTrain.TABLE_NAME + ";");
                version = 10;
            }

            if (version <= 20500) {
                db.execSQL("CREATE TABLE " + DBStudyTrain.TABLE_NAME + "_tmp (" 
                    + Columns.ID.getName()+ " " + Columns.ID.getType()+ ", " 
                    + Columns.TARGET_ID.getName()+ " " + Columns.TARGET_ID.getType()+ ", " 
                    + Columns.TRAIN_ID.getName()+ " " + Columns.TRAIN_ID.getType()+ ", " 
                    + Columns.NAME.getName()+ " " + Columns.NAME.getType()+ ", " 
                    + Columns.STATUS.getName()+ " " + Columns.STATUS.getType()+ ", " 
                    + Columns.TRAIN_HOUR.getName()+ " " + Columns.TRAIN_HOUR.getType()+ ", " 
                    + Columns.USER_HOUR.getName()+ " " + Columns.USER_HOUR.getType()+ ", " 
                    + Columns.PRICE.getName()+ " " + Columns.PRICE.getType()+ ", " 
                    + Columns.TRAIN_BEGIN_TIME.getName()+ " " + Columns.TRAIN_BEGIN_TIME.getType()+ ", " 
                    + Columns.TRAIN_END_TIME.getName()+ " " + Columns.TRAIN_END_TIME.getType()+ ", " 
                    + Columns.ENROLL_BEGIN_TIME.getName()+ " " + Columns.ENROLL_BEGIN_TIME.getType()+ ", " 
                    + Columns.ENROLL_END_TIME.getName()+ " " + Columns.ENROLL_END_TIME.getType()+ ", " 
                    + Columns.ENROLL_TIME.getName()+ " " + Columns.ENROLL_TIME.getType()+ ", " 
                    + Columns.CAN_ENROLL_ON_MOBILE.getName()+ " " + Columns.CAN_ENROLL_ON_MOBILE.getType()+ " DEFAULT 0, " 
                    + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName()+ " " + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getType()+ " DEFAULT 0"
                    + ", PRIMARY KEY (_id)"
                    + ");");
                
                // Fourteen existing columns are copied into the fifteen-column _tmp.
                String insertString = "INSERT INTO  " + DBStudyTrain.TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() +  " " + Columns.ID.getType() + ", " + Columns.TARGET_ID.getName() +  " " + Columns.TARGET_ID.getType() + ", " + Columns.TRAIN_ID.getName() +  " " + Columns.TRAIN_ID.getType() + ", " + Columns.NAME.getName() +  " " + Columns.NAME.getType() + ", " + Columns.STATUS.getName() +  " " + Columns.STATUS.getType() + ", " + Columns.TRAIN_HOUR.getName() +  " " + Columns.TRAIN_HOUR.getType() + ", " + Columns.USER_HOUR.getName() +  " " + Columns.USER_HOUR.getType() + ", " + Columns.PRICE.getName() +  " " + Columns.PRICE.getType() + ", " + Columns.TRAIN_BEGIN_TIME.getName() +  " " + Columns.TRAIN_BEGIN_TIME.getType() + ", " + Columns.TRAIN_END_TIME.getName() +  " " + Columns.TRAIN_END_TIME.getType() + ", " + Columns.ENROLL_BEGIN_TIME.getName() +  " " + Columns.ENROLL_BEGIN_TIME.getType() + ", " + Columns.ENROLL_END_TIME.getName() +  " " + Columns.ENROLL_END_TIME.getType() + ", " + Columns.ENROLL_TIME.getName() +  " " + Columns.ENROLL_TIME.getType() + ", " + Columns.CAN_ENROLL_ON_MOBILE.getName() +  " " + Columns.CAN_ENROLL_ON_MOBILE.getType();               

                // The single -1 fills needShowUserHourForNoRequire instead of its DEFAULT 0.
                insertString += ", -1 FROM " + DBStudyTrain.TABLE_NAME + ";";
                db.execSQL(insertString);
                db.execSQL("DROP TABLE " + DBStudyTrain.TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + DBStudyTrain.TABLE_NAME + "_tmp RENAME TO " + DBStudyTrain.TABLE_NAME + ";");
                version = 20500;
            }

            // This step brings the table to the seventeen columns createTable produces.
            if (version <= 20701) { // ADD COLUMN
                db.execSQL("CREATE TABLE " + DBStudyTrain.TABLE_NAME + "_tmp (" 
                    + Columns.ID.getName()+ " " + Columns.ID.getType()+ ", " 
                    + Columns.TARGET_ID.getName()+ " " + Columns.TARGET_ID.getType()+ ", " 
                    + Columns.TRAIN_ID.getName()+ " " + Columns.TRAIN_ID.getType()+ ", " 
                    + Columns.NAME.getName()+ " " + Columns.NAME.getType()+ ", " 
                    + Columns.USER_ID.getName()+ " " + Columns.USER_ID.getType()+ ", " 
                    + Columns.STATUS.getName()+ " " + Columns.STATUS.getType()+ ", " 
                    + Columns.TRAIN_HOUR.getName()+ " " + Columns.TRAIN_HOUR.getType()+ ", " 
                    + Columns.USER_HOUR.getName()+ " " + Columns.USER_HOUR.getType()+ ", " 
                    + Columns.PRICE.getName()+ " " + Columns.PRICE.getType()+ ", " 
                    + Columns.TRAIN_BEGIN_TIME.getName()+ " " + Columns.TRAIN_BEGIN_TIME.getType()+ ", " 
                    + Columns.TRAIN_END_TIME.getName()+ " " + Columns.TRAIN_END_TIME.getType()+ ", " 
                    + Columns.ENROLL_BEGIN_TIME.getName()+ " " + Columns.ENROLL_BEGIN_TIME.getType()+ ", " 
                    + Columns.ENROLL_END_TIME.getName()+ " " + Columns.ENROLL_END_TIME.getType()+ ", " 
                    + Columns.ENROLL_TIME.getName()+ " " + Columns.ENROLL_TIME.getType()+ ", " 
                    + Columns.CAN_ENROLL_ON_MOBILE.getName()+ " " + Columns.CAN_ENROLL_ON_MOBILE.getType()+ " DEFAULT 0, " 
                    + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName()+ " " + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getType()+ " DEFAULT 0, " 
                    + Columns.CAN_CHOISE_COURSE.getName()+ " " + Columns.CAN_CHOISE_COURSE.getType()+ " DEFAULT 0"
                    + ", PRIMARY KEY (_id)"
                    + ");");
                
                // Fifteen columns are selected, and the two literals appended below bring the row
                // to the seventeen columns of _tmp.
                String insertString = "INSERT INTO  " + DBStudyTrain.TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() +  " " + Columns.ID.getType() + ", " + Columns.TARGET_ID.getName() +  " " + Columns.TARGET_ID.getType() + ", " + Columns.TRAIN_ID.getName() +  " " + Columns.TRAIN_ID.getType() + ", " + Columns.NAME.getName() +  " " + Columns.NAME.getType() + ", " + Columns.STATUS.getName() +  " " + Columns.STATUS.getType() + ", " + Columns.TRAIN_HOUR.getName() +  " " + Columns.TRAIN_HOUR.getType() + ", " + Columns.USER_HOUR.getName() +  " " + Columns.USER_HOUR.getType() + ", " + Columns.PRICE.getName() +  " " + Columns.PRICE.getType() + ", " + Columns.TRAIN_BEGIN_TIME.getName() +  " " + Columns.TRAIN_BEGIN_TIME.getType() + ", " + Columns.TRAIN_END_TIME.getName() +  " " + Columns.TRAIN_END_TIME.getType() + ", " + Columns.ENROLL_BEGIN_TIME.getName() +  " " + Columns.ENROLL_BEGIN_TIME.getType() + ", " + Columns.ENROLL_END_TIME.getName() +  " " + Columns.ENROLL_END_TIME.getType() + ", " + Columns.ENROLL_TIME.getName() +  " " + Columns.ENROLL_TIME.getType() + ", " + Columns.CAN_ENROLL_ON_MOBILE.getName() +  " " + Columns.CAN_ENROLL_ON_MOBILE.getType() + ", " + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName() +  " " + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getType();               

                insertString += ", '', -1 FROM " + DBStudyTrain.TABLE_NAME + ";";
                db.execSQL(insertString);
                db.execSQL("DROP TABLE " + DBStudyTrain.TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + DBStudyTrain.TABLE_NAME + "_tmp RENAME TO " + DBStudyTrain.TABLE_NAME + ";");
                version = 20701;
            }

            // Once the table reaches 20701, any higher target is accepted without further changes.
            if(version < newVe) {
                version = newVe;
            }

            // Only reachable when version ends above newVe. That happens when newVe is below
            // 20701, or when oldVe is already above newVe.
            if (version != newVe) {
                throw new IllegalStateException("Error upgrading the database to version " + newVe);
            }

        }

        /**
         * The column list and the seventeen placeholders must match bindValuesInBulkInsert one for
         * one and in the same order.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + DBStudyTrain.TABLE_NAME + " ( "
                + Columns.ID.getName() +", " 
                + Columns.TARGET_ID.getName() +", " 
                + Columns.TRAIN_ID.getName() +", " 
                + Columns.NAME.getName() +", " 
                + Columns.USER_ID.getName() +", " 
                + Columns.STATUS.getName() +", " 
                + Columns.TRAIN_HOUR.getName() +", " 
                + Columns.USER_HOUR.getName() +", " 
                + Columns.PRICE.getName() +", " 
                + Columns.TRAIN_BEGIN_TIME.getName() +", " 
                + Columns.TRAIN_END_TIME.getName() +", " 
                + Columns.ENROLL_BEGIN_TIME.getName() +", " 
                + Columns.ENROLL_END_TIME.getName() +", " 
                + Columns.ENROLL_TIME.getName() +", " 
                + Columns.CAN_ENROLL_ON_MOBILE.getName() +", " 
                + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName() +", " 
                + Columns.CAN_CHOISE_COURSE.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds one row for the statement from getBulkInsertString, advancing index once per
         * column.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            // SQLite bind indices start at 1
            int index = 1;
            // bindLong takes a primitive, so a missing or null value here and in every numeric
            // column below fails with a NullPointerException when unboxed. Callers must supply
            // every numeric key.
            statement.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            String targetId = values.getAsString(Columns.TARGET_ID.getName());
            // Null or missing text columns are stored as an empty string, never as SQL NULL.
            statement.bindString(index++, targetId != null ? targetId : "");
            String trainId = values.getAsString(Columns.TRAIN_ID.getName());
            statement.bindString(index++, trainId != null ? trainId : "");
            String name = values.getAsString(Columns.NAME.getName());
            statement.bindString(index++, name != null ? name : "");
            String userId = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(index++, userId != null ? userId : "");
            statement.bindLong(index++, values.getAsLong(Columns.STATUS.getName()));
            statement.bindDouble(index++, values.getAsDouble(Columns.TRAIN_HOUR.getName()));
            statement.bindDouble(index++, values.getAsDouble(Columns.USER_HOUR.getName()));
            statement.bindDouble(index++, values.getAsDouble(Columns.PRICE.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.TRAIN_BEGIN_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.TRAIN_END_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.ENROLL_BEGIN_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.ENROLL_END_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.ENROLL_TIME.getName()));
            // The three flag columns are always bound, so their DEFAULT 0 from createTable never
            // applies to rows inserted this way.
            statement.bindLong(index++, values.getAsLong(Columns.CAN_ENROLL_ON_MOBILE.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.CAN_CHOISE_COURSE.getName()));
        }
    }
}
