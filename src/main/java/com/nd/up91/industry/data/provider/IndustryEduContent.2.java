package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Base of the content-provider contract. Each nested class holds one table's name, URI, MIME
 * types, columns and SQL helpers.
 */
public abstract class IndustryEduContent {
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    public static final class DBUserHomeInfo extends IndustryEduContent {
        public static final String TABLE_NAME = "dBUserHomeInfo";
        /**
         * Per-table URI, made of the provider base URI followed by "/" and the table name.
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        /**
         * MIME type for a set of rows. TYPE_ELEM_TYPE is the one for a single row.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbuserhomeinfo";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbuserhomeinfo";
        private static final String LOG_TAG = DBUserHomeInfo.class.getSimpleName();
        /**
         * Listed in the same order as Columns, so getIndex() of a constant is its position in a
         * cursor queried with this projection.
         */
        public static final String[] PROJECTION = { Columns.ID.getName(),
                Columns.USER_ID.getName(), Columns.USER_LOGO_URL.getName(),
                Columns.REAL_NAME.getName(), Columns.POINT.getName(),
                Columns.POINT_ALL.getName(), Columns.USER_INDEX.getName(),
                Columns.FLOWER_INDEX.getName(), Columns.GAP.getName(),
                Columns.LEARN_DAY_COUNT.getName(),
                Columns.LEARN_HOUR_COUNT.getName(),
                Columns.LEARN_COURSE_COUNT.getName(),
                Columns.LEARN_TARGET_COUNT.getName(),
                Columns.QUIZ_COUNT.getName(), Columns.NOTE_COUNT.getName(),
                Columns.REMAIN_FLOWER_COUNT.getName(),
                Columns.RECEIVE_FLOWER_COUNT.getName(),
                Columns.SEND_FLOWER_COUNT.getName() };

        /**
         * No instances are made; the class only holds static table metadata.
         */
        private DBUserHomeInfo() {
        }

        /**
         * Column names and SQLite types of the table. The order of the constants is the column
         * order used everywhere in this class.
         */
        public static enum Columns implements ColumnMetadata {
            ID("_id", "integer"), USER_ID("userId", "text"), USER_LOGO_URL(
                    "userLogoUrl", "text"), REAL_NAME("realName", "text"), POINT(
                    "point", "real"), POINT_ALL("pointAll", "integer"), USER_INDEX(
                    "userIndex", "integer"), FLOWER_INDEX("flowerIndex",
                    "integer"), GAP("gap", "real"), LEARN_DAY_COUNT(
                    "learnDayCount", "integer"), LEARN_HOUR_COUNT(
                    "learnHourCount", "real"), LEARN_COURSE_COUNT(
                    "learnCourseCount", "real"), LEARN_TARGET_COUNT(
                    "learnTargetCount", "real"), QUIZ_COUNT("quizCount",
                    "integer"), NOTE_COUNT("noteCount", "integer"), REMAIN_FLOWER_COUNT(
                    "remainFlowerCount", "integer"), RECEIVE_FLOWER_COUNT(
                    "receiveFlowerCount", "integer"), SEND_FLOWER_COUNT(
                    "sendFlowerCount", "integer");

            private final String mName;
            private final String mType;

            /**
             * Constructor
             *
             * @param name name of the column
             * @param type type of the column
             */
            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            /**
             * Returns the declaration position. This equals the cursor column index only because
             * PROJECTION and createTable list the columns in this same order, so reordering the
             * constants changes every index.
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

        /** Create database table */
        public static void createTable(SQLiteDatabase db) {
            // A single-column PRIMARY KEY on an integer column makes _id an alias of the SQLite
            // rowid. A duplicate _id on insert therefore fails with a constraint error.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.USER_ID.getName() + " "
                    + Columns.USER_ID.getType() + ", "
                    + Columns.USER_LOGO_URL.getName() + " "
                    + Columns.USER_LOGO_URL.getType() + ", "
                    + Columns.REAL_NAME.getName() + " "
                    + Columns.REAL_NAME.getType() + ", " + Columns.POINT.getName()
                    + " " + Columns.POINT.getType() + ", "
                    + Columns.POINT_ALL.getName() + " "
                    + Columns.POINT_ALL.getType() + ", "
                    + Columns.USER_INDEX.getName() + " "
                    + Columns.USER_INDEX.getType() + ", "
                    + Columns.FLOWER_INDEX.getName() + " "
                    + Columns.FLOWER_INDEX.getType() + ", " + Columns.GAP.getName()
                    + " " + Columns.GAP.getType() + ", "
                    + Columns.LEARN_DAY_COUNT.getName() + " "
                    + Columns.LEARN_DAY_COUNT.getType() + ", "
                    + Columns.LEARN_HOUR_COUNT.getName() + " "
                    + Columns.LEARN_HOUR_COUNT.getType() + ", "
                    + Columns.LEARN_COURSE_COUNT.getName() + " "
                    + Columns.LEARN_COURSE_COUNT.getType() + ", "
                    + Columns.LEARN_TARGET_COUNT.getName() + " "
                    + Columns.LEARN_TARGET_COUNT.getType() + ", "
                    + Columns.QUIZ_COUNT.getName() + " "
                    + Columns.QUIZ_COUNT.getType() + ", "
                    + Columns.NOTE_COUNT.getName() + " "
                    + Columns.NOTE_COUNT.getType() + ", "
                    + Columns.REMAIN_FLOWER_COUNT.getName() + " "
                    + Columns.REMAIN_FLOWER_COUNT.getType() + ", "
                    + Columns.RECEIVE_FLOWER_COUNT.getName() + " "
                    + Columns.RECEIVE_FLOWER_COUNT.getType() + ", "
                    + Columns.SEND_FLOWER_COUNT.getName() + " "
                    + Columns.SEND_FLOWER_COUNT.getType() + ", PRIMARY KEY ("
                    + Columns.ID.getName() + "));");
        }

        /** Upgrading table */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Versions older than 20700 are not migrated. The table is dropped and recreated
            // empty, and the return skips the version check at the end.
            if (oldVersion < 20700) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
                        + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Reached only for versions 20700 and 20701, since anything lower returned above.
            if (oldVersion <= 20701) {
                // Rebuild the table through a temporary copy, filling the remaining values with -1
                db.execSQL("CREATE TABLE " + TABLE_NAME
                        + "_tmp (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                        + Columns.USER_LOGO_URL.getName() + " " + Columns.USER_LOGO_URL.getType() + ", "
                        + Columns.REAL_NAME.getName() + " " + Columns.REAL_NAME.getType() + ", "
                        + Columns.POINT.getName() + " " + Columns.POINT.getType() + ", "
                        + Columns.POINT_ALL.getName() + " " + Columns.POINT_ALL.getType() + ", "
                        + Columns.USER_INDEX.getName() + " " + Columns.USER_INDEX.getType() + ", "
                        + Columns.FLOWER_INDEX.getName() + " " + Columns.FLOWER_INDEX.getType() + ", "
                        + Columns.GAP.getName() + " " + Columns.GAP.getType() + ", "
                        + Columns.LEARN_DAY_COUNT.getName() + " " + Columns.LEARN_DAY_COUNT.getType() + ", "
                        + Columns.LEARN_HOUR_COUNT.getName() + " " + Columns.LEARN_HOUR_COUNT.getType() + ", "
                        + Columns.LEARN_COURSE_COUNT.getName() + " " + Columns.LEARN_COURSE_COUNT.getType() + ", "
                        + Columns.LEARN_TARGET_COUNT.getName() + " " + Columns.LEARN_TARGET_COUNT.getType() + ", "
                        + Columns.QUIZ_COUNT.getName() + " " + Columns.QUIZ_COUNT.getType() + ", "
                        + Columns.NOTE_COUNT.getName() + " " + Columns.NOTE_COUNT.getType() + ", "
                        + Columns.REMAIN_FLOWER_COUNT.getName() + " " + Columns.REMAIN_FLOWER_COUNT.getType() + ", "
                        + Columns.RECEIVE_FLOWER_COUNT.getName() + " " + Columns.RECEIVE_FLOWER_COUNT.getType() + ", "
                        + Columns.SEND_FLOWER_COUNT.getName() + " " + Columns.SEND_FLOWER_COUNT.getType() + ", PRIMARY KEY ("
                        + Columns.ID.getName() + "));");
                // Each column name here is followed by its type word, which SQLite reads as a
                // column alias, not as a conversion. INSERT ... SELECT fills the _tmp columns by
                // position, so the 13 selected columns plus the five -1 literals must add up to
                // the 18 columns declared above, in that order.
                db.execSQL("INSERT INTO  " + TABLE_NAME + "_tmp SELECT "
                        + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                        + Columns.USER_LOGO_URL.getName() + " " + Columns.USER_LOGO_URL.getType() + ", "
                        + Columns.REAL_NAME.getName() + " " + Columns.REAL_NAME.getType() + ", "
                        + Columns.POINT.getName() + " " + Columns.POINT.getType() + ", "
                        + Columns.USER_INDEX.getName() + " " + Columns.USER_INDEX.getType() + ", "
                        + Columns.GAP.getName() + " " + Columns.GAP.getType() + ", "
                        + Columns.LEARN_DAY_COUNT.getName() + " " + Columns.LEARN_DAY_COUNT.getType() + ", "
                        + Columns.LEARN_HOUR_COUNT.getName() + " " + Columns.LEARN_HOUR_COUNT.getType() + ", "
                        + Columns.LEARN_COURSE_COUNT.getName() + " " + Columns.LEARN_COURSE_COUNT.getType() + ", "
                        + Columns.LEARN_TARGET_COUNT.getName() + " " + Columns.LEARN_TARGET_COUNT.getType() + ", "
                        + Columns.QUIZ_COUNT.getName() + " " + Columns.QUIZ_COUNT.getType() + ", "
                        + Columns.NOTE_COUNT.getName() + " " + Columns.NOTE_COUNT.getType()
                        + ", -1, -1, -1, -1, -1 FROM " + TABLE_NAME + ";");
                // The old table is dropped only after its rows have been copied. The rename then
                // gives the rebuilt table the name that queries and createTable use.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp RENAME TO " + TABLE_NAME + ";");
                // Records that the table now has the 20701 layout, so the downgrade check below
                // compares against the migrated version.
                oldVersion = 20701;
            }
            // The larger of the two versions differs from newVersion only when oldVersion is
            // higher, so this throws on a downgrade only. For example, 20702 to 20701 throws,
            // while 20701 to 20800 passes with no further change.
            if ((oldVersion >= newVersion ? oldVersion : newVersion) != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Lists all 18 columns with one placeholder each. The count and order must match
         * bindValuesInBulkInsert.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName()
                    + ", " + Columns.USER_ID.getName() + ", "
                    + Columns.USER_LOGO_URL.getName() + ", "
                    + Columns.REAL_NAME.getName() + ", "
                    + Columns.POINT.getName() + ", "
                    + Columns.POINT_ALL.getName() + ", "
                    + Columns.USER_INDEX.getName() + ", "
                    + Columns.FLOWER_INDEX.getName() + ", "
                    + Columns.GAP.getName() + ", "
                    + Columns.LEARN_DAY_COUNT.getName() + ", "
                    + Columns.LEARN_HOUR_COUNT.getName() + ", "
                    + Columns.LEARN_COURSE_COUNT.getName() + ", "
                    + Columns.LEARN_TARGET_COUNT.getName() + ", "
                    + Columns.QUIZ_COUNT.getName() + ", "
                    + Columns.NOTE_COUNT.getName() + ", "
                    + Columns.REMAIN_FLOWER_COUNT.getName() + ", "
                    + Columns.RECEIVE_FLOWER_COUNT.getName() + ", "
                    + Columns.SEND_FLOWER_COUNT.getName() + " ) VALUES "
                    + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
                    + ")";
        }

        /**
         * Binds in the same order as the placeholders of getBulkInsertString, starting at index 1.
         * Moving a bind or a column on only one side shifts every later value into the wrong
         * column. String columns fall back to "" when missing. Numeric columns have no fallback:
         * getAsLong and getAsDouble return null for a missing or unconvertible key, and unboxing
         * that null throws NullPointerException.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt,
                ContentValues values) {
            int index = 1;
            String stringVal;
            stmt.bindLong(index++, values
                    .getAsLong(Columns.ID.getName()));

            stringVal = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stringVal = values.getAsString(Columns.USER_LOGO_URL.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stringVal = values.getAsString(Columns.REAL_NAME.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stmt.bindDouble(index++, values
                    .getAsDouble(Columns.POINT.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.POINT_ALL.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.USER_INDEX.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.FLOWER_INDEX.getName()));

            stmt.bindDouble(index++,
                    values.getAsDouble(Columns.GAP.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.LEARN_DAY_COUNT.getName()));

            stmt.bindDouble(index++,
                    values.getAsDouble(Columns.LEARN_HOUR_COUNT.getName()));

            stmt.bindDouble(index++, values
                    .getAsDouble(Columns.LEARN_COURSE_COUNT.getName()));

            stmt.bindDouble(index++, values
                    .getAsDouble(Columns.LEARN_TARGET_COUNT.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.QUIZ_COUNT.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.NOTE_COUNT.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.REMAIN_FLOWER_COUNT.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.RECEIVE_FLOWER_COUNT.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.SEND_FLOWER_COUNT.getName()));

        }

    }

    public static final class DBFlowerTotalRankInfo extends IndustryEduContent {
        public static final String TABLE_NAME = "dBFlowerTotalRankInfo";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbflowertotalrankinfo";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbflowertotalrankinfo";
        private static final String LOG_TAG = DBFlowerTotalRankInfo.class.getSimpleName();
        public static final String[] PROJECTION = { Columns.ID.getName(),
                Columns.CURRENT_USER_ID.getName(),
                Columns.RANK_INDEX.getName(), Columns.USER_NAME.getName(),
                Columns.USER_ID.getName(), Columns.USER_LOGO.getName(),
                Columns.FLOWER_COUNT.getName() };

        private DBFlowerTotalRankInfo() {
        }

        /**
         * The order of the constants is the column order, and getIndex() returns the ordinal, so
         * PROJECTION and createTable must keep this order.
         */
        public static enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            CURRENT_USER_ID("currentUserId", "text"),
            RANK_INDEX("rankIndex", "integer"),
            USER_NAME("userName", "text"),
            USER_ID("userId", "text"),
            USER_LOGO("userLogo", "text"),
            FLOWER_COUNT("flowerCount", "integer");

            private final String mName;
            private final String mType;

            /**
             * Constructor
             *
             * @param name name of the column
             * @param type type of the column
             */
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

        /** Create database table */
        public static void createTable(SQLiteDatabase db) {
            // The _id column becomes a rowid alias through the single-column PRIMARY KEY, as in
            // DBUserHomeInfo.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.CURRENT_USER_ID.getName() + " " + Columns.CURRENT_USER_ID.getType() + ", "
                    + Columns.RANK_INDEX.getName() + " " + Columns.RANK_INDEX.getType() + ", "
                    + Columns.USER_NAME.getName() + " " + Columns.USER_NAME.getType() + ", "
                    + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                    + Columns.USER_LOGO.getName() + " " + Columns.USER_LOGO.getType() + ", "
                    + Columns.FLOWER_COUNT.getName() + " " + Columns.FLOWER_COUNT.getType() + ", "
                    + "PRIMARY KEY (" + Columns.ID.getName() + "));");
        }

