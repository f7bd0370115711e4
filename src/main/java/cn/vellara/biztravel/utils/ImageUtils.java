package cn.vellara.biztravel.utils;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Scales the bitmap down so that its longer side is at most maxSize pixels.
     */
    public static Bitmap getSmallBitmap(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) return bitmap;
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
