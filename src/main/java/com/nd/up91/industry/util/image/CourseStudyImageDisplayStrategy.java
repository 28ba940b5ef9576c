package com.nd.up91.industry.util.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 课程图片的显示方式。
 */
public enum CourseStudyImageDisplayStrategy implements UniversalImageLoaderHelper.DisplayStrategy {

    /** 普通列表：the view is cleared while the image loads, then it fades in. */
    SIMPLE(new DisplayImageOptions.Builder()
            .cloneFrom(DefaulstImageDisplayStrategy.INSTANCE.getOptions())
            .resetViewBeforeLoading(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build()),

    /** 刷新同一批图片：the view keeps what it shows until the image is there, with no fade. */
    NOT_LOADING(new DisplayImageOptions.Builder()
            .cloneFrom(DefaulstImageDisplayStrategy.INSTANCE.getOptions())
            .resetViewBeforeLoading(false)
            .build()),

    /** 课程学习首页的大图：the view keeps its own picture until the image fades in. */
    STUDY_HOME_PAGE(new DisplayImageOptions.Builder()
            .cloneFrom(DefaulstImageDisplayStrategy.INSTANCE.getOptions())
            .resetViewBeforeLoading(false)
            .displayer(new FadeInBitmapDisplayer(500))
            .build());

    private final DisplayImageOptions options;

    CourseStudyImageDisplayStrategy(DisplayImageOptions options) {
        this.options = options;
    }

    @Override
    public DisplayImageOptions getOptions() {
        return options;
    }
}
