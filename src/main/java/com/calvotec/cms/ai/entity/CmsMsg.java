/*
 * Holds one chat message with its on-screen state: question and answer text with images and files
 * in MsgData, flags for sending, answering and errors, audio fields for voice messages, and a
 * rating score. Equality rests only on a random localId.
 */
package com.calvotec.cms.ai.entity;

import android.text.TextUtils;

import com.calvotec.cms.ai.chat.bean.CardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CmsMsg {
    public static final int TYPE_ME = 0;
    public static final int TYPE_AI = 1;
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_ANSWER = 1;

    public int type;
    public String _id;
    public String id;

    public String chatId;
    public boolean errorRefresh = false;
    public boolean answering = false;//是否AI正在生成回答
    public boolean canRetry = false;//是否可以再次发送当前这个消息，发送给GPT
    public boolean currentAnswer = false;//是否是当前的回答
    public boolean userStop = false; //用户主动停止了GPT回答
    public boolean playingTts = false;
    public boolean showSend = false; //显示发送按钮
    public boolean sendError = false; // 发送失败会显示重新发送bt
    public MsgData data = new MsgData();
    public CmsMsg targetQuestion;
    public boolean selected;//是否被选，编辑中
    public boolean visible = true; //是否可见， 默认可见
    public String error; //错误提示，
    public boolean isIntercept = false; //是否拦截了错误
    public boolean sseResponse = false; //是否在等待gpt sse 回复
    public long audioSeconds; //(语音消息专用字段)
    public long audioLength; //(语音消息专用字段)
    public String audioPath; //(语音消息专用字段)
    public String audioUrl; //语音消息的url(语音消息专用字段)
    /**
     * Returns audioUrl, or an empty string when audioUrl is null or empty, so callers never get
     * null.
     */
    public String getAudioPlayUrl() {
        if(!TextUtils.isEmpty(audioUrl)){
            return audioUrl;
        }
        return "";
    }
    public String getAudioDurationText() {
        return  getAudioDuration() + "s";
    }
    /**
     * Prefers audioLength and falls back to audioSeconds when audioLength is 0 or negative; e.g.
     * audioLength 0 and audioSeconds 7 give 7, and getAudioDurationText then returns "7s".
     */
    public long getAudioDuration() {
        return audioLength > 0 ? audioLength: audioSeconds;
    }
    public boolean tableThink = false; //是否是表格页面中的思考difyJson
    public String infoSourceStr = ""; //来源链接
    public boolean isZan() {
        return score == 5;
    }

    public boolean isCai() {
        return score == 1;
    }

    /**
     * Zan and cai share the one score field: true stores 5 or 1 and false stores 0, which clears
     * either rating, so setting one replaces the other.
     */
    public void setZan(boolean zan) {
        this.score = zan ? 5 : 0;
    }

    public void setCai(boolean score) {
        this.score = score ? 1 : 0;
    }

    public int score; //点赞 5分  点踩1分

    public String action;
    public Ext ext;

    public static class MsgData {
        public String question = "";
        public String answer = "";
        public List<ChatPic> imgList = new ArrayList<>();
        public List<ChatFile> chatFileList = new ArrayList<>();
    }

    public String userName;
    public String headUrl;
    public String createTimeStr;
    public boolean playingAudio;

    public boolean convertText; //是否已经转换

    public ReferenceInfo reference;
    public CardInfo cardInfo; //卡片
    public String sessionId;
    public ReasonMessage reasonMessage;


    @Override
    public int hashCode() {
        return localId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CmsMsg && ((CmsMsg) obj).localId.equals(localId);
    }

    public String localId = UUID.randomUUID().toString(); //创建一个唯一值，用于equals和hashcode
}
