package com.bellalia.common.ui;

/**
 * Sliding-drawer types shared with its listeners.
 */
public class SlideDrawerHelper {
    /** The heights the drawer slides between, handed to listeners at init. */
    public interface SlideParentHeight {
    }
}
