/*
 * Serves each table by reflection. The first path segment of a URI is matched against the public
 * static TABLE_NAME of the nested classes of IndustryEduContent, and a second segment is read as a
 * row id. Reads and writes go to one SQLite database through the helper, and writes notify their
 * URI. A batch runs in one transaction. Each table class builds and upgrades its own schema
 * through static createTable and upgradeTable methods.
 */
package com.nd.up91.industry.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * The content provider of the tables that IndustryEduContent describes. Each table answers at
 * its CONTENT_URI; every write notifies the URI so that loaders reload.
 */
public class IndustryEduProvider extends ContentProvider {

    private static final String DATABASE_NAME = "IndustryEduProvider.db";
    /**
     * Raising the version makes onUpgrade pass the old and new numbers to every table class.
     */
    private static final int DATABASE_VERSION = 20801;

    /**
     * Every nested class of IndustryEduContent counts as a table. Each needs the static members
     * that are read here, or field() and call() throw IllegalStateException.
     */
    private static final Class<?>[] TABLES = IndustryEduContent.class.getDeclaredClasses();

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static Class<?> table(Uri uri) {
        // For a URI like .../<table>/7, the table name is the first segment, whatever follows.
        String name = uri.getPathSegments().get(0);
        for (Class<?> table : TABLES) {
            if (name.equals(field(table, "TABLE_NAME"))) {
                return table;
            }
        }
        // A name that matches no class fails the whole call before any database work.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static Object field(Class<?> table, String name) {
        try {
            // get(null) reads a static field.
            return table.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tableName(Uri uri) {
        return (String) field(table(uri), "TABLE_NAME");
    }

    /** The selection of a URI that ends with a row id, joined to the caller's one. */
    private static String selection(Uri uri, String selection) {
        // With a single segment, the caller's selection is used unchanged.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = BaseColumns._ID + "=" + ContentUris.parseId(uri);
        // For example, .../t/7 with "a=? OR b=?" gives "_id=7 AND (a=? OR b=?)". The parentheses
        // keep the OR from escaping the id check.
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public String getType(Uri uri) {
        // One segment gives the directory MIME type, two or more give the element type.
        return (String) field(table(uri), uri.getPathSegments().size() < 2 ? "TYPE_DIR_TYPE" : "TYPE_ELEM_TYPE");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = mHelper.getReadableDatabase().query(tableName(uri), projection, selection(uri, selection),
                selectionArgs, null, null, sortOrder);
        // The cursor watches the URI, so a later notifyChange on it triggers a reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, and the returned URI then ends with -1.
        long id = mHelper.getWritableDatabase().insert(tableName(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(tableName(uri), values, selection(uri, selection), selectionArgs);
        // The URI is notified even when no row changed.
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(tableName(uri), selection(uri, selection), selectionArgs);
        // As with update, the notification comes even for a count of 0.
        notifyChange(uri);
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentProviderResult[] results;
        List<Uri> changed = new ArrayList<Uri>();
        // super.applyBatch calls this provider's insert, update and delete, which use the same
        // helper database and so join this transaction. Any exception skips
        // setTransactionSuccessful, and the whole batch is rolled back.
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // After the commit, each distinct URI of the batch is notified once; the list drops
        // repeats.
        for (ContentProviderOperation operation : operations) {
            if (!changed.contains(operation.getUri())) {
                changed.add(operation.getUri());
                notifyChange(operation.getUri());
            }
        }
        return results;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each table class creates its own table on a new database.
            for (Class<?> table : TABLES) {
                call(table, "createTable", db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (Class<?> table : TABLES) {
                // Each table class decides from the two versions what it must change.
                call(table, "upgradeTable", db, oldVersion, newVersion);
            }
        }

        /**
         * With no versions, createTable(SQLiteDatabase) is called; otherwise versions[0] and
         * versions[1] become the old and new numbers.
         */
        private static void call(Class<?> table, String method, SQLiteDatabase db, int... versions) {
            try {
                if (versions.length == 0) {
                    table.getMethod(method, SQLiteDatabase.class).invoke(null, db);
                } else {
                    table.getMethod(method, SQLiteDatabase.class, int.class, int.class)
                            .invoke(null, db, versions[0], versions[1]);
                }
            } catch (ReflectiveOperationException e) {
                // An exception thrown inside createTable or upgradeTable arrives here as an
                // InvocationTargetException and leaves wrapped in an IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }
}
