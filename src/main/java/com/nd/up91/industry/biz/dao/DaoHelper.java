/*
 * Shared content-provider helpers for the DAOs: a batch apply, an update-or-insert by selection,
 * and a plain query.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.nd.up91.core.util.Ln;

import java.util.ArrayList;

/**
 * 帮助进行数据操作的类
 */
public class DaoHelper {
    /**
     * Does nothing for a null or empty list; otherwise sends the whole list to the provider
     * authority in one applyBatch call. RemoteException and OperationApplicationException are only
     * logged, so callers get no signal that the batch failed.
     */
    public static void applyOperations(Context context, ArrayList<ContentProviderOperation> operations) {
        if (operations != null && !operations.isEmpty()) {
            try {
                context.getContentResolver()
                        .applyBatch("com.nd.up91.industry.p124.IndustryEduProvider", operations);
            } catch (RemoteException e) {
                Ln.e(e, "RemoteException");
            } catch (OperationApplicationException e) {
                Ln.e(e, "OperationApplicationException");

            }
        }
    }

    /**
     * Queries first to decide. If any row matches the selection, it updates all matching rows with
     * values; otherwise it inserts values as a new row. If the query returns a null cursor,
     * nothing is written.
     */
    public static void updateOperation(Context context
            , Uri uri, String[] projection, String selection, String[] selectionArgs, ContentValues values) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursorForCheck = resolver.query(uri, projection, selection, selectionArgs, null);
        if (cursorForCheck != null) {
            try {
                if (cursorForCheck.moveToFirst()) {
                    resolver.update(uri, values, selection, selectionArgs);
                } else {
                    resolver.insert(uri, values);
                }
            } finally {
                cursorForCheck.close();
            }
        }
    }

    /**
     * Package-private; the cursor is returned unchecked and open, so the caller must handle null
     * and close it.
     */
    static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs){
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);

        return cursor;
    }
}
