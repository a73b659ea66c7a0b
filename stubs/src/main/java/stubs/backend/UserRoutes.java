// Part of the app's backend stand-in (not the real server): the ai-user paths of the start and sign-in. The upgrade
// check compares the version the app reports with the published one; the SMS gateway is a stand-in that keeps the
// code per phone (BackendState.smsCode); a first SMS or one-click login creates the user; a password login checks the
// password the state holds; DingTalk and one-click logins redeem the codes their SDK stand-ins issued.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import stubs.backend.BackendState.Company;
import stubs.backend.BackendState.User;
import stubs.dingtalk.DingTalkOAuth;
import stubs.shanyan.ShanyanTokens;

/**
 * Each handler registered here takes the request and the shared BackendState and returns a Reply,
 * and every successful login ends in login(), which issues a token through the state and answers
 * the user as userJson builds it; userWithPhone looks up and adds a user while holding the state's
 * lock.
 */
public class UserRoutes implements Routes {
    private final Random random = new Random();

    @Override
    public void register(BackendServer s) {
        s.get("ai-user/appVersion/nologin/upgrade", this::upgrade);
        s.post("ai-user/nologin/sendSMSCode", this::sendSmsCode);
        s.post("ai-user/nologin/codeLogin", this::codeLogin);
        s.post("ai-user/nologin/passwordLoginV2", this::passwordLogin);
        s.post("ai-user/nologin/loginByFlash", this::loginByFlash);
        s.get("ai-user/nologin/dingscan", this::dingScan);
    }

    /** The app's User as the login paths answer it, with this token. */
    public static JSONObject userJson(User user, String token) {
        JSONObject json = new JSONObject(true);
        json.put("id", user.id);
        json.put("name", user.name);
        json.put("token", token);
        json.put("avatar", user.avatar);
        json.put("telephone", user.phone);
        json.put("personId", user.personId);
        json.put("email", user.email);
        json.put("isPassword", user.password != null);
        json.put("saveLoginType", user.saveLoginType);
        json.put("company", user.company == null ? null : user.company.name);
        json.put("companyInfo", user.company == null ? null : companyJson(user.company));
        JSONArray companies = new JSONArray();
        for (Company company : user.companies) {
            companies.add(companyJson(company));
        }
        json.put("companyVOList", companies);
        return json;
    }

    private static JSONObject companyJson(Company company) {
        JSONObject json = new JSONObject(true);
        json.put("id", company.id);
        json.put("name", company.name);
        json.put("token", company.token);
        return json;
    }

    /** The app reports its version as the last part of "x-device-id" (e.g. "worksay/android/1.9.6"). */
    private Reply upgrade(Request request, BackendState state) {
        String device = request.header("x-device-id");
        String current = device == null ? "0" : device.substring(device.lastIndexOf('/') + 1);
        BackendState.AppRelease release = state.publishedApp();
        JSONObject info = new JSONObject(true);
        if (release != null && compareVersions(release.version, current) > 0) {
            info.put("version", release.version);
            info.put("downloadUrl", release.downloadUrl);
            info.put("desc", release.desc);
            info.put("upgradeType", release.upgradeType);
        } else {
            info.put("version", current);
            info.put("upgradeType", 0);
        }
        return Reply.ok(info);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply sendSmsCode(Request request, BackendState state) {
        String phone = request.param("phone");
        // The password screen sends a user without a phone the code by e-mail, in the same field.
        if (phone == null || !phone.matches("1\\d{10}") && !phone.matches("[^@\\s]+@[^@\\s]+")) {
            return Reply.fail("手机号格式不正确");
        }
        state.putSmsCode(phone, String.format("%06d", random.nextInt(1000000)));
        return Reply.ok();
    }

    private Reply codeLogin(Request request, BackendState state) {
        String phone = request.param("phone");
        if (!state.useSmsCode(phone, request.param("code"))) {
            return Reply.fail("验证码错误");
        }
        return login(state, userWithPhone(state, phone));
    }

    /** The account is a phone number or an e-mail address. */
    private Reply passwordLogin(Request request, BackendState state) {
        String account = request.param("accountNo");
        User user = account == null ? null : state.findUser(u -> account.equals(u.phone) || account.equals(u.email));
        if (user == null) {
            return Reply.fail("账号不存在");
        }
        if (user.password == null || !user.password.equals(request.param("password"))) {
            return Reply.fail("账号或密码错误");
        }
        return login(state, user);
    }

    private Reply loginByFlash(Request request, BackendState state) {
        String phone = ShanyanTokens.redeem(request.param("flashToken"));
        if (phone == null) {
            return Reply.fail("一键登录失败，请使用其他方式登录");
        }
        return login(state, userWithPhone(state, phone));
    }

    /** The DingTalk account's user (made on its first login) signs in to the company it scanned for. */
    private Reply dingScan(Request request, BackendState state) {
        DingTalkOAuth.Grant grant = DingTalkOAuth.redeem(request.param("code"));
        if (grant == null) {
            return Reply.fail("钉钉授权失败");
        }
        User user = state.findUser(u -> grant.unionId.equals(u.dingUnionId));
        if (user == null) {
            user = state.addUser(null);
            user.dingUnionId = grant.unionId;
        }
        String corpId = request.param("corpId");
        if (corpId != null && !corpId.isEmpty()) {
            Company company = null;
            for (Company c : user.companies) {
                company = corpId.equals(c.id) ? c : company;
            }
            user.company = company != null ? company : state.addCompany(user, corpId, corpId);
        }
        return login(state, user);
    }

    private static User userWithPhone(BackendState state, String phone) {
        synchronized (state) {
            User user = state.userByPhone(phone);
            return user != null ? user : state.addUser(phone);
        }
    }

    private static Reply login(BackendState state, User user) {
        return Reply.ok(userJson(user, state.issueToken(user)));
    }
}
