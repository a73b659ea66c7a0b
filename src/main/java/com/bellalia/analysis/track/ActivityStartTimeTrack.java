/*
 * Times each tracked activity from the start of onCreate to the end of onPostResume and reports
 * the gap as a pageLoad record. Advice before onCreate stores the current time in a shared map.
 * Advice after onPostResume reads and removes that entry and reports the elapsed milliseconds.
 * Advice before onDestroy drops an entry that was never consumed. Entries are keyed by class name
 * plus a suffix, so a second instance of the same class overwrites the first one's start time.
 * Every advice swallows exceptions so the host app's lifecycle keeps running.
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
public class ActivityStartTimeTrack implements ITrack {

    public static final String pagePkg = "(android.app.Activity)";
    private final String pkgIdentification = "com.bellalia";
    private final String endSplicing = "-onCreate()";
    /**
     * Holds at most one pending start time per activity class name until resume or destroy removes
     * it.
     */
    private HashMap<String, Long> activityMap = new HashMap<String, Long>();

    @Before("execution(* " + pagePkg + ".onCreate(..))")
    public void onCreate(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                activityMap.put(joinPoint.getThis().getClass().getName() + endSplicing, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    @After("execution(* " + pagePkg + ".onPostResume(..))")
    public void onPostResume(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                if(activityMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                    long time = activityMap.get(joinPoint.getThis().getClass().getName() + endSplicing);
                    activityMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
                    PerformanceAnalysis.record("pageLoad", null, joinPoint.getThis().getClass().getName(), null, null, null, null, System.currentTimeMillis() - time, 0,0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Before("execution(* " + pagePkg + ".onDestroy(..))")
    public void onDestroy(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                if(activityMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                    activityMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
                }
            }
        } catch (Exception e) {
        }
    }
}
