/*
 * Gives every activity shared startup and resume behaviour. The constructor creates a timing
 * logger. onBaseCreate starts the create timer, caches the application object and then asks the
 * subclass for its layout. The final onResume reports analytics and closes the timer, then
 * restores full screen unless onCustomResume returns true. A static counter hands out loader ids
 * that fragments and dialog fragments share through createLoaderId.
 */
package com.nd.up91.industry.view.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.core.view.RequestProxy;
import com.nd.up91.core.view.RequestResultListener;
import com.nd.up91.core.view.SweetActivity;
import com.nd.up91.core.view.gesture.OnFlingListener;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.biz.operation.AddUserLoginLogOperation;
import com.nd.up91.industry.data.manager.AppRequestManager;
import com.nd.up91.ui.helper.FullScreenHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;
import com.up91.common.AnalyticsModule.AnalyticsAgent;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseActivity extends SweetActivity implements RequestResultListener {
    /**
     * Process-wide counter shared by activities and fragments so that their loader ids never
     * repeat; the first id handed out is 17.
     */
    private static AtomicInteger loadId = new AtomicInteger(17);
    private FormatLogHelper mLogger;
    protected IndustryEduApp induApp;
    protected CustomHeaderFragment mHeader;

    public BaseActivity() {
        this.mLogger = new FormatLogHelper(this);
    }

    /**
     * resId must name a CustomHeaderFragment already added to this activity; otherwise the cast
     * fails or mHeader becomes null.
     */
    protected void bindHeader(int resId) {
        this.mHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(resId);
    }

    protected void addLoginLog() {
        sendRequest(AddUserLoginLogOperation.createRequest());
    }

    /**
     * induApp is assigned before setContentLayout runs, so subclass layout code may use it; the
     * create timer keeps running until onResume ends it.
     */
    protected void onBaseCreate(Bundle savedInstanceState) {
        this.mLogger.start(FormatLog.SimpleType.ACTIVITY_CREATE);
        this.induApp = (IndustryEduApp) App.getApplication();
        setContentLayout(savedInstanceState);
    }

    private void initScreenOrientation() {
        if (!AndroidUtil.isTabletDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    protected RequestProxy createRequestProxy() {
        return new RequestProxy(AppRequestManager.from(this), this);
    }

    protected abstract void setContentLayout(Bundle bundle);

    public CustomHeaderFragment getHeader() {
        return this.mHeader;
    }

    public void beforeRequestEnd(Request request) {
    }

    public void onRequestSuccess(Request request, Bundle resultData) {
    }

    public void onRequestFailure(Request request, Bundle resultData) {
    }

    /**
     * getAndAdd returns the value before incrementing, so successive calls yield 17, 18, 19 and so
     * on.
     */
    public static synchronized int createLoaderId() {
        return loadId.getAndAdd(1);
    }

    /**
     * Final so that every activity reports analytics and closes its timing log; subclasses hook in
     * through onCustomResume instead.
     */
    protected final void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
        this.mLogger.end(FormatLog.SimpleType.ACTIVITY_READY);
        this.mLogger.removeLog();
        if (!onCustomResume()) {
            FullScreenHelper.Instance.restoreFullScreen(getWindow());
        }
    }

    /**
     * Return true to keep the current window mode; the default false makes onResume restore full
     * screen.
     */
    protected boolean onCustomResume() {
        return false;
    }

    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    protected OnFlingListener getFlingListener() {
        return null;
    }
}
