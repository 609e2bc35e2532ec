/*
 * Entry point for network calls: one lazily created instance holds a shared OkHttpClient and the
 * platform's callback executor. The static post() and get() builders produce a RequestCall, and
 * execute then enqueues that call on OkHttp. Response parsing runs on OkHttp's thread, while
 * onError and onResponse are always posted through the callback executor. A failure is only ever
 * reported through onError and never thrown to the caller.
 */
package app.http;

import app.http.callback.Callback;
import app.http.form.FormParts;
import app.http.form.QueryParts;
import app.http.request.RequestCall;
import app.http.util.Platform;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * 网络请求入口：一个共享的 OkHttpClient，回调经平台的回调线程送回
 */
public class HttpClient {

    /**
     * Volatile so that a thread reading a non-null value in getInstance also sees a fully
     * constructed HttpClient.
     */
    private static volatile HttpClient instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Platform platform = Platform.get();

    public static HttpClient getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads that both saw null from each creating
        // one.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * POST 表单请求
     */
    public static FormParts post() {
        return new FormParts();
    }

    /**
     * GET 请求，参数拼在地址后
     */
    public static QueryParts get() {
        return new QueryParts();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Executor getCallbackExecutor() {
        return platform.defaultCallbackExecutor();
    }

    /**
     * Sends the call built by requestCall. A network failure, a status outside 2xx or a failed
     * parse reaches onError; otherwise the parsed body reaches onResponse.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        // Read once here so that every callback for this call carries the same id the request
        // builder was given.
        final int id = requestCall.getRequestBuilder().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A status outside 200–299 is turned into an IOException such as "response
                    // code 404", so callers see it through the same onError path as a network
                    // failure.
                    if (!response.isSuccessful()) {
                        sendFail(call, new IOException("response code " + response.code()), callback, id);
                        return;
                    }
                    // Parsing happens here on OkHttp's thread and must finish before the finally
                    // block closes the body; only the parsed object crosses to the callback
                    // thread.
                    sendSuccess(callback.parseNetworkResponse(response, id), callback, id);
                } catch (Exception e) {
                    // Catches an exception thrown by parseNetworkResponse, so a bad body reaches
                    // onError instead of escaping into OkHttp's dispatcher.
                    sendFail(call, e, callback, id);
                } finally {
                    // Runs on every path, including the non-2xx return, so the response body is
                    // always released.
                    response.close();
                }
            }
        });
    }

    /**
     * Both senders post to the callback executor, so onError and onResponse run on the platform's
     * callback thread and not on the network thread.
     */
    private void sendFail(final Call call, final Exception e, final Callback callback, final int id) {
        getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private void sendSuccess(final Object object, final Callback callback, final int id) {
        getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }
}
