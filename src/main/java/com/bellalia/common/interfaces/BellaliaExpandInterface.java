/*
 * Group contract used by BellaliaBaseExpandAdapter; null children count as none.
 */
package com.bellalia.common.interfaces;

import java.util.List;

/**
 * A group of an expandable list, with its children.
 */
public interface BellaliaExpandInterface<C> {
    List<C> getChildList();
}
