/*
 * OkHttp interceptor that rebuilds the request from a request bean when a subclass supplies one,
 * using the bean's url, method, params, cache control and headers; when the subclass supplies
 * null, the chain's own request passes through unchanged. Either way the chain proceeds with the
 * chosen request.
 */
package com.bellalia.net;

import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.util.UrlUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 支持预定义的requestBean bean
 */

public abstract class DcIntercepter  implements Interceptor {
    /**
     * Called once for the null check and three more times when the result is non-null, so it
     * should return the same builder on every call.
     */
    public abstract RequestBean.Builder getRequestBean();
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request ;
        if(getRequestBean() != null) {
            String url = Constants.getUrl(getRequestBean().getUrl());
            String method = getRequestBean().getMethod();
            RequestParams.Builder params = getRequestBean().getHttpRequestParam();
            final Request.Builder builder = new Request.Builder();
            // GET, DELETE and HEAD put the params into the query string, and POST attaches a body
            // only when one exists; any other method, or POST without a body, keeps OkHttp's
            // default GET.
            switch (method) {
                case "GET":
                    url = UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder());
                    builder.get();
                    break;
                case "POST":
                    RequestBody requestBody = params.getRequestBody();
                    if (requestBody != null)
                        builder.post(requestBody);
                    break;
                case "DELETE":
                    url = UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder());
                    builder.delete();
                    break;
                case "HEAD":
                    url = UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder());
                    builder.head();
                    break;
                default:
                    break;
            }
            if (params.cacheControl != null) {
                builder.cacheControl(params.cacheControl);
            }
            // The bean's headers replace everything, so nothing from the original chain request is
            // carried over.
            builder.url(url).tag(url).headers(params.headers.build());
            request = builder.build();
        }else {
            request = chain.request();
        }
        return chain.proceed(request);
    }

}
