/*
 * Holds shared constants for analytics tracking: display names of pages and dialogs, the event
 * name recorded when a page appears, and the parameter keys attached to events. It has no state or
 * behaviour, and callers read the companion constants directly.
 */
package com.bellalia.common.utils

class TrackUtils {

    companion object{

        /*页面类*/
        const val PAGE_NAME_MESSAGE = "消息页"
        const val PAGE_NAME_DYNAMIC_MSG = "动态消息页"
        const val PAGE_NAME_SERVICE_CAREPLAN = "健康关怀服务列表页"
        const val PAGE_NAME_GROUP_CHAT = "群聊页"
        const val PAGE_NAME_OPEN_SCREEN = "开屏广告页"
        const val PAGE_NAME_DIALOG_GUIDE_1 = "微信购买服务后APP引导弹窗"
        const val PAGE_NAME_DIALOG_GUIDE_2 = "微信进去群APP引导弹窗"
        const val PAGE_NAME_DIALOG_GUIDE_3 = "微信进群后需报到APP引导报到弹窗"
        const val PAGE_NAME_DIALOG_PATIENT_TAG = "患者打标签弹窗"
        const val PAGE_NAME_TODO_DRUG_SERVICE = "待接收续药服务列表页"
        const val PAGE_NAME_TODO_RECEIVE_ID = "待接收档案列表页"
        const val PAGE_NAME_TODO_GRAPHIC = "待接收图文接诊列表页"
        const val PAGE_NAME_DOC_REMINDER = "医患之家待处理提醒公众号"
        const val PAGE_NAME_ARTICLE_DETAIL = "帖子详情页"
        const val PAGE_NAME_GROUP_VIDEO_LIST = "视频播放页"
        const val PAGE_NAME_WONDERFUL_VIDEO_LIST = "群聊视频列表页"
        const val PAGE_NAME_DISEASE_DETAIL = "疾病详情页"
        const val PAGE_NAME_VIDEO_DETAIL = "视频详情页"

        /**
         * 事件名 key.页面出现
         */
        const val KEY_NAME_PAGE_APPEAR = "页面出现"

        /**
         * 事件名 参数key
         */
        const val KEY_NAME_PUBLISH_ID = "authorId"
        /**
         * Video, article and content ids all use the same postId key, so events for these kinds
         * cannot be told apart by parameter key alone.
         */
        const val KEY_NAME_VIDEO_ID = "postId"
        const val KEY_NAME_ARTICLE_ID = "postId"
        const val KEY_NAME_CONTENT_ID = "postId"
        const val KEY_NAME_MEETING_ID = "meetingId"
        const val KEY_NAME_ORDER_ID = "orderId"
        const val KEY_NAME_VOTE_ID = "voteId"
    }
}
