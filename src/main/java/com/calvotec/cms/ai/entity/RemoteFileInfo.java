/*
 * Holds metadata for a remotely stored file: name, numeric resource id, size, creator and updater
 * ids, download URL, suffix, a lazy-load flag and an openWith value. Every field is exposed
 * through plain getters and setters that do no checks.
 */
package com.calvotec.cms.ai.entity;

/**
 * 远程文件的信息
 */
public class RemoteFileInfo {
    private String fileName;  // 文件名
    /**
     * Unlike ChatFile, where resourceId is a String, this id is a long, so values can move between
     * the two types only through conversion.
     */
    private long resourceId; // 文件Id
    private long size ; // 文件大小
    /**
     * Creator and updater ids are longs and stay 0 when never set.
     */
    private long updaterId;
    private long creatorId;
    private String downloadUrl;
    private String suffix;
    private boolean lazyLoad;

    /**
     * 打开该文件的应用
     */
    private long openWith;

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUpdaterId() {
        return this.updaterId;
    }

    public void setUpdaterId(long updaterId) {
        this.updaterId = updaterId;
    }

    public long getCreatorId() {
        return this.creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public boolean getLazyLoad() {
        return this.lazyLoad;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public long getOpenWith() { return this.openWith; }

    public void setOpenWith(long openWith) { this.openWith = openWith; }
}
