/*
 * Holds a context object, argument array, named-value map and optional SourcePath.
 */
package bellalia.aspectjx.track.data

import java.util.HashMap

class ReflectContent(val context:Any?,val args:Array<Any?>?,val params: HashMap<String, Any?>?,
                     val sourcePath: SourcePath? = null)
