/*
 * A serializable record for one archive entry, either a file or a directory, filled through its
 * constructors or by setting its public fields. It answers BaseFile's abstract accessors from
 * those fields. getSizeStr prefers the given sizeStr and otherwise formats the raw size. isLocal
 * asks the ArchiveLoader singleton for this item's download task. Two items are equal when their
 * fileId matches.
 */
package com.quanebex.testai.archive;

import android.text.TextUtils;

import com.bellalia.common.bean.FileSizeBean;

import java.io.Serializable;
import java.util.List;

public class ArchiveItem extends BaseFile implements Serializable {
    public String fileId;
    public String url;
    public String name;
    public String suffix;
    public String size;
    //显示大小比size更准备
    public String sizeStr;

    public long uploadDate;
    public long sendDate;
    public int type; //0isFile 1isDirectory
    public int uploader;
    public String receiveUserId;
    public String msgId;
    public String sender;//发送人
    public String sendUserName;//发送人姓名
    public String sendUserId;
    public String targetName;
    public String sourceName;
    public List<ArchiveItem> items;

    public String mimeType;

    public int fileType;

    public boolean isCheck;

    public boolean hideMoreAction;

    public ArchiveItem() {
    }

    public ArchiveItem(String fileId, String url, String name, String suffix, String size) {
        this.fileId = fileId;
        this.url = url;
        this.name = name;
        this.suffix = suffix;
        this.size = size;
    }

    public ArchiveItem(String fileId, String url, String name, String suffix, String size, String sizeStr) {
        this.fileId = fileId;
        this.url = url;
        this.name = name;
        this.suffix = suffix;
        this.size = size;
        this.sizeStr = sizeStr;
    }

    /**
     * Returns sizeStr when it is non-empty; otherwise it parses size as an int and lets
     * FileSizeBean format the byte count, so "2048" becomes FileSizeBean(2048).
     */
    public String getSizeStr() {
        if (!TextUtils.isEmpty(sizeStr)) {
            return sizeStr;
        }
        // A null, non-numeric or beyond-int size leaves size1 at 0, so "abc" is formatted as
        // FileSizeBean(0).
        int size1 = 0;
        try {
            size1 = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        FileSizeBean fileSizeBean = new FileSizeBean(size1);
        return fileSizeBean.getSizeStr();
    }

    public boolean isLocal() {
        ArchiveTaskInfo info = ArchiveLoader.getInstance().getInfo(this);

        // Only a task in STATE_DOWNLOAD_OK counts as local; no task, or one that is pending or
        // running, returns false.
        return info != null && info.state == ArchiveTaskInfo.STATE_DOWNLOAD_OK;
    }

    @Override
    public String getFileName() {
        return name;
    }

    @Override
    public boolean isDirectory() {
        return type == 1;
    }

    @Override
    public long getSize() {
        // Unlike getSizeStr, this has no fallback and throws NumberFormatException when size is
        // null or not a number.
        return Long.parseLong(size);
    }

    @Override
    public long getTime() {
        return uploadDate;
    }

    @Override
    public boolean isFile() {
        return type != 1;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ArchiveItem item = (ArchiveItem) o;
        // Only fileId is compared, and a null fileId on this item throws NullPointerException.
        return fileId.equals(item.fileId);
    }
}
