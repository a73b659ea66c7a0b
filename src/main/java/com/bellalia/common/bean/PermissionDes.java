/*
 * Plain holder for a permission's title and description, a Context, and two display flags.
 */
package com.bellalia.common.bean;

import android.content.Context;

/**
 * 类描述: 权限描述类 <br>
 */

public class PermissionDes {
    public String title;
    public String des;
    public Context context;
    public boolean isShowDialog;
    public boolean isGoSetting;
}
