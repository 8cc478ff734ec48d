/*
 * Downloads a file from a given address in the background and stores it as Facebox.apk in the
 * external storage root, replacing any earlier copy.
 */
package com.talbedor.facebox.http;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownload extends AsyncTask<Void, Void, Void>{
	
	String downloadUrl;
	public ApkDownload(String url) {
		downloadUrl = url;
	}
	@Override
	protected Void doInBackground(Void... params) {
		File f = new File(Environment.getExternalStorageDirectory(),"Facebox.apk");
		// Deleting first means that if the connection fails before the file is opened, no older
		// copy is left under the same name.
		if(f.exists()){
			f.delete();
		}
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			  con.setDoInput(true);
			  con.connect();
			  InputStream in = con.getInputStream();
			  byte buf[] = new byte[1024];
			  OutputStream os = new FileOutputStream(f);
			  int len = 0;
			  while((len=in.read(buf))!=-1){
				  os.write(buf, 0, len);
			  }
			  os.flush();
			  os.close();
			  in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
