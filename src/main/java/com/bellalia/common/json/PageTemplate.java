/*
 * Plain holder for one page of a paged result: position and size counters, plus the page's items
 * in pageData.
 */
package com.bellalia.common.json;

import java.util.List;

/**
 * 分页数据模板
 */
public class PageTemplate<T> {
    public static final String TAG = PageTemplate.class.getSimpleName();

    public int index;

    public int pageSize;

    public int pageCount;
    public int start;

    public int total;

    public List<T> pageData;

}
