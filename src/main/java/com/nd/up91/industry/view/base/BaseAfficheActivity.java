/*
 * Shows a server-configured notice dialog at most once per application run. It reads the
 * affiche_show, affiche_type and affiche_message online config values, and the flag kept on the
 * application object stops other activities from showing the notice again. When the dialog is
 * dismissed, or when no dialog is needed, control goes to the caller's DialogShow callback unless
 * affiche_type asks the app to exit.
 */
package com.nd.up91.industry.view.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.p124.R;
import com.up91.common.AnalyticsModule.OnlineConfigAgent;

public abstract class BaseAfficheActivity extends BaseUpdateActivity {
    private AlertDialog afficheDialog = null;

    protected void showAfficheIfNeed(final DialogShow dialogShow) {
        // Read before the dialog is built so that the dismiss listener keeps the type that was
        // current when the notice was shown.
        final String afficheType = OnlineConfigAgent.getConfigParams(this, "affiche_type");
        if ("1".equals(OnlineConfigAgent.getConfigParams(this, "affiche_show")) && !this.induApp.isAfficheShowed()) {
            // The dialog is built only once per activity, so its listener keeps the afficheType
            // and dialogShow from the call that built it.
            if (this.afficheDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.affiche_title).setMessage(Html.fromHtml(OnlineConfigAgent.getConfigParams(this, "affiche_message"))).setPositiveButton(R.string.btn_confirm, null);
                this.afficheDialog = builder.create();
                this.afficheDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if ("1".equals(afficheType)) {
                            App.getApplication().exit();
                        } else if (dialogShow != null) {
                            dialogShow.doAfterDialogDismissIfNotExit();
                        }
                    }
                });
            }
            // Marked as shown on the application object before showing, so a later call from any
            // activity takes the else branch.
            this.induApp.setAfficheShowed(true);
            this.afficheDialog.show();
        } else if (dialogShow != null) {
            dialogShow.doAfterDialogDismissIfNotExit();
        }
    }
}
