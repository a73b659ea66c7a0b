/*
 * Holds one AI message: its text, which starts as an empty string rather than null, an error
 * string, an integer type and a list of pictures with URL and pixel size.
 */
package com.quanebex.testai.entity;

import java.util.List;

public class AiMsg {
    public String text = "";
    public String error;
    public int msgType;
    public List<MsgPic> imgList;

    public AiMsg() {

    }

    public AiMsg(String text) {
        this.text = text;
    }

    public static class MsgPic {
        public String url;
        public int width;
        public int height;

        public MsgPic() {

        }

        public MsgPic(String url) {
            this.url = url;
        }
    }
}
