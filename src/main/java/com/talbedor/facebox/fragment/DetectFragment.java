/*
 * Shows a photo taken from the app-wide matrix image path, lets the user switch between a natural,
 * a bilateral-smoothed and a brightened version of it, and uploads a face image to request a 3D
 * face model. onCreateView decodes and rotates the source bitmap, and every filter pass starts
 * again from that source. Filtering runs on a worker thread and hands its result to mHandler,
 * which swaps the shown bitmap on the main thread. Upload goes through a gender dialog, saves
 * bitFirst as a PNG, builds the request body on a worker thread, and then an AsyncTask posts it
 * and stores the returned model name and wait time before finishing the activity.
 */
package com.talbedor.facebox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.BodyInfo;
import com.talbedor.facebox.filter.Brightness;
import com.talbedor.facebox.filter.BilateralFilter;
import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.json.LidxPostJson;
import com.talbedor.facebox.utils.FileUtils;
import com.talbedor.facebox.cropimage.ImageRotator;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Path of the latest PNG written by saveBitmaps; the same value is also published to
	 * FaceboxApp.screenImage.
	 */
	private String filepath;
	Bitmap resizedBitmap;
	List<Rect> rectFaces;
	float myEyesDistance;
	int numberOfFaceDetected;
	Bitmap myBitmaps = null;
	/**
	 * Half-resolution decode of FaceboxApp.curImagePath; uploadFace does nothing while this is
	 * null.
	 */
	private Bitmap bitFirst;
	Bitmap newbmp = null;
	private ImageView ivManSelect, ivWomanSelect, ivUnkownSelect, btnSure;
	private Dialog uploadDialog;
	private String imagePath;
	private BodyInfo bodyInfo;
	private int degree;
	private String filepathCurTwo;
	private ImageView imageViews;
	private RadioButton rbNatural,rbLight,rbBright;

	/**
	 * Rotated, full-size source image; filters always copy from it, so effects never stack.
	 */
	private Bitmap originalBitmap;
	/**
	 * Bitmap currently on screen; the worker thread in generateBitmap replaces it and the main
	 * thread reads it through myBitmaps.
	 */
	private Bitmap myBitmap;
	
	/**
	 * Filter type last applied; it starts at 0, which matches the unfiltered image shown by
	 * onCreateView.
	 */
	private int curType=0;

	// 截屏图片存放路径
	String savePath = FaceboxApp.ModleFilePath + "cutImage/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = FaceboxApp.matrixImagePath;
		Log.d("tg", "地址----------" + imagePath);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pic_generate,
				container, false);
		imageViews = (ImageView) rootView.findViewById(R.id.iv_pic_show);
		rootView.findViewById(R.id.iv_pic_close).setOnClickListener(this);
		rootView.findViewById(R.id.iv_pic_fanhui).setOnClickListener(this);
		btnSure = (ImageView) rootView.findViewById(R.id.iv_pic_upload);
		btnSure.setOnClickListener(this);
		
		rbNatural = (RadioButton) rootView.findViewById(R.id.rb_nature);
		rbLight = (RadioButton) rootView.findViewById(R.id.rb_light);
		rbBright = (RadioButton) rootView.findViewById(R.id.rb_bright);
		
		rbNatural.setOnCheckedChangeListener(this);
		rbLight.setOnCheckedChangeListener(this);
		rbBright.setOnCheckedChangeListener(this);

		// 人脸矩形对象
		rectFaces = new ArrayList<Rect>();
		bodyInfo = new BodyInfo();
		// The rotation is read from the file before decoding because the decoded bitmap carries no
		// orientation.
		degree = FileUtils.readPictureDegree(imagePath);
		try {
			// decodeFile returns null for an unreadable file, so the copy call throws the
			// NullPointerException handled below; the copy is a mutable ARGB_8888 bitmap.
			originalBitmap = BitmapFactory.decodeFile(imagePath, null).copy(Bitmap.Config.ARGB_8888, true);
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError this falls back to a half-size decode, which may itself be null.
			originalBitmap = compressImage(imagePath);
		} catch (NullPointerException e) {
			// The picture could not be read: the user is sent back to the previous screen.
			Toast.makeText(getActivity(), R.string.str_picture_destory, Toast.LENGTH_SHORT).show();
			getFragmentManager().popBackStack();
			return rootView;
		}

		if (degree > 0) {
			originalBitmap = ImageRotator.rotate(originalBitmap, degree);
		}

		// bitFirst comes from curImagePath, a different path from the displayed image, and is the
		// bitmap that is later uploaded.
		Bitmap bitmap = compressImage(FaceboxApp.curImagePath);
		if (bitmap != null) {
			bitFirst = bitmap;
		}

		// RGB_565 takes 2 bytes per pixel instead of 4, so a 1000x1000 image needs about 2 MB
		// instead of 4 MB.
		myBitmap = originalBitmap.copy(Bitmap.Config.RGB_565, true);
		imageViews.setImageBitmap(myBitmap);
		return rootView;
	}
	
	/**
	 * @param type
	 * 0：自然
	 * 1：双边滤波
	 * 2：亮度
	 */
	private void generateBitmap(final int type){
		// Picking the type already shown does nothing; for example, choosing natural right after
		// opening is skipped because curType starts at 0.
		if (curType!=type) {//避免由于重复生成的卡顿
			FaceboxApp.startProgressDialog(getActivity(), "");
			new Thread() {
				@Override
				public void run() {
					// Each pass starts from a fresh copy of the source, so brightening after
					// smoothing gives brightness alone.
					myBitmap = originalBitmap.copy(Bitmap.Config.RGB_565, true);

					switch (type) {
						case 1:
							BilateralFilter smooth = new BilateralFilter(getActivity(), myBitmap);
							myBitmap = smooth.smooth();
							break;
							
						case 2:
							Brightness bright = new Brightness(getActivity(), myBitmap);
							myBitmap = bright.Brighten(30.0);
							break;

						default:
							break;
					}//end of switch
					
					// curType is updated only after filtering ends, so a second pick made while a
					// filter is still running is compared against the old value and starts another
					// thread.
					curType=type;
					// Message 5 returns to the main thread, where the progress dialog is stopped
					// and the new bitmap is shown.
					mHandler.sendEmptyMessage(5);
				}// end of run
			}.start();
		}//end of if
	}// end of genrateBitmap
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DetectFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetectFragment");
	}

	/**
	 * Decode Bitmap
	 */
	private Bitmap compressImage(String path) {
		Bitmap newBitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		if (!opts.mCancel && opts.outWidth != -1 && opts.outHeight != -1) {
			// A sample size of 2 halves each side, so a 4000x3000 file decodes at 2000x1500, a
			// quarter of the pixels.
			opts.inSampleSize = 2;
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			Bitmap oldBitmap = BitmapFactory.decodeFile(path, opts);
			if (oldBitmap != null) {
				newBitmap = oldBitmap.copy(Bitmap.Config.RGB_565, true);
			}
		}
		return newBitmap;
	}

	/**
	 * Hands the current bitmap to myBitmaps and posts message 2, so the ImageView is only touched
	 * on the main thread.
	 */
	private void drawFaceFrame() {
		myBitmaps = myBitmap;
		mHandler.sendEmptyMessage(2);
	}

	private void uploadFace() {
		if (bitFirst != null) {
			try {
				// Writes bitFirst to a timestamped PNG and names bodyInfo after that file.
				saveBitmaps(bitFirst);
				try {
					resizedBitmap = BitmapFactory.decodeFile(filepathCurTwo).copy(
							Bitmap.Config.RGB_565, true);
				} catch (OutOfMemoryError e) {
					originalBitmap = compressImage(filepathCurTwo);
				}
			} catch (Exception e) {
				FaceboxApp.stopProgressDialog();
				e.printStackTrace();
			}
			bodyInfo.setExtension(".jpg");

			new Thread() {
				public void run() {
					// An EYEValue of 1 forces curFaceD to 1 before the request is built.
					if (FaceboxApp.EYEValue == 1) {
						FaceboxApp.curFaceD = 1;
					}

					// The request body is built off the main thread and then posted to handler, so
					// the AsyncTask is started on the main thread.
					String rJson = LidxPostJson.make3DFaceModelByImage(
							getActivity(), FaceboxApp.curImagePath,
							FaceboxApp.curFaceD, bodyInfo);
					Message message = new Message();
					message.obj = rJson;
					handler.sendMessage(message);
				}
			}.start();
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			HttpAsyncTaskDetect rt = new HttpAsyncTaskDetect(getActivity());
			rt.execute(msg.obj.toString());
		};
	};

	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Codes: 2 shows myBitmaps, 3 shows a toast and removes this fragment, and 5 ends a
			// filter pass; any other code is ignored.
			switch (msg.what) {
			case 2:
				imageViews.setImageBitmap(myBitmaps);
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.face_big,
						Toast.LENGTH_SHORT).show();

				// 删除从该fragment
				getFragmentManager().beginTransaction().remove(DetectFragment.this)
						.commit();
				break;
			
			case 5:
				FaceboxApp.stopProgressDialog();
				drawFaceFrame();
				break;
			}

		};
	};

	/*
	 * uploading to server
	 */
	public class HttpAsyncTaskDetect extends AsyncTask<String, Integer, String> {

		String retSrc = null;
		private PhotoActivity refActi;

		/**
		 * The context is cast to PhotoActivity, so this task only works when the fragment is
		 * hosted by PhotoActivity.
		 */
		public HttpAsyncTaskDetect(Context con) {
			this.refActi = (PhotoActivity) con;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				StringEntity se;

				se = new StringEntity(params[0], "UTF-8");
				retSrc = APIConstant.sendPostRequest(se);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays null when the request throws, and onPostExecute reports that as a network
			// error.
			return retSrc;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(refActi, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
				FaceboxApp.stopProgressDialog();

			} else {
				// Only a reply containing waitingTime is parsed; any other non-null reply is
				// ignored here.
				if (result.contains("waitingTime")) {
					try {

						JSONObject jsonObject2 = new JSONObject(result);
						jsonObject2 = jsonObject2.getJSONObject("response");
						jsonObject2 = jsonObject2.getJSONObject("body");

						FaceboxApp.MODLE_NAME = jsonObject2
								.getString("modelFullName");
						// The wait time arrives as a string under response.body, so a value of
						// "45" becomes the integer 45.
						FaceboxApp.waitTime = Integer.parseInt(jsonObject2
								.getString("waitingTime"));

						FaceboxApp.stopProgressDialog();
						// Finishing the host activity closes this fragment along with it.
						refActi.finish();

					} catch (JSONException jsonErr) {
						jsonErr.printStackTrace();
					}
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//女
		case R.id.linear_woman:
			// Both gender rows follow the same flow: record the gender, move the selection mark,
			// then upload.
			FaceboxApp.startProgressDialog(getActivity(), "生成中...");

			FaceboxApp.genderValue = "f";
			bodyInfo.setGender("f");
			ivManSelect.setVisibility(View.INVISIBLE);
			ivWomanSelect.setVisibility(View.VISIBLE);

			// The dialog is dismissed and the upload starts 500 ms later, after the selection mark
			// has been updated.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadDialog.dismiss();
					uploadFace();
				}
			}, 500);
			break;
		//男
		case R.id.linear_man:
			FaceboxApp.startProgressDialog(getActivity(), "生成中...");

			FaceboxApp.genderValue = "m";
			ivManSelect.setVisibility(View.VISIBLE);
			ivWomanSelect.setVisibility(View.INVISIBLE);

			bodyInfo.setGender("m");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadDialog.dismiss();
					uploadFace();
				}
			}, 500);
			break;

		case R.id.iv_dialog_close:
			if (uploadDialog != null && uploadDialog.isShowing()) {
				uploadDialog.dismiss();
			}
			break;
		case R.id.iv_dialog_queren:
			uploadDialog.dismiss();
			break;

		case R.id.iv_pic_close:
			getActivity().finish();
			break;
		case R.id.iv_pic_fanhui:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.iv_pic_upload:
			// A new dialog is built on each tap; its gender rows and its close and confirm buttons
			// all route back into this onClick.
			uploadDialog = new Dialog(getActivity(), R.style.MyDialog);
			uploadDialog.setCanceledOnTouchOutside(true);
			View viewDialog = View.inflate(getActivity(),
					R.layout.dialog_upload_face, null);
			viewDialog.findViewById(R.id.iv_dialog_close)
					.setOnClickListener(this);
			viewDialog.findViewById(R.id.iv_dialog_queren)
					.setOnClickListener(this);
			viewDialog.findViewById(R.id.linear_woman).setOnClickListener(this);
			viewDialog.findViewById(R.id.linear_man).setOnClickListener(this);
			ivManSelect = (ImageView) viewDialog.findViewById(R.id.iv_man_select);
			ivWomanSelect = (ImageView) viewDialog
					.findViewById(R.id.iv_woman_select);
			uploadDialog.setContentView(viewDialog);
			Window dialogWindow = uploadDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The width is four fifths of the screen and the height three fifths of that width, so
			// a 1080-pixel screen gives 864 by 518.
			lp.width = (int) (FaceboxApp.screenW * 4 / 5.0);
			lp.height = (int) (lp.width * 3 / 5.0f);

			dialogWindow.setAttributes(lp);
			uploadDialog.show();

			break;
		}

	}

	/**
	 * 创建本地文件,并保存截屏后的图片
	 */
	private void saveBitmaps(Bitmap bmp) {
		try {
			// The file name is the current time in milliseconds; for example, 1234 gives
			// "1234.png", which is used both for the file and for bodyInfo.
			String filePath = FaceboxApp.ModleFilePath + "/lidxshow/";
			// 创建主目录
			File path = new File(filePath);
			// 当前时间，作为本地文件名称
			long curTime = System.currentTimeMillis();
			bodyInfo.setName(curTime + ".png");

			filepath = filePath + curTime + ".png";
			FaceboxApp.screenImage = filepath;
			// 创建文件
			File file = new File(filepath);
			// The directory is created before the stream is opened, because FileOutputStream fails
			// when the parent folder is missing.
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// 文件输出流
			FileOutputStream fos = new FileOutputStream(file);
			// 判断是否为空
			if (null != fos) {
				// 写入图片
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				// 关闭输出流
				fos.flush();
				fos.close();
				mHandler.sendEmptyMessage(6);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public interface GetModleStatus {
		 void hasMakeModle();

		 void hasDownModle();
	}

	//人脸图片美化选择
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switching radio buttons fires an unchecked event and a checked event; only the checked
		// one starts a filter.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_nature:
				generateBitmap(0);
				break;
			case R.id.rb_light:
				generateBitmap(1);
				break;
			case R.id.rb_bright:				
				generateBitmap(2);
				break;
			default:
				break;
			}
		}
	}
}// end of class
