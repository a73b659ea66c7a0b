/*
 * Collects the route path strings for the patient circle module: one provider path, two service
 * paths and many activity paths. Every value is a slash-separated string whose first segment names
 * its category, and the provider path has an extra segment. Callers pass these constants instead
 * of literal text, so every use keeps the same spelling.
 */
package com.bellalia.router.patientCircle;

/**
 * Package-private holder of static final strings, so no instance is needed and the constants are
 * visible only within this package.
 */
final class PatientCirclePaths {
    /**
     * Providers
     */
    public static final String Patient_Provider = "/provider/PatientCircle/base";

    /**
     * services
     */
    public static final String SERVICE_PATIENT_CIRCLE = "/service/patientCircle";
    /**
     * Extends the service path above by one segment, so the two remain separate, distinct keys.
     */
    public static final String SERVICES_PATIENT_CIRCLE_COMMON = "/service/patientCircle/common";//患者管家二维码相关

    /**
     * Activities
     */
    public static final String ActivitySearchDoctor = "/activity/SearchDoctorActivity";
    public static final String ActivityChooseDoctor = "/activity/ChooseDoctor";
    public static final String ActivityChoosePatient = "/activity/ChoosePatient";
    public static final String ActivityCoupon = "/activity/CouponActivity";
    public static final String ActivityHealthBean = "/activity/HealthBeanActivity";
    public static final String ActivityMsg = "/activity/msg";
    public static final String ActivityPackBuyIntroduce="/activity/PackBuyIntroduceActivity";
    public static final String ActivityDrugOrderCommit = "/activity/DrugOrderCommitActivity";
    public static final String ActivityChoiceConsultType = "/activity/ChoiceConsultTypeActivity";
    public static final String ActivityHealthCareAd = "/activity/HealthCareAdActivity";
    public static final String ActivityGraphicConfirm = "/activity/GraphicConfirmActivity";
    public static final String ActivityHealthCareDetail = "/activity/HealthCareDetailActivity";
    public static final String ActivityLitterApp = "/activity/LitterAppActivity";
    public static final String ActivityDrugOrderDetail="/activity/DrugOrderDetailActivity";
    /**
     * This V2 path adds an Activity suffix, while its older counterpart ActivityChooseDoctor does
     * not, so the two strings differ by more than the V2 marker.
     */
    public static final String ActivityChooseDoctorV2 = "/activity/ChooseDoctorV2Activity";
    /**
     * Unlike ActivityChooseDoctorV2, this V2 path has no Activity suffix; paths are exact strings,
     * so use the constant as written.
     */
    public static final String ActivityChoosePatientV2 = "/activity/ChoosePatientV2";
    public static final String ActivityDoctorService = "/activity/doctorServiceActivity";
    public static final String ActivityDiseaseRecommendDoctor = "/activity/DiseaseRecommendDoctorActivity";
    public static final String ActivityCaseInfoOrder = "/activity/CaseInfoOrder";
    public static final String ActivityCaseInfoAuth = "/activity/CaseInfoAuth";
    public static final String ActivityPicText = "/activity/picTextActivity";
    public static final String ActivityPatient2AssistantServicePack = "/activity/Patient2AssistantServicePackChatActivity";
    public static final String ActivityOpenServiceDoctorList = "/activity/OpenServiceDoctorListActivity";
    public static final String ActivityPatientServicePack = "/activity/PatientServicePackChatActivity";
    /**
     * The path says ShareToChatGroupActivity while the constant name says IMGroup, so search for
     * the constant name, not the path text.
     */
    public static final String ActivityShareToIMGroup = "/activity/ShareToChatGroupActivity";
    public static final String ActivityCommunityGroupChat = "/activity/CommunityGroupChatActivity";
    /**
     * The path segment doctorUnionList differs from the constant name, so look this destination up
     * by the constant, not by the path.
     */
    public static final String ActivityDoctorUnions = "/activity/doctorUnionList";
    public static final String ActivitySelectDept = "/activity/SelectDeptActivity";
    public static final String ActivityFeedbackChat = "/activity/FeedbackChatActivity";
    public static final String ActivityMaintainPatientInfo = "/activity/MaintainPatientInfoActivity";
    public static final String ActivityConfirmInfoDrugService = "/activity/ConfirmInfoDrugServiceActivity";
    public static final String ActivityImproveInfoForDrugService = "/activity/ImproveInfoForDrugServiceActivity";
    public static final String ActivityHealthPlanList = "/activity/HealthPlanList";
    public static final String ActivityMembershipList = "/activity/MembershipListActivity";
    public static final String ActivityOtherDoctorForDrugService = "/activity/OtherDoctorForDrugServiceActivity";
}
