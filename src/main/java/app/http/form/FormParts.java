/*
 * Collects the URL and ordered key/value parameters for a POST, and then builds a multipart
 * request whose form fields are those parameters.
 */
package app.http.form;

import app.http.request.MultipartRequest;
import app.http.request.RequestCall;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST 请求构建：参数作为表单字段发出
 */
public class FormParts {

    protected String url;
    /**
     * A LinkedHashMap keeps the parameters in insertion order; adding the same key again replaces
     * the value but keeps the key's first position.
     */
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    public FormParts url(String url) {
        this.url = url;
        return this;
    }

    public FormParts addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /**
     * The URL is not checked here; whatever was set, including null, goes straight to
     * MultipartRequest.
     */
    public RequestCall build() {
        // The form fields go in MultipartRequest's third argument; no file is added here.
        return new MultipartRequest(url, null, params, null, null, 0).buildCall();
    }

    /**
     * 上传的文件
     */
    public static class FormPart {
        /**
         * A file to upload, with its form key and file name.
         */
        public String key;
        public String filename;
        public File file;
    }
}
