/*
 * Aspect holding a click spacing constant plus static last-click time and click count.
 */
package bellalia.aspectjx.other;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class CheckMoreClick {

    private static final int SPACE_TIME = 500;
    private static long lastClickTime;
    private static int clickCount;

}
