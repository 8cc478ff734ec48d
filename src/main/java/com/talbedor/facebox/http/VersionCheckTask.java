/*
 * Asks the server whether a newer app version exists and, if so, shows MainActivity's update
 * dialog with the version number, description and download address from the reply. The
 * availability flag is also stored in FaceboxApp.updateStatus. Only a reply whose header rspType
 * is "1" is acted on, and a missing reply or malformed JSON ends after logging.
 */
package com.talbedor.facebox.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.json.LidxPostJson;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckTask extends AsyncTask<Void, Void, String>{
	private Context mContext;
	
	public VersionCheckTask(Context context){
		this.mContext = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// A non-200 reply turns this into null, which onPostExecute skips. An exception keeps the
		// starting value, which then fails JSON parsing and is only printed.
		String recStr="";
		try {
			StringEntity se = new StringEntity(LidxPostJson.checkVersionReq(mContext));
			recStr = APIConstant.sendPostRequest(se);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recStr;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d("tg", "版本更新内容---------"+result);
		if(result == null){
			
		}else{
			try {
				JSONObject jResult = new JSONObject(result);
				String rspType = jResult.getJSONObject("response").getJSONObject("header").getString("rspType");
				if(rspType.equals("1")){
					JSONObject jContent = jResult.getJSONObject("response").getJSONObject("body");
					String status = jContent.getString("isAvailable"); 
					// This is stored before the check below, so it reflects the latest reply even
					// when no update is needed.
					FaceboxApp.updateStatus = status;
					// isAvailable 为 1 表示已是最新版本，否则提示用户更新
					if(!status.equals("1")){
						String newVersionId = jContent.getString("latestVersionNumber");
						String oldVerisonId = getVersionName(mContext);
						Log.d("tg", "oldVerisonId版本更新内容---------"+oldVerisonId);
						String newVersionDesc = jContent.getString("latestVersionDesc");
						String newVersionDeployTime = jContent.getString("latestVersionTime");
						// optString gives an empty string instead of throwing when download is
						// absent, so the dialog still appears. A missing field read with getString
						// above stops the dialog from appearing.
						String downloadUrl = jContent.optString("download");
						((MainActivity) mContext).showUpdateDialog(status, newVersionId, newVersionDesc, downloadUrl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the installed package's versionName, or an empty string if the package cannot be
	 * found.
	 */
	private String getVersionName(Context context){
		String versionName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
