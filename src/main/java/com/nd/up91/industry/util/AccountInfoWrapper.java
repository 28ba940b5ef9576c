/*
 * Keeps the server's account settings in the "account_info" preferences through one shared
 * SharedPreferencesTool. Each setter writes one key, and each getter reads it back with a default:
 * "" for text, false for flags and an empty array for account types. cacheAccountInfo runs
 * GetAccountInfoOperation on a background task and sets the cached flag only when that operation
 * returns without an exception, so isCached stays false until a fetch has succeeded.
 */
package com.nd.up91.industry.util;

import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.common.Callback;
import com.nd.up91.industry.biz.operation.GetAccountInfoOperation;

/**
 * The account settings of the server (account types, registration, password page, tips), kept
 * in preferences once GetAccountInfoOperation has fetched them.
 */
public enum AccountInfoWrapper {

    INSTANCE;

    private static final String PREFS = "account_info";
    private static final String KEY_CACHED = "cached";
    private static final String KEY_AUC_SOLUTION = "auc_solution";
    private static final String KEY_ACCOUNT_TIPS = "account_tips";
    private static final String KEY_CAN_REG = "can_reg";
    private static final String KEY_ACCOUNT_TYPES = "account_types";
    private static final String KEY_AUTO_FILL = "auto_fill_user_info";
    private static final String KEY_PASSWORD_URL = "password_url";

    /**
     * Built by the field initializer when INSTANCE is first created, so App.getApplication() must
     * already return the application at that point.
     */
    private SharedPreferencesTool preHelper = new SharedPreferencesTool(App.getApplication(), PREFS);

    public void setAucSolution(String aucSolution) {
        preHelper.putString(KEY_AUC_SOLUTION, aucSolution);
    }

    public void setAccountTips(String accountTips) {
        preHelper.putString(KEY_ACCOUNT_TIPS, accountTips);
    }

    public String getAccountTips() {
        return preHelper.getString(KEY_ACCOUNT_TIPS, "");
    }

    public void setCanReg(boolean canReg) {
        preHelper.putBoolean(KEY_CAN_REG, canReg);
    }

    public boolean isCanReg() {
        return preHelper.getBoolean(KEY_CAN_REG, false);
    }

    /** Stored joined by commas. */
    public void setAccountTypes(String[] accountTypes) {
        // For example, {"a","b"} is stored as "a,b". Null is stored as "", which getAccoutTypes
        // reads back as an empty array.
        preHelper.putString(KEY_ACCOUNT_TYPES, accountTypes == null ? "" : String.join(",", accountTypes));
    }

    public String[] getAccoutTypes() {
        String types = preHelper.getString(KEY_ACCOUNT_TYPES, "");
        // The empty check is needed because "".split(",") yields one empty element, so without it
        // a missing value would come back as an array of length 1 instead of 0.
        return types.isEmpty() ? new String[0] : types.split(",");
    }

    public void setAutoFillUserInfo(boolean autoFillUserInfo) {
        preHelper.putBoolean(KEY_AUTO_FILL, autoFillUserInfo);
    }

    public boolean getAutoFillUserInfo() {
        return preHelper.getBoolean(KEY_AUTO_FILL, false);
    }

    public void setPassWordUrl(String passWordUrl) {
        preHelper.putString(KEY_PASSWORD_URL, passWordUrl);
    }

    public String getPasswordUrl() {
        return preHelper.getString(KEY_PASSWORD_URL, "");
    }

    public boolean isCached() {
        return preHelper.getBoolean(KEY_CACHED, false);
    }

    /**
     * Fetches the settings in the background. The callback gets null after success, or the
     * failure's message.
     */
    public void cacheAccountInfo(final Callback<String> callback) {
        new SafeAsyncTask<Void>() {

            // Stays null unless onException records the failure's message. onFinally then hands
            // this value to the callback, so null means success.
            private String errMsg = null;

            @Override
            public Void call() throws Exception {
                new GetAccountInfoOperation().execute(App.getApplication(), GetAccountInfoOperation.createRequest());
                return null;
            }

            @Override
            protected void onSuccess(Void nothing) throws Exception {
                // Set only here, after the operation returned normally, so a failed fetch leaves
                // isCached unchanged.
                preHelper.putBoolean(KEY_CACHED, true);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                Ln.e(e);
                errMsg = e.getMessage();
            }

            @Override
            protected void onFinally() throws RuntimeException {
                callback.onComplete(errMsg);
            }
        }.execute();
    }
}
