/*
 * Pairs a comma-separated account type string with a can-register flag, both read from JSON; the
 * class is marked deprecated.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class RegisterAccountType implements Serializable {

    public static TypeToken<List<RegisterAccountType>> LIST_TYPE_TOKEN
            = new TypeToken<List<RegisterAccountType>>() {
    };

    @SerializedName("AccountType")
    private String accountType;

    @SerializedName("CanReg")
    private boolean canReg;

    /**
     * 返回账号类型 Array。
     */
    public String[] getAccountTypes() {
        // String.split drops trailing empty pieces, so "Mobile,Email," gives two entries, while
        // "Mobile,,Email" keeps an empty middle entry.
        return accountType.split(",");
    }

    public boolean isCanReg() {
        return canReg;
    }
}
