// Stand-in for the DingTalk open-auth SDK's DDAuthApiFactory (not the vendor's code): the DingTalk app can't be had,
// so authLogin answers as it would: the DingTalk account of this device (a random id made once and kept in the
// preferences file "dingtalk_stand_in") authorizes, an auth code is issued for it through stubs.dingtalk.DingTalkOAuth
// (which the backend stand-in redeems), and the app's callback activity <package>.ddauth.DDAuthActivity is started
// with the extras "authCode" and "state" (or "error" when the request names no app id or redirect URI).
package com.android.dingtalk.openauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

import stubs.dingtalk.DingTalkOAuth;

public class DDAuthApiFactory {

    public static DDAuthApi createDDAuthApi(Context context, AuthLoginParam param) {
        return () -> {
            Intent intent = new Intent().setClassName(context.getPackageName(),
                    context.getPackageName() + ".ddauth.DDAuthActivity");
            if (TextUtils.isEmpty(param.appId) || TextUtils.isEmpty(param.redirectUri)) {
                intent.putExtra("error", "invalid auth request");
            } else {
                intent.putExtra("authCode", DingTalkOAuth.issueCode(param.appId, param.state, account(context)));
            }
            intent.putExtra("state", param.state);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        };
    }

    private static String account(Context context) {
        SharedPreferences sp = context.getSharedPreferences("dingtalk_stand_in", Context.MODE_PRIVATE);
        String unionId = sp.getString("union_id", null);
        if (unionId == null) {
            unionId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("union_id", unionId).apply();
        }
        return unionId;
    }
}
