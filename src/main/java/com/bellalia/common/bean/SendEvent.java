/*
 * General-purpose event message identified either by an int code in what or by a string key in
 * type, with optional payload fields value, value2, status, id and object. The int constants are
 * refresh and action codes for reviews, case discussions, treatment paths, conferences and other
 * screens, while the string constants are keys meant for type. Each constructor fills only the
 * fields it takes and leaves the rest at their defaults, so a receiver has to look at what or type
 * to know which payload fields hold data.
 */
package com.bellalia.common.bean;

public class SendEvent {

    /**
     * These int codes belong in what. No constant in this class is 0, so a what left at its
     * default matches none of them.
     */
    public static final int REFRESH_EXPERT_REVIEW_LIST = 80000;
    public static final int REFRESH_ALL_REVIEW_LIST = 80001;
    public static final int REFRESH_QUESTION_EXPERT_REVIEW_LIST = 80002;
    public static final int REFRESH_QUESTION_ALL_REVIEW_LIST = 80003;
    public static final int REFRESH_REVIEW_DETAIL = 80004;
    public static final int REFRESH_CASE_DISCUSS_COMMENT = 80005;
    public static final int REFRESH_CASE_DISCUSS_LIST = 80006;
    public static final int REFRESH_CASE_DISCUSS_REWARD = 80007;
    public static final int REFRESH_CASE_DETAIL_REWARD = 80008;
    public static final int REFRESH_CASE_DISCUSS_TAG_LIST = 80009;
    public static final int REFRESH_CASE_DISCUSS_TAG_REWARD = 80010;
    public static final int REFRESH_CASE_DISCUSS_TAG_COMMENT = 80011;
    public static final int REFRESH_REVIEWDETAIL_REWARD = 80012;
    public static final int REFRESH_CASE_DETAIL = 80013;
    public static final int REFRESH_CASE_LIST = 80014;
    public static final int REFRESH_CASE_DISCUSS_LIST_LIKE = 80015;
    public static final int REFRESH_CASE_DISCUSS_LIST_COMMENT = 80016;
    public static final int REFRESH_CASE_DISCUSS_TAG_LIST_LIKE = 80017;
    public static final int REFRESH_CASE_DISCUSS_TAG_LIST_COMMENT = 80018;
    public static final int REFRESH_CASE_DISCUSS_SEARCH_LIST_LIKE = 80019;
    public static final int REFRESH_CASE_DISCUSS_SEARCH_LIST_COMMENT = 80020;
    public static final int REFRESH_CASE_DISCUSS_LIST_REWARD = 80021;
    public static final int REFRESH_CASE_DISCUSS_TAG_LIST_REWARD = 80022;
    public static final int REFRESH_CASE_DISCUSS_SEARCH_LIST_REWARD = 80023;
    public static final int REFRESH_EXPERT_REVIEW = 80024;
    public static final int REFRESH_ALL_REVIEW = 80025;
    public static final int REFRESH_TREATPATH_COMMENT = 80026;
    public static final int TREATPATH_PRAISE_CHANGED = 80027;
    public static final int REFRESH_PATH_DETAIL_REWARD = 80028;
    public static final int REFRESH_PATH_COMMENT_REWARD = 80029;
    public static final int REFRESH_TREATPATH_CONTENT = 80030;
    public static final int PAY_SEE_ARTICLE = 80031;
    public static final int TYPE_PLAY_VOICE = 80039;
    public static final int TYPE_TRIGER_CASE_SHARE = 80080;

    /**
     * A separate 80201 to 80204 block; it does not overlap the other codes in this class.
     */
    public static final int REFRESH_EREAD_CONTENT_COMMENT_ADDED = 80201;
    public static final int REFRESH_EREAD_CONTENT_COMMENT_REWARDED = 80202;
    public static final int REFRESH_EREAD_CONTENT_ADD_REPLY = 80203;
    public static final int REFRESH_EREAD_CONTENT_PONIT_CHANGE = 80204;

    /**
     * These three codes sit between 80031 and 80053 and are declared out of numeric order; any new
     * code must avoid every existing number.
     */
    public static final int REFRESH_QUESTION_AUTHOR_REVIEW_LIST = 80051;
    public static final int REFRESH_AUTHOR_REVIEW_LIST = 80050;
    public static final int REFRESH_EXPERT_REWARD = 80052;

    /**
     * 获取问题调研相关信息
     */
    public static final int GET_SURVEY_INFO = 80053;
    /**
     * 关闭选择的标签
     */
    public static final int CLOSE_SELECT_TAG = 80054;
    /**
     * 刷新社群相关信息
     */
    public static final int REFRESH_COMMUNITY_DETAIL = 80055;

    /**
     * 会诊点评新增
     */
    public static final int REFRESH_CONFERENCE_COMMENT = 81030;
    public static final int REFRESH_CONFERENCE_COMMENT_ADD = 81011;
    /**
     * 删除会诊点评
     */
    public static final int REFRESH_CONFERENCE_COMMENT_DELETE = 81012;
    /**
     *会诊点评的打赏
     */
    public static final int REFRESH_CONFERENCE_COMMENT_REWARD = 81029;

    /**
     * 互养砖家点破评论列表
     */
    public static final int REFRESH_HYCOMMENT_LIST = 82014;

