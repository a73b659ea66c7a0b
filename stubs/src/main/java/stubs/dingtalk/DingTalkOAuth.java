// Stand-in for DingTalk's OAuth server (not the vendor's code): the auth codes the DingTalk SDK stand-in hands to the
// app, each naming the app id, state and DingTalk account it was granted for, redeemed once by the backend stand-in.
package stubs.dingtalk;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Codes sit in one static map, and redeem removes them, so each works once; they never expire,
 * unlike DingTalk's short-lived codes.
 */
public final class DingTalkOAuth {
    private static final Map<String, Grant> CODES = new ConcurrentHashMap<>();

    private DingTalkOAuth() {
    }

    public static final class Grant {
        public final String appId;
        public final String state;
        public final String unionId;

        Grant(String appId, String state, String unionId) {
            this.appId = appId;
            this.state = state;
            this.unionId = unionId;
        }
    }

    public static String issueCode(String appId, String state, String unionId) {
        String code = UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, new Grant(appId, state, unionId));
        return code;
    }

    /** The grant of a code that was issued and not yet redeemed, else null. */
    public static Grant redeem(String code) {
        return code == null ? null : CODES.remove(code);
    }
}
