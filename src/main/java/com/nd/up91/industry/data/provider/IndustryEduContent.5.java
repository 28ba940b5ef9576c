package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Holds one nested contract class per table. Each one defines the table name, columns, content
 * URI, MIME types and the SQL helpers for its table.
 */
public abstract class IndustryEduContent {
	public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

	public static final class DBExamInfo extends IndustryEduContent
	{
		private DBExamInfo() {}

		/**
		 * Table URI: the provider base URI followed by the table's path.
		 */
		public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/dBExamInfo");

		/**
		 * The dir and item MIME types follow the Android cursor convention for a list of rows and
		 * a single row.
		 */
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbexaminfo";

		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbexaminfo";

		public static final String TABLE_NAME = "dBExamInfo";

		private static final String LOG_TAG = DBExamInfo.class.getSimpleName();

		/**
		 * Lists the columns in enum declaration order. Columns.getIndex() returns the ordinal, so
		 * the ordinal matches the cursor index only for queries made with this projection. Reorder
		 * the enum and this array together.
		 */
		public static final String[] PROJECTION = new String[] {
			Columns.ID.getName(), Columns.TARGET_ID.getName(), Columns.USER_ID.getName(), Columns.TITTLE.getName(), Columns.BEGIN_TIME.getName(), Columns.END_TIME.getName(), Columns.IS_COURSE_EXAM.getName(), Columns.EXAM_TYPE.getName(), Columns.HAS_COURSE_HOURS.getName(), Columns.HOURS_DETAIL.getName(), Columns.REQUIRE_LEARN.getName(), Columns.REQUIRE_TOTAL.getName(), Columns.OPTIONAL_LEARN.getName(), Columns.OPTIONAL_TOTAL.getName(), Columns.USER_STATUS.getName(), Columns.UNIT_ID.getName(), Columns.EXAM_ID.getName(), Columns.TARGET_EXAM_ID.getName() };

		public static enum Columns implements ColumnMetadata  {
			/**
			 * _id is the column name Android cursor adapters expect as the row identifier.
			 */
			ID("_id", "integer"),
			TARGET_ID("targetId", "text"),
			USER_ID("userId", "text"),
			TITTLE("tittle", "text"),
			BEGIN_TIME("beginTime", "integer"),
			END_TIME("endTime", "text"),
			IS_COURSE_EXAM("isCourseExam", "integer"),
			EXAM_TYPE("examType", "integer"),
			HAS_COURSE_HOURS("hasCourseHours", "integer"),
			HOURS_DETAIL("hoursDetail", "text"),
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

			/**
			 * The ordinal is the column's position in PROJECTION and in the CREATE TABLE column
			 * list, so inserting or reordering constants shifts every index.
			 */
			@Override
			public int getIndex()
			{
				return ordinal();
			}

			private Columns(String name, String type)
			{
				mName = name;
				mType = type;
			}
		}

		/**
		 * Creates the table with the columns in enum order, followed by a table-level primary key
		 * on _id. Types come from Columns.getType(), so changing a type in the enum changes only
		 * tables created afterwards.
		 */
		public static void createTable(SQLiteDatabase db)
		{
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

			db.execSQL(sb.toString());
		}

		/**
		 * Steps run in rising version order, and version tracks how far the table has been
		 * migrated. The method throws IllegalStateException when the result lies above newVersion.
		 */
		public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			int version = oldVersion;

			// Tables older than 20600 are not migrated. The table is dropped and rebuilt empty,
			// and the early return skips the later steps and the version check.
			if (version < 20600) {
				Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
				createTable(db);
				return;
			}
					
			// Versions 20600 through 20700 are rebuilt through a temporary table. The old table is
			// dropped only after its rows have been copied, and the copy is renamed last, so the
			// table name is taken again only once the data exists.
			if (version <= 20700) {
				StringBuilder sb = new StringBuilder();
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

				db.execSQL(sb.toString());

				sb = new StringBuilder();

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
							.append(Columns.REQUIRE_LEARN.getName()).append(" ").append(Columns.REQUIRE_LEARN.getType()).append(", ")
							.append(Columns.REQUIRE_TOTAL.getName()).append(" ").append(Columns.REQUIRE_TOTAL.getType()).append(", ")
							.append(Columns.OPTIONAL_LEARN.getName()).append(" ").append(Columns.OPTIONAL_LEARN.getType()).append(", ")
							.append(Columns.OPTIONAL_TOTAL.getName()).append(" ").append(Columns.OPTIONAL_TOTAL.getType()).append(", ")
							.append(Columns.USER_STATUS.getName()).append(" ").append(Columns.USER_STATUS.getType()).append(", ")
							.append(Columns.UNIT_ID.getName()).append(" ").append(Columns.UNIT_ID.getType()).append(", ")
							.append(Columns.EXAM_ID.getName()).append(" ").append(Columns.EXAM_ID.getType()).append(", ")
							.append(Columns.TARGET_EXAM_ID.getName()).append(" ").append(Columns.TARGET_EXAM_ID.getType()).append(", ")
					.append("'' FROM ").append(TABLE_NAME).append(";");

				db.execSQL(sb.toString());

				db.execSQL("DROP TABLE " + TABLE_NAME + ";");

				db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + TABLE_NAME + ";");

