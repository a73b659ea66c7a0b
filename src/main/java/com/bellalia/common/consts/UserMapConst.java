/*
 * Collects string keys and type-value constants for user maps in one place, so every reader and
 * writer spells them alike. TAG is derived from the class's simple name, "UserMapConst", for log
 * output.
 */
package com.bellalia.common.consts;

/**
 * 常量字段缩写统一管理
 */

public class UserMapConst {


    /**
     * id
     */
    public static final String KEY_ID = "id";


    /**
     * 名字
     */
    public static final String KEY_NAME = "name";

    /**
     * 职称
     */
    public static final String KEY_TITLE = "title";

    /**
     * 头像
     */
    public static final String KEY_PIC = "pic";

    /**
     * 所在科室
     */
    public static final String KEY_DEPT_NAME = "departments";


    /**
     * 科室id
     */
    public static final String KEY_DEPT_ID = "departId";

    /**
     * 同事类型的user
     */
    public static final String TYPE_WORKMATE = "workmate";
    /**
     * 医生
     */
    public static final String TYPE_DOCTOR = "doctor";

    /**
     * user的类型
     */
    public static final String KEY_TYPE = "type";

    /**
     * 日志tag
     */
    public static final String TAG = UserMapConst.class.getSimpleName();

    /**
     * userId字段
     */
    public static final String KEY_USER_ID = "userId";
    /**
     * The hospital keys use camelCase values, like KEY_USER_ID.
     */
    public static final String KEY_HOSPITAL_NAME = "hospitalName";
    public static final String KEY_HOSPITAL_ID = "hospitalId";
}
