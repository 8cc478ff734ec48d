/*
 * Sends the JSON request from the first execute argument to learn where a material file is, then
 * downloads it under fullName into the model directory for a fitting-room fragment. doInBackground
 * yields 0 only when the file was written and -1 otherwise. onPostExecute passes that outcome on
 * through getDownUrl, with the display configuration from the same reply, or through
 * getDownUrlFail.
 */
package com.talbedor.facebox.http;

import android.os.AsyncTask;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.fragment.FittingRoomFragment;
import com.talbedor.facebox.json.LidxPostJson;

import org.apache.http.entity.StringEntity;

public class DownModleTask extends AsyncTask<String, String, Integer> {
	String fullName;
	String retSrc;
	FittingRoomFragment frag;
	int type;
	String dispayconfig;
	public DownModleTask() {
		
	}

	public DownModleTask(FittingRoomFragment fragment, String fullName, int type) {
		this.type = type;
		this.fullName = fullName;
		frag = fragment;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result;
		try {
			StringEntity se = new StringEntity(params[0]);
			retSrc = APIConstant.sendPostRequest(se);
			String url = LidxPostJson.getDownUrl1(retSrc);
			dispayconfig = LidxPostJson.getDispalyconfig(retSrc);
			// The downloader needs a context for its database access, and takes it from the
			// fragment's activity at this point.
			HttpDownloaderModle downloaderModle = new HttpDownloaderModle(frag.getActivity());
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
			frag.getDownUrl(fullName, type,dispayconfig);
		} else {
			frag.getDownUrlFail(fullName, type);
		}
	}
}
