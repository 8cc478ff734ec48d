/*
 * Turns app data into JSON. getFaceId pulls a face_id out of a response string. The two model
 * methods build a model description and write it to modeljson.txt under StorageUtil.FilePath
 * through saveToSDCard. getmodlejson looks up each worn item through ModelDao, sorts the results
 * into clothing and attachment entries, then emits modelGender, modelHeadPath, modelClothesDetail
 * and modelAttachmentDetail. Both model methods write the same file name, so whichever runs last
 * decides its contents. JSON and file errors are printed or logged and not rethrown.
 */
package com.talbedor.facebox.json;

import android.util.Log;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.bean.ModelAttachment;
import com.talbedor.facebox.bean.ModelClothinfo;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据解析
 *
 */
public class AppJsonUtils {
	/**
	 * Scans every element of the "face" array and overwrites face_id each time, so the last
	 * element wins; e.g. faces "a" then "b" give "b". Returns null when the array is empty or
	 * parsing fails, since the JSONException is only printed.
	 */
	public static String getFaceId(String jsonStr){
		String face_id = null;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
			JSONArray jsonarray = json.getJSONArray("face");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = (JSONObject) jsonarray.get(i);
				face_id = jsonobject.getString("face_id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return face_id;
		
	}
	
	/**
	 * Fills a JSON object from the load info and gender and builds a wrapper holding an empty
	 * body.models array, but only the wrapper is logged. The file instead receives a fixed female
	 * model string.
	 */
	public static void getModleJson(ModleLoadInfo modleLoadInfo,String isMen,String temp){
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonarray = new JSONArray();
		JSONObject networkObj = new JSONObject();
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject.put("modelGender", isMen);
			jsonObject.put("modelHeadPath", modleLoadInfo.getHeadModelPath());
			jsonObject.put("shoe", modleLoadInfo.getShoe());
			jsonObject.put("coat", modleLoadInfo.getCoat());
			jsonObject.put("trousers", modleLoadInfo.getTrousers());
			jsonObject.put("suit", modleLoadInfo.getSuit());
			
			networkObj.put("models", jsonarray);
			jsonObject2.put("body", networkObj);
			
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.d("fei", "}\"" +"---------hahah---------------"+ jsonObject2.toString());
		
		String jsons ="{\"modelGender\": \"Female\",\"modelHeadPath\": \"null\",\"modelClothesDetail\": [{\"fileName\": \"female_coat_duanxiu_2\",\"path\":\"file://"
				+ FaceboxApp.ModleFilePath +"female_coat_duanxiu_2.unity3d\",\"displayConfig\": \"1000001111110111111111,01,1\"},{\"fileName\": \"female_trousers_niuzaiku_1\",\"path\":\"file://"
				+ FaceboxApp.ModleFilePath +"female_trousers_niuzaiku_1.unity3d\",\"displayConfig\": \"1111111111111000001111,10,1\"}],\"modelAttachmentDetail\": [{\"typeName\": \"attachment\",\"path\":\"file://"
				+ FaceboxApp.ModleFilePath +"female_hairstyle_8.unity3d\"}]}";
		
		
		// A failed write is logged under the tag "fei" and then swallowed.
		try {
			saveToSDCard("modeljson.txt", jsons);
		} catch (Exception e) {
			Log.e("fei", "--"+e);
			e.printStackTrace();
		}
	}

	/**
	 *  
	 * @param
	 *             modleinfo
	 *             模型信息
	 * @param
	 *             dbservice 
	 *             查询模型信息
	 * 
	 */
	public static void getmodlejson(DBModleInfo modleinfo,
			ModelDao dbservice) {
		
		MaterialInfo tmpdbinfo=new MaterialInfo();
		ArrayList<ModelClothinfo> arrayclothinfo = new ArrayList<ModelClothinfo>();
		ArrayList<ModelAttachment> arrayattachmentinfo = new ArrayList<ModelAttachment>();
		// Clothing is checked in the order coat, suit, trousers, shoe, and that is the order of
		// modelClothesDetail. An item is kept only when its material has a non-empty
		// displayConfig.
		if (modleinfo.getCoat()!=null&&!modleinfo.getCoat().equals("")) {
			tmpdbinfo=dbservice.getMaterialByName(modleinfo.getCoat());
			
			if (tmpdbinfo.getDisplayConfig()!=null&&!tmpdbinfo.getDisplayConfig().equals("")) {
				ModelClothinfo minfo =new ModelClothinfo();
				// fileName is the material full name cut at its last dot, e.g. "coat_a.unity3d"
				// gives "coat_a". The name must contain a dot, because lastIndexOf returns -1
				// otherwise and substring then throws.
				minfo.setFileName(tmpdbinfo.getMaterialFullName().substring(0, tmpdbinfo.getMaterialFullName().lastIndexOf(".")));
				minfo.setPath(tmpdbinfo.getMaterialFullName());
				minfo.setDisplayConfig(tmpdbinfo.getDisplayConfig());
				arrayclothinfo.add(minfo);
			}
		}
		if (modleinfo.getSuit()!=null&&!modleinfo.getSuit().equals("")) {
			tmpdbinfo=dbservice.getMaterialByName(modleinfo.getSuit());
			if (tmpdbinfo.getDisplayConfig()!=null&&!tmpdbinfo.getDisplayConfig().equals("")) {
				ModelClothinfo minfo =new ModelClothinfo();
				minfo.setFileName(tmpdbinfo.getMaterialFullName().substring(0, tmpdbinfo.getMaterialFullName().lastIndexOf(".")));
				minfo.setPath(tmpdbinfo.getMaterialFullName());
				minfo.setDisplayConfig(tmpdbinfo.getDisplayConfig());
				arrayclothinfo.add(minfo);
			}
			
		}
		if (modleinfo.getTrousers()!=null&&!modleinfo.getTrousers().equals("")) {
			tmpdbinfo=dbservice.getMaterialByName(modleinfo.getTrousers());
			if (tmpdbinfo.getDisplayConfig()!=null&&!tmpdbinfo.getDisplayConfig().equals("")) {
				ModelClothinfo minfo =new ModelClothinfo();
				minfo.setFileName(tmpdbinfo.getMaterialFullName().substring(0, tmpdbinfo.getMaterialFullName().lastIndexOf(".")));
				minfo.setPath(tmpdbinfo.getMaterialFullName());
				minfo.setDisplayConfig(tmpdbinfo.getDisplayConfig());
				arrayclothinfo.add(minfo);
			}
		}
		if (modleinfo.getShoe()!=null&&!modleinfo.getShoe().equals("")) {
			tmpdbinfo=dbservice.getMaterialByName(modleinfo.getShoe());
			if (tmpdbinfo.getDisplayConfig()!=null&&!tmpdbinfo.getDisplayConfig().equals("")) {
				ModelClothinfo minfo =new ModelClothinfo();
				minfo.setFileName(tmpdbinfo.getMaterialFullName().substring(0, tmpdbinfo.getMaterialFullName().lastIndexOf(".")));
				minfo.setPath(tmpdbinfo.getMaterialFullName());
				minfo.setDisplayConfig(tmpdbinfo.getDisplayConfig());
				arrayclothinfo.add(minfo);
			}
		}
		
		
		// Eyeglasses and hair style become attachments, kept when the material's full name is
		// non-empty rather than when a displayConfig is present.
		if (modleinfo.getEyeglasses()!=null&&!modleinfo.getEyeglasses().equals("")) {
			tmpdbinfo=dbservice.getMaterialByName(modleinfo.getEyeglasses()); 
			if (tmpdbinfo != null && tmpdbinfo.getMaterialFullName()!=null && !tmpdbinfo.getMaterialFullName().equals("")) {
				ModelAttachment mattachment = new ModelAttachment();
				mattachment.setTypeName(tmpdbinfo.getMaterialFullName().substring(0, tmpdbinfo.getMaterialFullName().lastIndexOf(".")));
				mattachment.setPath(tmpdbinfo.getMaterialFullName());
				arrayattachmentinfo.add(mattachment);
			}
		}
		
		if (modleinfo.getHairStyle()!=null&&!modleinfo.getHairStyle().equals("")) {
			tmpdbinfo=dbservice.getMaterialByName(modleinfo.getHairStyle()); 
			if (tmpdbinfo != null && tmpdbinfo.getMaterialFullName()!=null && !tmpdbinfo.getMaterialFullName().equals("")) {
				ModelAttachment mattachment = new ModelAttachment();
				mattachment.setTypeName(tmpdbinfo.getMaterialFullName().substring(0, tmpdbinfo.getMaterialFullName().lastIndexOf(".")));
				mattachment.setPath(tmpdbinfo.getMaterialFullName());
				arrayattachmentinfo.add(mattachment);

			}
		}
		
		
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonarray = new JSONArray();
		JSONArray jsonarray2 = new JSONArray();
		if (arrayclothinfo.size()>0) {
			for (int i = 0; i < arrayclothinfo.size(); i++) {
				if (arrayclothinfo.get(i).getDisplayConfig()!=null&& !arrayclothinfo.get(i).getDisplayConfig().equals("")) {
					JSONObject jsonObject2 = new JSONObject();
					try {
						jsonObject2.put("fileName", arrayclothinfo.get(i).getFileName());
						jsonObject2.put("path", "file://"+StorageUtil.modleFilePath+arrayclothinfo.get(i).getPath());
						jsonObject2.put("displayConfig", arrayclothinfo.get(i).getDisplayConfig());
						jsonarray .put(jsonObject2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (arrayattachmentinfo.size()>0) {
			for (int i = 0; i < arrayattachmentinfo.size(); i++) {
				JSONObject jsonObject2 = new JSONObject();
				try {
					// typeName is always the literal "attachment"; the base name stored with
					// setTypeName does not reach the JSON.
					jsonObject2.put("typeName", "attachment");
					jsonObject2.put("path", "file://"+StorageUtil.modleFilePath+arrayattachmentinfo.get(i).getPath());
					jsonarray2.put(jsonObject2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		try {
			// Gender "f" maps to Female and "m" to Male; any other value leaves modelGender out of
			// the object.
			if (modleinfo.getGender().equals("f")) {
				jsonObject.put("modelGender", "Female");
			}else if(modleinfo.getGender().equals("m")) {
				jsonObject.put("modelGender", "Male");
			}
			// The head path is a folder: FaceboxApp.ModleDownloadPath + the model's full name + a
			// trailing "/".
			jsonObject.put("modelHeadPath", FaceboxApp.ModleDownloadPath+modleinfo.getFullName()+"/");
			jsonObject.put("modelClothesDetail", jsonarray);
			jsonObject.put("modelAttachmentDetail", jsonarray2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("", "ppp"+jsonObject.toString());
		// Each call replaces the file's contents; write errors are dropped without logging.
		try {
			saveToSDCard("modeljson.txt", jsonObject.toString());
		} catch (Exception e) {
		}
	}
	/**
	 * 保存Json到文件中
	 * @param filename
	 * @param filecontent
	 * @throws Exception
	 */
	private static void saveToSDCard(String filename, String filecontent)
			throws Exception {
		// FileOutputStream truncates an existing file and fails if StorageUtil.FilePath does not
		// exist, since no directory is created here. getBytes uses the platform default charset.
		File file = new File(StorageUtil.FilePath, filename);
		// 创建可写入的输出流对象
		FileOutputStream outStream = new FileOutputStream(file);
		// 将数据写入文件
		outStream.write(filecontent.getBytes());
		// 关闭输出流
		outStream.close();

	}
	
	
	
}
