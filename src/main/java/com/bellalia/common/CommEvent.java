package com.bellalia.common;

/**
 * 一些公共的event
 */
public class CommEvent {

    public static final int TYPE_PLAY_VOICE = 7008;
    public static final int TYPE_CREATE_UNION_GOOD = 7118;

    /**
     * Event code, one of the TYPE_ constants.
     */
    public int what;
    // use this when we only need an event to represent an action, like stop playing audio.
    public CommEvent(int what) {
        this.what = what;
    }
}
