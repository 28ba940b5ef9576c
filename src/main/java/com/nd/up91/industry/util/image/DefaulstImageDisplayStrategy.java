package com.nd.up91.industry.util.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 默认的图片显示方式：cached in memory and on disk, turned by its EXIF orientation, shown as it
 * is.
 */
public enum DefaulstImageDisplayStrategy implements UniversalImageLoaderHelper.DisplayStrategy {

    INSTANCE;

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public DisplayImageOptions getOptions() {
        return options;
    }
}
