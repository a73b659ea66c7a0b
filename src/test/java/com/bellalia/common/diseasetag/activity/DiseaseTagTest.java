/*
 * Drives the disease-tag picker and its search screen against the local backend, whose tree is
 * seeded in setUp with one category, one subcategory and two diseases. Each test clicks rows by
 * their text through click, which waits for a row because levels and search results load
 * asynchronously. Events posted while a test runs are collected by onEvent, so the register in
 * setUp and the unregister in tearDown bracket every test. Results are checked three ways: what
 * the picker saved in CommonUtils, what it posted, and which parameters reached the server.
 */
package com.bellalia.common.diseasetag.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bellalia.common.CommEvent;
import com.bellalia.common.R;
import com.bellalia.common.TestKit;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.utils.CommonUtils;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.BaseRoutes;

/** The disease-tag picker, started by its intent: the tree a level at a time, the search, the picks saved. */
@RunWith(RobolectricTestRunner.class)
public class DiseaseTagTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The what codes of every CommEvent received, in arrival order; filled only between register
     * and unregister.
     */
    private final List<Integer> events = new ArrayList<>();
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        BaseRoutes.BaseState tree = server.state().area(BaseRoutes.BaseState.class);
        // Seeds the tree as parent id, id, name and a flag; the empty parent id puts c1 at the
        // top, c11 under it, and the two diseases, the only entries with true, under c11.
        tree.addDisease("", "c1", "内科", false);
        tree.addDisease("c1", "c11", "心血管", false);
        tree.addDisease("c11", "d1", "高血压", true);
        tree.addDisease("c11", "d2", "冠心病", true);
        // Registered after the backend is seeded, so only events from the test itself are
        // recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CommEvent event) {
        events.add(event.what);
    }

    @Test
    public void picksFromTheTreeAreSavedUpToTheLimit() {
        Intent intent = new Intent(app, SelectDiseaseCatActivity.class)
                .putExtra(SelectDiseaseCatActivity.KEY_MAX_DISEASE_TAG_COUNT, 2);
        Activity picker = Robolectric.buildActivity(SelectDiseaseCatActivity.class, intent).setup().get();
        View screen = picker.getWindow().getDecorView();
        click(screen, "内科");
        click(screen, "心血管");
        click(screen, "高血压");
        click(screen, "冠心病");
        click(screen, "心血管"); // the category itself would be a third
        // The two diseases already reach the limit of 2, so a third pick is refused with a toast
        // and the saved list stays at two.
        assertEquals("最多只能选择2个病种", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.tv_finish).performClick();
        // Finishing saves the picks in the order they were clicked and posts exactly one event.
        assertEquals(List.of("高血压", "冠心病"), names(CommonUtils.getDiseaseTag()));
        assertEquals(List.of(7118), events);
        assertEquals(true, picker.isFinishing());
        // The last tree request asked for c11's children, which shows that each level was fetched
        // when its parent was opened.
        assertEquals("c11", server.lastRequest("health/base/getDisease").param("parentId"));
    }

    @Test
    public void aSearchedPickGoesBackToThePicker() {
        Activity picker = Robolectric.buildActivity(SelectDiseaseCatActivity.class,
                new Intent(app, SelectDiseaseCatActivity.class)).setup().get();
        picker.findViewById(R.id.layout_search).performClick();
        // The search screen is started for a result, so its intent is taken from the picker's
        // shadow and built by hand; the same intent is later passed to receiveResult so the
        // request codes match.
        Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(DiseaseSearchActivity.class, open).setup().get();
        EditText box = search.findViewById(R.id.edit_search);
        box.setText("病");
        // The query is run through the IME search action, the way the keyboard's search key would
        // send it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        click(search.getWindow().getDecorView(), "冠心病");
        assertEquals("病", server.lastRequest("health/diseaseType/getByNameWithoutPar").param("name"));

        // Going back ends the search screen with its result, and the test delivers that result to
        // the picker itself, since Robolectric does not route it between two separately built
        // activities.
        search.onBackPressed();
        shadowOf(picker).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The pick reaches the tag cloud asynchronously, so the test waits for a TextView with its
        // name instead of checking once.
        Backend.await("the pick in the tag bar", () -> TestKit.find(picker.findViewById(R.id.layout_tag_cloud),
                v -> v instanceof android.widget.TextView && "冠心病".contentEquals(((android.widget.TextView) v).getText())) != null);
    }

    /**
     * Waits until a row with the text appears, then clicks it; levels come from the server, so a
     * row can be missing right after the previous click.
     */
    private static void click(View screen, String text) {
        Backend.await(text, () -> TestKit.row(screen, text) != null);
        TestKit.row(screen, text).performClick();
    }

    /**
     * Reduces the saved tags to their names so they can be compared with a plain list of strings.
     */
    private static List<String> names(List<DiseaseTagTreeResponse.DiseaseTag> tags) {
        List<String> names = new ArrayList<>();
        for (DiseaseTagTreeResponse.DiseaseTag tag : tags) {
            names.add(tag.name);
        }
        return names;
    }
}
