/*
 * Holds the route path strings for the mutual module's service, fragments and activities as
 * compile-time constants, so callers share one exact spelling of each destination. Every value
 * starts with a slash and a category segment (service, fragment or activity), followed by a name.
 */
package com.bellalia.router.mutual;

/**
 * Holds only static final strings, so no instance is needed; because the class is package-private,
 * these constants are visible only inside this package.
 */
final class MutualPaths {

    //Service
    public static final String SERVICES_MUTUAL_LIB = "/service/mutual";

    //Fragment
    public static final String DoctorArticleFragment2 = "/fragment/DoctorArticleFragment2";


    /**
     * The name segment begins in lower case, unlike DoctorArticleFragment2 above; the strings are
     * matched exactly, case included.
     */
    public static final String UNION_MUTUAL_LIST_FRAGMENT="/fragment/unionMutualListFragment";




    //发布问题
    public static final String ASK_DETAIL_ACTIVITY = "/activity/askDetailActivity";
    //发布悬赏
    public static final String REWARD_DETAIL_ACTIVITY = "/activity/rewardDetailActivity";

    public static final String WEB_ACTIVITY = "/activity/webActivity";
    public static final String ARTICLE_ACTIVITY = "/activity/articleActivity";

    /**
     * PhotoViewerActivity is capitalised while multiImageViewerActivity below is not, so use the
     * constants rather than retyping the text.
     */
    public static final String PHOTOVIEWER_ACTIVITY = "/activity/PhotoViewerActivity";
    public static final String MULTI_IMAGEVIEWER_ACTIVITY = "/activity/multiImageViewerActivity";

    //公会版文章activity
    public static final String UNION_ARTICLE_ACTIVITY = "/activity/unionArticleActivity";
    //公会回复问题列表activity
    public static final String UNION_REPLYLIST_ACTIVITY="/activity/unionReplyListActivity";
    //公会转载文章详情页
    public static final String UNION_REPRINT_ARTICLE_WEB_ACTIVITY="/activity/unionReprintArticleWebActivity";
    //公会发布者选择
    public static final String ACTIVITY_PUBLISHER_SELECT = "/activity/publisher_select";
    //选择发布身份
    public static final String ACTIVITY_SELECT_PUBLISH_IDENTIFY = "/activity/select_publish_identify";
    // 给公会发布文章.视频（Text.Video）
    public static final String UNION_SEND_SET_ACTIVITY = "/activity/unionSendSetActivity";
    //公会页面发视频
    public static final String UNION_SEND_VIDEO_ACTIVITY = "/activity/UnionSendVideoActivity";

    //发布文章
    public static final String TOPIC_ATTENTION_ACTIVITY = "/activity/topicAttentionActivity";
    //公会页面发布文章
    public static final String UNION_TOPIC_ATTENTION_ACTIVITY = "/activity/unionTopicAttentionActivity";
}
