/*
 * Defines the SQLite tables behind an Android content provider, one nested final class per table.
 * Each class pairs a Columns enum of column names and declared SQLite types with constants built
 * from it (table name, content URI under the shared root, directory and item MIME types, default
 * projection) and with four static methods. createTable turns the enum into a CREATE TABLE
 * statement, and upgradeTable takes the stored and target database versions and either recreates
 * the table empty, copies it into a _tmp table whose new columns get '' or -1 and renames that
 * copy over it, or throws IllegalStateException when it does not accept the pair.
 * getBulkInsertString returns an INSERT with one ? per column, and bindValuesInBulkInsert fills
 * those placeholders from one ContentValues row, so the enum order, the INSERT column list and the
 * bind sequence must agree position for position. Numeric values are unboxed and must be present
 * in every row, while absent text values are stored as empty strings.
 */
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
 * The class is abstract and its only constructor is private, so the nested table classes, which
 * can reach that constructor, are its only possible subclasses. Each of them is final and has its
 * own private constructor, so nothing in this hierarchy is ever instantiated and every member is
 * used statically.
 */
public abstract class IndustryEduContent {

    private IndustryEduContent() {
    }

    /**
     * Root of every table URI. Each nested class appends a slash and its table name to this
     * value's string form, so changing it moves every table URI at once, while the hard-coded MIME
     * strings stay as they are.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    /**
     * Static description of the dBDocV3Url table: eight columns keyed by _id, with docId, trainId,
     * courseId, files, threeScreenPackageUrl and hosts stored as text and count as an integer.
     * Rows survive an upgrade only when the stored version is at least 20801; older tables are
     * recreated empty.
     */
    public static final class DBDocV3Url extends IndustryEduContent {

        /**
         * Constants are declared in table order, and every column list in this class (createTable,
         * PROJECTION, the INSERT and the bind sequence) names them in that same order. getIndex
         * reports the ordinal, so inserting a constant in the middle renumbers every constant
         * after it and would also require the same insertion in all four lists.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"), DOC_ID("docId", "text"), TRAIN_ID("trainId", "text"), COURSE_ID("courseId", "text"), FILES("files", "text"), COUNT("count", "integer"), THREE_SCREEN_PACKAGE_URL("threeScreenPackageUrl", "text"), HOSTS("hosts", "text");

            private final String mName;

            @Override
            public final String getName() {
                return mName;
            }

            private final String mType;

            @Override
            public final String getType() {
                return mType;
            }

            @Override
            public final int getIndex() {
                // Returns the declaration position, e.g. 0 for ID and 7 for HOSTS. That equals the
                // column's cursor index only for a cursor queried with PROJECTION, because
                // PROJECTION lists the constants in this order.
                return ordinal();
            }

            /**
             * Each constant keeps two strings: the column name, used both in SQL and as the
             * ContentValues key in bindValuesInBulkInsert, and the SQLite type word that
             * createTable places after it.
             */
            private Columns(String name, String type) {
                this.mName = name;
                this.mType = type;
            }

        }


        /**
         * Used in the CREATE TABLE, the DROP, the INSERT and CONTENT_URI. The two MIME strings
         * below are written out in full, so they do not follow a rename of this constant.
         */
        public static final String TABLE_NAME = "dBDocV3Url";

        /**
         * Simple class name, used only to tag the info message logged when upgradeTable drops and
         * recreates the table.
         */
        private static final String LOG_TAG = DBDocV3Url.class.getSimpleName();

        /**
         * MIME type for a URI that addresses a set of rows. TYPE_ELEM_TYPE below is the single-row
         * form and differs only in its cursor.item prefix.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbdocv3url";

        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbdocv3url";

        /**
         * The root URI's string form plus /dBDocV3Url, i.e. the root URI followed by this table's
         * name as one path segment.
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * All eight column names in enum order, so a cursor queried with this projection has each
         * column at the index that Columns.getIndex() reports for it.
         */
        public static final String[] PROJECTION = {Columns.ID.getName(), Columns.DOC_ID.getName(), Columns.TRAIN_ID.getName(), Columns.COURSE_ID.getName(), Columns.FILES.getName(), Columns.COUNT.getName(), Columns.THREE_SCREEN_PACKAGE_URL.getName(), Columns.HOSTS.getName()};

        private DBDocV3Url() {
        }

        public static void createTable(SQLiteDatabase db) {
            // Produces CREATE TABLE dBDocV3Url (_id integer, docId text, ..., hosts text, PRIMARY
            // KEY (_id)); with every type taken from the enum. There is no IF NOT EXISTS clause,
            // so running it while the table exists makes execSQL throw; upgradeTable therefore
            // always drops the table before calling it.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", " + Columns.DOC_ID.getName() + " " + Columns.DOC_ID.getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", " + Columns.FILES.getName() + " " + Columns.FILES.getType() + ", " + Columns.COUNT.getName() + " " + Columns.COUNT.getType() + ", " + Columns.THREE_SCREEN_PACKAGE_URL.getName() + " " + Columns.THREE_SCREEN_PACKAGE_URL.getType() + ", " + Columns.HOSTS.getName() + " " + Columns.HOSTS.getType() + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A stored version below 20801 has no migration path here: the old table, if any, is
            // dropped and rebuilt empty, and the method returns before any version comparison,
            // whatever newVersion is. For example, a stored 20700 loses all cached rows.
            if (oldVersion < 20801) {
                // Logged at info level so the loss of cached rows shows up in the device log with
                // this class's tag.
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            } else if (oldVersion == newVersion) {
                return;
            }

            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }

        static String getBulkInsertString() {
            // Eight named columns followed by eight placeholders, in enum order. Placeholder n
            // receives whatever bindValuesInBulkInsert binds at index n, so a column added here
            // needs a ? and a bind at the same position.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.DOC_ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", " + Columns.COURSE_ID.getName() + ", " + Columns.FILES.getName() + ", " + Columns.COUNT.getName() + ", " + Columns.THREE_SCREEN_PACKAGE_URL.getName() + ", " + Columns.HOSTS.getName() + " ) VALUES (" + "?, ?, ?, ?, ?, ?, ?, ?" + ")";
        }

        /**
         * Fills parameters 1 to 8 of the statement built from getBulkInsertString with one row.
         * Each bind replaces the value previously bound at that index, so the same statement can
         * be bound again for the next row.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int i = 1;
            // getAsLong yields a Long that is unboxed for bindLong, so a row with no _id, or one
            // whose value does not convert to a number, throws NullPointerException here. A
            // duplicate _id makes the INSERT fail on the primary key once it is executed.
            stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            String docID = values.getAsString(Columns.DOC_ID.getName());
            // bindString does not accept null, so an absent docId is stored as an empty string;
            // readers cannot tell that apart from a genuinely empty value.
            stmt.bindString(i++, docID != null ? docID : "");
            String trainID = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(i++, trainID != null ? trainID : "");
            String courseID = values.getAsString(Columns.COURSE_ID.getName());
            stmt.bindString(i++, courseID != null ? courseID : "");
            String files = values.getAsString(Columns.FILES.getName());
            stmt.bindString(i++, files != null ? files : "");
            // count is numeric and so, unlike the text columns around it, must be present in every
            // row: getAsLong returns null for an absent key and the unboxing throws.
            stmt.bindLong(i++, values.getAsLong(Columns.COUNT.getName()));
            String threeScreenPackageUrl = values.getAsString(Columns.THREE_SCREEN_PACKAGE_URL.getName());
            stmt.bindString(i++, threeScreenPackageUrl != null ? threeScreenPackageUrl : "");
            String hosts = values.getAsString(Columns.HOSTS.getName());
            stmt.bindString(i++, hosts != null ? hosts : "");
        }

    }

    /**
     * Static description of the dBCourseClassify table: six columns keyed by _id, holding trainId,
     * userId, an integer catalogId, CatalogName and content. Tables older than version 20800 are
     * recreated empty, and any later version up to the target is kept as it is.
     */
    public static final class DBCourseClassify extends IndustryEduContent {

        public enum Columns implements ColumnMetadata {
            /**
             * Names are used verbatim as SQL column names and as ContentValues keys. ContentValues
             * keys are case-sensitive, so callers must write CatalogName with its capital C, while
             * every other name here starts in lower case.
             */
            ID("_id", "integer"), TRAIN_ID("trainId", "text"), USER_ID("userId", "text"), CATALOG_ID("catalogId", "integer"), CATALOG_NAME("CatalogName", "text"), CONTENT("content", "text");

            private final String mName;

            @Override
            public final String getName() {
                return mName;
            }

            private final String mType;

            @Override
            public final String getType() {
                return mType;
            }

            @Override
            public final int getIndex() {
                // Ordinal position, matching PROJECTION's order, e.g. CATALOG_ID is 3 and CONTENT
                // is 5.
                return ordinal();
            }

            private Columns(String name, String type) {
                this.mName = name;
                this.mType = type;
            }

        }


        /**
         * Also fixes the URI path segment through CONTENT_URI; the MIME strings below are literals
         * and must be edited separately.
         */
        public static final String TABLE_NAME = "dBCourseClassify";

        private static final String LOG_TAG = DBCourseClassify.class.getSimpleName();

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbcourseclassify";

        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbcourseclassify";

        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * All six names in enum order, so cursor indexes from this projection equal getIndex().
         */
        public static final String[] PROJECTION = {Columns.ID.getName(), Columns.TRAIN_ID.getName(), Columns.USER_ID.getName(), Columns.CATALOG_ID.getName(), Columns.CATALOG_NAME.getName(), Columns.CONTENT.getName()};

        private DBCourseClassify() {
        }

        public static void createTable(SQLiteDatabase db) {
            // One CREATE TABLE built from the enum in declaration order, with _id as the primary
            // key and no IF NOT EXISTS, which is why upgradeTable drops the table before calling
            // it.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", " + Columns.CATALOG_NAME.getName() + " " + Columns.CATALOG_NAME.getType() + ", " + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Below 20800 the rows are discarded and the table is rebuilt empty with the current
            // six columns; the return skips the version check.
            if (oldVersion < 20800) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            } else if (oldVersion <= newVersion) {
                return;
            }

            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }

        static String getBulkInsertString() {
            // Six columns and six placeholders, in exactly the order bindValuesInBulkInsert binds
            // them.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", " + Columns.USER_ID.getName() + ", " + Columns.CATALOG_ID.getName() + ", " + Columns.CATALOG_NAME.getName() + ", " + Columns.CONTENT.getName() + " ) VALUES (" + "?, ?, ?, ?, ?, ?" + ")";
        }

        /**
         * Binds one row to parameters 1 to 6. Text values may be absent and become empty strings,
         * while _id and catalogId must be present because their Long is unboxed.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int i = 1;
            stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            String trainID = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(i++, trainID != null ? trainID : "");
            String userID = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(i++, userID != null ? userID : "");
            // catalogId is declared integer, so it is bound as a long; a row lacking it, or
            // holding a string that does not parse as a number, throws NullPointerException on
            // unboxing.
            stmt.bindLong(i++, values.getAsLong(Columns.CATALOG_ID.getName()));
            String catalogName = values.getAsString(Columns.CATALOG_NAME.getName());
            stmt.bindString(i++, catalogName != null ? catalogName : "");
            String content = values.getAsString(Columns.CONTENT.getName());
            stmt.bindString(i++, content != null ? content : "");
        }

    }


    /**
     * Static description of the dBUserHomeInfo table: 18 columns keyed by _id, a mix of text,
     * integer and real values. Stored versions 20700 and 20701 are migrated by copying into the
     * current layout; anything older is recreated empty.
     */
    public static final class DBUserHomeInfo extends IndustryEduContent {
        public static final String TABLE_NAME = "dBUserHomeInfo";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbuserhomeinfo";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbuserhomeinfo";
        private static final String LOG_TAG = DBUserHomeInfo.class.getSimpleName();
        /**
         * Lists all 18 constants in declaration order. It can refer to the enum declared further
         * down because Columns is a separate class that is initialised on its first use.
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

        private DBUserHomeInfo() {
        }

        /**
         * Declared types mix integer, real and text: point, gap, learnHourCount, learnCourseCount
         * and learnTargetCount are real and bound with bindDouble, the other numeric columns are
         * integer and bound with bindLong, so changing a type here also means changing the
         * matching bind call.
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

            @Override
            public int getIndex() {
                // Declaration position, e.g. SEND_FLOWER_COUNT is 17, which is also its index in a
                // cursor queried with PROJECTION.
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
            // Builds the 18-column CREATE TABLE in enum order with _id as the primary key.
            // upgradeTable writes out the same column list for its _tmp copy, so a column change
            // must be made in both places.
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
            // Stored versions below 20700 are not migrated: the table is dropped, rebuilt empty
            // and the method returns without reaching the version check.
            if (oldVersion < 20700) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
                        + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Reached only for 20700 and 20701, since lower versions returned above. After this
            // block the table has the full current layout and the rows of the old one.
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
                // position, so the 13 selected columns plus the five -1 literals (pointAll,
                // flowerIndex and the three flower counts) must add up to the 18 columns declared
                // above, in that order.
                db.execSQL("INSERT INTO  " + TABLE_NAME + "_tmp SELECT "
                        + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                        + Columns.USER_LOGO_URL.getName() + " " + Columns.USER_LOGO_URL.getType() + ", "
                        + Columns.REAL_NAME.getName() + " " + Columns.REAL_NAME.getType() + ", "
                        + Columns.POINT.getName() + " " + Columns.POINT.getType() + ", -1, "
                        + Columns.USER_INDEX.getName() + " " + Columns.USER_INDEX.getType() + ", -1, "
                        + Columns.GAP.getName() + " " + Columns.GAP.getType() + ", "
                        + Columns.LEARN_DAY_COUNT.getName() + " " + Columns.LEARN_DAY_COUNT.getType() + ", "
                        + Columns.LEARN_HOUR_COUNT.getName() + " " + Columns.LEARN_HOUR_COUNT.getType() + ", "
                        + Columns.LEARN_COURSE_COUNT.getName() + " " + Columns.LEARN_COURSE_COUNT.getType() + ", "
                        + Columns.LEARN_TARGET_COUNT.getName() + " " + Columns.LEARN_TARGET_COUNT.getType() + ", "
                        + Columns.QUIZ_COUNT.getName() + " " + Columns.QUIZ_COUNT.getType() + ", "
                        + Columns.NOTE_COUNT.getName() + " " + Columns.NOTE_COUNT.getType()
                        + ", -1, -1, -1 FROM " + TABLE_NAME + ";");
                // The old table is dropped only after the copy has been filled, so a failing
                // INSERT leaves the original rows where they were. The drop must come before the
                // rename, because the copy cannot take a name that is still in use.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                // Renaming makes the copy the live table under the original name, so later queries
                // and the bulk INSERT see the 18-column layout.
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp RENAME TO " + TABLE_NAME + ";");
                // Records the version this step brought the table to, so the final comparison
                // works from 20701 rather than the stored value.
                oldVersion = 20701;
            }
            // The ternary is max(oldVersion, newVersion), which differs from newVersion only when
            // oldVersion is larger: 20701 to 20800 passes, while 20800 to 20701 throws.
            if ((oldVersion >= newVersion ? oldVersion : newVersion) != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // 18 columns and 18 placeholders, matching both the CREATE TABLE order and the order
            // of the binds below.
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

        static void bindValuesInBulkInsert(SQLiteStatement stmt,
                ContentValues values) {
            // Parameters are 1-based; index advances once per column and ends at 19 after the
            // eighteenth bind.
            int index = 1;
            String stringVal;
            // _id must be present: getAsLong returns null for an absent or unparseable value, and
            // unboxing that null for bindLong throws NullPointerException.
            stmt.bindLong(index++, values
                    .getAsLong(Columns.ID.getName()));

            // Text columns tolerate absence. bindString rejects null, so an absent value is stored
            // as an empty string; stringVal is reused for each text column in turn.
            stringVal = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stringVal = values.getAsString(Columns.USER_LOGO_URL.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stringVal = values.getAsString(Columns.REAL_NAME.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            // point is a real column, read through getAsDouble; the returned Double is unboxed, so
            // point is required in every row as well.
            stmt.bindDouble(index++, values
                    .getAsDouble(Columns.POINT.getName()));

            // pointAll is integer, unlike point just before it, so the two are fed with different
            // bind calls and different getters.
            stmt.bindLong(index++,
                    values.getAsLong(Columns.POINT_ALL.getName()));

            stmt.bindLong(index++,
                    values.getAsLong(Columns.USER_INDEX.getName()));

            // flowerIndex is one of the five integer columns that the upgrade copy fills with -1
            // for rows carried over from an older table.
            stmt.bindLong(index++,
                    values.getAsLong(Columns.FLOWER_INDEX.getName()));

            // gap is real and bound as a double, sitting between two integer columns.
            stmt.bindDouble(index++,
                    values.getAsDouble(Columns.GAP.getName()));

            // learnDayCount is integer, while the three learning figures after it are real.
            stmt.bindLong(index++,
                    values.getAsLong(Columns.LEARN_DAY_COUNT.getName()));

            // learnHourCount, learnCourseCount and learnTargetCount are real, so they go through
            // getAsDouble and bindDouble and must each be present.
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

            // The last bind fills parameter 18, the number of placeholders in getBulkInsertString;
            // adding a column means adding a bind after this one.
            stmt.bindLong(index++,
                    values.getAsLong(Columns.SEND_FLOWER_COUNT.getName()));

        }

    }

    /**
     * Static description of the dBFlowerTotalRankInfo table: seven columns keyed by _id, with
     * rankIndex and flowerCount as integers and the rest as text. There are no migration steps, so
     * any table older than version 20701 is recreated empty.
     */
    public static final class DBFlowerTotalRankInfo extends IndustryEduContent {
        public static final String TABLE_NAME = "dBFlowerTotalRankInfo";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbflowertotalrankinfo";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbflowertotalrankinfo";
        private static final String LOG_TAG = DBFlowerTotalRankInfo.class.getSimpleName();
        /**
         * All seven names in enum order, so cursor indexes from this projection match getIndex().
         */
        public static final String[] PROJECTION = { Columns.ID.getName(),
                Columns.CURRENT_USER_ID.getName(),
                Columns.RANK_INDEX.getName(), Columns.USER_NAME.getName(),
                Columns.USER_ID.getName(), Columns.USER_LOGO.getName(),
                Columns.FLOWER_COUNT.getName() };

        private DBFlowerTotalRankInfo() {
        }

        /**
         * rankIndex and flowerCount are integer and bound as longs; the other non-key columns are
         * text and default to an empty string when absent.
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
                // Declaration position, e.g. RANK_INDEX is 2 and FLOWER_COUNT is 6.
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
            // Seven columns in enum order plus the _id primary key; there is no IF NOT EXISTS, so
            // upgradeTable drops the table first.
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
            // Below 20701 the table is dropped and rebuilt empty, and the method returns before
            // the check below.
            if (oldVersion < 20701) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // max(oldVersion, newVersion) equals newVersion unless the stored version is higher,
            // so only a downgrade throws; e.g. 20800 with a target of 20701 fails, while 20701 to
            // 20800 keeps the table.
            if ((oldVersion >= newVersion ? oldVersion : newVersion) != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // Seven columns, seven placeholders, in the order of the binds below.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName()
                    + ", " + Columns.CURRENT_USER_ID.getName() + ", " + Columns.RANK_INDEX.getName()
                    + ", " + Columns.USER_NAME.getName() + ", " + Columns.USER_ID.getName()
                    + ", " + Columns.USER_LOGO.getName() + ", " + Columns.FLOWER_COUNT.getName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds parameters 1 to 7 from one row. _id, rankIndex and flowerCount must be present;
         * text columns fall back to an empty string.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            String stringVal;

            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));

            stringVal = values.getAsString(Columns.CURRENT_USER_ID.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            // rankIndex is unboxed from a Long, so a row without it throws NullPointerException.
            stmt.bindLong(index++, values.getAsLong(Columns.RANK_INDEX.getName()));

            stringVal = values.getAsString(Columns.USER_NAME.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stringVal = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            stringVal = values.getAsString(Columns.USER_LOGO.getName());
            stmt.bindString(index++, stringVal != null ? stringVal : "");

            // flowerCount fills the seventh and last parameter and is required like rankIndex.
            stmt.bindLong(index++, values.getAsLong(Columns.FLOWER_COUNT.getName()));
        }

    }

    /**
     * Static description of the dBFlowerInfo table: the same seven-column shape as
     * dBFlowerTotalRankInfo, but with an integer rankType in third position. Tables older than
     * 20701 are recreated empty; later ones are kept unless the stored version exceeds the target.
     */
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
         * Both MIME types join the platform cursor base types to industryedu- and the table name
         * lower-cased with Locale.ENGLISH, giving vnd.android.cursor.item/industryedu-dbflowerinfo
         * here and the matching cursor.dir form above. The fixed locale keeps the result
         * independent of the device language.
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
             * Seven constants in table order, which PROJECTION, createTable, the INSERT and the
             * binds all follow; rankType and flowerCount are integer, the rest besides _id are
             * text.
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

            public int getIndex() {
                // Ordinal as column index, e.g. RANK_TYPE is 2. getIndex carries no @Override here
                // but still implements the ColumnMetadata method.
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
            // One CREATE TABLE with the seven columns in enum order and a _id primary key, with no
            // IF NOT EXISTS.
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
            // A local copy of the stored version, used for both comparisons below.
            int version = oldVersion;

            // Below 20701 the data is not carried over; the table is dropped and rebuilt empty.
            if (version < 20701) {
                // wipe data
                Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }


            // downgrades are not supported
            if (version > newVersion) {
                // Reached only on a downgrade; an equal or higher target returns with the table
                // untouched, so a new enum column would need its own copy step here.
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }


        // Bulk insert
        static String getBulkInsertString() {
            // Comma-separated column names in enum order, used as the INSERT's column list.
            final String columns = Columns.ID.getName() + ", " +
                    Columns.CURRENT_USER_ID.getName() + ", " +
                    Columns.RANK_TYPE.getName() + ", " +
                    Columns.USER_NAME.getName() + ", " +
                    Columns.USER_ID.getName() + ", " +
                    Columns.USER_LOGO.getName() + ", " +
                    Columns.FLOWER_COUNT.getName();

            // Seven placeholders, one for each name in columns.
            return "INSERT INTO " + TABLE_NAME + " ( " + columns + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * index starts at 0 and is pre-incremented, so the first value goes to parameter 1 and the
         * last to parameter 7.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int index = 0;
            statement.bindLong(++index, values.getAsLong(Columns.ID.getName()));
            String str = values.getAsString(Columns.CURRENT_USER_ID.getName());
            statement.bindString(++index, str != null ? str : "");
            // rankType is unboxed from a Long and must be present in the row.
            statement.bindLong(++index, values.getAsLong(Columns.RANK_TYPE.getName()));
            str = values.getAsString(Columns.USER_NAME.getName());
            statement.bindString(++index, str != null ? str : "");
            str = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(++index, str != null ? str : "");
            str = values.getAsString(Columns.USER_LOGO.getName());
            statement.bindString(++index, str != null ? str : "");
            // flowerCount is the seventh parameter and is also required.
            statement.bindLong(++index, values.getAsLong(Columns.FLOWER_COUNT.getName()));
        }


        /** Log tag */
        private static final String LOG_TAG = DBFlowerInfo.class.getSimpleName();
    }


    /**
     * Static description of the dBPointRankInfo table: seven columns keyed by _id, where point is
     * real and userId is declared integer, unlike the text userId of most tables here. Tables
     * older than 20700 are recreated empty.
     */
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

