/*
 * Collects item ids into one insertion-ordered set. Each call returns that same live set, not a
 * copy.
 */
package com.bellalia.dclog.manager;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class TabListItemManager {
    private LinkedHashSet<String> hashSet = new LinkedHashSet<>();

    /**
     * 收藏 ID
     */
    public HashSet collectItemId(String itemId) {
        // Duplicate ids are ignored, so each id appears once, in the order it was first collected.
        if (!hashSet.contains(itemId)) {
            hashSet.add(itemId);
        }
        return hashSet;
    }
}
