/*
 * Holds one picked attachment (image or file) for chat upload: its local source, size, suffix and
 * mime data, plus the upload state, progress and result fields. Two static helpers classify input.
 * supportFiles checks a full mime string against a fixed whitelist. getFileMime maps a file suffix
 * to one of the MINE_* category strings. A new instance starts with state 0, which matches no
 * UPLOAD_STATE_* value, so isUploadDone stays false until state is set to UPLOAD_STATE_SUCCESS.
 */
package com.calvotec.cms.ai.chat.bean;

import android.net.Uri;

public class ChooseFileInfo {
    /**
     * Values for the type field, set through either constructor.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_FILE = 2;

    public static final int UPLOAD_STATE_SUCCESS = 1;   //上传成功
    public static final int UPLOAD_STATE_FAIL = 2;   //上传失败
    public static final int UPLOAD_STATE_UPLOADING = 3;   //上传中

    /**
     * Category strings that getFileMime returns; "url" has a constant here, but getFileMime maps
     * the url suffix to MINE_HTML.
     */
    public static final String MINE_TYPE_PICTURE = "img";   //本地图片
    public static final String MINE_HTML = "html";   //html类型
    public static final String MINE_URL = "url";   //url
    public static final String MINE_TYPE_TXT = "txt";   //本地文件
    public static final String MINE_TYPE_PDF = "pdf";   //本地pdf文件
    public static final String MINE_TYPE_DOC = "doc";   //本地doc文件
    public static final String MINE_TYPE_PPT = "ppt";   //本地ppt文件
    public static final String MINE_TYPE_EXECEL = "excel";   //本地excel文件
    public static final String MINE_TYPE_UNKOWN = "unkown";   //未知类型

    /**
     * Defaults to "file" and is not changed by any code in this class.
     */
    public String reportType = "file";
    public int type;
    public long fileSize;
    public String path;
    public String fileName;
    public String mineType;
    public Uri fileLocalUrl;
    public String fileType;
    public String fileSuffix;

    /**
     * Needs an exact match against "text/<ext>" for the document extensions or "image/<ext>" for
     * the image ones. For example, "image/png" returns true, while "application/pdf" and
     * "IMAGE/PNG" return false.
     */
    public static boolean supportFiles(String mineType) {
        String[] arrayText = {"doc", "docx", "pdf", "ppt", "pptx", "xls", "xlsx"};
        for (String text : arrayText) {
            if (("text/" + text).equals(mineType)) {
                return true;
            }
        }
        String[] arrayImage = {"jpg", "jpeg", "png", "gif", "bmp", "tiff", "webp"};
        for (String image : arrayImage) {
            if (("image/" + image).equals(mineType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the suffix case-insensitively, so "PDF" gives "pdf" and "Docx" gives "doc". A null
     * suffix gives the unknown type. "hml", "html" and "url" all map to MINE_HTML.
     */
    public static String getFileMime(String suffix) {
        if (suffix == null) {
            return MINE_TYPE_UNKOWN;
        }
        switch (suffix.toLowerCase()) {
            case "jpg":
            case "png":
            case "jpeg":
            case "webp":
                return MINE_TYPE_PICTURE;
            case "txt":
                return MINE_TYPE_TXT;
            case "pdf":
                return MINE_TYPE_PDF;
            case "doc":
            case "docx":
                return MINE_TYPE_DOC;
            case "xls":
            case "xlsx":
                return MINE_TYPE_EXECEL;
            case "ppt":
            case "pptx":
                return MINE_TYPE_PPT;
            case "hml":
            case "html":
                return MINE_HTML;
            case "url":
                return MINE_HTML;
            default:
                // A suffix that starts with this share-page path also counts as HTML; every other
                // suffix is unknown.
                if (suffix.startsWith("cn/cms-gpt/web/dist/#/share_chat_page?shareChatId=")) {
                    return MINE_HTML;
                }
                return MINE_TYPE_UNKOWN;
        }
    }

    /**
     * 上传状态
     */
    public int state;

    /**
     * 上传结果：图片服务器返回的图片id
     */
    public String resoureId;
    public String uploadFileKey;
    public int gptTokenNum;

    /**
     * 上传结果：图片服务器返回的图片url
     */
    public String url;
    public int uploadProgress;

    /**
     * Leaves every other field at its default, so path, fileName and the mime fields stay null.
     */
    public ChooseFileInfo(int type) {
        this.type = type;
    }

    /**
     * state, the upload results and uploadProgress are not set here, so they start at 0 or null.
     */
    public ChooseFileInfo(int type, String path, String fileName, long fileSize, String mineType, String fileType, Uri fileLocalUrl, String fileSuffix) {
        this.fileSize = fileSize;
        this.type = type;
        this.path = path;
        this.fileName = fileName;
        this.mineType = mineType;
        this.fileLocalUrl = fileLocalUrl;
        this.fileType = fileType;
        this.fileSuffix = fileSuffix;
    }

    public boolean isUploadDone() {
        return state == UPLOAD_STATE_SUCCESS;
    }
}
