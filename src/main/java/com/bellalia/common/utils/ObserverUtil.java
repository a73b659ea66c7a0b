/*
 * Keeps a list of observer objects, each at most once and never null; adding and removing are
 * synchronized on the instance, so both may be called from any thread.
 */
package com.bellalia.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects (screens) currently registered as observers.
 */
public class ObserverUtil {
    private final List<Object> observers = new ArrayList<>();

    public synchronized void addObserverObject(Object observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public synchronized void removeObserverObject(Object observer) {
        observers.remove(observer);
    }
}
