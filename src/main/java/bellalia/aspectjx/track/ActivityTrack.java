/*
 * Aspect whose pagePkg string names the Activity type for pointcut expressions.
 */
package bellalia.aspectjx.track;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ActivityTrack implements ITrack {

    public static final String pagePkg = "(android.app.Activity)";

}
