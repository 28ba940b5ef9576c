package com.nd.up91.industry.view.guide;

import com.nd.up91.industry.p124.R;

/**
 * The first-use guides, each with the layout that it lays over the screen. The exercise module
 * names its guides by type: 1 the exercise, 2 the exam.
 */
public enum Guide {
    Course(0, R.layout.course_guide),
    CourseMain(0, R.layout.course_main_guide),
    Reader(0, R.layout.course_play_guide),
    Exercise(1, R.layout.exercise_guide),
    Exam(2, R.layout.exam_guide);

    private final int type;
    private final int layoutId;

    Guide(int type, int layoutId) {
        this.type = type;
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /** The guide of the exercise module's type, or null for an unknown type. */
    public static Guide ofType(int type) {
        for (Guide guide : values()) {
            if (guide.type != 0 && guide.type == type) {
                return guide;
            }
        }
        return null;
    }
}
