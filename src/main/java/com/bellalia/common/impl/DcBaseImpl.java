/*
 * Eager process-wide singleton holding one listener. The listener stays null until set, and a
 * later set replaces it.
 */
package com.bellalia.common.impl;

import com.bellalia.common.listener.DCommonLibListener;

/**
 * Holds the listener through which the host app hands its parts (the network interceptor) to the
 * common library.
 */
public class DcBaseImpl {
    private static final DcBaseImpl INSTANCE = new DcBaseImpl();
    private DCommonLibListener listener;

    public static DcBaseImpl getInstance() {
        return INSTANCE;
    }

    public void setDCommonLibListener(DCommonLibListener listener) {
        this.listener = listener;
    }

    public DCommonLibListener getDCommonLibListener() {
        return listener;
    }
}
