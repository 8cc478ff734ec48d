/*
 * Posts a request for fitting-room material, downloads the file or files the reply lists, and
 * reports to the FittingRoomActivity given to the constructor. upload runs in the background and
 * sets fileName from the reply. onPostExecute then calls onMaterialDownloaded when the result is 0
 * and onMaterialDownloadFailed otherwise, unless mode is 10.
 */
package com.talbedor.facebox.net;

import android.os.AsyncTask;

import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.utils.StoragePaths;

import java.util.List;

import org.apache.http.entity.StringEntity;

public final class FittingRoomTask extends AsyncTask
{
	public FittingRoomTask(FittingRoomActivity fittingroomactivity, String imgName, int nMode, String materialStatus)
	{
		mode = 0;
		response = null;
		fileName = null;
		activity = null;
		// mode starts at 0 and is then replaced by nMode; passing 10 silences both callbacks.
		mode = nMode;
		path = imgName;
		activity = fittingroomactivity;
		this.materialStatus = materialStatus;
	}

	protected final Object doInBackground(Object params[])
	{
		return upload((String[])params);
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

	/**
	 * The first URL is saved under ROOT_DIR as path. Later URLs are fetched only if status is "0",
	 * into FACE_IMAGE_DIR, with path's extension replaced by .png. The result is the last fetch's
	 * code, or -1 when the URL list is empty or anything throws.
	 */
	private Integer upload(String params[])
	{
		int result = -1;
		try
		{
			StringEntity stringentity = new StringEntity(params[0]);
			response = HttpRequester.post(stringentity);
			List<String> material_urls = ApiRequests.parseMaterialUrls(response);
			// fileName is set as soon as the reply is parsed, whether or not any fetch succeeds.
			fileName = ApiRequests.parseDisplayConfig(response);
			FileDownloader filedownloader = new FileDownloader(activity);
			for (int j = 0; j < material_urls.size(); j++)
			{
				if (j == 0)
				{
					String material_url = material_urls.get(j);
					result = filedownloader.fetchFile(material_url, StoragePaths.ROOT_DIR, path);
				}
				else if (materialStatus.equals("0"))
				{
					String material_url = material_urls.get(j);
					// Only the text before the last dot is kept, so "coat.jpg" becomes "coat.png";
					// a path with no dot makes substring throw, and the catch returns -1.
					StringBuilder modelName = new StringBuilder(String.valueOf(path.substring(0, path.lastIndexOf(".")))).append(".png");
					result = filedownloader.fetchFile(material_url, StoragePaths.FACE_IMAGE_DIR, modelName.toString());
				}
			}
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
	FittingRoomActivity activity;
	String path;
	String materialStatus;
}
