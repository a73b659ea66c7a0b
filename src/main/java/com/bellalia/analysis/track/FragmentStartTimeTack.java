/*
 * Times each tracked fragment from the start of onCreateView to the end of onResume and reports
 * the gap as a pageLoad record, for both the platform and AndroidX fragment classes. Start times
 * live in a shared map keyed by class name plus a suffix. Resume consumes the entry, and
 * onDestroyView or onDestroy discard one that was never consumed. Exceptions in any advice are
 * swallowed.
 */
package com.bellalia.analysis.track;

import com.bellalia.analysis.PerformanceAnalysis;

import bellalia.aspectjx.track.ITrack;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class FragmentStartTimeTack implements ITrack {

    public static final String pagePkg = "(android.app.Fragment||androidx.fragment.app.Fragment)";
    private final String pkgIdentification = "com.bellalia";
    private final String endSplicing = "-onCreateView()";
    /**
     * One pending start per fragment class name; a second instance created before the first
     * resumes replaces the earlier timestamp.
     */
    private HashMap<String, Long> fragmentMap = new HashMap<String, Long>();

    @Before("execution(* " + pagePkg + ".onCreateView(..))")
    public void onCreateView(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                fragmentMap.put(joinPoint.getThis().getClass().getName() + endSplicing, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }


    /**
     * Only the first onResume after a view is created reports, because the entry is removed here;
     * later resumes find no key and record nothing.
     */
    @After("execution(* " + pagePkg + ".onResume(..))")
    public void onResume(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                if(fragmentMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                    long time = fragmentMap.get(joinPoint.getThis().getClass().getName() + endSplicing);
                    fragmentMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
                    PerformanceAnalysis.record("pageLoad", null, joinPoint.getThis().getClass().getName(), null, null, null, null, System.currentTimeMillis() - time, 0,0);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Dropping the entry when the view is destroyed keeps a stale start time from being measured
     * against a later, unrelated resume.
     */
    @Before("execution(* " + pagePkg + ".onDestroyView(..))")
    public void onDestroyView(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                if(fragmentMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                    fragmentMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
                }
            }
        } catch (Exception e) {
        }
    }

    @Before("execution(* " + pagePkg + ".onDestroy(..))")
    public void onDestroy(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                if(fragmentMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                    fragmentMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
                }
            }
        } catch (Exception e) {
        }
    }
}
