/*
 * Base for request builders: the constructor fills the shared Request.Builder with URL, tag and
 * headers, and build(callback) then runs body(), wrapBody() and buildRequest() in that order to
 * finish it. buildCall hands this builder to a new RequestCall.
 */
package app.http.request;

import app.http.callback.Callback;
import app.http.util.Preconditions;

import okhttp3.RequestBody;
import okhttp3.Headers;
import okhttp3.Request;

import java.util.Map;

public abstract class RequestBuilder {

    protected Object tag;
    protected int id;
    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected Request.Builder requestBuilder = new Request.Builder();

    protected RequestBuilder(String url, Object tag, Map<String, String> headers,
                             Map<String, String> params, int id) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.id = id;

        // Fields are stored first; a null url then throws IllegalArgumentException before
        // initRequest touches the builder.
        if (url == null) {
            Preconditions.fail("url can not be null.");
        }
        initRequest();
    }

    private void initRequest() {
        requestBuilder.url(url).tag(tag);
        addHeaders();
    }

    protected abstract RequestBody body();

    protected RequestBody wrapBody(RequestBody body, Callback callback) {
        return body;
    }

    /**
     * Each call creates a new body but reuses the same Request.Builder instance.
     */
    public Request build(Callback callback) {
        return buildRequest(wrapBody(body(), callback));
    }

    protected abstract Request buildRequest(RequestBody body);

    public RequestCall buildCall() {
        return new RequestCall(this);
    }

    /**
     * Entries of params become HTTP headers; a null or empty map leaves the builder's headers
     * untouched.
     */
    protected void addHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (params != null) {
            if (params.isEmpty())
                return;
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
            requestBuilder.headers(builder.build());
        }
    }

    public int getId() {
        return id;
    }
}
