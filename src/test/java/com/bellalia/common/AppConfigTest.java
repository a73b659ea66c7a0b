/*
 * Checks AppConfig.changeEnvi. A fixed slot sets Constants.IP and stores its IpModel as JSON in
 * shared preferences. Slot 0 instead opens a dialog where an address is typed; that address
 * becomes the IP, is stored, receives DcNet's next request, and is offered again when slot 0 is
 * chosen once more. The test object is subscribed to EventBus for the whole test and records each
 * announced environment in `changes`. tearDown unsubscribes and closes any dialogs still open.
 */
package com.bellalia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.common.widget.dialog.MessageEditTextDialog;
import com.bellalia.net.Constants;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.bean.ResponseBean;
import com.cms.AIVoice.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The server environments: the one chosen is kept, announced, and is where DcNet's requests go. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    /**
     * Environment names in the order their change events arrived.
     */
    private final List<String> changes = new ArrayList<>();

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestKit.closeDialogs();
    }

    @Subscribe
    public void onChange(EnvChangeEvent event) {
        changes.add(event.ipModel.env);
    }

    @Test
    public void aChosenEnvironmentIsKeptAndTheRequestsGoThere() {
        BackendServer server = Backend.start();
        Activity screen = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        // Slot 3 selects the "test" environment with its fixed address.
        AppConfig.changeEnvi(3, screen);
        assertEquals("https://testapi.devlab.example", Constants.IP);
        assertEquals("test", stored(screen).env);

        // the debug slot: an address typed in
        String address = server.baseUrl().replaceFirst("^http://", "").replaceFirst("/$", "");
        AppConfig.changeEnvi(0, screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.bellalia.dccommon.R.id.phone_numer_edit)).setText(address);
        // The confirm button is found by its text, since the dialog's id for it isn't used here.
        TestKit.text(dialog, "确定").performClick();
        assertEquals("http://" + address, Constants.IP);
        assertEquals("http://" + address, stored(screen).url);
        // Only the last two announcements are compared, so anything announced while the screen was
        // set up doesn't affect the check.
        assertEquals(List.of("test", "debug"), changes.subList(changes.size() - 2, changes.size()));

        DcNet.with(screen).doAsynRequest(RequestBean.builder().setMethod("GET").setUrl("appService/getLatestAppVersion"),
                new NormalResponseCallback<String>() {
                    @Override
                    public void onSuccessful(String json, String data) {
                    }

                    @Override
                    public void onFailure(int code, String message, String json, ResponseBean<String> bean) {
                    }
                });
        // Polls until the server has logged a request on this path, which shows DcNet now sends to
        // the typed address.
        Backend.await("the request at the typed address", () -> server.lastRequest("appService/getLatestAppVersion") != null);

        AppConfig.changeEnvi(0, screen); // the typed address is offered again
        assertEquals("http://" + address, ((MessageEditTextDialog) ShadowDialog.getLatestDialog()).getIpMessage());
    }

    private static IpModel stored(Activity screen) {
        // The model is stored as JSON under the key SP_IPCONFIG, in a preferences file of the same
        // name opened in private mode (0).
        IpModel model = JSON.parseObject(screen.getSharedPreferences(AppConfig.SP_IPCONFIG, 0)
                .getString(AppConfig.SP_IPCONFIG, null), IpModel.class);
        // Fails the test when nothing was stored or the JSON didn't parse into a model.
        assertNotNull(model);
        return model;
    }
}
