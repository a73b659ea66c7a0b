/*
 * Package-private compression settings: size limits that default to 0, JPEG output, gear 3, and
 * the cache directory passed to the constructor.
 */
package com.bellalia.common.media.me.shaohui.advancedluban;

import android.graphics.Bitmap;

import java.io.File;

class LubanBuilder {
    int maxWidth;
    int maxHeight;
    int maxSize;
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    int gear = 3;

    File cacheDir;


    LubanBuilder(File file){
        this.cacheDir = file;
    }
}
