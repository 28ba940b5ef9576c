package com.nd.up91.industry.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.nd.up91.industry.data.provider.util.ColumnMetadata;

/**
 * Holds one nested class per table, with its name, URIs, column metadata and SQL.
 */
public abstract class IndustryEduContent
{
    /**
     * Base content URI. Each table's CONTENT_URI appends its table name to it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nd.up91.industry.p124.IndustryEduProvider");

    // START [DAO_CLASS]

    public static final class DBTrainDetail extends IndustryEduContent
    {
        private static final String LOG_TAG = DBTrainDetail.class.getSimpleName();

        public static final String TABLE_NAME = "dBTrainDetail";
        public static final Uri CONTENT_URI = Uri.parse(IndustryEduContent.CONTENT_URI + "/" + TABLE_NAME);
        /**
         * MIME types for a set of rows and for a single row, in the vnd.android.cursor form.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/industryedu-dbtraindetail";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/industryedu-dbtraindetail";

        /**
         * Kept in the same order as Columns, so a cursor queried with this projection has each
         * column at Columns.getIndex().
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
         * Each constant carries the SQL column name and the declared type, which createTable
         * pastes in verbatim.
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

            /**
             * Returns the declaration position, so reordering or inserting constants shifts every
             * index and must be matched in PROJECTION.
             */
            @Override
            public int getIndex()
            {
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
        
        /**
         * The table-level PRIMARY KEY on the single integer _id column makes _id an alias of
         * SQLite's rowid.
         */
        public static void createTable(SQLiteDatabase db)
        {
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

        /**
         * Runs each rebuild step whose threshold oldVersion falls under, oldest first. Each step
         * leaves oldVersion at its own threshold so the later checks see the result.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
        {

            // Versions below 1 have no migration path, so the table is recreated empty.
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
                   // This intermediate shape has neither userId nor userTrainPassed. The step
                   // below adds both.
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
                   db.execSQL(createTable);
                   
                   // Values are matched to the target columns by position here as well. The list
                   // has 17 entries for the 17 columns of the rebuilt table, and the last is the
                   // literal ''.
                   String insertTable = "INSERT INTO " + " "+ TABLE_NAME+"_tmp " +
                           "SELECT "+ Columns.ID.getName() + " " + Columns.ID.getType() + ", "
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
                           + Columns.USER_CERTIFICATE_NUMBER.getName() + " " + Columns.USER_CERTIFICATE_NUMBER.getType() + ", '' FROM "+TABLE_NAME+";";
                           
                   db.execSQL(insertTable);
                   // The old table must be dropped before the rename, because ALTER TABLE ...
                   // RENAME fails while a table with the target name exists.
                   db.execSQL("DROP TABLE "+TABLE_NAME+";");
                   db.execSQL("ALTER TABLE "+TABLE_NAME+"_tmp RENAME TO "+TABLE_NAME+";");
                   // Setting oldVersion to 3 lets the next step run too, so a database at version
                   // 2 passes through both rebuilds in order.
                   oldVersion = 3;
               }
               if(oldVersion <= 20701)
               {
                   // This matches createTable column for column, so after the rename the table has
                   // the current shape.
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
                   
                   // INSERT ... SELECT fills the new table by position, not by name, so the order
                   // of this list decides which column each value lands in. SQLite reads the word
                   // after each source column as a column alias, and it does not change the stored
                   // type.
                   String insertTable = "INSERT INTO " + " "+ TABLE_NAME+"_tmp " +
                           "SELECT "+ Columns.ID.getName() + " " + Columns.ID.getType() + ", "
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
                           + Columns.EXAM_PASSED.getName() + " " + Columns.EXAM_PASSED.getType() + ", "
                           + Columns.TRAIN_HAS_EXAM.getName() + " " + Columns.TRAIN_HAS_EXAM.getType() + ", "
                           + Columns.USER_CERTIFICATE_NUMBER.getName() + " " + Columns.USER_CERTIFICATE_NUMBER.getType() + ", '', -1 FROM "+TABLE_NAME+";";
                           
                   // Copied rows get -1 in userTrainPassed from the trailing literal. The column's
                   // DEFAULT 0 applies only to inserts that leave the column out.
                   db.execSQL(insertTable);
                   db.execSQL("DROP TABLE "+TABLE_NAME+";");
                   db.execSQL("ALTER TABLE "+TABLE_NAME+"_tmp RENAME TO "+TABLE_NAME+";");
                   oldVersion = 20701;
               }
               // Once the steps above have run, any version below newVersion is taken as already
               // current. For example, oldVersion 20701 with newVersion 20800 needs no rebuild.
               if (oldVersion < newVersion)
                oldVersion = newVersion;
                    
                // This is reached only when oldVersion ends above newVersion. That happens on a
                // downgrade, or when a step raised it past a lower newVersion (old 2 and new 3 end
                // at 20701).
                if (oldVersion != newVersion)
                {
                    throw new IllegalStateException("Error upgrading the database to version "
                        + newVersion);
                }
            }
        }
        
        /**
         * Lists all 19 columns with one ? each. Because every column is bound, the schema's
         * DEFAULT values never apply to rows inserted through this statement.
         */
        static String getBulkInsertString()
        {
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
         * Binds values in the order of getBulkInsertString, so a change to one must be made in the
         * other. Every numeric column must be present in values and convertible. getAsLong and
         * getAsDouble return null otherwise, and unboxing that null throws NullPointerException.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values)
        {
            // SQLite parameter indexes start at 1.
            int index =1;
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));
            
            String value = values.getAsString(Columns.TARGET_ID.getName());
            // A missing text value is stored as "" rather than NULL, so rows written here never
            // hold NULL in text columns.
            stmt.bindString(index++,  value==null?"":value);
            
            value = values.getAsString(Columns.TRAIN_ID.getName());
            stmt.bindString(index++,  value==null?"":value);
            
            value = values.getAsString(Columns.NAME.getName());
            stmt.bindString(index++,  value==null?"":value);

            value = values.getAsString(Columns.USER_ID.getName());
            stmt.bindString(index++,  value==null?"":value);
            
            stmt.bindLong(index++, values.getAsLong(Columns.STATUS.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.END_TIME.getName()));
            
            stmt.bindDouble(index++, values.getAsDouble(Columns.TRAIN_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.TRAIN_REQUIRED_COURSE_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.TRAIN_EXAM_PASS_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.USER_REQUIRED_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.USER_OPTIONAL_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.USER_EXAM_HOUR.getName()));
            stmt.bindDouble(index++, values.getAsDouble(Columns.USER_HOUR.getName()));    
            stmt.bindLong(index++, values.getAsLong(Columns.EXAM_PASSED.getName()));
            stmt.bindLong(index++, values.getAsLong(Columns.TRAIN_HAS_EXAM.getName()));
            value = values.getAsString(Columns.USER_CERTIFICATE_NUMBER.getName());
            stmt.bindString(index++,  value==null?"":value);
            stmt.bindLong(index++, values.getAsLong(Columns.USER_TRAIN_PASSED.getName()));
        }
    }
    // END [DAO_CLASS]
}
