/*
 * Carries a piece of text with end flags; constructors that do not take a value leave text null
 * and the flags false.
 */
package com.calvotec.cms.ai.entity.event;

public class XunfeiEvent {
    public String text;
    public boolean isEnd;
    public boolean isTrans;
    public boolean sub_end;
    public XunfeiEvent() {
    }

    public XunfeiEvent(String text) {
        this.text = text;
    }

    public XunfeiEvent(String text, boolean isEnd) {
        this.text = text;
        this.isEnd = isEnd;
    }


}
