/*
 * Aspect type implementing the tracking marker interface; it declares no advice.
 */
package bellalia.aspectjx.track;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MethodTrack implements ITrack {
}
