/*
 * Builds a blocking update prompt from four string arguments: type, versionId, downloadUrl and
 * desc. The message shows the installed version name, the latest version and the release notes,
 * with each "||" in desc turned into a line break. The download button closes the dialog and hands
 * downloadUrl to MainActivity.downloadApk. A cancel button is added only when type is "0", and
 * since the dialog is not cancelable, any other type leaves download as the only way out.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;

public class UpdateDialog extends DialogFragment {

    String downloadUrl;
    String type;
    String desc;
    String versionId;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        type = getArguments().getString("type");
        versionId = getArguments().getString("versionId");
        downloadUrl = getArguments().getString("downloadUrl");
        desc = getArguments().getString("desc");
        // Example: "Fixes||Speed" is shown as two lines.
        desc = desc.replace("||", "\n");
        String currentVersion = getVersionName(getActivity()) + "\n";
        String latestVersion = versionId + "\n";
        String updateContent = desc;
        
        // Back presses and outside taps cannot close the dialog, so only its buttons dismiss it.
        setCancelable(false);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("有新版本了啦!");
        builder.setMessage("当前版本:" + currentVersion 
                + "最新版本:" + latestVersion
				+ "更新内容:\n" + updateContent);
        
        builder.setPositiveButton("来一发", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dialog.dismiss();
            	((MainActivity)getActivity()).downloadApk(downloadUrl);
            	
            }
        });
        if(type.equals("0")){
        	builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	});
        }
        return builder.create();
    }
    
    /**
     * Returns the empty string when the package lookup throws NameNotFoundException.
     */
    private  String getVersionName(Context context){   
        String version = "";   
        try {   
            PackageManager pm = context.getPackageManager();   
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(),0);   
            version = packInfo.versionName;   
        } catch (PackageManager.NameNotFoundException e) {   
            e.printStackTrace();   
        }   
        return version;   
    }   
}