        /** Upgrading table */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version before 20701 loses its rows. The table is dropped and recreated, and the
            // return skips the version check.
            if (oldVersion < 20701) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Throws only when oldVersion is above newVersion, the same downgrade guard as in
            // DBUserHomeInfo.
            if ((oldVersion >= newVersion ? oldVersion : newVersion) != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName()
                    + ", " + Columns.CURRENT_USER_ID.getName() + ", " + Columns.RANK_INDEX.getName()
                    + ", " + Columns.USER_NAME.getName() + ", " + Columns.USER_ID.getName()
                    + ", " + Columns.USER_LOGO.getName() + ", " + Columns.FLOWER_COUNT.getName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Follows the same rules as DBUserHomeInfo. The binds follow the 7 placeholders of
         * getBulkInsertString in order, null strings become "", and a missing numeric value throws
         * NullPointerException on unboxing.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            String stringVal;

            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));

            stringVal = values.getAsString(Columns.CURRENT_USER_ID.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stmt.bindLong(index++, values.getAsLong(Columns.RANK_INDEX.getName()));

            stringVal = values.getAsString(Columns.USER_NAME.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stringVal = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stringVal = values.getAsString(Columns.USER_LOGO.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stmt.bindLong(index++, values.getAsLong(Columns.FLOWER_COUNT.getName()));
        }

    }
}
