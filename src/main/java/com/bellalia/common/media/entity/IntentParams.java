/*
 * Pairs an Android Intent with a flag describing how to return.
 */
package com.bellalia.common.media.entity;

import android.content.Intent;

public class IntentParams {
    public Intent intent;
    public int returnType;//返回类型 1：不关闭当前页面
}
