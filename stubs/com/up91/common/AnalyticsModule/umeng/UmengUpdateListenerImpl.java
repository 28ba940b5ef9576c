// Stand-in for the maker's self-update wrapper over Umeng: the update check's listener.
package com.up91.common.AnalyticsModule.umeng;

import android.app.Activity;

import com.nd.up91.core.ui.helper.ToastHelper;
import com.umeng.update.UpdateResponse;

/**
 * The listener of an update check, whose callbacks the screens override. Its own answer to
 * "no update" is a toast, when showTipWhenNoUpdate is set.
 */
public class UmengUpdateListenerImpl {

    private final Activity activity;
    private final boolean showTipWhenNoUpdate;
    private final UmengUpdateFacade.UpdateDialogConfirm dialogConfirm;

    /**
     * Nothing downloads here, so the download listener and showTipWhenUpdating (a tip while a
     * download runs) are not kept.
     */
    public UmengUpdateListenerImpl(Activity activity, boolean showTipWhenNoUpdate, boolean showTipWhenUpdating,
                                   UmengUpdateFacade.UpdateDialogConfirm dialogConfirm,
                                   UmengDownloadListenerImpl downloadListener) {
        this.activity = activity;
        this.showTipWhenNoUpdate = showTipWhenNoUpdate;
        this.dialogConfirm = dialogConfirm;
    }

    UmengUpdateFacade.UpdateDialogConfirm getDialogConfirm() {
        return dialogConfirm;
    }

    /**
     * A check was asked for while an update downloads. This stand-in downloads nothing, so the
     * facade never calls it.
     */
    protected void onUpdating() {
    }

    /** The check got no answer in time. Checks here answer at once, so this is not called. */
    protected void onCheckTimeOut(UpdateResponse info) {
    }

    /** A newer version was found: it is offered in the update dialog. Checks here find none. */
    protected void onHasUpdate(UpdateResponse info) {
        UmengUpdateFacade.getInstance(activity).showUpdateDialog(info);
    }

    /** The installed version is the newest; a toast says so when showTipWhenNoUpdate is set. */
    protected void onHasNoUpdate(UpdateResponse info) {
        if (showTipWhenNoUpdate) {
            ToastHelper.toast(activity, "当前已是最新版本");
        }
    }
}