				// Marks the rebuilt table as being at 20700 for the final version check.
				version = 20700;
			}
			// Throws only when the tracked version ends up above the target, i.e. a downgrade: the
			// expression is max(version, newVersion) compared with newVersion. Example: version
			// 20700 with newVersion 20800 passes, while oldVersion 30000 with newVersion 20800
			// throws. An old version between 20701 and newVersion needs no step and passes
			// unchanged.
			if (((version < newVersion) ? newVersion : version) != newVersion) {
				throw new IllegalStateException("Error upgrading the database to version " + newVersion);
			}
		}

		/**
		 * Builds the statement that bindValuesInBulkInsert fills. It lists all 18 columns and has
		 * 18 placeholders. Adding a column means changing the enum, this list, the placeholder
		 * count and the binds together.
		 */
		static String getBulkInsertString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ").append(TABLE_NAME)
				.append(" ( ")
				.append(Columns.ID.getName()).append(", ").append(Columns.TARGET_ID.getName()).append(", ").append(Columns.USER_ID.getName()).append(", ").append(Columns.TITTLE.getName()).append(", ").append(Columns.BEGIN_TIME.getName()).append(", ").append(Columns.END_TIME.getName()).append(", ").append(Columns.IS_COURSE_EXAM.getName()).append(", ").append(Columns.EXAM_TYPE.getName()).append(", ").append(Columns.HAS_COURSE_HOURS.getName()).append(", ").append(Columns.HOURS_DETAIL.getName()).append(", ").append(Columns.REQUIRE_LEARN.getName()).append(", ").append(Columns.REQUIRE_TOTAL.getName()).append(", ").append(Columns.OPTIONAL_LEARN.getName()).append(", ").append(Columns.OPTIONAL_TOTAL.getName()).append(", ").append(Columns.USER_STATUS.getName()).append(", ").append(Columns.UNIT_ID.getName()).append(", ").append(Columns.EXAM_ID.getName()).append(", ").append(Columns.TARGET_EXAM_ID.getName())
			.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			return sb.toString();
		}

		/**
		 * Binds one row for the statement from getBulkInsertString(). The binds must stay in the
		 * same order as that column list. Indexes start at 1 because SQLiteStatement parameters
		 * are 1-based. A null text value is stored as "" instead of NULL. Every long and double
		 * key must be present: ContentValues returns null for a missing key, and unboxing that
		 * null throws NullPointerException.
		 */
		static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values)
		{
			int index = 1;
			stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
						String value = values.getAsString(Columns.TARGET_ID.getName());
						// Null is stored as "", so a NULL in this column never comes from a bulk
						// insert.
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.USER_ID.getName());
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.TITTLE.getName());
						stmt.bindString(index++, (value == null)?"":value);
										// Read as a long. END_TIME, by contrast, is text and is
										// bound as a string.
										stmt.bindLong(index++, values.getAsLong(Columns.BEGIN_TIME.getName()));
						value = values.getAsString(Columns.END_TIME.getName());
						stmt.bindString(index++, (value == null)?"":value);
										stmt.bindLong(index++, values.getAsLong(Columns.IS_COURSE_EXAM.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.EXAM_TYPE.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.HAS_COURSE_HOURS.getName()));
						value = values.getAsString(Columns.HOURS_DETAIL.getName());
						stmt.bindString(index++, (value == null)?"":value);
										stmt.bindDouble(index++, values.getAsDouble(Columns.REQUIRE_LEARN.getName()));
										stmt.bindDouble(index++, values.getAsDouble(Columns.REQUIRE_TOTAL.getName()));
										stmt.bindDouble(index++, values.getAsDouble(Columns.OPTIONAL_LEARN.getName()));
										stmt.bindDouble(index++, values.getAsDouble(Columns.OPTIONAL_TOTAL.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.USER_STATUS.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.UNIT_ID.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.EXAM_ID.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.TARGET_EXAM_ID.getName()));
							}
	}

	public static final class DBTrain2CourseApplyItem extends IndustryEduContent
	{
		private DBTrain2CourseApplyItem() {}

		public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/dBTrain2CourseApplyItem");

		/**
		 * The dir and item MIME types follow the Android cursor convention for a list of rows and
		 * a single row.
		 */
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtrain2courseapplyitem";

		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtrain2courseapplyitem";

		public static final String TABLE_NAME = "dBTrain2CourseApplyItem";

		private static final String LOG_TAG = DBTrain2CourseApplyItem.class.getSimpleName();

		/**
		 * Listed in enum order so that Columns.getIndex(), which is the ordinal, is the cursor
		 * index for queries using this projection.
		 */
		public static final String[] PROJECTION = new String[] {
			Columns.ID.getName(), Columns.IS_REQUIRE.getName(), Columns.COVER.getName(), Columns.TITTLE.getName(), Columns.COURSE_ID.getName(), Columns.UNIT_ID.getName(), Columns.HAS_CHECKED.getName(), Columns.COURSE_HOUR.getName(), Columns.USER_ID.getName(), Columns.TARGET_ID.getName(), Columns.TRAIN_ID.getName() };

		public static enum Columns implements ColumnMetadata  {
			/**
			 * _id is the column name Android cursor adapters expect as the row identifier.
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
				return ordinal();
			}

			private Columns(String name, String type)
			{
				mName = name;
				mType = type;
			}
		}

		/**
		 * Creates the table with columns in enum order and _id as the primary key. Existing tables
		 * are altered only through upgradeTable.
		 */
		public static void createTable(SQLiteDatabase db)
		{
			StringBuilder sb = new StringBuilder();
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

		/**
		 * Only the wipe step exists. The version check rejects an old version above newVersion.
		 */
		public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			int version = oldVersion;

			// Any old version below 12 loses all rows in this table. No migration step exists at
			// or above 12, so those versions keep the existing table as is.
			if (version < 12) {
				Log.i(LOG_TAG, "Upgrading from version " + version + " to " + newVersion + ", data will be lost!");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
				createTable(db);
				return;
			}
					
			// Same check as in DBExamInfo: with no step after the wipe, only an old version above
			// newVersion reaches the throw. Example: 15 to 12 throws, 15 to 20 passes.
			if (((version < newVersion) ? newVersion : version) != newVersion) {
				throw new IllegalStateException("Error upgrading the database to version " + newVersion);
			}
		}

		/**
		 * Statement for bindValuesInBulkInsert. It has 11 columns and 11 placeholders, and both
		 * counts must change together with the enum and the binds.
		 */
		static String getBulkInsertString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ").append(TABLE_NAME)
				.append(" ( ")
				.append(Columns.ID.getName()).append(", ").append(Columns.IS_REQUIRE.getName()).append(", ").append(Columns.COVER.getName()).append(", ").append(Columns.TITTLE.getName()).append(", ").append(Columns.COURSE_ID.getName()).append(", ").append(Columns.UNIT_ID.getName()).append(", ").append(Columns.HAS_CHECKED.getName()).append(", ").append(Columns.COURSE_HOUR.getName()).append(", ").append(Columns.USER_ID.getName()).append(", ").append(Columns.TARGET_ID.getName()).append(", ").append(Columns.TRAIN_ID.getName())
			.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			return sb.toString();
		}

		/**
		 * Binds one row for getBulkInsertString(), in its column order, starting at parameter 1.
		 * Null text values are stored as "". A missing key for any long or double column (_id,
		 * is_require, course_id, unit_id, has_checked, course_hour) throws NullPointerException on
		 * unboxing.
		 */
		static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values)
		{
			int index = 1;
			stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.IS_REQUIRE.getName()));
						String value = values.getAsString(Columns.COVER.getName());
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.TITTLE.getName());
						stmt.bindString(index++, (value == null)?"":value);
										stmt.bindLong(index++, values.getAsLong(Columns.COURSE_ID.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.UNIT_ID.getName()));
										stmt.bindLong(index++, values.getAsLong(Columns.HAS_CHECKED.getName()));
										stmt.bindDouble(index++, values.getAsDouble(Columns.COURSE_HOUR.getName()));
										value = values.getAsString(Columns.USER_ID.getName());
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.TARGET_ID.getName());
						stmt.bindString(index++, (value == null)?"":value);
										value = values.getAsString(Columns.TRAIN_ID.getName());
						stmt.bindString(index++, (value == null)?"":value);
										}
	}
}
