package com.nd.up91.industry.data.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

import java.util.Locale;

/**
 * Each nested class describes one table: its URI, its MIME types, its column list, and the SQL
 * used to create, upgrade and bulk insert into it.
 */
public abstract class IndustryEduContent {

    // Identifying constant to the provider as a whole.
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry." + "p124.IndustryEduProvider");


    public static final class DBFlowerInfo extends IndustryEduContent {

        // This class cannot be instantiated
        private DBFlowerInfo() {}


        // URI Definition {

        public static final String TABLE_NAME = "dBFlowerInfo";


        // Uri of this table
        public static final Uri    CONTENT_URI        = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        // MIME Types {

        public static final String TYPE_DIR_TYPE      = ContentResolver.CURSOR_DIR_BASE_TYPE + "/industryedu-" +
                TABLE_NAME.toLowerCase(Locale.ENGLISH);

        /**
         * Locale.ENGLISH keeps the lowercasing the same on every device. For example, the result
         * is "vnd.android.cursor.item/industryedu-dbflowerinfo".
         */
        public static final String TYPE_ELEM_TYPE     = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/industryedu-" +
                TABLE_NAME.toLowerCase(Locale.ENGLISH);

        // } End MIME Types

        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.CURRENT_USER_ID.getName(),
                Columns.RANK_TYPE.getName(),
                Columns.USER_NAME.getName(),
                Columns.USER_ID.getName(),
                Columns.USER_LOGO.getName(),
                Columns.FLOWER_COUNT.getName(),
                };

        // } End URI Definition


        // Columns {


        public static enum Columns implements ColumnMetadata {
            /**
             * The "_id" name is what Android cursor adapters look for as the row id.
             */
            ID("_id", "integer"),
            CURRENT_USER_ID("currentUserId", "text"),
            RANK_TYPE("rankType", "integer"),
            USER_NAME("userName", "text"),
            USER_ID("userId", "text"),
            USER_LOGO("userLogo", "text"),
            FLOWER_COUNT("flowerCount", "integer");

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            /**
             * The index is the declaration position, which matches PROJECTION order. Reordering
             * the constants or PROJECTION makes cursor reads by getIndex() hit the wrong column.
             */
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

        // } End Columns


        // Create table
        public static void createTable(SQLiteDatabase db) {
            // An "integer" column used as the single-column PRIMARY KEY becomes SQLite's rowid
            // alias, so _id must be unique and is assigned automatically when it is left out.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                    Columns.ID.getName() + " " + Columns.ID.getType() + ", " +
                    Columns.CURRENT_USER_ID.getName() + " " + Columns.CURRENT_USER_ID.getType() + ", " +
                    Columns.RANK_TYPE.getName() + " " + Columns.RANK_TYPE.getType() + ", " +
                    Columns.USER_NAME.getName() + " " + Columns.USER_NAME.getType() + ", " +
                    Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " +
                    Columns.USER_LOGO.getName() + " " + Columns.USER_LOGO.getType() + ", " +
                    Columns.FLOWER_COUNT.getName() + " " + Columns.FLOWER_COUNT.getType() + ", " +

                    "PRIMARY KEY (" + Columns.ID.getName() + ")" +

                    ");");
        }


        // Upgrade table
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int version = oldVersion;

