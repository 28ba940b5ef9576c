/*
 * Gson-mapped account settings from the server: tips text, the accepted account types as one
 * comma-separated string, whether registration is allowed, an AucSolution value, an auto-fill flag
 * and a password URL.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    @SerializedName("AccountTips")
    private String accountTips;
    @SerializedName("AccountType")
    private String accountType;
    @SerializedName("CanReg")
    private boolean canReg;
    @SerializedName("AucSolution")
    private String aucSolution;
    @SerializedName("AutoFillUserInfo")
    private boolean autoFillUserInfo;
    @SerializedName("PassWordUrl")
    private String passWordUrl;

    /**
     * Splits the comma-separated AccountType value. "a,b," gives ["a","b"] because String.split
     * drops trailing empty strings. A null accountType throws NullPointerException.
     */
    public String[] getAccountTypes() {
        return accountType.split(",");
    }

    public boolean isCanReg() {
        return canReg;
    }

    public String getAucSolution() {
        return aucSolution;
    }

    public void setAucSolution(String aucSolution) {
        this.aucSolution = aucSolution;
    }

    public String getAccountTips() {
        return accountTips;
    }

    public void setAccountTips(String accountTips) {
        this.accountTips = accountTips;
    }

    public void setCanReg(boolean canReg) {
        this.canReg = canReg;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isAutoFillUserInfo() {
        return autoFillUserInfo;
    }

    public void setAutoFillUserInfo(boolean autoFillUserInfo) {
        this.autoFillUserInfo = autoFillUserInfo;
    }

    public String getPassWordUrl() {
        return passWordUrl;
    }

    public void setPassWordUrl(String passWordUrl) {
        this.passWordUrl = passWordUrl;
    }
}
