/*
 * Holds app-type and profile-page codes plus builders of web page addresses, each prefixed by the
 * host that AppConfig.getHtmlEnvi() returns at call time. The builders concatenate their arguments
 * as given into a hash-route query string, so a null argument appears in the address as the text
 * "null".
 */
package com.bellalia.common.consts;

import com.bellalia.common.AppConfig;

public class ExtrasConstants {

    /**
     * app 终端 1  患者
     * 2 医生
     * 3 医助
     */
    public static class AppType {
        public static final int PATIENT = 1;
        public static final int DOCTOR = 2;
        public static final int DOCTOR_HELPER = 3;
    }

    /**
     * 医生进入患者详情时,需要不同页面
     * 0 正常打开
     * 1 打开页面之后没有病情详情
     * 2 医助端打开患者详情展示编辑按钮
     */
    public static class JumpProfileActivityType {
        public static final int NORMAL = 0;
        public static final int NO_ILL_DETAIL = 1;
        public static final int PATIENT_SHOW_BUTTON = 2;
    }

    /**
     * 医生认证 部分
     */
    public static class PatientReport {
        /**
         * Keeps unionId present but empty; for example doctorId "d1" and flow "2" give
         * ...submitAuthRecord?doctorId=d1&unionId=&flow=2&platform=app.
         */
        public static final String commitData(String doctorId, String flow) {
            return AppConfig.getHtmlEnvi()  +"/patientWechat/web/#/router/submitAuthRecord?doctorId="+doctorId+"&unionId=&flow="+flow+"&platform=app";
        }

        public static final String commitData(String doctorId, String unionId,String flow) {
            return AppConfig.getHtmlEnvi()  +"/patientWechat/web/#/router/submitAuthRecord?doctorId="+doctorId+"&unionId="+unionId+"&flow="+flow+"&platform=app";
        }

        /**
         * Same query as the three-argument form, with inviteId appended last, after platform.
         */
        public static final String commitData(String doctorId, String unionId, String inviteId,String flow) {
            return AppConfig.getHtmlEnvi()  +"/patientWechat/web/#/router/submitAuthRecord?doctorId="+doctorId+"&unionId="+unionId+"&flow="+flow+"&platform=app&inviteId="+inviteId;
        }

        /**
         * Targets the same submitAuthRecord route but sends bizId instead of doctorId and puts
         * platform first.
         */
        public static final String reportInfoUrl(String borderlandingId , String flow) {
            return AppConfig.getHtmlEnvi()  +"/patientWechat/web/#/router/submitAuthRecord?platform=app&bizId="+borderlandingId + "&flow="+flow;
        }
    }

    public static class UnionInformation {
        public static final String getWebUnionIntroduce() {
            return AppConfig.getHtmlEnvi()  +"/doctorCircle/web/#/introducePage?VNK=b5f58faa";
        }
    }

    public static class PatientIllDetail {
        public static final String getWebPatientInfoDetails() {
            // Ends with "id=" so callers append the record id directly to the returned string.
            return AppConfig.getHtmlEnvi() + "/medicalRecords/web/#/router/detail?id=";
        }
    }

}
