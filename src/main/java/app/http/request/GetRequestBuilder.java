/*
 * Builds a GET request: body() yields null and buildRequest ignores its argument, finishing the
 * shared Request.Builder with get() on the URL, tag and headers already set by RequestBuilder.
 */
package app.http.request;

import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Map;

public class GetRequestBuilder extends RequestBuilder {

    public GetRequestBuilder(String url, Object tag, Map<String, String> headers,
                             Map<String, String> params, int id) {
        super(url, tag, headers, params,id);
    }

    @Override
    protected RequestBody body() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        return requestBuilder.get().build();
    }

}
