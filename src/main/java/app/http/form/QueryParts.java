/*
 * Reuses FormParts' url and parameters but sends a GET request, appending each parameter to the
 * URL's query string in insertion order.
 */
package app.http.form;

import app.http.request.GetRequestBuilder;
import app.http.request.RequestCall;

import okhttp3.HttpUrl;

import java.util.Map;

/**
 * GET 请求构建：url 与 addParams 同 FormParts，参数拼接到地址的查询串
 */
public class QueryParts extends FormParts {

    @Override
    public RequestCall build() {
        // HttpUrl.get rejects a malformed URL with IllegalArgumentException, so url must be set to
        // an absolute http or https address before build.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new GetRequestBuilder(builder.build().toString(), null, null, null, 0).buildCall();
    }
}
