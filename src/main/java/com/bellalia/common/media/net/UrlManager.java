/*
 * Joins a map's entries into a query-style string, with an ampersand before each key=value pair.
 */
package com.bellalia.common.media.net;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class UrlManager {
    /**
     * Pairs follow HashMap key iteration order, and values are appended without encoding. A null
     * or empty map gives an empty string. Example: {a=1} gives "&a=1".
     */
    private static String paramsToString(HashMap<String, String> paramsMap) {
        StringBuffer strBuff = new StringBuffer();
        Set<?> set = null;

        if (paramsMap != null) {
            set = paramsMap.keySet();
            Iterator<?> iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next().toString(); // key
                strBuff.append("&" + key);
                String Value = paramsMap.get(key); // value
                strBuff.append("=" + Value);
            }
        }
        return strBuff.toString();
    }

}
