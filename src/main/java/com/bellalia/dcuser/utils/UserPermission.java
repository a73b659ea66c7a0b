/*
 * Static checks: checkInstance looks for an exact class match by walking an object's superclass
 * chain, and checkPermission compares a number with a fixed constant.
 */
package com.bellalia.dcuser.utils;

/**
 * 定义用户权限
 */
public class UserPermission {
    public static  boolean checkInstance(Object currentContext,Class targetContect){
        boolean check = false;
        if(null != currentContext&& null != targetContect){
            Class temp = currentContext.getClass();
            // Interfaces are never matched, because only getSuperclass is followed; a null on
            // either side gives false.
            while (temp != null &&temp != targetContect){
                temp = temp.getSuperclass();
            }
            if(null != temp){
                check = true;
            }
        }
        return check;
    }

    public static  boolean checkPermission(long isRequstPermission){
        boolean click = isRequstPermission == 123456;
        return click;
    }
}
