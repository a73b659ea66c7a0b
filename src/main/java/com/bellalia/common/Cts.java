/*
 * Holds process-wide static state: base service address strings, string constants used as
 * jump-target names, and the shared application Context. setContext stores the context both here
 * and in MedicineApplication.context. getContext falls back to DApplicationLike.app when nothing
 * has been set, and throws a RuntimeException if that is also null, so callers get either a
 * context or an exception.
 */
package com.bellalia.common;

import android.content.Context;

import com.bellalia.common.media.utils.MedicineApplication;
import com.bellalia.router.simpleImpl.DApplicationLike;

@Deprecated
public class  Cts {


    /**
     * Public and mutable; any code can reassign these addresses at run time.
     */
    public static String API_BASE_IP = "";
    public static String API_BASE_URL = "";//用户center服务地址
    public static String API_BASE_CASEDISCUSS_URL = "";
    public static String API_COMMON_BASE_URL = "";
    public static String QA_API_BASE_URL = "";
    public static String API_BASE_COMMUNITY_URL = "";
    public static String HEALTH_API_BASE_URL = "";


    public static final String TYPE_JUMP_LOGIN = "LoginActivity";
    public static final String TYPE_JUMP_ACTIVITY = "type_jump_activity";
    public static final String TYPE_JUMP_GROUP = "DoctorGroupDetailActivity";
    public static final String TYPE_JUMP_CREAT_GROUP = "CreateGroupActivity";
    public static final String TYPE_JUMP_CIRCLE_FRIEND = "SelectCircleDoctorActivity";
    public static final String TYPE_JUMP_CIRCLE_HOME = "MedicalCircleHomeActivity";
    public static final String TYPE_JUMP_DOCTOR = "DoctorInfoActivity";
    public static final String TYPE_JUMP_PATH_REVIEW = "PathPreviewActivity";
    public static final String TYPE_JUMP_NOTIFY = "HomeNotificationActivity";
    public static final String TYPE_JUMP_MUTUAL_NOTIFY = "MutualNotificationActivity";
    public static final String TYPE_JUMP_MUTUAL_DEPARTMENT = "DepartmentHomeActivity";
    public static final String TYPE_JUMP_COMMUNUTY = "Community";
    public static final String TYPE_JUMP_FAQ_DETAIL = "MedicalFaqDetailActivity";
    public static final String TYPE_JUMP_GUIDACTIVITY = "Patient2GuideChatActivity";
    public static final String TYPE_JUMP_TREAT_PATH_DETAIL = "TreatPathDetailActivity";
    public static final String TYPE_JUMP_MY_PUBLIC = "MyPublicActivity";
    public static final String TYPE_JUMP_MY_GOOD = "MyGoodSelectActivity";
    public static final String TYPE_JUMP_QA_NOTIFY = "QANotificationActivity";
    public static final String TYPE_JUMP_SY_PATH = "SYPathListActivity";
    private static Context context;

    /**
     * BellaLiaApplication.onCreate calls this before its super.onCreate.
     */
    public static void setContext(Context context){
        Cts.context = context;
        MedicineApplication.context = context;
    }
    public static Context getContext(){
        if(context == null){
            // The fallback is cached in the field, so later calls keep returning it even if
            // DApplicationLike.app changes.
            context = DApplicationLike.app;
        }
        if(context == null){
            throw new RuntimeException("请先初始化公共库中的context对象");
        }
        return context;
    }
}
