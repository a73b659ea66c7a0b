/*
 * Plain public-field holder for a real-time transcription request, split into common, business and
 * data sections that are built as nested classes. Each section gets its values through its own
 * constructor, and the outer constructor joins the three.
 */
package com.calvotec.cms.ai.xunfeiIst;

/**
 * 实时语音转写接口数据类
 */
public class XFSummaryRequest{

    /**
     * common
     */
    public Common common;

    /**
     * business
     */
    public Business business;

    /**
     * data
     */
    public Data data;

    public XFSummaryRequest(Common common, Business business, Data data) {
        this.common = common;
        this.business = business;
        this.data = data;
    }

    public static class Business {

        /**
         * language
         */
        public String language = "ar_il";

        /**
         * domain
         */
        public String domain = "ist_open";

        /**
         * accent
         */
        public String accent = "mandarin";

        /**
         * punc
         */
        public int punc = 0;

        /**
         * dwa
         */
        public String dwa = "wpgs";

        /**
         * All three defaults above are replaced here, so only punc and dwa keep their initial
         * values for every instance.
         */
        public Business(String language, String domain, String accent) {
            this.language = language;
            this.domain = domain;
            this.accent = accent;
        }
    }

    public static class Common {

        /**
         * app_id
         */
        public String app_id;

        /**
         * context_id
         */
        public String context_id;

        /**
         * context_id is not set here and stays null unless it is assigned directly.
         */
        public Common(String app_id) {
            this.app_id = app_id;
        }
    }

    /**
     * Carries one piece of audio together with its status code and optional format details.
     */
    public static class Data {
        /**
         * 开始
         */
        public static final int STATUS_START = 0;

        /**
         * 中间
         */
        public static final int STATUS_MIDDLE = 1;

        /**
         * 结束
         */
        public static final int STATUS_END = 2;

        /**
         * status：音频的状态
         */
        public int status;

        /**
         * format	音频格式
         * encoding	音频编码
         */
        public String format;
        public String encoding;

        /**
         * audio：音频数据
         */
        public String audio;


        /**
         * The two-argument form leaves format and encoding null; the four-argument form sets them
         * too.
         */
        public Data(int status, String audio) {
            this.status = status;
            this.audio = audio;
        }

        public Data(int status, String audio, String format, String encoding) {
            this.status = status;
            this.audio = audio;
            this.format = format;
            this.encoding = encoding;
        }
    }
}
