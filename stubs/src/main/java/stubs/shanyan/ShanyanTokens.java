// Stand-in for the Chuanglan Shanyan one-click login gateway (not the vendor's code): the carrier knows the phone
// number of the SIM, so a one-click token stands for that number. The one-click SDK stand-in issues a token for the
// device's number; the backend stand-in's loginByFlash redeems it once.
package stubs.shanyan;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ShanyanTokens {
    private static final Map<String, String> PHONES = new ConcurrentHashMap<>();

    private ShanyanTokens() {
    }

    public static String issue(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        PHONES.put(token, phone);
        return token;
    }

    /** The phone number of a token that was issued and not yet redeemed, else null. */
    public static String redeem(String token) {
        return token == null ? null : PHONES.remove(token);
    }
}