            // Any database older than 20701 loses all rows in this table. The return skips the
            // downgrade check, so only versions from 20701 up can reach it.
            if (version < 20701) {
                // wipe data
                Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                // IF EXISTS lets the same path run when the table was never created in the old
                // version.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }


            // downgrades are not supported
            if (version > newVersion) {
                // Reached only when oldVersion is at or above 20701. Between that and newVersion
                // the method leaves the table untouched.
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }


        // Bulk insert
        static String getBulkInsertString() {
            final String columns = Columns.ID.getName() + ", " +
                    Columns.CURRENT_USER_ID.getName() + ", " +
                    Columns.RANK_TYPE.getName() + ", " +
                    Columns.USER_NAME.getName() + ", " +
                    Columns.USER_ID.getName() + ", " +
                    Columns.USER_LOGO.getName() + ", " +
                    Columns.FLOWER_COUNT.getName();

            // The statement has no conflict clause, so a row whose _id already exists fails
            // instead of replacing the stored row. The seven placeholders must match the seven
            // columns listed above.
            return "INSERT INTO " + TABLE_NAME + " ( " + columns + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Each bind must follow the column order in getBulkInsertString, because placeholders are
         * filled by position and not by name. Strings that are missing become "" since bindString
         * rejects null. The numeric columns get no such default: getAsLong returns null for a
         * missing or unconvertible value, and unboxing it throws a NullPointerException, so every
         * row must carry _id, rankType and flowerCount.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            // SQLite bind indexes start at 1, so the pre-increment turns this 0 into 1 for the
            // first placeholder.
            int index = 0;
            statement.bindLong(++index, values.getAsLong(Columns.ID.getName()));
            String str = values.getAsString(Columns.CURRENT_USER_ID.getName());
            statement.bindString(++index, str != null ? str : "");
            statement.bindLong(++index, values.getAsLong(Columns.RANK_TYPE.getName()));
            str = values.getAsString(Columns.USER_NAME.getName());
            statement.bindString(++index, str != null ? str : "");
            str = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(++index, str != null ? str : "");
            str = values.getAsString(Columns.USER_LOGO.getName());
            statement.bindString(++index, str != null ? str : "");
            statement.bindLong(++index, values.getAsLong(Columns.FLOWER_COUNT.getName()));
        }


        /** Log tag */
        private static final String LOG_TAG = DBFlowerInfo.class.getSimpleName();
    }


    public static final class DBPointRankInfo extends IndustryEduContent {

        // This class cannot be instantiated
        private DBPointRankInfo() {}


        // URI Definition {

        public static final String TABLE_NAME = "dBPointRankInfo";


        // Uri of this table
        public static final Uri    CONTENT_URI        = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        // MIME Types {

        public static final String TYPE_DIR_TYPE      = ContentResolver.CURSOR_DIR_BASE_TYPE + "/industryedu-" +
                TABLE_NAME.toLowerCase(Locale.ENGLISH);

        public static final String TYPE_ELEM_TYPE     = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/industryedu-" +
                TABLE_NAME.toLowerCase(Locale.ENGLISH);

        // } End MIME Types

        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.CURRENT_USER_ID.getName(),
                Columns.POINT.getName(),
                Columns.USER_NAME.getName(),
                Columns.RANK_INDEX.getName(),
                Columns.USER_ID.getName(),
                Columns.USER_LOGO.getName(),
                };

        // } End URI Definition


        // Columns {


        public static enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            CURRENT_USER_ID("currentUserId", "text"),
            POINT("point", "real"),
            USER_NAME("userName", "text"),
            RANK_INDEX("rankIndex", "integer"),
            USER_ID("userId", "integer"),
            USER_LOGO("userLogo", "text");

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            /**
             * The declaration position doubles as the column index in PROJECTION, so both lists
             * must keep the same order.
             */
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

        // } End Columns


        // Create table
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                    Columns.ID.getName() + " " + Columns.ID.getType() + ", " +
                    Columns.CURRENT_USER_ID.getName() + " " + Columns.CURRENT_USER_ID.getType() + ", " +
                    Columns.POINT.getName() + " " + Columns.POINT.getType() + ", " +
                    Columns.USER_NAME.getName() + " " + Columns.USER_NAME.getType() + ", " +
                    Columns.RANK_INDEX.getName() + " " + Columns.RANK_INDEX.getType() + ", " +
                    Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " +
                    Columns.USER_LOGO.getName() + " " + Columns.USER_LOGO.getType() + ", " +

                    "PRIMARY KEY (" + Columns.ID.getName() + ")" +