        /**
         * Built like the dBFlowerInfo types, giving
         * vnd.android.cursor.item/industryedu-dbpointrankinfo and its cursor.dir counterpart.
         */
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
            /**
             * Order here fixes the order of PROJECTION, CREATE TABLE, the INSERT and the binds;
             * point is real and bound as a double.
             */
            ID("_id", "integer"),
            CURRENT_USER_ID("currentUserId", "text"),
            POINT("point", "real"),
            USER_NAME("userName", "text"),
            RANK_INDEX("rankIndex", "integer"),
            /**
             * userId is integer in this table, so it is bound with bindLong. A non-numeric id
             * string in the row makes getAsLong return null and the unboxing throw
             * NullPointerException.
             */
            USER_ID("userId", "integer"),
            USER_LOGO("userLogo", "text");

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public int getIndex() {
                // Ordinal position, e.g. RANK_INDEX is 4 and USER_LOGO is 6.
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
            // Seven columns from the enum plus the primary key on _id.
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

            // Tables older than 20700 are dropped and rebuilt empty, and the method returns.
            if (version < 20700) {
                // wipe data
                Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }


            // downgrades are not supported
            if (version > newVersion) {
                // Only a stored version above the target reaches this throw; anything from 20700
                // up to the target is kept as it is.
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

            // Seven placeholders for the seven names in columns.
            return "INSERT INTO " + TABLE_NAME + " ( " + columns + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds parameters 1 to 7 with an index that starts at 0 and is pre-incremented before
         * each call.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int index = 0;
            statement.bindLong(++index, values.getAsLong(Columns.ID.getName()));
            String str = values.getAsString(Columns.CURRENT_USER_ID.getName());
            statement.bindString(++index, str != null ? str : "");
            // point is unboxed from a Double, so the row must carry it.
            statement.bindDouble(++index, values.getAsDouble(Columns.POINT.getName()));
            str = values.getAsString(Columns.USER_NAME.getName());
            statement.bindString(++index, str != null ? str : "");
            statement.bindLong(++index, values.getAsLong(Columns.RANK_INDEX.getName()));
            // Bound as a long because the column is integer, and therefore required, unlike the
            // text userId of other tables.
            statement.bindLong(++index, values.getAsLong(Columns.USER_ID.getName()));
            str = values.getAsString(Columns.USER_LOGO.getName());
            statement.bindString(++index, str != null ? str : "");
        }


        /** Log tag */
        private static final String LOG_TAG = DBPointRankInfo.class.getSimpleName();
    }


    /**
     * Static description of the dBPointInfo table: five columns keyed by _id, namely a text
     * userId, a real point value, a text remark and an integer addTime. Tables older than 20700
     * are recreated empty.
     */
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

        /**
         * Lower-cased with Locale.ENGLISH like the other derived types, ending in
         * industryedu-dbpointinfo.
         */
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
            /**
             * Five constants in table order; point is real and addTime integer, so both are
             * required in every inserted row.
             */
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

            public int getIndex() {
                // Ordinal position, e.g. ADD_TIME is 4.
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
            // Five columns in enum order with the _id primary key.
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

            // Below 20700 the rows are discarded and the table is rebuilt empty.
            if (version < 20700) {
                // wipe data
                Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }


            // downgrades are not supported
            if (version > newVersion) {
                // Thrown only for a downgrade; later stored versions keep the table.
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

            // Five placeholders matching the five names in columns.
            return "INSERT INTO " + TABLE_NAME + " ( " + columns + " ) VALUES (?, ?, ?, ?, ?)";
        }

        /**
         * Binds parameters 1 to 5 from one row in enum order.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int index = 0;
            statement.bindLong(++index, values.getAsLong(Columns.ID.getName()));
            String str = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(++index, str != null ? str : "");
            // point must be present; its Double is unboxed.
            statement.bindDouble(++index, values.getAsDouble(Columns.POINT.getName()));
            str = values.getAsString(Columns.REMARK.getName());
            statement.bindString(++index, str != null ? str : "");
            // addTime is the fifth parameter and is unboxed from a Long.
            statement.bindLong(++index, values.getAsLong(Columns.ADD_TIME.getName()));
        }


        /** Log tag */
        private static final String LOG_TAG = DBPointInfo.class.getSimpleName();
    }

    /**
     * Static description of the dBOfflineExamInfo table: 20 columns keyed by _id, with score and
     * passScore stored as text and the time, flag and status columns as integers. The content
     * URI's path is written out as a literal rather than built from TABLE_NAME, so the two have to
     * be kept equal by hand.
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
             * Twenty constants in table order; getIndex returns the ordinal, and the default
             * projection lists them in this same order.
             */
            ID("_id", "integer"),
            TARGET_ID("targetId", "text"),
            USER_ID("userId", "text"),
            UNIT_ID("unitId", "integer"),
            EXAM_ID("examId", "integer"),
            TARGET_EXAM_ID("targetExamId", "integer"),
            /**
             * The column is named tittle, and that exact spelling is both the SQL name and the
             * ContentValues key.
             */
            TITTLE("tittle", "text"),
            BEGIN_TIME("beginTime", "integer"),
            END_TIME("endTime", "integer"),
            HAS_COURSE_HOURS("hasCourseHours", "integer"),
            IS_ENOUGH_HOURS("isEnoughHours", "integer"),
            SUBMIT_TYPE("submitType", "integer"),
            USER_STATUS("userStatus", "integer"),
            PASS_STATUS("passStatus", "integer"),
            /**
             * score and passScore are text here and bound as strings, while the time and status
             * columns around them are integer and bound as longs.
             */
            SCORE("score", "text"),
            PASS_SCORE("passScore", "text"),
            SCORE_TYPE("scoreType", "integer"),
            TOTAL_COMMENT("totalComment", "text"),
            SERVER_TIME("serverTime", "integer"),
            SUB_SUBJECT_SCORE_LIST("subSubjectScoreList", "text"),
                ;

            /**
             * The constructor comes before the field declarations, which Java allows; each
             * constant still assigns both final fields exactly once.
             */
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

            @Override public int getIndex() {
                // Declaration position, e.g. SUB_SUBJECT_SCORE_LIST is 19.
                return this.ordinal();
            }
        }

        private DBOfflineExamInfo() {
            // cannot be instantiated
        }

        public static void createTable(SQLiteDatabase db) {
            // Twenty columns from the enum in order, then the _id primary key; no IF NOT EXISTS,
            // so upgradeTable drops first.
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

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) throws IllegalStateException {
            // Below 20600 the table is recreated empty and the method returns.
            if (oldVersion < 20600) {
                Log.i(LOG_TAG, "Upgrading from version "
                    + oldVersion + " to "
                    + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Raising a lower oldVersion to newVersion lets the equality test below pass for every
            // upgrade from 20600 on; only a stored version above newVersion keeps them unequal.
            // The table itself is not changed on this path.
            if (oldVersion < newVersion) {
                oldVersion = newVersion;
            }
            // Equal versions mean the table is already current.
            if (oldVersion == newVersion) {
                return;
            }

            // Reached only on a downgrade.
            throw new IllegalStateException(
                "Error upgrading the database to version " + newVersion
            );
        }

        static String getBulkInsertString() {
            // Twenty names and twenty placeholders, in the order the binds follow.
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
         * index starts at 0 and each call passes 1 + index++, so parameters run from 1 to 20 while
         * index ends at 20.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 0;
            // _id is unboxed from a Long and must be present.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.ID.getName()));
            // getAsString is called twice, once for the null test and once for the value; an
            // absent targetId is bound as an empty string.
            stmt.bindString(1 + index++, (values.getAsString(Columns.TARGET_ID.getName()) != null ? values.getAsString(Columns.TARGET_ID.getName()) : ""));
            stmt.bindString(1 + index++, (values.getAsString(Columns.USER_ID.getName()) != null ? values.getAsString(Columns.USER_ID.getName()) : ""));
            // unitId, examId and targetExamId are integer and required in every row.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.UNIT_ID.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.EXAM_ID.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.TARGET_EXAM_ID.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.TITTLE.getName()) != null ? values.getAsString(Columns.TITTLE.getName()) : ""));
            // beginTime and endTime are integer here and bound as longs, unlike dBExamInfo where
            // endTime is text.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.BEGIN_TIME.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.END_TIME.getName()));
            // hasCourseHours, isEnoughHours, submitType, userStatus and passStatus are integer
            // flags and codes, each required.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.HAS_COURSE_HOURS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.IS_ENOUGH_HOURS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.SUBMIT_TYPE.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.USER_STATUS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.PASS_STATUS.getName()));
            // score is text and, when absent, becomes an empty string rather than zero.
            stmt.bindString(1 + index++, (values.getAsString(Columns.SCORE.getName()) != null ? values.getAsString(Columns.SCORE.getName()) : ""));
            stmt.bindString(1 + index++, (values.getAsString(Columns.PASS_SCORE.getName()) != null ? values.getAsString(Columns.PASS_SCORE.getName()) : ""));
            // scoreType is integer and required, between two text columns.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.SCORE_TYPE.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.TOTAL_COMMENT.getName()) != null ? values.getAsString(Columns.TOTAL_COMMENT.getName()) : ""));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.SERVER_TIME.getName()));
            // The twentieth parameter, subSubjectScoreList, is text and empty when absent.
            stmt.bindString(1 + index++, (values.getAsString(Columns.SUB_SUBJECT_SCORE_LIST.getName()) != null ? values.getAsString(Columns.SUB_SUBJECT_SCORE_LIST.getName()) : ""));
        }
    }

    /**
     * Static description of the dBOnlineExamInfo table: 19 columns keyed by _id, where the four
     * score columns are real rather than text as in dBOfflineExamInfo. The URI path is a literal
     * that must match TABLE_NAME, and tables older than 20600 are recreated empty.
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
             * Nineteen constants in table order, which PROJECTION, CREATE TABLE, the INSERT and
             * the binds all follow.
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
            /**
             * Spelled currnetScore; the SQL name and the ContentValues key use this spelling
             * exactly.
             */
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

            @Override public int getIndex() {
                // Declaration position, e.g. USER_STATUS is 18.
                return this.ordinal();
            }
        }

        private DBOnlineExamInfo() {
            // cannot be instantiated
        }

        public static void createTable(SQLiteDatabase db) {
            // Nineteen columns plus the _id primary key.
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

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) throws IllegalStateException {
            // Tables older than 20600 are dropped and recreated empty.
            if (oldVersion < 20600) {
                Log.i(LOG_TAG, "Upgrading from version "
                    + oldVersion + " to "
                    + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // A lower stored version is raised to newVersion, so the equality test below passes
            // for every upgrade and the table is kept as it is.
            if (oldVersion < newVersion) {
                oldVersion = newVersion;
            }
            if (oldVersion == newVersion) {
                return;
            }

            // Only a downgrade reaches this throw.
            throw new IllegalStateException(
                "Error upgrading the database to version " + newVersion
            );
        }

        static String getBulkInsertString() {
            // Nineteen names, nineteen placeholders.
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
         * Parameters 1 to 19 via 1 + index++, with index starting at 0.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 0;
            stmt.bindLong(1 + index++, values.getAsLong(Columns.ID.getName()));
            // Text columns are fetched twice, to test for null and to bind; absence becomes an
            // empty string.
            stmt.bindString(1 + index++, (values.getAsString(Columns.TARGET_ID.getName()) != null ? values.getAsString(Columns.TARGET_ID.getName()) : ""));
            stmt.bindString(1 + index++, (values.getAsString(Columns.USER_ID.getName()) != null ? values.getAsString(Columns.USER_ID.getName()) : ""));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.UNIT_ID.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.EXAM_ID.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.TARGET_EXAM_ID.getName()));
            stmt.bindString(1 + index++, (values.getAsString(Columns.TITTLE.getName()) != null ? values.getAsString(Columns.TITTLE.getName()) : ""));
            // canResitTimes is integer and required.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.CAN_RESIT_TIMES.getName()));
            // lastScore, bestScore, passScore and currnetScore are real, so each is read with
            // getAsDouble and must be present.
            stmt.bindDouble(1 + index++, values.getAsDouble(Columns.LAST_SCORE.getName()));
            stmt.bindDouble(1 + index++, values.getAsDouble(Columns.BEST_SCORE.getName()));
            // limitSeconds is integer, between the real score columns.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.LIMIT_SECONDS.getName()));
            stmt.bindDouble(1 + index++, values.getAsDouble(Columns.PASS_SCORE.getName()));
            stmt.bindDouble(1 + index++, values.getAsDouble(Columns.CURRNET_SCORE.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.MODE.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.BEGIN_TIME.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.END_TIME.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.HAS_COURSE_HOURS.getName()));
            stmt.bindLong(1 + index++, values.getAsLong(Columns.IS_ENOUGH_HOURS.getName()));
            // userStatus is the nineteenth and last parameter.
            stmt.bindLong(1 + index++, values.getAsLong(Columns.USER_STATUS.getName()));
        }
    }

	/**
	 * Static description of the dBExamInfo table: 18 columns keyed by _id. Stored versions from
	 * 20600 through 20700 are copied into the current layout with an empty hoursDetail, older
	 * tables are recreated empty, and later ones are kept.
	 */
	public static final class DBExamInfo extends IndustryEduContent
	{
		private DBExamInfo() {}

		/**
		 * The path literal must stay equal to TABLE_NAME, since nothing ties the two together.
		 */
		public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/dBExamInfo");

		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbexaminfo";

		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbexaminfo";

		public static final String TABLE_NAME = "dBExamInfo";

		private static final String LOG_TAG = DBExamInfo.class.getSimpleName();

		/**
		 * All 18 names in enum order.
		 */
		public static final String[] PROJECTION = new String[] {
			Columns.ID.getName(), Columns.TARGET_ID.getName(), Columns.USER_ID.getName(), Columns.TITTLE.getName(), Columns.BEGIN_TIME.getName(), Columns.END_TIME.getName(), Columns.IS_COURSE_EXAM.getName(), Columns.EXAM_TYPE.getName(), Columns.HAS_COURSE_HOURS.getName(), Columns.HOURS_DETAIL.getName(), Columns.REQUIRE_LEARN.getName(), Columns.REQUIRE_TOTAL.getName(), Columns.OPTIONAL_LEARN.getName(), Columns.OPTIONAL_TOTAL.getName(), Columns.USER_STATUS.getName(), Columns.UNIT_ID.getName(), Columns.EXAM_ID.getName(), Columns.TARGET_EXAM_ID.getName() };

		public static enum Columns implements ColumnMetadata  {
			ID("_id", "integer"),
			TARGET_ID("targetId", "text"),
			USER_ID("userId", "text"),
			TITTLE("tittle", "text"),
			BEGIN_TIME("beginTime", "integer"),
			/**
			 * endTime is text here while beginTime is integer, so the two are bound with different
			 * calls and only beginTime is required.
			 */
			END_TIME("endTime", "text"),
			IS_COURSE_EXAM("isCourseExam", "integer"),
			EXAM_TYPE("examType", "integer"),
			HAS_COURSE_HOURS("hasCourseHours", "integer"),
			HOURS_DETAIL("hoursDetail", "text"),
			/**
			 * The four requirement figures are real and bound as doubles.
			 */
			REQUIRE_LEARN("requireLearn", "real"),
			REQUIRE_TOTAL("requireTotal", "real"),
			OPTIONAL_LEARN("optionalLearn", "real"),
			OPTIONAL_TOTAL("optionalTotal", "real"),
			USER_STATUS("userStatus", "integer"),
			UNIT_ID("unitId", "integer"),
			EXAM_ID("examId", "integer"),
			TARGET_EXAM_ID("targetExamId", "integer");			

			private final String mName;
			private final String mType;

			@Override
			public String getName()
			{
				return mName;
			}

			@Override
			public String getType()
			{
				return mType;
			}

			@Override
			public int getIndex()
			{
				// Declaration position, e.g. TARGET_EXAM_ID is 17.
				return ordinal();
			}

			private Columns(String name, String type)
			{
				mName = name;
				mType = type;
			}
		}

		public static void createTable(SQLiteDatabase db)
		{
			// Appends name, space, type and a comma for each of the 18 columns in enum order, then
			// the primary key clause, so the builder ends with a complete statement.
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (")
				.append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(", ")
							.append(Columns.TARGET_ID.getName()).append(" ").append(Columns.TARGET_ID.getType()).append(", ")
							.append(Columns.USER_ID.getName()).append(" ").append(Columns.USER_ID.getType()).append(", ")
							.append(Columns.TITTLE.getName()).append(" ").append(Columns.TITTLE.getType()).append(", ")
							.append(Columns.BEGIN_TIME.getName()).append(" ").append(Columns.BEGIN_TIME.getType()).append(", ")
							.append(Columns.END_TIME.getName()).append(" ").append(Columns.END_TIME.getType()).append(", ")
							.append(Columns.IS_COURSE_EXAM.getName()).append(" ").append(Columns.IS_COURSE_EXAM.getType()).append(", ")
							.append(Columns.EXAM_TYPE.getName()).append(" ").append(Columns.EXAM_TYPE.getType()).append(", ")
							.append(Columns.HAS_COURSE_HOURS.getName()).append(" ").append(Columns.HAS_COURSE_HOURS.getType()).append(", ")
							.append(Columns.HOURS_DETAIL.getName()).append(" ").append(Columns.HOURS_DETAIL.getType()).append(", ")
							.append(Columns.REQUIRE_LEARN.getName()).append(" ").append(Columns.REQUIRE_LEARN.getType()).append(", ")
							.append(Columns.REQUIRE_TOTAL.getName()).append(" ").append(Columns.REQUIRE_TOTAL.getType()).append(", ")
							.append(Columns.OPTIONAL_LEARN.getName()).append(" ").append(Columns.OPTIONAL_LEARN.getType()).append(", ")
							.append(Columns.OPTIONAL_TOTAL.getName()).append(" ").append(Columns.OPTIONAL_TOTAL.getType()).append(", ")
							.append(Columns.USER_STATUS.getName()).append(" ").append(Columns.USER_STATUS.getType()).append(", ")
							.append(Columns.UNIT_ID.getName()).append(" ").append(Columns.UNIT_ID.getType()).append(", ")
							.append(Columns.EXAM_ID.getName()).append(" ").append(Columns.EXAM_ID.getType()).append(", ")
							.append(Columns.TARGET_EXAM_ID.getName()).append(" ").append(Columns.TARGET_EXAM_ID.getType()).append(", ")
							.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");

			// Runs the finished statement; there is no IF NOT EXISTS, so upgradeTable drops the
			// table first.
			db.execSQL(sb.toString());
		}

		public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// version tracks the layout reached, starting at the stored version.
			int version = oldVersion;

			// Below 20600 nothing is migrated; the table is dropped, rebuilt empty and the method
			// returns.
			if (version < 20600) {
				Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
				createTable(db);
				return;
			}
					
			// Covers 20600 to 20700: the current 18-column layout is created as dBExamInfo_tmp,
			// the rows are copied into it and it replaces the original; e.g. a stored 20650 runs
			// this step and ends at 20700.
			if (version <= 20700) {
				StringBuilder sb = new StringBuilder();
				// Temporary name derived from TABLE_NAME, so the CREATE, INSERT and rename all
				// refer to the same copy.
				String tempTableName = TABLE_NAME + "_tmp";

				sb.append("CREATE TABLE ").append(tempTableName).append(" (")
								.append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(", ")
							.append(Columns.TARGET_ID.getName()).append(" ").append(Columns.TARGET_ID.getType()).append(", ")
							.append(Columns.USER_ID.getName()).append(" ").append(Columns.USER_ID.getType()).append(", ")
							.append(Columns.TITTLE.getName()).append(" ").append(Columns.TITTLE.getType()).append(", ")
							.append(Columns.BEGIN_TIME.getName()).append(" ").append(Columns.BEGIN_TIME.getType()).append(", ")
							.append(Columns.END_TIME.getName()).append(" ").append(Columns.END_TIME.getType()).append(", ")
							.append(Columns.IS_COURSE_EXAM.getName()).append(" ").append(Columns.IS_COURSE_EXAM.getType()).append(", ")
							.append(Columns.EXAM_TYPE.getName()).append(" ").append(Columns.EXAM_TYPE.getType()).append(", ")
							.append(Columns.HAS_COURSE_HOURS.getName()).append(" ").append(Columns.HAS_COURSE_HOURS.getType()).append(", ")
							.append(Columns.HOURS_DETAIL.getName()).append(" ").append(Columns.HOURS_DETAIL.getType()).append(", ")
							.append(Columns.REQUIRE_LEARN.getName()).append(" ").append(Columns.REQUIRE_LEARN.getType()).append(", ")
							.append(Columns.REQUIRE_TOTAL.getName()).append(" ").append(Columns.REQUIRE_TOTAL.getType()).append(", ")
							.append(Columns.OPTIONAL_LEARN.getName()).append(" ").append(Columns.OPTIONAL_LEARN.getType()).append(", ")
							.append(Columns.OPTIONAL_TOTAL.getName()).append(" ").append(Columns.OPTIONAL_TOTAL.getType()).append(", ")
							.append(Columns.USER_STATUS.getName()).append(" ").append(Columns.USER_STATUS.getType()).append(", ")
							.append(Columns.UNIT_ID.getName()).append(" ").append(Columns.UNIT_ID.getType()).append(", ")
							.append(Columns.EXAM_ID.getName()).append(" ").append(Columns.EXAM_ID.getType()).append(", ")
							.append(Columns.TARGET_EXAM_ID.getName()).append(" ").append(Columns.TARGET_EXAM_ID.getType()).append(", ")
							.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");

				// Creates the copy first; the original keeps its rows until the INSERT below has
				// run.
				db.execSQL(sb.toString());

				// A fresh builder, because the previous one still holds the CREATE statement.
				sb = new StringBuilder();

				// The SELECT yields 18 values for the 18 columns of the copy, matched by position:
				// nine copied columns, the literal '' in tenth place for hoursDetail, then eight
				// more copied columns, so this order must stay aligned with the CREATE above.
				sb.append("INSERT INTO  ").append(tempTableName)
					.append(" SELECT ").append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(", ")
							.append(Columns.TARGET_ID.getName()).append(" ").append(Columns.TARGET_ID.getType()).append(", ")
							.append(Columns.USER_ID.getName()).append(" ").append(Columns.USER_ID.getType()).append(", ")
							.append(Columns.TITTLE.getName()).append(" ").append(Columns.TITTLE.getType()).append(", ")
							.append(Columns.BEGIN_TIME.getName()).append(" ").append(Columns.BEGIN_TIME.getType()).append(", ")
							.append(Columns.END_TIME.getName()).append(" ").append(Columns.END_TIME.getType()).append(", ")
							.append(Columns.IS_COURSE_EXAM.getName()).append(" ").append(Columns.IS_COURSE_EXAM.getType()).append(", ")
							.append(Columns.EXAM_TYPE.getName()).append(" ").append(Columns.EXAM_TYPE.getType()).append(", ")
							.append(Columns.HAS_COURSE_HOURS.getName()).append(" ").append(Columns.HAS_COURSE_HOURS.getType()).append(", ")
							.append("'', ")
							.append(Columns.REQUIRE_LEARN.getName()).append(" ").append(Columns.REQUIRE_LEARN.getType()).append(", ")
							.append(Columns.REQUIRE_TOTAL.getName()).append(" ").append(Columns.REQUIRE_TOTAL.getType()).append(", ")
							.append(Columns.OPTIONAL_LEARN.getName()).append(" ").append(Columns.OPTIONAL_LEARN.getType()).append(", ")
							.append(Columns.OPTIONAL_TOTAL.getName()).append(" ").append(Columns.OPTIONAL_TOTAL.getType()).append(", ")
							.append(Columns.USER_STATUS.getName()).append(" ").append(Columns.USER_STATUS.getType()).append(", ")
							.append(Columns.UNIT_ID.getName()).append(" ").append(Columns.UNIT_ID.getType()).append(", ")
							.append(Columns.EXAM_ID.getName()).append(" ").append(Columns.EXAM_ID.getType()).append(", ")
							.append(Columns.TARGET_EXAM_ID.getName()).append(" ").append(Columns.TARGET_EXAM_ID.getType())
					.append(" FROM ").append(TABLE_NAME).append(";");

				// Copies every row of the original into the copy in one statement.
				db.execSQL(sb.toString());

				// The original is dropped only after its rows are in the copy.
				db.execSQL("DROP TABLE " + TABLE_NAME + ";");

				// The copy takes the original name, so queries and later upgrades see the new
				// layout.
				db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + TABLE_NAME + ";");

				// Marks the layout reached for the check below.
				version = 20700;
			}
			// max(version, newVersion) differs from newVersion only when the stored version is
			// higher, so only a downgrade throws.
			if (((version < newVersion) ? newVersion : version) != newVersion) {
				throw new IllegalStateException("Error upgrading the database to version " + newVersion);
			}
		}

		static String getBulkInsertString()
		{
			StringBuilder sb = new StringBuilder();
			// Eighteen names in enum order and eighteen placeholders.
			sb.append("INSERT INTO ").append(TABLE_NAME)
				.append(" ( ")
				.append(Columns.ID.getName()).append(", ").append(Columns.TARGET_ID.getName()).append(", ").append(Columns.USER_ID.getName()).append(", ").append(Columns.TITTLE.getName()).append(", ").append(Columns.BEGIN_TIME.getName()).append(", ").append(Columns.END_TIME.getName()).append(", ").append(Columns.IS_COURSE_EXAM.getName()).append(", ").append(Columns.EXAM_TYPE.getName()).append(", ").append(Columns.HAS_COURSE_HOURS.getName()).append(", ").append(Columns.HOURS_DETAIL.getName()).append(", ").append(Columns.REQUIRE_LEARN.getName()).append(", ").append(Columns.REQUIRE_TOTAL.getName()).append(", ").append(Columns.OPTIONAL_LEARN.getName()).append(", ").append(Columns.OPTIONAL_TOTAL.getName()).append(", ").append(Columns.USER_STATUS.getName()).append(", ").append(Columns.UNIT_ID.getName()).append(", ").append(Columns.EXAM_ID.getName()).append(", ").append(Columns.TARGET_EXAM_ID.getName())
			.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			return sb.toString();
		}

