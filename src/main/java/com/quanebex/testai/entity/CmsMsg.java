/*
 * Chat message with type, chat id, own id and error; its data part is created with the object and
 * starts with empty question and answer.
 */
package com.quanebex.testai.entity;

import java.util.List;

public class CmsMsg {
    public int type;
    public String chatId;
    public String _id;
    public MsgData data = new MsgData();
    public String error;

    public static class MsgData {
        public String question = "";
        public String answer = "";
        public List<ChatPic> imgList;
    }
}
