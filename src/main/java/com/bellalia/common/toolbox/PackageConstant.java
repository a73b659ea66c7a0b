/*
 * Android application package names kept as String constants, so code can refer to a specific app
 * through one shared name instead of repeating the literal. Several ids share the same last
 * segment under different prefixes, for example the two "dgrouppatient" and two "dgroupdoctor"
 * entries. Comparisons therefore need the full string, not a suffix match.
 */
package com.bellalia.common.toolbox;

public class PackageConstant {

	public static final String BOX_WHITEBOARD = "com.esy.whiteboard";
	public static final String BOX_ESY_PAN = "com.bellalia.esypan";
	public static final String BOX_ESY_MEETING = "com.bellalia.esymeeting";
	public static final String BOX_YINGHANTONG = "com.bellalia.eshiyun.yinghantong";
	public static final String XG_VIDEO_LINK = "com.chinamediportal.videolink";
	public static final String DGROUP_PATIENT = "com.bellalia.dgrouppatient";
	public static final String DGROUP_PATIENT_BEST = "com.bestunimed.dgrouppatient";
	public static final String DGROUP_DOCTOR = "com.bellalia.dgroupdoctor";
	public static final String DGROUP_DOCTOR_COMPANY = "com.bellalia.dgroupdoctorcompany";
	public static final String DGROUP_DOCTOR_BEST = "com.bestunimed.dgroupdoctor";
	public static final String DGROUP_DOCTOR_ASSISTANT = "com.bellalia.dgroupdoctornewassistant";
	public static final String DGROUP_SHOP = "com.bellalia.medicine";
	public static final String DOCTOR_HELPER = "com.bellalia.doctorhelper";
	public static final String CALL_DEMO = "com.bellalia.agoracall.demo";

	public static final String YI_YAO_REN = "com.bellalia.yiyaoren";
	public static final String PATIENT_CIRCLE = "com.bellalia.yhzj";
	public static final String ANDROID_EDA = "com.bellalia.androideda";
	public static final String MEDICAL_CIRCLE = "com.bellalia.medicalcircle";
	public static final String WEI_JIE_YAO = "com.yude.jieyao";
}
