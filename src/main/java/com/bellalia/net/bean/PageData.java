/*
 * Holds paging figures for a reply, with the page content kept as raw text.
 */
package com.bellalia.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PageData{
    public int pageCount;
    public int pageIndex;
    public int pageSize;
    public int start;
    public int total;
    /**
     * Fastjson also fills this field from a "pageData" or "datas" key in the input.
     */
    @JSONField(alternateNames = {"pageData","datas"})
    public String pageData;

    public PageData(){}

    public PageData(String pageData) {
        this.pageData = pageData;
    }

    /**
     * True for non-blank page text or a positive page size; blank text with pageSize 0 gives
     * false.
     */
    public boolean isPage(){
        return (pageData != null && !pageData.trim().isEmpty()) || pageSize > 0;
    }

    @Override
    public String toString() {
        return "PageData{" +
                "pageCount=" + pageCount +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", start=" + start +
                ", total=" + total +
                ", pageData='" + pageData + '\'' +
                '}';
    }
}
