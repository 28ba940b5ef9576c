package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/*
 * Nested table definitions for the study process, offline request, PDF learn info and document URL tables.
 */
public abstract class IndustryEduContent {
	/**
	 * Base URI of the provider. Each table's CONTENT_URI appends "/" and its TABLE_NAME to it, so
	 * changing this authority moves all four tables at once.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

	/**
	 * This class holds only constants and static helpers for the study-process table. The private
	 * constructor keeps it from being instantiated.
	 */
	public static final class DBStudyProcess extends IndustryEduContent {
	    public static final String TABLE_NAME = "dBStudyProcess";
	    private static final String LOG_TAG = DBStudyProcess.class.getSimpleName();

	    private DBStudyProcess() {
	    }

	    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

	    /**
	     * These follow Android's cursor MIME convention. The dir type answers for the whole table
	     * URI and the item type for a single row.
	     */
	    public static final String	TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbstudyprocess";
	    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbstudyprocess";

	    /**
	     * Column order matters here. getIndex returns the ordinal, which lines up with PROJECTION,
	     * createTable and the bulk insert, so inserting or moving a constant changes every later
	     * index.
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
	            // This equals the column's position in a cursor only when the query used
	            // PROJECTION, which lists the constants in declaration order.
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
	     * Keep this in enum order, so that cursor column i belongs to the constant with ordinal i.
	     */
	    public static final String[] PROJECTION =
	            { Columns.ID.getName(), Columns.USER_ID.getName(), Columns.FILE_STORE_ID.getName(), Columns.START.getName(), Columns.PAUSE.getName(), Columns.COURSE_ID.getName(), Columns.TRAIN_ID.getName(), Columns.CATALOG_ID.getName(), Columns.UNIT_ID.getName() };

	    public static void createTable(final SQLiteDatabase db) {
	        // Because _id is typed integer and named in PRIMARY KEY, SQLite makes it an alias for
	        // the rowid. An insert that repeats an existing _id fails on the key constraint.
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

	    /**
	     * Only versions below 3 rebuild this table, and every row is dropped. For example, going
	     * from 2 to 4 drops and recreates it, while going from 3 to 4 leaves it as it is.
	     */
	    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	        if (oldVersion < 3) {
	            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion
	                    + ", data will be lost!");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	            createTable(db);
	        } else if ((oldVersion < newVersion ? newVersion : oldVersion) != newVersion) {
	            throw new IllegalStateException("Error upgrading the database to version "
	                    + newVersion);
	        }
	    }

