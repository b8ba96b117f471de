package com.dorridex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads pictures by URL in the background and keeps each one loaded, so a list or page that asks
 * again gets it at once.
 */
public class AsyncImageLoader {
    private final HashMap<String, Bitmap> cache = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, String url);
    }

    /**
     * @return the cached picture, or null while it loads; the callback then runs on the main
     * thread once the picture arrives.
     */
    public Bitmap loadBitmap(final String url, final ImageCallback callback) {
        synchronized (cache) {
            if (cache.containsKey(url)) {
                return cache.get(url);
            }
        }
        new Thread() {
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        synchronized (cache) {
                            cache.put(url, bitmap);
                        }
                        handler.post(new Runnable() {
                            public void run() {
                                callback.imageLoaded(bitmap, url);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }.start();
        return null;
    }
}
