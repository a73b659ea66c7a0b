/*
 * Holds a share result: the chat id, the ids of the shared messages, a record id and a creation
 * time.
 */
package com.calvotec.cms.ai.entity;

import java.util.ArrayList;

public class ChatAiShareResp {
    public String chatId;
    public ArrayList<String> msgIdList;
    public String _id;
    public long createTime;
}
