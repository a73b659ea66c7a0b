/*
 * A HashMap keyed by String with Object values, offering HashMap's default and initial-capacity
 * constructors.
 */
package bellalia.aspectjx.model;

import java.util.HashMap;

public class StringMap extends HashMap<String, Object>
{

    public StringMap()
    {
        super();
    }

    public StringMap(int initialCapacity)
    {
        super(initialCapacity);
    }
}
