package com.nd.up91.industry.view.base;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.up91.industry.view.helper.IUpdateListener;

/**
 * Loader callbacks over one cursor: the subclass creates the cursor loader and turns each cursor
 * it delivers into the result that the listener gets.
 */
public abstract class SimpleCursorLoader<T> implements LoaderManager.LoaderCallbacks<Cursor> {

    private final IUpdateListener<T> mListener;

    public SimpleCursorLoader(IUpdateListener<T> listener) {
        mListener = listener;
    }

    public abstract Loader<Cursor> createLoader(int id, Bundle args);

    protected abstract T convertData(Cursor c);

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        mListener.onUpdate(convertData(c));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
