package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Holds the table contracts for the provider. Each nested class carries a table's name, content
 * URI, MIME types, columns and SQL helpers.
 */
public abstract class IndustryEduContent {

    /**
     * Root URI for the provider. Each table's CONTENT_URI appends its own table name to it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    /**
     * Offline exam rows. These are keyed by _id, with scores kept as text.
     */
    public static final class DBOfflineExamInfo extends IndustryEduContent {
        private static final String LOG_TAG = DBOfflineExamInfo.class.getSimpleName();

        /** The mime type of a directory of items. */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbofflineexaminfo";

        /** The mime type of a single item. */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbofflineexaminfo";

        /** The content uri for this table. */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/dBOfflineExamInfo");

        /** Table name */
        public static final String TABLE_NAME = "dBOfflineExamInfo";

        /** The default projection for this table. */
        public static final String[] PROJECTION = new String[]{
                Columns.ID.getName(),
                Columns.TARGET_ID.getName(),
                Columns.USER_ID.getName(),
                Columns.UNIT_ID.getName(),
                Columns.EXAM_ID.getName(),
                Columns.TARGET_EXAM_ID.getName(),
                Columns.TITTLE.getName(),
                Columns.BEGIN_TIME.getName(),
                Columns.END_TIME.getName(),
                Columns.HAS_COURSE_HOURS.getName(),
                Columns.IS_ENOUGH_HOURS.getName(),
                Columns.SUBMIT_TYPE.getName(),
                Columns.USER_STATUS.getName(),
                Columns.PASS_STATUS.getName(),
                Columns.SCORE.getName(),
                Columns.PASS_SCORE.getName(),
                Columns.SCORE_TYPE.getName(),
                Columns.TOTAL_COMMENT.getName(),
                Columns.SERVER_TIME.getName(),
                Columns.SUB_SUBJECT_SCORE_LIST.getName(),
            };

        /** All of the columns in this table. */
        public enum Columns implements ColumnMetadata {
            /**
             * Column names are the literal SQL identifiers used in CREATE, INSERT and PROJECTION.
             * Renaming one changes the schema and breaks existing rows and queries.
             */
            ID("_id", "integer"),
            TARGET_ID("targetId", "text"),
            USER_ID("userId", "text"),
            UNIT_ID("unitId", "integer"),
            EXAM_ID("examId", "integer"),
            TARGET_EXAM_ID("targetExamId", "integer"),
            TITTLE("tittle", "text"),
            BEGIN_TIME("beginTime", "integer"),
            END_TIME("endTime", "integer"),
            HAS_COURSE_HOURS("hasCourseHours", "integer"),
            IS_ENOUGH_HOURS("isEnoughHours", "integer"),
            SUBMIT_TYPE("submitType", "integer"),
            USER_STATUS("userStatus", "integer"),
            PASS_STATUS("passStatus", "integer"),
            SCORE("score", "text"),
            PASS_SCORE("passScore", "text"),
            SCORE_TYPE("scoreType", "integer"),
            TOTAL_COMMENT("totalComment", "text"),
            SERVER_TIME("serverTime", "integer"),
            SUB_SUBJECT_SCORE_LIST("subSubjectScoreList", "text"),
                ;

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            private final String mName;
            private final String mType;

            @Override public String getName() {
                return mName;
            }

            @Override public String getType() {
                return mType;
            }

            /**
             * Cursor positions come from ordinal(), so the enum order must match PROJECTION.
             * Reordering one without the other makes getIndex point at the wrong column.
             */
            @Override public int getIndex() {
                return this.ordinal();
            }
        }

        private DBOfflineExamInfo() {
            // cannot be instantiated
        }

