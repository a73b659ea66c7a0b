/*
 * Callers fill and empty the boxes item by item, then read the whole text.
 */
package com.bellalia.common.interfaces;

/**
 * A password input shown as separate boxes.
 */
public interface PswOutput {
    void addItem(String text);

    void removeItem();

    void clearItem();

    String getText();
}
