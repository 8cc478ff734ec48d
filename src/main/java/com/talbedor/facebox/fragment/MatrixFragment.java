/*
 * Shows the latest camera photo, finds faces in it on a worker thread, and saves a 600x800 crop
 * around one face for the next screen. The photo is decoded into a mutable RGB_565 bitmap, with an
 * untouched copy kept for cropping. Detection draws a box per face, stores each box in rectFaces
 * and listInfo, and posts numbered messages to mHandler so views change only on the handler's
 * thread. A single face is cropped at once, several wait for a touch on one box, and none gives a
 * centred 3:4 crop. After the crop is written, message 6 puts up a RotatableImageView, and upload
 * saves that view and opens DetectFragment.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.XYinfo;
import com.talbedor.facebox.http.HttpAsyncTask;
import com.talbedor.facebox.json.LidxPostJson;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.view.RotatableImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MatrixFragment extends Fragment {

	/**
	 * Created only when message 6 is handled; while it is null the upload button shows a dialog
	 * instead of moving on.
	 */
	private RotatableImageView touchImageView;
	private Animation animation;
	private int imageWidth;
	private int imageHeight;
	private Bitmap bitmap;
	/**
	 * Set by messages 4 and 7; the scan animation keeps restarting until it is true.
	 */
	private boolean isOver;
	private LinearLayout linearLayout;
	PhotoActivity refAct;
	private String imagePath;
	private ImageView imageUpload;
	private ImageView imageViewFirst;
	private ImageView imageSao;
	private Canvas canvas;
	/**
	 * Mutable decoded photo; detect() and drawFaceFrame() draw face boxes straight into its
	 * pixels.
	 */
	private Bitmap myBitmap = null;
	private Paint myPaint;
	private PointF curPointF;
	private float curFaceD;
	private ImageView imagEye;
	int numberOfFaceDetected;
	private FaceDetector.Face[] myFace;
	private int degree;
	float myEyesDistance;
	private FaceDetector myFaceDetect;
	private Bitmap bm = null;
	String savePath = FaceboxApp.ModleFilePath + "cutImage/";
	/**
	 * Half-width factor of a face box, applied to eye distance; with yValue of 2 every box is 3:4,
	 * e.g. eye distance 100 gives 300x400.
	 */
	private float xValue = 1.5f;
	private float yValue = 2f;
	/**
	 * Copy taken before detection draws, so crops are cut from the photo without boxes on it.
	 */
	private Bitmap myBP;
	Bitmap newbmp = null;
	Bitmap myBitmapCut = null;
	Matrix matrix;
	/**
	 * Upper bound on faces FaceDetector reports and size of the myFace array.
	 */
	private int numberOfFace = 5;
	/**
	 * startX and startY are the crop origin, while endX and endY hold the crop width and height
	 * rather than end coordinates.
	 */
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private List<Rect> rectFaces;// 存人脸的集合
	/**
	 * Width and height of the analysed bitmap, used to map touch points back into bitmap pixels.
	 */
	private int w;
	private int h;
	private List<XYinfo> listInfo;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.refAct = (PhotoActivity) activity;
	}

	public MatrixFragment() {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The path is read from app state here, before the view exists, so every view built by
		// this instance shows the same photo.
		imagePath = FaceboxApp.curcameraImagePath;
		FaceboxApp.roValues = 0;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("tg", "图片地址————————" + imagePath);
		// Lists are rebuilt with each view, so boxes found for an earlier view are not reused.
		rectFaces = new ArrayList<Rect>();
		listInfo = new ArrayList<XYinfo>();
		View matrixView = inflater.inflate(R.layout.matrix_frag, null);
		linearLayout = (LinearLayout) matrixView.findViewById(R.id.iv_pic_showss);

		imageUpload = (ImageView) matrixView.findViewById(R.id.iv_pic_upload);
		imageViewFirst = (ImageView) matrixView.findViewById(R.id.imageView3);
		imageSao = (ImageView) matrixView.findViewById(R.id.imageSaomiao);
		
		imagEye = (ImageView) matrixView.findViewById(R.id.imageView4);
		imageUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Null when no crop has been shown yet, e.g. several faces found and none touched.
				if(touchImageView!=null){
				touchImageView.setDrawingCacheEnabled(true);
				Bitmap bb = touchImageView.getDrawingCache();
				// The drawing cache can be null; the whole photo, with its drawn boxes, is then
				// saved instead.
				if (bb == null) {
					bb = myBitmap;
				}
				Bitmap newb = Bitmap.createBitmap(bb.getWidth(), bb.getHeight(),
						Bitmap.Config.RGB_565);// 创建一个新的和SRC长度宽度一样的位图
				// RGB_565 has no alpha, so the canvas is filled white first and transparent parts
				// of the cache come out white.
				newb.eraseColor(0xFFFFFFFF);
				Canvas cv = new Canvas(newb);
				cv.drawBitmap(bb, 0, 0, null);// 在 0，0坐标开始画入src
				cv.save(Canvas.ALL_SAVE_FLAG);// 保存
				cv.restore();
				byte[] b = BitmapUtils.bitmapToBytes(newb);
				// Fixed file name, so each upload overwrites the previous one.
				FaceboxApp.matrixImagePath = savePath + "20150126-matrix.jpg";
				try {
					BitmapUtils.saveBytes(b, FaceboxApp.matrixImagePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				refAct.nextFragment = new DetectFragment();
				Bundle bundle = new Bundle();
				bundle.putString("picPath", FaceboxApp.matrixImagePath);
				refAct.nextFragment.setArguments(bundle);
				refAct.switchFragment(MatrixFragment.this,refAct.nextFragment);
				}else{
					new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage("当前照片不符合标准，请对准所示人脸框，请重新拍摄或者再次选取")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Pops this fragment so the user can take or pick another photo.
							getFragmentManager().popBackStack();
						}
					})
					.show();
				}
			}
		});
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Two-pass decode: the first pass reads only bounds so computeSampleSize can choose
			// inSampleSize before pixels are loaded.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opt);
			int size = BitmapUtils.computeSampleSize(opt, 512 * 1024);
			opt.inPurgeable = true;
			// FaceDetector accepts only RGB_565 bitmaps, and copy(..., true) makes the result
			// mutable so a Canvas can draw on it.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inInputShareable = true;
			opt.inSampleSize = size;
			opt.inJustDecodeBounds = false;
			myBitmap = BitmapFactory.decodeFile(imagePath, opt).copy(
					Bitmap.Config.RGB_565, true);
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError, compressImage retries with ever larger sample sizes.
			myBitmap = compressImage(imagePath);
		} catch (NullPointerException e) {
			// An unreadable file makes decodeFile return null and copy throw, which ends in the
			// toast below.
			myBitmap = null;
		}
		if (myBitmap != null) {
			animation();
			// Made before the detection thread starts, so no boxes are in it yet.
			myBP = myBitmap.copy(Bitmap.Config.RGB_565, false);
			imageViewFirst.setImageBitmap(myBitmap);
			// Face detection is slow, so it runs off the main thread and reports through mHandler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					detect();
				}
			}).start();

		} else {
			if (refAct != null) {
				Toast.makeText(refAct, R.string.str_picture_destory, Toast.LENGTH_SHORT).show();
			}
		}
		matrixView.findViewById(R.id.iv_pic_fanhui).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getFragmentManager().popBackStack();
			}
		});
		matrixView.findViewById(R.id.iv_pic_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				refAct.finish();
			}
		});
		// 多张人脸时，点击选中对应的人脸框并重新裁剪
		imageViewFirst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Ratio of bitmap pixels to screen pixels; e.g. w 720 on a 1080-wide screen gives
				// 0.667, so a box starting at bitmap x 200 starts at screen x 300.
				float proportionWidth = (float) w / FaceboxApp.screenW;
				float proportionHeight = (float) h / FaceboxApp.screenH;
				// Only with several faces; a single face was already cropped in detect().
				if (listInfo.size() > 1) {
					for (int i = 0; i < listInfo.size(); i++) {
						XYinfo info = listInfo.get(i);
						// Hit test allows 20 screen pixels on the left, right and bottom and 100
						// above; the loop does not break, so when boxes overlap the last match
						// wins.
						if (event.getX() > info.getsX() / proportionWidth - 20
								&& event.getX() < info.geteX() / proportionWidth + 20
								&& event.getY() > info.getsY() / proportionHeight - 100
								&& event.getY() < info.geteY() / proportionHeight + 20) {
							try {
								Log.d("msg", info.getsX() + "------------");
								startX = info.getsX();
								startY = info.getsY();
								endX = info.geteX() - info.getsX();
								endY = info.geteY() - info.getsY();
								curFaceD = info.getFaceD();
								curPointF = info.getPointF();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					try {
						// Crops with the current fields even when no box was hit, and returns
						// false so the touch is not consumed.
						saveCutImage(curPointF);
						return false;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});
		return matrixView;
	}
	
	/**
	 * Loops the scan-line animation by restarting it each time it ends, until isOver stops it and
	 * hides the view.
	 */
	private void animation() {
		animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_sao);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				animation.reset();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isOver) {
					animation.cancel();
					imageSao.clearAnimation();
					imageSao.setVisibility(View.GONE);
				} else {
					imageSao.startAnimation(MatrixFragment.this.animation);
				}

			}
		});
		imageSao.startAnimation(animation);
	}

	/**
	 * Writes bm as JPEG at quality 90 to matrix.jpg under FaceboxApp.ImagePath, replacing any old
	 * file; returns 0 on success and -1 on a file error.
	 */
	public int saveBitmap() {
		int d = -1;
		File f = new File(FaceboxApp.ImagePath, "matrix.jpg");
		if (f.getParentFile().exists() == false)
			f.getParentFile().mkdir();
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			d = 0;
		} catch (FileNotFoundException e) {
			Log.d("tg", "" + e);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return d;
	}

	/**
	 * Decodes at sample size 1, 2, 3 and so on, stepping up after each OutOfMemoryError until a
	 * decode completes, then returns a mutable RGB_565 copy.
	 */
	private Bitmap compressImage(String imager) {
		Bitmap bm = null;
		BitmapFactory.Options options = null;
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imager, options);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		boolean bl = false;
		int i = 1;
		while (bl == false) {
			options.inSampleSize = i;
			try {
				bm = BitmapFactory.decodeFile(imager, options);
				bl = true;
			} catch (OutOfMemoryError e) {
				i++;
			}
		}
		return bm.copy(Bitmap.Config.RGB_565, true);
	}

	/**
	 * Runs on the worker thread started in onCreateView and writes the fields that the touch
	 * handler and crop methods read later.
	 */
	private void detect() {
		imageWidth = myBitmap.getWidth();
		imageHeight = myBitmap.getHeight();
		w = imageWidth;
		h = imageHeight;
		myFace = new FaceDetector.Face[numberOfFace];
		myFaceDetect = new FaceDetector(imageWidth, imageHeight, numberOfFace);
		// findFaces fills myFace from index 0 and returns how many faces were found, at most
		// numberOfFace.
		numberOfFaceDetected = myFaceDetect.findFaces(myBitmap, myFace);
		canvas = new Canvas(myBitmap);
		FaceboxApp.numDetectFace = numberOfFaceDetected;
		for (int i = 0; i < numberOfFaceDetected; i++) {
			FaceDetector.Face face = myFace[i];
			// The first face is outlined green and any others red.
			if (i == 0) {
				myPaint = new Paint();
				myPaint.setColor(Color.GREEN);
				myPaint.setStyle(Paint.Style.STROKE);
				myPaint.setStrokeWidth(1f);
			} else {
				myPaint = new Paint();
				myPaint.setColor(Color.RED);
				myPaint.setStyle(Paint.Style.STROKE);
				myPaint.setStrokeWidth(1f);
			}

			PointF myMidPoint = new PointF();

			face.getMidPoint(myMidPoint);

			myEyesDistance = face.eyesDistance();

			Rect rectFace = new Rect();

			// Box centred on the eye midpoint, e.g. midpoint (300,400) and eye distance 100 give
			// left 150, top 200, right 450, bottom 600.
			rectFace.left = (int) (myMidPoint.x - myEyesDistance * xValue);
			rectFace.top = (int) (myMidPoint.y - myEyesDistance * yValue);
			rectFace.right = (int) (myMidPoint.x + myEyesDistance * xValue);
			rectFace.bottom = (int) (myMidPoint.y + myEyesDistance * yValue);

			// Overwritten for each face, so after the loop these fields describe the last face
			// found.
			startX = rectFace.left;
			startY = rectFace.top;
			endX = rectFace.right - rectFace.left;
			endY = rectFace.bottom - rectFace.top;

			Log.i("rectangle value", "store rect ===>" + startX + "  " + startY
					+ " " + endX + "  " + endY + " " + myBitmap.getWidth() + " "
					+ myBitmap.getHeight());
			rectFaces.add(rectFace);
			canvas.drawRect(rectFace, myPaint);

			// 存人脸框的信息
			XYinfo xYinfo = new XYinfo();
			xYinfo.setsX(rectFace.left);
			xYinfo.setsY(rectFace.top);
			xYinfo.seteX(rectFace.right);
			xYinfo.seteY(rectFace.bottom);
			xYinfo.setPointF(myMidPoint);
			xYinfo.setFaceD(myEyesDistance);

			listInfo.add(xYinfo);

			// With EYEValue 0 the app-wide curFaceD gets this face's eye distance, otherwise 1.
			if (FaceboxApp.EYEValue == 0) {
				FaceboxApp.curFaceD = myEyesDistance;
			} else {
				FaceboxApp.curFaceD = 1;
			}

			if (numberOfFaceDetected >= 1) {
				try {
					curFaceD = myEyesDistance;
					curPointF = myMidPoint;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Message 2 shows the bitmap with the boxes drawn so far; message 4 stops the scan
				// animation.
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(4);
				// Only a lone face is cropped here; with several, the crop waits for a touch on a
				// box.
				if (numberOfFaceDetected == 1) {
					try {
						saveCutImage(curPointF);
					} catch (Exception e) {
						Log.e("fei", "异常" + e);
						e.printStackTrace();
					}
				}
				
			}
		}
		
		// With no face, message 7 warns the user and stops the animation, and a centred crop is
		// saved instead.
		if (numberOfFaceDetected == 0) {
			mHandler.sendEmptyMessage(7);
			try {
				saveCutImageNoDetect();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shifts the face box back inside myBP, cuts it out, stretches it to 600x800 and saves it.
	 */
	private void saveCutImage(PointF pointF) throws Exception {
		try {
			myBitmapCut = Bitmap.createBitmap(myBitmap, 0, 0,
					myBitmap.getWidth(), myBitmap.getHeight(), matrix, true)
					.copy(Bitmap.Config.RGB_565, true);
		} catch (OutOfMemoryError e) {
			myBitmap = compressImage(imagePath);
			myBitmapCut = Bitmap.createBitmap(myBitmap, 0, 0,
					myBitmap.getWidth(), myBitmap.getHeight(), matrix, true)
					.copy(Bitmap.Config.RGB_565, true);
		}
		// When the box runs past the right edge it moves left by the overflow and keeps its width,
		// e.g. width 720, startX 500 and width 300 move startX to 420.
		if (endX + startX > myBP.getWidth()) {
			int delta = (endX + startX - myBP.getWidth());
			if (delta <= 0)
				endX = myBP.getWidth() - startX;
			else
				startX = startX - (endX - myBP.getWidth() + startX);

		}
		if (endY + startY > myBP.getHeight()) {
			int delta = (endY + startY - myBP.getHeight());
			if (delta <= 0) {
				endY = myBP.getHeight() - startY;
			} else {
				startY = startY - (endY - myBP.getHeight() + startY);
			}
		}

		// Negative origins from the box formula or the shift above are clamped to 0.
		if (startX < 0) {
			startX = 0;
		}
		if (startY < 0) {
			startY = 0;
		}
		Bitmap bitmap = Bitmap.createBitmap(myBP, startX, startY, endX, endY);
		float newWidth = 600;
		float newHeight = 800;
		float height = bitmap.getHeight();
		float width = bitmap.getWidth();
		// X and Y are scaled separately to reach exactly 600x800; a 3:4 face box such as 300x400
		// scales evenly by 2.
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// saveBitmaps posts message 6 once the file is written, which shows the crop.
		saveBitmaps(newbmp);

	}
	
	private void saveCutImageNoDetect() throws Exception {
		if (myBP.getWidth() <= myBP.getHeight()) {
			// Portrait example: width 720, height 960 gives startX 120, startY 160, size 480x640,
			// a 3:4 region centred on the image.
			startX = myBP.getWidth() / 2 - myBP.getWidth() / 3;
			startY = myBP.getHeight() / 2 - ((myBitmap.getWidth() / 2 - startX) / 3 * 4);
		} else {
			// Landscape example: width 960, height 720 gives startY 120, startX 300 and size
			// 360x480, again 3:4 and centred.
			startY = myBP.getHeight() / 2 - myBP.getHeight() / 3;
			startX = myBP.getWidth() / 2 - ((myBitmap.getHeight() / 2 - startY) / 4 * 3);
		}
		endX = (myBitmap.getWidth() / 2 - startX) * 2;
		endY = (myBP.getHeight() / 2 - startY) * 2;
		Bitmap bitmap = Bitmap.createBitmap(myBP, startX, startY, endX, endY);
		float newWidth = 600;
		float newHeight = 800;
		float height = bitmap.getHeight();
		float width = bitmap.getWidth();
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		saveBitmaps(newbmp);
	}
	
	/**
	 * Redraws every stored box in thicker green on myBitmap; myPaint is set only in detect(), so
	 * at least one face must have been found.
	 */
	private void drawFaceFrame() {
		canvas = new Canvas(myBitmap);

		myPaint.setColor(Color.GREEN);
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setStrokeWidth(5);

		for (int i = 0; i < rectFaces.size(); i++) {
			Rect rectFace = rectFaces.get(i);
			canvas.drawRect(rectFace, myPaint);
		}

		mHandler.sendEmptyMessage(2);
	}

	/**
	 * Always writes firstImage.jpg at quality 100 and stores its path in FaceboxApp.curImagePath
	 * before writing.
	 */
	private void saveBitmaps(Bitmap bitmap2) {
		try {
			File path = new File(savePath);
			String filepath = savePath + "firstImage" + ".jpg";
			FaceboxApp.curImagePath = filepath;
			File file = new File(filepath);

			if (!path.exists()) {
				path.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			if (null != fos) {

				bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				// Message 6 is sent only after a good write; any exception is caught and the crop
				// is never shown.
				mHandler.sendEmptyMessage(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so messages sent from the
	 * detection thread are handled there and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sets the service name in the shared header info, builds a JSON body naming the model
			// zip, and sends it with HttpAsyncTask.
			case 0:
				FaceboxApp.headerInfo
						.setServiceName("get3DFaceModelList");
				String header = LidxPostJson.setHeaderJson(FaceboxApp.headerInfo);
				String body = LidxPostJson.JsonForBodyTwo(header,
						FaceboxApp.MODLE_NAME + ".zip");
				HttpAsyncTask asyncTask = new HttpAsyncTask(getActivity());
				asyncTask.execute(body);
				break;

			case 2:
				imageViewFirst.setImageBitmap(myBitmap);
				break;

			case 3:
				Toast.makeText(getActivity(),
						R.string.face_big, Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
				break;

			case 4:
				isOver = true;
				break;
			case 5:
				FaceboxApp.stopProgressDialog();
				drawFaceFrame();
				break;
			case 6:
				imageViewFirst.setVisibility(View.GONE);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// With faces the saved crop is decoded; with none the full photo is shown, and a
				// failed decode also falls back to it.
				if(numberOfFaceDetected!=0){
					bitmap = BitmapFactory.decodeFile(FaceboxApp.curImagePath);
				}else{
					bitmap = myBitmap;
				}
				
				if(bitmap == null){
					bitmap = myBitmap;
				}
				if (refAct != null) {
					// Adding this view is what lets the upload button save the image and move on.
					touchImageView = new RotatableImageView(refAct, bitmap);
					touchImageView.setLayoutParams(lp);
					touchImageView.setImageBitmap(bitmap);
					linearLayout.addView(touchImageView);
					imagEye.setVisibility(View.VISIBLE);
				}
				break;
			case 7:
				// 没有检测到人脸时提示
				if(refAct!=null){
					Toast.makeText(refAct,"您的照片没有检测到人脸，生成结果无法预料，如若引起呕吐，恶心，失眠等症状，小二可不会负责任的哦~！", 3500).show();
					isOver = true;
				}
				break;
			}
		}

	};
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so handler messages that come after detach skip the parts that check refAct.
		refAct = null;
	}	

}
