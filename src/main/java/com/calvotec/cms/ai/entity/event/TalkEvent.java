/*
 * Plain event holding one spoken line; its three public fields are set by the constructor and can
 * be changed afterwards.
 */
package com.calvotec.cms.ai.entity.event;

/**
 * A line of a voice talk for the chat screen whose target it names: type 1 is the AI's answer,
 * any other type the user's question.
 */
public class TalkEvent {
    public int type;
    public String content;
    public String target;

    public TalkEvent(int type, String content, String target) {
        this.type = type;
        this.content = content;
        this.target = target;
    }
}
