package app.http.request;

import app.http.HttpClient;
import app.http.callback.Callback;
import app.http.form.FormParts;

import b.aa;
import b.p;
import b.r;
import b.u;
import b.v;
import b.z;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Builds a multipart body when fileList has entries. Otherwise it builds a p.a_2 form body from
 * headers.
 */
public class MultipartRequest extends RequestBuilder {

    private List<FormParts.FormPart> fileList;

    public MultipartRequest(String url, Object tag, Map<String, String> headers,
                        Map<String, String> params,
                        List<FormParts.FormPart> files, int id) {
        super(url, tag, headers, params, id);
        this.fileList = files;
    }

    /**
     * The name is URL-encoded as UTF-8 before lookup, so a space becomes "+". Falls back to
     * application/octet-stream when no type is found or the encoding fails.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try {
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private void addFormParams(p.a_2 builder) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.a(key, headers.get(key));
            }
        }
    }

    /**
     * Each entry becomes its own part, with a Content-Disposition form-data header named after the
     * key.
     */
    private void addMultipartParams(v.a_2 multipartBody) {
        if (headers == null || headers.isEmpty())
            return;
        for (String key : headers.keySet()) {
            multipartBody.a(r.a("Content-Disposition", "form-data; name=\"" + key + "\""),
                    aa.a(null, headers.get(key)));
        }
    }

    @Override
    protected aa body() {
        //判断有文件就走表单body
        if (fileList != null && !fileList.isEmpty()) {
            v.a_2 builder = new v.a_2().a(v.e);
            addMultipartParams(builder);
            // Files are added after the header-derived parts, in list order.
            for (int i = 0; i < fileList.size(); i++) {
                //遍历文件键值对
                FormParts.FormPart part = fileList.get(i);
                String fileName = part.filename;
                // The content type is guessed from the filename only, not from part.file.
                aa fileBody = aa.a(u.a(guessMimeType(fileName)), part.file);
                //构建文件的body
                builder.a(part.key, fileName, fileBody);
            }
            return builder.a();
        } else {
            p.a_2 builder = new p.a_2();
            addFormParams(builder);
            return builder.a();
        }
    }

    @Override
    protected aa wrapBody(aa requestBody, final Callback callback) {
        // Without a callback the body goes out unwrapped and no progress is reported.
        if (callback == null)
            return requestBody;
        aa wrappedRequestBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(final long progress, final long fileSize) {
                // Progress reaches the callback through the client's callback executor, not on the
                // thread doing the write.
                HttpClient.getInstance().getCallbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Fraction written, for example 512 of 2048 bytes gives 0.25. id is this
                        // builder's id.
                        callback.inProgress(progress * 1.0f / fileSize, fileSize, id);
                    }
                });
            }
        });
        return wrappedRequestBody;
    }

    @Override
    protected z buildRequest(aa body) {
        return requestBuilder.a(body).b();
    }
}
