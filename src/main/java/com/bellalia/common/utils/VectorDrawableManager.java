/*
 * Loads a drawable resource through VectorDrawableCompat with the given theme, and uses the plain
 * Resources lookup when that call throws.
 */
package com.bellalia.common.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class VectorDrawableManager {

    public static Drawable getVectorDrawable(Resources res, int resId, Resources.Theme theme){
        Drawable drawable;
        try {
            drawable = VectorDrawableCompat.create(res, resId, theme);
        } catch (Exception e) {
            // This fallback is untheme'd: the theme argument is not passed to
            // Resources.getDrawable.
            drawable  = res.getDrawable(resId);
        }

        return  drawable;
    }
}
