/*
 * Base class for dialog fragments. It keeps the inflater and hands view creation to createView,
 * logs lifecycle steps, and once the activity exists makes the dialog cancel on an outside touch
 * and applies its window animation. Requests go through a RequestProxy whose results come back to
 * the empty listener methods that subclasses override. Loader ids come from the counter shared
 * with BaseActivity, so fragment and activity loaders never collide.
 */
package com.nd.up91.industry.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.core.view.RequestProxy;
import com.nd.up91.core.view.RequestResultListener;
import com.nd.up91.core.view.SweetDialogFragment;
import com.nd.up91.industry.data.manager.AppRequestManager;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.ui.R;

public abstract class BaseDialogFragment extends SweetDialogFragment implements RequestResultListener {
    protected LayoutInflater mInflater;
    /**
     * Protected counters for subclasses that page through lists; totalCount starts at 0.
     */
    protected int totalCount;
    protected int visibleLastIndex;

    public BaseDialogFragment() {
        this.totalCount = 0;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.d("startFragment:onCreate:[%s]", getClass().getSimpleName());
    }

    public void onResume() {
        super.onResume();
        Ln.d("startFragment:onResume:[%s]", getClass().getSimpleName());
    }

    /**
     * Stores the inflater so subclasses can use it after view creation, then hands building the
     * view to createView.
     */
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        return createView(inflater, container, savedInstanceState);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Ln.d("startFragment:[%s] onAttach by [activity:%s]", getClass().getSimpleName(), getActivity());
    }

    /**
     * getDialog() must be non-null here; a fragment shown as an embedded view instead of a dialog
     * would throw at this point.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(getAnimStyle());
    }

    /**
     * Override to change the window animation style that onActivityCreated applies.
     */
    protected int getAnimStyle() {
        return R.style.DialogWindowAnim;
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
     * Stretches the dialog window to the full screen width and to the display height that ViewUtil
     * reports, then returns {width, height}; for example, a 1080-wide screen gives params.width
     * 1080. Returns null when there is no dialog yet, so callers must check the result.
     */
    protected int[] resetDialogSize() {
        if (getDialog() == null) {
            return null;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int[] screenResolution = AndroidUtil.getScreenDimention(getActivity());
        params.width = screenResolution[0];
        params.height = ViewUtil.getRealDisplayHeight(getDialog().getWindow());
        getDialog().getWindow().setAttributes(params);
        return new int[]{params.width, params.height};
    }

    protected abstract View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);
}
