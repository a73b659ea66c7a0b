/*
 * Describes one chat picture by URL, with width and height that default to zero.
 */
package com.quanebex.testai.entity;

public class ChatPic {
    public String url;
    public int width;
    public int height;

    public ChatPic() {

    }

    public ChatPic(String url) {
        this.url = url;
    }
}
