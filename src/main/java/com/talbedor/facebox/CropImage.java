/*
 * Crop screen. onCreate decodes image-path at reduced size, hands it to CropImageView and starts
 * face detection on a background thread, which places the crop box. The four buttons delegate to
 * listeners. Saving goes through saveCrop, which takes highlightView or, if that is null, the
 * focused box, draws the selected region into a new bitmap and writes it under GALLERY_CUT_DIR.
 * The path comes back in cropimage with RESULT_OK, and a failure to load or write ends with
 * RESULT_CANCELED.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.talbedor.facebox.cropimage.CropHighlightView;
import com.talbedor.facebox.cropimage.CropImageView;
import com.talbedor.facebox.cropimage.RotatedBitmap;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片: 读入 "image-path", 按人脸或居中放置裁剪框, 可左右旋转; 确定后把裁剪结果的文件路径放在
 * "cropimage" 中返回
 */
public class CropImage extends Activity {
	Bitmap bitmap;
	CropImageView cropView;
	/**
	 * When true, the crop is clipped to a circle and saved as PNG with alpha; otherwise it is
	 * saved as JPEG without alpha.
	 */
	boolean circleCrop;
	int aspectX, aspectY;
	/**
	 * Created with the activity on the UI thread, so runnables posted from the detection thread
	 * run there.
	 */
	final Handler handler = new Handler();
	/**
	 * The crop box to save; while it is null, saveCrop falls back to the focused box.
	 */
	CropHighlightView highlightView;
	boolean multipleFaces;
	boolean detectFaces = true;
	FaceDetectRunnable faceDetectTask = new FaceDetectRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);
		cropView = (CropImageView) findViewById(R.id.image);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// No aspect given means a free box.
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			// A missing image-path gives null, which decodeSampled passes through, so the screen
			// is cancelled below.
			bitmap = decodeSampled(extras.getString("image-path"));
		}
		// Covers both missing extras and a file that could not be decoded.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		findViewById(R.id.discard).setOnClickListener(new CropCancelClickListener(this));
		findViewById(R.id.save).setOnClickListener(new CropDoneClickListener(this));
		findViewById(R.id.rotateLeft).setOnClickListener(new RotateLeftClickListener(this));
		findViewById(R.id.rotateRight).setOnClickListener(new RotateRightClickListener(this));
		cropView.setBitmap(new RotatedBitmap(bitmap), true);
		// 人脸检测在后台线程进行, 裁剪框由 handler 所在的线程添加
		new Thread(faceDetectTask).start();
	}

	/**
	 * Decodes so that the longer side is at most 1024 pixels.
	 */
	private static Bitmap decodeSampled(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read and no pixels are allocated.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: for 3000 by 2000, 3000/1 and 3000/2 are above 1024 but 3000/4 is 750, so
		// sampleSize becomes 4 and the image decodes at about 750 by 500; if the bounds could not
		// be read, the sizes are -1 and the loop does not run.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1024) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保存裁剪结果. With several faces nothing is saved until one box is chosen.
	 */
	static void saveCrop(CropImage cropImage) {
		CropHighlightView view = cropImage.highlightView;
		if (view == null) {
			// If more than one box is focused, the last one in the list is used.
			for (CropHighlightView hv : cropImage.cropView.highlightViews) {
				if (hv.focused) {
					view = hv;
				}
			}
		}
		// Returning without finishing leaves the screen open so that a box can be chosen.
		if (view == null) {
			return;
		}
		Rect cropRect = view.getCropRect();
		Bitmap croppedImage = Bitmap.createBitmap(cropRect.width(), cropRect.height(),
				cropImage.circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(croppedImage);
		if (cropImage.circleCrop) {
			Path path = new Path();
			// The radius is half the width, so a box that is not square is cut to a circle as wide
			// as the box.
			path.addCircle(cropRect.width() / 2F, cropRect.height() / 2F, cropRect.width() / 2F, Path.Direction.CW);
			canvas.clipPath(path);
		}
		// cropRect is used as the source region of the decoded bitmap and copied at the same size
		// into the new bitmap.
		canvas.drawBitmap(cropImage.bitmap, cropRect, new Rect(0, 0, cropRect.width(), cropRect.height()), null);
		try {
			File folder = new File(StoragePaths.GALLERY_CUT_DIR);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// A timestamped name keeps saves apart, and the extension matches the format written
			// below.
			String path = StoragePaths.GALLERY_CUT_DIR + System.currentTimeMillis()
					+ (cropImage.circleCrop ? ".png" : ".jpg");
			FileOutputStream out = new FileOutputStream(path);
			croppedImage.compress(cropImage.circleCrop ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Intent data = new Intent();
			data.putExtra("cropimage", path);
			cropImage.setResult(RESULT_OK, data);
		} catch (Exception e) {
			e.printStackTrace();
			cropImage.setResult(RESULT_CANCELED);
		}
		// The cropped copy is freed once it is written, and the screen finishes on both success
		// and failure.
		croppedImage.recycle();
		cropImage.finish();
	}
}