        /**
         * Declared types come from Columns, so a type change there changes new tables only.
         * Existing tables are not altered on upgrade from 20600 on.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", "
                    + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                    + Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", "
                    + Columns.EXAM_ID.getName() + " " + Columns.EXAM_ID.getType() + ", "
                    + Columns.TARGET_EXAM_ID.getName() + " " + Columns.TARGET_EXAM_ID.getType() + ", "
                    + Columns.TITTLE.getName() + " " + Columns.TITTLE.getType() + ", "
                    + Columns.BEGIN_TIME.getName() + " " + Columns.BEGIN_TIME.getType() + ", "
                    + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                    + Columns.HAS_COURSE_HOURS.getName() + " " + Columns.HAS_COURSE_HOURS.getType() + ", "
                    + Columns.IS_ENOUGH_HOURS.getName() + " " + Columns.IS_ENOUGH_HOURS.getType() + ", "
                    + Columns.SUBMIT_TYPE.getName() + " " + Columns.SUBMIT_TYPE.getType() + ", "
                    + Columns.USER_STATUS.getName() + " " + Columns.USER_STATUS.getType() + ", "
                    + Columns.PASS_STATUS.getName() + " " + Columns.PASS_STATUS.getType() + ", "
                    + Columns.SCORE.getName() + " " + Columns.SCORE.getType() + ", "
                    + Columns.PASS_SCORE.getName() + " " + Columns.PASS_SCORE.getType() + ", "
                    + Columns.SCORE_TYPE.getName() + " " + Columns.SCORE_TYPE.getType() + ", "
                    + Columns.TOTAL_COMMENT.getName() + " " + Columns.TOTAL_COMMENT.getType() + ", "
                    + Columns.SERVER_TIME.getName() + " " + Columns.SERVER_TIME.getType() + ", "
                    + Columns.SUB_SUBJECT_SCORE_LIST.getName() + " " + Columns.SUB_SUBJECT_SCORE_LIST.getType()
                    + ", PRIMARY KEY (" + Columns.ID.getName() + ")"
                    + ");");
        }

        /**
         * Brings this table up to newVersion. Every version below 20600 is handled by dropping and
         * recreating the table, so those rows are lost. Any upgrade that starts at 20600 or above
         * leaves the schema as it is. Only a downgrade, where oldVersion is greater than
         * newVersion, reaches the exception.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) throws IllegalStateException {
            if (oldVersion < 20600) {
                Log.i(LOG_TAG, "Upgrading from version "
                    + oldVersion + " to "
                    + newVersion + ", data will be lost!");
                // IF EXISTS lets this run on a database where the table was never created.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // An upgrade from 20600 or above is treated as already done. For example, old 20600
            // and new 20700 become equal here and return with no SQL run.
            if (oldVersion < newVersion) {
                oldVersion = newVersion;
            }
            if (oldVersion == newVersion) {
                return;
            }

            // Reached only when oldVersion > newVersion, since both smaller cases returned above.
            throw new IllegalStateException(
                "Error upgrading the database to version " + newVersion
            );
        }

        /**
         * The column order here must match the bind order in bindValuesInBulkInsert. The twenty ?
         * placeholders must equal the column count, or preparing or binding the statement fails.
         */
        static String getBulkInsertString() {
            return  "INSERT INTO " + TABLE_NAME + " ( "
                    + Columns.ID.getName() + ", "
                    + Columns.TARGET_ID.getName() + ", "
                    + Columns.USER_ID.getName() + ", "
                    + Columns.UNIT_ID.getName() + ", "
                    + Columns.EXAM_ID.getName() + ", "
                    + Columns.TARGET_EXAM_ID.getName() + ", "
                    + Columns.TITTLE.getName() + ", "
                    + Columns.BEGIN_TIME.getName() + ", "
                    + Columns.END_TIME.getName() + ", "
                    + Columns.HAS_COURSE_HOURS.getName() + ", "
                    + Columns.IS_ENOUGH_HOURS.getName() + ", "
                    + Columns.SUBMIT_TYPE.getName() + ", "
                    + Columns.USER_STATUS.getName() + ", "
                    + Columns.PASS_STATUS.getName() + ", "
                    + Columns.SCORE.getName() + ", "
                    + Columns.PASS_SCORE.getName() + ", "
                    + Columns.SCORE_TYPE.getName() + ", "
                    + Columns.TOTAL_COMMENT.getName() + ", "
                    + Columns.SERVER_TIME.getName() + ", "
                    + Columns.SUB_SUBJECT_SCORE_LIST.getName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds one row for the statement from getBulkInsertString. The bind order here must
         * follow that column list exactly, because positions are matched by count, not by name.
         * Every integer column must be present in values: getAsLong returns a Long that is
         * unboxed, so a missing key throws NullPointerException. Text columns never bind NULL,
         * because a missing string is stored as "".
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // SQLite parameters are 1-based, so 1 + index++ yields positions 1 through 20 for the
            // twenty columns.
            int index = 0;
            // _id is always bound explicitly, so callers supply the key instead of letting SQLite
            // assign one.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.ID.getName()));
            // An absent or null text value is stored as an empty string, so readers see "" rather
            // than NULL for these columns.
            stmt.bindString(1 + index++, (values.getAsString(Columns.TARGET_ID.getName()) != null ? values.getAsString(Columns.TARGET_ID.getName()) : ""));
            stmt.bindString(1 + index++, (values.getAsString(Columns.USER_ID.getName()) != null ? values.getAsString(Columns.USER_ID.getName()) : ""));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.UNIT_ID.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.EXAM_ID.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.TARGET_EXAM_ID.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.TITTLE.getName()) != null ? values.getAsString(Columns.TITTLE.getName()) : ""));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.BEGIN_TIME.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.END_TIME.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.HAS_COURSE_HOURS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.IS_ENOUGH_HOURS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.SUBMIT_TYPE.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.USER_STATUS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.PASS_STATUS.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.SCORE.getName()) != null ? values.getAsString(Columns.SCORE.getName()) : ""));
            stmt.bindString(1 + index++, (values.getAsString(Columns.PASS_SCORE.getName()) != null ? values.getAsString(Columns.PASS_SCORE.getName()) : ""));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.SCORE_TYPE.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.TOTAL_COMMENT.getName()) != null ? values.getAsString(Columns.TOTAL_COMMENT.getName()) : ""));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.SERVER_TIME.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.SUB_SUBJECT_SCORE_LIST.getName()) != null ? values.getAsString(Columns.SUB_SUBJECT_SCORE_LIST.getName()) : ""));
        }
    }

    /**
     * Online exam rows. These are keyed by _id, with scores kept as real numbers.
     */
    public static final class DBOnlineExamInfo extends IndustryEduContent {
        private static final String LOG_TAG = DBOnlineExamInfo.class.getSimpleName();

        /** The mime type of a directory of items. */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbonlineexaminfo";

        /** The mime type of a single item. */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbonlineexaminfo";

        /** The content uri for this table. */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/dBOnlineExamInfo");

        /** Table name */
        public static final String TABLE_NAME = "dBOnlineExamInfo";

        /** The default projection for this table. */
        public static final String[] PROJECTION = new String[]{
                Columns.ID.getName(),
                Columns.TARGET_ID.getName(),
                Columns.USER_ID.getName(),
                Columns.UNIT_ID.getName(),
                Columns.EXAM_ID.getName(),
                Columns.TARGET_EXAM_ID.getName(),
                Columns.TITTLE.getName(),
                Columns.CAN_RESIT_TIMES.getName(),
                Columns.LAST_SCORE.getName(),
                Columns.BEST_SCORE.getName(),
                Columns.LIMIT_SECONDS.getName(),
                Columns.PASS_SCORE.getName(),
                Columns.CURRNET_SCORE.getName(),
                Columns.MODE.getName(),
                Columns.BEGIN_TIME.getName(),
                Columns.END_TIME.getName(),
                Columns.HAS_COURSE_HOURS.getName(),
                Columns.IS_ENOUGH_HOURS.getName(),
                Columns.USER_STATUS.getName(),
            };

        /** All of the columns in this table. */
        public enum Columns implements ColumnMetadata {
            /**
             * The names are used verbatim as SQL column names, so changing a name here needs a
             * matching change to the stored table.
             */
            ID("_id", "integer"),
            TARGET_ID("targetId", "text"),
            USER_ID("userId", "text"),
            UNIT_ID("unitId", "integer"),
            EXAM_ID("examId", "integer"),
            TARGET_EXAM_ID("targetExamId", "integer"),
            TITTLE("tittle", "text"),
            CAN_RESIT_TIMES("canResitTimes", "integer"),
            LAST_SCORE("lastScore", "real"),
            BEST_SCORE("bestScore", "real"),
            LIMIT_SECONDS("limitSeconds", "integer"),
            PASS_SCORE("passScore", "real"),
            CURRNET_SCORE("currnetScore", "real"),
            MODE("mode", "integer"),
            BEGIN_TIME("beginTime", "integer"),
            END_TIME("endTime", "integer"),
            HAS_COURSE_HOURS("hasCourseHours", "integer"),
            IS_ENOUGH_HOURS("isEnoughHours", "integer"),
            USER_STATUS("userStatus", "integer"),
                ;

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            private final String mName;
            private final String mType;

            @Override public String getName() {
                return mName;
            }

            @Override public String getType() {
                return mType;
            }

            /**
             * The index is the enum ordinal, so the declaration order must match PROJECTION. For
             * example, TITTLE is index 6 in both.
             */
            @Override public int getIndex() {
                return this.ordinal();
            }
        }

        private DBOnlineExamInfo() {
            // cannot be instantiated
        }

        /**
         * _id is declared as integer and named in PRIMARY KEY, so inserting a duplicate _id with
         * the plain INSERT from getBulkInsertString fails on the key.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", "
                    + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                    + Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", "
                    + Columns.EXAM_ID.getName() + " " + Columns.EXAM_ID.getType() + ", "
                    + Columns.TARGET_EXAM_ID.getName() + " " + Columns.TARGET_EXAM_ID.getType() + ", "
                    + Columns.TITTLE.getName() + " " + Columns.TITTLE.getType() + ", "
                    + Columns.CAN_RESIT_TIMES.getName() + " " + Columns.CAN_RESIT_TIMES.getType() + ", "
                    + Columns.LAST_SCORE.getName() + " " + Columns.LAST_SCORE.getType() + ", "
                    + Columns.BEST_SCORE.getName() + " " + Columns.BEST_SCORE.getType() + ", "
                    + Columns.LIMIT_SECONDS.getName() + " " + Columns.LIMIT_SECONDS.getType() + ", "
                    + Columns.PASS_SCORE.getName() + " " + Columns.PASS_SCORE.getType() + ", "
                    + Columns.CURRNET_SCORE.getName() + " " + Columns.CURRNET_SCORE.getType() + ", "
                    + Columns.MODE.getName() + " " + Columns.MODE.getType() + ", "
                    + Columns.BEGIN_TIME.getName() + " " + Columns.BEGIN_TIME.getType() + ", "
                    + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                    + Columns.HAS_COURSE_HOURS.getName() + " " + Columns.HAS_COURSE_HOURS.getType() + ", "
                    + Columns.IS_ENOUGH_HOURS.getName() + " " + Columns.IS_ENOUGH_HOURS.getType() + ", "
                    + Columns.USER_STATUS.getName() + " " + Columns.USER_STATUS.getType()
                    + ", PRIMARY KEY (" + Columns.ID.getName() + ")"
                    + ");");
        }

        /**
         * Same rules as the offline table. Below 20600 the table is dropped and rebuilt with its
         * data lost. From 20600 up to newVersion nothing changes. A downgrade throws.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) throws IllegalStateException {
            if (oldVersion < 20600) {
                Log.i(LOG_TAG, "Upgrading from version "
                    + oldVersion + " to "
                    + newVersion + ", data will be lost!");
                // IF EXISTS keeps the drop from failing when the table is absent, before it is
                // created again.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // An upgrade from 20600 or above runs no migration, so a new column added to Columns
            // would never reach an existing table.
            if (oldVersion < newVersion) {
                oldVersion = newVersion;
            }
            if (oldVersion == newVersion) {
                return;
            }

            throw new IllegalStateException(
                "Error upgrading the database to version " + newVersion
            );
        }

        /**
         * Nineteen placeholders, one for each column, in the same order that
         * bindValuesInBulkInsert binds them.
         */
        static String getBulkInsertString() {
            return  "INSERT INTO " + TABLE_NAME + " ( "
                    + Columns.ID.getName() + ", "
                    + Columns.TARGET_ID.getName() + ", "
                    + Columns.USER_ID.getName() + ", "
                    + Columns.UNIT_ID.getName() + ", "
                    + Columns.EXAM_ID.getName() + ", "
                    + Columns.TARGET_EXAM_ID.getName() + ", "
                    + Columns.TITTLE.getName() + ", "
                    + Columns.CAN_RESIT_TIMES.getName() + ", "
                    + Columns.LAST_SCORE.getName() + ", "
                    + Columns.BEST_SCORE.getName() + ", "
                    + Columns.LIMIT_SECONDS.getName() + ", "
                    + Columns.PASS_SCORE.getName() + ", "
                    + Columns.CURRNET_SCORE.getName() + ", "
                    + Columns.MODE.getName() + ", "
                    + Columns.BEGIN_TIME.getName() + ", "
                    + Columns.END_TIME.getName() + ", "
                    + Columns.HAS_COURSE_HOURS.getName() + ", "
                    + Columns.IS_ENOUGH_HOURS.getName() + ", "
                    + Columns.USER_STATUS.getName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Same contract as the offline table, with nineteen positions. The four score columns are
         * read with getAsDouble and unboxed, so each one must be present as well.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 0;
            // _id is taken from values and never generated here. A row reusing an existing _id
            // conflicts with the primary key.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.ID.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.TARGET_ID.getName()) != null ? values.getAsString(Columns.TARGET_ID.getName()) : ""));
            stmt.bindString(1 + index++, (values.getAsString(Columns.USER_ID.getName()) != null ? values.getAsString(Columns.USER_ID.getName()) : ""));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.UNIT_ID.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.EXAM_ID.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.TARGET_EXAM_ID.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.TITTLE.getName()) != null ? values.getAsString(Columns.TITTLE.getName()) : ""));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.CAN_RESIT_TIMES.getName()));
            // Scores in this table are real and bound as doubles. The offline table keeps its
            // scores as text bound with bindString.
            stmt.bindDouble(1 + index++, values.getAsDouble(Columns.LAST_SCORE.getName()));
            stmt.bindDouble(1 + index++, values.getAsDouble(Columns.BEST_SCORE.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.LIMIT_SECONDS.getName()));
            stmt.bindDouble(1 + index++, values.getAsDouble(Columns.PASS_SCORE.getName()));
            stmt.bindDouble(1 + index++, values.getAsDouble(Columns.CURRNET_SCORE.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.MODE.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.BEGIN_TIME.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.END_TIME.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.HAS_COURSE_HOURS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.IS_ENOUGH_HOURS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.USER_STATUS.getName()));
        }
    }

}
