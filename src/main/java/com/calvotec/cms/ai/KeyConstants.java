/*
 * Collects string constants used as keys for passing or storing values, grouped only by their
 * EXTRA_ and KEY_ prefixes. Each value is the literal key text, so changing one breaks any reader
 * still using the old text.
 */
package com.calvotec.cms.ai;

public class KeyConstants {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TARGET = "target";
    public static final String EXTRA_VDB_ID = "vdbId";
    public static final String EXTRA_IMG_URL = "imgUrl";
    public static final String EXTRA_TOPIC = "topic";

    public static final String EXTRA_WELCOM = "welcome";
    public static final String EXTRA_DISCOVER = "discover";

    public static final String KEY_MODE = "mode";

    /**
     * The value differs from the constant's name, so code reading this key must use the literal
     * value or this constant.
     */
    public static final String KEY_FINISH_GO_HOME = "activity_finish_go_home";

    public static final String KEY_PERSION_ID = "persionId";

    public static final String KEY_FINISH_TO_LIST = "finishToList";

    public static final String KEY_USER_LIST = "userList";
    public static final String KEY_FIRST_AI = "first_ai";

    public static final String KEY_DATA = "data"; //数据结果
    public static final String KEY_SESSION_ID = "sessionId"; //会话ID
    public static final String KEY_ADD_OTHER = "add_other";

    public static final String KEY_SOUND_GROOVE_GUIDE_FINISH = "sound_groove_guide_finish";

    public static final String KEY_COMPANY_ID = "company_id";

    public static final String KEY_SKIP = "skip";

}
