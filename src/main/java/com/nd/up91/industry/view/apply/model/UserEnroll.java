package com.nd.up91.industry.view.apply.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Audit state of the user's last enrolment: status 0 waits for the audit, 1 was turned back with
 * the auditor's opinion.
 */
public class UserEnroll implements Serializable {

    @SerializedName("Status")
    private int status;

    @SerializedName("AuditOption")
    private String auditOption;

    public int getStatus() {
        return status;
    }

    public String getAuditOption() {
        return auditOption;
    }
}
