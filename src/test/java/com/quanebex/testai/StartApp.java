/*
 * Walks the app's first screens by hand and prints what each one shows. It launches the launcher
 * intent, agrees to the privacy dialog when one is up, moves on to login, asks for an SMS code,
 * reads that code back from the server's state, logs in and shows the next screen. next waits for
 * the activity the app starts, show builds and sets it up with Robolectric, and print gathers the
 * visible texts of the window, the showing dialogs and the latest toast. Failures inside show are
 * printed rather than thrown, so the walk prints as far as it gets; the only assertion is that
 * login was reached.
 */
package com.quanebex.testai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.qiniu.QiniuStandIn;

/**
 * The start command, not a test (surefire's default includes leave it out; {@code mvn -B test -Pstart} runs it): the
 * app starts from the manifest's Application and launcher activity against the backend and Qiniu stand-ins, and each
 * screen's visible texts (window and dialogs) are printed: splash, privacy dialog (agreed), login, an SMS-code login
 * with the code the stand-in sent, and the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StartApp {
    /**
     * The same phone both creates the server's user and is typed into the login form, so the code
     * request and the login find that user.
     */
    private static final String PHONE = "13800001234";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = Backend.start();
        QiniuStandIn.start();
        System.out.println("== " + app.getClass().getName() + " == backend stand-in " + server.baseUrl());
        // a known user of a company who set a password earlier, so the SMS login goes on to the home screen
        BackendState.User user = server.state().addUser(PHONE);
        user.password = "Start-123";
        server.state().addCompany(user, "C1", "示例公司");

        // The package manager resolves the manifest's launcher activity, as tapping the app icon
        // would.
        Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The privacy dialog, if any, is the latest dialog; isShowing matters because ShadowDialog
        // keeps dialogs that have already been dismissed.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("-- tap: " + text(privacy.findViewById(R.id.agree_text_view)));
            privacy.findViewById(R.id.agree_text_view).performClick();
        }
        // next returns null when no screen follows; show then returns null and the assertion below
        // fails.
        Activity login = show(next(app, splash));
        assertTrue("the start did not reach the login screen", login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // The agreement box is ticked before the code request, as a user would tick it.
        login.findViewById(R.id.agree_ch).performClick();
        System.out.println("-- phone " + PHONE + ", agreement ticked, tap: " + text(login.findViewById(R.id.btn_get_code)));
        login.findViewById(R.id.btn_get_code).performClick();
        // The code request goes out on a background thread; the server's state is polled until it
        // holds a code for this phone.
        Backend.await("the SMS code", () -> server.state().smsCode(PHONE) != null);
        String code = server.state().smsCode(PHONE);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        System.out.println("-- SMS code " + code + " from the stand-in, tap: " + text(login.findViewById(R.id.btn_login)));
        login.findViewById(R.id.btn_login).performClick();
        // The screen after login is only printed, never asserted.
        show(next(app, login));
    }

    /** The next activity the app starts; when none comes, the current screen is printed again. */
    private static Intent next(Application app, Activity current) {
        // A one-element array lets the lambda keep the intent it took from Robolectric's queue.
        Intent[] next = new Intent[1];
        try {
            // getNextStartedActivity removes the intent from the queue, so it is captured in the
            // same check that finds it.
            Backend.await("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            System.out.println("-- no screen follows; still on " + current.getClass().getSimpleName());
            print(current);
        }
        return next[0];
    }

    /** Starts the activity the intent names (as the system would) and prints what it shows. */
    private static Activity show(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // asSubclass throws a ClassCastException, a RuntimeException, when the named class
            // isn't an Activity, so that case is printed like any other failure.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, post-create, resume and visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            int[] rounds = {0};
            // The condition is false on the first 30 checks, so await runs 30 rounds: 3 s of
            // Robolectric clock and about 300 ms of real time for the screen's first network
            // replies to arrive before printing.
            Backend.await("the screen's first replies", () -> rounds[0]++ == 30);
            print(activity);
            return activity;
        } catch (RuntimeException | ClassNotFoundException e) {
            System.out.println("!! " + intent.getComponent().getShortClassName() + " failed: " + e);
            for (StackTraceElement frame : e.getStackTrace()) {
                // Only the first frame from the app's own packages is printed, which is the
                // nearest app code on the failing path.
                if (frame.getClassName().matches("com\\.(quanebex|calvotec|bellalia|cms)\\..*")) {
                    System.out.println("!!   at " + frame);
                    break;
                }
            }
            return null;
        }
    }

    private static void print(Activity activity) {
        // A finishing activity, such as a splash that has already moved on, is marked so.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + " ==");
        texts(activity.getWindow().getDecorView()).forEach(t -> System.out.println("  " + t));
        // getShownDialogs also lists dialogs that were dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  [dialog " + dialog.getClass().getSimpleName() + "]");
                texts(dialog.getWindow().getDecorView()).forEach(t -> System.out.println("    " + t));
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            // The toast record is reset so the same toast isn't printed again for the next screen.
            ShadowToast.reset();
        }
    }

    /** The texts a user sees in a view tree: labels, buttons, fields (a hint in brackets), web pages' text. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is GONE or INVISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = text(view);
        if (!TextUtils.isEmpty(text)) {
            out.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText reports its hint, in brackets, since the hint is what the user
            // sees there.
            if (tv.getText().length() == 0 && view instanceof EditText && tv.getHint() != null) {
                return "[" + tv.getHint() + "]";
            }
            return tv.getText().toString().trim();
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // A WebView reports the HTML it last loaded, with style blocks removed and converted
            // to plain text.
            return Html.fromHtml(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data
                    .replaceAll("<style>.*?</style>", "")).toString().trim();
        }
        return null;
    }
}
