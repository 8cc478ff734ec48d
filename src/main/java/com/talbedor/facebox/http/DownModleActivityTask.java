/*
 * Sends the JSON request from the first execute argument to learn where a material file is,
 * downloads that file under fullName into the model directory, and reports to the fitting-room
 * activity. doInBackground yields 0 when the file was written and -1 on any failure. onPostExecute
 * runs on the main thread and turns that into onMaterialDownloaded or onMaterialDownloadFailed,
 * passing along the display configuration read from the same reply.
 */
package com.talbedor.facebox.http;

import android.os.AsyncTask;

import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.json.LidxPostJson;

import org.apache.http.entity.StringEntity;

public class DownModleActivityTask extends AsyncTask<String, String, Integer> {
	String fullName;
	String retSrc;
	FittingRoomActivity activity;
	int type;
	String dispayconfig;
	public DownModleActivityTask(FittingRoomActivity activity, String fullName, int type) {
		this.type = type;
		this.fullName = fullName;
		this.activity = activity;
	}
	@Override
	protected Integer doInBackground(String... params) {
		int result;
		try {
			StringEntity se = new StringEntity(params[0]);
			retSrc = APIConstant.sendPostRequest(se);
			String url = LidxPostJson.getDownUrl1(retSrc);
			dispayconfig = LidxPostJson.getDispalyconfig(retSrc);
			HttpDownloaderModle downloaderModle = new HttpDownloaderModle(activity);
			// -1 stays the result when the reply carries no download address, so the activity
			// hears of a failure.
			result = -1;
			if(url!=null)
			result = downloaderModle.downloadfitroom(url, FaceboxApp.ModleFilePath, fullName,dispayconfig);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return result;
	}
	
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == 0) {
			activity.onMaterialDownloaded(fullName, type,dispayconfig);
		} else {
			activity.onMaterialDownloadFailed(fullName, type);
		}
	}

}
