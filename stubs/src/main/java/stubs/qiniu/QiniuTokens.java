// Stand-in for the Qiniu cloud upload service's token keys (not Qiniu's code): issues upload tokens in Qiniu's format
// accessKey:encodedSign:encodedPutPolicy, signed with an access/secret key pair made at run time, and checks them on
// upload for the stand-in server QiniuStandIn. The app's backend stand-in hands these tokens to the app.
package stubs.qiniu;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;

/**
 * issue() and check() both sign with the same HMAC-SHA1 over the encoded policy, using keys that
 * key() creates on first use and keeps in system properties, so a token issued in one sandbox
 * passes the check in another.
 */
public final class QiniuTokens {

    /** An upload is refused with Qiniu's HTTP status and error text. */
    static final class Refused extends Exception {
        final int status;

        Refused(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    // The key pair lives in system properties so that every Robolectric sandbox of this JVM shares it.
    private static final String ACCESS_KEY = "stubs.qiniu.accessKey";
    private static final String SECRET_KEY = "stubs.qiniu.secretKey";
    private static final long LIFETIME_SECONDS = 3600;

    private QiniuTokens() {
    }

    /**
     * An upload token for scope "bucket" (any key) or "bucket:key" (that key only), valid for an hour.
     */
    public static String issue(String scope) {
        long deadline = System.currentTimeMillis() / 1000 + LIFETIME_SECONDS;
        String policy = encode(("{\"scope\":" + JSONObject.quote(scope) + ",\"deadline\":" + deadline + "}")
                .getBytes(StandardCharsets.UTF_8));
        return key(ACCESS_KEY) + ":" + sign(policy) + ":" + policy;
    }

    /** The put policy of a token this stand-in signed and that is still in time; else Qiniu's refusal. */
    static JSONObject check(String token) throws Refused {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(key(ACCESS_KEY)) || !MessageDigest.isEqual(
                sign(parts[2]).getBytes(StandardCharsets.UTF_8), parts[1].getBytes(StandardCharsets.UTF_8))) {
            throw new Refused(401, "bad token");
        }
        try {
            JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            if (policy.getLong("deadline") < System.currentTimeMillis() / 1000) {
                throw new Refused(401, "token out of date");
            }
            policy.getString("scope");
            return policy;
        } catch (org.json.JSONException | IllegalArgumentException e) {
            throw new Refused(401, "bad token");
        }
    }

    private static String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key(SECRET_KEY).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return encode(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String name) {
        if (System.getProperty(name) == null) {
            byte[] random = new byte[30];
            new SecureRandom().nextBytes(random);
            System.getProperties().putIfAbsent(name, encode(random));
        }
        return System.getProperty(name);
    }

    static String encode(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
