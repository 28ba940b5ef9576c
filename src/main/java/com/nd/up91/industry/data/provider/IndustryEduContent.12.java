package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

public abstract class IndustryEduContent
{

	public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

	public static final class DBQuizList extends IndustryEduContent
	{
		private static final String LOG_TAG = DBQuizList.class.getSimpleName();

		/**
		 * There are no instances; the class only holds static table definitions.
		 */
		private DBQuizList()
		{
		}

		// table attribute
		public static final String TABLE_NAME = "dBQuizList";
		/**
		 * The table URI is the provider URI with the table name appended.
		 */
		public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
		/**
		 * These are the MIME types for a set of rows and for a single row.
		 */
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbquizlist";
		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbquizlist";

		// table column names
		public enum Columns implements ColumnMetadata
		{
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

			/**
			 * The index is the enum ordinal. It matches a column's position in PROJECTION and in
			 * createTable only while all of them list the columns in the same order, so new
			 * columns go at the end of each.
			 */
			public int getIndex()
			{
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
			// Builds one CREATE TABLE statement with every column in enum order; QuizType and
			// IsCommon default to 0.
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
			// QuizType is declared text but defaults to 0. The default applies only when an insert
			// leaves the column out.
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
			sb.append(Columns.IS_COMMON.getName()).append(" ")
					.append(Columns.IS_COMMON.getType())
					.append(" DEFAULT 0, ");

			// With a single column declared integer as the primary key, SQLite makes _id an alias
			// for the rowid. Every column above ends in ", " because this table constraint follows
			// the last column.
			sb.append("PRIMARY KEY (").append(Columns.ID.getName())
					.append("));");

			db.execSQL(sb.toString());
		}

		public static void upgradeTable(final SQLiteDatabase db,
				final int oldVersion, final int newVersion)
		{
			int decodeVersion = oldVersion;
			// Versions below 1 get no migration: the table is dropped and rebuilt empty, so all
			// rows are lost.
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
				// The steps are chained. Each step sets decodeVersion to its own target, so an
				// older database falls into every later step. For example, oldVersion 3 runs this
				// step (ending at 4) and then the 20800 step, while oldVersion 5 skips this one
				// and runs only the 20800 step.
				if (decodeVersion <= 4)
				{
					// rebuild the table with the UserId and CreateTimeForNative columns
					final StringBuilder sb = new StringBuilder();
					// The temporary table has the 15 columns of this schema level; CourseTitle and
					// IsCommon are added by the next step.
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

					db.execSQL(sb.toString());

					sb.setLength(0);
					// The word after each column name is read by SQLite as a column alias and has
					// no effect here. Rows are copied by position, so the selected columns must
					// stay in the same order as the columns of dBQuizList_tmp. The two trailing ''
					// literals fill UserId and CreateTimeForNative for every old row.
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
					// The old table is dropped only after its rows have been copied into
					// dBQuizList_tmp.
					sb.append("DROP TABLE ").append(TABLE_NAME).append(";");
					db.execSQL(sb.toString());

					sb.setLength(0);
					// The rename puts the rebuilt table back under TABLE_NAME, which CONTENT_URI
					// and the other statements use.
					sb.append("ALTER TABLE dBQuizList_tmp RENAME TO dBQuizList;");
					db.execSQL(sb.toString());
					decodeVersion = 4;
				}
				if (decodeVersion <= 20800)
				{
					// rebuild the table with the CourseTitle and IsCommon columns
					final StringBuilder sb = new StringBuilder();
					// This rebuild lists all 17 columns, the same set and order as createTable.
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
					// This is the same positional copy as the earlier step: the 15 existing
					// columns, then '' for CourseTitle and -1 for IsCommon. Migrated rows
					// therefore get -1, while later inserts that leave IsCommon out get the column
					// default 0.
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
					sb.append("DROP TABLE ").append(TABLE_NAME).append(";");
					db.execSQL(sb.toString());

					sb.setLength(0);
					sb.append("ALTER TABLE dBQuizList_tmp RENAME TO dBQuizList;");
					db.execSQL(sb.toString());
					decodeVersion = 20800;
				}

				// Versions above the last step need no rebuild, so decodeVersion jumps straight to
				// newVersion. It stays higher only when the last applied step went past
				// newVersion. For example, oldVersion 10 with newVersion 100 ends at 20800, which
				// makes the check below throw.
				if (decodeVersion < newVersion)
				{
					decodeVersion = newVersion;
				}

				if (decodeVersion != newVersion)
				{
					// This is reached when the version left by the steps is above newVersion,
					// which includes any request to go to a lower version.
					throw new IllegalStateException("Error upgrading the database to version "
							+ newVersion);
				}
			}
		}

		// table insert bulk
		static String getBulkInsertString()
		{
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
			// The 17 placeholders follow the column list above, and bindValuesInBulkInsert must
			// bind in this same order.
			sb.append(Columns.IS_COMMON.getName()).append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			return sb.toString();
		}

		static void bindValuesInBulkInsert(
				final SQLiteStatement stmt, final ContentValues values)
		{
			// Parameter indexes start at 1. ID, ReplyStatus, ReplyCount and IsCommon must be
			// present and convertible in values, because getAsLong returns null otherwise and
			// unboxing that null throws NullPointerException.
			int i = 1;

			stmt.bindLong(i++, values.getAsLong(Columns.ID.getName()));
			// A null string is stored as "" rather than NULL, so text columns written here are
			// never NULL.
			stmt.bindString(i++, values.getAsString(Columns.QUIZ_ID.getName()) == null ? ""
					: values.getAsString(Columns.QUIZ_ID.getName()));
			stmt.bindString(i++, values.getAsString(Columns.CONTENT.getName()) == null ? ""
					: values.getAsString(Columns.CONTENT.getName()));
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
			// QuizType is bound as a string, so a missing value becomes "" instead of the 0
			// default.
			stmt.bindString(i++, values.getAsString(Columns.QUIZ_TYPE.getName()) == null ? ""
					: values.getAsString(Columns.QUIZ_TYPE.getName()));
			stmt.bindString(i++, values.getAsString(Columns.REAL_NAME.getName()) == null ? ""
					: values.getAsString(Columns.REAL_NAME.getName()));
			stmt.bindString(i++, values.getAsString(Columns.TRAINEE_LOGO.getName()) == null ? ""
					: values.getAsString(Columns.TRAINEE_LOGO.getName()));
			stmt.bindLong(i++, values.getAsLong(Columns.REPLY_COUNT.getName()));
			stmt.bindString(i++, values.getAsString(Columns.USER_ID.getName()) == null ? ""
					: values.getAsString(Columns.USER_ID.getName()));
			stmt.bindString(i++, values.getAsString(Columns.CREATE_TIME_FOR_NATIVE.getName()) == null ? ""
					: values.getAsString(Columns.CREATE_TIME_FOR_NATIVE.getName()));
			stmt.bindString(i++, values.getAsString(Columns.COURSE_TITLE.getName()) == null ? ""
					: values.getAsString(Columns.COURSE_TITLE.getName()));
			stmt.bindLong(i++, values.getAsLong(Columns.IS_COMMON.getName()));
		}

	}
}
