package com.nd.up91.industry.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载入口，交给 Universal Image Loader：images are cached in memory and in the app's cache
 * folder, and each call names how the image is shown.
 */
public class UniversalImageLoaderHelper {

    /** 图片显示方式：the loader options a kind of image is shown with. */
    public interface DisplayStrategy {
        DisplayImageOptions getOptions();
    }

    /** 初始化图片加载框架，应用启动时调用一次。 */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DefaulstImageDisplayStrategy.INSTANCE.getOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 显示图片：loads the image at url (http, file or content) into the view the way the strategy
     * says.
     */
    public static void showImage(String url, ImageView imageView, DisplayStrategy strategy) {
        ImageLoader.getInstance().displayImage(url, imageView, strategy.getOptions());
    }
}
