/*
 * Chooses once, at class load, where callbacks run: Android's main thread when the Android Build
 * class loads and reports a nonzero SDK_INT, otherwise a thread pool. execute() hands each
 * runnable to defaultCallbackExecutor().
 */
package app.http.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 平台辅助工具类
 */
public class Platform {
    private static final Platform INSTANCE = findPlatform();

    public static Platform get() {
        Logger.log(INSTANCE.getClass().toString());
        return INSTANCE;
    }

    private static Platform findPlatform() {
        try {
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT != 0) {
                return new AndroidPlatform();
            }
        } catch (ClassNotFoundException ignored) {
        }
        return new Platform();
    }

    public void execute(Runnable runnable) {
        defaultCallbackExecutor().execute(runnable);
    }

    /**
     * Each call creates a new cached thread pool, so every execute() on the base platform starts
     * from a fresh pool.
     */
    public Executor defaultCallbackExecutor() {
        return Executors.newCachedThreadPool();
    }


    static class AndroidPlatform extends Platform {
        @Override
        public Executor defaultCallbackExecutor() {
            return new MainThreadExecutor();
        }

        static class MainThreadExecutor implements Executor {
            /**
             * Posting to a Handler on the main Looper runs each runnable on the UI thread.
             */
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                handler.post(r);
            }
        }
    }
}
