/*
 * Page flags for SSL errors and caching, held as text "0"/"1".
 */
package com.bellalia.common.media.entity;

public class CMD {
    public String ssl_mode;//0.忽略ssl错误，1.不忽略
    public String cache_mode;//0:不缓存页面,1:缓存页面

}
