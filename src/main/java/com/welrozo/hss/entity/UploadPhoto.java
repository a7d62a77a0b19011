package com.welrozo.hss.entity;

import java.io.Serializable;

/**
 * The reply of an image upload: file.url is where the image is served.
 */
public class UploadPhoto implements Serializable {

    private FileBean file;

    public FileBean getFile() {
        return file;
    }

    public static class FileBean implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
