/*
 * Defines integer codes for doctor service types, case-record cycle types and video list types,
 * plus a check that accepts only some of the service codes.
 */
package com.bellalia.common

class CommonConstant {

    companion object {

        // 支持的医生服务：1:按咨询计费；2:健康工作室；9.续方服务 ; 11.视频会诊
        @JvmStatic
        fun supportDoctorService(doctorService: Int): Boolean {
            // Returns true only for codes 1, 2, 9 and 11. For example, video inquiry (4), service
            // package (6) and appointment plus (10) all return false.
            return SERVICE_TYPE_BY_CONSULTING == doctorService || SERVICE_TYPE_HEALTH_CARE == doctorService
                    || SERVICE_TYPE_CONTINUE_MEDICINE == doctorService
                    || SERVICE_TYPE_VIDEO_CONSULT == doctorService
        }

        //服务类型
        const val SERVICE_TYPE_BY_CONSULTING = 1//按咨询计费
        const val SERVICE_TYPE_HEALTH_CARE = 2//健康工作室(健康管理).
        const val SERVICE_TYPE_VIDEO_INQUIRY = 4; //视频问诊
        const val SERVICE_TYPE_SERVICE_PACKAGE = 6;//服务包
        const val SERVICE_TYPE_MYSELF_MANAGER = 8;//患者管理
        const val SERVICE_TYPE_CONTINUE_MEDICINE = 9;//续方服务
        const val SERVICE_TYPE_APPOINTMENT_PLUS = 10;//预约服务plus
        const val SERVICE_TYPE_VIDEO_CONSULT = 11;//视频会诊

        //病历周期类型
        const val POST_TYPE_NORMAL = 1//常规
        const val POST_TYPE_CHARGE = 2//付费
        const val POST_TYPE_MEMBER = 3//多次
        const val POST_TYPE_FAN = 4//粉丝
        const val POST_TYPE_COMMENT = 5//评论
        const val POST_TYPE_COMMON_QUESTION = 6//常见问题

        //视频列表的type值
        const val VIDEO_LIST_TYPE_BIG_DATA = 0//大数据
        const val VIDEO_LIST_TYPE_OLD_COMMUNITY = 1//老年圈
        const val VIDEO_LIST_TYPE_DOCTOR_HOME = 2//医生端首页
        const val VIDEO_LIST_TYPE_PATIENT_HOME = 3//患者端首页
        const val VIDEO_LIST_TYPE_WONDERFUL_VIDEO = 4//术式视频
        const val VIDEO_LIST_TYPE_COMMON = 5//通用

        //赞值
        const val GOOD_PICK = -1

    }

}
