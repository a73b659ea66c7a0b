/*
 * Lists plain route paths for the health plan module's screens as package-private string
 * constants; every value begins with the same /activity/ segment and ends with a screen name. As
 * compile-time constants, they are copied into any class that reads them, so a changed value takes
 * effect there only after that class is recompiled.
 */
package com.bellalia.router.healthPlanLib;

final class HealthPlanPaths {
	/**
	 * Constant names mostly follow Activity plus the screen name, and the path ends with that name
	 * followed by Activity; this pattern is a convention and nothing enforces it.
	 */
	public static final String ActivityAddFaceConfirmSheet = "/activity/AddFaceConfirmSheetActivity";
	public static final String ActivityAppointmentSetting = "/activity/AppointmentSettingActivity";
	public static final String ActivityBloodNormal = "/activity/BloodNormalActivity";
	public static final String ActivityCheckItem = "/activity/CheckItemActivity";
	public static final String ActivityDiseaseSearch = "/activity/DiseaseSearchActivity";
	public static final String ActivityDrugBoxHome = "/activity/DrugBoxHomeActivity";
	public static final String ActivityHealthCareHome = "/activity/HealthCareHomeActivity";
	public static final String ActivityHealthHouseKeeper = "/activity/HealthHouseKeeperActivity";
	public static final String ActivityPlanFeedback = "/activity/PlanFeedbackActivity";
	public static final String ActivityPlanItemList = "/activity/PlanItemListActivity";
	public static final String ActivityPlanMatchAnim = "/activity/PlanMatchAnimActivity";
	public static final String ActivityPlanMedicineSet = "/activity/PlanMedicineSetActivity";
	public static final String ActivityPlanTemplateList = "/activity/PlanTemplateListActivity";
	public static final String ActivityPrescriptionDetail = "/activity/PrescriptionDetailActivity";
	public static final String ActivityPrescriptionStep0 = "/activity/PrescriptionStep0Activity";
	public static final String ActivityPrescriptionStep1 = "/activity/PrescriptionStep1Activity";
	public static final String ActivityPrescriptionStep3 = "/activity/PrescriptionStep3Activity";
	public static final String ActivityQuestionLifeScaleFeedback = "/activity/QuestionLifeScaleFeedbackActivity";
	public static final String ActivitySelectDrugActivity = "/activity/PlanMatchAnimActivity";
	public static final String ActivityServiceSettingConfirm = "/activity/ServiceSettingConfirmActivity";
	public static final String ActivityServiceSettingIntroduce = "/activity/ServiceSettingIntroduceActivity";
	public static final String ActivityServiceSettingStepOne = "/activity/ServiceSettingStepOneActivity";
	public static final String ActivityTemplateSetting = "/activity/TemplateSettingActivity";
	public static final String ActivityUploadDataDetail = "/activity/UploadDataDetailActivity";
	public static final String ActivityUploadDataTodo = "/activity/UploadDataTodoActivity";
	/**
	 * This last segment starts lowercase and lacks the Activity suffix the others have, so it
	 * can't be inferred from the constant name and must be copied exactly.
	 */
	public static final String ActivityHealthCareMain = "/activity/healthCareMain";
}
