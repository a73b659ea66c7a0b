/*
 * Shared helpers for the home-area Robolectric tests, used statically by the test classes beside
 * it. Screens is a JUnit rule. Before each test it clears the FileProvider's static root cache.
 * After each test it waits for the shared OkHttp client to finish its calls and unregisters every
 * Activity still subscribed to the default EventBus. signIn seeds the stub backend with a user and
 * a company before signing in. toast, awaitToast, awaitAlert, awaitStarted and settle all poll
 * through Backend.await until their condition holds, and item lays out a RecyclerView so that a
 * row exists before it is clicked.
 */
package com.calvotec.cms.ai.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.entity.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** Helpers of the home lane's tests: a company user signed in, toasts as utilcode shows them, started screens. */
public final class HomeTests {
    private HomeTests() {
    }

    /**
     * Test isolation for screens: Robolectric gives each test new folders but keeps static state, so the FileProvider's
     * cached roots are dropped before a test; after it, the app's requests still on their way are let finish (so none
     * lands in the next test), the screens it left alive stop receiving the app's EventBus events (a real process
     * has one home screen, not one per test).
     */
    public static class Screens extends org.junit.rules.ExternalResource {
        @Override
        protected void before() throws Throwable {
            // The private static sCache field is read by reflection, and get(null) works because
            // the field is static. Clearing it makes the provider rebuild its roots from the new
            // test's folders.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }

        @Override
        protected void after() {
            // This is the dispatcher of the app's single OkHttp client. Both running and queued
            // calls must reach zero, because a call still queued would otherwise start during the
            // next test.
            okhttp3.Dispatcher calls = com.calvotec.cms.ai.http.OkHttpHelper.getInstance().getClient().dispatcher();
            Backend.await("the requests on their way", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            try {
                java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
                field.setAccessible(true);
                // The subscriber keys are copied first because unregister removes entries from
                // this same map, and iterating the live map while it changes would throw a
                // ConcurrentModificationException.
                for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) field.get(
                        org.greenrobot.eventbus.EventBus.getDefault())).keySet())) {
                    // Only activities are unregistered; any other kind of subscriber stays
                    // registered into the next test.
                    if (subscriber instanceof android.app.Activity) {
                        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A missing field in the EventBus on the classpath fails the teardown loudly
                // instead of leaving screens subscribed.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A user of a company signed in (the home screen takes the company's token for the AI apps). */
    public static BackendState.User signIn(BackendServer server, String phone) {
        // The company id is "c" plus the phone number, so each phone gives its own company:
        // 13800000062 gives c13800000062.
        BackendState.User user = server.state().addUser(phone);
        server.state().addCompany(user, "c" + phone, "测试公司");
        Backend.signIn(server, phone);
        return user;
    }

    /** The text of the latest toast, also when it is utilcode's toast with a view of its own. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Robolectric's text is null when the toast was given a custom view instead of text. In
        // that case the first non-empty TextView found inside that view is returned. With neither
        // text nor view, null is returned.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || toast.getView() == null ? text : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // This is a depth-first search. The loop condition also fails at once for a view that is
        // not a group, so a plain View yields null. Empty texts are skipped so that a blank label
        // does not hide the message.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return null;
    }

    /** The row at this position, the list laid out tall enough to hold it. */
    public static View item(androidx.recyclerview.widget.RecyclerView list, int position) {
        // The list is measured and laid out at exactly 1080 by 8000 pixels so that many rows get
        // view holders. A position beyond what fits gets no holder, and reading itemView then
        // throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets replies already on their way reach the screen (about half a second of main-looper rounds). */
    public static void settle() {
        // The deadline is wall-clock time. Backend.await keeps running main-looper rounds until
        // 500 ms have passed, so callbacks already posted are delivered.
        long until = System.currentTimeMillis() + 500;
        Backend.await("settled", () -> System.currentTimeMillis() > until);
    }

    /** Waits for the app's alert dialog (FragmentAlertDialog) with this message over the screen. */
    public static void awaitAlert(androidx.fragment.app.FragmentActivity screen, int message) {
        String text = screen.getString(message);
        // Only dialogs whose view already exists are checked; a dialog not yet created simply
        // fails this poll and is matched on a later one.
        Backend.await("alert " + text, () -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.calvotec.cms.ai.note.fragment.FragmentAlertDialog && f.getView() != null
                        && text.equals(((TextView) f.getView().findViewById(com.calvotec.cms.ai.lib.R.id.alert_dialog_message))
                        .getText().toString())));
    }

    /** Waits for the toast with this text. */
    public static void awaitToast(String text) {
        // toast() may return null, and text.equals(null) is false, so an absent toast just keeps
        // the wait going.
        Backend.await("toast " + text, () -> text.equals(toast()));
    }

    /** Waits for the next screen started of this class (null: any) and takes it. */
    public static Intent awaitStarted(Class<?> screen) {
        Backend.await((screen == null ? "a screen" : screen.getSimpleName()) + " started", () -> {
            Intent next;
            // Started intents of other classes are discarded until a matching one is at the head
            // of the queue. Implicit intents without a component are discarded too when a class is
            // asked for. With a null screen nothing is discarded, and any started intent matches.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null && screen != null
                    && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next != null;
        });
        // The matched intent is taken off the queue, so a later call waits for a newer start
        // rather than matching it again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
