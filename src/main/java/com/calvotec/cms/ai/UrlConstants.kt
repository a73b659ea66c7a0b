/*
 * Relative endpoint paths, none with a leading slash, built by string templates. The meeting-chat
 * routes append an endpoint name to PATH_PREFIX, which is derived from HUIJI_ROOT. The notify
 * routes are written as full literals.
 */
package com.calvotec.cms.ai

/******************************** 录音转写 *********************************/
const val HUIJI_ROOT = "ai-huiji"

/**
 * The trailing slash lets names be appended directly, for example URL_START_CHAT becomes
 * "ai-huiji/meetingChat/startChat".
 */
const val PATH_PREFIX = "$HUIJI_ROOT/meetingChat/"

const val URL_START_CHAT = "${PATH_PREFIX}startChat"

const val URL_CHAT_LIST_BY_PAGE = "${PATH_PREFIX}chatListByPage"

const val URL_FORCE_SHARE_CHAT = "${PATH_PREFIX}forceShareChat"

const val URL_DEL_CHAT = "${PATH_PREFIX}delChat"

const val URL_UP_CHAT_FOR_DDMEETING = "${PATH_PREFIX}upChatForDdMeeting"

const val URL_COPY_CHAT_FROM_SHARE = "${PATH_PREFIX}copyChatFromShare"

const val URL_SPLIT_RECORD_LIST = "${PATH_PREFIX}splitRecordList"

const val URL_SSE_QA = "${PATH_PREFIX}sseQa"

/**
 * The path text must match the server route character for character, whatever the constant is
 * called.
 */
const val URL_SHARE_CAMMAND = "${PATH_PREFIX}createConmandCode"

const val URL_ADD_SPLIT_RECORD = "${PATH_PREFIX}addSplitRecord"

const val URL_FINISH_SPLIT_RECORD = "${PATH_PREFIX}finishSplitRecord"

/**
 * URL_CHANGE_SECOND_STT_USER_NAME_V2 exists as a separate constant below, and both routes are
 * kept.
 */
const val URL_CHANGE_SECOND_STT_USER_NAME = "${PATH_PREFIX}changeSecondSttUserName"

const val URL_CHECK_DELETE_FILES = "${PATH_PREFIX}canDeleteFile"

const val URL_EDIT_SECOND_STT_PART = "${PATH_PREFIX}editSecondSttPart"

const val URL_EDIT_PIN = "${PATH_PREFIX}editPin"

const val URL_DEL_PIN = "${PATH_PREFIX}delPin"

const val URL_ADD_PIN = "${PATH_PREFIX}addPin"

const val URL_CHANGE_CHAT_NAME = "${PATH_PREFIX}changeChatName"

const val URL_QUICK_ASK_LISTV2 = "${PATH_PREFIX}quickAskListV2"

const val URL_RESUMMARY_HUIJI = "${PATH_PREFIX}reSummaryHuiji"

const val URL_LIST_DD_MEETING = "${PATH_PREFIX}listDdMeeting"

const val URL_START_SECOND_STT = "${PATH_PREFIX}startSecondStt"

const val URL_CHECK_SECOND_STT = "${PATH_PREFIX}checkSecondStt"

const val URL_SSE_REWRITE_SECOND_STT_PART = "${PATH_PREFIX}sseRewriteSecondSttPart"

const val URL_MULTI_EDIT_SECOND_STT_PART = "${PATH_PREFIX}multiEditSecondSttPart"

const val URL_UNDO_HUIJI_EDIT = "${PATH_PREFIX}undoHuijiEdit"

const val URL_MSG_LIST = "${PATH_PREFIX}msgList"

/**
 * Adds a nologin/ segment after the prefix, giving "ai-huiji/meetingChat/nologin/viewShareInfo".
 */
const val URL_VIEW_SHARE_INFO = "${PATH_PREFIX}nologin/viewShareInfo"

const val URL_CHECK_SHARE_RECEIVE = "${PATH_PREFIX}checkShareReceived"

const val URL_SEARCH_HUIJI = "${PATH_PREFIX}searchHuiji"

const val URL_UP_SPLIT_RECORD_PIN_LIST = "${PATH_PREFIX}upSplitRecordPinList"

const val URL_USE_TIME = "${PATH_PREFIX}useTime"

/**
 * The constant has no version suffix, but its route is createShareV2.
 */
const val URL_CREATE_SHARE = "${PATH_PREFIX}createShareV2"

const val URL_CREATE_SHARE_URL = "${PATH_PREFIX}createShareUrl"

const val URL_CHANGE_SECOND_STT_USER_NAME_V2 = "${PATH_PREFIX}changeSecondSttUserNameV2"

/**
 * The older checkSecondStt route stays available through URL_CHECK_SECOND_STT.
 */
const val URL_CHECK_SECOND_STT_V2 = "${PATH_PREFIX}checkSecondSttV2"

const val URL_START_REWRITE_SECOND_STT = "${PATH_PREFIX}startRewriteSecondStt"

/******************************** 通知 *********************************/

const val URL_NOTIFY_LIST = "ai-huiji/notify/notifyList"

/**
 * The notify paths repeat "ai-huiji" literally instead of using HUIJI_ROOT, so changing HUIJI_ROOT
 * does not move them.
 */
const val URL_NOTIFY_UNREAD_COUNT = "ai-huiji/notify/countUnread"

const val URL_NOTIFY_OPERATE = "ai-huiji/notify/operateNotify"

const val URL_NOTIFY_READ_ALL = "ai-huiji/notify/readAll"