                    ");");
        }


        // Upgrade table
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int version = oldVersion;

            // Databases older than 20700 lose all rows in this table, and the return skips the
            // downgrade check below.
            if (version < 20700) {
                // wipe data
                Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }


            // downgrades are not supported
            if (version > newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }


        // Bulk insert
        static String getBulkInsertString() {
            final String columns = Columns.ID.getName() + ", " +
                    Columns.CURRENT_USER_ID.getName() + ", " +
                    Columns.POINT.getName() + ", " +
                    Columns.USER_NAME.getName() + ", " +
                    Columns.RANK_INDEX.getName() + ", " +
                    Columns.USER_ID.getName() + ", " +
                    Columns.USER_LOGO.getName();

            // Seven placeholders match the seven columns above. An _id that already exists fails
            // the insert because there is no conflict clause.
            return "INSERT INTO " + TABLE_NAME + " ( " + columns + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds follow the column order in getBulkInsertString. POINT goes through getAsDouble and
         * USER_ID through getAsLong, so a missing or unconvertible value for either unboxes null
         * and throws. Strings that are missing are stored as "".
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int index = 0;
            statement.bindLong(++index, values.getAsLong(Columns.ID.getName()));
            String str = values.getAsString(Columns.CURRENT_USER_ID.getName());
            statement.bindString(++index, str != null ? str : "");
            statement.bindDouble(++index, values.getAsDouble(Columns.POINT.getName()));
            str = values.getAsString(Columns.USER_NAME.getName());
            statement.bindString(++index, str != null ? str : "");
            statement.bindLong(++index, values.getAsLong(Columns.RANK_INDEX.getName()));
            // USER_ID is declared "integer" in this table, so it is bound as a long, unlike the
            // text userId of the other two tables.
            statement.bindLong(++index, values.getAsLong(Columns.USER_ID.getName()));
            str = values.getAsString(Columns.USER_LOGO.getName());
            statement.bindString(++index, str != null ? str : "");
        }


        /** Log tag */
        private static final String LOG_TAG = DBPointRankInfo.class.getSimpleName();
    }


    public static final class DBPointInfo extends IndustryEduContent {

        // This class cannot be instantiated
        private DBPointInfo() {}


        // URI Definition {

        public static final String TABLE_NAME = "dBPointInfo";


        // Uri of this table
        public static final Uri    CONTENT_URI        = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        // MIME Types {

        public static final String TYPE_DIR_TYPE      = ContentResolver.CURSOR_DIR_BASE_TYPE + "/industryedu-" +
                TABLE_NAME.toLowerCase(Locale.ENGLISH);

        public static final String TYPE_ELEM_TYPE     = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/industryedu-" +
                TABLE_NAME.toLowerCase(Locale.ENGLISH);

        // } End MIME Types

        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.USER_ID.getName(),
                Columns.POINT.getName(),
                Columns.REMARK.getName(),
                Columns.ADD_TIME.getName(),
                };

        // } End URI Definition


        // Columns {


        public static enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            USER_ID("userId", "text"),
            POINT("point", "real"),
            REMARK("remark", "text"),
            ADD_TIME("addTime", "integer");

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            /**
             * The declaration position doubles as the column index in PROJECTION, so both lists
             * must keep the same order.
             */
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

        // } End Columns


        // Create table
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                    Columns.ID.getName() + " " + Columns.ID.getType() + ", " +
                    Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " +
                    Columns.POINT.getName() + " " + Columns.POINT.getType() + ", " +
                    Columns.REMARK.getName() + " " + Columns.REMARK.getType() + ", " +
                    Columns.ADD_TIME.getName() + " " + Columns.ADD_TIME.getType() + ", " +

                    "PRIMARY KEY (" + Columns.ID.getName() + ")" +

                    ");");
        }


        // Upgrade table
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int version = oldVersion;

            // Databases older than 20700 lose all rows in this table, and the return skips the
            // downgrade check below.
            if (version < 20700) {
                // wipe data
                Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }


            // downgrades are not supported
            if (version > newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }


        // Bulk insert
        static String getBulkInsertString() {
            final String columns = Columns.ID.getName() + ", " +
                    Columns.USER_ID.getName() + ", " +
                    Columns.POINT.getName() + ", " +
                    Columns.REMARK.getName() + ", " +
                    Columns.ADD_TIME.getName();

            // Five placeholders match the five columns above. An _id that already exists fails the
            // insert because there is no conflict clause.
            return "INSERT INTO " + TABLE_NAME + " ( " + columns + " ) VALUES (?, ?, ?, ?, ?)";
        }

        /**
         * Binds follow the column order in getBulkInsertString. _id, point and addTime must be
         * present and numeric, otherwise unboxing null throws. A missing userId or remark is
         * stored as "".
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int index = 0;
            statement.bindLong(++index, values.getAsLong(Columns.ID.getName()));
            String str = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(++index, str != null ? str : "");
            statement.bindDouble(++index, values.getAsDouble(Columns.POINT.getName()));
            str = values.getAsString(Columns.REMARK.getName());
            statement.bindString(++index, str != null ? str : "");
            statement.bindLong(++index, values.getAsLong(Columns.ADD_TIME.getName()));
        }


        /** Log tag */
        private static final String LOG_TAG = DBPointInfo.class.getSimpleName();
    }
}
