/*
 * Holds the union module's screen route paths as fixed strings, one public static String constant
 * per screen. The comment above most fields names the screen class the path goes with. Every value
 * has the two-segment form "/activity/" followed by a screen name. Nothing here is computed or
 * changes at run time.
 */
package com.bellalia.router.union;

/**
 * The class is final and package-private. Every field is a static final String set from a literal,
 * so each is a compile-time constant that Java copies into any class using it; after changing a
 * value, recompile those classes too, or they keep the old string. The case of the final segment
 * is not uniform: earlier entries begin with a capital (SelectUnionActivity), later ones with a
 * lowercase letter (unionManagerActivity). Some segments also differ from their field names, as
 * ActivityUnionSelect holds SelectUnionActivity, so copy a path exactly rather than rebuilding it
 * from the field name.
 */
final class UnionPaths {

    // 由注解生成的类: SelectUnionActivity
    public static final String ActivityUnionSelect = "/activity/SelectUnionActivity";

    // 由注解生成的类: AcceptInvitationActivity
    public static final String ActivityAcceptInvitation = "/activity/AcceptInvitationActivity";

    // 由注解生成的类: AcceptedPatientDetailActivity
    public static final String ActivityAcceptedPatientDetail = "/activity/AcceptedPatientDetailActivity";

    // 由注解生成的类: AddressManagementActivity
    public static final String ActivityAddressManagement = "/activity/AddressManagementActivity";

    // 由注解生成的类: ApprovalRecordListActivity
    public static final String ActivityApprovalRecordList = "/activity/ApprovalRecordListActivity";

    // 由注解生成的类: AuthDetailActivity
    public static final String ActivityAuthDetail = "/activity/AuthDetailActivity";

    // 由注解生成的类: CheckCouponActivity
    public static final String ActivityCheckCoupon = "/activity/CheckCouponActivity";

    // 由注解生成的类: CheckPendingFriendsActivity
    public static final String ActivityCheckPendingFriends = "/activity/CheckPendingFriendsActivity";

    // 由注解生成的类: ChoiceUnionActivity
    public static final String ActivityChoiceUnion = "/activity/ChoiceUnionActivity";

    // 由注解生成的类: CreateCouponActivity
    public static final String ActivityCreateCoupon = "/activity/CreateCouponActivity";

    // 由注解生成的类: CreatePatientGroupActivity
    public static final String ActivityCreatePatientGroup = "/activity/CreatePatientGroupActivity";

    // 由注解生成的类: CreateSimplerUnionActivity
    public static final String ActivityCreateSimplerUnion = "/activity/CreateSimplerUnionActivity";

    // 由注解生成的类: CreateUnionFirstActivity
    public static final String ActivityCreateUnionFirst = "/activity/CreateUnionFirstActivity";

    // 由注解生成的类: DiagnosisRecordActivity
    public static final String ActivityDiagnosisRecord = "/activity/DiagnosisRecordActivity";

    // 由注解生成的类: DiagnosisRecordDetailActivity
    public static final String ActivityDiagnosisRecordDetail = "/activity/DiagnosisRecordDetailActivity";

    // 由注解生成的类: DiagnosisRecordListActivity
    public static final String ActivityDiagnosisRecordList = "/activity/DiagnosisRecordListActivity";

    // 由注解生成的类: DoctorAuthRecordActivity
    public static final String ActivityDoctorAuthRecord = "/activity/DoctorAuthRecordActivity";

    // 由注解生成的类: DoctorPatientHomeActivity
    public static final String ActivityDoctorPatientHome = "/activity/DoctorPatientHomeActivity";

    // 由注解生成的类: DrugAdviceOrderForPatientActivity
    public static final String ActivityDrugAdviceOrderForPatient = "/activity/DrugAdviceOrderForPatientActivity";

    // 由注解生成的类: DrugRecommendActivity
    public static final String ActivityDrugRecommend = "/activity/DrugRecommendActivity";

    // 由注解生成的类: HotValueDetailActivity
    public static final String ActivityHotValueDetail = "/activity/HotValueDetailActivity";

    // 由注解生成的类: HotValueRankActivity
    public static final String ActivityHotValueRank = "/activity/HotValueRankActivity";

