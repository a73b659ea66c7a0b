/*
 * Dialog animation hooks, one on show, one on dismiss.
 */
package com.bellalia.common.inter;

/**
 * Animation a progress dialog runs while it is shown.
 */
public interface IDialogCallback {
    void showDialogAnim();

    void dismissDialogAnim();
}
