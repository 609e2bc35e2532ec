package app.http.request;

import b.aa;
import b.u;

import c.g;
import c.l;
import c.r;

import java.io.IOException;

/**
 * Wraps another body and reports a running byte count to listener as the bytes are written. a()
 * and b() are passed straight through to body.
 */
public class ProgressRequestBody extends aa {

    protected aa body;
    protected ProgressListener listener;
    protected CountingSink countingSink;


    public ProgressRequestBody(aa normalBody, ProgressListener listener) {
        this.body = normalBody;
        this.listener = listener;
    }

    @Override
    public u a() {
        return body.a();
    }

    @Override
    public void a(c.d sink) throws IOException {
        // A new CountingSink is made on every write, so the count starts again at zero each time
        // the body is written.
        countingSink = new CountingSink(sink);
        c.d bufferedSink = l.a(countingSink);
        body.a(bufferedSink);
        //写完之前要flush
        bufferedSink.flush();
    }

    @Override
    public long b() {
        // This value is passed as fileSize on every onProgress call. It is -1 when body.b()
        // throws.
        try {
            return body.b();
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
    protected final class CountingSink extends g {
        /**
         * Running total across a_ calls on this one sink.
         */
        private long bytesWritten = 0;

        public CountingSink(r r) {
            super(r);
        }

        //当前写入字节数
        @Override
        public void a_(c.c_2 source, long byteCount) {
            super.a_(source, byteCount);
            // The count is raised only after super.a_ returns, so progress never gets ahead of the
            // bytes already passed on.
            bytesWritten += byteCount;
            listener.onProgress(bytesWritten, ProgressRequestBody.this.b());
        }
    }
}
