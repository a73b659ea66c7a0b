/*
 * Accumulates what one HTTP request needs: headers, string parameters, url path placeholders,
 * upload files, a JSON or custom body and a cache policy. On demand it turns these into an OkHttp
 * RequestBody. Each Builder starts from a charset header plus the common parameters and headers
 * from DCHttpManager.getInstance(), so later calls with the same name override those shared
 * values. getRequestBody chooses one body kind in a fixed order: JSON mode, then a custom body,
 * then multipart when files were added, else a form body. formartUrl separately appends the
 * collected placeholders to a url.
 */
package com.bellalia.net.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.net.DCHttpManager;
import com.bellalia.net.DcHttpContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams{

    private RequestParams() {}

    public static Builder builder(){
        return new Builder();
    }

    public static Builder builder(DcHttpContext httpContext){
        return new Builder(httpContext);
    }

    public static class Builder{
        //请求头
        public final Headers.Builder headers = new Headers.Builder();
        //普通参数
        private final Map<String, String> params = new HashMap<>();
        public CacheControl cacheControl;
        //body数据
        private JSONObject jsonParams;
        private String json;
        private boolean applicationJson;
        private RequestBody requestBody;
        private List<File> uploadFiles = new ArrayList<>();
        /**
         * Holds the "/{name}" segments added by putParam(String), in call order, for formartUrl.
         */
        private StringBuilder bodySb = new StringBuilder();

        private String httpTaskKey;
        protected DcHttpContext httpContext;
        /**
         * One field name is shared by all uploaded files; each file putParam call overwrites it,
         * so the last name set applies to every file part.
         */
        private String formFileName = "file";
        private boolean urlEncoder;

        /**
         * Uses the raw json text when non-empty, else the JSONObject, else "{}"; unlike
         * getRequestBody it never falls back to the string parameters.
         */
        public String getJsonStr(){
            if(!TextUtils.isEmpty(json)){
                return json;
            }else if (jsonParams != null){
                return jsonParams.toJSONString();
            }else{
                return "{}";
            }
        }

        public Builder putParam(File file) {
            return putParam("file", file);
        }

        /**
         * The name is recorded even when the file is null or missing; a file is added only if it
         * exists now and its absolute path is not already listed.
         */
        public Builder putParam(String formFileName,File file) {
            this.formFileName = formFileName;
            if(file != null && file.exists()){
                if(isContainsFile(file)){
                    return this;
                }
                uploadFiles.add(file);
            }
            return this;
        }

        public Builder putParam(List<File> files) {
            return putParam("file", files);
        }

        public Builder putParam(String formFileName,List<File> files) {
            this.formFileName = formFileName;
            if(files != null && !files.isEmpty()){
                for(File file : files){
                    putParam(formFileName, file);
                }
            }
            return this;
        }

        /**
         * Compares absolute paths, so two File objects for the same path count as one.
         */
        private boolean isContainsFile(File file){
            if(!uploadFiles.isEmpty()){
                for(File file1 : uploadFiles){
                    if(file1 != null && file1.getAbsolutePath().equals(file.getAbsolutePath())){
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 占位符参数, 以 /{placeholder} 追加到url
         * @param placeholder
         */
        public Builder putParam(String placeholder) {
            // Example: putParam("id") then putParam("v") leaves "/{id}/{v}".
            bodySb.append("/").append("{").append(placeholder).append("}");
            return this;
        }

        /**
         * 将每个非空字符串作为占位符 /{path} 追加到url
         * @param placeholder 占位符数组
         */
        public Builder putParam(String[] placeholder) {
            if(placeholder != null && placeholder.length > 0){
                for(String path : placeholder){
                    // Null and blank entries are skipped, e.g. {"a", " ", null} adds only "/{a}".
                    if(path == null || path.trim().length() <= 0){
                        continue;
                    }
                    putParam(path);
                }
            }
            return this;
        }

        /**
         * Example: "api" with placeholders id and v gives "api/{id}/{v}".
         */
        public String formartUrl(String url){
            // Drops the leading slash of the placeholders when the url already ends with a slash,
            // e.g. "a/" plus "/{1}" gives "a/{1}"; otherwise the slash is kept.
            String body = bodySb.toString();
            if(url.endsWith("/") && body.length() > 0){
                body = body.substring(1);
            }
            return url + body;
        }

        /**
         * Sets the object used for the JSON body without turning JSON mode on; applicationJson()
         * or putParamJson is also needed for it to be sent.
         */
        public Builder setJsonParams(JSONObject jsonParams) {
            this.jsonParams = jsonParams;
            return this;
        }


        public Builder() {
            this(null);
        }

        public Builder(DcHttpContext httpContext) {
            this.httpContext = httpContext;
            init();
        }

        /**
         * Runs once from the constructor. headers.set replaces any header of the same name, so a
         * common header named charset would replace the default set just before it.
         */
        private void init(){
            headers.set("charset", "UTF-8");
            Map<String,String> commonParams = DCHttpManager.getInstance().getCommonParams();
            if(commonParams != null && !commonParams.isEmpty()){
                params.putAll(commonParams);
            }
            Headers commonHeaders = DCHttpManager.getInstance().getCommonHeaders();
            if(commonHeaders != null && commonHeaders.size() > 0){
                for(int i = 0;i < commonHeaders.size();i++){
                    String name = commonHeaders.name(i);
                    String value = commonHeaders.value(i);
                    headers.set(name,value);
                }
            }
            // Without a context the task key stays null.
            if(httpContext != null){
                httpTaskKey = httpContext.getHttpTaskKey();
            }
        }

        public String getHttpTaskKey(){
            return httpTaskKey;
        }


        /**
         * A null value is stored as an empty string and a null or empty key is ignored; a repeated
         * key replaces the earlier value.
         */
        public Builder putParam(String key,String value){
            if(value == null){
                value = "";
            }
            if(!TextUtils.isEmpty(key)){
                params.put(key, value);
            }
            return this;
        }

        public Builder putParam(String key,int value){
            putParam(key,String.valueOf(value));
            return this;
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

        /**
         * Splits at the first colon and trims only the name, e.g. "Token: abc" passes name "Token"
         * and value " abc"; text with no colon throws IllegalArgumentException.
         */
        public Builder addHeader(String header) {
            int index = header.indexOf(":");
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + header);
            }
            String key = header.substring(0, index).trim();
            String value = header.substring(index + 1);
            return addHeader(key, value);
        }

        public Builder addHeader(String key, String value){
            if(value == null){
                value = "";
            }
            if(!TextUtils.isEmpty(key)){
                // set replaces earlier values for this name, including common headers copied in
                // init.
                headers.set(key, value);
            }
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
         * 标记参数需要url编码
         */
        public Builder urlEncoder(){
            urlEncoder = true;
            return this;
        }

        /**
         * CacheControl.FORCE_NETWORK: 不走缓存,请求网络数据
         * @param cacheControl
         */
        public Builder setCacheControl(CacheControl cacheControl){
            this.cacheControl = cacheControl;
            return this;
        }

        /**
         * 不推荐使用
         * @param jsonParams
         */
        @Deprecated
        public Builder applicationJson(JSONObject jsonParams){
            applicationJson = true;
            this.jsonParams = jsonParams;
            return this;
        }

        /**
         * 上传一个json
         */
        public Builder applicationJson(){
            // Turns on JSON mode and keeps any json text or object set earlier; with neither set,
            // the body is built from the string parameters.
            applicationJson = true;
            return this;
        }

        /**
         * 不推荐使用
         * @param jsonParams
         */
        @Deprecated
        public Builder applicationJson(String jsonParams){
            applicationJson = true;
            this.json = jsonParams;
            return this;
        }

        /**
         * 上传一个json
         */
        public Builder putParamJson(String json){
            return applicationJson(json);
        }

        public Builder putParamJson(JSONObject json){
            return applicationJson(json);
        }

        public boolean isUrlEncoder(){
            return urlEncoder;
        }

        /**
         * Empties only the string parameters, including the common ones from init; headers, files,
         * placeholders and any body remain.
         */
        public void clear(){
            params.clear();
        }

        /**
         * 自定义请求体
         * @param body
         */
        public Builder setCustomRequestBody(RequestBody body){
            requestBody = body;
            return this;
        }

        /**
         * 自定义文本请求体
         * @param json
         */
        public Builder setRequestBodyString(String json){
            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
            setRequestBody(mediaType,json);
            return this;
        }

        /**
         * 自定义请求体
         * @param mediaType
         * @param json
         */
        public Builder setRequestBody(String mediaType,String json){
            setRequestBody(MediaType.parse(mediaType),json);
            return this;
        }

        /**
         * 自定义请求体
         * @param mediaType
         * @param json
         */
        public Builder setRequestBody(MediaType mediaType,String json){
            setCustomRequestBody(RequestBody.create(mediaType,json));
            return this;
        }

        public Map<String, String> getParams() {
            return params;
        }

        /**
         * JSON mode takes priority over every other setting, so files and a custom body are
         * ignored once it is on.
         */
        public RequestBody getRequestBody(){
            if(applicationJson){
                String json = this.json;
                // Body text comes from a non-blank json string, else jsonParams, else the string
                // parameters as a flat object, e.g. {a=1} becomes {"a":"1"} with values kept as
                // strings.
                if(json == null || json.trim().length() <= 0){
                    if(jsonParams == null){
                        JSONObject jsonObject = new JSONObject();
                        for(Map.Entry<String,String> entry : params.entrySet()){
                            jsonObject.put(entry.getKey(),entry.getValue());
                        }
                        json = jsonObject.toJSONString();
                    }else{
                        json = jsonParams.toJSONString();
                    }
                }
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                return RequestBody.create(mediaType, json);
            }

            // A custom body replaces the parameters entirely; they are not sent in the body.
            if(requestBody != null){
                return requestBody;
            }
            if(!uploadFiles.isEmpty()){
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // String parameters become text parts ahead of the files.
                for(Map.Entry<String,String> entry : params.entrySet()){
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }

                for(File file : uploadFiles){
                    // Each file is checked again because it may have been removed after it was
                    // added; missing files are left out.
                    if(file != null && file.exists()){
                        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        // Every file uses the shared formFileName as its field and its own name as
                        // the part filename.
                        multipartBodyBuilder.addFormDataPart(formFileName, file.getName(), body);
                    }
                }
                return multipartBodyBuilder.build();
            }else{
                // Without files the parameters form a url-encoded form body; with no parameters
                // that form is empty.
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for(Map.Entry<String,String> entry : params.entrySet()){
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }
                return bodyBuilder.build();
            }
        }

        /**
         * Joins "k=v" pairs with "&" in HashMap order without encoding, then appends any
         * JSONObject text, then the file paths each followed by ";" inside braces on a new line.
         */
        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            for(Map.Entry<String,String> entry : params.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();
                if(sb.length() > 0){
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
            if(jsonParams != null){
                sb.append(jsonParams.toJSONString());
            }
            if(!uploadFiles.isEmpty()){
                sb.append("\n");
                sb.append("{");
                for(File file : uploadFiles){
                    sb.append(file.getAbsolutePath());
                    sb.append(";");
                }
                sb.append("}");
            }
            return sb.toString();
        }
    }
}
