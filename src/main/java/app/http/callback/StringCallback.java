package app.http.callback;

import java.io.IOException;
import okhttp3.Response;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public abstract class StringCallback extends Callback<String> {

    /**
     * Returns the String from response.body().string() as it is. The id argument is not used.
     */
    @Override
    public String parseNetworkResponse(Response response, int id) throws
            IOException, EOFException,
            InterruptedIOException, ProtocolException {
        return response.body().string();
    }


}
