package com.nd.up91.industry.view.apply.model;

import java.io.Serializable;

/**
 * One province, city or district as stored locally in DBAreaInfo. A province has no parent id.
 */
public class AreaInfo implements Serializable {

    private String id;

    private String areaName;

    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
