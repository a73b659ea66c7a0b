/*
 * Collects a url, an HTTP method string and request parameters for a call. Every parameter,
 * header, body and cache setting is forwarded to the RequestParams.Builder held in the public
 * params field. The outer class cannot be instantiated, so callers start from builder() and chain
 * setters that each return the same Builder. TypeAdapter separately captures a generic type
 * argument at runtime.
 */
package com.bellalia.net.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.MediaType;

public class RequestBean{

    /**
     * Maps each constant to the verb string stored by setMethod(Method); the String overload
     * stores any text as given.
     */
    public enum Method{
        GET("GET"), POST("POST"), DELETE("DELETE");
        private String method;
        Method(String method) {
            this.method = method;
        }

        public String getMethodStr(){
            return method;
        }
    }

    private RequestBean() {}

    public static Builder builder(){
        return new Builder();
    }

    /**
     * Must be created as a subclass that fixes T, e.g. new TypeAdapter<List<String>>(){}, because
     * the constructor casts the generic superclass to ParameterizedType; a plain new
     * TypeAdapter<>() has Object as superclass and the cast throws ClassCastException.
     */
    public static class TypeAdapter<T> {
        private Type responseClass = null;

        public TypeAdapter() {
            // Takes the full first type argument including nested generics, e.g. List<String>
            // rather than List.
            responseClass = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public Type getResponseClass() {
            return responseClass;
        }
    }

    public static class Builder{
        private String url;
        private String method;
        /**
         * Created without a DcHttpContext, so its task key stays null unless setParams supplies a
         * builder made with one.
         */
        public RequestParams.Builder params = RequestParams.builder();

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public RequestParams.Builder getHttpRequestParam() {
            return params;
        }

        public Builder setParams(RequestParams.Builder params) {
            this.params = params;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setMethod(Method method) {
            this.method = method.getMethodStr();
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Adopts params1 whole only when no builder is held. Otherwise only its key/value map is
         * copied, so the headers, files, JSON and placeholders of params1 are not carried over,
         * and keys already present are overwritten.
         */
        public Builder putParams(RequestParams.Builder params1){
            if(params == null){
                params = params1;
                return this;
            }
            for(Map.Entry<String,String> entry : params1.getParams().entrySet()){
                putParam(entry.getKey(),entry.getValue());
            }
            return this;
        }

        public Builder putParam(String key,String value){
            params.putParam(key,value);
            return this;
        }

        /**
         * Numeric and boolean overloads store String.valueOf of the value, e.g. 1.5f becomes "1.5"
         * and true becomes "true".
         */
        public Builder putParam(String key,int value){
            return putParam(key,String.valueOf(value));
        }

        public Builder putParam(String key,long value){
            return putParam(key,String.valueOf(value));
        }

        public Builder putParam(String key,float value){
            return putParam(key,String.valueOf(value));
        }

        public Builder putParam(String key,double value){
            return putParam(key,String.valueOf(value));
        }

        public Builder putParam(String key,boolean value){
            return putParam(key,String.valueOf(value));
        }

        public Builder putParam(File file) {
            params.putParam(file);
            return this;
        }

        public Builder putParam(String formFileName,File file) {
            params.putParam(formFileName, file);
            return this;
        }

        public Builder putParam(List<File> files) {
            params.putParam(files);
            return this;
        }

        public Builder putParam(String formFileName,List<File> files) {
            params.putParam(formFileName,files);
            return this;
        }

        /**
         * Expects "name:value"; the delegate throws IllegalArgumentException when the text has no
         * colon.
         */
        public Builder addHeader(String header) {
            params.addHeader(header);
            return this;
        }

        public Builder addHeader(String key, String value){
            params.addHeader(key, value);
            return this;
        }

        public Builder addHeader(String key, int value){
            return addHeader(key,String.valueOf(value));
        }

        public Builder addHeader(String key, long value){
            return addHeader(key,String.valueOf(value));
        }

        public Builder addHeader(String key, float value){
            return addHeader(key,String.valueOf(value));
        }

        public Builder addHeader(String key, double value){
            return addHeader(key,String.valueOf(value));
        }

        public Builder addHeader(String key, boolean value){
            return addHeader(key,String.valueOf(value));
        }

        /**
         * Sent as text/plain, but only if JSON mode is off, since getRequestBody checks that mode
         * first.
         */
        public Builder setRequestBodyString(String body){
            params.setRequestBodyString(body);
            return this;
        }

        public Builder setRequestBody(String mediaType,String body){
            params.setRequestBody(MediaType.parse(mediaType),body);
            return this;
        }

        /**
         * A single string is a path placeholder, not a key, so putParam("id") appends "/{id}" to
         * the url instead of adding a parameter.
         */
        public Builder putParam(String path) {
            params.putParam(path);
            return this;
        }
        /**
         * 将每个非空字符串作为路径占位符 /{path} 追加到url
         * @param paths 占位符数组
         */
        public Builder putParam(String[] paths) {
            params.putParam(paths);
            return this;
        }

        /**
         * 标记参数需要url编码
         */
        public Builder urlEncoder(){
            params.urlEncoder();
            return this;
        }

        /**
         * CacheControl.FORCE_NETWORK: 不走缓存,请求网络数据
         * @param cacheControl
         */
        public Builder setCacheControl(CacheControl cacheControl){
            params.setCacheControl(cacheControl);
            return this;
        }

        @Deprecated
        public Builder applicationJson(JSONObject json){
            params.applicationJson(json);
            return this;
        }

        @Deprecated
        public Builder applicationJson(String json){
            params.applicationJson(json);
            return this;
        }

        /**
         * Puts the delegate into JSON mode with this text as the body.
         */
        public Builder putParamJson(String json){
            return applicationJson(json);
        }

        public Builder putParamJson(JSONObject json){
            return applicationJson(json);
        }


    }

}
