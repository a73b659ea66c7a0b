/*
 * Lets a finished builder display its result using a Context.
 */
package com.bellalia.common.widget;

import android.content.Context;

/**
 * Function: 构造器建造完成后调用某个方法
 */

public interface IBuildShow {
    void show(Context context);
}
