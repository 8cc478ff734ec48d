/*
 * Asks the server whether a newer app version exists and reacts on the UI thread. A reply with
 * header rspType "1" stores body isAvailable in FaceboxApp.updateStatus. Any isAvailable other
 * than "1" opens MainActivity's update dialog with the latest version, its description and the
 * download field. Parse errors are printed and no dialog is shown. The context must be a
 * MainActivity.
 */
package com.talbedor.facebox.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.app.FaceboxApp;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class VersionChecker extends AsyncTask
{
    private Context context;
    
    public VersionChecker(Context context){
    	this.context = context;
    }

	/**
	 * Check whether there is a new version.
	 */
    @Override
    protected final Object doInBackground(Object... params) {
        return fetchVersionInfo();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String response = (String)obj;
        super.onPostExecute(response);
        // A request that threw leaves the empty string, which new JSONObject rejects with a
        // JSONException that is caught here.
        if (response != null){
        	try {
        	JSONObject root = new JSONObject(response);
            JSONObject header = root.getJSONObject("response").getJSONObject("header");
            String rspType = header.getString("rspType");
            // Any other rspType leaves updateStatus unchanged and shows no dialog.
            if (rspType.equals("1")){
                JSONObject body = root.getJSONObject("response").getJSONObject("body");
                String available = body.getString("isAvailable");
                FaceboxApp.updateStatus = available;
                // "1" means no dialog. Every other value, including an empty one, shows it.
                if (!available.equals("1")){
                	String latestVersion = body.getString("latestVersionNumber");
                    getVersionName(context);
                    String versionDesc = body.getString("latestVersionDesc");
                    String versionTime = body.getString("latestVersionTime");
                    // optString gives "" when download is missing, while the getString calls above
                    // throw and skip the dialog.
                    String download = body.optString("download");
                    ((MainActivity)context).showUpdateDialog(available, latestVersion, versionDesc, download);
                }
            } 
        	}catch(JSONException jsonexception){
        		jsonexception.printStackTrace();
        	}    
        }
    }

    /**
     * 获得版本信息
     */
    private String fetchVersionInfo(){
        // Starts empty so a failed request still returns a non-null string.
        String response = "";
        try {
            response = HttpRequester.post(new StringEntity(ApiRequests.buildDetectVersionRequest(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获得版本名称
     */
    private static String getVersionName(Context context)
    {
        // Returns "" when the package manager cannot find this package.
        String versionName = "";
        try {
            android.content.pm.PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
