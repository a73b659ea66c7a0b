/*
 * Holds one chat attachment with its local path, platform URL, name, size and token; its MIME type
 * is looked up from the name suffix when none was set.
 */
package com.calvotec.cms.ai.entity;

import android.text.TextUtils;

import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;

public class ChatFile {
    public ChatFile(String url, String resourceId, String name, long size, String mineType, int token) {
        this.url = url;
        this.name = name;
        this.size = size;
        this.mineType = mineType;
        this.token = token;
    }

    public ChatFile() {
    }

    public String localPath;
    public String url;  //平台地址
    public String resourceId;
    public String name;
    /**
     * Caches the looked-up type in mineType. idx > 0 skips names with no dot or with only a
     * leading dot: "a.pdf" looks up "pdf", while ".pdf" returns mineType unchanged.
     */
    public String getMineType() {
        if (TextUtils.isEmpty(mineType)) {
            int idx = name.lastIndexOf(".");
            if (idx > 0) {
                return mineType = ChooseFileInfo.getFileMime(name.substring(idx + 1));
            }
        }
        return mineType;
    }

    public String getFileSuffix() {
        int idx = name.lastIndexOf(".");
        // Uses the same idx > 0 rule as getMineType, so "a.pdf" gives "pdf", and "notes" or ".pdf"
        // give "".
        if (idx > 0) {
            return name.substring(idx + 1);
        }
        return "";
    }


    private String mineType = ""; //为空时按文件后缀推断
    public long size;
    public int token;
    public void setMineType(String mineType) {
        this.mineType = mineType;
    }
}
