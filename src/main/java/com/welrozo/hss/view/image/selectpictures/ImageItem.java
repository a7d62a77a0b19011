/*
 * Holds one album image's file path, thumbnail path and selection flag, in Serializable form.
 */
package com.welrozo.hss.view.image.selectpictures;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

    public String imagePath;
    /**
     * 缩略图路径，没有缩略图时为 null
     */
    public String thumbnailPath;
    public boolean isSelected = false;
}
