/*
 * Fetches a named avatar model's material list and queues the missing files for download, and also
 * offers small helpers for message dialogs and toasts. downloadModel stores the context and a
 * fresh ModelDao in static fields. Names starting with "MDL-" are handed to ModelDownloadRunnable
 * on the UI thread. Any other name is sent as a system-model config request through
 * ModelFetchTask. That task posts the request off the UI thread, then on the UI thread parses the
 * response, records which clothing and accessory files it names, compares them with local
 * materials and starts DownloadFilesTask. The static toast field is shared with ToastRunnable so
 * that a new toast replaces the previous one.
 */
package com.talbedor.facebox.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.bean.DownInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.net.DownloadFilesTask;
import com.talbedor.facebox.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

public final class ModelHelper {

	/**
	 * Replaced on every downloadModel call; onPostExecute reads it, so a fetch task only works
	 * after downloadModel has set it.
	 */
	private static ModelDao repository;
	/**
	 * Every material parsed from the latest successful response, including ones already stored
	 * locally.
	 */
	private static List<MaterialInfo> materials;
	/**
	 * Materials from the latest response that are not yet stored locally; reset to empty at the
	 * start of every onPostExecute, even when the request failed.
	 */
	private static List<MaterialInfo> filteredMaterials;
	private static Context context;
	private static String hexDigits = "0123456789ABCDEF";

	/**
	 * Shows a simple alert message dialog.
	 * @param message The message.
	 * @param title The title of the dialog or null.
	 */
	public static final void showMessageDialog(final Context context, String message,
			String title) {

		// Display the dialog.
		if (message != null) {
			// Each comma becomes a line break, so "a,b" is shown on two lines.
			message = message.replace(",", "\n");
			Log.d("Util", message);
			new AlertDialog.Builder(context).setTitle(title).setMessage(message)
			.setNegativeButton("知道了", null).create().show();
		}
	}

	private static Dialog dialog;
	public static final void dismissDialog() {
		// Does nothing when no dialog is held; clearing the field makes a second call a no-op.
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}

	/**
	 * Shared with ToastRunnable, which cancels the current toast before showing the next one.
	 */
	static Toast toast;

	/**
	 * Displays a toast to the user.
	 * @param text Text to display in the toast.
	 */
	public static final void showToast(final Activity activity, final String text) {
		String level = null;
		if("w".equals(level)) {
			Log.w("sdkDemo", text);
		} else if("e".equals(level)) {
			Log.e("sdkDemo", text);
		} else {
			Log.d("sdkDemo", text);
		}
		// Posting through runOnUiThread lets showToast be called from a background thread.
		activity.runOnUiThread(new ToastRunnable(activity,text));
	}

	private static ModleLoadInfo loadInfo;
	/** 下载形象模型 */
	public static void downloadModel(final Context context,final String modleName) {
		// Kept statically because onPostExecute passes it to DownloadFilesTask after this method
		// has returned.
		ModelHelper.context = context;
		repository=new ModelDao(context);
		// Generated models take the face-model route, and the early return keeps them from also
		// starting ModelFetchTask.
		if(modleName.startsWith("MDL-")){
			Log.i("modleuee", "download generate module");
			((Activity)context).runOnUiThread(new ModelDownloadRunnable(context, modleName));
			return;
		}

		Log.i("modleuee", "download orignal module");

		String requstStr = ApiRequests.buildGetSystemModelConfigRequest(context,modleName);
		Log.d("ModelHelper", "requstStr___"+requstStr);
		
		// execute runs postRequest on a background thread and then onPostExecute on the UI thread.
		new ModelFetchTask().execute(requstStr);
	}


	static final class ModelFetchTask extends AsyncTask<String, String, Object> {

		@Override
		protected final Object doInBackground(String... params) {
			return postRequest(params);
		}

