package com.nd.up91.industry.biz.model;

/**
 * How far the user has studied a resource. The code is the server's status number; the drawable
 * level picks the icon in the catalog's progress level-list.
 */
public enum ResourceStatus {

    NO_YET(0, 0),
    DOING(1, 1),
    FINISH(2, 2);

    private final int code;

    private final int drawableLevel;

    ResourceStatus(int code, int drawableLevel) {
        this.code = code;
        this.drawableLevel = drawableLevel;
    }

    /**
     * Returns null for an unknown code.
     */
    public static ResourceStatus valueOf(int code) {
        for (ResourceStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public int getDrawableLevel() {
        return drawableLevel;
    }
}
