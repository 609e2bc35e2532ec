package app.http.request;

import app.http.callback.Callback;
import app.http.util.Preconditions;

import b.aa;
import b.r;
import b.z;

import java.util.Map;

/**
 * Subclasses supply body() and buildRequest(). initRequest runs inside this constructor, so
 * subclass fields are still unset when it runs.
 */
public abstract class RequestBuilder {

    protected Object tag;
    protected int id;
    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected z.a_2 requestBuilder = new z.a_2();

    protected RequestBuilder(String url, Object tag, Map<String, String> headers,
                             Map<String, String> params, int id) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.id = id;

        // A null url throws IllegalArgumentException here, before initRequest is reached.
        if (url == null) {
            Preconditions.fail("url can not be null.");
        }
        initRequest();
    }

    private void initRequest() {
        requestBuilder.a(url).a(tag);
        addHeaders();
    }

    protected abstract aa body();

    /**
     * By default the body is passed through unchanged. MultipartRequest overrides this.
     */
    protected aa wrapBody(aa body, Callback callback) {
        return body;
    }

    /**
     * Order is fixed: body(), then wrapBody with the callback, then buildRequest.
     */
    public z build(Callback callback) {
        return buildRequest(wrapBody(body(), callback));
    }

    protected abstract z buildRequest(aa RequestBody);

    public RequestCall buildCall() {
        return new RequestCall(this);
    }

    /**
     * A null or empty params map leaves requestBuilder untouched.
     */
    protected void addHeaders() {
        r.a_2 builder = new r.a_2();
        if (params != null) {
            if (params.isEmpty())
                return;
            for (String key : params.keySet()) {
                builder.a(key, params.get(key));
            }
            requestBuilder.a(builder.a());
        }
    }

    public int getId() {
        return id;
    }
}
