package com.welrozo.hss.view.image.selectpictures;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中的一个文件夹
 */
public class ImageBucket {

    public int count = 0;
    public String bucketName;
    /**
     * An ArrayList, so it can go into an intent as Serializable.
     */
    public List<ImageItem> imageList = new ArrayList<>();
}
