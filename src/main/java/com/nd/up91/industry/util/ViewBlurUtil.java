package com.nd.up91.industry.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 背景模糊：puts a blurred copy of a screenshot behind a view.
 */
public class ViewBlurUtil {

    /** The screenshot is shrunk by this factor before blurring, which also softens it. */
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    /**
     * Sets a blurred copy of the bitmap as the view's background. The bitmap itself is not
     * changed; with a null bitmap or view nothing happens.
     */
    public static void blur(Context context, Bitmap bitmap, View view) {
        if (bitmap == null || bitmap.isRecycled() || view == null) {
            return;
        }
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two box-blur passes, one along the rows and one along the columns.
        pixels = boxBlur(pixels, width, height, RADIUS, true);
        pixels = boxBlur(pixels, width, height, RADIUS, false);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (small != bitmap) {
            small.recycle();
        }
        view.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }

    private static int[] boxBlur(int[] in, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[horizontal ? line * width + k : k * width + line];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * width + i : i * width + line] =
                        (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
