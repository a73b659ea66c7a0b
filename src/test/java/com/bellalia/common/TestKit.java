package com.bellalia.common;

import android.app.Dialog;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.lightbridge.LightAppWebViewClient;
import com.calvotec.cms.ai.CmsSdk;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.entity.User;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Views of a screen or dialog looked up by what they show; a signed-in user for the base layer's requests. */
public final class TestKit {
    private TestKit() {
    }

    /**
     * A user signed in as the app's login leaves it (Backend.signIn), with the base layer's token set as the home
     * screen sets it, and its requests still going to the stand-in: the login switches the base layer to the app's
     * environment, www, which here stands at the stand-in's address.
     */
    public static User signIn(BackendServer server, String phone) {
        User user = Backend.signIn(server, phone);
        CmsSdk.setBehaviorToken(user.token);
        AppConfig.changeIp(RuntimeEnvironment.getApplication(), new IpModel("local", "www",
                server.baseUrl().replaceFirst("^http://", "").replaceFirst("/$", ""), false, ""));
        return user;
    }

    /**
     * What a web view tells its client when the page it was given starts (Robolectric's doesn't): the client learns
     * the page, whose origin is then the light app's own.
     */
    public static void pageStarted(LightAppWebViewClient<?> client, WebView web) {
        client.onPageStarted(web, Shadows.shadowOf(web).getLastLoadedUrl(), null);
    }

    /**
     * Closes the dialogs a test left open: the base layer keeps the one it shows in static fields, where a later test
     * in this JVM would find it still "showing" on a screen of this one.
     */
    public static void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * FileProvider keeps the file roots it read with the first Application of this JVM, whose folders (another per test)
     * are gone: it reads them again from this one.
     */
    public static void freshFileProvider() {
        try {
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view under root (itself included) that matches, or null. */
    public static View find(View root, Predicate<View> which) {
        if (which.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (the child of its RecyclerView or ListView) that shows this text, or null. */
    public static View row(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        while (view != null && !(view.getParent() instanceof RecyclerView || view.getParent() instanceof AbsListView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The view of the dialog that shows this text, or null. */
    public static TextView text(Dialog dialog, String text) {
        return (TextView) find(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }
}
