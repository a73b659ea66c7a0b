/*
 * Holds one chat image by local path, URL or resource id, together with its pixel width and
 * height.
 */
package com.calvotec.cms.ai.entity;

public class ChatPic {
    public ChatPic() {
    }

    public ChatPic(String url) {
        this.url = url;
    }

    public String localPath;
    public String url;
    public String resourceId;
    public int width;
    public int height;
}
