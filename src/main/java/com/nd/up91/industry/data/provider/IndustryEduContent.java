package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Holder for per-table contract classes. The private constructor means only the nested classes
 * here can extend it. Each of those is final with a private constructor, so they carry static
 * members only and are never instantiated.
 */
public abstract class IndustryEduContent {

    private IndustryEduContent() {
    }

    /**
     * Authority root. Each table's URI is this string plus "/" plus its table name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    public static final class DBDocV3Url extends IndustryEduContent {

        public enum Columns implements ColumnMetadata {
            /**
             * Declaration order is the contract: getIndex returns the ordinal, so it must match
             * the order used in PROJECTION, createTable and the bulk insert string. Reordering a
             * constant, or adding one in the middle, shifts every index after it.
             */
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
                return ordinal();
            }

            private Columns(String name, String type) {
                this.mName = name;
                this.mType = type;
            }

        }


        public static final String TABLE_NAME = "dBDocV3Url";

        private static final String LOG_TAG = DBDocV3Url.class.getSimpleName();

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbdocv3url";

        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbdocv3url";

        /**
         * For example, this yields the root URI followed by "/dBDocV3Url".
         */
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String[] PROJECTION = {Columns.ID.getName(), Columns.DOC_ID.getName(), Columns.TRAIN_ID.getName(), Columns.COURSE_ID.getName(), Columns.FILES.getName(), Columns.COUNT.getName(), Columns.THREE_SCREEN_PACKAGE_URL.getName(), Columns.HOSTS.getName()};

        private DBDocV3Url() {
        }

        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", " + Columns.DOC_ID.getName() + " " + Columns.DOC_ID.getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " + Columns.COURSE_ID.getName() + " " + Columns.COURSE_ID.getType() + ", " + Columns.FILES.getName() + " " + Columns.FILES.getType() + ", " + Columns.COUNT.getName() + " " + Columns.COUNT.getType() + ", " + Columns.THREE_SCREEN_PACKAGE_URL.getName() + " " + Columns.THREE_SCREEN_PACKAGE_URL.getType() + ", " + Columns.HOSTS.getName() + " " + Columns.HOSTS.getType() + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Stores older than 20801 are dropped and recreated, losing all rows. An equal old and
            // new version leaves the table alone. Every other pair, whether a later upgrade or a
            // downgrade, reaches the throw.
            if (oldVersion < 20801) {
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
            // The placeholders follow Columns order, and bindValuesInBulkInsert must bind in
            // exactly that order.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.DOC_ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", " + Columns.COURSE_ID.getName() + ", " + Columns.FILES.getName() + ", " + Columns.COUNT.getName() + ", " + Columns.THREE_SCREEN_PACKAGE_URL.getName() + ", " + Columns.HOSTS.getName() + " ) VALUES (" + "?, ?, ?, ?, ?, ?, ?, ?" + ")";
        }

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // SQLite bind indexes start at 1, not 0.
            int i = 1;
            // A missing id yields null from getAsLong, and unboxing it throws a
            // NullPointerException. The count binding below behaves the same way.
            stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            String docID = values.getAsString(Columns.DOC_ID.getName());
            // bindString does not accept null, so absent text values are stored as empty strings
            // rather than NULL.
            stmt.bindString(i++, docID != null ? docID : "");
            String trainID = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(i++, trainID != null ? trainID : "");
            String courseID = values.getAsString(Columns.COURSE_ID.getName());
            stmt.bindString(i++, courseID != null ? courseID : "");
            String files = values.getAsString(Columns.FILES.getName());
            stmt.bindString(i++, files != null ? files : "");
            stmt.bindLong(i++, values.getAsLong(Columns.COUNT.getName()));
            String threeScreenPackageUrl = values.getAsString(Columns.THREE_SCREEN_PACKAGE_URL.getName());
            stmt.bindString(i++, threeScreenPackageUrl != null ? threeScreenPackageUrl : "");
            String hosts = values.getAsString(Columns.HOSTS.getName());
            stmt.bindString(i++, hosts != null ? hosts : "");
        }

    }

    public static final class DBCourseClassify extends IndustryEduContent {

        public enum Columns implements ColumnMetadata {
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
                return ordinal();
            }

            private Columns(String name, String type) {
                this.mName = name;
                this.mType = type;
            }

        }


        public static final String TABLE_NAME = "dBCourseClassify";

        private static final String LOG_TAG = DBCourseClassify.class.getSimpleName();

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbcourseclassify";

        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbcourseclassify";

        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String[] PROJECTION = {Columns.ID.getName(), Columns.TRAIN_ID.getName(), Columns.USER_ID.getName(), Columns.CATALOG_ID.getName(), Columns.CATALOG_NAME.getName(), Columns.CONTENT.getName()};

        private DBCourseClassify() {
        }

        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Columns.ID.getName() + " " + Columns.ID.getType() + ", " + Columns.TRAIN_ID.getName() + " " + Columns.TRAIN_ID.getType() + ", " + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", " + Columns.CATALOG_ID.getName() + " " + Columns.CATALOG_ID.getType() + ", " + Columns.CATALOG_NAME.getName() + " " + Columns.CATALOG_NAME.getType() + ", " + Columns.CONTENT.getName() + " " + Columns.CONTENT.getType() + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Stores older than 20800 are dropped and recreated empty. Any target at or above the
            // old version keeps the table as is, so only a downgrade reaches the throw.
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
            // The placeholders follow Columns order, and bindValuesInBulkInsert must bind in
            // exactly that order.
            return "INSERT INTO " + TABLE_NAME + " ( " + Columns.ID.getName() + ", " + Columns.TRAIN_ID.getName() + ", " + Columns.USER_ID.getName() + ", " + Columns.CATALOG_ID.getName() + ", " + Columns.CATALOG_NAME.getName() + ", " + Columns.CONTENT.getName() + " ) VALUES (" + "?, ?, ?, ?, ?, ?" + ")";
        }

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int i = 1;
            // A missing id or catalogId throws a NullPointerException when unboxed to long. The
            // text columns fall back to empty strings instead.
            stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
            String trainID = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(i++, trainID != null ? trainID : "");
            String userID = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(i++, userID != null ? userID : "");
            stmt.bindLong(i++, values.getAsLong(Columns.CATALOG_ID.getName()));
            String catalogName = values.getAsString(Columns.CATALOG_NAME.getName());
            stmt.bindString(i++, catalogName != null ? catalogName : "");
            String content = values.getAsString(Columns.CONTENT.getName());
            stmt.bindString(i++, content != null ? content : "");
        }

    }

}
