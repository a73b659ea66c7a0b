/*
 * Runs the process-wide startup in a fixed order. It keeps a static reference to itself,
 * initialises the utility and error-log libraries, and sends both the base layer's sign-out
 * callback and the account-change broadcast to the same AccountChangeReceiver. It then loads the
 * saved environment, lets setHttpEnv choose the API base from the stored login company, and
 * restores the saved user into AppData. setHttpEnv is static and may be called again later; the
 * companyApiSet flag carries its decision between calls.
 */
package com.quanebex.testai;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.DefBellaliaCallBack;
import com.quanebex.testai.entity.LoginCompanyType;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.util.UserSp;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.log.ErrorLogger;

/**
 * The app's Application: starts the libraries the screens use at once, restores the stored login
 * (which sets CmsSdk and CmsUrl) and listens for the account-change broadcast.
 */
public class MyApplication extends BellaLiaApplication {
    /**
     * Set first thing in onCreate; other code, such as ArchiveLoader.getFile, reads it as the
     * application context.
     */
    public static MyApplication mThis;
    /**
     * True while the API base is the one setHttpEnv chose for the company, so a base set by
     * anyone else through CmsUrl.setHttpUri is left alone.
     */
    private static boolean companyApiSet;

    @Override
    public void onCreate() {
        mThis = this;
        Utils.init(this);
        // mThis and Utils.init are set before the base class's onCreate, so both are ready while
        // it runs.
        super.onCreate();
        // the base layer's "login expired" dialogs sign out as the account-change broadcast does
        setCallBack(new DefBellaliaCallBack() {
            @Override
            public void LoginOutApp(Context context) {
                // Both sign-out paths call the receiver's onReceive directly with an
                // account-change intent, so the sign-out steps live in one place.
                new AccountChangeReceiver().onReceive(context, new Intent(CmsSdk.ACTION_CHANGE_ACCOUNT));
            }
        });
        ErrorLogger.INSTANCE.init(this);
        // the secret-lock screen sends the action with the DEFAULT category, which the filter must hold to match
        IntentFilter accountChange = new IntentFilter(CmsSdk.ACTION_CHANGE_ACCOUNT);
        accountChange.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered with LocalBroadcastManager, so only in-process local broadcasts reach it; it
        // stays registered for the life of the process.
        LocalBroadcastManager.getInstance(this).registerReceiver(new AccountChangeReceiver(), accountChange);
        // loadEnv runs before setHttpEnv, so any company base setHttpEnv picks is set after the
        // loaded environment.
        CmsUrl.loadEnv();
        setHttpEnv();
        AppData.setCurUser(UserSp.loadUser());
    }

    @Override
    public boolean isAgreePrivacyPolicy() {
        return CmsSdk.getPrivacyPolicyIsAgree();
    }

    /**
     * Points the API at the company's own server when the login company (chosen on the login
     * screen or through DingTalk) has one in the WWW environment, and back to the environment's
     * base otherwise.
     */
    public static void setHttpEnv() {
        // A match on either of the two stored company types counts.
        boolean rongtai = UserSp.getLoginCompanyType() == LoginCompanyType.RONGTAI
                || UserSp.getDdLoginCompanyType() == LoginCompanyType.RONGTAI;
        if (rongtai && CmsSdk.getEnv() == CmsUrl.Env.WWW) {
            CmsUrl.setHttpUri(CmsUrl.RONTAI_API_WWW);
            companyApiSet = true;
        } else if (companyApiSet) {
            CmsUrl.setHttpUri(null);
            companyApiSet = false;
        }
    }
}
