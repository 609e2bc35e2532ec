package app.http.request;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * Wraps another body and reports a running byte count to listener as the bytes are written. contentType()
 * and contentLength() are passed straight through to body.
 */
public class ProgressRequestBody extends RequestBody {

    protected RequestBody body;
    protected ProgressListener listener;
    protected CountingSink countingSink;


    public ProgressRequestBody(RequestBody normalBody, ProgressListener listener) {
        this.body = normalBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        // A new CountingSink is made on every write, so the count starts again at zero each time
        // the body is written.
        countingSink = new CountingSink(sink);
        okio.BufferedSink bufferedSink = Okio.buffer(countingSink);
        body.writeTo(bufferedSink);
        //写完之前要flush
        bufferedSink.flush();
    }

    @Override
    public long contentLength() {
        // This value is passed as fileSize on every onProgress call. It is -1 when body.contentLength()
        // throws.
        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public interface ProgressListener {

        void onProgress(long progress, long fileSize);

    }

    /**
     * 包装完成的BufferedSink
     */
    protected final class CountingSink extends ForwardingSink {
        /**
         * Running total across write calls on this one sink.
         */
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        //当前写入字节数
        @Override
        public void write(okio.Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The count is raised only after super.write returns, so progress never gets ahead of the
            // bytes already passed on.
            bytesWritten += byteCount;
            listener.onProgress(bytesWritten, ProgressRequestBody.this.contentLength());
        }
    }
}
