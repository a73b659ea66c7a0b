package com.cms.AIVoice.ddauth;

/**
 * Posted on the default EventBus to carry the auth code to whichever subscriber is registered.
 */
public class DdAuthEvent {
    public String code;

    public DdAuthEvent(String code) {
        this.code = code;
    }
}
