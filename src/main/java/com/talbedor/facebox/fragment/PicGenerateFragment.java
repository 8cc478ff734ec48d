/*
 * Shows the picture at FaceboxApp.matrixImagePath and lets the user pick a style with three radio
 * buttons, each change starting a FilterThread. A dialog chooses gender before upload. The static
 * helpers take the fragment as an argument, write its fields and post numbered messages to
 * messageHandler. detectFaces turns a single detected face into a 600x800 head crop as
 * resultBitmap, and otherwise falls back to originalBitmap. saveOriginalBitmap writes
 * originalBitmap as a PNG and then starts a ComposeThread. UploadTask posts a request and, on
 * success, stores the server image name and countdown in FaceboxApp globals before closing the
 * activity.
 */
package com.talbedor.facebox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.BodyInfo;
import com.talbedor.facebox.net.HttpRequester;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import com.umeng.analytics.MobclickAgent;

public final class PicGenerateFragment extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Rebuilt on every detectFaces call for the current image size and maxFaces.
	 */
	FaceDetector faceDetector;
	/**
	 * Number of faces findFaces reported, from 0 to maxFaces. Exactly 1 makes the cropped head the
	 * result.
	 */
	int faceCount;
	/**
	 * 脸型区域
	 */
	List<Rect> faceRects;

	/**
	 * 人脸
	 */
	FaceDetector.Face[] faces;

	/**
	 * 图像的宽高
	 */
	int imageWidth, imageHeight;

	/**
	 * 显示图
	 */
	Bitmap displayBitmap = null;

	/**
	 * 最大脸数
	 */
	int maxFaces = 5;

	/**
	 * 左右两眼间宽度
	 */
	float eyeDistance, lastEyeDistance;
	/**
	 * 两眼间的中点
	 */
	PointF faceMidPoint;
	/**
	 * 选中的脸
	 */
	int faceLeft, faceTop, faceWidth, faceHeight;
	/**
	 * 头像
	 */
	Bitmap cutBitmap = null;
	/**
	 * 原图的拷贝
	 */
	Bitmap rawBitmap, sourceBitmap, copyBitmap = null;
	/**
	 * 原始Bitmap
	 */
	Bitmap originalBitmap;
	/**
	 * 裁剪图片长宽比例
	 */
	float widthRatio = (float) 1.5, heightRatio = (float) 2.0;

	private ImageView uploadView;
	ImageView picView;
	Matrix matrix;
	Dialog uploadDialog;

	private RadioButton natureButton, lightButton, brightButton;

	/**
	 * 生成结果
	 */
	Bitmap resultBitmap;

	/**
	 * 当前选中的风格
	 */
	int selectedMode = 0;

	/**
	 * 生成图片存储地址
	 */
	String savedPath;

	/**
	 * 头像保存地址
	 */
	String cutImageDir = StoragePaths.ROOT_DIR + "cutImage/";
	/**
	 * Set in onCreate, and decoded again at half size when memory runs out.
	 */
	String picPath;
	BodyInfo bodyInfo;
	private ImageView manSelect, womanSelect;

	/**
	 * Must be built with a PhotoActivity, because the constructor casts to it and onPostExecute
	 * finishes it. The first execute parameter is the request body.
	 */
	public final class UploadTask extends AsyncTask {
		private PhotoActivity activity;
		/**
		 * Stays null when the post throws, and onPostExecute reports null as a network error.
		 */
		String result = null;

		/**
		 * 上传图片
		 */
		@Override
		protected final Object doInBackground(Object... params) {
			String param = uploadImage((String[]) params);
			return param;
		}

		/**
		 * 根据响应情况保存图片名和等待时间, 如果上传图片失败, 则报错
		 */
		@Override
		protected final void onPostExecute(Object result) {
			String param = (String) result;
			super.onPostExecute(param);
			// Each failure branch dismisses the progress shown elsewhere. Only a reply containing
			// "waitingTime" counts as success.
			if (param == null) {
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
				FaceboxApp.dismissProgress();
			} else if (param.contains("waitingTime")) {
				try {
					JSONObject root = new JSONObject(param);
					JSONObject body = root.getJSONObject("response").getJSONObject("body");
					String picServerName = body.getString("imageFullName");
					FaceboxApp.imageFullName = picServerName;
					String waitingTime = body.getString("waitingTime");
					FaceboxApp.generateCountdown = Integer.parseInt(waitingTime);
					FaceboxApp.dismissProgress();
					activity.finish();
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			} else {
				Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
				FaceboxApp.dismissProgress();
			}
		}

		/**
		 * 上传图片
		 */
		private String uploadImage(String... params) {
			try {
				result = HttpRequester.post(new StringEntity(params[0],
						"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * 构造函数
		 */
		public UploadTask(Context context) {
			// A context that is not a PhotoActivity throws ClassCastException here.
			activity = (PhotoActivity) context;
		}
	}

	/**
	 * 延时处理器
	 */
	Handler delayedHandler = new ShareTaskHandler(this);
	/**
	 * 图像处理结果处理器
	 */
	Handler messageHandler = new PictureEditorHandler(this);

	/**
	 * 检测人脸, 只有一张脸时裁剪出头像
	 */
	static void detectFaces(PicGenerateFragment fragment) {
		fragment.imageWidth = fragment.sourceBitmap.getWidth();
		fragment.imageHeight = fragment.sourceBitmap.getHeight();
		// findFaces fills at most maxFaces (5) slots and returns how many it filled. It runs on
		// sourceBitmap, the RGB_565 copy that android.media.FaceDetector needs.
		fragment.faces = new FaceDetector.Face[fragment.maxFaces];
		fragment.faceDetector = new FaceDetector(fragment.imageWidth,
				fragment.imageHeight, fragment.maxFaces);
		fragment.faceCount = fragment.faceDetector.findFaces(
				fragment.sourceBitmap, fragment.faces);
		// The count is also published to FaceboxApp so other screens can read it.
		FaceboxApp.faceCount = fragment.faceCount;
		for (int i = 0; i < fragment.faceCount; i++) {
			FaceDetector.Face face = fragment.faces[i];
			PointF midPoint = new PointF();
			face.getMidPoint(midPoint);
			fragment.eyeDistance = face.eyesDistance();
			Rect rect = new Rect();
			// The box is centred on the eye midpoint, 1.5 eye distances to each side and 2 above
			// and below. Midpoint (300,400) with eye distance 100 gives left 150, right 450, top
			// 200, bottom 600: a 300x400 box in the 3:4 shape of the 600x800 output.
			rect.left = (int) (midPoint.x - fragment.eyeDistance * fragment.widthRatio);
			rect.top = (int) (midPoint.y - fragment.eyeDistance * fragment.heightRatio);
			rect.right = (int) (midPoint.x + fragment.eyeDistance * fragment.widthRatio);
			rect.bottom = (int) (midPoint.y + fragment.eyeDistance * fragment.heightRatio);
			// These fields are overwritten for each face, so with several faces they describe the
			// last one.
			fragment.faceLeft = rect.left;
			fragment.faceTop = rect.top;
			fragment.faceWidth = rect.right - rect.left;
			fragment.faceHeight = rect.bottom - rect.top;
			fragment.faceRects.add(rect);
			// Scale mode 0 uses the eye distance as the global scale. Any other mode uses 1.
			if (FaceboxApp.scaleMode == 0) {
				FaceboxApp.scale = fragment.eyeDistance;
			} else {
				FaceboxApp.scale = 1.0F;
			}
			// This is true for every pass of the loop, so messages 2 and 4 go out once per
			// detected face.
			if (fragment.faceCount > 0) {
				try {
					fragment.lastEyeDistance = fragment.eyeDistance;
					fragment.faceMidPoint = midPoint;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				fragment.messageHandler.sendEmptyMessage(2);
				fragment.messageHandler.sendEmptyMessage(4);
				if (fragment.faceCount == 1) {
					try {
						PointF center = fragment.faceMidPoint;
						try {
							// The matrix-transformed RGB_565 copy supplies the width and height
							// limits used for clamping below.
							fragment.copyBitmap = Bitmap.createBitmap(fragment.sourceBitmap, 0, 0,
									fragment.sourceBitmap.getWidth(), fragment.sourceBitmap.getHeight(),
									fragment.matrix, true).copy(Bitmap.Config.RGB_565, true);
						} catch (OutOfMemoryError e1) {
							// Out of memory: sourceBitmap is replaced by a half-size decode of
							// picPath and the copy is retried.
							fragment.sourceBitmap = decodeSampled(fragment.picPath);
							fragment.copyBitmap = Bitmap.createBitmap(fragment.sourceBitmap, 0, 0,
									fragment.sourceBitmap.getWidth(), fragment.sourceBitmap.getHeight(),
									fragment.matrix, true).copy(Bitmap.Config.RGB_565, true);
						}
						// 裁剪区域超出图片时向内平移, 并限制在图片范围内
						if (fragment.faceWidth + fragment.faceLeft > fragment.sourceBitmap.getWidth()) {
							// A box running past the right or bottom edge is shifted inward by the
							// overflow. Width 300 at left 450 in a 600-wide image moves left by
							// 300-(600-450)=150, to 300.
							fragment.faceLeft -= fragment.faceWidth
									- (fragment.sourceBitmap.getWidth() - fragment.faceLeft);
						}
						if (fragment.faceHeight + fragment.faceTop > fragment.sourceBitmap.getHeight()) {
							fragment.faceTop -= fragment.faceHeight
									- (fragment.sourceBitmap.getHeight() - fragment.faceTop);
						}
						// After the shift a box wider than the image can go negative, so left and
						// top are clamped to 0.
						if (fragment.faceLeft < 0) {
							fragment.faceLeft = 0;
						}
						if (fragment.faceTop < 0) {
							fragment.faceTop = 0;
						}
						if (fragment.faceWidth >= fragment.copyBitmap.getWidth()) {
							fragment.faceWidth = fragment.copyBitmap.getWidth();
						}
						if (fragment.faceHeight >= fragment.copyBitmap.getHeight()) {
							fragment.faceHeight = fragment.copyBitmap.getHeight();
						}
						// Crops the head from sourceBitmap using the adjusted box.
						Bitmap bitmap = Bitmap.createBitmap(fragment.sourceBitmap, fragment.faceLeft,
								fragment.faceTop, fragment.faceWidth, fragment.faceHeight);
						float height = bitmap.getHeight();
						// Each axis is scaled on its own to reach 600x800. A 300x400 crop scales
						// by 2.0 on both axes, while other shapes are stretched.
						float scaleX = 600.0F / bitmap.getWidth();
						Matrix scaleMatrix = new Matrix();
						scaleMatrix.postScale(scaleX, 800.0F / height);
						fragment.cutBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), scaleMatrix, true);
						fragment.resultBitmap = fragment.cutBitmap;
					} catch (Exception e1) {
						Log.d("trace", "____" + e1);
						e1.printStackTrace();
					}
				}
			}
		}
		// Zero or several faces use the unprocessed originalBitmap as the result.
		if (fragment.faceCount != 1) {
			try {
				fragment.resultBitmap = fragment.originalBitmap;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The path must already be stored in FaceboxApp before this fragment is created.
		picPath = FaceboxApp.matrixImagePath;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pic_generate, container,
				false);

		picView = (ImageView) view.findViewById(R.id.iv_pic_show);
		view.findViewById(R.id.iv_pic_close).setOnClickListener(this);
		view.findViewById(R.id.iv_pic_fanhui).setOnClickListener(this);
		uploadView = (ImageView) view
				.findViewById(R.id.iv_pic_upload);
		uploadView.setOnClickListener(this);
		natureButton = (RadioButton) view.findViewById(R.id.rb_nature);

		lightButton = (RadioButton) view.findViewById(R.id.rb_light);

		brightButton = (RadioButton) view.findViewById(R.id.rb_bright);
		natureButton.setOnCheckedChangeListener(this);
		lightButton.setOnCheckedChangeListener(this);
		brightButton.setOnCheckedChangeListener(this);
		// detectFaces adds to this list, so it may run only after this view has been created.
		faceRects = new ArrayList<>();
		bodyInfo = new BodyInfo();

		try {
			// rawBitmap is the picture shown and processed. originalBitmap, from firstImagePath,
			// is what gets saved and is the result unless exactly one face is found.
			rawBitmap = BitmapFactory.decodeFile(picPath, null);
			originalBitmap = BitmapFactory.decodeFile(FaceboxApp.firstImagePath, null);
			// If the decode returned null, this copy throws and the NullPointerException branch
			// below handles it.
			rawBitmap = rawBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
		} catch (OutOfMemoryError _ex) {
			rawBitmap = decodeSampled(picPath);
			originalBitmap = decodeSampled(FaceboxApp.firstImagePath);
		} catch (NullPointerException npe) {
			// The picture could not be read (for example the crop screen could not save it): the
			// user is sent back to the crop screen.
			Toast.makeText(getActivity(), R.string.str_picture_destory, Toast.LENGTH_SHORT).show();
			getFragmentManager().popBackStack();
			return view;
		}
		// The RGB_565 copy is both the displayed image and the input to face detection.
		sourceBitmap = rawBitmap.copy(android.graphics.Bitmap.Config.RGB_565,
				true);
		picView.setImageBitmap(sourceBitmap);
		return view;
	}

	/**
	 * 修改风格
	 * 
	 * @param mode
	 *            风格代号
	 */
	private void startGeneration(int mode) {
		// A mode equal to selectedMode does nothing. Any other mode shows progress and runs
		// FilterThread off the UI thread.
		if (selectedMode != mode) {
			FaceboxApp.showProgress(getActivity(), "");
			(new FilterThread(this, mode)).start();
		}
	}

	/**
	 * 统计onResume
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// Page start here and page end in onPause must use the same name so the analytics can pair
		// them.
		MobclickAgent.onPageStart("DetectFragment");
	}

	/**
	 * 统计onPause
	 */
	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetectFragment");
	}

	/**
	 * 以降采样方式解码Bitmap
	 * 
	 * @param path
	 *            Bitmap路径
	 */
	private static Bitmap decodeSampled(String path) {
		BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (options.mCancel
				|| options.outWidth == -1 || options.outHeight == -1) {
			return null;
		}
		// A sample size of 2 halves each side, so a 4000x3000 image decodes to 2000x1500, a
		// quarter of the pixels. The RGB_565 copy then uses 2 bytes per pixel.
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;
		options.inDither = false;
		Bitmap rawBitmap = BitmapFactory.decodeFile(path, options);
		// A failed decode returns null.
		if (rawBitmap != null) {
			rawBitmap = rawBitmap.copy(
					android.graphics.Bitmap.Config.RGB_565, true);
		}
		return rawBitmap;
	}

	/**
	 * 显示原图
	 */
	static void restoreDisplay(PicGenerateFragment fragment) {
		// Sends message 2, the same message detectFaces sends, so the handler shows the unfiltered
		// source.
		fragment.displayBitmap = fragment.sourceBitmap;
		fragment.messageHandler.sendEmptyMessage(2);
	}

	/**
	 * 将原始图片保存为png, 然后启动上传线程
	 */
	static void saveOriginalBitmap(PicGenerateFragment fragment) {
		// Without an originalBitmap nothing is saved and no ComposeThread starts.
		if (fragment.originalBitmap != null) {
			try {
				Bitmap bitmap = fragment.originalBitmap;
				try {
					String dir = StoragePaths.ROOT_DIR + "/lidxshow/";
					File folder = new File(dir);
					// The same millisecond timestamp names the file in bodyInfo and in the saved
					// path, so both refer to one file.
					long currentTimeMillis = System.currentTimeMillis();
					fragment.bodyInfo.setName(currentTimeMillis + ".png");
					fragment.savedPath = dir + currentTimeMillis + ".png";
					FaceboxApp.savedImagePath = fragment.savedPath;
					File file = new File(fragment.savedPath);
					if (!folder.exists()) {
						folder.mkdirs();
					}
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream stream = new FileOutputStream(file);
					// PNG is lossless, so the quality value 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					stream.flush();
					stream.close();
					// Message 6 is sent only after the stream has been flushed and closed.
					fragment.messageHandler.sendEmptyMessage(6);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception e1) {
				FaceboxApp.dismissProgress();
				e1.printStackTrace();
			}
			// The name and extension are set on bodyInfo before ComposeThread starts. The thread
			// starts even when the inner catch swallowed a write error.
			fragment.bodyInfo.setExtension(".jpg");
			Log.d("debug", "图片------" + FaceboxApp.firstImagePath);
			new ComposeThread(fragment).start();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// manSelect and womanSelect are assigned only when the upload dialog is built, so these
		// two cases come from that dialog.
		case R.id.linear_woman:
			// 点击女生
			FaceboxApp.showProgress(this.getActivity(), "生成中...");
			FaceboxApp.gender = "f";
			bodyInfo.setGender("f");
			manSelect.setVisibility(View.INVISIBLE);
			womanSelect.setVisibility(View.VISIBLE);
			// Progress stays up for 500 ms before the posted runnable runs on delayedHandler.
			delayedHandler.postDelayed(new DismissProgressTask(this), 500L);
			break;

		case R.id.linear_man:
			// 点击男生
			FaceboxApp.showProgress(this.getActivity(), "生成中...");
			FaceboxApp.gender = "m";
			manSelect.setVisibility(View.VISIBLE);
			womanSelect.setVisibility(View.INVISIBLE);
			bodyInfo.setGender("m");
			delayedHandler.postDelayed(new DismissProgressRunnable(this), 500L);
			break;

		case R.id.iv_dialog_close:
			// 点击弹出框关闭
			if (uploadDialog != null && uploadDialog.isShowing()) {
				uploadDialog.dismiss();
			}
			break;

		// Only the dialog's view has this button, so uploadDialog is already set here.
		case R.id.iv_dialog_queren:
			// 点击弹出框确认按钮
			uploadDialog.dismiss();

			break;

		case R.id.iv_pic_close:
			// 点击关闭按钮
			getActivity().finish();
			break;

		case R.id.iv_pic_fanhui:
			// 点击返回按钮
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		case R.id.iv_pic_upload:
			// 点击上传图片
			uploadDialog = new Dialog(this.getActivity(), R.style.MyDialog);
			uploadDialog.setCanceledOnTouchOutside(true);
			View dialogView = View.inflate(this.getActivity(),
					R.layout.dialog_upload_face, null);

			dialogView.findViewById(R.id.iv_dialog_close).setOnClickListener(
					this);
			dialogView.findViewById(R.id.iv_dialog_queren).setOnClickListener(
					this);
			dialogView.findViewById(R.id.linear_woman).setOnClickListener(this);
			dialogView.findViewById(R.id.linear_man).setOnClickListener(this);
			manSelect = (ImageView) dialogView.findViewById(R.id.iv_man_select);
			womanSelect = (ImageView) dialogView
					.findViewById(R.id.iv_woman_select);

			uploadDialog.setContentView(dialogView);

			Window dialogWindow = uploadDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			// The dialog is four fifths of the screen width and three fifths of that in height. A
			// 1080-wide screen gives 864x518.
			lp.width = (int) (AppConfig.screenWidth * 4 / 5.0D);
			lp.height = (int) (lp.width * 3 / 5.0F);
			dialogWindow.setAttributes(lp);
			uploadDialog.show();

			break;
		}
	}

	/**
	 * 画风切换监听
	 */
	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean checked) {
		// Only the button becoming checked triggers a style change. The uncheck event from the
		// previous button is ignored.
		if (checked) {
			switch (compoundbutton.getId()) {
			case R.id.rb_nature:
				startGeneration(0);
				break;

			case R.id.rb_light:
				startGeneration(1);
				break;

			case R.id.rb_bright:
				startGeneration(2);
				break;
			}
		}
	}
}
