/*
 * Helpers for assets, MIME types, random names, cache files and sizes. getTempFile and
 * createTempFile both put files in the cache directory of MainApplication.applicationContext, so
 * that context must be set before they are called.
 */
package cn.vellara.biztravel.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import cn.vellara.biztravel.MainApplication;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Random;

public class FileUtils {

    /**
     * The asset's text as UTF-8, or "" when it cannot be read.
     */
    public static String readFileFromAssets(Context context, String name) {
        try {
            return com.vellara.library.utils.FileUtils.readFileFromAssets(context, name);
        } catch (Exception e) {
            DLog.e(e.toString());
            return "";
        }
    }

    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        // The extension is lower-cased before the lookup. A missing or unknown extension falls
        // back to application/octet-stream.
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    public static String getRandomFilename(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each character is drawn on its own from the 36 letters and digits.
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /**
     * The cache file a download of url is written to.
     */
    public static File getTempFile(String url) {
        // The name is the hex form of url.hashCode(), so a given url always maps to the same cache
        // file.
        return new File(MainApplication.applicationContext.getCacheDir(), Integer.toHexString(url.hashCode()));
    }

    public static File createTempFile() throws IOException {
        // createTempFile adds its own characters after the eight-letter prefix so the name is
        // unique in the cache directory.
        return File.createTempFile(getRandomFilename(8), ".jpg", MainApplication.applicationContext.getCacheDir());
    }

    public static String readableFileSize(long size) {
        if (size <= 0) return "0B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // group is the base-1024 logarithm, rounded down and capped at TB. Example: 1536 gives
        // about 1.06, so group 1 and "1.5KB".
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + units[group];
    }

    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so its own length is
        // used instead.
        if (files == null) return folder.length();
        for (File f : files) size += f.isDirectory() ? getFolderSize(f) : f.length();
        return size;
    }
}
