/*
 * A mutable progress record for one archive download. Its state holds one of the three STATE_
 * constants, and ArchiveItem.isLocal treats only STATE_DOWNLOAD_OK as downloaded.
 */
package com.quanebex.testai.archive;

public class ArchiveTaskInfo {
    public static final int STATE_NOT_DOWNLOAD = 1;//未下载
    public static final int STATE_IN_DOWNLOADIN = 2;//下载中
    public static final int STATE_DOWNLOAD_OK = 3;//下载完
    public ArchiveDownloadTask mTask;
    public int state;
    public String url;
    public int totalLength;
    public int downLength;
    public boolean failed;
    public String failMsg;
    public boolean canceled;

    public ArchiveTaskInfo(int state) {
        this.state = state;
    }
}
