package com.talbedor.facebox.net;

import android.os.AsyncTask;

import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.utils.StoragePaths;

import java.util.List;

import org.apache.http.entity.StringEntity;

public final class FittingRoomTask extends AsyncTask
{
	public FittingRoomTask(FittingRoomActivity fittingroomactivity, String imgName, int nMode, String skewAndPosition)
	{
		mode = 0;
		response = null;
		fileName = null;
		activity = null;
		mode = nMode;
		path = imgName;
		activity = fittingroomactivity;
		flag = skewAndPosition;
	}

	protected final Object doInBackground(Object params[])
	{
		return upload((String[])params);
	}

	protected final void onPostExecute(Object obj)
	{
		Integer integer = (Integer)obj;
		super.onPostExecute(integer);
		// Mode 10 never reports to the activity. Otherwise a result of 0 counts as success and any
		// other value as failure.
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
	 * The first URL is saved under ROOT_DIR as path. Later URLs are fetched only when flag is "0",
	 * into FACE_IMAGE_DIR, with path's extension replaced by .png. The result is the last fetch's
	 * code, or -1 when the URL list is empty or anything throws.
	 */
	private Integer upload(String params[])
	{
		int skewAndPostion = -1;
		try
		{
			StringEntity stringentity = new StringEntity(params[0]);
			response = HttpRequester.post(stringentity);
			List<String> material_urls = ApiRequests.parseMaterialUrls(response);
			fileName = ApiRequests.parseDisplayConfig(response);
			FileDownloader filedownloader = new FileDownloader(activity);
			for (int j = 0; j < material_urls.size(); j++)
			{
				if (j == 0)
				{
					String material_url = material_urls.get(j);
					String roorDir = StoragePaths.ROOT_DIR;
					String modelName = path;
					skewAndPostion = filedownloader.fetchFile(material_url, roorDir, modelName);
				}
				else if (flag.equals("0"))
				{
					String material_url = material_urls.get(j);
					String faceDir = StoragePaths.FACE_IMAGE_DIR;
					// A path with no dot makes substring throw; the catch turns that into -1.
					StringBuilder modelName = new StringBuilder(String.valueOf(path.substring(0, path.lastIndexOf(".")))).append(".png");
					skewAndPostion = filedownloader.fetchFile(material_url, faceDir, modelName.toString());
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			skewAndPostion = -1;
		}
		return skewAndPostion;
	}

	int mode;
	String response;
	String fileName;
	FittingRoomActivity activity;
	String path;
	String flag;
}
