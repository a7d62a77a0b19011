package com.welrozo.hss.entity;

import java.io.Serializable;

/**
 * The current version on the server. is_force 0 lets the user skip the update.
 */
public class VersionEntity implements Serializable {

    private String version;
    private String download;
    private int is_force;
    private String description;

    public String getVersion() {
        return version;
    }

    public String getDownload() {
        return download;
    }

    public int getIs_force() {
        return is_force;
    }

    public String getDescription() {
        return description;
    }
}
