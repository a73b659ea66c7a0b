/*
 * Records page-show events for both platform and AndroidX fragments by running after their
 * lifecycle methods. onViewCreated sets up the fragment's path. onStart tracks through trackAsync,
 * but only when the fragment is not hidden and its arguments mark it as outside a ViewPager. Shows
 * from show/hide switching and pager paging are caught by onHiddenChanged and setUserVisibleHint
 * instead. Those call track with the event name "onStart", and only when the fragment has just
 * become visible.
 */
package bellalia.aspectjx.track;

import static bellalia.aspectjx.track.TrackProcessKt.initPathForFragment;
import static bellalia.aspectjx.track.TrackProcessKt.track;
import static bellalia.aspectjx.track.TrackProcessKt.trackAsync;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import bellalia.aspectjx.PathParse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class FragmentTack implements ITrack {

    private static final String TAG = "FragmentTack";
    /**
     * Pattern matching both the platform Fragment and the AndroidX Fragment, so each advice below
     * fires for either kind.
     */
    public final static String pagePkg = "(android.app.Fragment||androidx.fragment.app.Fragment)";

    @After("execution(* "+pagePkg+".onViewCreated(..))")
    public void onViewCreated(JoinPoint joinPoint) {
        initPathForFragment(joinPoint);
    }

    @After("execution(* "+pagePkg+".onStart(..))")
    public void onStart(JoinPoint joinPoint) {
        Object target = joinPoint.getTarget();
        // Skips hidden fragments and any fragment without the "N" marker. Those shows are tracked
        // later, when onHiddenChanged or setUserVisibleHint report the fragment as visible.
        if (!isHide(target) && notInViewPager(target))
            trackAsync(target, joinPoint);
    }

    @After("execution(* "+pagePkg+".onHiddenChanged(..))")
    public void onHiddenChanged(JoinPoint joinPoint) {
        Object target = joinPoint.getTarget();
        boolean isShow = !isHide(target);
        String event = isShow ? "onStart" : "onStop";
        // Hiding, as in onHiddenChanged(true), tracks nothing; only a change to shown records an
        // "onStart" event.
        if (isShow) track(target, joinPoint, event, false);
    }

    @After("execution(* "+pagePkg+".setUserVisibleHint(..))")
    public void setUserVisibleHint(JoinPoint joinPoint) {
        Object target = joinPoint.getTarget();
        boolean isVisible = getUserVisibleHint(target);
        String event = isVisible ? "onStart" : "onStop";
        // The hint is read back from the fragment after the call, so it reflects the value just
        // set.
        if (isVisible) {
            track(target, joinPoint, event, false);//将可见时候的拦截到，不可见时候跳过
        }
    }

    /**
     * True only when the arguments hold exactly "N" under the ViewPager key. A fragment with no
     * arguments, or with no value under that key, returns false and so is not tracked from
     * onStart.
     */
    private boolean notInViewPager(Object target) {
        Bundle arguments = null;
        if (target instanceof androidx.fragment.app.Fragment) {
            arguments = ((Fragment) target).getArguments();
        } else {
            arguments = ((android.app.Fragment) target).getArguments();
        }
        if (arguments == null) return false;
        String in_viewpager = arguments.getString(PathParse.INSTANCE.getPath_in_viewpager());
        return "N".equals(in_viewpager);
    }

    /**
     * Reads isHidden from whichever fragment type the target is; any other object counts as not
     * hidden.
     */
    private boolean isHide(Object target) {
        if (target instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) target).isHidden();
        } else if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).isHidden();
        }
        return false;
    }

    /**
     * Reads the visible hint from either fragment type; any other object counts as not visible.
     */
    private boolean getUserVisibleHint(Object target) {
        if (target instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) target).getUserVisibleHint();
        } else if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getUserVisibleHint();
        }
        return false;
    }

    private boolean isOnResume(Object target) {
        if (target instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) target).isResumed();
        } else if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).isResumed();
        }
        return false;
    }

}