		@Override
		protected final void onPostExecute(Object result) {

			// Null when the request threw, and then nothing is parsed or downloaded.
			String res = (String) result;
			super.onPostExecute(res);
			filteredMaterials = new ArrayList<MaterialInfo>();
			Log.v("ModelHelper","erro---"+res);
			if (res != null) {
				materials = ApiRequests.parseMaterials(res);
				
				// Local materials with status "1" count as already present and are not downloaded
				// again.
				List<MaterialInfo> localMaterisls = repository.getMaterialsByStatus("1");
				List<MaterialInfo> downMaterial = new ArrayList<MaterialInfo>();//需要下载的
				loadInfo = new ModleLoadInfo();
				for (int i = 0; i < materials.size(); i++) {
					MaterialInfo material = materials.get(i);
					// Coat and trousers are recorded only while no suit is set, and a suit only
					// while neither is set, so the first match wins. For [suit, coat] only the
					// suit is kept; for [coat, suit] only the coat. A later coat still overwrites
					// an earlier coat.
					if(material.getMaterialFullName().contains("coat")&&loadInfo.getSuit()==null){//是否有上衣
						loadInfo.setCoat(material.getMaterialFullName());
					}
					if(material.getMaterialFullName().contains("trousers")&&loadInfo.getSuit()==null){//是否有裤子
						loadInfo.setTrousers(material.getMaterialFullName());
					}
					if(material.getMaterialFullName().contains("suit")&&(loadInfo.getCoat()==null)&&(loadInfo.getTrousers()==null)){//是否有套装										
						loadInfo.setSuit(material.getMaterialFullName());
					}
					// Eyeglasses, hairstyle and shoe have no exclusion rule, so the last matching
					// name in the list is kept.
					if(material.getMaterialFullName().contains("eyeglasses")){//是否有眼镜
						loadInfo.setEyeglasses(material.getMaterialFullName());
					}
					if(material.getMaterialFullName().contains("hairstyle")){//是否有头发
						loadInfo.setHairstyle(material.getMaterialFullName());
					}
					if(material.getMaterialFullName().contains("shoe")){//是否有鞋子
						loadInfo.setShoe(material.getMaterialFullName());
					}
					// A material is queued when no local material has exactly the same full name.
					if(containsMaterial(localMaterisls, material.getMaterialFullName())==0){
						downMaterial.add(material);
					}
				}
				filteredMaterials = downMaterial;
				List<DownInfo> downs = new ArrayList<DownInfo>();
				// The first queued material also adds the model file and the model image ahead of
				// its own file and image. So n queued materials give 2n+2 entries; 3 give 8.
				if(filteredMaterials.size()>0){
					for (int i = 0; i < filteredMaterials.size(); i++) {
						//填充downs
						if(i==0){
							DownInfo loadinfo = new DownInfo();
							loadinfo.setFullName(filteredMaterials.get(i).getModleName());
							loadinfo.setDownUrl(filteredMaterials.get(i).getModleUrl());
							loadinfo.setDisString(filteredMaterials.get(i).getDisplayConfig());
							loadinfo.setIsImage(1);
							downs.add(loadinfo);
							
							DownInfo loadinfo_Img = new DownInfo();
							loadinfo_Img.setFullName(filteredMaterials.get(i).getModleImageName());
							loadinfo_Img.setDownUrl(filteredMaterials.get(i).getModleImageUrl());
							loadinfo_Img.setDisString(filteredMaterials.get(i).getDisplayConfig());
							loadinfo_Img.setIsImage(0);
							downs.add(loadinfo_Img);
						}
						DownInfo loadinfo = new DownInfo();
						loadinfo.setFullName(filteredMaterials.get(i).getMaterialFullName());
						loadinfo.setDownUrl(filteredMaterials.get(i).getMaterialFileURL());
						loadinfo.setDisString(filteredMaterials.get(i).getDisplayConfig());
						loadinfo.setIsImage(1);
						downs.add(loadinfo);
						
						DownInfo loadinfo_Img = new DownInfo();
						loadinfo_Img.setFullName(filteredMaterials.get(i).getMaterialImgFullName());
						loadinfo_Img.setDownUrl(filteredMaterials.get(i).getMaterialImgFileURL());
						loadinfo_Img.setDisString(filteredMaterials.get(i).getDisplayConfig());
						loadinfo_Img.setIsImage(1);
						downs.add(loadinfo_Img);
					}
				}else {
					// When everything is already local, only the model file and model image of the
					// first material are queued, and only if the response listed any materials.
					if (materials.size()>0) {
						DownInfo loadinfo = new DownInfo();
						loadinfo.setFullName(materials.get(0).getModleName());
						loadinfo.setDownUrl(materials.get(0).getModleUrl());
						loadinfo.setDisString(materials.get(0).getDisplayConfig());
						loadinfo.setIsImage(1);
						downs.add(loadinfo);
						
						DownInfo loadinfo_Img = new DownInfo();
						loadinfo_Img.setFullName(materials.get(0).getModleImageName());
						loadinfo_Img.setDownUrl(materials.get(0).getModleImageUrl());
						loadinfo_Img.setDisString(materials.get(0).getDisplayConfig());
						loadinfo_Img.setIsImage(0);
						downs.add(loadinfo_Img);
						
					}
				}
				
				
				Log.d("ModelCount", materials.size()+"____");
				// No download starts for an empty material list, even though the response was
				// parsed.
				if (materials.size()>0) {
					new DownloadFilesTask(null,downs,0,context).execute("");
				}
			}
		}

		String respnose;
		private String postRequest(String... params) {
			try {
				// The request string is sent as the UTF-8 body of an HTTP post.
				respnose = HttpRequester.post(new StringEntity(params[0],HTTP.UTF_8));
			} catch (Exception e) {
				// The exception is only logged, and the method returns the field, which is still
				// null on a fresh task.
				Log.e("ModelHelper", "erro---"+e);
				e.printStackTrace();
			}
			return respnose;
		}
	}


	/**
	 * Returns 1 on the first exact match between modleName and a material's full name, otherwise
	 * 0; an empty list gives 0.
	 */
	private static int containsMaterial(final List<MaterialInfo> materials, String modleName) {
		int exist=0;
		for (int i = 0; i < materials.size(); i++) {
			MaterialInfo material = materials.get(i);
			if(modleName.equals(material.getMaterialFullName())){
				return exist=1;
			}
		}
		return exist;
	}
}
