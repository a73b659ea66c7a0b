/*
 * One shared worker thread runs queued tasks one at a time, in order.
 */
package bellalia.aspectjx

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object LogPool: ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, LinkedBlockingDeque())
