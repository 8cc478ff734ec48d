/*
 * Holds the storage paths the app uses, built by string concatenation when the class loads. Most
 * of them sit in one app folder under external storage. The fields that are not final can be
 * reassigned, but derived paths keep their old value. Changing ROOT_DIR later leaves BOY_DIR,
 * FACE_IMAGE_DIR and the others pointing at the old root.
 */
package com.talbedor.facebox.utils;

import android.os.Environment;

public final class StoragePaths {
	
	public static String ROOT_DIR = Environment.getExternalStorageDirectory()+"/Lidxiu/";

	public static String BOY_DIR = ROOT_DIR+"boy/";
	public static String GIRL_DIR = ROOT_DIR+"girl/";
	
	
	/**
	 * Holds the same path string as ROOT_DIR, and OTHERS_DIR is derived from it instead of from
	 * ROOT_DIR.
	 */
	public static String EXTERNAL_ROOT = Environment.getExternalStorageDirectory()+"/Lidxiu/";
	public static String OTHERS_DIR = EXTERNAL_ROOT+"others/";
	public static String GALLERY_CUT_DIR = ROOT_DIR+"gallerycut/";
	public static String MODEL_DOWNLOAD_DIR = Environment.getExternalStorageDirectory()+"/Lidxiu/.ModleDown/";
	public static String FACE_IMAGE_DIR = ROOT_DIR+"FaceImage/";
	public static String CHANGE_PATH_DIR = Environment.getExternalStorageDirectory()+"/Lidxiu/ChangePath/";
	public static String DEFAULT_FEMALE_IMAGE = ROOT_DIR+"default_famale.png";
	public static String DEFAULT_MALE_IMAGE = ROOT_DIR+"default_male.png";
	

	public static final String WORKS_DIR = ROOT_DIR + "works/";
	public static final String SHARE_DIR = ROOT_DIR + "share/";
	public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";
    /**
     * Outside the app folder, in the system camera's photo directory.
     */
    public static final String CAMERA_DIR = Environment.getExternalStorageDirectory() + "/DCIM/Camera/"; //照相机拍照保存目录

}
