/*
 * Downloads the system material configuration and turns each JSON entry into a MaterialInfo. The
 * parsing runs in doInBackground. onPostExecute passes a non-empty list to
 * MainActivity.syncMaterials on the UI thread. The context must be a MainActivity.
 */
package com.talbedor.facebox.net;

import android.content.Context;
import android.os.AsyncTask;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.bean.MaterialInfo;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MaterialLoader extends AsyncTask {
    private Context context;
    /**
     * Entries are added to this field, and it is returned as the result. An AsyncTask instance can
     * run only once, so it is filled once.
     */
    ArrayList<MaterialInfo> materials;

    /**
     * Load the config information about materials.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return fetchMaterials();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList param = (ArrayList)result;
        super.onPostExecute(param);
        // An empty list, such as one from a request that failed before any entry was parsed, is
        // not passed on.
        if (param != null && param.size() > 0) {
            ((MainActivity)context).syncMaterials(param);
        }
    }

    public MaterialLoader(Context context) {
        this.context = context;
        materials = new ArrayList<>();
    }

    private ArrayList<MaterialInfo> fetchMaterials() {
        ArrayList<MaterialInfo> arraylist;
        try {
            // The response must contain response.body.materials, or the catch below returns an
            // empty list.
            String s = HttpRequester.post(new StringEntity(ApiRequests.buildGetAllSystemMaterialConfigRequest(context)));
            JSONObject root = new JSONObject(s);
            JSONArray materialArray = root.getJSONObject("response").getJSONObject("body").getJSONArray("materials");
            for (int i = 0; i < materialArray.length(); i++) {
                JSONObject item = materialArray.getJSONObject(i);
                MaterialInfo info = new MaterialInfo();
                info.setTypeId(item.getString("typeId"));
                info.setTypeDesc(item.getString("typeDesc"));
                info.setDisplayConfig(item.getString("displayConfig"));
                info.setMaterialFullName(item.getString("materialFullName"));
                info.setMaterialImgFullName(item.getString("materialImgFullName"));
                // A missing materialImgFile or field throws and ends the loop. Entries parsed so
                // far are kept, so a failure at the third entry returns two.
                JSONObject imgFile = item.getJSONObject("materialImgFile");
                info.setMaterialImgFileURL(imgFile.getString("url"));
                info.setGender(item.getString("materialGender"));
                materials.add(info);
            }
            arraylist = materials;
        } catch (Exception e) {
            e.printStackTrace();
            arraylist = materials;
        }
        return arraylist;
    }

}
