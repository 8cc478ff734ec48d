/*
 * Loads image files by path into ImageViews through two caches and a background decode task.
 * loadWorkBitmap first looks in this loader's strong LruCache, then in a soft-reference map that
 * all loaders share and that collects every value leaving any LruCache. On a miss it shows an
 * AsyncDrawable tied to a new ImageFetcher that decodes the file. Fetchers block on a shared lock
 * while quitTask has paused work. They cache whatever they decode and show it only when the view's
 * work_id tag still matches their position.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AsyncWorkBitmapLoader {

    private static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * Heap limit in kilobytes divided by eight gives the strong cache budget, in the same unit as
     * sizeOf; e.g. a 131072 KB heap allows 16384 KB of bitmaps.
     */
    private static final int cacheSize = maxMemory / 8;
    private static final int SOFT_CACHE_CAPACITY = 40;

    private Bitmap  defaultBitmap;
    private Context mContext;
    private Bitmap mDefaultWorkBitmap;
    private Resources mResources;

    // 软引用cache
    private static final Map<String, SoftReference<BitmapDrawable>> sSoftBitmapCache = Collections.synchronizedMap(
            new LinkedHashMap<String, SoftReference<BitmapDrawable>>(SOFT_CACHE_CAPACITY, 0.75f, true) {

                @Override
                public SoftReference<BitmapDrawable> put(String key, SoftReference<BitmapDrawable> value) {
                    return super.put(key, value);
                }

                // Because the map keeps access order, get also refreshes an entry; when a put
                // makes the size 41, the least recently used path is dropped, so at most 40 soft
                // entries exist across all loaders.
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, SoftReference<BitmapDrawable>> eldest) {
                    if (size() > SOFT_CACHE_CAPACITY) {
                        Log.v("tag", "Soft Reference limit , purge one");
                        return true;
                    }

                    return false;
                }

            });

    // 用强引用Cache
    private LruCache<String, BitmapDrawable> bitmapCache = new LruCache<String, BitmapDrawable>(cacheSize) {

        // Runs on eviction, on remove and on a put that replaces a value, so any drawable leaving
        // the strong cache is kept softly under the same path.
        @Override
        protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
                                    BitmapDrawable newValue) {
            // 硬引用缓存区满，将一个最不常使用的oldvalue推荐到软引用缓存区
            sSoftBitmapCache.put(key, new SoftReference<BitmapDrawable>(oldValue));
        }

        // Returns pixel kilobytes, rounded down with a floor of 1; e.g. a 480x800 bitmap from
        // decodeFile's default ARGB_8888 has 1920 row bytes, and 1920*800/1024 gives 1500.
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {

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
     * Read and written only under mPauseWorkLock; true holds new fetchers before they decode.
     */
    private Boolean mPauseWork = false;// false，表示回调线程线程是执行状态

    /**
     * 构造函数
     * @param context 上下文
     */
    public AsyncWorkBitmapLoader(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * v must be an ImageView. Cached drawables count as hits only while they hold a live,
     * unrecycled bitmap; pos goes into the fetcher for the later tag check.
     */
    @SuppressLint("HandlerLeak")
    public void loadWorkBitmap(String path, View v, int pos) {
        // load in cache
        BitmapDrawable oldBitmapDrawalbe = bitmapCache.get(path);
        if (oldBitmapDrawalbe != null) {
            Bitmap oldBitmapValue = oldBitmapDrawalbe.getBitmap();
            if (oldBitmapValue != null && !oldBitmapValue.isRecycled()) {
                ((ImageView)v).setImageDrawable(oldBitmapDrawalbe);
                return;
            }

        }

        // load in soft_cache
        SoftReference<BitmapDrawable> softBitmapRef = sSoftBitmapCache.get(path);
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

        // Setting the AsyncDrawable first lets cancelPotentialWork find this fetcher from the view
        // on the next call; a request for a path the view is already loading starts nothing.
        if (cancelPotentialWork(path, (ImageView) v)) {
            ImageFetcher iFetcher = new ImageFetcher((ImageView)v, path, pos);
            AsyncDrawable asyncDrawable = new AsyncDrawable(mResources, mDefaultWorkBitmap, iFetcher);
            ((ImageView)v).setImageDrawable(asyncDrawable);
            iFetcher.executeOnExecutor(CustomAsyncTask.DUAL_THREAD_EXECUTOR);
        }
    }

    /**
     * Keeps the running fetcher, returning false, only when its path is non-null, non-empty and
     * equal to url. Otherwise it cancels that fetcher with interruption and returns true, as it
     * also does when the view has no live fetcher.
     */
    public static boolean cancelPotentialWork(String url, ImageView imageView) {
        final ImageFetcher bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.path;
            if (bitmapData != null && !bitmapData.equals("") && bitmapData.equals(url)) {
                // The same work is already in progress.
                return false;
            } else {
                bitmapWorkerTask.cancel(true);
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled.
        return true;
    }

    /**
     * Returns a task only when the view shows an AsyncDrawable whose weak reference is still set.
     */
    private static ImageFetcher getBitmapWorkerTask(ImageView imageView) {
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
        // Fetchers test the flag only before decoding, so waking them is needed only when work
        // resumes.
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * For each path, recycles a present bitmap and removes the strong entry, which through
     * entryRemoved puts that drawable into the soft map. The soft step then sees an already
     * recycled bitmap, skips it and removes the entry. Soft entries whose referent was collected
     * remain.
     */
    public void clearAll(ArrayList<String> fileResIds) {
        for (String s : fileResIds) {
            BitmapDrawable recycleBitmap = bitmapCache.get(s);
            if (null != recycleBitmap) {
                Bitmap recycleValue = recycleBitmap.getBitmap();
                if (null != recycleValue) {
                    recycleValue.recycle();
                }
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
     * Placeholder holding only a weak reference to its fetcher, so the view does not keep the task
     * reachable.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<ImageFetcher> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, ImageFetcher bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<ImageFetcher>(bitmapWorkerTask);
        }
        public AsyncWorkBitmapLoader.ImageFetcher getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Non-static, so it shares its loader's pause lock, resources and strong cache.
     */
    class ImageFetcher extends CustomAsyncTask<Void, Void, BitmapDrawable> {

        ImageView iv;
        String path;
        int pos;

        public ImageFetcher(ImageView iv, String path, int pos) {
            super();
            this.iv = iv;
            this.path = path;
            this.pos = pos;
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {

            // Wait here if work is paused and the task is not cancelled
            synchronized (mPauseWorkLock) {
                // Waiting in a loop makes interrupts and stray wakeups fall back into the wait;
                // quitTask(false) or onCancelled's notifyAll ends it once the condition fails.
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            // path is a file, decoded at full size with default options. If decoding fails,
            // the drawable holds no bitmap and is cached at size 1. loadWorkBitmap then treats
            // that entry as a miss and starts a new task.
            Bitmap newBitmap = BitmapFactory.decodeFile(path);
            BitmapDrawable drawable = new BitmapDrawable(mResources, newBitmap);
            // A put over an existing path replaces that entry, and entryRemoved moves the old
            // drawable into the soft map.
            bitmapCache.put(path, drawable);

            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            super.onPostExecute(result);
            // The view must carry a work_id tag whose string form is an integer. When the view now
            // shows another position, the result is not set, although it remains cached.
            int viewPos = Integer.valueOf(iv.getTag(R.id.work_id).toString());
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
            final AsyncWorkBitmapLoader.ImageFetcher bitmapWorkerTask = getBitmapWorkerTask(imageView);
            if (this == bitmapWorkerTask) {
                return imageView;
            }
            return null;
        }

        /**
         * notifyAll wakes all paused fetchers; only the cancelled ones leave the loop, and the
         * rest wait again.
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
