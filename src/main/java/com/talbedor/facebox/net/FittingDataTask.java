/*
 * Posts a request, reads a material URL and a display config from the reply, and downloads that
 * file into the storage root under the name given to the constructor.
 */
package com.talbedor.facebox.net;

import android.content.Context;
import android.os.AsyncTask;

import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.utils.StoragePaths;

import org.apache.http.entity.StringEntity;

public final class FittingDataTask extends AsyncTask
{
	public FittingDataTask(Context contec, String imgName)
	{
		// onPostExecute treats mode 10 as "no callback", so a task left in this state reports
		// nothing to an activity.
		mode = 10;
		response = null;
		fileName = null;
		activity = null;
		path = imgName;
		context = contec;
	}

	protected final Object doInBackground(Object params[])
	{
		return fetchData((String[])params);
	}

	protected final void onPostExecute(Object obj)
	{
		Integer integer = (Integer)obj;
		super.onPostExecute(integer);
		if (mode != 10)
		{
			if (integer.intValue() == 0)
			{
				activity.onMaterialDownloaded(path, mode, fileName);
			}
			else
			{
				activity.onMaterialDownloadFailed(path, mode);
			}
		}
	}

	private Integer fetchData(String params[])
	{
		// The result stays -1 when the reply has no material URL or anything throws; otherwise it
		// is fetchFile's code, where 0 means success.
		int result = -1;
		try
		{
			StringEntity stringentity = new StringEntity(params[0]);
			response = HttpRequester.post(stringentity);
			String file_url = ApiRequests.parseMaterialUrl(response);
			fileName = ApiRequests.parseDisplayConfig(response);
			FileDownloader downloader = new FileDownloader(activity);
			if (file_url != null)
				result = downloader.fetchFile(file_url, StoragePaths.ROOT_DIR, path);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			result = -1;
		}
		return result;
	}


	int mode;
	String response;
	String fileName;
	Context context;
	FittingRoomActivity activity;
	String path;
}
