/*
 * Base class for fragments. It times the stretch from attach to view creation and to activity
 * creation with a FormatLogHelper, and drops the log on resume. It also keeps the inflater and
 * hands view building to createView. Requests use a RequestProxy created lazily on the first
 * getRequestProxy call, and loader ids come from BaseActivity's shared counter.
 */
package com.nd.up91.industry.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestProxy;
import com.nd.up91.core.view.RequestResultListener;
import com.nd.up91.core.view.SweetFragment;
import com.nd.up91.industry.data.manager.AppRequestManager;

public abstract class BaseFragment extends SweetFragment implements RequestResultListener {
    private FormatLogHelper mLogHelper;
    protected LayoutInflater mInflater;
    protected int totalCount;
    protected int visibleLastIndex;

    public BaseFragment() {
        this.totalCount = 0;
        // The helper is created in the constructor so it exists before onAttach starts the timer.
        this.mLogHelper = new FormatLogHelper(this);
    }

    /**
     * Ends the timer started in onAttach at view creation, before the subclass builds its view.
     */
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        this.mLogHelper.end(FormatLog.SimpleType.FRG_CREATE_VIEW);
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * Starts the timer that onBaseCreateView and onActivityCreated later measure against; attach
     * always comes before those callbacks in the fragment lifecycle.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Ln.d("startFragment:[%s] onAttach by [activity:%s]", getClass().getSimpleName(), getActivity());
        this.mLogHelper.start(FormatLog.SimpleType.FRG_ATTACH);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.d("startFragment:onCreate:[%s]", getClass().getSimpleName());
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mLogHelper.end(FormatLog.SimpleType.FRG_ACTIVITY_CREATED);
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
        Ln.d("startFragment:onResume:[%s]", getClass().getSimpleName());
        // Discards the collected timing entries once the fragment is visible, so each new attach
        // starts a fresh log.
        this.mLogHelper.removeLog();
    }

    protected RequestProxy createRequestProxy() {
        return new RequestProxy(AppRequestManager.from(getActivity()), this);
    }

    public void beforeRequestEnd(Request request) {
    }

    public void onRequestSuccess(Request request, Bundle resultData) {
    }

    public void onRequestFailure(Request request, Bundle resultData) {
    }

    protected static int createLoaderId() {
        return BaseActivity.createLoaderId();
    }

    /**
     * Creates the proxy on first use and caches it in the inherited mRequestProxy field, so later
     * calls reuse the same proxy and listener.
     */
    protected RequestProxy getRequestProxy() {
        if (this.mRequestProxy == null) {
            this.mRequestProxy = createRequestProxy();
        }
        return this.mRequestProxy;
    }

    protected abstract View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);
}
