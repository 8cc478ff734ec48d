/*
 * Shows a grid of downloadable models, lets the user fetch a model's files, and opens a downloaded
 * model in one of two activities. loadData first shows the list text cached in result.txt, then a
 * DownloadTask with position -1 fetches the list again. Tapping an item that is not downloaded
 * starts a DownloadTask with that item's position; buildDownloadList turns the response into file
 * entries for DownloadFilesTask. onDownloadFinished stores the model record and updates the item.
 * FaceboxApp.downloadingModels is shared across the app, and onItemClick starts a download only
 * while it holds fewer than two names.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.R;
import com.talbedor.facebox.adapter.ModelListAdapter;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.DownInfo;
import com.talbedor.facebox.bean.HotInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.net.DownloadFilesTask;
import com.talbedor.facebox.net.HttpRequester;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.NetworkUtils;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public final class HotFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Holds outfit names from the latest buildDownloadList and model details from
	 * onDownloadFinished; saveModelInfo copies it into the database record.
	 */
	private ModleLoadInfo ml;
	/**
	 * Every material in the latest model response; newMaterials keeps those not yet stored with
	 * status "1".
	 */
	private List<MaterialInfo> materials;
	private List<MaterialInfo> newMaterials;
	private ModelListAdapter adapter;
	private GridView hotGrid;
	private TextView btnMyRoles;
	private int fetchMode;
	/**
	 * Package-visible so the dialog listeners can read the item at their position; replaced on
	 * each showHotList call, even when the parse yields nothing.
	 */
	List<HotInfo> hotList;
	/**
	 * Text read from the cache file in loadData; the list refresh compares its length against the
	 * reply to decide whether to redraw.
	 */
	private String result;
	ModelDao database;
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs it.
	 */
	Handler handler = new ReloadHandler(this);


	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.hot_frag, null);
		btnMyRoles = (TextView) root.findViewById(R.id.btnMyRoles);
		hotGrid = (GridView) root.findViewById(R.id.gridViewHot);
		// Opened before loadData, which needs it to mark items that are already stored.
		database = new ModelDao(getActivity());

		btnMyRoles.setOnClickListener(new HotBackClickListener(this));
		hotGrid.setOnItemClickListener(this);

		loadData();

		MobclickAgent.onEvent(getActivity(), "facejoy_10007");
		return root;
	}

	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HotFragment");
	}

	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HotFragment");
	}

	final void loadData() {
		// ReloadHandler skips reloading while this flag is true.
		FaceboxApp.hotListLoading = true;
		result = BitmapFileIo.readTextFile(StoragePaths.ROOT_DIR + "result.txt");
		// The cached list is shown at once when the cache file has text; the network reply may
		// replace it.
		if (result.length() > 0) {
			showHotList(result);
		}
		String url = ApiRequests.buildGetSystemModelConfigRequest(getActivity(), "");
		fetchMode = 0;
		Log.d("tg", "~~~~~~~~" + url);
		// Position -1 marks this task as the list refresh rather than a model fetch.
		new DownloadTask(-1).execute(new String[] { url });
	}

	public final void showHotList(String result) {
		hotList = ApiRequests.parseHotModels(result);
		// No adapter is built when the parse is empty.
		if ((hotList == null) || (hotList.size() <= 0)) {
			return;
		}
		// An item whose model name, cut at its first dot and trimmed, has stored details gets
		// status "1", meaning ready to open; other items keep their parsed status.
		for (int i = 0; i < hotList.size(); i++) {
			List<?> list = database.getModelDetailsByName(hotList.get(i).getModelFullName().substring(0, hotList.get(i).getModelFullName().indexOf(".")).trim());
			if (list.size() != 0) {
				hotList.get(i).setStatus("1");
			}
		}
		adapter = new ModelListAdapter(getActivity(), hotList);
		hotGrid.setAdapter(adapter);
	}

	/**
	 * Returns the files a model still needs and skips materials already stored with status "1". If
	 * any remain, the list starts with the model file and model image from the first remaining
	 * material, then adds a file entry and an image entry for each one. For example, two new
	 * materials give 2 + 2×2 = 6 entries. If none remain but the response has materials, only the
	 * model and its image are listed. An empty response gives an empty list. The method also sets
	 * materials, newMaterials and a fresh ml.
	 */
	static List buildDownloadList(HotFragment fragment, String result) {
		fragment.materials = ApiRequests.parseMaterials(result);
		List<MaterialInfo> loadMaterials = fragment.database.getMaterialsByStatus("1");
		List<MaterialInfo> downloadList = new ArrayList<MaterialInfo>();
		fragment.ml = new ModleLoadInfo();
		for (int i = 0; i < fragment.materials.size(); i++) {
			MaterialInfo m = fragment.materials.get(i);
			// Coat and trousers are recorded only while no suit is set, and a suit only while
			// neither is set, so ml never holds both kinds; a later name of the same kind replaces
			// an earlier one.
			if (m.getMaterialFullName().contains("coat") && fragment.ml.getSuit() == null) {
				fragment.ml.setCoat(m.getMaterialFullName());
			}
			if (m.getMaterialFullName().contains("trousers") && fragment.ml.getSuit() == null) {
				fragment.ml.setTrousers(m.getMaterialFullName());
			}
			if (m.getMaterialFullName().contains("suit") && fragment.ml.getCoat() == null && fragment.ml.getTrousers() == null) {
				fragment.ml.setSuit(m.getMaterialFullName());
			}
			if (m.getMaterialFullName().contains("eyeglasses")) {
				fragment.ml.setEyeglasses(m.getMaterialFullName());
			}
			if (m.getMaterialFullName().contains("hairstyle")) {
				fragment.ml.setHairstyle(m.getMaterialFullName());
			}
			if (m.getMaterialFullName().contains("shoe")) {
				fragment.ml.setShoe(m.getMaterialFullName());
			}
			// Returns 1 when the material is already stored and 0 when it must be downloaded.
			int findResult = fragment.findMaterial(loadMaterials, m.getMaterialFullName());

			if (findResult == 0) {
				downloadList.add(m);
			}
		}
		fragment.newMaterials = downloadList;
		List<DownInfo> list = new ArrayList<DownInfo>();
		int i = 0;
		if (fragment.newMaterials.size() > 0) {
			for (i = 0; i < fragment.newMaterials.size(); i++) {
				// The model entries are added once, before the first material's own entries.
				if (i == 0) {
					DownInfo module = new DownInfo();
					module.setFullName(fragment.newMaterials.get(i).getModleName());
					module.setDownUrl(fragment.newMaterials.get(i).getModleUrl());
					module.setDisString(fragment.newMaterials.get(i).getDisplayConfig());
					module.setIsImage(1);
					list.add(module);
					DownInfo moduleImage = new DownInfo();
					moduleImage.setFullName(fragment.newMaterials.get(i).getModleImageName());
					moduleImage.setDownUrl(fragment.newMaterials.get(i).getModleImageUrl());
					moduleImage.setDisString(fragment.newMaterials.get(i).getDisplayConfig());
					// The model image entry is the only one flagged 0; every other entry is
					// flagged 1.
					moduleImage.setIsImage(0);
					list.add(moduleImage);
				}
				DownInfo info = new DownInfo();
				info.setFullName(fragment.newMaterials.get(i).getMaterialFullName());
				info.setDownUrl(fragment.newMaterials.get(i).getMaterialFileURL());
				info.setDisString(fragment.newMaterials.get(i).getDisplayConfig());
				info.setIsImage(1);
				list.add(info);
				DownInfo image = new DownInfo();
				image.setFullName(fragment.newMaterials.get(i).getMaterialImgFullName());
				image.setDownUrl(fragment.newMaterials.get(i).getMaterialImgFileURL());
				image.setDisString(fragment.newMaterials.get(i).getDisplayConfig());
				image.setIsImage(1);
				list.add(image);
			}
			return list;
		}
		// With no new materials, the model file and its image are still listed, taken from the
		// first material.
		if (fragment.materials.size() > 0) {
			DownInfo module = new DownInfo();
			module.setFullName(fragment.materials.get(0).getModleName());
			module.setDownUrl(fragment.materials.get(0).getModleUrl());
			module.setDisString(fragment.materials.get(0).getDisplayConfig());
			module.setIsImage(1);
			list.add(module);
			DownInfo moduleImage = new DownInfo();
			moduleImage.setFullName(fragment.materials.get(0).getModleImageName());
			moduleImage.setDownUrl(fragment.materials.get(0).getModleImageUrl());
			moduleImage.setDisString(fragment.materials.get(0).getDisplayConfig());
			moduleImage.setIsImage(0);
			list.add(moduleImage);
		}

		return list;
	}

	/**
	 * Scans linearly by full name and returns 1 on the first match; it returns 0 otherwise,
	 * including for an empty list.
	 */
	private synchronized int findMaterial(List<MaterialInfo> materialsE, String fullname) {
		boolean result = false;
		for (int i = 0; i < materialsE.size(); i++) {
			if (fullname.equals(materialsE.get(i).getMaterialFullName())) {
				result = true;
				break;
			}
		}
		return result ? 1 : 0;
	}

	/**
	 * position is -1 for the list refresh; otherwise it is the hotList index of the model being
	 * fetched.
	 */
	final class DownloadTask extends AsyncTask {
		String response;

		protected final Object doInBackground(Object[] params) {
			return fetchData((String[]) params);
		}

		protected final void onPostExecute(Object result) {
			handleResult((String) result);
		}

		int position;

		public DownloadTask(int position) {
			this.position = position;
		}

		/**
		 * Sends the request string as a UTF-8 body through HttpRequester.postEntity on the
		 * background thread. Any exception leaves response null, which handleResult treats as a
		 * network failure.
		 */
		private String fetchData(String... params) {
			String url = params[0];
			try {
				StringEntity entity = new StringEntity(url, "UTF-8");
				response = HttpRequester.postEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		/**
		 * Runs on the main thread after the fetch. On a null response it shows an error. For a
		 * model fetch it also frees the item's download slot and clears its downloading mark, so
		 * the item can be tapped again.
		 */
		private synchronized void handleResult(String result) {
			super.onPostExecute(result);
			newMaterials = new ArrayList<MaterialInfo>();
			if (result == null) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
				}
				if (position != -1) {
					FaceboxApp.downloadingModels.remove(hotList.get(position).getModelFullName());
					hotList.get(position).setIsDowning(0);
					adapter.notifyDataSetChanged();
				}
				return;
			}
			// A position of -1 is the list refresh; any other is a model fetch. The shared fetchMode
			// may already name a later request, so the task's own position decides.
			if (position == -1) {
				// The fresh list text overwrites the cache that loadData reads next time; a failed
				// write is only logged.
				String url = StoragePaths.ROOT_DIR + "result.txt";
				try {
					FileOutputStream stream = new FileOutputStream(url);
					stream.write(result.getBytes());
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Redraws only when the reply's length differs from the cached text, so a reply of
				// the same length as the cache is not shown again.
				if (result.length() != HotFragment.this.result.length()) {
					showHotList(result);
				}
			} else {
				hotList.get(position).getFullName();
				// This call also resets ml and records the outfit names that onDownloadFinished
				// later saves.
				List<DownInfo> downloadList = HotFragment.buildDownloadList(HotFragment.this, result);
				// No materials in the response means nothing can be downloaded, so the model is
				// removed from downloadingModels and no longer shown as downloading.
				if (materials.size() > 0) {
					new DownloadFilesTask(HotFragment.this, downloadList, position, null).execute(new String[] { "" });
				} else {
					FaceboxApp.downloadingModels.remove(hotList.get(position).getModelFullName());
					hotList.get(position).setIsDowning(0);
					adapter.notifyDataSetChanged();
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "获取下载地址失败...", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Status "0" starts a download only when the network is up, the item is not already
	 * downloading, and fewer than two models are in downloadingModels. Any other item opens a
	 * dialog to choose an activity, but only for status "1" and when no download is running.
	 */
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		if (hotList.get(position).getStatus().equals("0")) {

			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), "请检查网络!", 2000).show();
				return;
			} else if (FaceboxApp.downloadingModels.size() < 2) {
				if (hotList.get(position).getIsDowning() == 1) {
					Toast.makeText(getActivity(), "正在下载...请稍后", 2000).show();
				} else {
					// Resets the shared progress, marks the item as downloading and claims a slot
					// before the request, so a second tap shows the wait message instead of
					// starting another fetch.
					FaceboxApp.downloadProgress = 0;
					fetchMode = 1;
					hotList.get(position).setIsDowning(1);
					FaceboxApp.downloadingModels.add(hotList.get(position).getModelFullName());
					// Unlike the list refresh, this request carries the item's model image full
					// name.
					String url = ApiRequests.buildGetSystemModelConfigRequest(getActivity(), hotList.get(position).getModelImageFullName());
					adapter.notifyDataSetChanged();
					new DownloadTask(position).execute(new String[] { url });
				}
			} else {
				Toast.makeText(getActivity(), "请稍后下载...", Toast.LENGTH_SHORT).show();
			}

		} else {
			if (hotList.get(position).getIsDowning() == 1) {
				Toast.makeText(getActivity(), "正在下载...请稍后", Toast.LENGTH_SHORT).show();
				return;
			} else if (hotList.get(position).getStatus().equals("1")) {
				// The dialog is shown first, so the later setContentView replaces the content the
				// dialog builds when it is shown.
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.setTitle("提示");
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.choice_frag);
				Button fittingRoomButton = (Button) window.findViewById(R.id.button1);
				Button motionEditorButton = (Button) window.findViewById(R.id.button2);
				Button cancelButton = (Button) window.findViewById(R.id.button3);
				fittingRoomButton.setOnClickListener(new FittingRoomClickListener(this, position, dialog));
				motionEditorButton.setOnClickListener(new MotionEditorClickListener(this, position, dialog));
				cancelButton.setOnClickListener(new HotDismissClickListener(this, dialog));
			}
		}
	}

	/**
	 * Copies ml into a new record stamped with the current time and inserts it; ml must already
	 * hold the model name.
	 */
	private synchronized void saveModelInfo() {
		DBModleInfo modleInfo = new DBModleInfo();
		modleInfo.setCoat(ml.getCoat());
		modleInfo.setTrousers(ml.getTrousers());
		modleInfo.setSuit(ml.getSuit());
		modleInfo.setShoe(ml.getShoe());
		modleInfo.setEyeglasses(ml.getEyeglasses());
		modleInfo.setGender(ml.getGender());
		modleInfo.setHairStyle(ml.getHairstyle());
		modleInfo.setFullName(ml.getModuleName());
		modleInfo.setScreenshotsImageFile(ml.getScreenImagePath());
		modleInfo.setUpdateTime(System.currentTimeMillis());
		modleInfo.setImgFullName(ml.getImageFullName());
		modleInfo.setStatus(ml.getStatus());
		modleInfo.setTitle(ml.getTitle());
		modleInfo.setScreenshotsImageFile(ml.getScreenImagePath());
		// 写入数据库
		database.insertModel(modleInfo);
	}

	/**
	 * On success it fills ml with the item's details, creating ml if no buildDownloadList has run,
	 * and saves the record. It then marks the item stored (status "1") with downloading code 2. On
	 * failure the code goes back to 0. Either way the model's name leaves downloadingModels, which
	 * frees a slot.
	 */
	public final synchronized void onDownloadFinished(int position, String screenImagePath, boolean isSuccess) {
		if (isSuccess) {
			Log.d("tag", "下载标示。。。" + position);
			if (ml == null) {
				ml = new ModleLoadInfo();
			}
			ml.setModuleName(hotList.get(position).getFullName());
			ml.setGender(hotList.get(position).getModelGender());
			ml.setStatus("1");
			ml.setImageFullName(hotList.get(position).getModelImageFullName());
			ml.setTitle(hotList.get(position).getModelTitle());
			// This value is the one saved: the model full name cut at its first dot, so "boy.zip"
			// gives "boy". It matches the lookups in showHotList and the dialog listeners.
			ml.setModuleName(hotList.get(position).getModelFullName().substring(0, hotList.get(position).getModelFullName().indexOf(".")));
			ml.setScreenImagePath(screenImagePath);
			// 将结果保存到数据库
			saveModelInfo();

			hotList.get(position).setIsDowning(2);
			hotList.get(position).setStatus("1");
		} else {
			hotList.get(position).setIsDowning(0);
		}
		FaceboxApp.downloadingModels.remove(hotList.get(position).getModelFullName());
		adapter.notifyDataSetChanged();
	}
}
