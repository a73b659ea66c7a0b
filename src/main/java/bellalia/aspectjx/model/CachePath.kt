/*
 * Doubly linked node pairing a path with its tracked time.
 */
package bellalia.aspectjx.model

class CachePath(val path:String,var trackTime: Long,
                var last: CachePath? = null, var next: CachePath? = null)
