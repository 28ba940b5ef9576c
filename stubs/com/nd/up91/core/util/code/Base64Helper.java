// Stand-in for the maker's core library: Base64 text to image.
package com.nd.up91.core.util.code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public final class Base64Helper {

    private Base64Helper() {
    }

    /** Decodes Base64 image data (PNG, JPEG ...); null when the text is empty or not an image. */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null || string.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
