/*
 * Plain data holder with public fields and no behavior.
 */
package com.calvotec.cms.ai.entity;

public class UpTokenRes {

    public String token;//上传的token
    public String domain;//上传成功后的下载地址前缀
}
