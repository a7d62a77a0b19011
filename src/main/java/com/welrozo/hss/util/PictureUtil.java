/*
 * Shrinks a picture file into a new JPEG in the image cache folder before it is used, and extracts
 * a file name from a path.
 */
package com.welrozo.hss.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * 图片压缩
 */
public class PictureUtil {

    /**
     * Limit in kilobytes; compared in bytes as 200 * 1024 = 204800.
     */
    private static final int MAX_KB = 200;

    /**
     * 压缩到 200KB 以内：按比例缩到长边约 800 像素，再降低 jpg 质量，存到图片缓存目录。
     * 已经小于 200KB 的图片不再压缩，直接返回原路径（PhotoActivity 压过的图片上传时不会再压一次）；
     * 压缩失败时也返回原路径。
     *
     * @return 压缩后图片的路径
     */
    public static String compressImageTo200KB(Context context, String path) {
        // A missing file has length 0 and is returned unchanged as well.
        if (new File(path).length() < MAX_KB * 1024) {
            return path;
        }
        // The timestamp in the name keeps successive compressions from overwriting each other's
        // output.
        String newPath = FileUtil.getImageCachePath(context) + File.separator
                + "compress_" + System.currentTimeMillis() + ".jpg";
        try {
            Bitmap bitmap = ImageFactory.getInstance().ratio(path, 800f, 800f);
            ImageFactory.getInstance().compressAndGenImage(bitmap, newPath, MAX_KB);
            return newPath;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * 路径中的文件名，如 /a/b/photo.jpg 得到 photo.jpg
     */
    public static String getFileName(String path) {
        // With no separator, lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }
}
