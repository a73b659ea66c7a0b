/*
 * Lists route-path constants for the review library's screens, fragment and services, visible only
 * within this package.
 */
package com.bellalia.router.reviewLibrary;

@SuppressWarnings("unused")
final class ReviewPaths {


    /**
     * ARouter takes the first path segment as the group, so these paths fall under the activity,
     * fragment, comment and service groups.
     */
    public final static String ADD_COMMENT_OR_REPLY = "/activity/SendCommentOrReplyActivity";
    public final static String COMMENT_LIST_FRAGMENT = "/fragment/CommentListFragment";
    public final static String CASE_REVIEW_ACTIVITY = "/activity/reviewActivity";
    public final static String REVIEWLIB_REPLY_LIST_ACTIVITY = "/activity/ReplyListActivity";//回复详情页面
    public final static String REVIEWLIB_LIKE_LIST_ACTIVITY = "/comment/LikeListActivity";//点赞详情页面
    public final static String REVIEWLIB_REWARD_LIST_ACTIVITY = "/comment/RewardListActivity";//打赏详情页面
    public final static String REVIEWLIB_REWARD_Activity = "/comment/RewardListActivity";//打赏页面
    /**
     * Joining two literals still gives a compile-time constant, usable in annotations.
     */
    public final static String SERVICES_REVIEWLIB = "/service" + "/IReviewLibServices";
    public final static String SERVICES_REVIEWLIB_AUDIO = "/service" + "/IReviewLibAudioServices";

}
