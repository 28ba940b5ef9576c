package com.nd.up91.industry.biz.model;

/**
 * The kind of a study resource. The code is the server's type number (also stored in the
 * download table); the exercise type is what the exercise module is asked to open (0 for the
 * kinds it does not handle); the icon level picks the type icon in the catalog's level-list
 * (0 video, 1 document, 2 practice paper, 3 exam).
 */
public enum ResourceType {

    VIDEO(1, 0, 0),
    DOCUMENT(2, 0, 1),
    PAPER(3, 1, 2),
    EXAM(4, 2, 3);

    private final int code;

    private final int exerciseType;

    private final int iconDrawableLevel;

    ResourceType(int code, int exerciseType, int iconDrawableLevel) {
        this.code = code;
        this.exerciseType = exerciseType;
        this.iconDrawableLevel = iconDrawableLevel;
    }

    /**
     * Returns null for an unknown code.
     */
    public static ResourceType valueOf(int code) {
        for (ResourceType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public int getIconDrawableLevel() {
        return iconDrawableLevel;
    }

    /**
     * Papers and exams are opened and downloaded through the exercise module.
     */
    public boolean isExercise() {
        return this == PAPER || this == EXAM;
    }

    /**
     * The size of a resource as shown in the catalog: a video's length (given in seconds) as
     * minutes and seconds, a document's page count, an exercise's question count. For example
     * 754 gives "12:34" for a video and "754题" for an exam.
     */
    public String getStatusForShow(long totalLength) {
        switch (this) {
            case VIDEO:
                return String.format("%02d:%02d", totalLength / 60, totalLength % 60);
            case DOCUMENT:
                return totalLength + "页";
            default:
                return totalLength + "题";
        }
    }
}