		/**
		 * Binds one row to parameters 1 to 18 in enum order.
		 */
		static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values)
		{
			int index = 1;
			// _id is unboxed and required.
			stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
						String value = values.getAsString(Columns.TARGET_ID.getName());
						// bindString rejects null, so an absent targetId becomes an empty string;
						// value is reused for each text column.
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.USER_ID.getName());
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.TITTLE.getName());
						stmt.bindString(index++, (value == null)?"":value);
										// beginTime is integer, so a row without it throws
										// NullPointerException on unboxing.
										stmt.bindLong(index++, values.getAsLong(Columns.BEGIN_TIME.getName()));
						value = values.getAsString(Columns.END_TIME.getName());
						// endTime is bound as text, matching its declared type, so it may be
						// absent.
						stmt.bindString(index++, (value == null)?"":value);
										// isCourseExam, examType and hasCourseHours are integer
										// and required.
										stmt.bindLong(index++, values.getAsLong(Columns.IS_COURSE_EXAM.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.EXAM_TYPE.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.HAS_COURSE_HOURS.getName()));
						value = values.getAsString(Columns.HOURS_DETAIL.getName());
						// hoursDetail, the column the upgrade fills with '', is bound as text here
						// and empty when absent.
						stmt.bindString(index++, (value == null)?"":value);
										// The four real requirement columns need Double values in
										// the row.
										stmt.bindDouble(index++, values.getAsDouble(Columns.REQUIRE_LEARN.getName()));
										stmt.bindDouble(index++, values.getAsDouble(Columns.REQUIRE_TOTAL.getName()));
										stmt.bindDouble(index++, values.getAsDouble(Columns.OPTIONAL_LEARN.getName()));
										stmt.bindDouble(index++, values.getAsDouble(Columns.OPTIONAL_TOTAL.getName()));
										// userStatus, unitId and examId are integer and required.
										stmt.bindLong(index++, values.getAsLong(Columns.USER_STATUS.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.UNIT_ID.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.EXAM_ID.getName()));
										// targetExamId is parameter 18, the last placeholder.
										stmt.bindLong(index++, values.getAsLong(Columns.TARGET_EXAM_ID.getName()));
							}
	}

	/**
	 * Static description of the dBTrain2CourseApplyItem table: 11 columns with snake_case names
	 * keyed by _id. Tables older than version 12 are recreated empty and newer ones are kept.
	 */
	public static final class DBTrain2CourseApplyItem extends IndustryEduContent
	{
		private DBTrain2CourseApplyItem() {}

		/**
		 * The path literal must stay equal to TABLE_NAME.
		 */
		public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/dBTrain2CourseApplyItem");

		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtrain2courseapplyitem";

		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtrain2courseapplyitem";

		public static final String TABLE_NAME = "dBTrain2CourseApplyItem";

		private static final String LOG_TAG = DBTrain2CourseApplyItem.class.getSimpleName();

		/**
		 * Eleven names in enum order.
		 */
		public static final String[] PROJECTION = new String[] {
			Columns.ID.getName(), Columns.IS_REQUIRE.getName(), Columns.COVER.getName(), Columns.TITTLE.getName(), Columns.COURSE_ID.getName(), Columns.UNIT_ID.getName(), Columns.HAS_CHECKED.getName(), Columns.COURSE_HOUR.getName(), Columns.USER_ID.getName(), Columns.TARGET_ID.getName(), Columns.TRAIN_ID.getName() };

		public static enum Columns implements ColumnMetadata  {
			/**
			 * is_require, course_id, unit_id and has_checked are integer, course_hour is real, and
			 * the others are text; each type decides the bind call used below.
			 */
			ID("_id", "integer"),
			IS_REQUIRE("is_require", "integer"),
			COVER("cover", "text"),
			TITTLE("tittle", "text"),
			COURSE_ID("course_id", "integer"),
			UNIT_ID("unit_id", "integer"),
			HAS_CHECKED("has_checked", "integer"),
			COURSE_HOUR("course_hour", "real"),
			USER_ID("user_id", "text"),
			TARGET_ID("target_id", "text"),
			TRAIN_ID("train_id", "text");			

			private final String mName;
			private final String mType;

			@Override
			public String getName()
			{
				return mName;
			}

			@Override
			public String getType()
			{
				return mType;
			}

			@Override
			public int getIndex()
			{
				// Declaration position, e.g. COURSE_HOUR is 7 and TRAIN_ID is 10.
				return ordinal();
			}

			private Columns(String name, String type)
			{
				mName = name;
				mType = type;
			}
		}

		public static void createTable(SQLiteDatabase db)
		{
			StringBuilder sb = new StringBuilder();
			// Eleven columns plus the _id primary key, built in enum order.
			sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (")
				.append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(", ")
							.append(Columns.IS_REQUIRE.getName()).append(" ").append(Columns.IS_REQUIRE.getType()).append(", ")
							.append(Columns.COVER.getName()).append(" ").append(Columns.COVER.getType()).append(", ")
							.append(Columns.TITTLE.getName()).append(" ").append(Columns.TITTLE.getType()).append(", ")
							.append(Columns.COURSE_ID.getName()).append(" ").append(Columns.COURSE_ID.getType()).append(", ")
							.append(Columns.UNIT_ID.getName()).append(" ").append(Columns.UNIT_ID.getType()).append(", ")
							.append(Columns.HAS_CHECKED.getName()).append(" ").append(Columns.HAS_CHECKED.getType()).append(", ")
							.append(Columns.COURSE_HOUR.getName()).append(" ").append(Columns.COURSE_HOUR.getType()).append(", ")
							.append(Columns.USER_ID.getName()).append(" ").append(Columns.USER_ID.getType()).append(", ")
							.append(Columns.TARGET_ID.getName()).append(" ").append(Columns.TARGET_ID.getType()).append(", ")
							.append(Columns.TRAIN_ID.getName()).append(" ").append(Columns.TRAIN_ID.getType()).append(", ")
							.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");

			db.execSQL(sb.toString());
		}

		public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			int version = oldVersion;

			// Stored versions below 12 lose their rows.
			if (version < 12) {
				Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
				createTable(db);
				return;
			}
					
			// Throws only when the stored version exceeds newVersion.
			if (((version < newVersion) ? newVersion : version) != newVersion) {
				throw new IllegalStateException("Error upgrading the database to version " + newVersion);
			}
		}

		static String getBulkInsertString()
		{
			StringBuilder sb = new StringBuilder();
			// Eleven names followed by eleven placeholders.
			sb.append("INSERT INTO ").append(TABLE_NAME)
				.append(" ( ")
				.append(Columns.ID.getName()).append(", ").append(Columns.IS_REQUIRE.getName()).append(", ").append(Columns.COVER.getName()).append(", ").append(Columns.TITTLE.getName()).append(", ").append(Columns.COURSE_ID.getName()).append(", ").append(Columns.UNIT_ID.getName()).append(", ").append(Columns.HAS_CHECKED.getName()).append(", ").append(Columns.COURSE_HOUR.getName()).append(", ").append(Columns.USER_ID.getName()).append(", ").append(Columns.TARGET_ID.getName()).append(", ").append(Columns.TRAIN_ID.getName())
			.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			return sb.toString();
		}

		/**
		 * Binds parameters 1 to 11 from one row.
		 */
		static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values)
		{
			int index = 1;
			stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
										// is_require is integer, bound as a long and required.
										stmt.bindLong(index++, values.getAsLong(Columns.IS_REQUIRE.getName()));
						String value = values.getAsString(Columns.COVER.getName());
						// Absent cover text is stored as an empty string.
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.TITTLE.getName());
						stmt.bindString(index++, (value == null)?"":value);
										// course_id, unit_id and has_checked are all required
										// integers.
										stmt.bindLong(index++, values.getAsLong(Columns.COURSE_ID.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.UNIT_ID.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.HAS_CHECKED.getName()));
										// course_hour is real and unboxed from a Double.
										stmt.bindDouble(index++, values.getAsDouble(Columns.COURSE_HOUR.getName()));
										value = values.getAsString(Columns.USER_ID.getName());
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.TARGET_ID.getName());
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.TRAIN_ID.getName());
						// train_id is the eleventh and last parameter.
						stmt.bindString(index++, (value == null)?"":value);
										}
	}

  /**
   * Static description of the dBTrain2CourseApplyEntry table: 12 columns keyed by _id with
   * integer, real and text values. Tables older than version 12 are recreated empty.
   */
  public static final class DBTrain2CourseApplyEntry extends IndustryEduContent {

    public static final String TABLE_NAME = "dBTrain2CourseApplyEntry";
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtrain2courseapplyentry";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtrain2courseapplyentry";
    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
    /**
     * Twelve names in enum order; the enum itself is declared at the end of the class.
     */
    public static final String[] PROJECTION = {
      Columns.ID.getName(),
      Columns.OPTIONAL_TYPE.getName(),
      Columns.TOTAL_HOUR.getName(),
      Columns.ALREADY_CHOOSE.getName(),
      Columns.ALREADY_HOUR.getName(),
      Columns.REMAIN_HOUR.getName(),
      Columns.COURSE_NUMBER.getName(),
      Columns.COURSE_CHOICE_REMARK.getName(),
      Columns.ITEMS_JSON_RAW.getName(),
      Columns.USER_ID.getName(),
      Columns.TARGET_ID.getName(),
      Columns.TRAIN_ID.getName()    };
    private static final String LOG_TAG = DBTrain2CourseApplyEntry.class.getSimpleName();

    private DBTrain2CourseApplyEntry() {
    }

    public static void createTable(SQLiteDatabase db) {
      // Builds CREATE TABLE from twelve name and type pairs in enum order plus the _id primary
      // key.
      db.execSQL(new StringBuilder()
        .append("CREATE TABLE ")
        .append(TABLE_NAME)
        .append(" (")
        .append(Columns.ID.getName())
        .append(" ")
        .append(Columns.ID.getType())
        .append(", ")
        .append(Columns.OPTIONAL_TYPE.getName())
        .append(" ")
        .append(Columns.OPTIONAL_TYPE.getType())
        .append(", ")
        .append(Columns.TOTAL_HOUR.getName())
        .append(" ")
        .append(Columns.TOTAL_HOUR.getType())
        .append(", ")
        .append(Columns.ALREADY_CHOOSE.getName())
        .append(" ")
        .append(Columns.ALREADY_CHOOSE.getType())
        .append(", ")
        .append(Columns.ALREADY_HOUR.getName())
        .append(" ")
        .append(Columns.ALREADY_HOUR.getType())
        .append(", ")
        .append(Columns.REMAIN_HOUR.getName())
        .append(" ")
        .append(Columns.REMAIN_HOUR.getType())
        .append(", ")
        .append(Columns.COURSE_NUMBER.getName())
        .append(" ")
        .append(Columns.COURSE_NUMBER.getType())
        .append(", ")
        .append(Columns.COURSE_CHOICE_REMARK.getName())
        .append(" ")
        .append(Columns.COURSE_CHOICE_REMARK.getType())
        .append(", ")
        .append(Columns.ITEMS_JSON_RAW.getName())
        .append(" ")
        .append(Columns.ITEMS_JSON_RAW.getType())
        .append(", ")
        .append(Columns.USER_ID.getName())
        .append(" ")
        .append(Columns.USER_ID.getType())
        .append(", ")
        .append(Columns.TARGET_ID.getName())
        .append(" ")
        .append(Columns.TARGET_ID.getType())
        .append(", ")
        .append(Columns.TRAIN_ID.getName())
        .append(" ")
        .append(Columns.TRAIN_ID.getType())
        .append(", PRIMARY KEY (")
        .append(Columns.ID.getName())
        .append(")")
        .append(");")
        .toString()
        );
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Below version 12 the rows are discarded.
      if (oldVersion < 12) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
              + newVersion + ", data will be lost!");
        db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append(";").toString());
        createTable(db);
        return;
      }

      // Math.max(oldVersion, newVersion) differs from newVersion only on a downgrade, which
      // throws.
      if (Math.max(oldVersion, newVersion) != newVersion) {
        throw new IllegalStateException("Error upgrading the database to version "
            + newVersion);
      }
    }

    static String getBulkInsertString() {
      // Twelve names and twelve placeholders in enum order.
      return new StringBuilder()
        .append("INSERT INTO ")
        .append(TABLE_NAME)
        .append(" (")
        .append(" ")
        .append(Columns.ID.getName())
        .append(", ")
        .append(Columns.OPTIONAL_TYPE.getName())
        .append(", ")
        .append(Columns.TOTAL_HOUR.getName())
        .append(", ")
        .append(Columns.ALREADY_CHOOSE.getName())
        .append(", ")
        .append(Columns.ALREADY_HOUR.getName())
        .append(", ")
        .append(Columns.REMAIN_HOUR.getName())
        .append(", ")
        .append(Columns.COURSE_NUMBER.getName())
        .append(", ")
        .append(Columns.COURSE_CHOICE_REMARK.getName())
        .append(", ")
        .append(Columns.ITEMS_JSON_RAW.getName())
        .append(", ")
        .append(Columns.USER_ID.getName())
        .append(", ")
        .append(Columns.TARGET_ID.getName())
        .append(", ")
        .append(Columns.TRAIN_ID.getName())
        .append(" )")
        .append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
        .toString();
    }

    /**
     * Binds one row to parameters 1 to 12.
     */
    static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
      int index = 1;
      stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
      // optional_type is integer and required.
      stmt.bindLong(index++, values.getAsLong(Columns.OPTIONAL_TYPE.getName()));
      // total_hour, already_hour and remain_hour are real and must be present.
      stmt.bindDouble(index++, values.getAsDouble(Columns.TOTAL_HOUR.getName()));
      // already_choose is integer and required.
      stmt.bindLong(index++, values.getAsLong(Columns.ALREADY_CHOOSE.getName()));
      stmt.bindDouble(index++, values.getAsDouble(Columns.ALREADY_HOUR.getName()));
      stmt.bindDouble(index++, values.getAsDouble(Columns.REMAIN_HOUR.getName()));
      // course_number is integer and required.
      stmt.bindLong(index++, values.getAsLong(Columns.COURSE_NUMBER.getName()));
      String valueCourseChoiceRemark = values.getAsString(Columns.COURSE_CHOICE_REMARK.getName());
      // An absent remark becomes an empty string.
      stmt.bindString(index++, valueCourseChoiceRemark == null? "" : valueCourseChoiceRemark);
      String valueItemsJsonRaw = values.getAsString(Columns.ITEMS_JSON_RAW.getName());
      // items_json_raw is stored as given, with no parsing here; absence becomes an empty string.
      stmt.bindString(index++, valueItemsJsonRaw == null? "" : valueItemsJsonRaw);
      String valueUserId = values.getAsString(Columns.USER_ID.getName());
      stmt.bindString(index++, valueUserId == null? "" : valueUserId);
      String valueTargetId = values.getAsString(Columns.TARGET_ID.getName());
      stmt.bindString(index++, valueTargetId == null? "" : valueTargetId);
      String valueTrainId = values.getAsString(Columns.TRAIN_ID.getName());
      // train_id is the twelfth parameter.
      stmt.bindString(index++, valueTrainId == null? "" : valueTrainId);
    }

    /**
     * Declared after the methods that use it, which Java permits; the order here is the table
     * order.
     */
    public enum Columns implements ColumnMetadata {

      ID("_id", "integer"),
      OPTIONAL_TYPE("optional_type", "integer"),
      TOTAL_HOUR("total_hour", "real"),
      ALREADY_CHOOSE("already_choose", "integer"),
      ALREADY_HOUR("already_hour", "real"),
      REMAIN_HOUR("remain_hour", "real"),
      COURSE_NUMBER("course_number", "integer"),
      COURSE_CHOICE_REMARK("course_choice_remark", "text"),
      ITEMS_JSON_RAW("items_json_raw", "text"),
      USER_ID("user_id", "text"),
      TARGET_ID("target_id", "text"),
      TRAIN_ID("train_id", "text")
      ;

      private final String mName;
      private final String mType;

      private Columns(String name, String type) {
        mName = name;
        mType = type;
      }

      public int getIndex() {
        // Declaration position, e.g. TRAIN_ID is 11.
        return ordinal();
      }

      public String getName() {
        return mName;
      }

      public String getType() {
        return mType;
      }

    }

  }

  /**
   * Static description of the dBTrainType table: four columns keyed by _id. Tables older than
   * version 11 are recreated empty.
   */
  public static final class DBTrainType extends IndustryEduContent {

    public static final String TABLE_NAME = "dBTrainType";
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtraintype";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtraintype";
    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
    /**
     * Four names in enum order.
     */
    public static final String[] PROJECTION = {
      Columns.ID.getName(),
      Columns.TITLE.getName(),
      Columns.SORT_NUMBER.getName(),
      Columns.COUNT.getName()    };
    private static final String LOG_TAG = DBTrainType.class.getSimpleName();

    private DBTrainType() {
    }

    public static void createTable(SQLiteDatabase db) {
      // Four columns plus the _id primary key.
      db.execSQL(new StringBuilder()
        .append("CREATE TABLE ")
        .append(TABLE_NAME)
        .append(" (")
        .append(Columns.ID.getName())
        .append(" ")
        .append(Columns.ID.getType())
        .append(", ")
        .append(Columns.TITLE.getName())
        .append(" ")
        .append(Columns.TITLE.getType())
        .append(", ")
        .append(Columns.SORT_NUMBER.getName())
        .append(" ")
        .append(Columns.SORT_NUMBER.getType())
        .append(", ")
        .append(Columns.COUNT.getName())
        .append(" ")
        .append(Columns.COUNT.getType())
        .append(", PRIMARY KEY (")
        .append(Columns.ID.getName())
        .append(")")
        .append(");")
        .toString()
        );
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Below version 11 the table is rebuilt empty.
      if (oldVersion < 11) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
              + newVersion + ", data will be lost!");
        db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append(";").toString());
        createTable(db);
        return;
      }

      // Throws only when the stored version exceeds the target.
      if (Math.max(oldVersion, newVersion) != newVersion) {
        throw new IllegalStateException("Error upgrading the database to version "
            + newVersion);
      }
    }

    static String getBulkInsertString() {
      // Four names, four placeholders.
      return new StringBuilder()
        .append("INSERT INTO ")
        .append(TABLE_NAME)
        .append(" (")
        .append(" ")
        .append(Columns.ID.getName())
        .append(", ")
        .append(Columns.TITLE.getName())
        .append(", ")
        .append(Columns.SORT_NUMBER.getName())
        .append(", ")
        .append(Columns.COUNT.getName())
        .append(" )")
        .append(" VALUES (?, ?, ?, ?)")
        .toString();
    }

    /**
     * Binds one row to parameters 1 to 4; sort_number and count must be present.
     */
    static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
      int index = 1;
      stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
      String valueTitle = values.getAsString(Columns.TITLE.getName());
      // An absent title is stored as an empty string.
      stmt.bindString(index++, valueTitle == null? "" : valueTitle);
      // sort_number is unboxed from a Long.
      stmt.bindLong(index++, values.getAsLong(Columns.SORT_NUMBER.getName()));
      stmt.bindLong(index++, values.getAsLong(Columns.COUNT.getName()));
    }

    /**
     * Four constants in table order.
     */
    public enum Columns implements ColumnMetadata {

      ID("_id", "integer"),
      TITLE("title", "text"),
      SORT_NUMBER("sort_number", "integer"),
      COUNT("count", "integer")
      ;

      private final String mName;
      private final String mType;

      private Columns(String name, String type) {
        mName = name;
        mType = type;
      }

      public int getIndex() {
        // e.g. COUNT is 3.
        return ordinal();
      }

      public String getName() {
        return mName;
      }

      public String getType() {
        return mType;
      }

    }

  }

  /**
   * Static description of the dBAreaInfo table: four columns keyed by _id, with area_id and
   * parent_id stored as text. Tables older than version 10 are recreated empty.
   */
  public static final class DBAreaInfo extends IndustryEduContent {

    public static final String TABLE_NAME = "dBAreaInfo";
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbareainfo";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbareainfo";
    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
    /**
     * Four names in enum order.
     */
    public static final String[] PROJECTION = {
      Columns.ID.getName(),
      Columns.AREA_NAME.getName(),
      Columns.AREA_ID.getName(),
      Columns.PARENT_ID.getName()    };
    private static final String LOG_TAG = DBAreaInfo.class.getSimpleName();

    private DBAreaInfo() {
    }

    public static void createTable(SQLiteDatabase db) {
      // Four columns plus the _id primary key.
      db.execSQL(new StringBuilder()
        .append("CREATE TABLE ")
        .append(TABLE_NAME)
        .append(" (")
        .append(Columns.ID.getName())
        .append(" ")
        .append(Columns.ID.getType())
        .append(", ")
        .append(Columns.AREA_NAME.getName())
        .append(" ")
        .append(Columns.AREA_NAME.getType())
        .append(", ")
        .append(Columns.AREA_ID.getName())
        .append(" ")
        .append(Columns.AREA_ID.getType())
        .append(", ")
        .append(Columns.PARENT_ID.getName())
        .append(" ")
        .append(Columns.PARENT_ID.getType())
        .append(", PRIMARY KEY (")
        .append(Columns.ID.getName())
        .append(")")
        .append(");")
        .toString()
        );
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Below version 10 the table is rebuilt empty.
      if (oldVersion < 10) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
              + newVersion + ", data will be lost!");
        db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append(";").toString());
        createTable(db);
        return;
      }

      // Only a downgrade throws.
      if (Math.max(oldVersion, newVersion) != newVersion) {
        throw new IllegalStateException("Error upgrading the database to version "
            + newVersion);
      }
    }

    static String getBulkInsertString() {
      // Four names, four placeholders.
      return new StringBuilder()
        .append("INSERT INTO ")
        .append(TABLE_NAME)
        .append(" (")
        .append(" ")
        .append(Columns.ID.getName())
        .append(", ")
        .append(Columns.AREA_NAME.getName())
        .append(", ")
        .append(Columns.AREA_ID.getName())
        .append(", ")
        .append(Columns.PARENT_ID.getName())
        .append(" )")
        .append(" VALUES (?, ?, ?, ?)")
        .toString();
    }

    /**
     * Binds one row to parameters 1 to 4; only _id is numeric and required.
     */
    static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
      int index = 1;
      stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
      String valueAreaName = values.getAsString(Columns.AREA_NAME.getName());
      stmt.bindString(index++, valueAreaName == null? "" : valueAreaName);
      String valueAreaId = values.getAsString(Columns.AREA_ID.getName());
      // area_id is text, so a numeric id in the row is stored through its string form.
      stmt.bindString(index++, valueAreaId == null? "" : valueAreaId);
      String valueParentId = values.getAsString(Columns.PARENT_ID.getName());
      // An absent parent_id becomes an empty string.
      stmt.bindString(index++, valueParentId == null? "" : valueParentId);
    }

    /**
     * Four constants in table order.
     */
    public enum Columns implements ColumnMetadata {

      ID("_id", "integer"),
      AREA_NAME("area_name", "text"),
      AREA_ID("area_id", "text"),
      PARENT_ID("parent_id", "text")
      ;

      private final String mName;
      private final String mType;

      private Columns(String name, String type) {
        mName = name;
        mType = type;
      }

      public int getIndex() {
        return ordinal();
      }

      public String getName() {
        return mName;
      }

      public String getType() {
        return mType;
      }

    }

  }

  /**
   * Static description of the dBVideoSubtitle table: four columns keyed by _id, all text besides
   * the key. Tables older than version 10 are recreated empty.
   */
  public static final class DBVideoSubtitle extends IndustryEduContent {

    public static final String TABLE_NAME = "dBVideoSubtitle";
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbvideosubtitle";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbvideosubtitle";
    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
    /**
     * Four names in enum order.
     */
    public static final String[] PROJECTION = {
      Columns.ID.getName(),
      Columns.TRAIN_ID.getName(),
      Columns.VIDEO_ID.getName(),
      Columns.FILE_PATH.getName()    };
    private static final String LOG_TAG = DBVideoSubtitle.class.getSimpleName();

    private DBVideoSubtitle() {
    }

    public static void createTable(SQLiteDatabase db) {
      // Four columns plus the _id primary key.
      db.execSQL(new StringBuilder()
        .append("CREATE TABLE ")
        .append(TABLE_NAME)
        .append(" (")
        .append(Columns.ID.getName())
        .append(" ")
        .append(Columns.ID.getType())
        .append(", ")
        .append(Columns.TRAIN_ID.getName())
        .append(" ")
        .append(Columns.TRAIN_ID.getType())
        .append(", ")
        .append(Columns.VIDEO_ID.getName())
        .append(" ")
        .append(Columns.VIDEO_ID.getType())
        .append(", ")
        .append(Columns.FILE_PATH.getName())
        .append(" ")
        .append(Columns.FILE_PATH.getType())
        .append(", PRIMARY KEY (")
        .append(Columns.ID.getName())
        .append(")")
        .append(");")
        .toString()
        );
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Below version 10 rows are discarded.
      if (oldVersion < 10) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
              + newVersion + ", data will be lost!");
        db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append(";").toString());
        createTable(db);
        return;
      }

      // Only a downgrade throws.
      if (Math.max(oldVersion, newVersion) != newVersion) {
        throw new IllegalStateException("Error upgrading the database to version "
            + newVersion);
      }
    }

    static String getBulkInsertString() {
      // Four names, four placeholders.
      return new StringBuilder()
        .append("INSERT INTO ")
        .append(TABLE_NAME)
        .append(" (")
        .append(" ")
        .append(Columns.ID.getName())
        .append(", ")
        .append(Columns.TRAIN_ID.getName())
        .append(", ")
        .append(Columns.VIDEO_ID.getName())
        .append(", ")
        .append(Columns.FILE_PATH.getName())
        .append(" )")
        .append(" VALUES (?, ?, ?, ?)")
        .toString();
    }

    /**
     * Binds one row to parameters 1 to 4; only _id must be present.
     */
    static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
      int index = 1;
      stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
      String valueTrainId = values.getAsString(Columns.TRAIN_ID.getName());
      stmt.bindString(index++, valueTrainId == null? "" : valueTrainId);
      String valueVideoId = values.getAsString(Columns.VIDEO_ID.getName());
      stmt.bindString(index++, valueVideoId == null? "" : valueVideoId);
      String valueFilePath = values.getAsString(Columns.FILE_PATH.getName());
      // An absent file_path becomes an empty string.
      stmt.bindString(index++, valueFilePath == null? "" : valueFilePath);
    }

    /**
     * Four constants in table order.
     */
    public enum Columns implements ColumnMetadata {

      ID("_id", "integer"),
      TRAIN_ID("train_id", "text"),
      VIDEO_ID("video_id", "text"),
      FILE_PATH("file_path", "text")
      ;

      private final String mName;
      private final String mType;

      private Columns(String name, String type) {
        mName = name;
        mType = type;
      }

      public int getIndex() {
        return ordinal();
      }

      public String getName() {
        return mName;
      }

      public String getType() {
        return mType;
      }

    }

  }

    /**
     * Static description of the dBTrainTask table: 13 columns keyed by _id. createTable and
     * getBulkInsertString iterate Columns.values(), so they follow the enum automatically, but
     * bindValuesInBulkInsert lists its binds by hand and must be kept in step.
     */
    public static final class DBTrainTask extends  IndustryEduContent{
        private static final String LOG_TAG = DBTrainTask.class.getSimpleName();
        public static final String TABLE_NAME = "dBTrainTask";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtraintask";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtraintask";
        /**
         * Thirteen names in enum order.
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
         * Declaration order is what createTable and getBulkInsertString use, because values()
         * returns the constants in that order; the hand-written binds must follow it too.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id", "integer"),
            USER_ID("user_id","text"),
            TASK_ID("task_id","text"),
            TASK_NAME("task_name","text"),
            /**
             * end_time and begin_time are text, so they are bound as strings.
             */
            END_TIME("end_time","text"),
            TRAIN_ID("train_id","text"),
            COURSE_ID("course_id","text"),
            CATALOG_ID("catalog_id","text"),
            RESOURCE_ID("resource_id","text"),
            RESOURCE_TYPE("resource_type","text"),
            BEGIN_TIME("begin_time","text"),
            /**
             * can_enroll_on_mobile and target_id are integer and required in each row.
             */
            CAN_ENROLL_ON_MOBILE("can_enroll_on_mobile","integer"),
            TARGET_ID("target_id","integer"),;
            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            @Override
            public int getIndex() {
                // e.g. TARGET_ID is 12.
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

        private DBTrainTask(){
        }
        public static void createTable(SQLiteDatabase db) {
            // Appends name, space, type and a comma for every constant, so the separator before
            // PRIMARY KEY is already in place; e.g. the first entry is _id integer followed by a
            // comma.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
            for (Columns c : Columns.values()) {
                sb.append(c.getName()).append(" ").append(c.getType()).append(", ");
            }
            sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");
            db.execSQL(sb.toString());
        }
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Below version 12 the table is recreated empty.
            if (oldVersion < 12) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            // version only feeds the downgrade check below.
            int version = oldVersion;
            // Downgrades are not supported
            if(Math.max(version, newVersion) != newVersion){
                // Thrown when the stored version exceeds the target.
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }
        static String getBulkInsertString() {
            // Collects the column names and, in parallel, one ? per column.
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ").append(TABLE_NAME).append(" ( ");
            StringBuilder values = new StringBuilder();
            for (Columns c : Columns.values()) {
                sb.append(c.getName()).append(", ");
                values.append("?, ");
            }
            // Both builders end with a comma and a space after the loop, removed by deleting their
            // last two characters: with three columns, '?, ?, ?, ' becomes '?, ?, ?'. Here the 13
            // constants give 13 placeholders.
            int retSbLen = sb.length();
            sb.delete(retSbLen - 2, retSbLen);
            int retValuesLen = values.length();
            values.delete(retValuesLen - 2, retValuesLen);
            // Joins both lists into INSERT INTO dBTrainTask ( _id, ..., target_id ) VALUES (?,
            // ..., ?).
            sb.append(" ) VALUES (").append(values).append(")");
            return sb.toString();
        }

        /**
         * Binds one row to parameters 1 to 13 in values() order; a constant added to the enum
         * needs a bind inserted at the same position.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            String user_id = values.getAsString(Columns.USER_ID.getName());
            // An absent user_id becomes an empty string.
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
            // can_enroll_on_mobile is unboxed from a Long and required.
            stmt.bindLong(index++, values.getAsLong(Columns.CAN_ENROLL_ON_MOBILE.getName()));
            // target_id is integer here and bound as parameter 13.
            stmt.bindLong(index++, values.getAsLong(Columns.TARGET_ID.getName()));
        }

    }
    /**
     * Static description of the dBTrainSignUp table: 18 columns keyed by _id. Tables from version
     * 13 through 20500 are copied into the current layout with have_require_reg_filed set to -1,
     * and older ones are recreated empty.
     */
    public static final class DBTrainSignUp extends  IndustryEduContent{
        private static final String LOG_TAG = DBTrainSignUp.class.getSimpleName();
        public static final String TABLE_NAME = "dBTrainSignUp";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtrainsignup";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtrainsignup";
        /**
         * Eighteen names in enum order.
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
         * Declaration order drives the loops in createTable and getBulkInsertString and must be
         * matched by the hand-written binds.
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
            /**
             * pass_hour and price are real, bound as doubles.
             */
            PASS_HOUR("pass_hour","real"),
            CAN_ENROLL_ON_MOBILE("can_enroll_on_mobile","integer"),
            PRICE("price","real"),
            NEED_AUDIT("need_audit","integer"),
            TARGET_REMARK("target_remark","text"),
            TRAIN_REMARK("train_remark","text"),
            IS_SIGN_UP("is_sign_up","integer"),
            ALLOW_ENROLL("allow_enroll","integer"),
            /**
             * The column added by the upgrade copy is the last constant, so the copy's literal
             * goes last as well.
             */
            HAVE_REQUIRE_REG_FILED("have_require_reg_filed","integer"),;
            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            @Override
            public int getIndex() {
                // e.g. HAVE_REQUIRE_REG_FILED is 17.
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
            // Appends every constant as name, type and comma, then the primary key clause.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
            for (Columns c : Columns.values()) {
                sb.append(c.getName()).append(" ").append(c.getType()).append(", ");
            }
            sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");
            db.execSQL(sb.toString());
        }
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Below version 13 nothing is migrated.
            if (oldVersion < 13) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            // version tracks the layout reached.
            int version = oldVersion;
            if(version <= 20500) {
                // Rebuild the table with the have_require_reg_filed column; existing rows get -1 for it
                db.execSQL("CREATE TABLE " + TABLE_NAME + "_tmp (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", " + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " + Columns.TRAIN_TITLE.getName() + " " + Columns.TRAIN_TITLE.getType() + ", " + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", " + Columns.TARGET_TITLE.getName() + " " + Columns.TARGET_TITLE.getType() + ", " + Columns.TRAIN_TYPE_NAME.getName() + " " + Columns.TRAIN_TYPE_NAME.getType() + ", " + Columns.ENROLL_BEGIN.getName() + " " + Columns.ENROLL_BEGIN.getType() + ", " + Columns.ENROLL_END.getName() + " " + Columns.ENROLL_END.getType() + ", " + Columns.PASS_HOUR.getName() + " " + Columns.PASS_HOUR.getType() + ", " + Columns.CAN_ENROLL_ON_MOBILE.getName() + " " + Columns.CAN_ENROLL_ON_MOBILE.getType() + ", " + Columns.PRICE.getName() + " " + Columns.PRICE.getType() + ", " + Columns.NEED_AUDIT.getName() + " " + Columns.NEED_AUDIT.getType() + ", " + Columns.TARGET_REMARK.getName() + " " + Columns.TARGET_REMARK.getType() + ", " + Columns.TRAIN_REMARK.getName() + " " + Columns.TRAIN_REMARK.getType() + ", " + Columns.IS_SIGN_UP.getName() + " " + Columns.IS_SIGN_UP.getType() + ", " + Columns.ALLOW_ENROLL.getName() + " " + Columns.ALLOW_ENROLL.getType() + ", " + Columns.HAVE_REQUIRE_REG_FILED.getName() + " " + Columns.HAVE_REQUIRE_REG_FILED.getType() + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
                // Positions must line up with the CREATE above: the seventeen copied columns come
                // first in that order, so the literal lands in the eighteenth and last column.
                db.execSQL("INSERT INTO  " + TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() + " " + Columns.ID.getType() + ", " + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " + Columns.TRAIN_TITLE.getName() + " " + Columns.TRAIN_TITLE.getType() + ", " + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", " + Columns.TARGET_TITLE.getName() + " " + Columns.TARGET_TITLE.getType() + ", " + Columns.TRAIN_TYPE_NAME.getName() + " " + Columns.TRAIN_TYPE_NAME.getType() + ", " + Columns.ENROLL_BEGIN.getName() + " " + Columns.ENROLL_BEGIN.getType() + ", " + Columns.ENROLL_END.getName() + " " + Columns.ENROLL_END.getType() + ", " + Columns.PASS_HOUR.getName() + " " + Columns.PASS_HOUR.getType() + ", " + Columns.CAN_ENROLL_ON_MOBILE.getName() + " " + Columns.CAN_ENROLL_ON_MOBILE.getType() + ", " + Columns.PRICE.getName() + " " + Columns.PRICE.getType() + ", " + Columns.NEED_AUDIT.getName() + " " + Columns.NEED_AUDIT.getType() + ", " + Columns.TARGET_REMARK.getName() + " " + Columns.TARGET_REMARK.getType() + ", " + Columns.TRAIN_REMARK.getName() + " " + Columns.TRAIN_REMARK.getType() + ", " + Columns.IS_SIGN_UP.getName() + " " + Columns.IS_SIGN_UP.getType() + ", " + Columns.ALLOW_ENROLL.getName() + " " + Columns.ALLOW_ENROLL.getType() + ", -1 FROM " + TABLE_NAME + ";");
                // The original is dropped only once its rows are in the copy.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                // The copy takes the original name.
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp RENAME TO " + TABLE_NAME + ";");
                // Marks the layout reached for the downgrade check.
                version = 20500;
            }
            // Downgrades are not supported
            if(Math.max(version, newVersion) != newVersion){
                // Reached when max(version, newVersion) differs from newVersion, which happens
                // only on a downgrade.
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }
        static String getBulkInsertString() {
            // Builds the column list and placeholders from values(), as dBTrainTask does, giving
            // 18 of each.
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ").append(TABLE_NAME).append(" ( ");
            StringBuilder values = new StringBuilder();
            for (Columns c : Columns.values()) {
                sb.append(c.getName()).append(", ");
                values.append("?, ");
            }
            // Removes the trailing comma and space from both builders.
            int retSbLen = sb.length();
            sb.delete(retSbLen - 2, retSbLen);
            int retValuesLen = values.length();
            values.delete(retValuesLen - 2, retValuesLen);
            sb.append(" ) VALUES (").append(values).append(")");
            return sb.toString();
        }

        /**
         * Binds parameters 1 to 18 in values() order.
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
            // target_id is integer and bound as a long, unlike the text ids before it.
            stmt.bindLong(index++, values.getAsLong(Columns.TARGET_ID.getName()));
            String target_title = values.getAsString(Columns.TARGET_TITLE.getName());
            stmt.bindString(index++, target_title == null ? "" : target_title);
            String train_type_name = values.getAsString(Columns.TRAIN_TYPE_NAME.getName());
            stmt.bindString(index++, train_type_name == null ? "" : train_type_name);
            String enroll_begin = values.getAsString(Columns.ENROLL_BEGIN.getName());
            stmt.bindString(index++, enroll_begin == null ? "" : enroll_begin);
            String enroll_end = values.getAsString(Columns.ENROLL_END.getName());
            stmt.bindString(index++, enroll_end == null ? "" : enroll_end);
            // pass_hour is real and required.
            stmt.bindDouble(index++, values.getAsDouble(Columns.PASS_HOUR.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.CAN_ENROLL_ON_MOBILE.getName()));
            // price is real and required.
            stmt.bindDouble(index++, values.getAsDouble(Columns.PRICE.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.NEED_AUDIT.getName()));
            String target_remark = values.getAsString(Columns.TARGET_REMARK.getName());
            stmt.bindString(index++, target_remark == null ? "" : target_remark);
            String train_remark = values.getAsString(Columns.TRAIN_REMARK.getName());
            stmt.bindString(index++, train_remark == null ? "" : train_remark);
            stmt.bindLong(index++, values.getAsLong(Columns.IS_SIGN_UP.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.ALLOW_ENROLL.getName()));
            // have_require_reg_filed is the eighteenth parameter.
            stmt.bindLong(index++, values.getAsLong(Columns.HAVE_REQUIRE_REG_FILED.getName()));
        }

    }

    /**
     * Static description of the dBCourseHourTips table: 19 columns keyed by _id, every one of them
     * text apart from the key, so any value is stored through its string form. Tables older than
     * version 6 are recreated empty.
     */
    public static final class DBCourseHourTips extends IndustryEduContent {
        private final static String LOG_TAG = DBCourseHourTips.class.getSimpleName();

        /**
         * Nineteen text columns after the integer _id; getIndex returns the ordinal.
         */
        public enum Columns implements ColumnMetadata {
            ID("_id","integer"),
            TRAIN_ID("trainId","text"),
            COURSE_ID("courseId","text"),
            HAS_VIDEO("hasVideo","text"),
            HAS_DOC("hasDoc","text"),
            HAS_PRACTICE("hasPractice","text"),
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
            @Override
            public int getIndex() {
                // e.g. MAX_DOC_MINUTES is 18.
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
         * The URI path below is a literal that must stay equal to this name.
         */
        public static final String TABLE_NAME="dBCourseHourTips";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI +"/dBCourseHourTips");
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbcoursehourtips";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbcoursehourtips";
        /**
         * Nineteen names in enum order.
         */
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

        private DBCourseHourTips() {
            // Calls the outer class's private constructor, which nested classes may reach; nothing
            // else happens.
            super();
        }

        public static void createTable(SQLiteDatabase db) {
            // Nineteen columns in enum order plus the _id primary key.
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

        public static void upgradeTable(SQLiteDatabase db, int currentVersion, int newVersion) {
            // version starts at the stored version and is compared after the wipe check.
            int version = currentVersion;

                // Below version 6 the rows are discarded.
                if (version < 6) {
                    Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                    createTable(db);
                    return;
                }

                    // A lower version is raised to the target, so the test below fails only on a
                    // downgrade.
                    if (version < newVersion) {
                        version = newVersion;
                    }

            if (version != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // Nineteen names, nineteen placeholders.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", " + Columns.COURSE_ID.getName() + ", " + Columns.HAS_VIDEO.getName() + ", " + Columns.HAS_DOC.getName() + ", " + Columns.HAS_PRACTICE.getName() + ", " + Columns.VIDEO_COUNT.getName() + ", " + Columns.VIDEO_TOTAL.getName() + ", " + Columns.VIDEO_TO_CLASS_HOUR.getName() + ", " + Columns.VIDEO_LIMIT.getName() + ", " + Columns.PRACTICE_TOTAL.getName() + ", " + Columns.PRACTICE_TO_CLASS_HOUR.getName() + ", " + Columns.PRACTICE_LIMIT.getName() + ", " + Columns.DOC_LIMIT.getName() + ", " + Columns.DOC_TOTAL.getName() + ", " + Columns.DOC_TO_CLASS_HOUR.getName() + ", " + Columns.DOC_NEED_MIN.getName() + ", " + Columns.AVG_DOC_SECONDS.getName() + ", " + Columns.MAX_DOC_MINUTES.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds one row with fixed parameter numbers 1 to 19 instead of a counter, so inserting a
         * column means renumbering every bind after it.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // _id is unboxed from a Long and required.
            stmt.bindLong(1, values.getAsLong(DBCourseHourTips.Columns.ID.getName()));
                    // Each text column is read, replaced by an empty string when absent, then
                    // bound; the digit in each local's name is one less than the parameter it
                    // feeds, e.g. The1 goes to parameter 2.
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
            // MAX_DOC_MINUTES fills the last parameter, 19.
            stmt.bindString(19, The18);
        }

    }

    /**
     * Static description of the dBTrainRemind table: 11 columns keyed by _id, where the user,
     * message, target, train and project ids are integer. Tables older than version 12 are
     * recreated empty.
     */
    public static final class DBTrainRemind extends IndustryEduContent {
        private final static String LOG_TAG = DBTrainRemind.class.getSimpleName();

        /**
         * Eleven constants in table order.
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
                // e.g. MESSAGE_CONTENT is 10.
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
        /**
         * The URI path literal must match TABLE_NAME.
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI +"/dBTrainRemind");
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtrainremind";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtrainremind";
        /**
         * Eleven names in enum order.
         */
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
            // Eleven columns plus the _id primary key.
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

        public static void upgradeTable(SQLiteDatabase db, int currentVersion, int newVersion) {
            int version = currentVersion;

                // Below version 12 the table is rebuilt empty.
                if (version < 12) {
                    Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                    createTable(db);
                    return;
                }

                    // A lower stored version is raised to the target, so only a downgrade reaches
                    // the throw.
                    if (version < newVersion) {
                        version = newVersion;
                    }

            if (version != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // Eleven names, eleven placeholders.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.USER_ID.getName() + ", " + Columns.MESSAGE_ID.getName() + ", " + Columns.TITLE.getName() + ", " + Columns.CREATE_TIME.getName() + ", " + Columns.STATUS.getName() + ", " + Columns.TARGET_ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", " + Columns.PROJECT_ID.getName() + ", " + Columns.MSG_TYPE.getName() + ", " + Columns.MESSAGE_CONTENT.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Fixed parameter numbers 1 to 11; the integer ids are required, and text falls back to an
         * empty string.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            stmt.bindLong(1, values.getAsLong(DBTrainRemind.Columns.ID.getName()));
            // user_id is integer here and must be present.
            stmt.bindLong(2, values.getAsLong(DBTrainRemind.Columns.USER_ID.getName()));
            stmt.bindLong(3, values.getAsLong(DBTrainRemind.Columns.MESSAGE_ID.getName()));
                    // title is text, bound at parameter 4 and empty when absent.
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
            // status, target_id, train_id, project_id and msg_type fill parameters 6 to 10 and are
            // all unboxed.
            stmt.bindLong(6, values.getAsLong(DBTrainRemind.Columns.STATUS.getName()));
            stmt.bindLong(7, values.getAsLong(DBTrainRemind.Columns.TARGET_ID.getName()));
            stmt.bindLong(8, values.getAsLong(DBTrainRemind.Columns.TRAIN_ID.getName()));
            stmt.bindLong(9, values.getAsLong(DBTrainRemind.Columns.PROJECT_ID.getName()));
            stmt.bindLong(10, values.getAsLong(DBTrainRemind.Columns.MSG_TYPE.getName()));
                    String The10 = values.getAsString(DBTrainRemind.Columns.MESSAGE_CONTENT.getName());
                    if(The10 == null) {
                    The10="";
                    }
            // message_content is the eleventh parameter.
            stmt.bindString(11, The10);
        }

    }

	/**
	 * Static description of the dBStudyProcess table: nine columns keyed by _id, all text besides
	 * the key. Tables older than version 3 are recreated empty.
	 */
	public static final class DBStudyProcess extends IndustryEduContent {
	    public static final String TABLE_NAME = "dBStudyProcess";
	    private static final String LOG_TAG = DBStudyProcess.class.getSimpleName();

	    private DBStudyProcess() {
	    }

	    /**
	     * Root URI plus /dBStudyProcess.
	     */
	    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

	    public static final String	TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbstudyprocess";
	    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbstudyprocess";

	    /**
	     * Nine constants in table order; start and pause are text, so their values are stored as
	     * strings.
	     */
	    public enum Columns implements ColumnMetadata {
	        ID("_id", "integer"),
	        USER_ID("userId", "text"),
	        FILE_STORE_ID("fileStoreId", "text"),
	        START("start", "text"),
	        PAUSE("pause", "text"),
	        COURSE_ID("courseId", "text"),
	        TRAIN_ID("trainId", "text"),
	        CATALOG_ID("catalogId", "text"),
	        UNIT_ID("unitId", "text");

	        private final String mName;
	        private final String mType;

	        Columns(String name, String type) {
	            mName = name;
	            mType = type;
	        }

	        @Override
	        public int getIndex() {
	            // e.g. UNIT_ID is 8.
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
	     * Nine names in enum order.
	     */
	    public static final String[] PROJECTION =
	            { Columns.ID.getName(), Columns.USER_ID.getName(), Columns.FILE_STORE_ID.getName(), Columns.START.getName(), Columns.PAUSE.getName(), Columns.COURSE_ID.getName(), Columns.TRAIN_ID.getName(), Columns.CATALOG_ID.getName(), Columns.UNIT_ID.getName() };

	    public static void createTable(final SQLiteDatabase db) {
	        // Nine columns plus the _id primary key.
	        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
	            + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
	            + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
	            + Columns.FILE_STORE_ID.getName() + " " + Columns.FILE_STORE_ID.getType() + ", "
	            + Columns.START.getName() + " " + Columns.START.getType() + ", "
	            + Columns.PAUSE.getName() + " " + Columns.PAUSE.getType() + ", "
	            + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
	            + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
	            + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", "
	            + Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", "
	            + "PRIMARY KEY (" + Columns.ID.getName() + "));");
	    }

	    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	        // Below version 3 the table is rebuilt empty; the else branch keeps the downgrade
	        // check from running afterwards, so no return is needed.
	        if (oldVersion < 3) {
	            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion
	                    + ", data will be lost!");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	            createTable(db);
	        } else if ((oldVersion < newVersion ? newVersion : oldVersion) != newVersion) {
	            // Reached only when the stored version exceeds newVersion.
	            throw new IllegalStateException("Error upgrading the database to version "
	                    + newVersion);
	        }
	    }

	    static String getBulkInsertString() {
	        // Nine names, nine placeholders.
	        return "INSERT INTO " + TABLE_NAME + " ( "
	            + Columns.ID.getName() + ", "
	            + Columns.USER_ID.getName() + ", "
	            + Columns.FILE_STORE_ID.getName() + ", "
	            + Columns.START.getName() + ", "
	            + Columns.PAUSE.getName() + ", "
	            + Columns.COURSE_ID.getName() + ", "
	            + Columns.TRAIN_ID.getName() + ", "
	            + Columns.CATALOG_ID.getName() + ", "
	            + Columns.UNIT_ID.getName()
	            + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
	    }

	    /**
	     * Binds parameters 1 to 9; only _id is numeric and required, and one local holds each text
	     * value in turn.
	     */
	    static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
	        int index = 1;
	        stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
	        String value = values.getAsString(Columns.USER_ID.getName());
	        // An absent userId becomes an empty string.
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.FILE_STORE_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.START.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.PAUSE.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.COURSE_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.TRAIN_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.CATALOG_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.UNIT_ID.getName());
	        // unitId is text here and is parameter 9.
	        stmt.bindString(index++, value != null ? value : "");
	    }
	}

	/**
	 * Static description of the dBOfflineRequest table: five columns keyed by _id, with integer
	 * createTime and sendTime and a text request. Only a stored version below 1 recreates it.
	 */
	public static final class DBOfflineRequest extends IndustryEduContent {
	    public static final String TABLE_NAME = "dBOfflineRequest";
	    private static final String LOG_TAG = DBOfflineRequest.class.getSimpleName();

	    private DBOfflineRequest() {
	    }

	    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

	    public static final String	TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbofflinerequest";
	    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbofflinerequest";

	    /**
	     * Five constants in table order.
	     */
	    public enum Columns implements ColumnMetadata {
	        ID("_id", "integer"),
	        USER_ID("userId", "text"),
	        CREATE_TIME("createTime", "integer"),
	        SEND_TIME("sendTime", "integer"),
	        REQUEST("request", "text");

	        private final String mName;
	        private final String mType;

	        Columns(String name, String type) {
	            mName = name;
	            mType = type;
	        }

	        @Override
	        public int getIndex() {
	            // e.g. REQUEST is 4.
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
	     * Five names in enum order.
	     */
	    public static final String[] PROJECTION =
	            { Columns.ID.getName(), Columns.USER_ID.getName(), Columns.CREATE_TIME.getName(), Columns.SEND_TIME.getName(), Columns.REQUEST.getName() };

	    public static void createTable(final SQLiteDatabase db) {
	        // Five columns plus the _id primary key.
	        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
	            + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
	            + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
	            + Columns.CREATE_TIME.getName() + " " + Columns.CREATE_TIME.getType() + ", "
	            + Columns.SEND_TIME.getName() + " " + Columns.SEND_TIME.getType() + ", "
	            + Columns.REQUEST.getName() + " " + Columns.REQUEST.getType() + ", "
	            + "PRIMARY KEY (" + Columns.ID.getName() + "));");
	    }

	    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	        // A stored version of 0 or less rebuilds the table; any positive version keeps it
	        // unless it exceeds newVersion.
	        if (oldVersion < 1) {
	            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion
	                    + ", data will be lost!");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	            createTable(db);
	        } else if ((oldVersion < newVersion ? newVersion : oldVersion) != newVersion) {
	            // Thrown only on a downgrade.
	            throw new IllegalStateException("Error upgrading the database to version "
	                    + newVersion);
	        }
	    }

	    static String getBulkInsertString() {
	        // Five names, five placeholders.
	        return "INSERT INTO " + TABLE_NAME + " ( "
	            + Columns.ID.getName() + ", "
	            + Columns.USER_ID.getName() + ", "
	            + Columns.CREATE_TIME.getName() + ", "
	            + Columns.SEND_TIME.getName() + ", "
	            + Columns.REQUEST.getName()
	            + " ) VALUES (?, ?, ?, ?, ?)";
	    }

	    /**
	     * Binds parameters 1 to 5 from one row.
	     */
	    static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
	        int index = 1;
	        stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
	        String value = values.getAsString(Columns.USER_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        // createTime and sendTime are unboxed from Longs and must both be present.
	        stmt.bindLong(index++, values.getAsLong(Columns.CREATE_TIME.getName()));
	        stmt.bindLong(index++, values.getAsLong(Columns.SEND_TIME.getName()));
	        value = values.getAsString(Columns.REQUEST.getName());
	        // request text becomes an empty string when absent.
	        stmt.bindString(index++, value != null ? value : "");
	    }
	}

	/**
	 * Static description of the dBPDFLearnInfo table: seven columns keyed by _id, with integer
	 * documentId, courseId and second counts. Only a stored version below 1 recreates it.
	 */
	public static final class DBPDFLearnInfo extends IndustryEduContent {
	    public static final String TABLE_NAME = "dBPDFLearnInfo";
	    private static final String LOG_TAG = DBPDFLearnInfo.class.getSimpleName();

	    private DBPDFLearnInfo() {
	    }

	    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

	    public static final String	TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbpdflearninfo";
	    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbpdflearninfo";

	    /**
	     * Seven constants in table order.
	     */
	    public enum Columns implements ColumnMetadata {
	        ID("_id", "integer"),
	        DOCUMENT_ID("documentId", "integer"),
	        TRAIN_ID("trainId", "text"),
	        USER_ID("userId", "text"),
	        COURSE_ID("courseId", "integer"),
	        FINISH_SECONDS("finishSeconds", "integer"),
	        RATED_SECONDS("ratedSeconds", "integer");

	        private final String mName;
	        private final String mType;

	        Columns(String name, String type) {
	            mName = name;
	            mType = type;
	        }

	        @Override
	        public int getIndex() {
	            // e.g. RATED_SECONDS is 6.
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
	     * Seven names in enum order.
	     */
	    public static final String[] PROJECTION =
	            { Columns.ID.getName(), Columns.DOCUMENT_ID.getName(), Columns.TRAIN_ID.getName(), Columns.USER_ID.getName(), Columns.COURSE_ID.getName(), Columns.FINISH_SECONDS.getName(), Columns.RATED_SECONDS.getName() };

	    public static void createTable(final SQLiteDatabase db) {
	        // Seven columns plus the _id primary key.
	        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
	            + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
	            + Columns.DOCUMENT_ID.getName() + " " + Columns.DOCUMENT_ID.getType() + ", "
	            + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
	            + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
	            + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
	            + Columns.FINISH_SECONDS.getName() + " " + Columns.FINISH_SECONDS.getType() + ", "
	            + Columns.RATED_SECONDS.getName() + " " + Columns.RATED_SECONDS.getType() + ", "
	            + "PRIMARY KEY (" + Columns.ID.getName() + "));");
	    }

	    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	        // A stored version of 0 or less rebuilds the table empty.
	        if (oldVersion < 1) {
	            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion
	                    + ", data will be lost!");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	            createTable(db);
	        } else if ((oldVersion < newVersion ? newVersion : oldVersion) != newVersion) {
	            // Thrown only when the stored version is above the target.
	            throw new IllegalStateException("Error upgrading the database to version "
	                    + newVersion);
	        }
	    }

	    static String getBulkInsertString() {
	        // Seven names, seven placeholders.
	        return "INSERT INTO " + TABLE_NAME + " ( "
	            + Columns.ID.getName() + ", "
	            + Columns.DOCUMENT_ID.getName() + ", "
	            + Columns.TRAIN_ID.getName() + ", "
	            + Columns.USER_ID.getName() + ", "
	            + Columns.COURSE_ID.getName() + ", "
	            + Columns.FINISH_SECONDS.getName() + ", "
	            + Columns.RATED_SECONDS.getName()
	            + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
	    }

	    /**
	     * Binds parameters 1 to 7; five of them are integers and must be present.
	     */
	    static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
	        int index = 1;
	        stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
	        // documentId is integer and unboxed.
	        stmt.bindLong(index++, values.getAsLong(Columns.DOCUMENT_ID.getName()));
	        String value = values.getAsString(Columns.TRAIN_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.USER_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        // courseId is integer in this table, bound as a long.
	        stmt.bindLong(index++, values.getAsLong(Columns.COURSE_ID.getName()));
	        stmt.bindLong(index++, values.getAsLong(Columns.FINISH_SECONDS.getName()));
	        // ratedSeconds is parameter 7.
	        stmt.bindLong(index++, values.getAsLong(Columns.RATED_SECONDS.getName()));
	    }
	}

	/**
	 * Static description of the dBDocUrl table: seven columns keyed by _id. Compared with
	 * dBDocV3Url it has an integer hasSwf and lacks the package URL and hosts columns; only a
	 * stored version below 1 recreates it.
	 */
	public static final class DBDocUrl extends IndustryEduContent {
	    public static final String TABLE_NAME = "dBDocUrl";
	    private static final String LOG_TAG = DBDocUrl.class.getSimpleName();

	    private DBDocUrl() {
	    }

	    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

	    public static final String	TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbdocurl";
	    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbdocurl";

	    /**
	     * Seven constants in table order.
	     */
	    public enum Columns implements ColumnMetadata {
	        ID("_id", "integer"),
	        DOC_ID("docId", "text"),
	        TRAIN_ID("trainId", "text"),
	        COURSE_ID("courseId", "text"),
	        FILES("files", "text"),
	        HAS_SWF("hasSwf", "integer"),
	        COUNT("count", "integer");

	        private final String mName;
	        private final String mType;

	        Columns(String name, String type) {
	            mName = name;
	            mType = type;
	        }

	        @Override
	        public int getIndex() {
	            // e.g. COUNT is 6.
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
	     * Seven names in enum order.
	     */
	    public static final String[] PROJECTION =
	            { Columns.ID.getName(), Columns.DOC_ID.getName(), Columns.TRAIN_ID.getName(), Columns.COURSE_ID.getName(), Columns.FILES.getName(), Columns.HAS_SWF.getName(), Columns.COUNT.getName() };

	    public static void createTable(final SQLiteDatabase db) {
	        // Seven columns plus the _id primary key.
	        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
	            + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
	            + Columns.DOC_ID.getName() + " " + Columns.DOC_ID.getType() + ", "
	            + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
	            + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
	            + Columns.FILES.getName() + " " + Columns.FILES.getType() + ", "
	            + Columns.HAS_SWF.getName() + " " + Columns.HAS_SWF.getType() + ", "
	            + Columns.COUNT.getName() + " " + Columns.COUNT.getType() + ", "
	            + "PRIMARY KEY (" + Columns.ID.getName() + "));");
	    }

	    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	        // A stored version of 0 or less rebuilds the table empty.
	        if (oldVersion < 1) {
	            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion
	                    + ", data will be lost!");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	            createTable(db);
	        } else if ((oldVersion < newVersion ? newVersion : oldVersion) != newVersion) {
	            // Thrown only on a downgrade.
	            throw new IllegalStateException("Error upgrading the database to version "
	                    + newVersion);
	        }
	    }

	    static String getBulkInsertString() {
	        // Seven names, seven placeholders.
	        return "INSERT INTO " + TABLE_NAME + " ( "
	            + Columns.ID.getName() + ", "
	            + Columns.DOC_ID.getName() + ", "
	            + Columns.TRAIN_ID.getName() + ", "
	            + Columns.COURSE_ID.getName() + ", "
	            + Columns.FILES.getName() + ", "
	            + Columns.HAS_SWF.getName() + ", "
	            + Columns.COUNT.getName()
	            + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
	    }

	    /**
	     * Binds parameters 1 to 7 from one row.
	     */
	    static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
	        int index = 1;
	        stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
	        String value = values.getAsString(Columns.DOC_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.TRAIN_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.COURSE_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.FILES.getName());
	        // files is text and empty when absent.
	        stmt.bindString(index++, value != null ? value : "");
	        // hasSwf and count are integer, unboxed and required.
	        stmt.bindLong(index++, values.getAsLong(Columns.HAS_SWF.getName()));
	        stmt.bindLong(index++, values.getAsLong(Columns.COUNT.getName()));
	    }
	}

    /**
     * Static description of the dBVideoAnswer table: six columns keyed by _id. Stored versions
     * from 1 through 20701 are copied into the current layout with an empty userId.
     */
    public static final class DBVideoAnswer extends IndustryEduContent {
        private static final String LOG_TAG = DBVideoAnswer.class.getSimpleName();
        private DBVideoAnswer() {}
        public static final String TABLE_NAME = "dBVideoAnswer";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI+ "/"+TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbvideoanswer";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbvideoanswer";

        /**
         * Six names in enum order.
         */
        public static final String[] PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.VIDEO_ID.getName(),
                Columns.TRAIN_ID.getName(),
                Columns.COURSE_ID.getName(),
                Columns.USER_ID.getName(),
                Columns.CONTENT.getName()
        };

        /**
         * Six constants in table order; the trailing comma before the semicolon is allowed in an
         * enum.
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
                // e.g. CONTENT is 5.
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
            // Six columns plus the _id primary key.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                    + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                    + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                    + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                    + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", "
                    + "PRIMARY KEY (" + Columns.ID.getName() + ")" + ");");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // version tracks the layout reached.
            int version = oldVersion;
            // Below version 1 the table is rebuilt empty.
            if (version < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Covers 1 through 20701: the six-column layout is created as dBVideoAnswer_tmp,
            // filled from the original and renamed over it.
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
                // Five copied columns plus the literal make six values for the six columns of the
                // copy; the literal sits between courseId and content because userId holds that
                // position in the copy.
                String insertColumns = Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        //新增USER_ID为空
                        + "'', "
                        + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType();
                // Values reach the copy by position, so this list and the CREATE above must stay
                // aligned.
                db.execSQL("INSERT INTO  " + tmpTableName + " SELECT " + insertColumns + " FROM " + TABLE_NAME + ";");
                // The original is dropped only after its rows are in the copy.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                // The copy takes the original name.
                db.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + TABLE_NAME + ";");
                // Marks the layout reached for the check below.
                version = 20701;
            }
            // Only a downgrade throws; equal or higher targets return.
            if (version > newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }
        static String getBulkInsertString() {
            // Six names, six placeholders.
            return "INSERT INTO " + DBVideoAnswer.TABLE_NAME + " ( "
                    + Columns.ID.getName() + ", "
                    + Columns.VIDEO_ID.getName() + ", "
                    + Columns.TRAIN_ID.getName() + ", "
                    + Columns.COURSE_ID.getName() + ", "
                    + Columns.USER_ID.getName() + ", "
                    + Columns.CONTENT.getName() + " ) VALUES (?, ?, ?, ?, ?, ?)";
        }
        /**
         * Binds parameters 1 to 6; only _id is numeric and required.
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
            str = values.getAsString(Columns.USER_ID.getName());
            // userId, the column added by the upgrade, is bound fifth.
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.CONTENT.getName());
            statement.bindString(i++, (str == null) ? "" : str);
        }
    }
    /**
     * Static description of the dBVideoUrl table: seven columns keyed by _id. Stored versions from
     * 1 through 7 are copied into the current layout with empty fileName and videoType.
     */
    public static final class DBVideoUrl extends IndustryEduContent {
        private static final String LOG_TAG = DBVideoUrl.class.getSimpleName();
        private DBVideoUrl() {}
        public static final String TABLE_NAME = "dBVideoUrl";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI+ "/"+TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbvideourl";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbvideourl";

        /**
         * Seven names in enum order.
         */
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
         * Seven constants in table order; the last two are the ones the upgrade copy fills with
         * empty strings.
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
                // e.g. VIDEO_TYPE is 6.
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
            // Seven columns plus the _id primary key.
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
            // Below version 1 the table is rebuilt empty.
            if (version < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Covers 1 through 7: the full layout is created as dBVideoUrl_tmp and the rows are
            // copied into it.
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
                // The five columns the copy shares with the original, in the copy's order.
                String insertColumns = Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.VIDEO_ID.getName() + " " + Columns.VIDEO_ID.getType() + ", "
                        + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                        + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", "
                        + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType();
                // The two '' literals follow the five copied values, filling fileName and
                // videoType, so the copy gets seven values per row.
                db.execSQL("INSERT INTO  " + tmpTableName + " SELECT " + insertColumns + ", '', '' FROM " + TABLE_NAME + ";");
                // The original is dropped only after the copy.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + TABLE_NAME + ";");
                // Marks the layout reached.
                version = 7;
            }
            // Only a downgrade throws.
            if (version > newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // Seven names, seven placeholders.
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
         * Binds parameters 1 to 7; all but _id are text and default to an empty string.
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
            // videoType is parameter 7.
            statement.bindString(i++, (str == null) ? "" : str);
        }
    }
    /**
     * Static description of the dBNote table: ten columns keyed by _id, with integer noteId and
     * courseId. Only a stored version below 1 recreates it.
     */
    public static final class DBNote extends IndustryEduContent {
        private static final String LOG_TAG = DBNote.class.getSimpleName();
        private DBNote() {}
        public static final String TABLE_NAME = "dBNote";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI+ "/"+TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbnote";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbnote";

        /**
         * Ten names in enum order.
         */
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
         * Ten constants in table order; reqCourseId is text while courseId is integer.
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
                // e.g. PUB_TIME is 9.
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
            // Ten columns plus the _id primary key.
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
            // Below version 1 the table is rebuilt empty.
            if (version < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Only a downgrade throws.
            if (version > newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }
        static String getBulkInsertString() {
            // Ten names, ten placeholders.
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
         * Binds parameters 1 to 10; _id, noteId and courseId must be present.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            int i = 1;
            statement.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            // noteId is integer and unboxed.
            statement.bindLong(i++, values.getAsLong(Columns.NOTE_ID.getName()));
            String str = values.getAsString(Columns.TRAIN_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            str = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(i++, (str == null) ? "" : str);
            // courseId is integer, so it is bound as a long between the text columns.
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
            // pubTime is text and is parameter 10.
            statement.bindString(i++, (str == null) ? "" : str);
        }
    }

    /**
    * 随堂问答评价
    */
    public static final class DBQuizReply extends IndustryEduContent {

        /**
         * Table name of dBQuizReply, nine columns keyed by _id. Stored versions from 1 through 4
         * are copied into the current layout with an empty ReplyUserId, and older ones are
         * recreated empty.
         */
        public static final String TABLE_NAME = "dBQuizReply";
        private static final String LOG_TAG = DBQuizReply.class.getSimpleName();

        private DBQuizReply() {
        }


        /**
         * Root URI plus /dBQuizReply.
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * Nine names in enum order.
         */
        public static final String[] PROJECTION = new String[] { Columns.ID.getName(), Columns.REPLY_ID.getName(), Columns.QUIZ_ID.getName(), Columns.CONTENT.getName(), Columns.REPLY_TIME.getName(), Columns.REPLY_TYPE.getName(), Columns.REAL_NAME.getName(), Columns.TRAINEE_LOGO.getName(), Columns.REPLY_USER_ID.getName() };

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbquizreply";

        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbquizreply";

        public static void createTable(SQLiteDatabase db) {

            // Nine columns plus the _id primary key.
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
            // Nine names, nine placeholders.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.REPLY_ID.getName() + ", " + Columns.QUIZ_ID.getName() + ", " + Columns.CONTENT.getName() + ", " + Columns.REPLY_TIME.getName() + ", " + Columns.REPLY_TYPE.getName() + ", " + Columns.REAL_NAME.getName() + ", " + Columns.TRAINEE_LOGO.getName() + ", " + Columns.REPLY_USER_ID.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds parameters 1 to 9; _id and replyId are integers and required, and the rest are
         * text.
         */
        static void bindValuesInBulkInsert(SQLiteStatement insertStatement, ContentValues values) {
            int index = 1;
            insertStatement.bindLong(index++, values.getAsLong(Columns.ID.getName()));

            // replyId is integer and unboxed.
            insertStatement.bindLong(index++, values.getAsLong(Columns.REPLY_ID.getName()));

            // QuizId is text here and empty when absent.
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
            // ReplyUserId, the column added by the upgrade copy, is parameter 9.
            insertStatement.bindString(index++, value != null ? value : "");

        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Locals copied from the parameters; oldVersion is moved forward as the steps run.
            int oldVersion = oldV;
            int newVersion = newV;

            // Below version 1 the table is rebuilt empty.
            if (oldVersion < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            // Covers 1 through 4: the nine-column layout is created as dBQuizReply_tmp.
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
                // Eight copied columns, then '' for ReplyUserId: nine values for the nine columns,
                // matched by position.
                db.execSQL("INSERT INTO  " + tempTable + " SELECT " + Columns.ID.getName() + " " + Columns.ID.getType()
                        + ", " + Columns.REPLY_ID.getName() + " " + Columns.REPLY_ID.getType()
                        + ", " + Columns.QUIZ_ID.getName() + " " + Columns.QUIZ_ID.getType()
                        + ", " + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType()
                        + ", " + Columns.REPLY_TIME.getName() + " " + Columns.REPLY_TIME.getType()
                        + ", " + Columns.REPLY_TYPE.getName() + " " + Columns.REPLY_TYPE.getType()
                        + ", " + Columns.REAL_NAME.getName() + " " + Columns.REAL_NAME.getType()
                        + ", " + Columns.TRAINEE_LOGO.getName() + " " + Columns.TRAINEE_LOGO.getType()
                        + ", '' FROM " + TABLE_NAME + ";");

                // The original is dropped only after the copy.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                // The copy takes the original name.
                db.execSQL("ALTER TABLE " + tempTable + " RENAME TO " + TABLE_NAME + ";");
                // Marks the layout reached.
                oldVersion = 4;

            }
            // A lower version is raised to the target, so only a downgrade fails the equality
            // test.
            if (oldVersion < newVersion) {
                oldVersion = newVersion;
            }

            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Nine constants; the names start with a capital letter except _id and replyId, and
         * ContentValues keys must match that case.
         */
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
                // e.g. REPLY_USER_ID is 8.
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

	/**
	 * Static description of the dBQuizList table: 17 columns keyed by _id. Stored versions from 1
	 * through 20800 are copied into the current layout in up to two steps, and older ones are
	 * recreated empty.
	 */
	public static final class DBQuizList extends IndustryEduContent
	{
		private static final String LOG_TAG = DBQuizList.class.getSimpleName();

		private DBQuizList()
		{
		}

		// table attribute
		public static final String TABLE_NAME = "dBQuizList";
		/**
		 * Root URI plus /dBQuizList.
		 */
		public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbquizlist";
		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbquizlist";

		// table column names
		public enum Columns implements ColumnMetadata
		{
			/**
			 * Seventeen constants in table order with mixed-case names such as QuizId and
			 * CreateTimeForNative, which ContentValues keys must match exactly.
			 */
			ID("_id", "integer"), QUIZ_ID("QuizId",
					"text"), CONTENT("Content",
					"text"), REPLY_STATUS("ReplyStatus",
					"integer"), CREATE_TIME("CreateTime",
					"text"), TRAIN_ID("trainId",
					"text"), COURSE_ID("courseId",
					"text"), CATALOG_ID("CatalogId",
					"text"), CATALOG_TITLE("CatalogTitle",
					"text"), QUIZ_TYPE("QuizType",
					"text"), REAL_NAME("RealName",
					"text"), TRAINEE_LOGO("TraineeLogo",
					"text"), REPLY_COUNT("ReplyCount",
					"integer"), USER_ID("UserId",
					"text"), CREATE_TIME_FOR_NATIVE(
					"CreateTimeForNative", "text"),
					COURSE_TITLE("CourseTitle", "text"),
					IS_COMMON("IsCommon", "integer");

			private final String mName;
			private final String mType;

			private Columns(final String name, final String type)
			{
				mName = name;
				mType = type;
			}

			public int getIndex()
			{
				// e.g. IS_COMMON is 16.
				return this.ordinal();
			}

			public String getName()
			{
				return mName;
			}

			public String getType()
			{
				return mType;
			}

		}

		// table selection and projection
		public static final String[] PROJECTION = { Columns.ID.getName(),
				Columns.QUIZ_ID.getName(), Columns.CONTENT.getName(),
				Columns.REPLY_STATUS.getName(), Columns.CREATE_TIME.getName(),
				Columns.TRAIN_ID.getName(), Columns.COURSE_ID.getName(),
				Columns.CATALOG_ID.getName(), Columns.CATALOG_TITLE.getName(),
				Columns.QUIZ_TYPE.getName(), Columns.REAL_NAME.getName(),
				Columns.TRAINEE_LOGO.getName(), Columns.REPLY_COUNT.getName(),
				Columns.USER_ID.getName(),
				Columns.CREATE_TIME_FOR_NATIVE.getName(),
				Columns.COURSE_TITLE.getName(),
				Columns.IS_COMMON.getName() };

		// table create, upgrade and operation
		public static void createTable(final SQLiteDatabase db)
		{
			// Builds CREATE TABLE one column at a time in enum order; two columns carry a DEFAULT
			// 0 clause.
			final StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");

			sb.append(Columns.ID.getName()).append(" ")
					.append(Columns.ID.getType()).append(", ");
			sb.append(Columns.QUIZ_ID.getName()).append(" ")
					.append(Columns.QUIZ_ID.getType()).append(", ");
			sb.append(Columns.CONTENT.getName()).append(" ")
					.append(Columns.CONTENT.getType()).append(", ");
			sb.append(Columns.REPLY_STATUS.getName()).append(" ")
					.append(Columns.REPLY_STATUS.getType()).append(", ");
			sb.append(Columns.CREATE_TIME.getName()).append(" ")
					.append(Columns.CREATE_TIME.getType()).append(", ");
			sb.append(Columns.TRAIN_ID.getName()).append(" ")
					.append(Columns.TRAIN_ID.getType()).append(", ");
			sb.append(Columns.COURSE_ID.getName()).append(" ")
					.append(Columns.COURSE_ID.getType()).append(", ");
			sb.append(Columns.CATALOG_ID.getName()).append(" ")
					.append(Columns.CATALOG_ID.getType()).append(", ");
			sb.append(Columns.CATALOG_TITLE.getName()).append(" ")
					.append(Columns.CATALOG_TITLE.getType()).append(", ");
			// QuizType is text with DEFAULT 0; a default applies only to inserts that leave the
			// column out, and the bulk insert names every column, so its rows always carry the
			// bound value.
			sb.append(Columns.QUIZ_TYPE.getName()).append(" ")
					.append(Columns.QUIZ_TYPE.getType())
					.append(" DEFAULT 0, ");
			sb.append(Columns.REAL_NAME.getName()).append(" ")
					.append(Columns.REAL_NAME.getType()).append(", ");
			sb.append(Columns.TRAINEE_LOGO.getName()).append(" ")
					.append(Columns.TRAINEE_LOGO.getType()).append(", ");
			sb.append(Columns.REPLY_COUNT.getName()).append(" ")
					.append(Columns.REPLY_COUNT.getType()).append(", ");
			sb.append(Columns.USER_ID.getName()).append(" ")
					.append(Columns.USER_ID.getType()).append(", ");
			sb.append(Columns.CREATE_TIME_FOR_NATIVE.getName()).append(" ")
					.append(Columns.CREATE_TIME_FOR_NATIVE.getType())
					.append(", ");
			sb.append(Columns.COURSE_TITLE.getName()).append(" ")
					.append(Columns.COURSE_TITLE.getType()).append(", ");
			// IsCommon is integer with DEFAULT 0.
			sb.append(Columns.IS_COMMON.getName()).append(" ")
					.append(Columns.IS_COMMON.getType())
					.append(" DEFAULT 0, ");

			sb.append("PRIMARY KEY (").append(Columns.ID.getName())
					.append("));");

			// No IF NOT EXISTS, so upgradeTable drops the table first.
			db.execSQL(sb.toString());
		}

		public static void upgradeTable(final SQLiteDatabase db,
				final int oldVersion, final int newVersion)
		{
			// Tracks the layout reached; each step sets it to that step's upper bound.
			int decodeVersion = oldVersion;
			// Below version 1 the table is rebuilt empty, and the else branch skips all steps and
			// checks.
			if (oldVersion < 1)
			{
				Log.i(LOG_TAG, "Upgrading from version " + decodeVersion
						+ " to " + newVersion + ", data will be lost!");
				final StringBuilder sb = new StringBuilder();
				sb.append("DROP TABLE IF EXISTS ").append(TABLE_NAME)
						.append(";");
				db.execSQL(sb.toString());
				createTable(db);
			} else
			{
				// Covers 1 through 4: builds a 15-column copy with UserId and CreateTimeForNative.
				if (decodeVersion <= 4)
				{
					// rebuild the table with the UserId and CreateTimeForNative columns
					final StringBuilder sb = new StringBuilder();
					// The temporary and final table names are literals here, not built from
					// TABLE_NAME, so a rename of the table must also change them.
					sb.append("CREATE TABLE ").append("dBQuizList_tmp")
							.append(" (");

					sb.append(Columns.ID.getName()).append(" ")
							.append(Columns.ID.getType()).append(", ");
					sb.append(Columns.QUIZ_ID.getName()).append(" ")
							.append(Columns.QUIZ_ID.getType()).append(", ");
					sb.append(Columns.CONTENT.getName()).append(" ")
							.append(Columns.CONTENT.getType()).append(", ");
					sb.append(Columns.REPLY_STATUS.getName()).append(" ")
							.append(Columns.REPLY_STATUS.getType())
							.append(", ");
					sb.append(Columns.CREATE_TIME.getName()).append(" ")
							.append(Columns.CREATE_TIME.getType()).append(", ");
					sb.append(Columns.TRAIN_ID.getName()).append(" ")
							.append(Columns.TRAIN_ID.getType()).append(", ");
					sb.append(Columns.COURSE_ID.getName()).append(" ")
							.append(Columns.COURSE_ID.getType()).append(", ");
					sb.append(Columns.CATALOG_ID.getName()).append(" ")
							.append(Columns.CATALOG_ID.getType()).append(", ");
					sb.append(Columns.CATALOG_TITLE.getName()).append(" ")
							.append(Columns.CATALOG_TITLE.getType())
							.append(", ");
					sb.append(Columns.QUIZ_TYPE.getName()).append(" ")
							.append(Columns.QUIZ_TYPE.getType())
							.append(" DEFAULT 0, ");
					sb.append(Columns.REAL_NAME.getName()).append(" ")
							.append(Columns.REAL_NAME.getType()).append(", ");
					sb.append(Columns.TRAINEE_LOGO.getName()).append(" ")
							.append(Columns.TRAINEE_LOGO.getType())
							.append(", ");
					sb.append(Columns.REPLY_COUNT.getName()).append(" ")
							.append(Columns.REPLY_COUNT.getType()).append(", ");
					sb.append(Columns.USER_ID.getName()).append(" ")
							.append(Columns.USER_ID.getType()).append(", ");
					sb.append(Columns.CREATE_TIME_FOR_NATIVE.getName())
							.append(" ")
							.append(Columns.CREATE_TIME_FOR_NATIVE.getType())
							.append(", ");

					sb.append("PRIMARY KEY (").append(Columns.ID.getName())
							.append("));");

					// Creates the copy while the original still holds its rows.
					db.execSQL(sb.toString());

					// Clearing the builder lets it hold the next statement.
					sb.setLength(0);
					// Thirteen copied columns, then '' for UserId and '' for CreateTimeForNative:
					// fifteen values for fifteen columns, matched by position.
					sb.append("INSERT INTO  ").append("dBQuizList_tmp")
							.append(" SELECT ").append(Columns.ID.getName())
							.append(" ").append(Columns.ID.getType())
							.append(", ").append(Columns.QUIZ_ID.getName())
							.append(" ").append(Columns.QUIZ_ID.getType())
							.append(", ").append(Columns.CONTENT.getName())
							.append(" ").append(Columns.CONTENT.getType())
							.append(", ")
							.append(Columns.REPLY_STATUS.getName()).append(" ")
							.append(Columns.REPLY_STATUS.getType()).append(", ")
							.append(Columns.CREATE_TIME.getName()).append(" ")
							.append(Columns.CREATE_TIME.getType()).append(", ")
							.append(Columns.TRAIN_ID.getName()).append(" ")
							.append(Columns.TRAIN_ID.getType()).append(", ")
							.append(Columns.COURSE_ID.getName()).append(" ")
							.append(Columns.COURSE_ID.getType()).append(", ")
							.append(Columns.CATALOG_ID.getName()).append(" ")
							.append(Columns.CATALOG_ID.getType()).append(", ")
							.append(Columns.CATALOG_TITLE.getName()).append(" ")
							.append(Columns.CATALOG_TITLE.getType())
							.append(", ")
							.append(Columns.QUIZ_TYPE.getName()).append(" ")
							.append(Columns.QUIZ_TYPE.getType()).append(", ")
							.append(Columns.REAL_NAME.getName()).append(" ")
							.append(Columns.REAL_NAME.getType()).append(", ")
							.append(Columns.TRAINEE_LOGO.getName()).append(" ")
							.append(Columns.TRAINEE_LOGO.getType())
							.append(", ")
							.append(Columns.REPLY_COUNT.getName()).append(" ")
							.append(Columns.REPLY_COUNT.getType())
							.append(", '', '' FROM dBQuizList;");

					db.execSQL(sb.toString());

					sb.setLength(0);
					// The original is dropped only after the copy.
					sb.append("DROP TABLE ").append(TABLE_NAME).append(";");
					db.execSQL(sb.toString());

					sb.setLength(0);
					// Literal names again: the copy takes the name dBQuizList.
					sb.append("ALTER TABLE dBQuizList_tmp RENAME TO dBQuizList;");
					db.execSQL(sb.toString());
					// Marks the layout reached so the next step runs.
					decodeVersion = 4;
				}
				// Covers 4 through 20800, including a table the step above just produced, so a
				// version-2 database is copied twice: first gaining UserId and
				// CreateTimeForNative, then CourseTitle and IsCommon.
				if (decodeVersion <= 20800)
				{
					// rebuild the table with the CourseTitle and IsCommon columns
					final StringBuilder sb = new StringBuilder();
					// The full 17-column layout, again under the literal name dBQuizList_tmp.
					sb.append("CREATE TABLE ").append("dBQuizList_tmp")
							.append(" (");

					sb.append(Columns.ID.getName()).append(" ")
							.append(Columns.ID.getType()).append(", ");
					sb.append(Columns.QUIZ_ID.getName()).append(" ")
							.append(Columns.QUIZ_ID.getType()).append(", ");
					sb.append(Columns.CONTENT.getName()).append(" ")
							.append(Columns.CONTENT.getType()).append(", ");
					sb.append(Columns.REPLY_STATUS.getName()).append(" ")
							.append(Columns.REPLY_STATUS.getType())
							.append(", ");
					sb.append(Columns.CREATE_TIME.getName()).append(" ")
							.append(Columns.CREATE_TIME.getType()).append(", ");
					sb.append(Columns.TRAIN_ID.getName()).append(" ")
							.append(Columns.TRAIN_ID.getType()).append(", ");
					sb.append(Columns.COURSE_ID.getName()).append(" ")
							.append(Columns.COURSE_ID.getType()).append(", ");
					sb.append(Columns.CATALOG_ID.getName()).append(" ")
							.append(Columns.CATALOG_ID.getType()).append(", ");
					sb.append(Columns.CATALOG_TITLE.getName()).append(" ")
							.append(Columns.CATALOG_TITLE.getType())
							.append(", ");
					sb.append(Columns.QUIZ_TYPE.getName()).append(" ")
							.append(Columns.QUIZ_TYPE.getType())
							.append(" DEFAULT 0, ");
					sb.append(Columns.REAL_NAME.getName()).append(" ")
							.append(Columns.REAL_NAME.getType()).append(", ");
					sb.append(Columns.TRAINEE_LOGO.getName()).append(" ")
							.append(Columns.TRAINEE_LOGO.getType())
							.append(", ");
					sb.append(Columns.REPLY_COUNT.getName()).append(" ")
							.append(Columns.REPLY_COUNT.getType()).append(", ");
					sb.append(Columns.USER_ID.getName()).append(" ")
							.append(Columns.USER_ID.getType()).append(", ");
					sb.append(Columns.CREATE_TIME_FOR_NATIVE.getName())
							.append(" ")
							.append(Columns.CREATE_TIME_FOR_NATIVE.getType())
							.append(", ");
					sb.append(Columns.COURSE_TITLE.getName()).append(" ")
							.append(Columns.COURSE_TITLE.getType()).append(", ");
					sb.append(Columns.IS_COMMON.getName()).append(" ")
							.append(Columns.IS_COMMON.getType())
							.append(" DEFAULT 0, ");

					sb.append("PRIMARY KEY (").append(Columns.ID.getName())
							.append("));");

					db.execSQL(sb.toString());

					sb.setLength(0);
					// Fifteen copied columns, then '' for CourseTitle and -1 for IsCommon:
					// seventeen values in all.
					sb.append("INSERT INTO  ").append("dBQuizList_tmp")
							.append(" SELECT ").append(Columns.ID.getName())
							.append(" ").append(Columns.ID.getType())
							.append(", ").append(Columns.QUIZ_ID.getName())
							.append(" ").append(Columns.QUIZ_ID.getType())
							.append(", ").append(Columns.CONTENT.getName())
							.append(" ").append(Columns.CONTENT.getType())
							.append(", ")
							.append(Columns.REPLY_STATUS.getName()).append(" ")
							.append(Columns.REPLY_STATUS.getType()).append(", ")
							.append(Columns.CREATE_TIME.getName()).append(" ")
							.append(Columns.CREATE_TIME.getType()).append(", ")
							.append(Columns.TRAIN_ID.getName()).append(" ")
							.append(Columns.TRAIN_ID.getType()).append(", ")
							.append(Columns.COURSE_ID.getName()).append(" ")
							.append(Columns.COURSE_ID.getType()).append(", ")
							.append(Columns.CATALOG_ID.getName()).append(" ")
							.append(Columns.CATALOG_ID.getType()).append(", ")
							.append(Columns.CATALOG_TITLE.getName()).append(" ")
							.append(Columns.CATALOG_TITLE.getType())
							.append(", ")
							.append(Columns.QUIZ_TYPE.getName()).append(" ")
							.append(Columns.QUIZ_TYPE.getType()).append(", ")
							.append(Columns.REAL_NAME.getName()).append(" ")
							.append(Columns.REAL_NAME.getType()).append(", ")
							.append(Columns.TRAINEE_LOGO.getName()).append(" ")
							.append(Columns.TRAINEE_LOGO.getType())
							.append(", ")
							.append(Columns.REPLY_COUNT.getName()).append(" ")
							.append(Columns.REPLY_COUNT.getType())
							.append(", ").append(Columns.USER_ID.getName())
							.append(" ").append(Columns.USER_ID.getType())
							.append(", ")
							.append(Columns.CREATE_TIME_FOR_NATIVE.getName())
							.append(" ")
							.append(Columns.CREATE_TIME_FOR_NATIVE.getType())
							.append(", '', -1 FROM dBQuizList;");

					db.execSQL(sb.toString());

					sb.setLength(0);
					// The original is dropped only after the copy.
					sb.append("DROP TABLE ").append(TABLE_NAME).append(";");
					db.execSQL(sb.toString());

					sb.setLength(0);
					sb.append("ALTER TABLE dBQuizList_tmp RENAME TO dBQuizList;");
					db.execSQL(sb.toString());
					// Marks the layout reached.
					decodeVersion = 20800;
				}

				// A lower version is raised to the target, so only a downgrade fails the test
				// below.
				if (decodeVersion < newVersion)
				{
					decodeVersion = newVersion;
				}

				if (decodeVersion != newVersion)
				{
					throw new IllegalStateException("Error upgrading the database to version "
							+ newVersion);
				}
			}
		}

		// table insert bulk
		static String getBulkInsertString()
		{
			// Builds the column list one name at a time in enum order.
			final StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ").append(TABLE_NAME).append(" ( ");

			sb.append(Columns.ID.getName()).append(", ");
			sb.append(Columns.QUIZ_ID.getName()).append(", ");
			sb.append(Columns.CONTENT.getName()).append(", ");
			sb.append(Columns.REPLY_STATUS.getName()).append(", ");
			sb.append(Columns.CREATE_TIME.getName()).append(", ");
			sb.append(Columns.TRAIN_ID.getName()).append(", ");
			sb.append(Columns.COURSE_ID.getName()).append(", ");
			sb.append(Columns.CATALOG_ID.getName()).append(", ");
			sb.append(Columns.CATALOG_TITLE.getName()).append(", ");
			sb.append(Columns.QUIZ_TYPE.getName()).append(", ");
			sb.append(Columns.REAL_NAME.getName()).append(", ");
			sb.append(Columns.TRAINEE_LOGO.getName()).append(", ");
			sb.append(Columns.REPLY_COUNT.getName()).append(", ");
			sb.append(Columns.USER_ID.getName()).append(", ");
			sb.append(Columns.CREATE_TIME_FOR_NATIVE.getName()).append(", ");
			sb.append(Columns.COURSE_TITLE.getName()).append(", ");
			// The last name closes the list, followed by seventeen placeholders.
			sb.append(Columns.IS_COMMON.getName()).append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			return sb.toString();
		}

		/**
		 * Binds parameters 1 to 17 in enum order; _id, ReplyStatus, ReplyCount and IsCommon are
		 * required integers.
		 */
		static void bindValuesInBulkInsert(
				final SQLiteStatement stmt, final ContentValues values)
		{
			int i = 1;

			stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
			// getAsString is called twice per text column, once to test for null and once for the
			// value; absent text becomes an empty string.
			stmt.bindString(i++, values.getAsString(Columns.QUIZ_ID.getName()) == null ? ""
					: values.getAsString(Columns.QUIZ_ID.getName()));
			stmt.bindString(i++, values.getAsString(Columns.CONTENT.getName()) == null ? ""
					: values.getAsString(Columns.CONTENT.getName()));
			// ReplyStatus is integer and unboxed.
			stmt.bindLong(i++, values.getAsLong(Columns.REPLY_STATUS.getName()));
			stmt.bindString(i++, values.getAsString(Columns.CREATE_TIME.getName()) == null ? ""
					: values.getAsString(Columns.CREATE_TIME.getName()));
			stmt.bindString(i++, values.getAsString(Columns.TRAIN_ID.getName()) == null ? ""
					: values.getAsString(Columns.TRAIN_ID.getName()));
			stmt.bindString(i++, values.getAsString(Columns.COURSE_ID.getName()) == null ? ""
					: values.getAsString(Columns.COURSE_ID.getName()));
			stmt.bindString(i++, values.getAsString(Columns.CATALOG_ID.getName()) == null ? ""
					: values.getAsString(Columns.CATALOG_ID.getName()));
			stmt.bindString(i++, values.getAsString(Columns.CATALOG_TITLE.getName()) == null ? ""
					: values.getAsString(Columns.CATALOG_TITLE.getName()));
			// QuizType is bound as text, matching its declared type, so an absent value is stored
			// as an empty string rather than the column default.
			stmt.bindString(i++, values.getAsString(Columns.QUIZ_TYPE.getName()) == null ? ""
					: values.getAsString(Columns.QUIZ_TYPE.getName()));
			stmt.bindString(i++, values.getAsString(Columns.REAL_NAME.getName()) == null ? ""
					: values.getAsString(Columns.REAL_NAME.getName()));
			stmt.bindString(i++, values.getAsString(Columns.TRAINEE_LOGO.getName()) == null ? ""
					: values.getAsString(Columns.TRAINEE_LOGO.getName()));
			// ReplyCount is integer and required.
			stmt.bindLong(i++, values.getAsLong(Columns.REPLY_COUNT.getName()));
			stmt.bindString(i++, values.getAsString(Columns.USER_ID.getName()) == null ? ""
					: values.getAsString(Columns.USER_ID.getName()));
			stmt.bindString(i++, values.getAsString(Columns.CREATE_TIME_FOR_NATIVE.getName()) == null ? ""
					: values.getAsString(Columns.CREATE_TIME_FOR_NATIVE.getName()));
			stmt.bindString(i++, values.getAsString(Columns.COURSE_TITLE.getName()) == null ? ""
					: values.getAsString(Columns.COURSE_TITLE.getName()));
			// IsCommon, the column the upgrade fills with -1, is parameter 17.
			stmt.bindLong(i++, values.getAsLong(Columns.IS_COMMON.getName()));
		}

	}

    /**
     * Exam table: its URIs, column projection, schema creation, upgrade handling
     * and bulk-insert binding.
     */
    public static final class DBExam extends IndustryEduContent {
        /**
         * Tags the data-loss message logged when upgradeTable recreates dBExam, a 15-column table
         * keyed by _id.
         */
        private static final String LOG_TAG = DBExam.class.getSimpleName();
        public static final String TABLE_NAME = "dBExam";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        /**
         * Platform cursor dir base type plus a fixed suffix, giving
         * vnd.android.cursor.dir/industryedu-dbexam; the item type below is formed the same way.
         */
        public static final String TYPE_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/industryedu-dbexam";
        public static final String TYPE_ELEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/industryedu-dbexam";

        private DBExam() {}

        /**
         * Fifteen names in enum order.
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.TRAIN_ID.getName(),
            Columns.USER_ID.getName(),
            Columns.TITLE.getName(),
            Columns.MODE.getName(),
            Columns.BEGIN_TIME.getName(),
            Columns.END_TIME.getName(),
            Columns.CAN_RESIT_TIMES.getName(),
            Columns.SCORE.getName(),
            Columns.HAS_MARKED.getName(),
            Columns.IS_ENOUGH_TIME.getName(),
            Columns.IS_ONLINE.getName(),
            Columns.EXAM_STATUS.getName(),
            Columns.USER_EXAM_STATUS.getName(),
            Columns.EXAMINED.getName(),
        };

        public enum Columns implements ColumnMetadata {
            /**
             * The integer key; the other fourteen constants follow in table order.
             */
            ID("_id", "integer"), 
            /** 实训Id */
            TRAIN_ID("trainId", "text"), 
            /** 用户id */
            USER_ID("userId", "text"), 
            /** 考试名称 */
            TITLE("title", "text"), 
            /** 考试模式 */
            MODE("mode", "integer"), 
            /** 开始时间 */
            BEGIN_TIME("beginTime", "integer"), 
            /** 结束时间 */
            END_TIME("endTime", "integer"), 
            /** 允许重考次数 */
            CAN_RESIT_TIMES("canResitTimes", "integer"), 
            /**
             * score is the only real column and is bound as a double.
             */
            SCORE("score", "real"), 
            /** 改卷状态 */
            HAS_MARKED("hasMarked", "integer"), 
            /** 时间是否充足 */
            IS_ENOUGH_TIME("isEnoughTime", "integer"), 
            /** 是否为线上模式 */
            IS_ONLINE("isOnline", "integer"), 
            /** 考试状态 */
            EXAM_STATUS("examStatus", "integer"), 
            /** 用户考试状态*/
            USER_EXAM_STATUS("userExamStatus", "integer"), 
            /** 是否已考试 */
            EXAMINED("examined", "integer"), 
            /**
             * The lone semicolon ends the constant list after a trailing comma.
             */
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            @Override
            public int getIndex() {
                // e.g. EXAMINED is 14.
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

        public static void createTable(SQLiteDatabase db) {
            // Fifteen columns plus the _id primary key.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                + Columns.TITLE.getName() + " " + Columns.TITLE.getType() + ", "
                + Columns.MODE.getName() + " " + Columns.MODE.getType() + ", "
                + Columns.BEGIN_TIME.getName() + " " + Columns.BEGIN_TIME.getType() + ", "
                + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                + Columns.CAN_RESIT_TIMES.getName() + " " + Columns.CAN_RESIT_TIMES.getType() + ", "
                + Columns.SCORE.getName() + " " + Columns.SCORE.getType() + ", "
                + Columns.HAS_MARKED.getName() + " " + Columns.HAS_MARKED.getType() + ", "
                + Columns.IS_ENOUGH_TIME.getName() + " " + Columns.IS_ENOUGH_TIME.getType() + ", "
                + Columns.IS_ONLINE.getName() + " " + Columns.IS_ONLINE.getType() + ", "
                + Columns.EXAM_STATUS.getName() + " " + Columns.EXAM_STATUS.getType() + ", "
                + Columns.USER_EXAM_STATUS.getName() + " " + Columns.USER_EXAM_STATUS.getType() + ", "
                + Columns.EXAMINED.getName() + " " + Columns.EXAMINED.getType() + ", "
                + "PRIMARY KEY (" + Columns.ID.getName() + ")"
                + ");");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A missing or pre-1 table is recreated from scratch; a downgrade is rejected.
            if (oldVersion < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // version is max(oldVersion, newVersion): 3 to 5 gives 5 and passes, while 5 to 3
            // gives 5 and throws.
            int version = oldVersion < newVersion ? newVersion : oldVersion;
            if (version != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // Fifteen names and fifteen placeholders, referenced through DBExam explicitly.
            return "INSERT INTO " + DBExam.TABLE_NAME + " ("
                + " " + DBExam.Columns.ID.getName() + ","
                + " " + DBExam.Columns.TRAIN_ID.getName() + ","
                + " " + DBExam.Columns.USER_ID.getName() + ","
                + " " + DBExam.Columns.TITLE.getName() + ","
                + " " + DBExam.Columns.MODE.getName() + ","
                + " " + DBExam.Columns.BEGIN_TIME.getName() + ","
                + " " + DBExam.Columns.END_TIME.getName() + ","
                + " " + DBExam.Columns.CAN_RESIT_TIMES.getName() + ","
                + " " + DBExam.Columns.SCORE.getName() + ","
                + " " + DBExam.Columns.HAS_MARKED.getName() + ","
                + " " + DBExam.Columns.IS_ENOUGH_TIME.getName() + ","
                + " " + DBExam.Columns.IS_ONLINE.getName() + ","
                + " " + DBExam.Columns.EXAM_STATUS.getName() + ","
                + " " + DBExam.Columns.USER_EXAM_STATUS.getName() + ","
                + " " + DBExam.Columns.EXAMINED.getName() + ""
            + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
            + ")";
        }

        /**
         * Binds parameters 1 to 15; the outer block scopes the counter and each inner block scopes
         * its own val.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            { int i = 1;
                // _id is unboxed and required.
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.ID.getName()));
                { String val = values.getAsString(DBExam.Columns.TRAIN_ID.getName()); stmt.bindString(i++, val == null ? "" : val); }
                { String val = values.getAsString(DBExam.Columns.USER_ID.getName()); stmt.bindString(i++, val == null ? "" : val); }
                { String val = values.getAsString(DBExam.Columns.TITLE.getName()); stmt.bindString(i++, val == null ? "" : val); }
                // mode and the time columns are integer and required.
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.MODE.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.BEGIN_TIME.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.END_TIME.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.CAN_RESIT_TIMES.getName()));
                // score is unboxed from a Double.
                stmt.bindDouble(i++, values.getAsDouble(DBExam.Columns.SCORE.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.HAS_MARKED.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.IS_ENOUGH_TIME.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.IS_ONLINE.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.EXAM_STATUS.getName()));
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.USER_EXAM_STATUS.getName()));
                // examined is parameter 15.
                stmt.bindLong(i++, values.getAsLong(DBExam.Columns.EXAMINED.getName()));
            }
        }
    }

    /**
     * Static description of the dBDownloadInfo table: 20 columns keyed by _id. Stored versions
     * from 1 upward are migrated in up to two copy steps, adding userId and then isThreescreen.
     */
    public static final class DBDownloadInfo extends IndustryEduContent {
        private DBDownloadInfo() {}

        private static final String LOG_TAG = DBDownloadInfo.class.getSimpleName();

        public static final String TABLE_NAME = "dBDownloadInfo";

        public static final Uri CONTENT_URI = Uri
                .parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbdownloadinfo";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbdownloadinfo";

        /**
         * Twenty names in enum order.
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
         * Twenty constants in table order; the spelling resourseId is the real column name and
         * key.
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
            /**
             * isThreescreen is the column added by the second upgrade step and comes last.
             */
            IS_THREESCREEN("isThreescreen", "integer");

            private final String mName;

            private final String mType;

            Columns(final String name, final String type) {
                mName = name;
                mType = type;
            }

            public int getIndex() {
                // e.g. IS_THREESCREEN is 19.
                return this.ordinal();
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

        public static void createTable(final SQLiteDatabase db) {
            // Twenty columns; isFinished and isThreescreen default to 0 for inserts that omit
            // them, which the bulk insert never does.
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
         * oldVersion is not final because each step records the layout it reached.
         */
        public static void upgradeTable(final SQLiteDatabase db, int oldVersion, final int newVersion) {
            // Below version 1 the table is rebuilt empty.
            if (oldVersion < 1) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }
            // Covers 1 through 8: builds a 19-column copy that has userId but not yet
            // isThreescreen.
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

                // Three copied columns, '' for userId, then fifteen more: nineteen values for
                // nineteen columns, matched by position.
                db.execSQL("INSERT INTO " + " " + TABLE_NAME + "_tmp "
                        + "SELECT " + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                        + Columns.DOWNLOAD_MANAGER_ID.getName() + " " + Columns.DOWNLOAD_MANAGER_ID.getType() + ", "
                        + Columns.RESOURSE_ID.getName() + " " + Columns.RESOURSE_ID.getType() + ", "
                        // the old table has no userId: it is ''
                        + "'', "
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
                        + Columns.QUALITY.getName() + " " + Columns.QUALITY.getType()
                        + " FROM " + TABLE_NAME + ";");

                // The original is dropped only after the copy.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                // The copy takes the original name.
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp"
                        + " RENAME TO " + TABLE_NAME + ";");

                // Marks the layout reached so the next step also runs.
                oldVersion = 8;
            }
            // Covers 8 through 20801, including a table just rebuilt above; the copy has all 20
            // current columns.
            if (oldVersion <= 20801) {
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

                // Nineteen copied columns, then -1 for isThreescreen; Java turns + -1 into the
                // text -1 in the statement.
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

                // The original is dropped only after the copy.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp"
                        + " RENAME TO " + TABLE_NAME + ";");

                // Marks the layout reached.
                oldVersion = 20801;
            }
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        static String getBulkInsertString() {
            // Twenty names, twenty placeholders.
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

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Parameters run 1 to 20 in enum order; _id, downloadManagerId, resourceType,
            // isFinished, courseType, downloadStatus and isThreescreen are required integers, and
            // the rest are text that defaults to an empty string.
            int index = 1;
            //Bind ID
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            //Bind DOWNLOAD MANAGER ID
            stmt.bindLong(index++, values.getAsLong(Columns.DOWNLOAD_MANAGER_ID.getName()));
            //Bind RESOURSE ID
            String value = values.getAsString(Columns.RESOURSE_ID.getName());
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

    /**
     * Static description of the dBResourceStatus table: nine columns keyed by _id. Stored versions
     * from 1 through 20701 are copied into the current layout with an empty userId.
     */
    public static final class DBResourceStatus extends IndustryEduContent {
        private static final String LOG_TAG = DBResourceStatus.class.getSimpleName();

        private DBResourceStatus() {
        }

        public static final String TABLE_NAME = "dBResourceStatus";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbresourcestatus";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbresourcestatus";
        /**
         * The path literal must stay equal to TABLE_NAME.
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI
            + "/dBResourceStatus");

        /**
         * Nine columns in enum order plus the _id primary key, with no IF NOT EXISTS.
         */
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
            // A stored version of 0 or less means the table is dropped and rebuilt empty.
            if (oldV < 1) { // New table is needed.
                Log.i(LOG_TAG, "Upgrading from version " + oldV + " to " + newV
                    + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            // @formatter:off
            if (oldV <= 20701) {
                // Creates the nine-column copy dBResourceStatus_tmp while the original keeps its
                // rows.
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
                // The original is dropped only after the copy.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                // The copy takes the original name.
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp RENAME TO " + TABLE_NAME + ";");
                // Marks the layout reached.
                oldV = 20701;
            }
            // @formatter:on

            final int newVersion = oldV < newV ? newV : oldV;
            // The local newVersion is max(oldV, newV) and differs from newV only on a downgrade.
            if (newVersion != newV) {
                throw new IllegalStateException("Error upgrading the database to version " + newV);
            }
        }

        static String getBulkInsertString() {
            // Nine names, nine placeholders.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", "
                + Columns.USER_ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", "
                + Columns.COURSE_ID.getName() + ", " + Columns.RESOURCE_ID.getName() + ", "
                + Columns.TYPE.getName() + ", " + Columns.STATUS.getName() + ", "
                + Columns.HAS_LEARN.getName() + ", " + Columns.NEED_LEARN.getName()
                + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds parameters 1 to 9; type, status, hasLearn and needLearn are integer and required.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int i = 1;
            stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            String userId = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(i++, userId == null ? "" : userId);
            String trainId = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(i++, trainId == null ? "" : trainId);
            String courseId = values.getAsString(Columns.COURSE_ID.getName());
            stmt.bindString(i++, courseId == null ? "" : courseId);
            String resourceId = values.getAsString(Columns.RESOURCE_ID.getName());
            stmt.bindString(i++, resourceId == null ? "" : resourceId);
            // type is integer and unboxed.
            stmt.bindLong(i++, values.getAsLong(Columns.TYPE.getName()));
            stmt.bindLong(i++, values.getAsLong(Columns.STATUS.getName()));
            stmt.bindLong(i++, values.getAsLong(Columns.HAS_LEARN.getName()));
            stmt.bindLong(i++, values.getAsLong(Columns.NEED_LEARN.getName()));
        }

        /**
         * Declared after the methods that use it; the semicolon after its closing brace is an
         * empty member and has no effect.
         */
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
                // e.g. NEED_LEARN is 8.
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
         * Nine names in enum order, declared last, after the enum.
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

    /**
     * Static description of the dBCatalog table: five columns keyed by _id, all text besides the
     * key. Only a stored version below 1 recreates it.
     */
    public static final class DBCatalog extends IndustryEduContent {
        private static final String LOG_TAG = DBCatalog.class.getSimpleName();

        private DBCatalog() {
        }

        public static final String TABLE_NAME = "dBCatalog";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbcatalog";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbcatalog";
        /**
         * The path literal must stay equal to TABLE_NAME.
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI
            + "/dBCatalog");

        /**
         * Five columns plus the _id primary key.
         */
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
            // A stored version of 0 or less rebuilds the table empty.
            if (oldV < 1) { // New table is needed.
                Log.i(LOG_TAG, "Upgrading from version " + oldV + " to " + newV
                    + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
                return;
            }

            // max(oldV, newV) differs from newV only on a downgrade, which throws.
            final int newVersion = oldV < newV ? newV : oldV;
            if (newVersion != newV) {
                throw new IllegalStateException("Error upgrading the database to version " + newV);
            }
        }

        static String getBulkInsertString() {
            // Five names, five placeholders.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", "
                + Columns.CATALOG_ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", "
                + Columns.COURSE_ID.getName() + ", " + Columns.CONTENT.getName()
                + " ) VALUES (?, ?, ?, ?, ?)";
        }

        /**
         * Binds parameters 1 to 5; only _id is numeric and required.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int i = 1;
            stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            String catalogId = values.getAsString(Columns.CATALOG_ID.getName());
            stmt.bindString(i++, catalogId == null ? "" : catalogId);
            String trainId = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(i++, trainId == null ? "" : trainId);
            String courseId = values.getAsString(Columns.COURSE_ID.getName());
            stmt.bindString(i++, courseId == null ? "" : courseId);
            String content = values.getAsString(Columns.CONTENT.getName());
            // content is text and empty when absent.
            stmt.bindString(i++, content == null ? "" : content);
        }

        /**
         * Five constants in table order.
         */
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
                // e.g. CONTENT is 4.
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
         * Five names in enum order.
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.CATALOG_ID.getName(),
            Columns.TRAIN_ID.getName(),
            Columns.COURSE_ID.getName(),
            Columns.CONTENT.getName(),
        };
    }

	/**
	 * Static description of the dBCourse table: 11 columns keyed by _id. Stored versions from 5
	 * through 20800 are migrated in up to two copy steps, adding userId and then catalogId, and
	 * older ones are recreated empty.
	 */
	public static final class DBCourse extends IndustryEduContent
	{
		/**
		 * Tags the data-loss message.
		 */
		private static final String LOG_TAG = DBCourse.class.getSimpleName();

		/**
		 * Database Constants
		 */
		public static final String TABLE_NAME = "dBCourse";

		/**
		 * Content Provider Constants
		 */
		public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI.toString() + "/" + TABLE_NAME);

		/**
		 * Lower-cases with the default locale, giving vnd.android.cursor.dir/industryedu-dbcourse;
		 * the item type below is built the same way.
		 */
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-" + TABLE_NAME
		    .toLowerCase();
		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-" + TABLE_NAME
		    .toLowerCase();

		/**
		 * Eleven names in enum order.
		 */
		public static final String[] PROJECTION = new String[] {Columns.ID.getName(), Columns.USER_ID.getName(),
			Columns.TRAIN_ID.getName(), Columns.COURSE_ID.getName(), Columns.NAME.getName(), Columns.COURSE_HOUR
			.getName(), Columns.USER_HOUR.getName(), Columns.UNIT_ID.getName(), Columns.COURSE_TYPE.getName(),
			Columns.IMAGE_URL.getName(), Columns.CATALOG_ID.getName()};

		private DBCourse()
		{
			super();
		}

		public static enum Columns implements ColumnMetadata
		{
			/**
			 * Eleven constants in table order; courseHour and userHour are real, while unitId,
			 * courseType and catalogId are integer.
			 */
			ID("_id", "integer"), USER_ID("userId", "text"), TRAIN_ID("trainId", "text"), COURSE_ID("courseId",
			    "text"), NAME("name", "text"), COURSE_HOUR("courseHour", "real"), USER_HOUR("userHour",
			    "real"), UNIT_ID("unitId", "integer"), COURSE_TYPE("courseType", "integer"), IMAGE_URL("imageUrl",
			    "text"), CATALOG_ID("catalogId", "integer");

			private final String mName;
			private final String mType;

			private Columns(String name, String type)
			{
				mName = name;
				mType = type;
			}

			@Override
			public int getIndex()
			{
				// e.g. CATALOG_ID is 10.
				return ordinal();
			}

			@Override
			public String getName()
			{
				return mName;
			}

			@Override
			public String getType()
			{
				return mType;
			}
		}

		/**
		 * Creates the table in the database
		 */
		public static void createTable(SQLiteDatabase db)
		{
			//@formatter:off
			db.execSQL("CREATE TABLE " 
			           	+ TABLE_NAME 
			           	+ " (" 
			           		+ Columns.ID.getName() + " " + Columns.ID.getType() + ", " 
			           		+ Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " 
			           		+ Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " 
			           		+ Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", " 
			           		+ Columns.NAME.getName() + " " + Columns.NAME.getType() + ", " 
			           		+ Columns.COURSE_HOUR.getName() + " " + Columns.COURSE_HOUR.getType() + ", " 
			           		+ Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", " 
			           		+ Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", " 
			           		+ Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", " 
			           		+ Columns.IMAGE_URL.getName() + " " + Columns.IMAGE_URL.getType() + ", " 
			           		+ Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", "
			           		+ "PRIMARY KEY (" + Columns.ID.getName() + ")" 
			           + ");");
			//@formatter:on
		}

		/**
		 * Handles table upgrades
		 */
		public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Very old versions are rebuilt from scratch
			if (oldVersion < 5)
			{
				// Below version 5 nothing is carried over.
				Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");

				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
				createTable(db);

				return;
			}

			// Covers 5 through 20701: builds a ten-column copy without catalogId.
			if (oldVersion <= 20701)
			{
				// Adds the userId column, filled with an empty string
				//@formatter:off
				db.execSQL("CREATE TABLE " + TABLE_NAME + "_tmp"
		        		+ " (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", " 
		        		+ Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " 
		        		+ Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " 
		        		+ Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", " 
		        		+ Columns.NAME.getName() + " " + Columns.NAME.getType() + ", " 
		        		+ Columns.COURSE_HOUR.getName() + " " + Columns.COURSE_HOUR.getType() + ", " 
		        		+ Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", " 
		        		+ Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", " 
		        		+ Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", " 
		        		+ Columns.IMAGE_URL.getName() + " " + Columns.IMAGE_URL.getType()
		        		+ ", " + "PRIMARY KEY (" + Columns.ID.getName() + ")" + "" + ");");

		        // Ten values for ten columns matched by position, with the literal '' second,
		        // where userId sits in the copy.
		        db.execSQL("INSERT INTO  " + TABLE_NAME + "_tmp"
		        		+ " SELECT " + Columns.ID.getName() + " " + Columns.ID.getType() + ", " 
		        		+ "'', "
		        		+ Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " 
		        		+ Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", " 
		        		+ Columns.NAME.getName() + " " + Columns.NAME.getType() + ", " 
		        		+ Columns.COURSE_HOUR.getName() + " " + Columns.COURSE_HOUR.getType() + ", " 
		        		+ Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", " 
		        		+ Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", " 
		        		+ Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", " 
		        		+ Columns.IMAGE_URL.getName() + " " + Columns.IMAGE_URL.getType()
		        		+ " FROM " + TABLE_NAME + ";");
				//@formatter:on

				db.execSQL("DROP TABLE " + TABLE_NAME + ";");
				// After the drop, the copy takes the original name.
				db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp"
				    + " RENAME TO " + TABLE_NAME + ";");

				// Marks the layout reached so the next step also runs.
				oldVersion = 20701;
			}

			// Covers 20701 through 20800, including a table just rebuilt above, so e.g. a stored
			// version 10 is copied twice.
			if (oldVersion <= 20800)
			{
				// Adds the catalogId column, filled with -1
				//@formatter:off
				db.execSQL("CREATE TABLE " + TABLE_NAME + "_tmp"
		        		+ " (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", " 
		        		+ Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " 
		        		+ Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " 
		        		+ Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", " 
		        		+ Columns.NAME.getName() + " " + Columns.NAME.getType() + ", " 
		        		+ Columns.COURSE_HOUR.getName() + " " + Columns.COURSE_HOUR.getType() + ", " 
		        		+ Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", " 
		        		+ Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", " 
		        		+ Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", " 
		        		+ Columns.IMAGE_URL.getName() + " " + Columns.IMAGE_URL.getType()+ ", "
		        		+ Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() 
		        		+ ", " + "PRIMARY KEY (" + Columns.ID.getName() + ")" + "" + ");");

		        // Ten copied columns, then -1 for catalogId: eleven values for eleven columns.
		        db.execSQL("INSERT INTO  " + TABLE_NAME + "_tmp"
		        		+ " SELECT " + Columns.ID.getName() + " " + Columns.ID.getType() + ", " 
		        		+ Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " 
		        		+ Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " 
		        		+ Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", " 
		        		+ Columns.NAME.getName() + " " + Columns.NAME.getType() + ", " 
		        		+ Columns.COURSE_HOUR.getName() + " " + Columns.COURSE_HOUR.getType() + ", " 
		        		+ Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", " 
		        		+ Columns.UNIT_ID.getName() + " " + Columns.UNIT_ID.getType() + ", " 
		        		+ Columns.COURSE_TYPE.getName() + " " + Columns.COURSE_TYPE.getType() + ", " 
		        		+ Columns.IMAGE_URL.getName() + " " + Columns.IMAGE_URL.getType() + ", "
		        		+ "-1 FROM " + TABLE_NAME + ";");
				//@formatter:on

				db.execSQL("DROP TABLE " + TABLE_NAME + ";");
				// The copy takes the original name.
				db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp"
				    + " RENAME TO " + TABLE_NAME + ";");

				// Marks the layout reached.
				oldVersion = 20800;
			}

			// A lower version is raised to the target, so only a downgrade fails the test below.
			if (oldVersion < newVersion)
			{
				oldVersion = newVersion;
			}

			if (oldVersion != newVersion)
			{
				throw new IllegalStateException("Error upgrading the database to version " + newVersion);
			}
		}

		/**
		 * Bulk inserts
		 */
		static String getBulkInsertString()
		{
			//@formatter:off
				return	"INSERT INTO " + TABLE_NAME
					+ " ( " + Columns.ID.getName() 
					+ ", " + Columns.USER_ID.getName() 
					+ ", " + Columns.TRAIN_ID.getName() 
					+ ", " + Columns.COURSE_ID.getName() 
					+ ", " + Columns.NAME.getName() 
					+ ", " + Columns.COURSE_HOUR.getName() 
					+ ", " + Columns.USER_HOUR.getName() 
					+ ", " + Columns.UNIT_ID.getName() 
					+ ", " + Columns.COURSE_TYPE.getName() 
					+ ", " + Columns.IMAGE_URL.getName() 
					+ ", " + Columns.CATALOG_ID.getName() 
					+ " ) " + "VALUES (" 
						+ "?" 
						+ ", ?" 
						+ ", ?" 
						+ ", ?" 
						+ ", ?" 
						+ ", ?" 
						+ ", ?" 
						+ ", ?" 
						+ ", ?" 
						+ ", ?" 
						+ ", ?" 
					+ ")" 
				;
			//@formatter:on
		}

		/**
		 * Binds parameters 1 to 11 in enum order.
		 */
		static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values)
		{
			// Parameters are 1-based.
			int stmtPos = 1;

			// _id is unboxed and required.
			stmt.bindLong(stmtPos++, values.getAsLong(Columns.ID.getName()));
			// getAsString is read twice, to test and to bind; an absent userId becomes an empty
			// string.
			stmt.bindString(stmtPos++, (values.getAsString(Columns.USER_ID.getName()) != null ? values.getAsString(Columns.USER_ID.getName())
			    : ""));
			stmt.bindString(stmtPos++, (values.getAsString(Columns.TRAIN_ID.getName()) != null ? values.getAsString(Columns.TRAIN_ID.getName())
			    : ""));
			stmt.bindString(stmtPos++, (values.getAsString(Columns.COURSE_ID.getName()) != null ? values.getAsString(Columns.COURSE_ID.getName())
			    : ""));
			stmt.bindString(stmtPos++, (values.getAsString(Columns.NAME.getName()) != null ? values.getAsString(Columns.NAME.getName())
			    : ""));
			// courseHour and userHour are real and unboxed from Doubles.
			stmt.bindDouble(stmtPos++, values.getAsDouble(Columns.COURSE_HOUR.getName()));
			stmt.bindDouble(stmtPos++, values.getAsDouble(Columns.USER_HOUR.getName()));
			// unitId and courseType are integer and required.
			stmt.bindLong(stmtPos++, values.getAsLong(Columns.UNIT_ID.getName()));
			stmt.bindLong(stmtPos++, values.getAsLong(Columns.COURSE_TYPE.getName()));
			stmt.bindString(stmtPos++, (values.getAsString(Columns.IMAGE_URL.getName()) != null ? values.getAsString(Columns.IMAGE_URL.getName())
			    : ""));
			// catalogId, added by the last upgrade step, is parameter 11 and required.
			stmt.bindLong(stmtPos++, values.getAsLong(Columns.CATALOG_ID.getName()));
		}
	}

    // START [DAO_CLASS]

    public static final class DBTrainDetail extends IndustryEduContent
    {
        /**
         * Tags the data-loss message; dBTrainDetail has 19 columns keyed by _id and migrates
         * stored versions from 1 upward in up to two copy steps.
         */
        private static final String LOG_TAG = DBTrainDetail.class.getSimpleName();

        public static final String TABLE_NAME = "dBTrainDetail";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtraindetail";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtraindetail";

        /**
         * Nineteen names in enum order.
         */
        public static final String[] PROJECTION = { 
            Columns.ID.getName(),
            Columns.TARGET_ID.getName(),
            Columns.TRAIN_ID.getName(),
            Columns.NAME.getName(),            
            Columns.USER_ID.getName(),
            Columns.STATUS.getName(),        
            Columns.END_TIME.getName(),
            Columns.TRAIN_HOUR.getName(),            
            Columns.TRAIN_REQUIRED_COURSE_HOUR.getName(),            
            Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName(),            
            Columns.TRAIN_EXAM_PASS_HOUR.getName(),            
            Columns.USER_REQUIRED_HOUR.getName(),            
            Columns.USER_OPTIONAL_HOUR.getName(),            
            Columns.USER_EXAM_HOUR.getName(),            
            Columns.USER_HOUR.getName(),            
            Columns.EXAM_PASSED.getName(),                 
            Columns.TRAIN_HAS_EXAM.getName(),      
            Columns.USER_CERTIFICATE_NUMBER.getName(),
            Columns.USER_TRAIN_PASSED.getName()
        };

        /**
         * Nineteen constants in table order: eight real hour figures, integer status, endTime and
         * flags, and text ids.
         */
        public enum Columns implements ColumnMetadata
        {
            ID("_id", "integer"),
            TARGET_ID("targetId", "text"),
            TRAIN_ID("trainId", "text"),
            NAME("name", "text"),
            USER_ID("userId", "text"),
            STATUS("status", "integer"),
            END_TIME("endTime", "integer"),
            TRAIN_HOUR("trainHour", "real"),
            TRAIN_REQUIRED_COURSE_HOUR("trainRequiredCourseHour", "real"),
            TRAIN_OPTIONAL_COURSE_HOUR("trainOptionalCourseHour", "real"),
            TRAIN_EXAM_PASS_HOUR("trainExamPassHour", "real"),
            USER_REQUIRED_HOUR("userRequiredHour", "real"),
            USER_OPTIONAL_HOUR("userOptionalHour", "real"),
            USER_EXAM_HOUR("userExamHour", "real"),
            USER_HOUR("userHour", "real"),
            EXAM_PASSED("examPassed", "integer"),        
            TRAIN_HAS_EXAM("trainHasExam", "integer"),        
            USER_CERTIFICATE_NUMBER("userCertificateNumber", "text"),
            USER_TRAIN_PASSED("userTrainPassed", "integer");

            private final String mName;
            private final String mType;

            Columns(String name, String type)
            {
                mName = name;
                mType = type;
            }

            @Override
            public int getIndex()
            {
                // e.g. USER_TRAIN_PASSED is 18.
                return ordinal();
            }

            @Override
            public String getName()
            {
                return mName;
            }

            @Override
            public String getType()
            {
                return mType;
            }
        }
        
        private DBTrainDetail()
        {
            // No instances.
        }
        
        public static void createTable(SQLiteDatabase db)
        {
            // Nineteen columns; examPassed, trainHasExam and userTrainPassed default to 0 for
            // inserts that omit them.
            String createTable = "CREATE TABLE " + TABLE_NAME 
                    + " (" 
                    + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                    + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", "
                    + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                    + Columns.NAME.getName() + " " + Columns.NAME.getType() + ", "
                    + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                    + Columns.STATUS.getName() + " " + Columns.STATUS.getType() + ", "
                    + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                    + Columns.TRAIN_HOUR.getName() + " " + Columns.TRAIN_HOUR.getType() + ", "
                    + Columns.TRAIN_REQUIRED_COURSE_HOUR.getName() + " " + Columns.TRAIN_REQUIRED_COURSE_HOUR.getType() + ", "
                    + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName() + " " + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getType() + ", "
                    + Columns.TRAIN_EXAM_PASS_HOUR.getName() + " " + Columns.TRAIN_EXAM_PASS_HOUR.getType() + ", "
                    + Columns.USER_REQUIRED_HOUR.getName() + " " + Columns.USER_REQUIRED_HOUR.getType() + ", "
                    + Columns.USER_OPTIONAL_HOUR.getName() + " " + Columns.USER_OPTIONAL_HOUR.getType() + ", "
                    + Columns.USER_EXAM_HOUR.getName() + " " + Columns.USER_EXAM_HOUR.getType() + ", "
                    + Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", "
                    + Columns.EXAM_PASSED.getName() + " " + Columns.EXAM_PASSED.getType() + " DEFAULT 0, "
                    + Columns.TRAIN_HAS_EXAM.getName() + " " + Columns.TRAIN_HAS_EXAM.getType() + " DEFAULT 0, "
                    + Columns.USER_CERTIFICATE_NUMBER.getName() + " " + Columns.USER_CERTIFICATE_NUMBER.getType() + ", "
                    + Columns.USER_TRAIN_PASSED.getName() + " " + Columns.USER_TRAIN_PASSED.getType() + " DEFAULT 0, "
                    + "PRIMARY KEY (" + Columns.ID.getName() + ")" + ");";
            db.execSQL(createTable);
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
        {

            // Below version 1 the table is rebuilt empty, and the else branch skips the steps and
            // checks.
            if (oldVersion < 1)
            {
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);

            }
            else
            {
               // Each step copies the rows into a rebuilt temporary table, then swaps it in.
               if(oldVersion <= 3)
               {
                   String createTable =  "CREATE TABLE " + TABLE_NAME+"_tmp" 
                           + " (" 
                           + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                           + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", "
                           + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                           + Columns.NAME.getName() + " " + Columns.NAME.getType() + ", "
                           + Columns.STATUS.getName() + " " + Columns.STATUS.getType() + ", "
                           + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                           + Columns.TRAIN_HOUR.getName() + " " + Columns.TRAIN_HOUR.getType() + ", "
                           + Columns.TRAIN_REQUIRED_COURSE_HOUR.getName() + " " + Columns.TRAIN_REQUIRED_COURSE_HOUR.getType() + ", "
                           + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName() + " " + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getType() + ", "
                           + Columns.TRAIN_EXAM_PASS_HOUR.getName() + " " + Columns.TRAIN_EXAM_PASS_HOUR.getType() + ", "
                           + Columns.USER_REQUIRED_HOUR.getName() + " " + Columns.USER_REQUIRED_HOUR.getType() + ", "
                           + Columns.USER_OPTIONAL_HOUR.getName() + " " + Columns.USER_OPTIONAL_HOUR.getType() + ", "
                           + Columns.USER_EXAM_HOUR.getName() + " " + Columns.USER_EXAM_HOUR.getType() + ", "
                           + Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", "
                           + Columns.EXAM_PASSED.getName() + " " + Columns.EXAM_PASSED.getType() + " DEFAULT 0, "
                           + Columns.TRAIN_HAS_EXAM.getName() + " " + Columns.TRAIN_HAS_EXAM.getType() + " DEFAULT 0, "
                           + Columns.USER_CERTIFICATE_NUMBER.getName() + " " + Columns.USER_CERTIFICATE_NUMBER.getType() + ", "
                           + "PRIMARY KEY (" + Columns.ID.getName() + ")" +");";
                   // Creates the 17-column copy without userId and userTrainPassed.
                   db.execSQL(createTable);
                   
                   // Values are matched to the target columns by position here as well. The list
                   // has 17 entries for the 17 columns of the rebuilt table, and the second is the
                   // literal '' for targetId, which the old table lacks.
                   String insertTable = "INSERT INTO " + " "+ TABLE_NAME+"_tmp " +
                           "SELECT "+ Columns.ID.getName() + " " + Columns.ID.getType() + ", '', "
                           + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                           + Columns.NAME.getName() + " " + Columns.NAME.getType() + ", "
                           + Columns.STATUS.getName() + " " + Columns.STATUS.getType() + ", "
                           + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                           + Columns.TRAIN_HOUR.getName() + " " + Columns.TRAIN_HOUR.getType() + ", "
                           + Columns.TRAIN_REQUIRED_COURSE_HOUR.getName() + " " + Columns.TRAIN_REQUIRED_COURSE_HOUR.getType() + ", "
                           + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName() + " " + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getType() + ", "
                           + Columns.TRAIN_EXAM_PASS_HOUR.getName() + " " + Columns.TRAIN_EXAM_PASS_HOUR.getType() + ", "
                           + Columns.USER_REQUIRED_HOUR.getName() + " " + Columns.USER_REQUIRED_HOUR.getType() + ", "
                           + Columns.USER_OPTIONAL_HOUR.getName() + " " + Columns.USER_OPTIONAL_HOUR.getType() + ", "
                           + Columns.USER_EXAM_HOUR.getName() + " " + Columns.USER_EXAM_HOUR.getType() + ", "
                           + Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", "
                           + Columns.EXAM_PASSED.getName() + " " + Columns.EXAM_PASSED.getType() + ", "
                           + Columns.TRAIN_HAS_EXAM.getName() + " " + Columns.TRAIN_HAS_EXAM.getType() + ", "
                           + Columns.USER_CERTIFICATE_NUMBER.getName() + " " + Columns.USER_CERTIFICATE_NUMBER.getType() + " FROM "+TABLE_NAME+";";
                           
                   // Copies the rows before the original is dropped.
                   db.execSQL(insertTable);
                   db.execSQL("DROP TABLE "+TABLE_NAME+";");
                   // The copy takes the original name.
                   db.execSQL("ALTER TABLE "+TABLE_NAME+"_tmp RENAME TO "+TABLE_NAME+";");
                   // Marks the layout reached so the next step runs too.
                   oldVersion = 3;
               }
               // Covers 3 through 20701, including a table just rebuilt above; e.g. a stored
               // version 2 is copied twice.
               if(oldVersion <= 20701)
               {
                   // The full 19-column layout, used for the copy.
                   String createTable =  "CREATE TABLE " + TABLE_NAME+"_tmp" 
                           + " (" 
                           + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                           + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", "
                           + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                           + Columns.NAME.getName() + " " + Columns.NAME.getType() + ", "
                           + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
                           + Columns.STATUS.getName() + " " + Columns.STATUS.getType() + ", "
                           + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                           + Columns.TRAIN_HOUR.getName() + " " + Columns.TRAIN_HOUR.getType() + ", "
                           + Columns.TRAIN_REQUIRED_COURSE_HOUR.getName() + " " + Columns.TRAIN_REQUIRED_COURSE_HOUR.getType() + ", "
                           + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName() + " " + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getType() + ", "
                           + Columns.TRAIN_EXAM_PASS_HOUR.getName() + " " + Columns.TRAIN_EXAM_PASS_HOUR.getType() + ", "
                           + Columns.USER_REQUIRED_HOUR.getName() + " " + Columns.USER_REQUIRED_HOUR.getType() + ", "
                           + Columns.USER_OPTIONAL_HOUR.getName() + " " + Columns.USER_OPTIONAL_HOUR.getType() + ", "
                           + Columns.USER_EXAM_HOUR.getName() + " " + Columns.USER_EXAM_HOUR.getType() + ", "
                           + Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", "
                           + Columns.EXAM_PASSED.getName() + " " + Columns.EXAM_PASSED.getType() + " DEFAULT 0, "
                           + Columns.TRAIN_HAS_EXAM.getName() + " " + Columns.TRAIN_HAS_EXAM.getType() + " DEFAULT 0, "
                           + Columns.USER_CERTIFICATE_NUMBER.getName() + " " + Columns.USER_CERTIFICATE_NUMBER.getType() + ", "
                           + Columns.USER_TRAIN_PASSED.getName() + " " + Columns.USER_TRAIN_PASSED.getType() + " DEFAULT 0, "
                           + "PRIMARY KEY (" + Columns.ID.getName() + ")" +");";
                   db.execSQL(createTable);
                   
                   // Seventeen copied columns, with '' inserted fifth for userId and -1 appended
                   // for userTrainPassed: nineteen values matched by position.
                   String insertTable = "INSERT INTO " + " "+ TABLE_NAME+"_tmp " +
                           "SELECT "+ Columns.ID.getName() + " " + Columns.ID.getType() + ", "
                           + Columns.TARGET_ID.getName() + " " + Columns.TARGET_ID.getType() + ", "
                           + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", "
                           + Columns.NAME.getName() + " " + Columns.NAME.getType() + ", '', "
                           + Columns.STATUS.getName() + " " + Columns.STATUS.getType() + ", "
                           + Columns.END_TIME.getName() + " " + Columns.END_TIME.getType() + ", "
                           + Columns.TRAIN_HOUR.getName() + " " + Columns.TRAIN_HOUR.getType() + ", "
                           + Columns.TRAIN_REQUIRED_COURSE_HOUR.getName() + " " + Columns.TRAIN_REQUIRED_COURSE_HOUR.getType() + ", "
                           + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName() + " " + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getType() + ", "
                           + Columns.TRAIN_EXAM_PASS_HOUR.getName() + " " + Columns.TRAIN_EXAM_PASS_HOUR.getType() + ", "
                           + Columns.USER_REQUIRED_HOUR.getName() + " " + Columns.USER_REQUIRED_HOUR.getType() + ", "
                           + Columns.USER_OPTIONAL_HOUR.getName() + " " + Columns.USER_OPTIONAL_HOUR.getType() + ", "
                           + Columns.USER_EXAM_HOUR.getName() + " " + Columns.USER_EXAM_HOUR.getType() + ", "
                           + Columns.USER_HOUR.getName() + " " + Columns.USER_HOUR.getType() + ", "
                           + Columns.EXAM_PASSED.getName() + " " + Columns.EXAM_PASSED.getType() + ", "
                           + Columns.TRAIN_HAS_EXAM.getName() + " " + Columns.TRAIN_HAS_EXAM.getType() + ", "
                           + Columns.USER_CERTIFICATE_NUMBER.getName() + " " + Columns.USER_CERTIFICATE_NUMBER.getType() + ", -1 FROM "+TABLE_NAME+";";
                           
                   db.execSQL(insertTable);
                   // The original is dropped only after the copy.
                   db.execSQL("DROP TABLE "+TABLE_NAME+";");
                   db.execSQL("ALTER TABLE "+TABLE_NAME+"_tmp RENAME TO "+TABLE_NAME+";");
                   // Marks the layout reached.
                   oldVersion = 20701;
               }
               // A lower version is raised to the target, so only a downgrade fails the test
               // below.
               if (oldVersion < newVersion)
                oldVersion = newVersion;
                    
                if (oldVersion != newVersion)
                {
                    throw new IllegalStateException("Error upgrading the database to version "
                        + newVersion);
                }
            }
        }
        
        static String getBulkInsertString()
        {
            // Nineteen names, nineteen placeholders.
            return "INSERT INTO "+TABLE_NAME + " ( "
                + Columns.ID.getName() + ", "
                + Columns.TARGET_ID.getName() + ", "
                + Columns.TRAIN_ID.getName() + ", "
                + Columns.NAME.getName() + ", "
                + Columns.USER_ID.getName() + ", "
                + Columns.STATUS.getName() + ", "
                + Columns.END_TIME.getName() + ", "
                + Columns.TRAIN_HOUR.getName() + ", "
                + Columns.TRAIN_REQUIRED_COURSE_HOUR.getName() + ", "
                + Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName() + ", "
                + Columns.TRAIN_EXAM_PASS_HOUR.getName() + ", "
                + Columns.USER_REQUIRED_HOUR.getName() + ", "
                + Columns.USER_OPTIONAL_HOUR.getName() + ", "
                + Columns.USER_EXAM_HOUR.getName() + ", "
                + Columns.USER_HOUR.getName() + ", "
                + Columns.EXAM_PASSED.getName() + ", "
                + Columns.TRAIN_HAS_EXAM.getName() + ", "
                + Columns.USER_CERTIFICATE_NUMBER.getName() + ", "
                + Columns.USER_TRAIN_PASSED.getName() + " )"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        
        /**
         * Binds parameters 1 to 19 in enum order.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values)
        {
            int index =1;
            // _id is unboxed and required.
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            
            String value = values.getAsString(Columns.TARGET_ID.getName());
            // Absent text becomes an empty string.
            stmt.bindString(index++,  value==null?"":value);
            
            value = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(index++,  value==null?"":value);
            
            value = values.getAsString(Columns.NAME.getName());
            stmt.bindString(index++,  value==null?"":value);

            value = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++,  value==null?"":value);
            
            // status is integer and required.
            stmt.bindLong(index++, values.getAsLong(Columns.STATUS.getName()));
            // endTime is integer here and bound as a long.
            stmt.bindLong(index++, values.getAsLong(Columns.END_TIME.getName()));
            
            // The eight hour figures are real, and each must be present.
            stmt.bindDouble(index++, values.getAsDouble(Columns.TRAIN_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.TRAIN_REQUIRED_COURSE_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.TRAIN_EXAM_PASS_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.USER_REQUIRED_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.USER_OPTIONAL_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.USER_EXAM_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.USER_HOUR.getName()));    
            // examPassed and trainHasExam are integer flags and required.
            stmt.bindLong(index++, values.getAsLong(Columns.EXAM_PASSED.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.TRAIN_HAS_EXAM.getName()));
            value = values.getAsString(Columns.USER_CERTIFICATE_NUMBER.getName());
            stmt.bindString(index++,  value==null?"":value);
            // userTrainPassed is parameter 19.
            stmt.bindLong(index++, values.getAsLong(Columns.USER_TRAIN_PASSED.getName()));
        }
    }
    // END [DAO_CLASS]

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
         * Tags the data-loss message; dBStudyTrain has 17 columns keyed by _id, and its upgrade
         * walks through up to four copy steps.
         */
        private static final String LOG_TAG = DBStudyTrain.class.getSimpleName();

        /**
         * {@link DBStudyTrain} columns
         */
        public enum Columns implements ColumnMetadata {
            /**
             * Seventeen constants in table order; CanChoiseCourse starts with a capital letter,
             * and ContentValues keys must match it.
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
                // e.g. CAN_CHOISE_COURSE is 16.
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
         * Seventeen columns; the last three flags default to 0 for inserts that omit them.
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
            // version records the layout reached; e.g. a stored 2 runs all four steps below,
            // passing through 3, 10 and 20500 to 20701.
            int version = oldVe;

            // Only a stored version below 1 is wiped.
            boolean wipeData = version < 1;
            if (wipeData) {
                Log.i(LOG_TAG, "Upgrading from version " + oldVe + " to " + newVe + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + DBStudyTrain.TABLE_NAME + ";");

                createTable(db);
                return;
            }

            // Covers 1 through 3: a seven-column copy that adds targetId.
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
                
                // Seven values for seven columns, including the '' after the id.
                String insertString = "INSERT INTO  " + DBStudyTrain.TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() +  " " + Columns.ID.getType() + ", '', " + Columns.TRAIN_ID.getName() +  " " + Columns.TRAIN_ID.getType() + ", " + Columns.NAME.getName() +  " " + Columns.NAME.getType() + ", " + Columns.STATUS.getName() +  " " + Columns.STATUS.getType() + ", " + Columns.TRAIN_HOUR.getName() +  " " + Columns.TRAIN_HOUR.getType() + ", " + Columns.USER_HOUR.getName() +  " " + Columns.USER_HOUR.getType();               

                // The empty-string literal after the id supplies targetId, which the old table does
                // not provide.
                insertString += " FROM " + DBStudyTrain.TABLE_NAME + ";";
                // Copies the rows before the original is dropped.
                db.execSQL(insertString);
                db.execSQL("DROP TABLE " + DBStudyTrain.TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + DBStudyTrain.TABLE_NAME + "_tmp RENAME TO " + DBStudyTrain.TABLE_NAME + ";");
                // Marks the layout reached.
                version = 3;
            }

            // Covers 3 through 10: a 14-column copy that adds price and the time and enrollment
            // columns.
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
                
                // Copies the seven columns of the previous layout.
                String insertString = "INSERT INTO  " + DBStudyTrain.TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() +  " " + Columns.ID.getType() + ", " + Columns.TARGET_ID.getName() +  " " + Columns.TARGET_ID.getType() + ", " + Columns.TRAIN_ID.getName() +  " " + Columns.TRAIN_ID.getType() + ", " + Columns.NAME.getName() +  " " + Columns.NAME.getType() + ", " + Columns.STATUS.getName() +  " " + Columns.STATUS.getType() + ", " + Columns.TRAIN_HOUR.getName() +  " " + Columns.TRAIN_HOUR.getType() + ", " + Columns.USER_HOUR.getName() +  " " + Columns.USER_HOUR.getType();               

                // Seven -1 literals fill price through canEnrollOnMobile, making fourteen values.
                insertString += ", -1, -1, -1, -1, -1, -1, -1 FROM " + DBStudyTrain.TABLE_NAME + ";";
                db.execSQL(insertString);
                db.execSQL("DROP TABLE " + DBStudyTrain.TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + DBStudyTrain.TABLE_NAME + "_tmp RENAME TO " + DBStudyTrain.TABLE_NAME + ";");
                // Marks the layout reached.
                version = 10;
            }

            // Covers 10 through 20500: a 15-column copy that adds needShowUserHourForNoRequire.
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
                
                // The fourteen existing columns, in the copy's order.
                String insertString = "INSERT INTO  " + DBStudyTrain.TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() +  " " + Columns.ID.getType() + ", " + Columns.TARGET_ID.getName() +  " " + Columns.TARGET_ID.getType() + ", " + Columns.TRAIN_ID.getName() +  " " + Columns.TRAIN_ID.getType() + ", " + Columns.NAME.getName() +  " " + Columns.NAME.getType() + ", " + Columns.STATUS.getName() +  " " + Columns.STATUS.getType() + ", " + Columns.TRAIN_HOUR.getName() +  " " + Columns.TRAIN_HOUR.getType() + ", " + Columns.USER_HOUR.getName() +  " " + Columns.USER_HOUR.getType() + ", " + Columns.PRICE.getName() +  " " + Columns.PRICE.getType() + ", " + Columns.TRAIN_BEGIN_TIME.getName() +  " " + Columns.TRAIN_BEGIN_TIME.getType() + ", " + Columns.TRAIN_END_TIME.getName() +  " " + Columns.TRAIN_END_TIME.getType() + ", " + Columns.ENROLL_BEGIN_TIME.getName() +  " " + Columns.ENROLL_BEGIN_TIME.getType() + ", " + Columns.ENROLL_END_TIME.getName() +  " " + Columns.ENROLL_END_TIME.getType() + ", " + Columns.ENROLL_TIME.getName() +  " " + Columns.ENROLL_TIME.getType() + ", " + Columns.CAN_ENROLL_ON_MOBILE.getName() +  " " + Columns.CAN_ENROLL_ON_MOBILE.getType();               

                // -1 fills needShowUserHourForNoRequire, the fifteenth value.
                insertString += ", -1 FROM " + DBStudyTrain.TABLE_NAME + ";";
                db.execSQL(insertString);
                db.execSQL("DROP TABLE " + DBStudyTrain.TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + DBStudyTrain.TABLE_NAME + "_tmp RENAME TO " + DBStudyTrain.TABLE_NAME + ";");
                // Marks the layout reached.
                version = 20500;
            }

            // Covers 20500 through 20701: the full 17-column layout, adding userId and
            // CanChoiseCourse.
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
                
                // Fifteen columns are selected, and the two literals ('' for userId after name, -1
                // appended below for canChoiseCourse) bring the row to the seventeen columns of _tmp.
                String insertString = "INSERT INTO  " + DBStudyTrain.TABLE_NAME + "_tmp SELECT " + Columns.ID.getName() +  " " + Columns.ID.getType() + ", " + Columns.TARGET_ID.getName() +  " " + Columns.TARGET_ID.getType() + ", " + Columns.TRAIN_ID.getName() +  " " + Columns.TRAIN_ID.getType() + ", " + Columns.NAME.getName() +  " " + Columns.NAME.getType() + ", '', " + Columns.STATUS.getName() +  " " + Columns.STATUS.getType() + ", " + Columns.TRAIN_HOUR.getName() +  " " + Columns.TRAIN_HOUR.getType() + ", " + Columns.USER_HOUR.getName() +  " " + Columns.USER_HOUR.getType() + ", " + Columns.PRICE.getName() +  " " + Columns.PRICE.getType() + ", " + Columns.TRAIN_BEGIN_TIME.getName() +  " " + Columns.TRAIN_BEGIN_TIME.getType() + ", " + Columns.TRAIN_END_TIME.getName() +  " " + Columns.TRAIN_END_TIME.getType() + ", " + Columns.ENROLL_BEGIN_TIME.getName() +  " " + Columns.ENROLL_BEGIN_TIME.getType() + ", " + Columns.ENROLL_END_TIME.getName() +  " " + Columns.ENROLL_END_TIME.getType() + ", " + Columns.ENROLL_TIME.getName() +  " " + Columns.ENROLL_TIME.getType() + ", " + Columns.CAN_ENROLL_ON_MOBILE.getName() +  " " + Columns.CAN_ENROLL_ON_MOBILE.getType() + ", " + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName() +  " " + Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getType();               

                insertString += ", -1 FROM " + DBStudyTrain.TABLE_NAME + ";";
                db.execSQL(insertString);
                db.execSQL("DROP TABLE " + DBStudyTrain.TABLE_NAME + ";");
                db.execSQL("ALTER TABLE " + DBStudyTrain.TABLE_NAME + "_tmp RENAME TO " + DBStudyTrain.TABLE_NAME + ";");
                // Marks the layout reached.
                version = 20701;
            }

            // A lower version is raised to the target, so only a downgrade fails the test below.
            if(version < newVe) {
                version = newVe;
            }

            if (version != newVe) {
                throw new IllegalStateException("Error upgrading the database to version " + newVe);
            }

        }

        static String getBulkInsertString() {
            // Seventeen names, seventeen placeholders.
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

        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            // SQLite bind indices start at 1
            int index = 1;
            // _id is unboxed and required.
            statement.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            String targetId = values.getAsString(Columns.TARGET_ID.getName());
            // Absent text becomes an empty string.
            statement.bindString(index++, targetId != null ? targetId : "");
            String trainId = values.getAsString(Columns.TRAIN_ID.getName());
            statement.bindString(index++, trainId != null ? trainId : "");
            String name = values.getAsString(Columns.NAME.getName());
            statement.bindString(index++, name != null ? name : "");
            String userId = values.getAsString(Columns.USER_ID.getName());
            statement.bindString(index++, userId != null ? userId : "");
            // status is integer and required.
            statement.bindLong(index++, values.getAsLong(Columns.STATUS.getName()));
            // trainHour, userHour and price are real.
            statement.bindDouble(index++, values.getAsDouble(Columns.TRAIN_HOUR.getName()));
            statement.bindDouble(index++, values.getAsDouble(Columns.USER_HOUR.getName()));
            statement.bindDouble(index++, values.getAsDouble(Columns.PRICE.getName()));
            // The five time columns are integer and required.
            statement.bindLong(index++, values.getAsLong(Columns.TRAIN_BEGIN_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.TRAIN_END_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.ENROLL_BEGIN_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.ENROLL_END_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.ENROLL_TIME.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.CAN_ENROLL_ON_MOBILE.getName()));
            statement.bindLong(index++, values.getAsLong(Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName()));
            // CanChoiseCourse is parameter 17.
            statement.bindLong(index++, values.getAsLong(Columns.CAN_CHOISE_COURSE.getName()));
        }
    }
}
