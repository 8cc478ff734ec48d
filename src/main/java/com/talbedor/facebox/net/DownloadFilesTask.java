/*
 * Downloads a list of files into the storage root on a background thread, then tells the screen
 * that started the task how the batch went. downloadAll skips any name that would resolve outside
 * the root and tallies successes against failures. It also records the name of the last item whose
 * isImage flag is 0. onResult uses the tally and the global download target to notify either the
 * hot list fragment or one of three model screens.
 */
package com.talbedor.facebox.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.talbedor.facebox.ArActivity;
import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.MotionActionEditorActivity;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DownInfo;
import com.talbedor.facebox.fragment.HotFragment;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class DownloadFilesTask extends AsyncTask
{
	/**
	 * contec is cast to Activity and fragment to HotFragment; when contec is null, the fragment's
	 * own activity is used instead.
	 */
	public DownloadFilesTask(Fragment fragment, List<DownInfo> list, int requestCode, Context contec)
	{
		this.activity = null;
		this.fragment = null;
		this.flag = 0;
		this.activity = (Activity)contec;
		this.fragment = (HotFragment)fragment;
		if ((contec == null) && (fragment != null))
			this.activity = this.fragment.getActivity();
		this.flag = 0;
		this.downloads = list;
		Log.d("fei", (new StringBuilder(String.valueOf(this.downloads.size()))).append("____").toString());
		this.requestCode = requestCode;
	}

	protected final Object doInBackground(Object params[])
	{
		return downloadAll();
	}

	protected final void onPostExecute(Object obj)
	{
		onResult((Integer)obj);
	}

	/**
	 * Resolves both paths canonically, so ".." segments collapse. A trailing separator is added
	 * before the prefix test, so a sibling directory such as rootX does not pass for root. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideRootDir(String name)
	{
		if (name == null)
			return false;
		try
		{
			File base = new File(StoragePaths.ROOT_DIR).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			return target.getPath().startsWith(basePath);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private synchronized Integer downloadAll()
	{
		// count rises by one for each success and falls by one for each skipped or failed item, so
		// it equals downloads.size() only when every item succeeded; with 3 items and 1 failure it
		// ends at 1.
		int count = 0;
		for (int j = 0; j < this.downloads.size(); j++)
		{
			if (!isInsideRootDir(this.downloads.get(j).getFullName()))
			{
				count--;
				continue;
			}
			try
			{
				// downloadFile reports a failed download with -1 instead of throwing.
				if ((new FileDownloader(this.activity)).downloadFile(this.downloads.get(j).getDownUrl(),

						StoragePaths.ROOT_DIR,					this.downloads.get(j).getFullName(),
						this.downloads.get(j).getDisString()) != 0)
				{
					count--;
					continue;
				}
				if (this.downloads.get(j).getIsImage() == 0)
				{
					DownInfo downloadinfo = this.downloads.get(j);
					this.lastFullName = downloadinfo.getFullName();
				}
				count++;
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				count--;
			}
		}

		return count;
	}

	private synchronized void onResult(Integer result)
	{
		super.onPostExecute(result);
		// The target names the screen that started this download; it is read once and reset, so
		// the hot list's own downloads go to the hot list again.
		int target = FaceboxApp.downloadTarget;
		FaceboxApp.downloadTarget = 0;
		// The size check keeps an empty list from counting as success, since a count of 0 would
		// otherwise match a size of 0.
		if ((result.intValue() == this.downloads.size()) && (this.downloads.size() > 0))
		{
			// Target 1 calls FittingRoomActivity.reloadModel, and 2 and 3 call onModelDownloaded
			// on MotionActionEditorActivity or ArActivity; on success any other value does
			// nothing.
			if (target == 0)
			{
				int requestCode = this.requestCode;
				// The path passed on is ROOT_DIR followed directly by the last recorded name, with
				// no separator added.
				StringBuilder imageName = new StringBuilder(String.valueOf(StoragePaths.ROOT_DIR));
				imageName.append(lastFullName);
				((HotFragment)fragment).onDownloadFinished(requestCode, imageName.toString(), true);
				Toast.makeText(activity, "下载完成", 2000).show();
			} else if (target == 1) {
				((FittingRoomActivity) activity).reloadModel();
			} else if (target == 2) {
					((MotionActionEditorActivity) activity).onModelDownloaded();
			}else if (target == 3){
				((ArActivity)activity).onModelDownloaded();
			}
		} else {
			// This failure toast is shown only when the task was built with a fragment; a model
			// screen gets its own below.
			if (fragment != null) {
				Toast.makeText(activity, "下载失败", 2000).show();
			}
			if (target == 0) {
				int requestCode = this.requestCode;
				StringBuilder imageName = new StringBuilder(String.valueOf(StoragePaths.ROOT_DIR));
				imageName.append(lastFullName);
				((HotFragment) fragment).onDownloadFinished(requestCode, imageName.toString(), false);
			} else {
				// A model screen waits with its loading state set: it is cleared and the user told.
				Toast.makeText(activity, "下载失败", 2000).show();
				FaceboxApp.modelLoading = 0;
				FaceboxApp.clothStatus = 0;
				FaceboxApp.dismissProgressDialog();
			}
		}
	}
	Fragment fragment;
	int flag;

	private String lastFullName;
	private android.app.Activity activity;

	private List<DownInfo> downloads;

	private int requestCode;
}
