package com.talbedor.facebox.http;

import android.os.AsyncTask;

import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.json.LidxPostJson;

import org.apache.http.entity.StringEntity;

public class DownModleActivityTask extends AsyncTask<String, String, Integer> {
	String fullName;
	String retSrc;
	FittingRoomActivity frag;
	int typeName;
	String dispayconfig;
	public DownModleActivityTask(FittingRoomActivity con, String f, int type) {
		typeName = type;
		fullName = f;
		frag = con;
	}
	@Override
	protected Integer doInBackground(String... params) {
		int j;
		try {
			StringEntity se = new StringEntity(params[0]);
			retSrc = APIConstant.sendPostRequest(se);
			String url = LidxPostJson.getDownUrl1(retSrc);
			dispayconfig = LidxPostJson.getDispalyconfig(retSrc);
			HttpDownloaderModle downloaderModle = new HttpDownloaderModle(frag);
			j = -1;
			if(url!=null)
			j = downloaderModle.downloadfitroom(url, FaceboxApp.ModleFilePath, fullName,dispayconfig);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return j;
	}
	
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == 0) {
			frag.onMaterialDownloaded(fullName, typeName,dispayconfig);
		} else {
			frag.onMaterialDownloadFailed(fullName, typeName);
		}
	}

}
