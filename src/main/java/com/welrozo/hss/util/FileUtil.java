/*
 * Manages the folder that holds cached images, measures and clears it, and writes bitmaps there as
 * PNG files. The size and clear helpers take any path, so the settings screen can report and empty
 * the same folder that getImageCachePath gives out.
 */
package com.welrozo.hss.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 文件工具：图片缓存目录、文件大小、清空目录、保存 png
 */
public class FileUtil {

    /**
     * 图片缓存目录（拍照、压缩、裁剪的图片都放在这里，设置页可清空），不存在时创建
     */
    public static String getImageCachePath(Context context) {
        // External cache is preferred; getExternalCacheDir returns null when shared storage is
        // unavailable, so the internal cache is used then.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 文件或文件夹（含子目录）的大小，保留两位小数
     *
     * @param sizeType 1：B，2：KB，3：MB，4：GB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // Any other sizeType, including 1, leaves the value in bytes.
        double size = getSize(new File(filePath));
        switch (sizeType) {
            case 2:
                size = size / 1024;
                break;
            case 3:
                size = size / 1048576;
                break;
            case 4:
                size = size / 1073741824;
                break;
        }
        // Rounds half up to two decimals, e.g. 1536 bytes with sizeType 2 gives 1.5 and 1000 bytes
        // gives 0.98.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A file counts its length, and a path that does not exist counts 0; a directory adds up all
     * its children recursively.
     */
    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when the directory cannot be read; that directory then counts as
        // 0.
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录下的文件（不删子目录）
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                // A subdirectory is only removed if it is already empty, since File.delete cannot
                // remove a directory that has contents.
                item.delete();
            }
        }
    }

    /**
     * 把图片存成 png
     *
     * @return 保存的文件路径
     */
    public static String savePng(Bitmap bitmap, String dirPath, String fileName) throws IOException {
        File file = new File(dirPath, fileName);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
        return file.getAbsolutePath();
    }
}
