// Part of the app's backend stand-in (not the real server): the signed-in user's account paths (ai-user): push
// registration (no push server here: the registration is only kept, see AccountState), switching company, setting the
// password (a change needs the code last sent to the user's phone or e-mail), the login-way settings, the secret-lock
// password check, and the company tokens the DingTalk work page asks for.
package stubs.backend;

import static stubs.backend.AreaHandler.signedIn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import stubs.backend.BackendState.Company;
import stubs.backend.BackendState.User;

public class AccountRoutes implements Routes {
    /** Push registration ids and safe-lock switches by user id. */
    public static class AccountState {
        public final Map<String, String> pushRegistrations = new LinkedHashMap<>();
        public final Map<String, Boolean> safeLock = new LinkedHashMap<>();
    }

    @Override
    public void register(BackendServer s) {
        s.post("ai-user/jpush/bind", signedIn(AccountState.class, (req, user, a) -> {
            String id = req.param("registrationId");
            if (id == null || id.isEmpty()) {
                return Reply.fail("registrationId不能为空");
            }
            a.pushRegistrations.put(user.id, id);
            return Reply.ok();
        }));
        s.post("ai-user/jpush/unbind", signedIn(AccountState.class, (req, user, a) -> {
            a.pushRegistrations.remove(user.id, req.param("registrationId"));
            return Reply.ok();
        }));
        s.get("ai-user/user/switchingCorp", signedIn(AccountState.class, (req, user, a) -> {
            for (Company company : user.companies) {
                if (company.id.equals(req.param("corpId"))) {
                    user.company = company;
                    return Reply.ok(company.token);
                }
            }
            return Reply.fail("企业不存在");
        }));
        s.post("ai-user/user/update/password", (req, state) -> signedIn(AccountState.class, (r, user, a) ->
                setPassword(r, user, state)).handle(req, state));
        s.post("ai-user/user/update/safeLockStatus", signedIn(AccountState.class, (req, user, a) -> {
            a.safeLock.put(user.id, Boolean.parseBoolean(req.param("open")));
            return Reply.ok();
        }));
        s.get("ai-user/user/update/saveLoginStatus", signedIn(AccountState.class, (req, user, a) -> {
            user.saveLoginType = GptsState.parse(req.param("status"), user.saveLoginType);
            return Reply.ok();
        }));
        s.post("ai-user/workLogin", signedIn(AccountState.class, (req, user, a) -> workLogin(user, req)));
        s.post("ai-user/nologin/passwordLogin", (req, state) -> {
            User user = state.findUser(u -> u.personId.equals(req.param("personId")));
            if (user == null || !Objects.equals(user.phone, req.param("telephone"))) {
                return Reply.fail("账号不存在");
            }
            if (user.password == null || !user.password.equals(req.param("password"))) {
                return Reply.fail("密码错误");
            }
            return Reply.ok(UserRoutes.userJson(user, state.issueToken(user)));
        });
    }

    /** A first password needs no code; changing one needs the code last sent to the user's phone or e-mail. */
    private static Reply setPassword(Request req, User user, BackendState state) {
        String password = req.param("password");
        String code = req.param("code");
        if (password == null || password.isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        if (code == null || code.isEmpty()) {
            if (user.password != null) {
                // The app's first-time setup takes this code as "already set" and goes on.
                return Reply.fail(200000, "已设置过密码");
            }
        } else if (!state.useSmsCode(user.phone, code) && !state.useSmsCode(user.email, code)) {
            return Reply.fail("验证码错误");
        }
        user.password = password;
        return Reply.ok();
    }

    /** The user's tokens per company, the current company first (the app takes the first). */
    private static Reply workLogin(User user, Request req) {
        JSONArray list = new JSONArray();
        for (Company company : user.companies) {
            JSONObject info = new JSONObject(true);
            info.put("token", company.token);
            info.put("companyId", company.id);
            info.put("companyName", company.name);
            list.add(company == user.company ? 0 : list.size(), info);
        }
        if (list.isEmpty()) {
            list.add(new JSONObject(true).fluentPut("token", req.token()));
        }
        return Reply.ok(list);
    }
}
