/*
 * Runs under Robolectric and checks that automatic tracking stores an event for a click, for a
 * fragment start and for a pager page becoming primary. Each test acts on a DeveloperActivity
 * built in setUp and then polls the store through awaitEvent. awaitEvent returns the first event
 * whose page equals a given class name and that was stored at or after `start`. Resetting `start`
 * between two actions keeps an earlier event from being found again.
 */
package bellalia.aspectjx.track;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.R;
import com.bellalia.common.ui.DeveloperActivity;
import com.cms.AIVoice.testing.Backend;

import bellalia.aspectjx.TrackManager;
import bellalia.aspectjx.StoredTracks;
import bellalia.aspectjx.dbs.models.TrackInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Automatic UI tracking: clicks, fragments appearing and pager pages becoming primary reach TrackManager's store. */
@RunWith(RobolectricTestRunner.class)
public class AutoTrackTest {
    /** A page of the base layer's fragment type with a view of its own. */
    public static class PageFragment extends BellaliaBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The base fragment's own onCreateView still runs, but its returned view is discarded
            // and the page shows the TextView instead.
            super.onCreateView(inflater, container, savedInstanceState);
            TextView text = new TextView(inflater.getContext());
            text.setText("page");
            return text;
        }
    }

    private DeveloperActivity activity;
    /**
     * Millisecond wall-clock bound that awaitEvent filters by; a test resets it before any action
     * whose event must be told apart from an earlier one of the same page.
     */
    private long start;

    @Before
    public void setUp() {
        // The server is started before the activity is built, so it is already up while the
        // screen's setup runs.
        Backend.start();
        TrackManager.INSTANCE.setToken(""); // no data token fetched yet: events stay in the store
        activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        // Taken after the activity's setup, so events caused by building the screen fall before
        // the bound and only the test's own actions pass the filter.
        start = System.currentTimeMillis();
    }

    @Test
    public void aClickOnAScreensListenerIsTracked() {
        activity.findViewById(R.id.back_btn).performClick();
        TrackInfo click = awaitEvent(DeveloperActivity.class.getName());
        // The expected name joins the screen's class name, the clicked view's path from the root
        // as Class[index] segments (here two nested LinearLayouts at index 0, then the TextView),
        // and the listener method with its parameter type.
        assertEquals(DeveloperActivity.class.getName() + "$LinearLayout[0]LinearLayout[0]TextView.onClick(View)", click.getName());
        // The event parameter is JSON holding the clicked view's shown text in an array under
        // "text".
        assertEquals("{\"text\":[\"返回\"]}", click.getEventParam());
    }

    @Test
    public void aFragmentAppearingIsTracked() {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PageFragment()).commitNow();
        TrackInfo appear = awaitEvent(PageFragment.class.getName());
        // A fragment start is named by the hosting activity's class, the "[ac]-" marker, the
        // fragment's simple class name and "onStart()".
        assertEquals(DeveloperActivity.class.getName() + "[ac]-PageFragment.onStart()", appear.getName());
    }

    @Test
    public void aPagerPageBecomingPrimaryIsTrackedWithItsTitle() {
        ViewPager pager = new ViewPager(activity);
        // A ViewPager fed by a FragmentPagerAdapter needs a real id, because the adapter adds its
        // fragments to the container with that id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // Two pages only; positions 0 and 1 map to the two titles below.
        List<Fragment> pages = List.of(new PageFragment(), new PageFragment());
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gets the first title and every other position the second; the tracked
                // parameter carries the title of the page that became primary.
                return position == 0 ? "推荐" : "关注";
            }
        });
        // Setting the adapter makes position 0 the primary item, so the first event for this page
        // class carries the first title.
        assertEquals("{\"page\":\"推荐\"}", awaitEvent(PageFragment.class.getName()).getEventParam());

        // Both pages share one class, so without the new bound awaitEvent would return the
        // position-0 event again.
        start = System.currentTimeMillis();
        pager.setCurrentItem(1);
        assertEquals("{\"page\":\"关注\"}", awaitEvent(PageFragment.class.getName()).getEventParam());
    }

    /** The first event of this page stored since the test's start. */
    private TrackInfo awaitEvent(String page) {
        // Matches on the stored page name, which for these events is the fragment's or activity's
        // fully qualified class name.
        return StoredTracks.await(start, info -> page.equals(info.getPage()));
    }
}
