/*
 * Builds a JSON description of a dressed model from its stored record and writes it to
 * modeljson.txt under StoragePaths.ROOT_DIR. Coat, suit, trousers and shoe names are resolved
 * through the dao into clothing entries, kept only when their material has a display config, while
 * eyeglasses and hair style become attachments when the material's full name is set. Both lists
 * are then turned into JSON arrays, combined with gender and head path into one object, and
 * written to the file, replacing any earlier content.
 */
package com.talbedor.facebox.api;

import android.util.Log;

import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.bean.ModelAttachment;
import com.talbedor.facebox.bean.ModelClothinfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class ModelJsonWriter {
	
	/**
	 * Each slot is looked up only when its name on modelInfo is non-null and non-empty, and the
	 * MaterialInfo the dao returns is then read without a null check. Clothing is added in the
	 * fixed order coat, suit, trousers, shoe, which becomes the order of modelClothesDetail.
	 */
	public static void writeModelJson(DBModleInfo modelInfo, final ModelDao dao) {
		ArrayList<ModelClothinfo> clothInfos = new ArrayList<ModelClothinfo>();
		ArrayList<ModelAttachment> attachments = new ArrayList<ModelAttachment>();
		Log.e(modelInfo.getTrousers()+"/////////////", "/////////getmodlejson"+modelInfo.getCoat());
		if (modelInfo.getCoat()!=null&&!modelInfo.getCoat().equals("")) {
			MaterialInfo clothmaterial = dao.getMaterialByName(modelInfo.getCoat());
			if (clothmaterial.getDisplayConfig()!=null&&!clothmaterial.getDisplayConfig().equals("")) {
				Log.e("/////////////", "/////////getCoat");
				ModelClothinfo clothInfo = new ModelClothinfo();
				// fileName is the full name up to its last dot, so "coat01.zip" gives "coat01"; a
				// full name with no dot makes lastIndexOf return -1 and substring throw.
				clothInfo.setFileName(clothmaterial.getMaterialFullName().substring(0, clothmaterial.getMaterialFullName().lastIndexOf(".")));
				clothInfo.setPath(clothmaterial.getMaterialFullName());
				clothInfo.setDisplayConfig(clothmaterial.getDisplayConfig());
				clothInfos.add(clothInfo);
			}
		}
		if (modelInfo.getSuit()!=null&&!modelInfo.getSuit().equals("")) {
			MaterialInfo suitmaterial = dao.getMaterialByName(modelInfo.getSuit());
			if (suitmaterial.getDisplayConfig()!=null&&!suitmaterial.getDisplayConfig().equals("")) {
				Log.e("/////////////", "/////////getSuit");
				ModelClothinfo clothInfo = new ModelClothinfo();
				clothInfo.setFileName(suitmaterial.getMaterialFullName().substring(0, suitmaterial.getMaterialFullName().lastIndexOf(".")));
				clothInfo.setPath(suitmaterial.getMaterialFullName());
				clothInfo.setDisplayConfig(suitmaterial.getDisplayConfig());
				clothInfos.add(clothInfo);
			}
		}
		if (modelInfo.getTrousers()!=null&&!modelInfo.getTrousers().equals("")) {
			MaterialInfo trousersmaterial = dao.getMaterialByName(modelInfo.getTrousers());
			if (trousersmaterial.getDisplayConfig()!=null&&!trousersmaterial.getDisplayConfig().equals("")) {
				Log.e("/////////////", "/////////getTrousers");
				ModelClothinfo clothInfo = new ModelClothinfo();
				clothInfo.setFileName(trousersmaterial.getMaterialFullName().substring(0, trousersmaterial.getMaterialFullName().lastIndexOf(".")));
				clothInfo.setPath(trousersmaterial.getMaterialFullName());
				clothInfo.setDisplayConfig(trousersmaterial.getDisplayConfig());
				clothInfos.add(clothInfo);
			}
		}
		if (modelInfo.getShoe()!=null&&!modelInfo.getShoe().equals("")) {
			MaterialInfo shoematerial = dao.getMaterialByName(modelInfo.getShoe());
			if (shoematerial.getDisplayConfig()!=null&&!shoematerial.getDisplayConfig().equals("")) {
				Log.e("/////////////", "/////////getShoe");
				ModelClothinfo clothInfo = new ModelClothinfo();
				clothInfo.setFileName(shoematerial.getMaterialFullName().substring(0, shoematerial.getMaterialFullName().lastIndexOf(".")));
				clothInfo.setPath(shoematerial.getMaterialFullName());
				clothInfo.setDisplayConfig(shoematerial.getDisplayConfig());
				clothInfos.add(clothInfo);
			}
		}
		// Like hair style below, eyeglasses are added only when the material's full name is set.
		if (modelInfo.getEyeglasses()!=null&&!modelInfo.getEyeglasses().equals("")) {
			MaterialInfo eyeglassesmaterial = dao.getMaterialByName(modelInfo.getEyeglasses());
			if (eyeglassesmaterial.getMaterialFullName()!=null&&!eyeglassesmaterial.getMaterialFullName().equals("")) {
				ModelAttachment attachmentInfo = new ModelAttachment();
				// typeName gets the same dot-stripped name, but the JSON built below writes the
				// literal "attachment" instead.
				attachmentInfo.setTypeName(eyeglassesmaterial.getMaterialFullName().substring(0, eyeglassesmaterial.getMaterialFullName().lastIndexOf(".")));
				attachmentInfo.setPath(eyeglassesmaterial.getMaterialFullName());
				attachments.add(attachmentInfo);
			}
		}
		if (modelInfo.getHairStyle()!=null&&!modelInfo.getHairStyle().equals("")) {
			MaterialInfo hairStylematerial = dao.getMaterialByName(modelInfo.getHairStyle());
			if (hairStylematerial.getMaterialFullName()!=null&&!hairStylematerial.getMaterialFullName().equals("")) {
				ModelAttachment attachmentInfo = new ModelAttachment();
				attachmentInfo.setTypeName(hairStylematerial.getMaterialFullName().substring(0, hairStylematerial.getMaterialFullName().lastIndexOf(".")));
				attachmentInfo.setPath(hairStylematerial.getMaterialFullName());
				attachments.add(attachmentInfo);
			}
		}
		JSONObject model = new JSONObject();
		JSONArray clothInfo_array = new JSONArray();
		JSONArray attachment_array = new JSONArray();
		if (clothInfos.size()>0) {
			for (int i = 0; i < clothInfos.size(); i++) {
				// Entries without a display config are skipped, the same condition used when they
				// were added above.
				if (clothInfos.get(i).getDisplayConfig()==null||clothInfos.get(i).getDisplayConfig().equals("")) {
					continue;
				}
				JSONObject clothInfo_json = new JSONObject();
				try {
					clothInfo_json.put("fileName", clothInfos.get(i).getFileName());
					clothInfo_json.put("path", "file://"+StoragePaths.EXTERNAL_ROOT+clothInfos.get(i).getPath());
					clothInfo_json.put("displayConfig", clothInfos.get(i).getDisplayConfig());
					clothInfo_array.put(clothInfo_json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (attachments.size()>0) {
			for (int i = 0; i < attachments.size(); i++) {
				JSONObject attachment_json = new JSONObject();
				try {
					// Every attachment gets the type name "attachment", and only its path is taken
					// from the list.
					attachment_json.put("typeName", "attachment");
					attachment_json.put("path", "file://"+StoragePaths.EXTERNAL_ROOT+attachments.get(i).getPath());
					attachment_array.put(attachment_json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// Only "f" and "m" map to a gender label; any other value leaves modelGender out of
			// the JSON.
			if (modelInfo.getGender().equals("f")) {
				model.put("modelGender", "Female");
			} else if (modelInfo.getGender().equals("m")) {
				model.put("modelGender", "Male");
			}
			model.put("modelHeadPath", StoragePaths.MODEL_DOWNLOAD_DIR+modelInfo.getFullName()+"/");
			model.put("modelClothesDetail", clothInfo_array);
			model.put("modelAttachmentDetail", attachment_array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        try {   
            String s = model.toString();   
        	File file = new File(StoragePaths.ROOT_DIR, "modeljson.txt");   
            // FileOutputStream without append truncates the file, so each call replaces the
            // previous JSON; getBytes() encodes the string with the platform default charset.
            FileOutputStream outStream = new FileOutputStream(file);   
            outStream.write(s.getBytes());   
            outStream.close();   
        } catch (Exception e) {    
        }
	}
}
