// Stand-in for the maker's self-update wrapper over Umeng: every check finds no update.
package com.up91.common.AnalyticsModule.umeng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * There is no update server, so each check finds no update and tells the listener so on the
 * main thread; startInstall opens the system installer on an APK file.
 */
public class UmengUpdateFacade {

    /** The user's answer to the update dialog. */
    public interface UpdateDialogConfirm {
        void doOnOK();

        void doOnCancel();

        void doOnContinue();

        void doOnDismiss();
    }

    /** Runs when a check that the caller waits for answers in time. */
    public interface DoWhenCheckUpBeforeTimeIsUp {
        void beforeTimeUp();
    }

    private static UmengUpdateFacade sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private UmengUpdateListenerImpl lastListener;
    private DoWhenCheckUpBeforeTimeIsUp doBeforeTimeUp;

    private UmengUpdateFacade() {
    }

    /** One facade; the given context is the one its dialog and installer start from. */
    public static synchronized UmengUpdateFacade getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UmengUpdateFacade();
        }
        sInstance.context = context;
        return sInstance;
    }

    /** One plain dialog serves both kinds, so this changes nothing. */
    public UmengUpdateFacade setNeedCustomDilaog(boolean needCustomDialog) {
        return this;
    }

    /** A check here never finds an update, so no dialog is offered from a check either way. */
    public UmengUpdateFacade setShowUpdateDialog(boolean showUpdateDialog) {
        return this;
    }

    public UmengUpdateFacade setDoWhenCheckUpBeforeTimeIsUp(DoWhenCheckUpBeforeTimeIsUp doBeforeTimeUp) {
        this.doBeforeTimeUp = doBeforeTimeUp;
        return this;
    }

    /** A check with no listener: it finds no update, so nothing is shown. */
    public void updateBackground(boolean showUpdateDialog) {
    }

    /**
     * Checks after delayMs. Nothing is downloaded, so the download listener is never called.
     */
    public void updateBackground(final UmengUpdateListenerImpl listener, UmengDownloadListener downloadListener, int delayMs) {
        lastListener = listener;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                report(listener);
            }
        }, Math.max(0, delayMs));
    }

    /**
     * Checks now and waits for the answer. It comes at once, so the time limit is never reached:
     * the waiting caller's beforeTimeUp runs, then the listener hears the answer.
     */
    public void updateOrWait(final UmengUpdateListenerImpl listener, UmengDownloadListener downloadListener) {
        lastListener = listener;
        final DoWhenCheckUpBeforeTimeIsUp waiting = doBeforeTimeUp;
        doBeforeTimeUp = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (waiting != null) {
                    waiting.beforeTimeUp();
                }
                report(listener);
            }
        });
    }

    private void report(UmengUpdateListenerImpl listener) {
        if (listener != null) {
            listener.onHasNoUpdate(new UpdateResponse(false));
        }
    }

    /**
     * Offers a found update: OK, cancel and dismiss go to the last listener's UpdateDialogConfirm.
     * There is no package to fetch, so OK downloads nothing. A response without an update shows
     * nothing.
     */
    public void showUpdateDialog(UpdateResponse info) {
        if (info == null || !info.hasUpdate) {
            return;
        }
        final UpdateDialogConfirm confirm = lastListener != null ? lastListener.getDialogConfirm() : null;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirm != null) {
                            confirm.doOnOK();
                        }
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirm != null) {
                            confirm.doOnCancel();
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (confirm != null) {
                    confirm.doOnDismiss();
                }
            }
        });
        dialog.show();
    }

    /** Opens the system installer on the APK; a missing file does nothing. */
    public void startInstall(File apk) {
        if (apk == null || !apk.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
