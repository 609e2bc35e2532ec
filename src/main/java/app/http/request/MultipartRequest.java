/*
 * Produces the POST body for a request: body() picks multipart or URL-form encoding, wrapBody
 * optionally wraps the result in ProgressRequestBody, and buildRequest posts it on the shared
 * Request.Builder. RequestBuilder.build runs these three in that order, so progress reporting
 * always wraps the final body. Entries of the headers map become form fields here, not HTTP
 * headers.
 */
package app.http.request;

import app.http.HttpClient;
import app.http.callback.Callback;
import app.http.form.FormParts;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Builds a multipart body when fileList has entries. Otherwise it builds a FormBody.Builder form body from
 * headers.
 */
public class MultipartRequest extends RequestBuilder {

    /**
     * Parts to upload; null or empty selects the plain form body instead of multipart.
     */
    private List<FormParts.FormPart> fileList;

    public MultipartRequest(String url, Object tag, Map<String, String> headers,
                        Map<String, String> params,
                        List<FormParts.FormPart> files, int id) {
        super(url, tag, headers, params, id);
        this.fileList = files;
    }

    /**
     * The path is URL-encoded before the lookup, so "my file.txt" is looked up as "my+file.txt";
     * if the file name map knows no type, or the encoding fails, the part is sent as
     * application/octet-stream.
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

    private void addFormParams(FormBody.Builder builder) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.add(key, headers.get(key));
            }
        }
    }

    private void addMultipartParams(MultipartBody.Builder multipartBody) {
        // Each field becomes its own part carrying only a Content-Disposition header; creating the
        // body with a null media type gives the part no Content-Type.
        if (headers == null || headers.isEmpty())
            return;
        for (String key : headers.keySet()) {
            multipartBody.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create(null, headers.get(key)));
        }
    }

    @Override
    protected RequestBody body() {
        //判断有文件就走表单body
        if (fileList != null && !fileList.isEmpty()) {
            // Field parts are added before file parts, and files keep their list order.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addMultipartParams(builder);
            for (int i = 0; i < fileList.size(); i++) {
                //遍历文件键值对
                FormParts.FormPart part = fileList.get(i);
                String fileName = part.filename;
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), part.file);
                //构建文件的body
                builder.addFormDataPart(part.key, fileName, fileBody);
            }
            return builder.build();
        } else {
            // With no files a FormBody is built even when headers is null, which gives an empty
            // form.
            FormBody.Builder builder = new FormBody.Builder();
            addFormParams(builder);
            return builder.build();
        }
    }

    @Override
    protected RequestBody wrapBody(RequestBody requestBody, final Callback callback) {
        // Without a callback there is no one to report progress to, so the body goes out
        // unwrapped.
        if (callback == null)
            return requestBody;
        return new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(final long progress, final long fileSize) {
                // Progress is handed to the client's callback executor rather than reported on the
                // thread writing the body. The fraction is bytes written over total size: 512 of
                // 2048 bytes gives 0.25.
                HttpClient.getInstance().getCallbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.inProgress(progress * 1.0f / fileSize, fileSize, id);
                    }
                });
            }
        });
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        return requestBuilder.post(body).build();
    }
}
