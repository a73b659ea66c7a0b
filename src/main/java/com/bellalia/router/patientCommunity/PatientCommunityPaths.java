/*
 * Lists the route path strings for the patient community module's fragments and activities, so
 * callers share a single spelling of each destination.
 */
package com.bellalia.router.patientCommunity;

/**
 * Package-private holder of static final strings, visible only within this package.
 */
final class PatientCommunityPaths {

    //fragment
    public static final String DoctorArticleFragment = "/fragment/DoctorArticleFragment";
    /**
     * The DoctorArticleFragment path above differs from the mutual module's DoctorArticleFragment2
     * path only by the trailing 2, so keep the two apart.
     */
    public static final String VideoArticleFragment = "/fragment/VideoArticleFragment";
    public static final String DetailColumnFragment = "/fragment/DetailColumnFragment";

    //activitys
    public static final String ArticleActivity = "/activity/article/articleActivity";

    public static final String SEND_ARTICLE_ACTIVITY = "activity/SendArticleActivity";

    //大社区
    public static final String LargeCommunityActivity = "/activity/LargeCommunityActivity";

    //union列表
    public static final String UnionDoctorListActivity = "/activity/UnionDoctorListActivity";
    //热门页面
    public static final String CommunityHotActivity = "/activity/CommunityHotActivity";
    //搜索页面
    public static final String CommunitySearchActivity = "/activity/CommunitySearchActivity";

    //健家群页面
    public static final String  AllGroupChatActivity="/activity/AllGroupChatActivity";

    //视界列表
    public static final String TikTopVideoActivity="/activity/TikTopVideoActivity";
    //健康群页面
    public static final String CommunityGroupDetailActivity="/activity/CommunityGroupDetailActivity";
}
