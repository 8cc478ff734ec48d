/*
 * Holds the app's external-storage folders. FilePath and modleFilePath name the same folder, and
 * the others and gallerycut subfolders are derived from it when the class loads.
 */
package com.talbedor.facebox.utils;

import android.os.Environment;

/**
 * 常用的存储空间
 *
 *
 */
public class StorageUtil {
	public static String FilePath = Environment.getExternalStorageDirectory()
			+ "/Lidxiu/";
	public static String modleFilePath = Environment.getExternalStorageDirectory()
			+ "/Lidxiu/";
	public static String otherFilePath = modleFilePath + "others/";
	public static String galleryCutPath=FilePath+"gallerycut/";
	
}