    /**
     * 发送疾病
     */
    public static final String SEND_DISEASE = "path_send_disease";
    /**
     * 正文播放完毕
     */
    public static final String CASE_VOICE_PLAY_FINISH = "case_voice_play_finish";
    /**
     * 回复播放完毕
     */
    public static final String REPLY_VOICE_PLAY_FINISH = "reply_voice_play_finish";
    /**
     * 重新选择疾病
     */
    public static final String CASE_REFRESH_DISEASE = "case_refresh_disease";
    /**
     * 重新提交问题
     */
    public static final String CASE_REFRESH_QUESTION = "case_refresh_question";
    /**
     * String keys such as this one are carried in type rather than what.
     */
    public static final String TYPE_CASE_JOIN_CIRCLE = "case_join_circle";
    /**
     * 选择发病过程来源标签
     */
    public static final String TREAT_PATH_SELECT_WHO_SEND = "treat_path_select_who_send";
    /**
     * 选择和作者沟通来源标签
     */
    public static final String TREAT_PATH_SELECT_WHO_NOT_SEND = "treat_path_select_who_not_send";
    /**
     * 刷新病程记录
     */
    public static final String TREAT_REFRESH_PATH = "treat_refresh_path";

    /**
     * 认证通过
     */
    public static final String AUTHORITY_PASS = "authorityPass";

    /**
     * 刷新底部关注数量状态
     */
    public static final String REFRESH_ATTENTION_STATUS = "refresh_attention_status";
    /**
     * 关注或者取消关注医生头像状态
     */
    public static final String DOCTOR_ATTENTION_STATUS = "doctor_attention_status";
    public static final String UNION_ATTENTION_STATUS = "union_attention_status";
    /**
     * 关注社群
     */
    public static final String REFRESH_ATTENTION_COMMUNITY = "refresh_attention_community";
    /**
     * 关注专题
     */
    public static final String REFRESH_ATTENTION_TOPIC = "refresh_attention_topic";
    /**
     * 关注疾病
     */
    public static final String REFRESH_ATTENTION_PATIENT = "refresh_attention_patient";
    /**
     * 重新关注问题联盟
     */
    public static final String REFRESH_ATTENTION_UNION = "refresh_attention_union";
    /**
     * 关注医生返回数据
     */
    public static final String REFRESH_ATTENTION_DOCTOR = "refresh_attention_doctor";
    /**
     * 取消关注疾病
     */
    public static final String CANCEL_ATTENTION_PATIENT_SUCCESS = "cancel_attention_patient_success";
    /**
     * 关注疾病成功
     */
    public static final String ATTENTION_PATIENT_SUCCESS = "attention_patient_success";

    /**
     * As with every string key here, the value, not the constant name, is what ends up in type.
     */
    public static final String APPLY_DELETE_SUCCESS = "apply_delete_success";

    /**
     * 文章播放时的屏幕状态
     */
    public static final String TYPE_PLAYER_TOPBOTTOM_VISIABLE = "type_player_topbottom_visiable";
    /**
     * 播放状态
     */
    public static final String TYPE_PLAY_STATUS = "type_play_status";
    /**
     * 暂停状态
     */
    public static final String TYPE_PLAY_COMPLETE = "type_play_complete";
    /**
     * 发送选择的疾病类型
     */
    public static final int TYPE_SELECT_DISEASE_TAG = 60000;

    /**
     * 会诊请求待处理完成
     */
    public static final String REFRESH_ASSISTANT_PEND_ITEM = "refresh_assistant_pend_item";

    /**
     *专题PK状态变化
     */
    public static final String PK_TOPIC_STATUS_CHANGE = "pk_topic_status_change";

    /**
     * 订阅专栏的文章列表刷新
     */
    public static final String REFRESH_UPDATE_ARTICLE_LIST = "update_article_list_opt";

    /**
     * 应用回到Home
     */
    public static final String TREAT_FINISH_ACTIVITY = "treat_finish_activity";

    /**
     * 轮播图状态恢复
     */
    public static final String RESTORE_STATE_CHANGED = "restore_state_changed";

    /**
     * 首页切换到社群
     */
    public static final String REFRESH_HOME_COMMUNITY_TAB = "refresh_home_community";

    /**
     * Set by every constructor whose first argument is a String, and null after the int-first
     * constructors.
     */
    public String type;
    /**
     * Set by the constructors that take an int, whether first or as the third argument of the
     * String, String, int form; 0 otherwise.
     */
    public int what;
    /**
     * Set by the (int, String), (String, String), (String, String, int) and (String, String,
     * String) constructors; null elsewhere.
     */
    public String value;
    /**
     * Set only by the three-string constructor.
     */
    public String value2;
    /**
     * Set only by the (String, Object) constructor.
     */
    public Object object;

    public SendEvent(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    public SendEvent(int what) {
        this.what = what;
    }

    /**
     * Set only by the two constructors that take a boolean; false otherwise.
     */
    public boolean status;
    /**
     * Set only by the (int, boolean, String) constructor.
     */
    public String id;

    public SendEvent(int what, String value) {
        this.what = what;
        this.value = value;
    }

    public SendEvent(int what, boolean status, String id) {
        this.what = what;
        this.status = status;
        this.id = id;
    }

    public SendEvent(String type) {
        this.type = type;
    }

    public SendEvent(String type, String value) {
        this.value = value;
        this.type = type;
    }

    /**
     * Fills both keys, so type and what are set together while value2, object, status and id stay
     * at their defaults.
     */
    public SendEvent(String type, String value, int what) {
        this.value = value;
        this.type = type;
        this.what = what;
    }

    /**
     * The only setter; it lets an event built from an int code also get a string key, while other
     * fields are assigned directly.
     */
    public void setType(String type) {
        this.type = type;
    }

    public SendEvent(String type, boolean status) {
        this.type = type;
        this.status = status;
    }

    public SendEvent(String type, String value, String value2) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }
}
