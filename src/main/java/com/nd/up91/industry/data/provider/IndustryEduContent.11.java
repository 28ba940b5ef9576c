package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

public abstract class IndustryEduContent {

    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    /**
    * 随堂问答评价
    */
    public static final class DBQuizReply extends IndustryEduContent {

        public static final String TABLE_NAME = "dBQuizReply";
        private static final String LOG_TAG = DBQuizReply.class.getSimpleName();

        /**
         * Only static members are used, so instances are never created.
         */
        private DBQuizReply() {
        }


        /**
         * The table name becomes the path segment under the provider's authority.
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String[] PROJECTION = new String[] { Columns.ID.getName(), Columns.REPLY_ID.getName(), Columns.QUIZ_ID.getName(), Columns.CONTENT.getName(), Columns.REPLY_TIME.getName(), Columns.REPLY_TYPE.getName(), Columns.REAL_NAME.getName(), Columns.TRAINEE_LOGO.getName(), Columns.REPLY_USER_ID.getName() };

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbquizreply";

        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbquizreply";

        public static void createTable(SQLiteDatabase db) {

            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType()
                    + ", " + Columns.REPLY_ID.getName() + " " + Columns.REPLY_ID.getType()
                    + ", " + Columns.QUIZ_ID.getName() + " " + Columns.QUIZ_ID.getType()
                    + ", " + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType()
                    + ", " + Columns.REPLY_TIME.getName() + " " + Columns.REPLY_TIME.getType()
                    + ", " + Columns.REPLY_TYPE.getName() + " " + Columns.REPLY_TYPE.getType()
                    + ", " + Columns.REAL_NAME.getName() + " " + Columns.REAL_NAME.getType()
                    + ", " + Columns.TRAINEE_LOGO.getName() + " " + Columns.TRAINEE_LOGO.getType()
                    + ", " + Columns.REPLY_USER_ID.getName() + " " + Columns.REPLY_USER_ID.getType()
                    + ", PRIMARY KEY (" + Columns.ID.getName() + "));");

        }

        static String getBulkInsertString() {
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.REPLY_ID.getName() + ", " + Columns.QUIZ_ID.getName() + ", " + Columns.CONTENT.getName() + ", " + Columns.REPLY_TIME.getName() + ", " + Columns.REPLY_TYPE.getName() + ", " + Columns.REAL_NAME.getName() + ", " + Columns.TRAINEE_LOGO.getName() + ", " + Columns.REPLY_USER_ID.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * The bind order must match the column list in getBulkInsertString. SQLite parameter
         * indexes start at 1.
         */
        static void bindValuesInBulkInsert(SQLiteStatement insertStatement, ContentValues values) {
            int index = 1;
            // _id and replyId must hold values convertible to a long, because bindLong takes a
            // primitive.
            insertStatement.bindLong(index++, values.getAsLong(Columns.ID.getName()));

            insertStatement.bindLong(index++, values.getAsLong(Columns.REPLY_ID.getName()));

            // A missing text value is stored as an empty string, so this path never writes NULL
            // into a text column.
            String value = values.getAsString(Columns.QUIZ_ID.getName());
            insertStatement.bindString(index++, value != null ? value : "");

            value = values.getAsString(Columns.CONTENT.getName());
            insertStatement.bindString(index++, value != null ? value : "");

            value = values.getAsString(Columns.REPLY_TIME.getName());
            insertStatement.bindString(index++, value != null ? value : "");

            value = values.getAsString(Columns.REPLY_TYPE.getName());
            insertStatement.bindString(index++, value != null ? value : "");

            value = values.getAsString(Columns.REAL_NAME.getName());
            insertStatement.bindString(index++, value != null ? value : "");

            value = values.getAsString(Columns.TRAINEE_LOGO.getName());
            insertStatement.bindString(index++, value != null ? value : "");

            value = values.getAsString(Columns.REPLY_USER_ID.getName());
            insertStatement.bindString(index++, value != null ? value : "");

        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            int oldVersion = oldV;
            int newVersion = newV;

            // Below version 1 there is no layout to migrate, so the table is recreated and all
            // rows are discarded.
            if (oldVersion < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            // Versions 1 to 4 are rebuilt through a temporary table rather than altered in place.
            // Existing rows are kept, unlike the drop below version 1.
            if (oldVersion <= 4) {
                String tempTable = TABLE_NAME + "_tmp";
                db.execSQL("CREATE TABLE " + tempTable + " ("
                        + Columns.ID.getName() + " " + Columns.ID.getType()
                        + ", " + Columns.REPLY_ID.getName() + " " + Columns.REPLY_ID.getType()
                        + ", " + Columns.QUIZ_ID.getName() + " " + Columns.QUIZ_ID.getType()
                        + ", " + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType()
                        + ", " + Columns.REPLY_TIME.getName() + " " + Columns.REPLY_TIME.getType()
                        + ", " + Columns.REPLY_TYPE.getName() + " " + Columns.REPLY_TYPE.getType()
                        + ", " + Columns.REAL_NAME.getName() + " " + Columns.REAL_NAME.getType()
                        + ", " + Columns.TRAINEE_LOGO.getName() + " " + Columns.TRAINEE_LOGO.getType()
                        + ", " + Columns.REPLY_USER_ID.getName() + " " + Columns.REPLY_USER_ID.getType()
                        + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
                // The INSERT has no column list, so values go in by position. The eight existing
                // columns are copied in their current order, and ReplyUserId, which is not read
                // from the old table, is filled with an empty string.
                db.execSQL("INSERT INTO  " + tempTable + " SELECT " + Columns.ID.getName() + " " + Columns.ID.getType()
                        + ", " + Columns.REPLY_ID.getName() + " " + Columns.REPLY_ID.getType()
                        + ", " + Columns.QUIZ_ID.getName() + " " + Columns.QUIZ_ID.getType()
                        + ", " + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType()
                        + ", " + Columns.REPLY_TIME.getName() + " " + Columns.REPLY_TIME.getType()
                        + ", " + Columns.REPLY_TYPE.getName() + " " + Columns.REPLY_TYPE.getType()
                        + ", " + Columns.REAL_NAME.getName() + " " + Columns.REAL_NAME.getType()
                        + ", " + Columns.TRAINEE_LOGO.getName() + " " + Columns.TRAINEE_LOGO.getType()
                        + ", '' FROM " + TABLE_NAME + ";");

                // The old table is dropped before the rename so that the temporary table can take
                // its name.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + tempTable + " RENAME TO " + TABLE_NAME + ";");
                // From here on the schema counts as version 4, so any later steps start from that
                // layout.
                oldVersion = 4;

            }
            if (oldVersion < newVersion) {
                oldVersion = newVersion;
            }

            // This only fails when oldVersion is greater than newVersion, because every smaller
            // version was raised to newVersion just above.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        public enum Columns implements ColumnMetadata {

            ID("_id", "integer"),
            REPLY_ID("replyId", "integer"),
            QUIZ_ID("QuizId", "text"),
            CONTENT("Content", "text"),
            REPLY_TIME("ReplyTime", "text"),
            REPLY_TYPE("ReplyType", "text"),
            REAL_NAME("RealName", "text"),
            TRAINEE_LOGO("TraineeLogo", "text"),
            REPLY_USER_ID("ReplyUserId", "text"),;

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            private final String mName;

            @Override
            public int getIndex() {
                // The ordinal is used as the cursor column index. Constant order must therefore
                // stay the same as in PROJECTION and the CREATE TABLE statement.
                return ordinal();
            }

            @Override
            public String getName() {
                return mName;
            }

            private final String mType;

            @Override
            public String getType() {
                return mType;
            }
        }

    }


}
