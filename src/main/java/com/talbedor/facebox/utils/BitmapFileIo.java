/*
 * Reads and writes the app's picture and text files. Bitmaps are written as PNG through
 * writeBitmapFile, which the save helpers wrap with a target folder, and text is read through
 * readText. prepare creates the storage folders and copies bundled assets into them. loadMaps and
 * processModelFiles work from catalogue rows: the first builds name lookups, and the second clears
 * unpacked model folders.
 */
package com.talbedor.facebox.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.FacialExpressionInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.db.ModelDao;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 图片及文件的读写. Pictures are written as PNG; the folders are those of StoragePaths.
 */
public final class BitmapFileIo {

	/**
	 * Writes the bitmap as a PNG to path, creating its folder first.
	 */
	public static void writeBitmapFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		// A bare file name has no parent, so no folder is created for it.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// FileOutputStream replaces any existing file of that name.
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// The quality argument has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 保存到分享目录 StoragePaths.SHARE_DIR.
	 */
	public static void save(Bitmap bitmap, String fileName) throws IOException {
		// fileName is joined to SHARE_DIR by plain concatenation, with no separator added.
		writeBitmapFile(bitmap, StoragePaths.SHARE_DIR + fileName);
	}

	/**
	 * Same as save, reporting success instead of throwing.
	 */
	public static boolean saveToShareDir(Bitmap bitmap, String fileName) {
		try {
			save(bitmap, fileName);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 保存作品到 StoragePaths.WORKS_DIR.
	 */
	public static boolean saveToWorksDir(Bitmap bitmap, String fileName) {
		try {
			writeBitmapFile(bitmap, StoragePaths.WORKS_DIR + fileName);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 保存到相册 StoragePaths.CAMERA_DIR (DCIM/Camera), where the callers' media scan looks.
	 */
	public static void saveToCameraDir(Bitmap bitmap, String fileName) throws IOException {
		writeBitmapFile(bitmap, StoragePaths.CAMERA_DIR + fileName);
	}

	/**
	 * Draws the view into a new bitmap of the given size (height first). Null when the view has
	 * not been laid out yet.
	 */
	public static Bitmap captureView(View view, int height, int width) {
		// A view that has not been measured has a 0 width or height, and createBitmap throws on a
		// 0 size, hence the early null.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// draw paints the view from its own origin. A view larger than the bitmap is clipped, and
		// a smaller one leaves the rest transparent.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Draws the view at its laid-out size into a new bitmap; null before layout.
	 */
	public static Bitmap viewToBitmap(View view) {
		// Note the argument order: height is passed before width.
		return captureView(view, view.getHeight(), view.getWidth());
	}

	/**
	 * The whole file as UTF-8 text, or "" when it is missing or unreadable.
	 */
	public static String readTextFile(String path) {
		File file = new File(path);
		// A directory or absent path yields "" with no exception, so callers cannot tell it apart
		// from an empty file.
		if (!file.isFile()) {
			return "";
		}
		try {
			// readText closes the stream, even when reading fails.
			return readText(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The whole stream as UTF-8 text; the stream is closed.
	 */
	static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			// The bytes are collected first and decoded once, so a multi-byte UTF-8 character
			// split across two reads is not broken.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 创建应用的存储目录.
	 */
	public static void prepare(Context context) {
		// mkdirs also creates missing parents and does nothing for a folder that already exists,
		// so calling prepare again is harmless.
		String[] dirs = { StoragePaths.ROOT_DIR, StoragePaths.OTHERS_DIR, StoragePaths.BOY_DIR,
				StoragePaths.GIRL_DIR, StoragePaths.FACE_IMAGE_DIR, StoragePaths.MODEL_DOWNLOAD_DIR,
				StoragePaths.WORKS_DIR, StoragePaths.SHARE_DIR, StoragePaths.DOWNLOAD_DIR };
		for (String dir : dirs) {
			new File(dir).mkdirs();
		}
		// The two default roles' thumbnails ship as assets and go where their rows point.
		for (String name : new String[] { "xiao2.png", "xiao3.png" }) {
			try {
				InputStream in = context.getAssets().open(name);
				// The asset is decoded and re-encoded as PNG rather than copied byte for byte.
				writeBitmapFile(BitmapFactory.decodeStream(in), StoragePaths.ROOT_DIR + name);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// So do the expressions' eye and teeth rotations that the motion editor reads.
		try {
			// readText closes the asset stream, and the text is written back as UTF-8 bytes
			// without change.
			String eyeTeeth = readText(context.getAssets().open("EyeTeeth.txt"));
			BitmapUtils.saveBytes(eyeTeeth.getBytes("UTF-8"), StoragePaths.OTHERS_DIR + "EyeTeeth.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the maps from the stored catalogue: clothing (coat, trousers, shoe, suit) and hair
	 * (hairstyle) map a material's full name to its display config, expressions map an
	 * expression's full name to its file. defaultMaterials is already filled by the caller.
	 */
	public static void loadMaps(Context context, HashMap<String, String> clothing,
			HashMap<String, String> expression, HashMap<String, String> hair,
			HashMap<String, String> defaultMaterials) {
		ModelDao dao = new ModelDao(context);
		for (MaterialInfo material : dao.getAllMaterials()) {
			String type = material.getTypeId();
			// Material types other than these five are skipped. A repeated full name keeps the
			// later row's value, because HashMap.put replaces the earlier one.
			if ("hairstyle".equals(type)) {
				hair.put(material.getMaterialFullName(), material.getDisplayConfig());
			} else if ("coat".equals(type) || "trousers".equals(type) || "shoe".equals(type)
					|| "suit".equals(type)) {
				clothing.put(material.getMaterialFullName(), material.getDisplayConfig());
			}
		}
		for (FacialExpressionInfo info : dao.getFaceExpressions()) {
			// Here too, a duplicate expression name keeps the file of the last row read.
			expression.put(info.getFacialExpressionFullName(), info.getFacialFileurl());
		}
	}

	/**
	 * After the version 5 upgrade every generated model is to be fetched again (status "0"), so
	 * its old unpacked head is removed. The two bundled models keep theirs.
	 */
	public static void processModelFiles(List<DBModleInfo> models) {
		for (DBModleInfo model : models) {
			String name = model.getFullName();
			// Rows without a name and the two bundled models are skipped. Wrapping the name in
			// slashes lets one contains check find ".." as a whole segment anywhere: "a/../b" and
			// ".." are skipped, while "a..b" is deleted as usual. As a result, no deletion steps
			// up out of MODEL_DOWNLOAD_DIR through a ".." segment.
			if (name == null || name.equals("sanshi") || name.equals("yuyan")
					|| ("/" + name + "/").contains("/../")) {
				continue;
			}
			deleteTree(new File(StoragePaths.MODEL_DOWNLOAD_DIR + name));
		}
	}

	/**
	 * The version 5 upgrade leaves the stored hairstyle files as they are.
	 */
	public static void processMaterialFiles(List<MaterialInfo> materials, Context context) {
	}

	/**
	 * Removes depth first, because File.delete fails on a non-empty folder. listFiles returns null
	 * for a plain file or a missing path, which ends the recursion; failed deletes are ignored.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
