/*
 * Same callbacks for a batch, delivering every output file as one list.
 */
package com.bellalia.common.media.me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {

    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
