// Stand-in for Glide's com.bumptech.glide.RequestBuilder: one image request (centerCrop,
// placeholder, error, diskCacheStrategy, into(ImageView)). Also holds the small
// loader behind all requests: images come over HTTP (java.net.HttpURLConnection, so the JVM proxy
// settings apply) or from file paths, are decoded with BitmapFactory on a background executor, kept
// in an LruCache and handed to the view on the main looper.
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestBuilder<T> {

    private static final String TAG = "Glide";

    /** Characters kept as they are when a URL is sent; anything else is percent-encoded. */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%;$";

    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8 / 1024, 64 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return Math.max(1, value.getByteCount() / 1024);
                }
            };

    private static final java.util.concurrent.atomic.AtomicInteger LOADING = new java.util.concurrent.atomic.AtomicInteger();

    /** Image loads started and not yet delivered to the main looper (for waiting until the app settles). */
    public static int inFlight() {
        return LOADING.get();
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "glide-source-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    /** The request each view is waiting for; a newer load for the same view replaces the older one. */
    private static final Map<ImageView, Object> PENDING = new WeakHashMap<>();

    final Context context;
    final Object model;
    int placeholderId;
    int errorId;
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    boolean centerCrop;
    /**
     * Off unless crossFade() is called, unlike Glide 3, whose drawable requests cross-fade by
     * default.
     */
    boolean crossFade;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    RequestBuilder(RequestBuilder<?> from) {
        this.context = from.context;
        this.model = from.model;
        this.placeholderId = from.placeholderId;
        this.errorId = from.errorId;
        this.diskCacheStrategy = from.diskCacheStrategy;
        this.centerCrop = from.centerCrop;
        this.crossFade = from.crossFade;
    }

    /** centerCrop: the image is scaled to fill the view's size and the overflow is cut off. */
    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    /** placeholder: shown while the image loads. */
    public RequestBuilder<T> placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    /** error: shown when the image can't be loaded (the placeholder when none is given). */
    public RequestBuilder<T> error(int resId) {
        errorId = resId;
        return this;
    }

    /** diskCacheStrategy: SOURCE and ALL keep downloaded data in the app's cache directory. */
    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /** into(ImageView): shows the placeholder now and the loaded image when it arrives. */
    public void into(final ImageView view) {
        start(new Sink() {
            @Override
            public ImageView view() {
                return view;
            }

            @Override
            public void started(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void failed(Drawable error) {
                view.setImageDrawable(error);
            }

            @Override
            public void ready(Bitmap bitmap) {
                Drawable image = new BitmapDrawable(view.getResources(), bitmap);
                Drawable previous = view.getDrawable();
                if (crossFade && previous != null) {
                    TransitionDrawable fade = new TransitionDrawable(new Drawable[]{previous, image});
                    fade.setCrossFadeEnabled(true);
                    view.setImageDrawable(fade);
                    fade.startTransition(300);
                } else {
                    view.setImageDrawable(image);
                }
            }
        });
    }

    /** Where a request delivers; called on the main thread. */
    interface Sink {
        ImageView view();

        void started(Drawable placeholder);

        void failed(Drawable error);

        void ready(Bitmap bitmap);
    }

    /** Starts the request for a sink; must be called on the main thread. */
    void start(final Sink sink) {
        final ImageView view = sink.view();
        final Object token = new Object();
        synchronized (PENDING) {
            // A newer load for the same view only makes this one's result be dropped in finish.
            // The older download still runs to the end and fills the memory cache, whereas Glide
            // cancels the request it replaces.
            PENDING.put(view, token);
        }
        if (model == null) {
            finish(sink, token, null);
            return;
        }
        // Glide waits for layout when the view's size is not known yet. Here a size of 0 is used
        // at once, which in decode means a full-size bitmap with no subsampling and no crop.
        final int width = targetSize(view, true);
        final int height = targetSize(view, false);
        final String key = model + (centerCrop ? "#crop" + width + "x" + height : "#" + width + "x" + height);
        Bitmap cached = MEMORY_CACHE.get(key);
        if (cached != null) {
            finish(sink, token, cached);
            return;
        }
        sink.started(drawable(placeholderId));
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler main = new Handler(Looper.getMainLooper());
        LOADING.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(readSource(appContext), width, height);
                    if (bitmap == null) {
                        Log.w(TAG, "Could not decode image " + model);
                    } else {
                        MEMORY_CACHE.put(key, bitmap);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Load failed for " + model + ": " + e);
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        LOADING.decrementAndGet();
                        finish(sink, token, result);
                    }
                });
            }
        });
    }

    private void finish(Sink sink, Object token, Bitmap bitmap) {
        synchronized (PENDING) {
            // A later load for the same view has taken its place: this result is dropped.
            if (PENDING.get(sink.view()) != token) {
                return;
            }
            PENDING.remove(sink.view());
        }
        if (bitmap != null) {
            sink.ready(bitmap);
        } else {
            Drawable error = drawable(errorId);
            sink.failed(error != null ? error : drawable(placeholderId));
        }
    }

    private Drawable drawable(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "No drawable for resource " + resId);
            return null;
        }
    }

    /** The view's laid-out size, or its fixed layout size, or 0 when not known yet. */
    private static int targetSize(ImageView view, boolean horizontal) {
        int size = horizontal ? view.getWidth() : view.getHeight();
        if (size > 0) {
            return size;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            size = horizontal ? params.width : params.height;
        }
        return Math.max(size, 0);
    }

    /** The model is a URL (http/https) or a file path. */
    private byte[] readSource(Context appContext) throws IOException {
        String text = model.toString();
        if (text.startsWith("/")) {
            return readAll(new FileInputStream(text));
        }
        String scheme = String.valueOf(Uri.parse(text).getScheme()).toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            return readRemote(appContext, text);
        }
        throw new IOException("Unsupported image source " + text);
    }

    private byte[] readRemote(Context appContext, String url) throws IOException {
        // Only SOURCE and ALL use the disk here. RESULT, the default, keeps nothing on disk,
        // unlike Glide, which stores the transformed result for that strategy.
        boolean keepSource = diskCacheStrategy == DiskCacheStrategy.SOURCE || diskCacheStrategy == DiskCacheStrategy.ALL;
        File cacheFile = new File(new File(appContext.getCacheDir(), "image_manager_disk_cache"), sha1(url));
        if (keepSource && cacheFile.isFile()) {
            return readAll(new FileInputStream(cacheFile));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Uri.encode(url, ALLOWED_URI_CHARS)).openConnection();
        byte[] data;
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            data = readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
        if (keepSource) {
            File dir = cacheFile.getParentFile();
            if (dir.isDirectory() || dir.mkdirs()) {
                try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                    out.write(data);
                }
            }
        }
        return data;
    }

    private Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || !centerCrop || width <= 0 || height <= 0) {
            return bitmap;
        }
        return centerCrop(bitmap, width, height);
    }

    private static Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropWidth = Math.max(1, Math.min(bitmap.getWidth(), Math.round(width / scale)));
        int cropHeight = Math.max(1, Math.min(bitmap.getHeight(), Math.round(height / scale)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
