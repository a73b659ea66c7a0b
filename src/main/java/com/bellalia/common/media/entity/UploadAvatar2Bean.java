/*
 * Upload response: result code, messages, and a data block with two image URLs.
 */
package com.bellalia.common.media.entity;

public class UploadAvatar2Bean {

    public String resultMsg;
    public int resultCode;
    public Data data;
    public String detailMsg;
    public static class Data {
        //上传图片的ID地址及原产图片地址
        public String oUrl;
        public String tUrl;
    }
}