    // 由注解生成的类: InputBloodActivity
    public static final String ActivityInputBlood = "/activity/InputBloodActivity";

    // 由注解生成的类: MeasureTableDetailActivity
    public static final String ActivityMeasureTableDetail = "/activity/MeasureTableDetailActivity";

    // 由注解生成的类: MeasureTableListActivity
    public static final String ActivityMeasureTableList = "/activity/MeasureTableListActivity";

    // 由注解生成的类: ModifyUnionGoodAtActivity
    public static final String ActivityModifyUnionGoodAt = "/activity/ModifyUnionGoodAtActivity";

    // 由注解生成的类: MyJoinedUnionListActivity
    public static final String ActivityMyJoinedUnionList = "/activity/MyJoinedUnionListActivity";

    // 由注解生成的类: PackOpenIntroduceActivity
    public static final String ActivityPackOpenIntroduce = "/activity/PackOpenIntroduceActivity";

    // 由注解生成的类: PatientGroupDetailActivity
    public static final String ActivityPatientGroupDetail = "/activity/PatientGroupDetailActivity";

    // 由注解生成的类: PatientGroupListActivity
    public static final String ActivityPatientGroupList = "/activity/PatientGroupListActivity";

    // 由注解生成的类: PatientHomeInPatientGroupActivity
    public static final String ActivityPatientHomeInPatientGroup = "/activity/PatientHomeInPatientGroupActivity";

    // 由注解生成的类: PatientUnionDoctorActivity
    public static final String ActivityPatientUnionDoctor = "/activity/PatientUnionDoctorActivity";

    // 由注解生成的类: PrescriptionStep2Activity
    public static final String ActivityPrescriptionStep2 = "/activity/PrescriptionStep2Activity";

    // 由注解生成的类: SearchUnionInvitationActivity
    public static final String ActivitySearchUnionInvitation = "/activity/searchUnionInvitationActivity";

    // 由注解生成的类: SearchUnionMemberActivity
    public static final String ActivitySearchUnionMember = "/activity/searchUnionMemberActivity";

    // 由注解生成的类: UnionEditForNumActivity
    public static final String ActivityUnionEditForNum = "/activity/UnionEditForNumActivity";

    // 由注解生成的类: ServiceSettingForManagerActivity
    public static final String ActivityServiceSettingForManager = "/activity/ServiceSettingForManagerActivity";

    // 由注解生成的类: SetMyselfManageActivity
    public static final String ActivitySetMyselfManage = "/activity/SetMyselfManageActivity";

    // 由注解生成的类: SetPublicAttributeActivity
    public static final String ActivitySetPublicAttribute = "/activity/SetPublicAttributeActivity";

    // 由注解生成的类: SetRemindActivity
    public static final String ActivitySetRemind = "/activity/SetRemindActivity";

    // 由注解生成的类: SpecialDoctorHistoryActivity
    public static final String ActivitySpecialDoctorHistory = "/activity/SpecialDoctorHistoryActivity";

    // 由注解生成的类: ToDoItemListActivity
    public static final String ActivityToDoItemList = "/activity/ToDoItemListActivity";

    // 由注解生成的类: UnionAccountsActivity
    public static final String ActivityUnionAccounts = "/activity/UnionAccountsActivity";

    // 由注解生成的类: UnionAccountsDetailActivity
    public static final String ActivityUnionAccountsDetail = "/activity/UnionAccountsDetailActivity";

    // 由注解生成的类: UnionCommendDoctorActivity
    public static final String ActivityUnionCommendDoctor = "/activity/UnionCommendDoctorActivity";

    // 由注解生成的类: UnionDoctorInfoActivity
    public static final String ActivityUnionDoctorInfo = "/activity/UnionDoctorInfoActivity";

    // 由注解生成的类: UnionGroupServiceActivity
    public static final String ActivityUnionGroupService = "/activity/UnionGroupServiceActivity";

    // 由注解生成的类: UnionImgViewerActivity
    public static final String ActivityUnionImgViewer = "/activity/UnionImgViewerActivity";

    // 由注解生成的类: UnionInvitationActivity
    public static final String ActivityUnionInvitation = "/activity/UnionInvitationActivity";

