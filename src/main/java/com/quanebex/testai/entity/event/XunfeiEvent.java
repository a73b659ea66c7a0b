/*
 * Event carrying text and two flags; the constructors set text alone or text with isEnd, and none
 * sets isTrans.
 */
package com.quanebex.testai.entity.event;

public class XunfeiEvent {
    public String text;
    public boolean isTrans;
    public boolean isEnd;

    public XunfeiEvent(String text) {
        this.text = text;
    }

    public XunfeiEvent(String text, boolean isEnd) {
        this.text = text;
        this.isEnd = isEnd;
    }

    public XunfeiEvent() {

    }
}
