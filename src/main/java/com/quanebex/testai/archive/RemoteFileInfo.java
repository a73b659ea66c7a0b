/*
 * Holds metadata for a file stored elsewhere: its name and suffix, size, a resource id, creator
 * and updater ids, a download URL, a lazy-load flag and an openWith value. Each field has a plain
 * getter and setter pair with no validation or derived values.
 */
package com.quanebex.testai.archive;

public class RemoteFileInfo {
    /**
     * The reference fields fileName, downloadUrl and suffix stay null until set.
     */
    private String fileName;
    private long resourceId;
    /**
     * The numeric fields default to 0 and the flag to false, so unset and zero look the same.
     */
    private long size;
    private long updaterId;
    private long creatorId;
    private String downloadUrl;
    private boolean lazyLoad;
    /**
     * Kept as a raw long, and any value is accepted.
     */
    private long openWith;
    private String suffix;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUpdaterId() {
        return updaterId;
    }

    public void setUpdaterId(long updaterId) {
        this.updaterId = updaterId;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Uses a get prefix for a boolean instead of is. It returns false until set.
     */
    public boolean getLazyLoad() {
        return lazyLoad;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public long getOpenWith() {
        return openWith;
    }

    public void setOpenWith(long openWith) {
        this.openWith = openWith;
    }
}
