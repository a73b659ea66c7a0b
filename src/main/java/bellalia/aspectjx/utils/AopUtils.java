/*
 * Utility class for the AOP package; it declares no members.
 */
package bellalia.aspectjx.utils;

public class AopUtils {

}