    // 由注解生成的类: UnionListInCircleActivity
    public static final String ActivityUnionListInCircle = "/activity/UnionListInCircleActivity";

    // 由注解生成的类: UnionMemberChooseDoctorActivity
    public static final String ActivityUnionMemberChooseDoctor = "/activity/UnionMemberChooseDoctorActivity";

    // 由注解生成的类: UnionMemberInstrumentActivity
    public static final String ActivityUnionMemberInstrument = "/activity/UnionMemberInstructionActivity";

    // 由注解生成的类: UnionPatientFansList
    public static final String ActivityUnionPatientFansList = "/activity/UnionPatientFansList";

    // 由注解生成的类: UnionPatientHome
    public static final String ActivityUnionPatientHome = "/activity/UnionPatientHome";

    // 由注解生成的类: UnionPatientList
    public static final String ActivityUnionPatientList = "/activity/UnionPatientList";

    // 由注解生成的类: UnionPatientSearch
    public static final String ActivityUnionPatientSearch = "/activity/UnionPatientSearch";

    // 由注解生成的类: UnionPatientVipList
    public static final String ActivityUnionPatientVipList = "/activity/UnionPatientVipList";

    // 由注解生成的类: UnionQRCodeActivity
    public static final String ActivityUnionQRCode = "/activity/UnionQRCodeActivity";

    // 由注解生成的类: UnionScanCode
    public static final String ActivityUnionScanCode = "/activity/UnionScanCode";

    /**
     * Unlike its neighbours, this name keeps the trailing word Activity, so the field is
     * ActivityUnionAddRoleMemberActivity while the path segment is unionAddRoleMemberActivity,
     * lowercase first letter included.
     */
    public static final String ActivityUnionAddRoleMemberActivity = "/activity/unionAddRoleMemberActivity";

    // 由注解生成的类: UnionEditIntroduceActivity
    public static final String ActivityUnionEditIntroduce = "/activity/unionEditIntroduceActivity";

    // 由注解生成的类: UnionEditNameActivity
    public static final String ActivityUnionEditName = "/activity/unionEditNameActivity";

    // 由注解生成的类: UnionInvitationFriendsActivity
    public static final String ActivityUnionInvitationFriends = "/activity/unionInvitationFriendsActivity";

    // 由注解生成的类: UnionManagerActivity
    public static final String ActivityUnionManager = "/activity/unionManagerActivity";

    // 由注解生成的类: UnionMemberManageActivity
    public static final String ActivityUnionMemberManage = "/activity/unionMemberManageActivity";

    // 由注解生成的类: UnionMemberSettingActivity
    public static final String ActivityUnionMemberSetting = "/activity/unionMemberSettingActivity";

    // 由注解生成的类: UnionNewMemberListActivity
    public static final String ActivityUnionNewMemberList = "/activity/unionNewMemberListActivity";

    // 由注解生成的类: ApplyAddUnionActivity
    public static final String ActivityApplyAddUnion = "/activity/applyAddUnionActivity";

    // 由注解生成的类: CheckAddDetailActivity
    public static final String ActivityCheckAddDetail = "/activity/checkAddDetailActivity";

    // 由注解生成的类: FreeExperienceActivity
    public static final String ActivityFreeExperience = "/activity/freeExperienceActivity";

    // 由注解生成的类: MembershipFeeSettingsActivity
    public static final String ActivityMembershipFeeSettings = "/activity/membershipFeeSettingsActivity";

    // 由注解生成的类: DoctorUnionHomeActivity
    public static final String ActivityDoctorUnionHome = "/activity/doctorUnionHomeActivity";

    // 由注解生成的类: MoreUnionAtFirstActivity
    public static final String ActivityMoreUnionAtFirst = "/activity/moreUnionAtFirstActivity";

    // 由注解生成的类: MoreUnionActivity
    public static final String ActivityMoreUnion = "/activity/moreUnionActivity";

    // 由注解生成的类: SearchMoreUnionActivity
    public static final String ActivitySearchMoreUnion = "/activity/searchMoreUnionActivity";

    /**
     * Field order carries no meaning: each constant stands alone, so entries can be added or
     * reordered without changing any value.
     */
    public static final String ActivityRefuseApplyReason = "/activity/refuseApplyReasonActivity";
}
