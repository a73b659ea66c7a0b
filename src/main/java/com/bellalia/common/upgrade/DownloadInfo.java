/*
 * Carries the state of one download: source URL, expected byte total, bytes written so far, and
 * the local file and package details.
 */
package com.bellalia.common.upgrade;

public class DownloadInfo {

    public DownloadInfo(String url) {
        this.url = url;
    }

    public static final long TOTAL_ERROR = -1;//获取进度失败

    public long total;//总进度

    public long progress;//当前进度

    public String url;//下载地址

    public String fileName;//文件名

    public String packageName;//应用包名

    public String versionName;//版本名称
}
