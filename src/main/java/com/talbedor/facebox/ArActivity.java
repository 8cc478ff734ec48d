/*
 * AR screen hosting the app-wide Unity player view. onCreate loads the share platforms and the
 * newest role, and asks Unity for the class_ar scene if start-up has already finished; otherwise
 * SceneReceiver sends that request when STARTAPP_FINISH arrives. When CHANGE_SCENE_FINISH reports
 * class_ar, the role is applied at once if it is local, or downloaded first and applied in
 * onModelDownloaded. The Unity view is attached in onResume and removed in onPause, so only the
 * visible screen holds it, and the static current field lets the guide and share calls reach the
 * live instance.
 */
package com.talbedor.facebox;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.api.ModelJsonWriter;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.utils.StoragePaths;
import com.talbedor.facebox.view.ArGuideDialog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * AR：摄像头对准目标图片时显示角色
 * Shows the newest role in the AR scene. The first visit opens the guide with the target pictures
 * and the AR video. A screenshot can be previewed, saved or shared, or shared at once with the
 * overlay.
 */
public class ArActivity extends BaseModelActivity implements View.OnClickListener, PlatformActionListener {

	/**
	 * The screen shown now; the guide and the share dialog reach it through the static calls.
	 */
	private static ArActivity current;

	ViewGroup arContainer;
	DBModleInfo model;
	ModelDao modelDao;
	/**
	 * Path of the screenshot to share; onScreenshotDeleted sets it to null once the previewed
	 * picture is gone.
	 */
	String fitroomPath;
	String shareFileName;

	Platform weiboPlatform;
	Platform wechatPlatform;
	Platform momentsPlatform;
	Platform qzonePlatform;
	Platform qqPlatform;

	/**
	 * The platform chooser of the direct share; shareContainer is its content.
	 */
	Dialog shareDialog;
	ViewGroup shareContainer;

