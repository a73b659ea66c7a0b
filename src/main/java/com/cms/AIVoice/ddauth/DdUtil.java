/*
 * Supplies fixed authorization configurations, each pairing a display name with an app key,
 * redirect URI and corp id. getProInfoList returns four entries and getTestInfoList two, and every
 * call builds a new mutable list.
 */
package com.cms.AIVoice.ddauth;

import java.util.ArrayList;
import java.util.List;

public class DdUtil {
    /**
     * Plain holder with public mutable fields; the constructor assigns them without checks.
     */
    public static class DdInfo {
        public  String name;
        public String appKey;
        public String redirectUri;
        public String corpId;


        public DdInfo(String name, String appKey, String redirectUri, String corpId) {
            this.name = name;
            this.appKey = appKey;
            this.redirectUri = redirectUri;
            this.corpId = corpId;
        }
    }

    /**
     * Also appended as the last entry of getProInfoList; each call returns a new instance.
     */
    public static DdInfo getRongtaiDDInfo() {
        return new DdInfo("示例企业丁", "YOUR_DING_APP_KEY_4", "https://portal.example/ai-user/nologin/dingscan", "YOUR_CORP_ID_4");
    }

    public static List<DdInfo> getProInfoList() {
        List<DdInfo> list = new ArrayList<>();
        list.add(new DdInfo("示例企业甲", "YOUR_DING_APP_KEY_1", "https://web.example/ai-user/nologin/dingscan", "YOUR_CORP_ID_1"));
        list.add(new DdInfo("示例企业乙", "YOUR_DING_APP_KEY_2", "https://web.example/ai-user/nologin/dingscan", "YOUR_CORP_ID_2"));
        list.add(new DdInfo("示例企业丙", "YOUR_DING_APP_KEY_3", "https://api.example/ai-user/nologin/dingscan", "YOUR_CORP_ID_3"));
        list.add(getRongtaiDDInfo());
        return list;
    }

    /**
     * Reuses the first two names and corp ids of the other list but with different app keys, so a
     * name alone does not identify a configuration across the two lists.
     */
    public static List<DdInfo> getTestInfoList() {
        List<DdInfo> list = new ArrayList<>();
        list.add(new DdInfo("示例企业甲", "YOUR_DING_APP_KEY_2","https://web.example/ai-user/nologin/dingscan","YOUR_CORP_ID_1"));
        list.add(new DdInfo("示例企业乙", "YOUR_DING_APP_KEY_5", "https://api-test.example/ai-user/nologin/dingscan","YOUR_CORP_ID_2"));
        return list;
    }
}
