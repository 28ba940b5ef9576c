package com.nd.up91.industry.util.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 头像的显示方式：cached like the default, cut to a circle.
 */
public enum AvatarImageDisplayStrategy implements UniversalImageLoaderHelper.DisplayStrategy {

    INSTANCE;

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cloneFrom(DefaulstImageDisplayStrategy.INSTANCE.getOptions())
            .displayer(new CircleBitmapDisplayer())
            .build();

    @Override
    public DisplayImageOptions getOptions() {
        return options;
    }
}
