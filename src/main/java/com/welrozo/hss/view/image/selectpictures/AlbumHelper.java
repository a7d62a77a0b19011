/*
 * Reads every image row from MediaStore and groups the rows into folders keyed by bucket id,
 * newest-modified first, pairing each image with a thumbnail path when one is known. init must be
 * called first to supply the ContentResolver. getImagesBucketList builds the folders on its first
 * call or when refresh is true, caches them in bucketList, and returns a new list over the cached
 * folders.
 */
package com.welrozo.hss.view.image.selectpictures;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取图片，按文件夹分组
 */
public class AlbumHelper {

    private ContentResolver contentResolver;

    /**
     * Folders by bucket id, in the order their first image was read.
     */
    private final Map<String, ImageBucket> bucketList = new LinkedHashMap<>();

    /**
     * Set after a build even when the query returned no cursor, so an empty result is also cached.
     */
    private boolean hasBuildImagesBucketList = false;

    public void init(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * 图片文件夹列表；refresh 为 false 时复用上次读取的结果
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A new list each call, but it holds the same ImageBucket objects as the cache.
        return new ArrayList<>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Cleared first so that a refresh does not add images twice.
        bucketList.clear();
        // Thumbnails are loaded up front and looked up by image id for each row.
        Map<String, String> thumbnails = getThumbnails();

        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows without a file path are skipped and create no folder.
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cursor.getString(bucketIdIndex);
                    ImageBucket bucket = bucketList.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(bucketNameIndex);
                        bucketList.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    // Stays null when no thumbnail row matched this image id.
                    item.thumbnailPath = thumbnails.get(cursor.getString(idIndex));
                    bucket.imageList.add(item);
                    // Incremented with every add, so count matches imageList's size.
                    bucket.count++;
                }
            } finally {
                // Closed in finally so the cursor is released even if reading throws.
                cursor.close();
            }
        }
        hasBuildImagesBucketList = true;
    }

    /**
     * 缩略图路径，按图片 id
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> thumbnails = new HashMap<>();
        String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns,
                null, null, null);
        if (cursor != null) {
            try {
                int imageIdIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                // Thumbnails are optional: without these columns the images show their own file.
                while (imageIdIndex >= 0 && dataIndex >= 0 && cursor.moveToNext()) {
                    thumbnails.put(cursor.getString(imageIdIndex), cursor.getString(dataIndex));
                }
            } finally {
                cursor.close();
            }
        }
        return thumbnails;
    }
}