	/**
	 * Both the back icon and the Back key send message 1, so every exit goes through
	 * ArExitHandler.
	 */
	Handler handler = new ArExitHandler(this);
	/**
	 * Registered only between onResume and onPause, so broadcasts are handled only while this
	 * screen is in front.
	 */
	SceneReceiver sceneReceiver = new SceneReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ar);
		// Set before anything else can reach this screen through the static calls; release clears
		// it again.
		current = this;
		// The SDK is initialised before getPlatform is asked for any platform.
		ShareSDK.initSDK(this);
		weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
		wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
		momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
		qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
		qqPlatform = ShareSDK.getPlatform(QQ.NAME);

		arContainer = (FrameLayout) findViewById(R.id.ar_container);
		// Inserted at index 0, so the layout's back, screenshot and share icons are drawn above
		// the player view.
		arContainer.addView(FaceboxApp.unityPlayer.getView(), 0);
		FaceboxApp.unityPlayer.getView().requestFocus();
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_screenshot).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);

		// The newest role is shown; getAllModels lists the highest id first.
		modelDao = new ModelDao(this);
		List<DBModleInfo> models = modelDao.getAllModels();
		// With no stored role, model stays null and SceneReceiver applies nothing.
		if (models.size() > 0) {
			model = models.get(0);
		}
		// If start-up is still running, the scene request waits for STARTAPP_FINISH in
		// SceneReceiver.
		if (MainActivity.startAppFinished) {
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=ChangeScene;SceneName=class_ar");
		}
		// isFirst marks the first visit; later visits skip the guide.
		if (getIntent().getBooleanExtra("isFirst", false)) {
			new ArGuideDialog(this, this).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this as the foreground screen while it is resumed; onPause clears it.
		FaceboxApp.currentActivity = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("CHANGE_SCENE_FINISH");
		filter.addAction("STARTAPP_FINISH");
		registerReceiver(sceneReceiver, filter);
		// onPause removed all views, so after a pause the player view is added back; the check
		// keeps the first resume from adding it a second time, since onCreate already did.
		if (arContainer.getChildCount() == 0) {
			arContainer.addView(FaceboxApp.unityPlayer.getView(), 0);
		}
		FaceboxApp.unityPlayer.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(sceneReceiver);
		FaceboxApp.currentActivity = null;
		FaceboxApp.unityPlayer.pause();
		// A view can have only one parent, so removing the shared player view frees it for
		// whichever screen shows Unity next.
		arContainer.removeAllViews();
	}

	/**
	 * Writes the role's outfit and has Unity load it.
	 */
	private void applyModel() {
		// The outfit file is written before the message, because ChangeCloth names modeljson.txt
		// under ROOT_DIR as its file content.
		ModelJsonWriter.writeModelJson(model, modelDao);
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=ChangeCloth;fileContent=" + StoragePaths.ROOT_DIR
						+ "modeljson.txt;clothsName=all");
	}

	/**
	 * Called by DownloadFilesTask when the role's files are in place.
	 */
	public void onModelDownloaded() {
		// The stored title is brought up to date, and status 1 marks the role as local, so the
		// next CHANGE_SCENE_FINISH applies it without another download.
		modelDao.updateModelTitle(model.getFullName(), model.getTitle());
		model.setStatus("1");
		applyModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back :
				handler.sendEmptyMessage(1);
				break;
			case R.id.iv_screenshot :
				// The capture request is sent before ShareFileWaitThread starts, so the old file
				// is already deleted when that thread runs.
				FaceboxApp.showProgress(this, getString(R.string.screenprogress_artips));
				captureScreenshot();
				new ShareFileWaitThread(this).start();
				break;
			case R.id.iv_share :
				// A new panel and dialog are built on every tap; each platform entry gets this
				// activity as its listener and lands in the cases below.
				shareContainer = (ViewGroup) View.inflate(this, R.layout.ar_share_panel, null);
				int[] ids = {R.id.tv_weixin, R.id.tv_momention, R.id.tv_weibo, R.id.tv_qzone, R.id.tv_qq};
				for (int id : ids) {
					shareContainer.findViewById(id).setOnClickListener(this);
				}
				shareDialog = new Dialog(this);
				shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				shareDialog.setContentView(shareContainer);
				shareDialog.show();
				break;
			case R.id.tv_weixin :
				shareNow(Wechat.NAME);
				break;
			case R.id.tv_momention :
				shareNow(WechatMoments.NAME);
				break;
			case R.id.tv_weibo :
				shareNow(SinaWeibo.NAME);
				break;
			case R.id.tv_qzone :
				shareNow(QZone.NAME);
				break;
			case R.id.tv_qq :
				shareNow(QQ.NAME);
				break;
			default :
				break;
		}
	}

	/**
	 * Asks Unity for a screenshot. A file left from an earlier one is removed first, or it would
	 * be taken for the new one.
	 */
	private void captureScreenshot() {
		new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/com.talbedor.facebox/files/fitroom.png").delete();
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=CaptureScreenshot;fileName=fitroom");
	}

	private void shareNow(String platformName) {
		// As with the screenshot icon, the request goes out before the share thread starts, so the
		// old file is already removed.
		captureScreenshot();
		new Thread(new ShareImageRunnable(this, platformName)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 accepts only the first press, so holding Back sends one exit
		// message.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handler.sendEmptyMessage(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The toast is posted to the UI thread, the thread Android widgets must be used on.
		runOnUiThread(new ShareSuccessToastRunnable(this, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		runOnUiThread(new ShareFailureToastRunnable(this));
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancelled share shows the same failure toast as an error.
		runOnUiThread(new ShareFailureToastRunnable(this));
	}

	/**
	 * Leaves AR: the role is hidden and the screen is no longer reachable from the guide.
	 */
	static void release() {
		// HideModel is sent even when no screen is current, so Unity hides the role either way.
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=HideModel");
		if (current != null) {
			current.onLeave();
		}
		// Cleared after onLeave, so later guide or share calls find no screen.
		current = null;
	}

	public static void onGuideTouched() {
		Log.d("ar", "guide touched");
	}

	public static void onGuideClosed() {
		Log.d("ar", "guide closed");
	}

	/**
	 * The preview's picture was deleted: it is no longer the screenshot to share.
	 */
	public static void onScreenshotDeleted() {
		if (current != null) {
			current.fitroomPath = null;
		}
	}

	/**
	 * Handles the two broadcasts registered in onResume: STARTAPP_FINISH repeats the scene request
	 * that onCreate skipped, and a finished class_ar scene applies the role.
	 */
	final class SceneReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("STARTAPP_FINISH")) {
				UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
						"functionName=ChangeScene;SceneName=class_ar");
			} else if ("class_ar".equals(intent.getStringExtra("scenetype")) && model != null) {
				// A role that is not local yet is downloaded first; onModelDownloaded applies it.
				if (model.getStatus().equals("1")) {
					applyModel();
				} else {
					// As target 2 does for the motion editor, 3 has DownloadFilesTask report to
					// this screen; the download itself runs off the UI thread.
					FaceboxApp.downloadTarget = 3;
					new Thread(new ArModelDownloadRunnable(ArActivity.this)).start();
				}
			}
		}
	}
}
