/*
 * Fetches the full list of materials from the server in the background, turns each JSON entry into
 * a MaterialInfo, and hands the list to MainActivity.syncMaterials on the main thread. Any failure
 * stops parsing at that point, and the list keeps the entries read before it. The context given to
 * the constructor must be a MainActivity whenever the list is not empty.
 */
package com.talbedor.facebox.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.json.LidxPostJson;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResInfoFetchTask extends AsyncTask<Void, Void, ArrayList<MaterialInfo>> {

	private Context mContext;
	ArrayList<MaterialInfo> materialInfoList;

	public ResInfoFetchTask(Context context) {
		this.mContext = context;
		materialInfoList = new ArrayList<MaterialInfo>();
	}

	@Override
	protected ArrayList<MaterialInfo> doInBackground(Void... params) {
		try {
			StringEntity se = new StringEntity(LidxPostJson.getAllMaterialStrReq(mContext));
			String recStr = APIConstant.sendPostRequest(se);
			// Any exception from here on, including one from a missing reply or a missing key,
			// lands in the catch, and the partly filled list is returned.
			JSONObject jObjall = new JSONObject(recStr);
			JSONArray jArrayRes = jObjall.getJSONObject("response").getJSONObject("body").getJSONArray("materials");
			for (int i = 0; i < jArrayRes.length(); ++i) {
				JSONObject jObjRes = jArrayRes.getJSONObject(i);
				MaterialInfo materialInfo = new MaterialInfo();
				materialInfo.setTypeId(jObjRes.getString("typeId"));
				materialInfo.setTypeDesc(jObjRes.getString("typeDesc"));
				materialInfo.setDisplayConfig(jObjRes.getString("displayConfig"));
				materialInfo.setMaterialFullName(jObjRes.getString("materialFullName"));
				// materialFile is read only for logging, but if it is missing it still throws and
				// ends the loop.
				Log.i("", "kkkkkkkkkkb" + jObjRes.getJSONObject("materialFile").toString());
				materialInfo.setMaterialImgFullName(jObjRes.getString("materialImgFullName"));
				materialInfo.setMaterialImgFileURL(jObjRes.getJSONObject("materialImgFile").getString("url"));
				materialInfo.setGender(jObjRes.getString("materialGender"));
				materialInfoList.add(materialInfo);
			}
			return materialInfoList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return materialInfoList;
	}

	@Override
	protected void onPostExecute(final ArrayList<MaterialInfo> result) {
		super.onPostExecute(result);
		// An empty list means nothing was parsed, and then syncMaterials is not called at all.
		if (result != null && result.size() > 0) {
			((MainActivity) mContext).syncMaterials(result);
		}
	}
}
