package app.http.callback;

import b.a.e.o;
import b.ab;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public abstract class StringCallback extends Callback<String> {

    /**
     * Returns the String from response.f().d() as it is. The id argument is not used.
     */
    @Override
    public String parseNetworkResponse(ab response, int id) throws
            o, EOFException,
            InterruptedIOException, ProtocolException {
        String string = response.f().d();
        return string;
    }


}
