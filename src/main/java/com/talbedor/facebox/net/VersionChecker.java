package com.talbedor.facebox.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.app.FaceboxApp;

import org.apache.http.entity.StringEntity;

/**
 * The context must be a MainActivity, since onPostExecute casts it to one.
 */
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
        String s = (String)obj;
        super.onPostExecute(s);
        if (s != null){
        	try {
        	org.a.c root = new org.a.c(s);
            org.a.c header = root.e("response").e("header");
            String rspType = header.g("rspType");
            // Responses whose rspType is not "1" are ignored without any message.
            if (rspType.equals("1")){
                org.a.c body = root.e("response").e("body");
                String available = body.g("isAvailable");
                // This is stored globally whatever its value, before the check below.
                FaceboxApp.s = available;
                // The update dialog is shown for any value other than "1"; "1" means no prompt.
                if (!available.equals("1")){
                	String latestVersion = body.g("latestVersionNumber");
                    getVersionName(context);
                    String versionDesc = body.g("latestVersionDesc");
                    String versionTime = body.g("latestVersionTime");
                    String download = body.k("download");
                    ((MainActivity)context).showUpdateDialog(available, latestVersion, versionDesc, download);
                }
            } 
        	}catch(org.a.b jsonexception){
        		jsonexception.printStackTrace();
        	}    
        }
    }

    /**
     * 获得版本信息
     */
    private String fetchVersionInfo(){
        // Returns an empty string, not null, when the request throws.
        String s = "";
        try {
            s = HttpRequester.post(new StringEntity(ApiRequests.buildDetectVersionRequest(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 获得版本名称
     */
    private static String getVersionName(Context context)
    {
        // Returns an empty string if the package is not found.
        String s = "";
        try {
            android.content.pm.PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            s = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return s;
    }
}
