/*
 * Adds app-update handling to activities. doUpdateCheck compares the online config's minimum
 * version with the installed version code to decide whether the update is forced. When a force
 * message is set, it shows that message first and then runs the background update check. While a
 * download is running, the activity toasts and sends the user to the home screen. On each resume,
 * a forced update shows its dialog again, and cancelling the update dialog during a forced update
 * exits the app.
 */
package com.nd.up91.industry.view.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.nd.up91.core.base.App;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.ui.R;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UpdateStatus;
import com.up91.common.AnalyticsModule.OnlineConfigAgent;
import com.up91.common.AnalyticsModule.umeng.UmengDownloadListenerImpl;
import com.up91.common.AnalyticsModule.umeng.UmengUpdateFacade;
import com.up91.common.AnalyticsModule.umeng.UmengUpdateListenerImpl;

import java.io.File;

public abstract class BaseUpdateActivity extends BaseActivity {
    /**
     * Set when a download starts or an update is in progress, and cleared when the download ends;
     * it makes resume and doUpdateCheck leave for the home screen.
     */
    private boolean updateDoing = false;
    private AlertDialog forceUpdateDialog = null;
    private boolean forceUpdate = false;
    private String forceUpdateMsg = null;

    /**
     * Returns false in every case, so BaseActivity still restores full screen after this runs.
     */
    protected boolean onCustomResume() {
        if (this.updateDoing) {
            ToastHelper.toast(App.getApplication(), R.string.UMToast_IsUpdating);
            back2Home();
        } else if (isForceUpdate() && this.forceUpdateDialog != null) {
            this.forceUpdateDialog.show();
        }
        return false;
    }

    protected void doUpdateCheck(final boolean showTip) {
        String forceUpdateContent = OnlineConfigAgent.getConfigParams(this, "force_update_min_version");
        // Stays 0 when the config value is missing or not an integer, so the parse failure is
        // ignored and the comparison below never forces an update.
        int minVersion = 0;
        try {
            minVersion = Integer.parseInt(forceUpdateContent);
        } catch (Exception e) {
        }
        // For example, a config value of 25 with version code 23 forces the update, while 23 or
        // less does not.
        if (minVersion > AndroidUtil.getVerCode(this)) {
            this.forceUpdate = true;
            if (this.updateDoing) {
                ToastHelper.toast(App.getApplication(), R.string.UMToast_IsUpdating);
                back2Home();
                return;
            }
            this.forceUpdateMsg = OnlineConfigAgent.getConfigParams(this, "force_update_message");
            // With a blank or missing message, no confirmation dialog is shown and the update
            // check starts at once.
            if (this.forceUpdateMsg == null || this.forceUpdateMsg.trim().length() <= 0) {
                checkIfhasUpdate(showTip);
            } else {
                showForceUpdateConfirmDialog(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        BaseUpdateActivity.this.checkIfhasUpdate(showTip);
                    }
                }, this.forceUpdateMsg);
            }
        } else {
            checkIfhasUpdate(showTip);
        }
    }

    protected void checkIfhasUpdate(boolean showTip) {
        // Runs the check in the background with the custom dialog enabled; showTip is passed to
        // UpdateListener to control the tip shown when no update exists.
        UmengUpdateFacade.getInstance(this).setNeedCustomDilaog(true).updateBackground(new UpdateListener(showTip), new DownloadListener(), 500);
    }

    /**
     * The dialog and its dismiss listener are created only on the first call, so later calls reuse
     * the first listener and message. The isShowing check prevents showing the dialog twice.
     */
    private void showForceUpdateConfirmDialog(DialogInterface.OnDismissListener listener, String msg) {
        if (this.forceUpdateDialog == null) {
            this.forceUpdateDialog = new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setMessage(msg).setPositiveButton(com.nd.up91.industry.p124.R.string.btn_confirm, null).create();
            this.forceUpdateDialog.setOnDismissListener(listener);
        }
        if (!this.forceUpdateDialog.isShowing()) {
            this.forceUpdateDialog.show();
        }
    }

    /**
     * Starts the launcher's home screen in a new task, moving the app to the background without
     * finishing this activity.
     */
    protected void back2Home() {
        Intent i = new Intent("android.intent.action.MAIN");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory("android.intent.category.HOME");
        startActivity(i);
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    /**
     * Empty download callbacks passed as the second listener to updateBackground.
     */
    private class DownloadListener implements UmengDownloadListener {
        private DownloadListener() {
        }

        public void OnDownloadStart() {
        }

        public void OnDownloadUpdate(int percent) {
        }

        public void OnDownloadEnd(int result, String filePath) {
        }
    }

    private class UpdateListener extends UmengUpdateListenerImpl {
        public UpdateListener(boolean showTipWhenNoUpdate) {
            super(BaseUpdateActivity.this, showTipWhenNoUpdate, true, new UmengUpdateFacade.UpdateDialogConfirm() {
                public void doOnOK() {
                }

                // During a forced update, declining leaves the user no way to continue, so the
                // whole app exits.
                public void doOnCancel() {
                    if (BaseUpdateActivity.this.isForceUpdate()) {
                        App.getApplication().exit();
                    }
                }

                public void doOnContinue() {
                }

                public void doOnDismiss() {
                }
            }, new UmengDownloadListenerImpl(BaseUpdateActivity.this) {
                // A download has begun, so the flag blocks further use and the user is sent to the
                // home screen while the download runs.
                public void OnDownloadStart() {
                    BaseUpdateActivity.this.updateDoing = true;
                    BaseUpdateActivity.this.back2Home();
                }

                // Clears the flag and, when the download succeeded, starts installing the file at
                // filePath.
                public void OnDownloadEnd(int result, String filePath) {
                    BaseUpdateActivity.this.updateDoing = false;
                    if (result == UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS && filePath != null) {
                        UmengUpdateFacade.getInstance(BaseUpdateActivity.this).startInstall(new File(filePath));
                    }
                }
            });
        }

        /**
         * Marks an update as in progress so that the next resume or update check leaves for the
         * home screen instead of starting another.
         */
        protected void onUpdating() {
            BaseUpdateActivity.this.updateDoing = true;
        }
    }
}
