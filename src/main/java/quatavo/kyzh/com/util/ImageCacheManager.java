/*
 * Builds the two image caches once in the constructor and exposes them as they are: a memory cache
 * of bitmaps keyed by string, and a "placard" directory under the app's cache directory.
 */
package quatavo.kyzh.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * 图片缓存：内存中的 LruCache 和应用缓存目录下的文件缓存
 */
public class ImageCacheManager {

    private final LruCache<String, Bitmap> memoryCache;
    private final File placardFileCache;

    public ImageCacheManager(Context context) {
        // LruCache counts each entry as size one by default, so 32 means at most 32 bitmaps
        // whatever their byte size.
        memoryCache = new LruCache<String, Bitmap>(32);
        placardFileCache = new File(context.getCacheDir(), "placard");
        placardFileCache.mkdirs();
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    public File getPlacardFileCache() {
        return placardFileCache;
    }
}