	    /**
	     * The placeholder count and column order must match bindValuesInBulkInsert exactly.
	     */
	    static String getBulkInsertString() {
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
	     * This binds one row in the column order of getBulkInsertString. The _id value must be
	     * present, because getAsLong yields null for a missing key and unboxing it for bindLong
	     * throws NullPointerException.
	     */
	    static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
	        // SQLite parameter indexes start at 1, not 0.
	        int index = 1;
	        stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
	        String value = values.getAsString(Columns.USER_ID.getName());
	        // bindString rejects null, so a missing text value is stored as an empty string.
	        // Readers cannot tell an absent value from an empty one.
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
	        stmt.bindString(index++, value != null ? value : "");
	    }
	}

	public static final class DBOfflineRequest extends IndustryEduContent {
	    public static final String TABLE_NAME = "dBOfflineRequest";
	    private static final String LOG_TAG = DBOfflineRequest.class.getSimpleName();

	    private DBOfflineRequest() {
	    }

	    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

	    public static final String	TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbofflinerequest";
	    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbofflinerequest";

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

	    public static final String[] PROJECTION =
	            { Columns.ID.getName(), Columns.USER_ID.getName(), Columns.CREATE_TIME.getName(), Columns.SEND_TIME.getName(), Columns.REQUEST.getName() };

	    public static void createTable(final SQLiteDatabase db) {
	        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
	            + Columns.ID.getName() + " " + Columns.ID.getType() + ", "
	            + Columns.USER_ID.getName() + " " + Columns.USER_ID.getType() + ", "
	            + Columns.CREATE_TIME.getName() + " " + Columns.CREATE_TIME.getType() + ", "
	            + Columns.SEND_TIME.getName() + " " + Columns.SEND_TIME.getType() + ", "
	            + Columns.REQUEST.getName() + " " + Columns.REQUEST.getType() + ", "
	            + "PRIMARY KEY (" + Columns.ID.getName() + "));");
	    }

	    /**
	     * Only version 0 is below 1, so this drop-and-recreate applies to that version alone. From
	     * version 1 upward the table is kept, unless the version goes down, which throws.
	     */
	    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	        if (oldVersion < 1) {
	            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion
	                    + ", data will be lost!");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	            createTable(db);
	        } else if ((oldVersion < newVersion ? newVersion : oldVersion) != newVersion) {
	            throw new IllegalStateException("Error upgrading the database to version "
	                    + newVersion);
	        }
	    }

	    /**
	     * The placeholder count and column order must match bindValuesInBulkInsert.
	     */
	    static String getBulkInsertString() {
	        return "INSERT INTO " + TABLE_NAME + " ( "
	            + Columns.ID.getName() + ", "
	            + Columns.USER_ID.getName() + ", "
	            + Columns.CREATE_TIME.getName() + ", "
	            + Columns.SEND_TIME.getName() + ", "
	            + Columns.REQUEST.getName()
	            + " ) VALUES (?, ?, ?, ?, ?)";
	    }

	    /**
	     * Every integer column here (_id, createTime, sendTime) must be present in values, or
	     * unboxing null throws NullPointerException. Only userId and request fall back to an empty
	     * string.
	     */
	    static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
	        int index = 1;
	        stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
	        String value = values.getAsString(Columns.USER_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        stmt.bindLong(index++, values.getAsLong(Columns.CREATE_TIME.getName()));
	        stmt.bindLong(index++, values.getAsLong(Columns.SEND_TIME.getName()));
	        value = values.getAsString(Columns.REQUEST.getName());
	        stmt.bindString(index++, value != null ? value : "");
	    }
	}

	public static final class DBPDFLearnInfo extends IndustryEduContent {
	    public static final String TABLE_NAME = "dBPDFLearnInfo";
	    private static final String LOG_TAG = DBPDFLearnInfo.class.getSimpleName();

	    private DBPDFLearnInfo() {
	    }

	    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

	    public static final String	TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbpdflearninfo";
	    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbpdflearninfo";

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

	    public static final String[] PROJECTION =
	            { Columns.ID.getName(), Columns.DOCUMENT_ID.getName(), Columns.TRAIN_ID.getName(), Columns.USER_ID.getName(), Columns.COURSE_ID.getName(), Columns.FINISH_SECONDS.getName(), Columns.RATED_SECONDS.getName() };

	    public static void createTable(final SQLiteDatabase db) {
	        // _id is an integer primary key, as in the other tables, so a repeated _id fails the
	        // insert.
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

	    /**
	     * Only version 0 is rebuilt, and its rows are lost. A downgrade throws; any other change
	     * leaves the table untouched.
	     */
	    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	        if (oldVersion < 1) {
	            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion
	                    + ", data will be lost!");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	            createTable(db);
	        } else if ((oldVersion < newVersion ? newVersion : oldVersion) != newVersion) {
	            throw new IllegalStateException("Error upgrading the database to version "
	                    + newVersion);
	        }
	    }

	    /**
	     * The placeholder count and column order must match bindValuesInBulkInsert.
	     */
	    static String getBulkInsertString() {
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
	     * Five integer columns must be present in values: _id, documentId, courseId, finishSeconds
	     * and ratedSeconds. Only trainId and userId fall back to an empty string.
	     */
	    static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
	        int index = 1;
	        stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
	        stmt.bindLong(index++, values.getAsLong(Columns.DOCUMENT_ID.getName()));
	        String value = values.getAsString(Columns.TRAIN_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        value = values.getAsString(Columns.USER_ID.getName());
	        stmt.bindString(index++, value != null ? value : "");
	        stmt.bindLong(index++, values.getAsLong(Columns.COURSE_ID.getName()));
	        stmt.bindLong(index++, values.getAsLong(Columns.FINISH_SECONDS.getName()));
	        stmt.bindLong(index++, values.getAsLong(Columns.RATED_SECONDS.getName()));
	    }
	}

	public static final class DBDocUrl extends IndustryEduContent {
	    public static final String TABLE_NAME = "dBDocUrl";
	    private static final String LOG_TAG = DBDocUrl.class.getSimpleName();

	    private DBDocUrl() {
	    }

	    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);

	    public static final String	TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbdocurl";
	    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbdocurl";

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

	    public static final String[] PROJECTION =
	            { Columns.ID.getName(), Columns.DOC_ID.getName(), Columns.TRAIN_ID.getName(), Columns.COURSE_ID.getName(), Columns.FILES.getName(), Columns.HAS_SWF.getName(), Columns.COUNT.getName() };

	    public static void createTable(final SQLiteDatabase db) {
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

	    /**
	     * Only version 0 is rebuilt, and its rows are lost. A downgrade throws; any other change
	     * leaves the table untouched.
	     */
	    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	        if (oldVersion < 1) {
	            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion
	                    + ", data will be lost!");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	            createTable(db);
	        } else if ((oldVersion < newVersion ? newVersion : oldVersion) != newVersion) {
	            throw new IllegalStateException("Error upgrading the database to version "
	                    + newVersion);
	        }
	    }

	    /**
	     * The placeholder count and column order must match bindValuesInBulkInsert.
	     */
	    static String getBulkInsertString() {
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
	     * _id, hasSwf and count must be present in values, or unboxing null throws
	     * NullPointerException. The text columns docId, trainId, courseId and files fall back to
	     * an empty string.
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
	        stmt.bindString(index++, value != null ? value : "");
	        stmt.bindLong(index++, values.getAsLong(Columns.HAS_SWF.getName()));
	        stmt.bindLong(index++, values.getAsLong(Columns.COUNT.getName()));
	    }
	}
}
