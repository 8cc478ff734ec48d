/*
 * Shows a chosen photo, finds faces in it and saves a 600x800 crop of one face for the next step.
 * loadFaceBitmap decodes the file at FaceboxApp.picturePath, starts a scan animation and launches
 * DetectRunnable on a background thread. That runnable, the touch listener and cropFace share the
 * crop fields and bitmaps declared here, while FaceHandler applies the resulting UI changes.
 * cropFace or cropFallback writes the crop to a fixed JPEG path and sends message 6, which
 * displays it for SaveClickListener to capture. On some photos a head overlay with a sound appears
 * first, and detection waits until it is tapped.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.FaceDetector;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.XYinfo;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.utils.StoragePaths;
import com.talbedor.facebox.view.RotatableImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class FaceCropFragment extends Fragment {
	PhotoActivity photoActivity;
	
	/**
	 * Mutable RGB_565 working bitmap: detection reads it, and face outlines are drawn onto it.
	 */
	Bitmap faceBitmap = null;
	/**
	 * Immutable copy taken before detection draws outlines, so crops never contain the drawn
	 * boxes.
	 */
	private Bitmap fullBitmap;
	Bitmap displayBitmap;
	
	ImageView photoView;
	ImageView successImage;
	ImageView scanImage;
	Animation scanAnimation;
	
	FaceDetector faceDetector;
	FaceDetector.Face[] faces;
	Canvas canvas;
	Paint paint;
	
	/**
	 * Number of faces from the last detection. A value of 0 selects the fallback crop and changes
	 * what message 6 displays.
	 */
	int faceCount;
	
	/**
	 * Parallel lists filled by DetectRunnable in detection order, one entry per face. Both are
	 * created in onCreateView before detection can start.
	 */
	List<Rect> faceRects;
	List<XYinfo> faceInfos;
	
	Matrix transform;
	Bitmap transformedBitmap;
	PointF faceCenter;
	// 两眼之间的距离
	float eyeDistance;
	float lastFaceSize;
	
	Handler handler;	
	
	LinearLayout resultContainer;
	RotatableImageView resultView;

	private ImageView uploadView;
	RelativeLayout headLayout;
	private String picPath;

	ImageView headView;
	
	/**
	 * Sets the capacity of both the faces array and the FaceDetector, so at most five faces are
	 * reported.
	 */
	int maxFaces = 5;
	
	int imageWidth;
	int imageHeight;
	/**
	 * Current crop region in fullBitmap pixels. DetectRunnable, FaceTouchListener or cropFallback
	 * write it, and cropFace reads it.
	 */
	int cropX;
	int cropY;
	int cropWidth;
	int cropHeight;
	
	/**
	 * The first map links each head drawable to its sound resource; the second links an index from
	 * 0 to 4 to a head drawable.
	 */
	SparseIntArray soundResByDrawable;
	SparseIntArray drawableByIndex;
	private SoundPool soundPool;
	
	String cutImageDir = StoragePaths.ROOT_DIR + "cutImage/";
	/**
	 * Multipliers on eye distance that give the crop box's half-width and half-height. Their 3:4
	 * ratio matches the 600x800 output.
	 */
	float widthScale = 1.5f;
	float heightScale = 2.0f;
	Bitmap cropBitmap = null;
	
	private Bitmap cachedBitmap = null;
	
	/**
	 * The handler is made here so it exists before any view or background thread can post to it. A
	 * no-argument Handler binds to the looper of the constructing thread.
	 */
	public FaceCropFragment() {
		super();
		handler = new FaceHandler(this);
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		photoActivity = (PhotoActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The path is copied once, so a later change to FaceboxApp.picturePath does not affect
		// this fragment's decodes.
		picPath = FaceboxApp.picturePath;
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Builds a fresh one-stream SoundPool on each call. Loading is asynchronous, so playback waits
	 * for SoundLoadListener's completion callback instead of starting here.
	 */
	void loadSound(int rawSoundId) {
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
		int idPlay = soundPool.load(photoActivity, rawSoundId, 0);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, idPlay));
	}

	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
		//加载头像资源
		soundResByDrawable = new SparseIntArray();
		soundResByDrawable.put(R.drawable.gui, R.raw.gui);
		soundResByDrawable.put(R.drawable.ts, R.raw.ts);
		soundResByDrawable.put(R.drawable.wnm, R.raw.wnm);
		soundResByDrawable.put(R.drawable.xln, R.raw.xln);
		soundResByDrawable.put(R.drawable.yang, R.raw.yang);
		
		drawableByIndex = new SparseIntArray();
		drawableByIndex.put(0, R.drawable.gui);
		drawableByIndex.put(1, R.drawable.ts);
		drawableByIndex.put(2, R.drawable.wnm);
		drawableByIndex.put(3, R.drawable.xln);
		drawableByIndex.put(4, R.drawable.yang);
		
		// Created before loadFaceBitmap below starts the thread that appends to them.
		faceRects = new ArrayList<Rect>();
		faceInfos = new ArrayList<XYinfo>();

	    View view = inflater.inflate(R.layout.matrix_frag, null);
		
		resultContainer = (LinearLayout) view.findViewById(R.id.iv_pic_showss);
		headLayout = (RelativeLayout) view.findViewById(R.id.iv_headpic_showss);
		uploadView = (ImageView) view.findViewById(R.id.iv_pic_upload);
		photoView = (ImageView) view.findViewById(R.id.imageView3);
		scanImage = (ImageView) view.findViewById(R.id.imageSaomiao);
		successImage = (ImageView) view.findViewById(R.id.imageView4);
		
		headView= (ImageView) view.findViewById(R.id.headview);
		
		
		//第几个图片是头像
		if (FaceboxApp.photoCounter >= 3 && FaceboxApp.photoCounter <= 5) {
			// A photoCounter from 3 to 5 may show a head overlay. icr is 3, 4 or 5, with 4 twice
			// as likely. A match shows the head, and at 5 it shows regardless, so a head appears
			// by the fifth photo at the latest. Showing it resets the counter to 0.
			int icr = (int) Math.round(Math.random() * 2.0D + 3.0D);// 3-5
			if (icr == FaceboxApp.photoCounter) {
				if ((headLayout != null) && (headLayout.getVisibility() == View.GONE)) {
					headLayout.setVisibility(View.VISIBLE);
					
					Random r = new Random();
					// nextInt(4) yields 0 to 3, so only the first four head entries are picked
					// here.
					int randomIndex = r.nextInt(4);
					int headDrawable = drawableByIndex.get(randomIndex);
					headView.setBackgroundResource(headDrawable);
					loadSound(soundResByDrawable.get(headDrawable));
					
					FaceboxApp.photoCounter = 0;
				}
			} else if ((icr != FaceboxApp.photoCounter) && (FaceboxApp.photoCounter == 5)) {
				if ( (headLayout != null) && (headLayout.getVisibility() == View.GONE)) {
					headLayout.setVisibility(View.VISIBLE);
					
					Random r = new Random();
					int randomIndex = r.nextInt(4);
					int headDrawable = drawableByIndex.get(randomIndex);	
					headView.setBackgroundResource(headDrawable);
					loadSound(soundResByDrawable.get(headDrawable));
					
					FaceboxApp.photoCounter = 0;
				}
			}
		}
		
		headView.setOnClickListener(new HeadClickListener(this));
		
		// While the head overlay is visible, decoding and detection are deferred until
		// HeadClickListener hides it.
		if (headLayout != null && headLayout.getVisibility() == View.GONE) {
			loadFaceBitmap();
		}
		
		uploadView.setOnClickListener(new SaveClickListener(this));
		view.findViewById(R.id.iv_pic_fanhui).setOnClickListener(new BackClickListener(this));
		view.findViewById(R.id.iv_pic_close).setOnClickListener(new CloseClickListener(this));
		photoView.setOnTouchListener(new FaceTouchListener(this));
		return view;
	}


	final void loadFaceBitmap( ){
		try {
			BitmapFactory.Options ops = new BitmapFactory.Options();
			// The first pass reads only the image dimensions to compute a sample size; the second
			// pass decodes the pixels.
			ops.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picPath, ops);
			int sampleSize = BitmapUtils.computeSampleSize(ops, 1555200);
			ops.inPurgeable = true;
			// RGB_565 is the only config android.media.FaceDetector accepts. The mutable copy lets
			// DetectRunnable draw on the bitmap.
			ops.inPreferredConfig = Bitmap.Config.RGB_565;
			ops.inInputShareable = true;
			ops.inSampleSize = sampleSize;
			ops.inJustDecodeBounds = false;
			faceBitmap = BitmapFactory.decodeFile(picPath,ops).copy(Bitmap.Config.RGB_565, true);
		}catch(OutOfMemoryError oome){
			faceBitmap = decodeScaled(picPath);
		}catch(NullPointerException npe){
			faceBitmap = null;
		}
				
		if (faceBitmap != null) {
			// The animation is set before the thread starts, so message 4 always finds it.
			scanAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.translate_sao);
			scanImage.startAnimation(scanAnimation);
			
			fullBitmap = faceBitmap.copy(Bitmap.Config.RGB_565, false);
			photoView.setImageBitmap(faceBitmap);
			new Thread(new DetectRunnable(this)).start();
		} else {
			if(photoActivity != null){
				Toast.makeText(photoActivity, R.string.str_picture_destory, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Decodes with inSampleSize 1, 2, 3 and so on until a decode no longer throws
	 * OutOfMemoryError, then returns a mutable RGB_565 copy. The loop also stops on a null result,
	 * so an undecodable file throws NullPointerException at the copy.
	 */
	private static Bitmap decodeScaled(String path){
		boolean complete = false;
		int scale = 0;
		Bitmap bitmap = null;
		BitmapFactory.Options ops = new BitmapFactory.Options();		
		ops.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, ops);
	    ops.inJustDecodeBounds = false;
	    ops.inPreferredConfig = Bitmap.Config.RGB_565;
	    while (!complete){
	    	ops.inSampleSize = ++scale;
	    	try{
	    		bitmap = BitmapFactory.decodeFile(path,ops);
	    		complete = true;
	    	}catch(OutOfMemoryError oome){	    	
	    		complete = false;
	    	}
	    }//尝试读，直到读取成功
	    Bitmap bft = bitmap.copy(Bitmap.Config.RGB_565, true);
	    return bft;
	}
	
	
	final void cropFace(){
		try{
			transformedBitmap = Bitmap.createBitmap(faceBitmap, 0, 0, faceBitmap.getWidth(), faceBitmap.getHeight(), transform, true)
			.copy(Bitmap.Config.RGB_565, true);
		}catch(OutOfMemoryError oome){
			faceBitmap = decodeScaled(picPath);
			transformedBitmap = Bitmap.createBitmap(faceBitmap, 0, 0, faceBitmap.getWidth(), faceBitmap.getHeight(), transform, true)
			.copy(Bitmap.Config.RGB_565, true);
		}

		//裁剪越界问题
		if (cropX + cropWidth > fullBitmap.getWidth()) {
			int dx = (fullBitmap.getWidth() - cropX);
			int rx = cropWidth - dx;
			cropX -= rx;
		}

		if (cropY + cropHeight > fullBitmap.getHeight()) {
			int dy = (fullBitmap.getHeight() - cropY);
			int ry = cropHeight - dy;
			cropY -= ry;
		}
		
		// Negative origins are clamped to 0 without shrinking the box. A box larger than the image
		// then makes createBitmap throw, and callers fall back to cropFallback.
		if (cropX < 0){
			cropX = 0;
		}
		
		if (cropY < 0){
			cropY = 0;
		}
		
		Bitmap finallyBitmap = Bitmap.createBitmap(fullBitmap, cropX,
				cropY, cropWidth, cropHeight);
		int picWidth = finallyBitmap.getWidth();
		int picHeight = finallyBitmap.getHeight();

		// 计算缩放比例
		float scaleHeight = ((float) 800) / picHeight;
		float scaleWidth = ((float) 600) / picWidth;

		Matrix matrix = new Matrix();

		// 注意：使用了postScale()方法来进行缩放其实是相乘关系，也就是不停缩放的话，效果是越来越大的；而如果使用setScale()则是单纯的缩放到指定的宽高
		matrix.postScale(scaleWidth, scaleHeight);
		cropBitmap = Bitmap.createBitmap(finallyBitmap, 0, 0, finallyBitmap.getWidth(), finallyBitmap.getHeight(), matrix, true);

		//将图片保存
		saveCrop(cropBitmap);
	}
	
	/**
	 * Used when no face is found or cropFace throws. It derives the region from image sizes alone.
	 * For a 600x800 image: cropX = 300-200 = 100, then (300-100)/3 = 66 in integer division, times
	 * 4 gives 264, so cropY = 136. The box is centred: 400x528.
	 */
	final void cropFallback() {

		// For portrait or square images, cropX is set to one sixth of the width and cropY is
		// derived from it; landscape images do the reverse. For 800x600: cropY is 100 and cropX is
		// 400 - (300-100)/4*3 = 250, giving a 300x400 box.
		if (fullBitmap.getWidth() <= fullBitmap.getHeight()) {
			cropX = fullBitmap.getWidth() / 2 - fullBitmap.getWidth() / 3;
			cropY = fullBitmap.getHeight() / 2 - (faceBitmap.getWidth() / 2 - cropX) / 3 * 4;

		} else {
			cropY = fullBitmap.getHeight() / 2 - fullBitmap.getHeight() / 3;
			cropX = fullBitmap.getWidth() / 2 - (faceBitmap.getHeight() / 2 - cropY) / 4 * 3;
		}

		// Doubling the distance from the centre keeps the box centred on the image.
		cropWidth = (faceBitmap.getWidth() / 2 - cropX) * 2;
		cropHeight = (fullBitmap.getHeight() / 2 - cropY) * 2;
		Bitmap finallyBitmap = Bitmap.createBitmap(fullBitmap, cropX, cropY, cropWidth, cropHeight);
		int picWidth = finallyBitmap.getWidth();
		int picHeight = finallyBitmap.getHeight();

		// 计算缩放比例
		float scaleHeight = ((float) 800) / picHeight;
		float scaleWidth = ((float) 600) / picWidth;

		Matrix matrix = new Matrix();
		// 注意：使用了postScale()方法来进行缩放其实是相乘关系，也就是不停缩放的话，效果是越来越大的；而如果使用setScale()则是单纯的缩放到指定的宽高
		matrix.postScale(scaleWidth, scaleHeight);
		cropBitmap = Bitmap.createBitmap(finallyBitmap, 0, 0, finallyBitmap.getWidth(), finallyBitmap.getHeight(), matrix, true);

		//将图片保存
		saveCrop(cropBitmap);
	}
	
	/**
	 * Writes the JPEG to the same file every time, overwriting the previous crop, and records its
	 * path in FaceboxApp.firstImagePath for message 6. Any failure is printed and message 6 is not
	 * sent, so no result view appears.
	 */
	private void saveCrop(final Bitmap bm) {
		try {
			String filePath = "firstImage" + ".jpg";
			File floder = new File(cutImageDir);
			FaceboxApp.firstImagePath = cutImageDir + filePath;
			File myCaptureFile = new File(FaceboxApp.firstImagePath);

			if (!floder.exists()) {
				floder.mkdirs();
			}

			if (!myCaptureFile.exists()) {
				myCaptureFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(myCaptureFile);
			// Quality 100 keeps the JPEG as close to the crop as the format allows.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

			handler.sendEmptyMessage(6);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference lets FaceHandler's null checks skip UI work for messages that
		// arrive after detachment.
		photoActivity = null;
	}
	
}
