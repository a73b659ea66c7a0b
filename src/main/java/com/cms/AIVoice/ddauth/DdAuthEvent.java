package com.cms.AIVoice.ddauth;

/**
 * Posted on the default EventBus to carry the auth code, with the state the request gave, to whichever subscriber
 * is registered.
 */
public class DdAuthEvent {
    public String code;
    public String state;

    public DdAuthEvent(String code, String state) {
        this.code = code;
        this.state = state;
    }
}
