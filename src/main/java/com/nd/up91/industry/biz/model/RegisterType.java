/*
 * Lists the four registration kinds, each pairing a name string identical to its constant's name
 * with a drawable resource id for its title image.
 */
package com.nd.up91.industry.biz.model;

import com.nd.up91.industry.p124.R;

public enum RegisterType {
    Mobile("Mobile", R.drawable.reg_title_phone),
    Email("Email", R.drawable.reg_title_email),
    UserName("UserName", R.drawable.reg_title_user_name),
    IDCard("IDCard", R.drawable.reg_title_id_card)
    ;

    private String name;
    private int resId;

    RegisterType(String name, int resId) {
        this.resId = resId;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public int getImageResource() {
        return resId;
    }
}
