/*
 * Base for request callbacks: HttpClient.execute calls parseNetworkResponse on the network thread
 * and passes its result to onResponse, or passes any failure to onError.
 */
package app.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在网络线程，其余在回调线程
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Anything thrown here reaches onError with the same id, because execute catches it.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
