/*
 * Loads drawable resources by id into ImageViews through two caches and a background decode task.
 * loadWorkBitmap first tries this loader's strong LruCache, then a soft-reference map that all
 * loaders share and that receives every value leaving any LruCache. Only on a miss does it start
 * an ImageFetcher. The view gets an AsyncDrawable that weakly points to its fetcher, so a later
 * request for the same view can find that work and keep it or cancel it. Fetchers wait on a shared
 * lock while quitTask has paused work, cache what they decode, and show it only if the view's
 * position tag still matches.
 */
package com.talbedor.facebox.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talbedor.facebox.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * bitmap异步缓冲类
 */
public class AsyncBitmapLoader {

    private static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * maxMemory is the heap limit in kilobytes, so the strong cache gets one eighth of the heap in
     * the same unit that sizeOf returns; e.g. a 65536 KB heap gives an 8192 KB budget.
     */
    private static final int cacheSize = maxMemory / 8;
    private static final int SOFT_CACHE_CAPACITY = 40;

    private Bitmap  defaultBitmap;
    private Context mContext;
    private Bitmap mDefaultWorkBitmap;
    private Resources mResources;

    // 软引用cache
    private static final Map<Integer, SoftReference<BitmapDrawable>> sSoftBitmapCache = Collections.synchronizedMap(
            new LinkedHashMap<Integer, SoftReference<BitmapDrawable>>(SOFT_CACHE_CAPACITY, 0.75f, true) {

                @Override
                public SoftReference<BitmapDrawable> put(Integer key, SoftReference<BitmapDrawable> value) {
                    return super.put(key, value);
                }

                // The map is built in access order, so the eldest entry is the one read or written
                // least recently; when a put brings the size to 41, that entry is dropped, keeping
                // at most 40 soft entries across all loaders.
                @Override
                protected boolean removeEldestEntry(Map.Entry<Integer, SoftReference<BitmapDrawable>> eldest) {
                    if (size() > SOFT_CACHE_CAPACITY) {
                        Log.v("tag", "Soft Reference limit , purge one");
                        return true;
                    }

                    return false;
                }

            });

    // 用强引用Cache
    private LruCache<Integer, BitmapDrawable> bitmapCache = new LruCache<Integer, BitmapDrawable>(cacheSize) {

        // LruCache calls this not only on eviction but also when remove, or a put over an existing
        // key, drops a value, so every drawable leaving the strong cache, including those cleared
        // by clearAll, lands in the soft map.
        @Override
        protected void entryRemoved(boolean evicted, Integer key, BitmapDrawable oldValue,
                                    BitmapDrawable newValue) {
            // 硬引用缓存区满，将一个最不常使用的oldvalue推荐到软引用缓存区
            sSoftBitmapCache.put(key, new SoftReference<BitmapDrawable>(oldValue));
        }

        // Weighs each entry in kilobytes of pixel data, rounded down but never below 1: a 100x100
        // RGB_565 bitmap has 200 row bytes, and 200*100/1024 gives 19, while a 10x10 one gives 0
        // and counts as 1; a drawable with no bitmap also weighs 1.
        @Override
        protected int sizeOf(Integer key, BitmapDrawable value) {

            int bitmapSize = 1;
            Bitmap bitValue = value.getBitmap();
            if (null != bitValue) {
                bitmapSize = bitValue.getRowBytes() * bitValue.getHeight() / 1024;
                if (0 == bitmapSize) {
                    bitmapSize = 1;
                }
            }

            return bitmapSize;
            // The cache size will be measured in kilobytes rather than
            // number of items.

        }
    };

    // 用于控制内部线程，判断加载bitmap的回调线程是不是应该停止工作
    private Object mPauseWorkLock = new Object();
    /**
     * Guarded by mPauseWorkLock; while true, fetchers block before decoding until quitTask(false)
     * or a cancellation wakes them.
     */
    private Boolean mPauseWork = false;// false，表示回调线程线程是执行状态

