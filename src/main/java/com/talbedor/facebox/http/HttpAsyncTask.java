/*
 * Requests the list of 3D models from the server. Each model whose file is ready is downloaded on
 * its own thread and stored in the local model table with a default hairstyle and suit for its
 * gender. When a model file is not ready yet, a new copy of the task is scheduled five seconds
 * later, up to five times as counted in FaceboxApp.httpRetryCount. Results reach the
 * RolesFragment: hasDown through the handler after a row is inserted, or downErroer when there is
 * no reply, the JSON is bad or the retries are used up.
 */
package com.talbedor.facebox.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.fragment.RolesFragment;
import com.talbedor.facebox.json.LidxPostJson;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<String, Integer, String> {
	private ModelDao dbService;
	private MainActivity refActi;
	private ModleLoadInfo modleLoadInfo;
	String retSrc = null;
	private RolesFragment rolesFragment;
	/**
	 * The handler is bound to the thread that creates the task, normally the main thread, so
	 * handleMessage calls the fragment there rather than on a download thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			String name = msg.obj.toString();
			rolesFragment.hasDown(name);
		}

	};

	/**
	 * rolesFragment stays null with this constructor, while every branch of onPostExecute ends up
	 * calling it.
	 */
	public HttpAsyncTask(Context con) {
		refActi = (MainActivity) con;
		dbService = new ModelDao(refActi);
	}

	public HttpAsyncTask(Context con, RolesFragment fragment) {
		refActi = (MainActivity) con;
		dbService = new ModelDao(refActi);
		rolesFragment = fragment;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The body is encoded explicitly as UTF-8, unlike the other tasks, which use
			// StringEntity's default charset.
			StringEntity strEntity = new StringEntity(params[0], "UTF-8");
			retSrc = APIConstant.sendPostRequest(strEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retSrc;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d("tg", "下载...." + result);
		// A null result means either a non-200 status or an exception, since both leave retSrc
		// null.
		if (result == null) {
			rolesFragment.downErroer();
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject response = jsonObject.getJSONObject("response");
				JSONObject body = response.getJSONObject("body");
				JSONArray models = body.getJSONArray("models");
				for (int i = 0; i < models.length(); i++) {
					JSONObject jModel = models.getJSONObject(i);
					final String fullName = jModel.getString("fullName");
					final String gender = jModel.getString("gender");
					JSONObject jModelFile = jModel.getJSONObject("modelFile");
					String status = jModelFile.getString("status");
					// Status "1" marks a model file that is ready; any other value starts the
					// delayed retry branch.
					if (status.equals("1")) {
						final String url = jModelFile.getString("url");
						// Each ready model gets its own thread, so several downloads may run at
						// once. The synchronized block below keeps them from filling the shared
						// modleLoadInfo field at the same time.
						new Thread(new Runnable() {

							@Override
							public void run() {
								HttpDownloaderModle downloaderModle = new HttpDownloaderModle(
										refActi);
								int downloadResult = downloaderModle.download(url,
										FaceboxApp.ModleFilePath, fullName, "");
								if (downloadResult == 0) synchronized (HttpAsyncTask.this) {
									modleLoadInfo = new ModleLoadInfo();
									if (gender.equals("f")) {
										modleLoadInfo
												.setHairstyle("female_hairstyle_13.unity3d");
										modleLoadInfo
												.setSuit("female_suit_lianyiqun_1.unity3d");
									} else {
										modleLoadInfo
												.setHairstyle("male_hairstyle_5.unity3d");
										modleLoadInfo
												.setSuit("male_suit_soldier_1.unity3d");
									}

									modleLoadInfo.setModuleName(fullName);
									modleLoadInfo.setGender(gender);
									modleLoadInfo.setStatus("1");
									modleLoadInfo.setTitle("长按改名");
									modleLoadInfo.setModuleName(fullName);
									modleLoadInfo
											.setScreenImagePath(FaceboxApp.screenImage);
									initModleInfo();
								}

							}
						}).start();
					} else {
						// Example: with httpRetryCount at 4, a retry is scheduled and the count
						// becomes 5, so the next reply that is not ready calls downErroer. The
						// counter is global, and this class never resets it.
						if (FaceboxApp.httpRetryCount < 5) {
							Log.d("tg", "循环。。。。。。。。。" + FaceboxApp.httpRetryCount);
							String bodyJson = LidxPostJson
									.get3DModleJSonstr(refActi);
							// A fresh task is needed because an AsyncTask instance can run only
							// once. The break after scheduling means one retry per reply, and
							// models later in the array are not processed in this pass.
							HttpAsyncTask asyncTask = new HttpAsyncTask(refActi,
									rolesFragment);
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									asyncTask.execute(bodyJson);
								}
							}, 5000);
							++FaceboxApp.httpRetryCount;
							break;
						} else {
							rolesFragment.downErroer();
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				rolesFragment.downErroer();
			}
		}

	}

	/**
	 * Copies modleLoadInfo into a database row and is called only inside the synchronized block,
	 * so the field is not replaced partway through. The stored name is the file name up to its
	 * first dot: "abc.unity3d" becomes "abc". A name with no dot makes indexOf return -1, and
	 * substring then throws on the download thread.
	 */
	private void initModleInfo() {
		String name = modleLoadInfo.getModuleName().substring(0,
				modleLoadInfo.getModuleName().indexOf("."));
		DBModleInfo dbModleInfo = new DBModleInfo();
		dbModleInfo.setCoat(modleLoadInfo.getCoat());
		dbModleInfo.setTrousers(modleLoadInfo.getTrousers());
		dbModleInfo.setSuit(modleLoadInfo.getSuit());
		dbModleInfo.setShoe(modleLoadInfo.getShoe());
		dbModleInfo.setEyeglasses(modleLoadInfo.getEyeglasses());
		dbModleInfo.setGender(modleLoadInfo.getGender());
		dbModleInfo.setHairStyle(modleLoadInfo.getHairstyle());
		dbModleInfo.setFullName(name);// 不包含扩展名
		dbModleInfo
				.setScreenshotsImageFile(modleLoadInfo.getScreenImagePath());
		dbModleInfo.setUpdateTime(System.currentTimeMillis());// 更新时间，标示编辑时间
		dbModleInfo.setStatus(modleLoadInfo.getStatus());// 模型本地下载状态
		dbModleInfo.setTitle(modleLoadInfo.getTitle());
		dbModleInfo
				.setScreenshotsImageFile(modleLoadInfo.getScreenImagePath());
		long rowId = dbService.insertModel(dbModleInfo);
		Log.d("tg", "^^^^^^^^^^^^...." + rowId);
		// Only a non-zero row id is passed on. The name goes through the handler so that hasDown
		// runs on the handler's thread.
		if (rowId != 0) {
			Message message = new Message();
			message.obj = name;
			handler.sendMessage(message);
		}
	}

}
