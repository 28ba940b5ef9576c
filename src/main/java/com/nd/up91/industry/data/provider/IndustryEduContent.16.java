package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Content definitions of the industry education provider. Holds the DBCourse table: its URIs,
 * projection, table creation and upgrade, and bulk insert helpers.
 */
public abstract class IndustryEduContent
{
	/*
	 * URIs
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

	/**
	 * Describes the dBCourse table. Its content URI is the provider URI plus "/dBCourse".
	 */
	public static final class DBCourse extends IndustryEduContent
	{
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
		 * The MIME type suffix is the lower-cased table name, "dbcourse".
		 */
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-" + TABLE_NAME
		    .toLowerCase();
		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-" + TABLE_NAME
		    .toLowerCase();

		/**
		 * The column order here matches the Columns ordinals, so Columns.getIndex() gives the
		 * cursor column index for queries that use this projection.
		 */
		public static final String[] PROJECTION = new String[] {Columns.ID.getName(), Columns.USER_ID.getName(),
			Columns.TRAIN_ID.getName(), Columns.COURSE_ID.getName(), Columns.NAME.getName(), Columns.COURSE_HOUR
			.getName(), Columns.USER_HOUR.getName(), Columns.UNIT_ID.getName(), Columns.COURSE_TYPE.getName(),
			Columns.IMAGE_URL.getName(), Columns.CATALOG_ID.getName()};

		/**
		 * The private constructor stops instances from being made outside this class.
		 */
		private DBCourse()
		{
			super();
		}

		public static enum Columns implements ColumnMetadata
		{
			/**
			 * Type strings go straight into CREATE TABLE as SQLite column types.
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
				// The index is the declaration position, 0 for ID to 10 for CATALOG_ID. It matches
				// PROJECTION only while the enum order and PROJECTION order stay the same.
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
				// For versions below 5 the table is dropped and recreated, and every row is lost.
				Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");

				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
				createTable(db);

				return;
			}

			// Tables from versions 5 to 20701 lack userId, so the table is rebuilt. The steps
			// create _tmp, copy the rows, drop the old table, then rename _tmp. The drop must come
			// first, or the rename would clash with the existing name.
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

		        // In SQLite the type word after each selected column is read as an alias. Rows are
		        // copied by position, so the select list must follow the column order of the _tmp
		        // table, with the literal '' filling userId.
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
				db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp"
				    + " RENAME TO " + TABLE_NAME + ";");

				// This lets the next step run on the table just rebuilt, so one call chains every
				// needed migration.
				oldVersion = 20701;
			}

			// Here the new column is catalogId, and existing rows get -1. An old version of 20750
			// skips the previous block and only runs this one.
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
				db.execSQL("ALTER TABLE " + TABLE_NAME + "_tmp"
				    + " RENAME TO " + TABLE_NAME + ";");

				oldVersion = 20800;
			}

			// No further schema steps exist past 20800, so any newer target is reached as is.
			if (oldVersion < newVersion)
			{
				oldVersion = newVersion;
			}

			// This can only fail when oldVersion is greater than newVersion, that is, on a
			// downgrade.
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

		static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values)
		{
			int stmtPos = 1;

			// Android SQLiteStatement bind indexes start at 1. Values are bound in the same order
			// as the column list in getBulkInsertString, so the two must change together.
			// getAsLong and getAsDouble return null for a missing key, and unboxing that null
			// throws a NullPointerException, so id, both hours, unitId, courseType and catalogId
			// must always be present.
			stmt.bindLong(stmtPos++, values.getAsLong(Columns.ID.getName()));
			// bindString does not accept null, so a missing text value is stored as an empty
			// string.
			stmt.bindString(stmtPos++, (values.getAsString(Columns.USER_ID.getName()) != null ? values.getAsString(Columns.USER_ID.getName())
			    : ""));
			stmt.bindString(stmtPos++, (values.getAsString(Columns.TRAIN_ID.getName()) != null ? values.getAsString(Columns.TRAIN_ID.getName())
			    : ""));
			stmt.bindString(stmtPos++, (values.getAsString(Columns.COURSE_ID.getName()) != null ? values.getAsString(Columns.COURSE_ID.getName())
			    : ""));
			stmt.bindString(stmtPos++, (values.getAsString(Columns.NAME.getName()) != null ? values.getAsString(Columns.NAME.getName())
			    : ""));
			stmt.bindDouble(stmtPos++, values.getAsDouble(Columns.COURSE_HOUR.getName()));
			stmt.bindDouble(stmtPos++, values.getAsDouble(Columns.USER_HOUR.getName()));
			stmt.bindLong(stmtPos++, values.getAsLong(Columns.UNIT_ID.getName()));
			stmt.bindLong(stmtPos++, values.getAsLong(Columns.COURSE_TYPE.getName()));
			stmt.bindString(stmtPos++, (values.getAsString(Columns.IMAGE_URL.getName()) != null ? values.getAsString(Columns.IMAGE_URL.getName())
			    : ""));
			stmt.bindLong(stmtPos++, values.getAsLong(Columns.CATALOG_ID.getName()));
		}
	}
}