    /**
     * 构造函数
     * @param context 上下文
     */
    public AsyncBitmapLoader(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * v must be an ImageView. A cached drawable is used only while its bitmap exists and is not
     * recycled, so entries recycled by clearAll fall through to a fresh decode; pos travels with
     * the fetcher and is later matched against the view's tag.
     */
    @SuppressLint("HandlerLeak")
    public void loadWorkBitmap(int resId, View v, int pos) {
        // load in cache
        BitmapDrawable oldBitmapDrawalbe = bitmapCache.get(resId);
        if (oldBitmapDrawalbe != null) {
            Bitmap oldBitmapValue = oldBitmapDrawalbe.getBitmap();
            if (oldBitmapValue != null && !oldBitmapValue.isRecycled()) {
                ((ImageView)v).setImageDrawable(oldBitmapDrawalbe);
                return;
            }

        }

        // load in soft_cache
        SoftReference<BitmapDrawable> softBitmapRef = sSoftBitmapCache.get(resId);
        if (softBitmapRef != null) {
            BitmapDrawable softBitmapDrawable = softBitmapRef.get();
            if (softBitmapDrawable != null) {
                Bitmap softBitmap = softBitmapDrawable.getBitmap();
                if (softBitmap != null && !softBitmap.isRecycled()) {
                    ((ImageView)v).setImageDrawable(softBitmapDrawable);
                    return;
                }
            }
        }

        // The AsyncDrawable is set before the task starts so that a later call for the same view
        // can find this fetcher; if the view is already loading this id, no second task is
        // started.
        if (cancelPotentialWork(resId, (ImageView) v)) {
            AsyncBitmapLoader.ImageFetcher iFetcher = new AsyncBitmapLoader.ImageFetcher((ImageView)v, resId, pos);
            AsyncDrawable asyncDrawable = new AsyncDrawable(mResources, mDefaultWorkBitmap, iFetcher);
            ((ImageView)v).setImageDrawable(asyncDrawable);
            iFetcher.executeOnExecutor(CustomAsyncTask.DUAL_THREAD_EXECUTOR);
        }
    }

    /**
     * Returns false only when the view's current fetcher is loading the same non-zero id. A
     * fetcher for another id, or for id 0, is cancelled with interruption and true is returned.
     * True is also returned when the view has no fetcher or its weak reference was cleared.
     */
    public static boolean cancelPotentialWork(int url, ImageView imageView) {
        final AsyncBitmapLoader.ImageFetcher bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final int bitmapData = bitmapWorkerTask.resId;
            if (bitmapData == 0 || bitmapData != url) {
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled.
        return true;
    }

    /**
     * The fetcher is reachable only through an AsyncDrawable the view is currently showing; any
     * other drawable, a null view or a collected task gives null.
     */
    private static AsyncBitmapLoader.ImageFetcher getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    // 设置内部线程(在ImageFetcher中)继续执行或者是暂停
    // true 表示 暂停，false表示继续
    public void quitTask(boolean pauseWork) {
        // Waking only on resume is enough, because fetchers test the flag just before decoding; a
        // decode already under way is not paused.
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Recycles each id's bitmap and drops it from both caches. Removing it from the LruCache fires
     * entryRemoved, which puts the already recycled drawable into the soft map; the soft step then
     * finds that bitmap recycled, skips recycling it again, and removes the entry. A soft entry
     * whose referent was already collected stays in the map.
     */
    public void clearAll(int[] fileResIds) {
        for (int s : fileResIds) {
            BitmapDrawable recycleBitmap = bitmapCache.get(s);
            if (null != recycleBitmap) {
                Bitmap recycleValue = recycleBitmap.getBitmap();
                recycleValue.recycle();
                bitmapCache.remove(s);
            }
            SoftReference<BitmapDrawable> softDrawable = sSoftBitmapCache.get(s);
            if (null != softDrawable) {
                BitmapDrawable softDrawableRecy = softDrawable.get();
                if (null != softDrawableRecy) {
                    Bitmap softBitmap = softDrawableRecy.getBitmap();
                    if (null != softBitmap
                            && false == softBitmap.isRecycled()) {
                        softBitmap.recycle();
                    }
                    sSoftBitmapCache.remove(s);
                }
            }
        }
    }

    /**
     * Placeholder that links a view to its fetcher through a weak reference, so showing it does
     * not keep the task reachable.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<AsyncBitmapLoader.ImageFetcher> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, AsyncBitmapLoader.ImageFetcher bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<ImageFetcher>(bitmapWorkerTask);
        }

        public AsyncBitmapLoader.ImageFetcher getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Inner class, so each fetcher uses its loader's lock, resources and strong cache.
     */
    class ImageFetcher extends CustomAsyncTask<Void, Void, BitmapDrawable> {

        ImageView iv;
        int resId;
        int pos;

        public ImageFetcher(ImageView iv, int resId, int pos) {
            super();
            this.iv = iv;
            this.resId = resId;
            this.pos = pos;
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {

            // Wait here if work is paused and the task is not cancelled
            synchronized (mPauseWorkLock) {
                // The loop re-checks after every wakeup, so an interrupt or a stray notify leaves
                // a paused task waiting; only resume or cancellation, both followed by notifyAll,
                // lets it through.
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inInputShareable = true;
            // RGB_565 stores two bytes per pixel. inSampleSize is doubled before every attempt, so
            // the first decode is already at 2 (half width and height), and each OutOfMemoryError
            // retries at 4, then 8, and so on.
            options.inSampleSize = 1;

            Bitmap newBitmap = null;

            boolean isLoaded = false;
            BitmapDrawable drawable = null;
            // Retry with a larger sample size until decoding no longer runs out of memory
            while (isLoaded == false) {
                isLoaded = false;
                try {
                    options.inSampleSize *= 2;
                    newBitmap = BitmapFactory.decodeResource(mResources, resId, options);
                    isLoaded = true;
                } catch (java.lang.OutOfMemoryError e) {
                    ;
                }
            }

            // decodeResource gives null when it cannot decode; then nothing is cached, null is
            // returned and the view keeps its placeholder.
            if (null != newBitmap) {
                drawable = new BitmapDrawable(mResources, newBitmap);
                bitmapCache.put(resId, drawable);
            }

            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            super.onPostExecute(result);
            // The view must carry a template_id tag whose string form is an integer. If the view
            // has since been bound to another position, pos differs and the result is not shown,
            // though it stays cached.
            int viewPos = Integer.valueOf(iv.getTag(R.id.template_id).toString());
            if (isCancelled()) {
                result = null;
            }

            if (pos == viewPos) {
                if (result != null) {
                    iv.setImageDrawable(result);
                }
            }
        }

        private ImageView getAttachedImageView() {
            final ImageView imageView = iv;

            final AsyncBitmapLoader.ImageFetcher bitmapWorkerTask = getBitmapWorkerTask(imageView);

            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }

        /**
         * Wakes every waiting fetcher so the cancelled one can leave its wait loop; fetchers that
         * are still paused and not cancelled wait again.
         */
        @Override
        protected void onCancelled(BitmapDrawable result) {
            super.onCancelled(result);
            synchronized (mPauseWorkLock) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

}
