/*
 * Downloads a list of files one after another for one HotFragment entry and reports whether all of
 * them arrived. Each DownInfo gives the address, file name and display configuration. The entry
 * whose isImage is 0 supplies the file path handed back to the fragment, and onDownloadFinished
 * receives the entry index curNum together with the overall outcome.
 */
package com.talbedor.facebox.http;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DownInfo;
import com.talbedor.facebox.fragment.HotFragment;

import java.util.List;

public class DownModleAsyncTask extends AsyncTask<String, String, Integer> {
	String fullName;
	String retSrc;
	int type;
	private String imageName;
	HotFragment frag;
	private List<DownInfo> listUrl;
	private int curNum;
	public DownModleAsyncTask(HotFragment fragment, int type,List<DownInfo> list,int cur) {
		this.type = type;
		listUrl =list;
		frag = fragment;
		curNum = cur;
	}
	@Override
	protected Integer doInBackground(String... params) {
		// count tracks successful files: a download that returns non-zero is skipped without
		// counting, and an exception subtracts one. Example: with 3 files where one returns -1,
		// count ends at 2, which does not equal 3, so the whole batch is reported as failed.
		int count = 0;
		for(int i =0;i<listUrl.size();i++){
			try {
				Log.d("qin", listUrl.get(i).getIsImage()+"__~~~~~~~~~~__"+
						listUrl.get(i).getFullName());
				HttpDownloaderModle downloaderModle = new HttpDownloaderModle(frag.getActivity());
				if (downloaderModle.download(listUrl.get(i).getDownUrl(), FaceboxApp.ModleFilePath,
						listUrl.get(i).getFullName(),listUrl.get(i).getDisString()) != 0) {
					continue;
				}
				if(listUrl.get(i).getIsImage()==0){
					imageName = listUrl.get(i).getFullName();
				}
					count++;
			} catch (Exception e) {
					e.printStackTrace();
					count--;
			}
		}
		
		
		return count;
	}

	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		Log.d("tg", listUrl.size()+"下载结果、、、、"+FaceboxApp.ModleFilePath+imageName);
		// Success requires every file to have been counted and a non-empty list, so an empty list
		// is reported as a failure. If no image entry succeeded, imageName is still null and the
		// path passed on ends with the text null.
		if ((result == listUrl.size()) && listUrl.size()>0) {
			// The fragment may already be detached, so the toast is shown only while it still has
			// an activity, while the callback is made in both cases.
			if(frag.getActivity()!=null){
				Toast.makeText(frag.getActivity(), "下载完成", 2000).show();
			}
			frag.onDownloadFinished(curNum,FaceboxApp.ModleFilePath+imageName,true);
		} else {	
			if(frag.getActivity()!=null){
				Toast.makeText(frag.getActivity(), "下载失败", 2000).show();
			}
			frag.onDownloadFinished(curNum,FaceboxApp.ModleFilePath+imageName,false);
		}
	}
}
