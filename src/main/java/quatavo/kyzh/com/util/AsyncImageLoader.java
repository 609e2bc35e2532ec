/*
 * Holds the context, the in-memory bitmap cache and the cache directory it is given, such as the
 * pair ImageCacheManager provides, in final fields set only by the constructor.
 */
package quatavo.kyzh.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * 图片加载器，使用 ImageCacheManager 的两级缓存
 */
public class AsyncImageLoader {

    private final Context context;
    private final LruCache<String, Bitmap> memoryCache;
    private final File fileCache;

    public AsyncImageLoader(Context context, LruCache<String, Bitmap> memoryCache, File fileCache) {
        this.context = context;
        this.memoryCache = memoryCache;
        this.fileCache = fileCache;
    }
}
