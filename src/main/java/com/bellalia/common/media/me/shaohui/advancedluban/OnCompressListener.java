/*
 * Callbacks reporting the start, result file, or error of one compression.
 */
package com.bellalia.common.media.me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {


    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);

}
