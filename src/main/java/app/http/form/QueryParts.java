package app.http.form;

import app.http.request.GetRequestBuilder;
import app.http.request.RequestCall;

import okhttp3.HttpUrl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET 请求构建：参数拼接到地址的查询串
 */
public class QueryParts {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public QueryParts url(String url) {
        this.url = url;
        return this;
    }

    public QueryParts addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new GetRequestBuilder(builder.build().toString(), null, null, null, 0).buildCall();
    }
}
