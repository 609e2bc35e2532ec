/*
 * Turns a RequestBuilder into an OkHttp call: buildCall builds the Request, picks the shared
 * client or a derived one, and stores the new call. execute() runs it synchronously without
 * progress wrapping, while enqueue() builds it with the callback, notifies onBefore and passes
 * itself to HttpClient for dispatch. getCall() returns null until buildCall has run.
 */
package app.http.request;

import app.http.HttpClient;
import app.http.callback.Callback;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * Okhttp请求封装类
 */
public class RequestCall {


    private Request request;
    private RequestBuilder requestBuilder;
    private OkHttpClient client;
    private okhttp3.Call call;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private Proxy proxy;

    public RequestCall(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }


    private Request buildRequest(Callback callback) {
        return requestBuilder.build(callback);
    }

    public okhttp3.Call getCall() {
        return call;
    }

    public okhttp3.Call buildCall(final Callback callback) {
        request = buildRequest(callback);

        // Setting any timeout or the proxy derives a new client from the shared one; unset
        // timeouts fall back to 10000 ms, so readTimeout 3000 alone gives connect 10000, read 3000
        // and write 10000.
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0 || proxy != null) {
            connectTimeout = (connectTimeout > 0 ? connectTimeout : 10000);
            readTimeout = (readTimeout > 0 ? readTimeout : 10000);
            writeTimeout = (writeTimeout > 0 ? writeTimeout : 10000);
            client = HttpClient.getInstance().getClient()
                    .newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).proxy(proxy).build();
        } else {
            // Otherwise the shared client is used as it is.
            client = HttpClient.getInstance().getClient();
        }

        call = client.newCall(request);
        return call;
    }

    public RequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public void enqueue(final Callback callback) {
        this.buildCall(callback);
        // onBefore runs after buildCall, so request is already set when the callback sees it.
        if (callback != null) {
            callback.onBefore(request, getRequestBuilder().getId());
        }
        HttpClient.getInstance().execute(this, callback);
    }

    public Response execute() throws IOException {
        // A null callback means wrapBody adds no progress reporting.
        this.buildCall(null);
        return call.execute();
    }


}
