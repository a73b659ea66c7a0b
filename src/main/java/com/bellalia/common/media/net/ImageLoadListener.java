/*
 * Callbacks that report a drawable loaded for a view, or a load failure, each with an int type.
 */
package com.bellalia.common.media.net;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageLoadListener {
    void onImageLoaded(View view, Drawable drawable, int type);

    void onError(View view, int type);
}
