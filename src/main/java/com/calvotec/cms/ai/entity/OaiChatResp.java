/*
 * Holds a chat completion response: an id and a list of indexed choices, each carrying one OaiMsg.
 */
package com.calvotec.cms.ai.entity;

import java.util.List;

public class OaiChatResp {
    public List<Choice> choices;

    public String id;

    public static class Choice {
        public int index;

        public OaiMsg message;
    }
}
