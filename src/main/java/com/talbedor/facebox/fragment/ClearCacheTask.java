/*
 * Empties the app's two cache directories and the share directory, keeping the directories
 * themselves, then sends empty message 0 to the fragment's handler. Without an activity the cache
 * directories are skipped, but the share directory is still cleared and the message still sent.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;

import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;

// 清理缓存：应用的缓存目录和分享用的临时图片；作品和模型文件不动
final class ClearCacheTask implements Runnable
{
	final ClearCacheClickListener listener;
	
	ClearCacheTask(ClearCacheClickListener listener)
	{
		this.listener = listener;
	}
	
	public final void run()
	{
		Activity activity = listener.fragment.getActivity();
		if (activity != null)
		{
			deleteContents(activity.getCacheDir());
			deleteContents(activity.getExternalCacheDir());
		}
		deleteContents(new File(StoragePaths.SHARE_DIR));
		// CacheClearHandler shows the toast on the main thread.
		listener.fragment.handler.sendEmptyMessage(0);
	}
	
	/**
	 * Depth-first: each child is emptied before it is deleted, since File.delete fails on a
	 * non-empty directory; a null dir or a plain file lists as null and stops the recursion.
	 */
	private static void deleteContents(File dir)
	{
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		for (File file : files)
		{
			deleteContents(file);
			file.delete();
		}
	}
}
