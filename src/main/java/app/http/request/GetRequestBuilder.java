package app.http.request;

import b.aa;
import b.z;

import java.util.Map;

public class GetRequestBuilder extends RequestBuilder {

    public GetRequestBuilder(String url, Object tag, Map<String, String> headers,
                             Map<String, String> params, int id) {
        super(url, tag, headers, params,id);
    }

    /**
     * No body. buildRequest ignores its argument.
     */
    @Override
    protected aa body() {
        return null;
    }

    @Override
    protected z buildRequest(aa body) {
        // Uses requestBuilder as the RequestBuilder constructor set it up, with url and tag
        // already applied.
        return requestBuilder.a().b();
    }

}
