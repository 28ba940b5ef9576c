// Stand-in for the maker's core library: the Application base class (static instance,
// afterCreate/beforeExit hooks, exit that finishes every open activity).
package com.nd.up91.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    private static App sApplication;

    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static App getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        afterCreate();
    }

    /** Runs at the end of onCreate, once getApplication() returns this instance. */
    protected void afterCreate() {
    }

    /** Runs first in exit(), before the open activities are finished. */
    protected void beforeExit() {
    }

    /**
     * Leaves the application: beforeExit() runs, then every activity still open is finished.
     * The process itself is left to the system.
     */
    public void exit() {
        beforeExit();
        List<Activity> open;
        synchronized (mActivities) {
            open = new ArrayList<Activity>(mActivities);
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (mActivities) {
                mActivities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (mActivities) {
                mActivities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
