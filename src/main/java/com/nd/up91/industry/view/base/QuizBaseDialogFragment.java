/*
 * A base dialog fragment that lets subclasses build the view and sets up the window around it.
 * When the host activity is created, it reads the host's requested orientation and picks a
 * soft-input mode from it. On dismiss it restores that orientation on the host. The static fields
 * hold the latest host and orientation for all instances, while the instance fields keep this
 * dialog's own copy so dismissal restores what this dialog saw. Request callbacks are empty
 * defaults, and requests go through a proxy bound to the app request manager with this fragment as
 * listener.
 */
package com.nd.up91.industry.view.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.view.RequestProxy;
import com.nd.up91.core.view.RequestResultListener;
import com.nd.up91.core.view.SweetDialogFragment;
import com.nd.up91.industry.data.manager.AppRequestManager;
import com.nd.up91.industry.p124.R;

public abstract class QuizBaseDialogFragment extends SweetDialogFragment implements RequestResultListener {
    
    /**
     * Shared by every instance and overwritten by each dialog whose activity is created; onDismiss
     * clears it only while it still points at this dialog's host.
     */
    protected static Activity parent;
    /**
     * Static, so if getActivity returns null here it keeps the value left by an earlier dialog,
     * and that value then decides the soft-input mode below.
     */
    protected static int iScreenOpientation;
    protected LayoutInflater mInflater;
    private Activity mParent;
    private int mScreenOrientation;

    @Override
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept so subclasses can inflate more views after creation.
        mInflater = inflater;
        return createView(inflater, container, savedInstanceState);

    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        parent = getActivity();
        mParent = parent;

        if (null != parent) {
            iScreenOpientation = parent.getRequestedOrientation();
            mScreenOrientation = iScreenOpientation;
        }

        // Landscape and sensor orientations pan the window so the keyboard does not resize it; any
        // other orientation starts with the keyboard hidden and resizes the window when it
        // appears.
        if (iScreenOpientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || iScreenOpientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || iScreenOpientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            // 横屏或随传感器旋转
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            // 其他方向
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // 设置Dialog进出动画
        this.getDialog().getWindow().setWindowAnimations(R.style.DialogWindowAnimVertical);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // mParent is only set once onActivityCreated ran with a host, so a dialog dismissed before
        // that restores nothing.
        if (null != mParent) {
            mParent.setRequestedOrientation(mScreenOrientation);
            // Clears the shared reference only if no later dialog has replaced it, so another
            // dialog's host is not dropped.
            if (parent == mParent) {
                parent = null;
            }
            mParent = null;
        }

    }

    @Override
    public void beforeRequestEnd(Request request) {

    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {

    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {

    }

    @Override
    protected RequestProxy createRequestProxy() {
        return new RequestProxy(AppRequestManager.from(getActivity()), this);
    }
    
    /**
     * Loader ids come from the host when it is a BaseActivity; any other host gets -1.
     */
    protected int createLoaderId(){
        Activity activity = getActivity();
        if(activity instanceof BaseActivity){
            return ((BaseActivity)activity).createLoaderId();
        }
        return -1;
    }
}
