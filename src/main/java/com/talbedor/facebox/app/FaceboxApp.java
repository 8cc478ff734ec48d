/*
 * Application subclass that stores itself as a static instance for getContext, loads the screen
 * metrics into both its own fields and AppConfig, and starts OpenCV. It also holds many static
 * fields shared across screens as app-wide state. One shared ProgressDialog is opened by
 * showProgressDialog and closed by dismissProgressDialog, and the many alias methods all call
 * these two. Static state lasts only as long as the process and is never saved, so it returns to
 * its defaults after a restart.
 */
package com.talbedor.facebox.app;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.talbedor.facebox.bean.HeaderInfo;
import com.talbedor.facebox.utils.StoragePaths;
import com.tencent.tauth.Tencent;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The application, and the state and helpers the whole app shares.
 */
public class FaceboxApp extends Application {
	/**
	 * Set in onCreate; getContext returns null before then.
	 */
	private static FaceboxApp instance;

	// JSON key names of the request header and body.
	public static final String clientIp = "clientIp";
	public static final String versionType = "versionType";
	public static final String versionNumber = "versionNumber";
	public static final String deviceId = "deviceId";
	public static final String clientInfo = "clientInfo";
	public static final String reqTime = "reqTime";
	public static final String serviceName = "serviceName";
	public static final String digitalSign = "digitalSign";
	public static final String userId = "userId";
	public static final String header = "header";
	public static final String body = "body";
	public static final String request = "request";
	public static final String postId = "postId";
	public static final String isLike = "isLike";
	public static final String facialExpressionFullName = "facialExpressionFullName";
	public static final String poseFullName = "poseFullName";

	/** The one header object every request builder fills. */
	public static HeaderInfo headerInfo = new HeaderInfo();
	public static Activity currentActivity;
	/** The one Unity view, made by MainActivity and shown by the Unity screens. */
	public static UnityPlayer unityPlayer;
	/** QQ sign-in (Tencent Open API). */
	public static Tencent tencent;
	/** The one progress dialog that all the show/hide helpers below open and close. */
	public static ProgressDialog progressDialog;

	/** Result of the version check: "1" up to date, "0" optional update, otherwise forced. */
	public static String updateStatus;
	/** Set when the database upgrade asks for the default models to be stored again. */
	public static boolean needsDefaultData;
	public static boolean needsPostRefresh;

	public static HashMap<String, String> FACE_MAP = new HashMap<String, String>();

	public static String ModleFilePath = StoragePaths.ROOT_DIR;
	public static String ModleDownloadPath = StoragePaths.MODEL_DOWNLOAD_DIR;
	public static String ModleScreenPath;
	public static String ImagePath;
	public static String DownAction;

	public static int screenW;
	public static int screenH;
	public static float mScreenDensity;

	// Photo to 3D head.
	public static String picturePath;
	public static int photoCounter;
	public static int cameraFacing;
	public static String firstImagePath;
	public static String matrixImagePath;
	public static int faceCount;
	public static int faceSizeMode;
	public static int scaleMode;
	/** Eye spacing sent with the uploaded face. */
	public static float scale;
	public static String savedImagePath;
	public static String gender;
	/** The uploaded image's name on the server, asked for by getFaceModel. */
	public static String imageFullName;
	/**
	 * Read by ModelGridAdapter: 0 means no generation is pending, 1 shows 正在获取..., and other
	 * values show as seconds.
	 */
	public static int generateCountdown;
	public static boolean isGenerating;
	public static int addClickCount;
	public static String modelName;
	public static String modelId;
	public static String modelIds;
	public static String userToken;
	public static int modelRetryCount;
	public static float imageRotation;

	// Older photo pipeline.
	public static String curImagePath;
	public static String curcameraImagePath;
	public static String MODLE_NAME;
	public static String genderValue;
	public static String screenImage;
	public static int EYEValue;
	public static int httpRetryCount;
	public static int roValues;
	public static int numDetectFace;
	public static int waitTime;
	public static float curFaceD;
	public static boolean isTimer;

	// Roles, hot list, posts, fitting room.
	public static boolean hotListLoading;
	public static boolean needReload;
	/**
	 * An ArrayList has no locking, so threads that touch it must coordinate access themselves.
	 */
	public static List<String> downloadingModels = new ArrayList<String>();
	public static int downloadProgress;
	public static int downloadTarget;
	public static int refreshCount;
	public static int modelLoading;
	public static int clothStatus;
	public static boolean isSuit;
	public static boolean suitSelected;

	public FaceboxApp() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before loadScreenSize, which reads resources through instance.
		instance = this;
		loadScreenSize();
		// initDebug loads the OpenCV native libraries packaged with the app, with no separate
		// OpenCV Manager app.
		org.opencv.android.OpenCVLoader.initDebug();
	}

	public static Context getContext() {
		return instance;
	}

	public static void loadScreenSize() {
		DisplayMetrics dm = instance.getResources().getDisplayMetrics();
		AppConfig.screenWidth = screenW = dm.widthPixels;
		AppConfig.screenHeight = screenH = dm.heightPixels;
		AppConfig.density = mScreenDensity = dm.density;
		// Examples: a density of 3.0 gives a scale of 1.5, and 2.0 gives 1.0.
		AppConfig.scale = dm.density / 2;
	}

	/**
	 * Throws NameNotFoundException only if the package is unknown, which is not expected for the
	 * app's own package name.
	 */
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static String getVersionNumber(Context context) throws PackageManager.NameNotFoundException {
		// Returns the same versionName string as getVersionName.
		return getVersionName(context);
	}

	public boolean isSiclent() {
		// Each call builds a new AppSettings that reads the same stored music_muted flag.
		return new AppSettings().isMusicMuted();
	}

	public void setSiclent(boolean silent) {
		new AppSettings().setMusicMuted(silent);
	}

	public static void showProgressDialog(Context context, String message) {
		// Closing any earlier dialog first keeps at most one referenced, so a second show replaces
		// the first instead of stacking.
		dismissProgressDialog();
		// A dialog needs an Activity window token, so context should be an Activity.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		// The isShowing check skips a dialog that is already closed; the field is cleared in both
		// cases so the next show starts fresh.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * Every alias from here on reaches the same single dialog, so any of them closes a dialog
	 * opened by another.
	 */
	public static void startProgressDialog(Context context, String message) {
		showProgressDialog(context, message);
	}

	public static void showLoading(Context context, String message) {
		showProgressDialog(context, message);
	}

	public static void showLoadingDialog(Context context, String message) {
		showProgressDialog(context, message);
	}

	public static void showProgress(Context context, String message) {
		showProgressDialog(context, message);
	}

	public static void stopProgressDialog() {
		dismissProgressDialog();
	}

	public static void hideLoading() {
		dismissProgressDialog();
	}

	public static void dismissLoading() {
		dismissProgressDialog();
	}

	public static void dismissLoadingDialog() {
		dismissProgressDialog();
	}

	public static void hideProgress() {
		dismissProgressDialog();
	}

	public static void dismissProgress() {
		dismissProgressDialog();
	}

	/**
	 * Only closes the dialog; generateCountdown and isGenerating are left unchanged.
	 */
	public static void finishGenerating() {
		dismissProgressDialog();
	}
}
