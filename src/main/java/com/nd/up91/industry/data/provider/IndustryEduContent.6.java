package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Holder for per-table contracts. Each nested class gives its table's name, URIs, MIME types,
 * projection and SQL helpers.
 */
public abstract class IndustryEduContent {

  /**
   * Base URI shared by all tables. Each nested class appends its own table name.
   */
  public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

  public static final class DBTrain2CourseApplyEntry extends IndustryEduContent {

    public static final String TABLE_NAME = "dBTrain2CourseApplyEntry";
    /**
     * MIME types for one row (item) and for a set of rows (dir), following the Android cursor type
     * convention.
     */
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtrain2courseapplyentry";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtrain2courseapplyentry";
    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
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

    /**
     * Only static members are used, so instances are never created.
     */
    private DBTrain2CourseApplyEntry() {
    }

    public static void createTable(SQLiteDatabase db) {
      // _id is declared integer and is the only primary key column, so SQLite uses it as the rowid
      // and an insert with a duplicate _id fails with a constraint error. There is no IF NOT
      // EXISTS, so calling this while the table exists throws.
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
      // Any database older than version 12 gets this table dropped and rebuilt empty, whatever
      // newVersion is.
      if (oldVersion < 12) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
              + newVersion + ", data will be lost!");
        db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append(";").toString());
        createTable(db);
        return;
      }

      // Math.max(old, new) differs from new only when oldVersion > newVersion. A downgrade such as
      // 13 to 12 therefore throws, while equal versions or an upgrade from 12 upward keep the
      // table and its rows.
      if (Math.max(oldVersion, newVersion) != newVersion) {
        throw new IllegalStateException("Error upgrading the database to version "
            + newVersion);
      }
    }

    /**
     * Builds a parameterised INSERT. The twelve placeholders must stay equal in number to the
     * twelve listed columns, or binding fails.
     */
    static String getBulkInsertString() {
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

    static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
      // Parameters are 1-based and bound in the same order as the columns in getBulkInsertString.
      // Moving one line without the other puts values into the wrong columns.
      int index = 1;
      // Every numeric key must be present. getAsLong and getAsDouble return null for a missing
      // key, and unboxing that null throws NullPointerException before the row is bound.
      stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
      stmt.bindLong(index++, values.getAsLong(Columns.OPTIONAL_TYPE.getName()));
      stmt.bindDouble(index++, values.getAsDouble(Columns.TOTAL_HOUR.getName()));
      stmt.bindLong(index++, values.getAsLong(Columns.ALREADY_CHOOSE.getName()));
      stmt.bindDouble(index++, values.getAsDouble(Columns.ALREADY_HOUR.getName()));
      stmt.bindDouble(index++, values.getAsDouble(Columns.REMAIN_HOUR.getName()));
      stmt.bindLong(index++, values.getAsLong(Columns.COURSE_NUMBER.getName()));
      String valueCourseChoiceRemark = values.getAsString(Columns.COURSE_CHOICE_REMARK.getName());
      // A null or absent text value is stored as an empty string, so rows inserted here never hold
      // NULL in a text column.
      stmt.bindString(index++, valueCourseChoiceRemark == null? "" : valueCourseChoiceRemark);
      String valueItemsJsonRaw = values.getAsString(Columns.ITEMS_JSON_RAW.getName());
      stmt.bindString(index++, valueItemsJsonRaw == null? "" : valueItemsJsonRaw);
      String valueUserId = values.getAsString(Columns.USER_ID.getName());
      stmt.bindString(index++, valueUserId == null? "" : valueUserId);
      String valueTargetId = values.getAsString(Columns.TARGET_ID.getName());
      stmt.bindString(index++, valueTargetId == null? "" : valueTargetId);
      String valueTrainId = values.getAsString(Columns.TRAIN_ID.getName());
      stmt.bindString(index++, valueTrainId == null? "" : valueTrainId);
    }

    /**
     * Name and SQLite type for each column. Declaration order drives createTable, PROJECTION and
     * getIndex.
     */
    public enum Columns implements ColumnMetadata {

      ID("_id", "integer"),
      OPTIONAL_TYPE("optional_type", "integer"),
      /**
       * Hour columns are real and bound with bindDouble, so a value such as 1.5 keeps its
       * fraction.
       */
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

      /**
       * Equals the column's position in PROJECTION, because PROJECTION lists the constants in
       * declaration order. Reordering the constants changes every index.
       */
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

  public static final class DBTrainType extends IndustryEduContent {

    public static final String TABLE_NAME = "dBTrainType";
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtraintype";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtraintype";
    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
    public static final String[] PROJECTION = {
      Columns.ID.getName(),
      Columns.TITLE.getName(),
      Columns.SORT_NUMBER.getName(),
      Columns.COUNT.getName()    };
    private static final String LOG_TAG = DBTrainType.class.getSimpleName();

    private DBTrainType() {
    }

    /**
     * _id is the integer primary key, so duplicate ids are rejected. This fails if the table
     * already exists.
     */
    public static void createTable(SQLiteDatabase db) {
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
      // Any database older than version 11 gets this table dropped and rebuilt empty.
      if (oldVersion < 11) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
              + newVersion + ", data will be lost!");
        db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append(";").toString());
        createTable(db);
        return;
      }

      // Throws only on a downgrade (oldVersion > newVersion). Otherwise existing rows stay.
      if (Math.max(oldVersion, newVersion) != newVersion) {
        throw new IllegalStateException("Error upgrading the database to version "
            + newVersion);
      }
    }

    /**
     * Four placeholders, one per listed column, in the order bindValuesInBulkInsert binds them.
     */
    static String getBulkInsertString() {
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

    static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
      int index = 1;
      // _id, sort_number and count must be present, since a missing key unboxes null and throws.
      stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
      String valueTitle = values.getAsString(Columns.TITLE.getName());
      // A missing title is stored as an empty string.
      stmt.bindString(index++, valueTitle == null? "" : valueTitle);
      stmt.bindLong(index++, values.getAsLong(Columns.SORT_NUMBER.getName()));
      stmt.bindLong(index++, values.getAsLong(Columns.COUNT.getName()));
    }

    /**
     * Declaration order must match PROJECTION for getIndex to be a valid cursor position.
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

  public static final class DBAreaInfo extends IndustryEduContent {

    public static final String TABLE_NAME = "dBAreaInfo";
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbareainfo";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbareainfo";
    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
    public static final String[] PROJECTION = {
      Columns.ID.getName(),
      Columns.AREA_NAME.getName(),
      Columns.AREA_ID.getName(),
      Columns.PARENT_ID.getName()    };
    private static final String LOG_TAG = DBAreaInfo.class.getSimpleName();

    private DBAreaInfo() {
    }

    /**
     * area_id and parent_id are text columns, separate from the integer _id primary key.
     */
    public static void createTable(SQLiteDatabase db) {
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
      // Any database older than version 10 gets this table dropped and rebuilt empty.
      if (oldVersion < 10) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
              + newVersion + ", data will be lost!");
        db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append(";").toString());
        createTable(db);
        return;
      }

      // Throws only on a downgrade. Otherwise existing rows stay.
      if (Math.max(oldVersion, newVersion) != newVersion) {
        throw new IllegalStateException("Error upgrading the database to version "
            + newVersion);
      }
    }

    /**
     * Placeholder count and column order must match bindValuesInBulkInsert.
     */
    static String getBulkInsertString() {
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

    static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
      int index = 1;
      // _id must be present. The three text columns fall back to an empty string when absent.
      stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
      String valueAreaName = values.getAsString(Columns.AREA_NAME.getName());
      stmt.bindString(index++, valueAreaName == null? "" : valueAreaName);
      String valueAreaId = values.getAsString(Columns.AREA_ID.getName());
      stmt.bindString(index++, valueAreaId == null? "" : valueAreaId);
      String valueParentId = values.getAsString(Columns.PARENT_ID.getName());
      stmt.bindString(index++, valueParentId == null? "" : valueParentId);
    }

    /**
     * Declaration order must match PROJECTION for getIndex to be a valid cursor position.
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

  public static final class DBVideoSubtitle extends IndustryEduContent {

    public static final String TABLE_NAME = "dBVideoSubtitle";
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbvideosubtitle";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbvideosubtitle";
    public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
    public static final String[] PROJECTION = {
      Columns.ID.getName(),
      Columns.TRAIN_ID.getName(),
      Columns.VIDEO_ID.getName(),
      Columns.FILE_PATH.getName()    };
    private static final String LOG_TAG = DBVideoSubtitle.class.getSimpleName();

    private DBVideoSubtitle() {
    }

    /**
     * _id is the integer primary key, so duplicate ids are rejected. This fails if the table
     * already exists.
     */
    public static void createTable(SQLiteDatabase db) {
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
      // Any database older than version 10 gets this table dropped and rebuilt empty.
      if (oldVersion < 10) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to "
              + newVersion + ", data will be lost!");
        db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append(";").toString());
        createTable(db);
        return;
      }

      // Throws only on a downgrade. Otherwise existing rows stay.
      if (Math.max(oldVersion, newVersion) != newVersion) {
        throw new IllegalStateException("Error upgrading the database to version "
            + newVersion);
      }
    }

    /**
     * Placeholder count and column order must match bindValuesInBulkInsert.
     */
    static String getBulkInsertString() {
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

    static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
      int index = 1;
      // _id must be present. train_id, video_id and file_path fall back to an empty string when
      // absent.
      stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
      String valueTrainId = values.getAsString(Columns.TRAIN_ID.getName());
      stmt.bindString(index++, valueTrainId == null? "" : valueTrainId);
      String valueVideoId = values.getAsString(Columns.VIDEO_ID.getName());
      stmt.bindString(index++, valueVideoId == null? "" : valueVideoId);
      String valueFilePath = values.getAsString(Columns.FILE_PATH.getName());
      stmt.bindString(index++, valueFilePath == null? "" : valueFilePath);
    }

    /**
     * Declaration order must match PROJECTION for getIndex to be a valid cursor position.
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

}
