// Stand-in for the maker's core library: the base activity. onCreate fills the @Restore fields
// (extras, then saved state), calls onBaseCreate (which sets the content), fills the @InjectView
// fields, calls bindView and registers the @ReceiveEvents methods until onDestroy. Requests go
// through the RequestProxy that createRequestProxy gives.
package com.nd.up91.core.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.view.gesture.OnFlingListener;
import com.nd.up91.core.view.inject.ViewInjectUtils;

public abstract class SweetActivity extends FragmentActivity {
    private RequestProxy mRequestProxy;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestoreFields.restore(this, getIntent().getExtras());
        RestoreFields.restore(this, savedInstanceState);
        onBaseCreate(savedInstanceState);
        ViewInjectUtils.inject(getWindow().getDecorView(), this, getSupportFragmentManager());
        bindView(savedInstanceState);
        EventBus.register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RestoreFields.save(this, outState);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    /** Builds the screen; called from onCreate. */
    protected abstract void onBaseCreate(Bundle savedInstanceState);

    /** Called once the views are injected. */
    protected abstract void bindView(Bundle savedInstanceState);

    protected abstract RequestProxy createRequestProxy();

    protected RequestProxy getRequestProxy() {
        if (mRequestProxy == null) {
            mRequestProxy = createRequestProxy();
        }
        return mRequestProxy;
    }

    public void sendRequest(Request request) {
        getRequestProxy().sendRequest(request);
    }

    /** A listener here gets the flings across the screen. */
    protected OnFlingListener getFlingListener() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final OnFlingListener listener = getFlingListener();
        if (listener != null) {
            if (mGestureDetector == null) {
                mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        OnFlingListener current = getFlingListener();
                        return current != null && current.onFling(e1, e2, velocityX, velocityY);
                    }
                });
            }
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
