/*
 * Hosts the main screen: a full-screen activity that starts the Unity renderer, the push,
 * analytics and sharing SDKs, a bottom radio-button tab bar whose fragments come from a pager
 * adapter, and the local model database. On create it either finishes set-up at once, when the
 * database already holds facial expressions, or shows a progress dialog and hands set-up to a
 * worker runnable. Unity calls the public FromUnity3D methods, which turn engine events into
 * broadcasts, while server lists arrive through the sync methods, which reconcile database rows
 * and fetch missing images. showUpdateDialog, downloadApk and ApkDownloadReceiver share one
 * tracked download id, where -1 means none.
 */
package com.talbedor.facebox;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.app.AppSettings;
import com.talbedor.facebox.async.ImageDownloadTask;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.FacialExpressionInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.fragment.EditorFragment;
import com.talbedor.facebox.fragment.MineFragment;
import com.talbedor.facebox.fragment.PictureEditorFragment;
import com.talbedor.facebox.fragment.ProductTabFragment;
import com.talbedor.facebox.fragment.RolesPagerFragment;
import com.talbedor.facebox.fragment.TemplateListFragment;
import com.talbedor.facebox.fragment.UpdateDialogFragment;
import com.talbedor.facebox.net2.ApiClient;
import com.talbedor.facebox.receiver.PushUtils;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.net.VersionChecker;
import com.talbedor.facebox.net.MaterialLoader;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.StoragePaths;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


public class MainActivity extends FragmentActivity implements
		CompoundButton.OnCheckedChangeListener, PlatformActionListener {
	private IWXAPI wxApi;
	/**
	 * Static flag raised only at the end of StartAPPFinishFromUnity3D, whether or not the config
	 * write succeeded; nothing here clears it, so it outlives this activity instance.
	 */
	public static boolean startAppFinished = false;
	RadioGroup tabGroup;
	/**
	 * currentFragment is the fragment switchFragment last brought forward; onKeyDown resets it to
	 * the shown tab when the back stack is empty and then chooses the back-key behaviour from its
	 * type. Within this class editFragment is only read, by onKeyDown.
	 */
	public Fragment currentFragment, editFragment, extraFragment2,
			discoverFragment, lookFragment, charactorFragment,
			personalFragment, extraFragment;
	RelativeLayout containerLayout;
	DownloadManager downloadManager;
	/**
	 * Holds the id of the update download; -1 means no download is in flight, which
	 * showUpdateDialog checks before offering an update and onDestroy checks before cancelling
	 * one.
	 */
	AppSettings downloadTracker;
	/**
	 * Created and registered only in initPush, so it stays null on the path where onCreate hands
	 * set-up to InitDataRunnable.
	 */
	ApkDownloadReceiver downloadReceiver;
	private FrameLayout fragmentContainer;
	private ModelDao modelDatabase;
	RadioButton editorTab, rolesTab;
	private RadioButton tieziTab, personalTab;
	/**
	 * Overlay shown with the share popup; the popup's title text hides it again when dismissing.
	 */
	FrameLayout overlayLayout;
	/**
	 * defaultMaterials maps a material name without its ".unity3d" suffix to a status string that
	 * pushDefaultModels writes; the other three maps are filled by BitmapFileIo.loadMaps on the
	 * set-up path in onCreate.
	 */
	HashMap<String, String> hairMap, clothingMap, defaultMaterials,
			expressionMap;
	/**
	 * Path of the image the share popup sends; every share branch reads it at click time, so it
	 * must be set before a share button is tapped.
	 */
	String shareImagePath;
	/**
	 * Time of the last back press that showed the quit toast; it starts at zero, so the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime;
	Platform sinaWeiboPlatform, wechatPlatform, qqPlatform,
			wechatMomentsPlatform, qzonePlatform;
	SharePopupWindow sharePopup;
	Handler handler = new MainHandler(this);
	/**
	 * Every call to instantiateItem in this class passes a radio button id where
	 * FragmentPagerAdapter expects a position, so each tab has its own id-keyed page.
	 */
	private FragmentPagerAdapter pagerAdapter = new TabPagerAdapter(this,
			getSupportFragmentManager());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts window features only before content is set, so this has to stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
				// Initialised before the five platform handles below are fetched; shareToPlatform
				// later uses those handles directly.
				ShareSDK.initSDK(this);
		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_id));
		sinaWeiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
		wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
		wechatMomentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
		qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
		qqPlatform = ShareSDK.getPlatform(QQ.NAME);
		downloadTracker = new AppSettings();
		clothingMap = new HashMap<>();
		expressionMap = new HashMap<>();
		hairMap = new HashMap<>();
		overlayLayout=(FrameLayout) findViewById(R.id.f1);
		// The push key is read from the push config by the name "api_key".
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtils.getConfigValue(MainActivity.this, "api_key"));
		// Stored in a static on FaceboxApp, where onDestroy later quits it; the GLES mode comes
		// from the player's own settings and is 1 when unset.
		FaceboxApp.unityPlayer = new UnityPlayer(this);
		int gleMode = FaceboxApp.unityPlayer.getSettings().getInt("gles_mode", 1);
		FaceboxApp.unityPlayer.init(gleMode, false);
		// Six default material names, without the ".unity3d" suffix, each paired with a status
		// string; pushDefaultModels writes these strings to the matching database rows.
		HashMap<String, String> materials = new HashMap<>();
		materials.put("male_coat_xizhuang_1",
				"1000000011111011111111,01,1");
		materials.put("female_coat_weiyi_1",
				"1000000011111111111111,01,1");
		materials.put("male_shoe_5",
				"1111111111111111110000,01,1");
		materials.put("male_trousers_niuzaiku_2",
				"1111111111110000001111,01,1");
		materials.put("female_trousers_reku_1",
				"1111111111110011111111,10,1");
		materials.put("female_shoe_2",
				"1111111111111111110011,11,1");
		defaultMaterials = materials;
		modelDatabase = new ModelDao(this);
		// A database that already holds facial expressions takes the direct path, where tabs,
		// download receiver, version check and material loading start at once. An empty one gets a
		// progress dialog while InitDataRunnable runs on a new thread, and none of this branch's
		// set-up runs from onCreate.
		if (modelDatabase.countFacialExpressions() > 0) {
			// When needsDefaultData is set, the two default characters replace older copies, and
			// the default material statuses are written only after BitmapFileIo has prepared and
			// filled its maps.
			if (FaceboxApp.needsDefaultData) {
				insertDefaultModels();
				BitmapFileIo.prepare(this);
				BitmapFileIo.loadMaps(this, clothingMap, expressionMap, hairMap,
						defaultMaterials);
				pushDefaultModels();
			}
			initPush();
			initTabs();
			new MaterialLoader(this).execute();
			// Requests all facial expressions with an empty second argument; the reply is handled
			// by UserDataCallback through fetchUserData.
			fetchUserData(ApiRequests.buildGetAllFacialExpressionRequest(this,
					""));

		} else {
			FaceboxApp.showProgressDialog(MainActivity.this,
					getString(R.string.waitprogress_artips));
			new Thread(new InitDataRunnable(this)).start();
		}
	}

	/**
	 * The only place tabGroup and fragmentContainer are set, so it must run before hideTabBar,
	 * showTabBar or any tab change. It shows the roles tab first through the same instantiate,
	 * setPrimaryItem and finishUpdate sequence as onCheckedChanged; finishUpdate is what commits
	 * the adapter's pending fragment transaction.
	 */
	final void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
		editorTab = (RadioButton) findViewById(R.id.rb_editor);
		editorTab.setOnCheckedChangeListener(this);
		tieziTab = (RadioButton) findViewById(R.id.rb_tiezi);
		tieziTab.setOnCheckedChangeListener(this);
		rolesTab = (RadioButton) findViewById(R.id.rb_roles);
		rolesTab.setOnCheckedChangeListener(this);
		personalTab = (RadioButton) findViewById(R.id.rb_personal);
		personalTab.setOnCheckedChangeListener(this);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		containerLayout = (RelativeLayout) findViewById(R.id.container);
		Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(
				fragmentContainer, rolesTab.getId());
		pagerAdapter.setPrimaryItem(fragmentContainer, 0, currentFragment);
		pagerAdapter.finishUpdate(fragmentContainer);
	}

	final void initPush() {
		// Besides styling push notifications, this registers the update download receiver and
		// starts the version check, so both exist only after the set-up path has run.
		downloadReceiver = new ApkDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(downloadReceiver, filter);
		new VersionChecker(this).execute();
		// Push: 设置自定义的通知样式
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// getIdentifier looks these layout and view ids up by name at run time and returns 0 for a
		// name it cannot find, so renaming those resources breaks the custom notification without
		// any compile error.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				this.getApplicationContext(),
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Notifications clear themselves when tapped and use the default sound and vibration; the
		// builder is registered under id 1.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("ic_launcher",
				"drawable", pkgName));
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	@Override
	public void onResume() {
		super.onResume();
		// FaceboxApp.currentActivity points at this activity only while it is in the foreground;
		// onPause sets it back to null, so readers of that static must expect null.
		FaceboxApp.currentActivity = this;
		// Analytics sessions open and close in step with onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		FaceboxApp.currentActivity = null;
		MobclickAgent.onPause(this);
	}

	// QQ 5.x, or 4.6 and later, is needed for sharing
	private static boolean isQqSupported(Context context) {
		// Parses the installed QQ's version name dot by dot, turning any non-numeric part into 0.
		// Examples: "5.0" passes on the major number, "4.6.2" gives [4, 6, 2] and passes the
		// second test, "4.5" gives [4, 5] and fails. A missing package makes getPackageInfo throw,
		// which ends in false.
		PackageInfo packageInfo;
		boolean valid = false;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					"com.tencent.mobileqq", 0);
			if (packageInfo == null) {
				return false;
			}
		} catch (Throwable t) {
			return false;
		}
		String[] versionStr = packageInfo.versionName.split("\\.");
		int[] versionInt = new int[versionStr.length];
		for (int i = 0; i < versionInt.length; i++) {
			try {
				versionInt[i] = Integer.parseInt(versionStr[i]);
			} catch (Throwable t) {
				versionInt[i] = 0;
			}
		}
		if (versionInt.length > 0 && versionInt[0] >= 5)
			valid = true;
		else if (versionInt.length > 1 && versionInt[0] >= 4
				&& versionInt[1] >= 6)
			valid = true;
		return valid;
	}

	/**
	 * Constructing this popup also shows it: the constructor animates the content, sizes it to
	 * fill the screen and calls showAtLocation before wiring the buttons.
	 */
	public final class SharePopupWindow extends PopupWindow implements
			View.OnClickListener {

		private Button wechatButton, weiboButton, momentsButton, qqButton,
				qzoneButton;
		private TextView titleText;

		public SharePopupWindow(Context context, View parent) {
			View view = View.inflate(context, R.layout.screen_dialog, null);
			Animation anim_in = AnimationUtils.loadAnimation(context,
					R.anim.fade_ins);
			view.startAnimation(anim_in);
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.custom_dialog);
			Animation anim_in2 = AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2);
			layout.startAnimation(anim_in2);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
			update();

			// The views already exist from the inflate, so listeners attached after showAtLocation
			// still take effect.
			titleText = (TextView) view.findViewById(R.id.text1);

			wechatButton = (Button) view.findViewById(R.id.but1);
			qqButton = (Button) view.findViewById(R.id.but2);
			weiboButton = (Button) view.findViewById(R.id.but3);
			momentsButton = (Button) view.findViewById(R.id.but4);
			qzoneButton = (Button) view.findViewById(R.id.but5);
			wechatButton.setOnClickListener(this);
			qqButton.setOnClickListener(this);
			weiboButton.setOnClickListener(this);
			momentsButton.setOnClickListener(this);
			qzoneButton.setOnClickListener(this);
			titleText.setOnClickListener(this);
		}
 
		@Override
		public final void onClick(View view) {

			// Button ids map to platforms as but1 WeChat, but2 QQ, but3 Weibo, but4 WeChat Moments
			// and but5 QZone. WeChat and Moments need the WeChat app and QQ and QZone need a
			// supported QQ, otherwise the same tip toast appears; Weibo has no such check. The
			// popup stays open after a share.
			switch (view.getId()) {
			case R.id.but1:
				if (wxApi.isWXAppInstalled())
					shareToPlatform(Wechat.NAME, shareImagePath);
				else
					Toast.makeText(MainActivity.this,
							getString(R.string.shareprogress_tips),
							Toast.LENGTH_SHORT).show();
				break;
			case R.id.but2:
				if (isQqSupported(MainActivity.this))
					shareToPlatform(QQ.NAME, shareImagePath);
				else
					Toast.makeText(MainActivity.this,
							getString(R.string.shareprogress_tips),
							Toast.LENGTH_SHORT).show();
				break;
			case R.id.but3:
				shareToPlatform(SinaWeibo.NAME, shareImagePath);
				break;
			case R.id.but4:
				if (wxApi.isWXAppInstalled())
					shareToPlatform(WechatMoments.NAME, shareImagePath);
				else
					Toast.makeText(MainActivity.this,
							getString(R.string.shareprogress_tips),
							Toast.LENGTH_SHORT).show();
				break;
			case R.id.but5:
				if (isQqSupported(MainActivity.this))
					shareToPlatform(QZone.NAME, shareImagePath);
				else
					Toast.makeText(MainActivity.this,
							getString(R.string.shareprogress_tips),
							Toast.LENGTH_SHORT).show();
				break;
			case R.id.text1:
				dismiss();
				overlayLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
 
	}

	/**
	 * Picks the params class matching the platform name, attaches the image path and registers
	 * this activity as listener, so the outcome returns to onComplete, onError or onCancel. Weibo
	 * adds text from resources and QZone also sets a title, title link and text; a name matching
	 * none of the five does nothing.
	 */
	public final void shareToPlatform(String platformName, String shareImagePath) {
		if (platformName.equals(SinaWeibo.NAME)) {
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
			shareParams.setImagePath(shareImagePath);
			shareParams.setText(getResources().getString(R.string.weibotx));
			sinaWeiboPlatform.setPlatformActionListener(this);
			sinaWeiboPlatform.share(shareParams);

		} else if (platformName.equals(Wechat.NAME)) {
			Wechat.ShareParams shareParams = new Wechat.ShareParams();
			shareParams.setImagePath(shareImagePath);
			wechatPlatform.setPlatformActionListener(this);
			wechatPlatform.share(shareParams);

		} else if (platformName.equals(WechatMoments.NAME)) {
			WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
			shareParams.setImagePath(shareImagePath);
			wechatMomentsPlatform.setPlatformActionListener(this);
			wechatMomentsPlatform.share(shareParams);
		} else if (platformName.equals(QZone.NAME)) {
			QZone.ShareParams shareParams = new QZone.ShareParams();
			shareParams.setTitle("tt");
			shareParams.setTitleUrl("http://app.example/");
			shareParams.setText("hh!");
			shareParams.setImagePath(shareImagePath);
			qzonePlatform.setPlatformActionListener(this);
			qzonePlatform.share(shareParams);
		} else if (platformName.equals(QQ.NAME)) {
			QQ.ShareParams shareParams = new QQ.ShareParams();
			shareParams.setImagePath(shareImagePath);
			qqPlatform.setPlatformActionListener(this);
			qqPlatform.share(shareParams);
		}
	}

	/**
	 * Builds the two default characters, one female and one male, from fixed item files and a
	 * screenshot under ROOT_DIR. When needsDefaultData is set each row is first deleted by its
	 * full name, so the old row is gone before the new one goes in; both carry status "1" and the
	 * current time.
	 */
	public final void insertDefaultModels() {
		DBModleInfo xiaosanModleInfo = new DBModleInfo();
		xiaosanModleInfo.setStatus("1");
		xiaosanModleInfo.setCoat("female_coat_weiyi_1.unity3d");
		xiaosanModleInfo.setTrousers("female_trousers_reku_1.unity3d");
		xiaosanModleInfo.setSuit("");
		xiaosanModleInfo.setShoe("female_shoe_2.unity3d");
		xiaosanModleInfo.setEyeglasses("");
		xiaosanModleInfo.setHairStyle("female_hairstyle_13.unity3d");
		xiaosanModleInfo.setTitle(getString(R.string.xiaosan));
		xiaosanModleInfo.setGender("f");
		xiaosanModleInfo.setScreenshotsImageFile(StoragePaths.ROOT_DIR
				+ "xiao3.png");
		xiaosanModleInfo.setFullName("yuyan");
		xiaosanModleInfo.setUpdateTime(System.currentTimeMillis());
		if (FaceboxApp.needsDefaultData)
			modelDatabase.deleteModel("yuyan");
		modelDatabase.insertModel(xiaosanModleInfo);
		DBModleInfo xiaoerModleInfo = new DBModleInfo();
		xiaoerModleInfo.setStatus("1");
		xiaoerModleInfo.setCoat("male_coat_xizhuang_1.unity3d");
		xiaoerModleInfo.setTrousers("male_trousers_niuzaiku_2.unity3d");
		xiaoerModleInfo.setSuit("");
		xiaoerModleInfo.setShoe("male_shoe_5.unity3d");
		xiaoerModleInfo.setEyeglasses("");
		xiaoerModleInfo.setHairStyle("male_hairstyle_5.unity3d");
		xiaoerModleInfo.setGender("m");
		xiaoerModleInfo.setTitle(getString(R.string.xiaoer));
		xiaoerModleInfo.setScreenshotsImageFile(StoragePaths.ROOT_DIR
				+ "xiao2.png");
		xiaoerModleInfo.setFullName("sanshi");
		xiaoerModleInfo.setUpdateTime(System.currentTimeMillis());
		if (FaceboxApp.needsDefaultData)
			modelDatabase.deleteModel("sanshi");
		modelDatabase.insertModel(xiaoerModleInfo);
	}

	public final void hideTabBar() {
		// Only toggles between VISIBLE and GONE; a bar that is INVISIBLE is left alone by both
		// methods.
		if (tabGroup.getVisibility() == View.VISIBLE)
			tabGroup.setVisibility(View.GONE);
	}

	public final void showTabBar() {
		if (tabGroup.getVisibility() == View.GONE)
			tabGroup.setVisibility(View.VISIBLE);
	}

	public final void fetchUserData(String requestString) {
		// Posts the prepared JSON request through the ApiClient singleton; the reply is handled by
		// UserDataCallback, not here.
		ApiClient.getInstance(this).postJson(requestString,
				new UserDataCallback(this));
	}

	/**
	 * The FromUnity3D methods are public for calls from the Unity side, and each sends a broadcast
	 * with a fixed action string, so a receiver must register that exact string to react.
	 */
	public void DetectionFailedFromUnity3D() {
		sendBroadcast(new Intent("DONT_FIND_IMG"));
	}

	public void ChangeClothFinishFromUnity3D(String paramString) {
		// The parameter is not used; only the fixed broadcast goes out.
		sendBroadcast(new Intent("CHANGE_CLOTHES_FINISH"));
	}

	public void ChangeSceneFinishFromUnity3D(String sceneType) {
		// Unlike the other callbacks this one forwards its argument, under the extra key
		// "scenetype".
		Intent intent = new Intent("CHANGE_SCENE_FINISH");
		intent.putExtra("scenetype", sceneType);
		sendBroadcast(intent);
	}

	public void ChangeClothStartFromUnity3D(String paramString) {
		// Also logs an analytics event before broadcasting.
		MobclickAgent.onEvent(this, "facejoy_10054");
		sendBroadcast(new Intent("CHANGE_CLOTHES_START"));

	}

	public void BrokenScreenFromUnity3D() {
		sendBroadcast(new Intent("BROKEN_SCREEN"));
	}

	// Writes the face animation config once, then passes its path to Unity
	public void StartAPPFinishFromUnity3D(String paramString) {
		// The config file is written only when absent, so changes to the JSON below reach only
		// devices that do not have the file yet. An exception skips the rest of the try block but
		// never the broadcast and flag after it.
		try {
			// The same path is written here and sent to Unity in the AnimFace message.
			String path = StoragePaths.EXTERNAL_ROOT + "initalJson.txt";
			File initialFile = new File(path);
			if (!initialFile.exists()) {
				// The engine may answer before the first run's set-up has made the folder.
				initialFile.getParentFile().mkdirs();
				JSONObject initialJson = new JSONObject();
				// The JSON holds standbyPath, loadExpressions, and the arrays animGirlFace and
				// animManFace of twelve entries each; every entry has faceInt "0", a faceName and
				// a facePath named after it.
				String standbyPath = "file://" + StoragePaths.EXTERNAL_ROOT;
				initialJson.put("standbyPath", standbyPath);
				initialJson.put("loadExpressions",
						StoragePaths.OTHERS_DIR + "AnimFaceFile.txt");
				// In the girl list the two blinks and L15 are read from OTHERS_DIR and the other
				// nine from GIRL_DIR; the man list mirrors this with BOY_DIR and the _M suffix.
				JSONArray girlFaces = new JSONArray();
				JSONObject localJSONObject2 = new JSONObject();
				localJSONObject2.put("faceInt", "0");
				localJSONObject2.put("faceName", "Skin_BlinkL_G");
				localJSONObject2.put("facePath", StoragePaths.OTHERS_DIR
						+ "Skin_BlinkL_G.txt");
				girlFaces.put(localJSONObject2);
				JSONObject localJSONObject3 = new JSONObject();
				localJSONObject3.put("faceInt", "0");
				localJSONObject3.put("faceName", "Skin_BlinkR_G");
				localJSONObject3.put("facePath", StoragePaths.OTHERS_DIR
						+ "Skin_BlinkR_G.txt");
				girlFaces.put(localJSONObject3);
				JSONObject localJSONObject4 = new JSONObject();
				localJSONObject4.put("faceInt", "0");
				localJSONObject4.put("faceName", "Skin_L15_G");
				localJSONObject4.put("facePath",
						StoragePaths.OTHERS_DIR + "Skin_L15_G.txt");
				girlFaces.put(localJSONObject4);
				JSONObject localJSONObject5 = new JSONObject();
				localJSONObject5.put("faceInt", "0");
				localJSONObject5.put("faceName", "Skin_S1_G");
				localJSONObject5.put("facePath", StoragePaths.GIRL_DIR
						+ "Skin_S1_G.txt");
				girlFaces.put(localJSONObject5);
				JSONObject localJSONObject6 = new JSONObject();
				localJSONObject6.put("faceInt", "0");
				localJSONObject6.put("faceName", "Skin_S5_G");
				localJSONObject6.put("facePath", StoragePaths.GIRL_DIR
						+ "Skin_S5_G.txt");
				girlFaces.put(localJSONObject6);
				JSONObject localJSONObject7 = new JSONObject();
				localJSONObject7.put("faceInt", "0");
				localJSONObject7.put("faceName", "Skin_S7_G");
				localJSONObject7.put("facePath", StoragePaths.GIRL_DIR
						+ "Skin_S7_G.txt");
				girlFaces.put(localJSONObject7);
				JSONObject localJSONObject8 = new JSONObject();
				localJSONObject8.put("faceInt", "0");
				localJSONObject8.put("faceName", "Skin_L4_G");
				localJSONObject8.put("facePath",
						StoragePaths.GIRL_DIR + "Skin_L4_G.txt");
				girlFaces.put(localJSONObject8);
				JSONObject localJSONObject9 = new JSONObject();
				localJSONObject9.put("faceInt", "0");
				localJSONObject9.put("faceName", "Skin_L5_G");
				localJSONObject9.put("facePath",
						StoragePaths.GIRL_DIR + "Skin_L5_G.txt");
				girlFaces.put(localJSONObject9);
				JSONObject localJSONObject10 = new JSONObject();
				localJSONObject10.put("faceInt", "0");
				localJSONObject10.put("faceName", "Skin_S3_G");
				localJSONObject10.put("facePath", StoragePaths.GIRL_DIR
						+ "Skin_S3_G.txt");
				girlFaces.put(localJSONObject10);
				JSONObject localJSONObject11 = new JSONObject();
				localJSONObject11.put("faceInt", "0");
				localJSONObject11.put("faceName", "Skin_S9_G");
				localJSONObject11.put("facePath", StoragePaths.GIRL_DIR
						+ "Skin_S9_G.txt");
				girlFaces.put(localJSONObject11);
				JSONObject localJSONObject12 = new JSONObject();
				localJSONObject12.put("faceInt", "0");
				localJSONObject12.put("faceName", "Skin_A10_G");
				localJSONObject12.put("facePath", StoragePaths.GIRL_DIR
						+ "Skin_A10_G.txt");
				girlFaces.put(localJSONObject12);
				JSONObject localJSONObject13 = new JSONObject();
				localJSONObject13.put("faceInt", "0");
				localJSONObject13.put("faceName", "Skin_A3_G");
				localJSONObject13.put("facePath", StoragePaths.GIRL_DIR
						+ "Skin_A3_G.txt");
				girlFaces.put(localJSONObject13);
				initialJson.put("animGirlFace", girlFaces);
				JSONArray manFaces = new JSONArray();
				JSONObject localJSONObject14 = new JSONObject();
				localJSONObject14.put("faceInt", "0");
				localJSONObject14.put("faceName", "Skin_BlinkL_M");
				localJSONObject14.put("facePath", StoragePaths.OTHERS_DIR
						+ "Skin_BlinkL_M.txt");
				manFaces.put(localJSONObject14);
				JSONObject localJSONObject15 = new JSONObject();
				localJSONObject15.put("faceInt", "0");
				localJSONObject15.put("faceName", "Skin_BlinkR_M");
				localJSONObject15.put("facePath", StoragePaths.OTHERS_DIR
						+ "Skin_BlinkR_M.txt");
				manFaces.put(localJSONObject15);
				JSONObject localJSONObject16 = new JSONObject();
				localJSONObject16.put("faceInt", "0");
				localJSONObject16.put("faceName", "Skin_L15_M");
				localJSONObject16.put("facePath",
						StoragePaths.OTHERS_DIR + "Skin_L15_M.txt");
				manFaces.put(localJSONObject16);
				JSONObject localJSONObject17 = new JSONObject();
				localJSONObject17.put("faceInt", "0");
				localJSONObject17.put("faceName", "Skin_S1_M");
				localJSONObject17.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_S1_M.txt");
				manFaces.put(localJSONObject17);
				JSONObject localJSONObject18 = new JSONObject();
				localJSONObject18.put("faceInt", "0");
				localJSONObject18.put("faceName", "Skin_S5_M");
				localJSONObject18.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_S5_M.txt");
				manFaces.put(localJSONObject18);
				JSONObject localJSONObject19 = new JSONObject();
				localJSONObject19.put("faceInt", "0");
				localJSONObject19.put("faceName", "Skin_S7_M");
				localJSONObject19.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_S7_M.txt");
				manFaces.put(localJSONObject19);
				JSONObject localJSONObject20 = new JSONObject();
				localJSONObject20.put("faceInt", "0");
				localJSONObject20.put("faceName", "Skin_L4_M");
				localJSONObject20.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_L4_M.txt");
				manFaces.put(localJSONObject20);
				JSONObject localJSONObject21 = new JSONObject();
				localJSONObject21.put("faceInt", "0");
				localJSONObject21.put("faceName", "Skin_L5_M");
				localJSONObject21.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_L5_M.txt");
				manFaces.put(localJSONObject21);
				JSONObject localJSONObject22 = new JSONObject();
				localJSONObject22.put("faceInt", "0");
				localJSONObject22.put("faceName", "Skin_S3_M");
				localJSONObject22.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_S3_M.txt");
				manFaces.put(localJSONObject22);
				JSONObject localJSONObject23 = new JSONObject();
				localJSONObject23.put("faceInt", "0");
				localJSONObject23.put("faceName", "Skin_S9_M");
				localJSONObject23.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_S9_M.txt");
				manFaces.put(localJSONObject23);
				JSONObject localJSONObject24 = new JSONObject();
				localJSONObject24.put("faceInt", "0");
				localJSONObject24.put("faceName", "Skin_A10_M");
				localJSONObject24.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_A10_M.txt");
				manFaces.put(localJSONObject24);
				JSONObject localJSONObject25 = new JSONObject();
				localJSONObject25.put("faceInt", "0");
				localJSONObject25.put("faceName", "Skin_A3_M");
				localJSONObject25.put("facePath", StoragePaths.BOY_DIR
						+ "Skin_A3_M.txt");
				manFaces.put(localJSONObject25);
				initialJson.put("animManFace", manFaces);
				// Writes the whole JSON as one line, encoded with the platform's default charset.
				FileOutputStream out = new FileOutputStream(
						path);
				out.write(initialJson.toString()
						.getBytes());
				out.close();
			}
			// Messages go to the Unity object "ReceiveMessages", method "message", as
			// semicolon-separated key=value text; AnimFace carries the config path and LightType
			// the value 1.
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=AnimFace;path=" + path);
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=LightType;Value=1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached whatever the try block's outcome, so STARTAPP_FINISH and startAppFinished mark
		// that the engine finished starting, not that the config was written.
		sendBroadcast(new Intent("STARTAPP_FINISH"));
		startAppFinished = true;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		// A RadioGroup switch fires this for the button being unchecked as well as the one being
		// checked; only the checked one continues.
		if (!checked) {
			return;
		}
		// The button's view id serves as the adapter position, so each tab maps to its own
		// fragment; setPrimaryItem and finishUpdate then make it the visible page and commit the
		// change.
		Fragment fragment = (Fragment) pagerAdapter.instantiateItem(
				fragmentContainer, compoundButton.getId());
		pagerAdapter.setPrimaryItem(fragmentContainer, 0, fragment);
		pagerAdapter.finishUpdate(fragmentContainer);
		// Each tab swaps the bar's background drawable; an id not listed keeps the previous one.
		switch (compoundButton.getId()) {
		case R.id.rb_tiezi:
			tabGroup.setBackgroundResource(R.drawable.look_bottom_line);
			break;
		case R.id.rb_roles:
			tabGroup.setBackgroundResource(R.drawable.charactor_bottom_line);
			break;
		case R.id.rb_personal:
			tabGroup.setBackgroundResource(R.drawable.personal_bottom_line);
			break;
		case R.id.rb_editor:
			tabGroup.setBackgroundResource(R.drawable.discover_bottom_line);
			break;
		default:
			break;
		}
	}

	void pushDefaultModels() {
		// Adds the ".unity3d" suffix the database names carry, so "male_shoe_5" updates the row
		// "male_shoe_5.unity3d" with its status string.
		for (String materialName : defaultMaterials.keySet()) {
			String description = defaultMaterials.get(materialName);
			modelDatabase.updateMaterialStatus(materialName + ".unity3d",
					description);
		}
	}

	public final void showUpdateDialog(String type, String versionId,
			String desc, String downloadUrl) {
		// Shows nothing while a download id is tracked, so no second update offer appears while
		// one download runs. The four strings reach UpdateDialogFragment as arguments under their
		// own names, and the dialog is tagged "upload".
		if (downloadTracker.getDownloadId() == -1) {
			UpdateDialogFragment fragment = new UpdateDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			bundle.putString("versionId", versionId);
			bundle.putString("desc", desc);
			bundle.putString("downloadUrl", downloadUrl);
			fragment.setArguments(bundle);
			fragment.show(getSupportFragmentManager(), "upload");
		}
	}

	public final void switchFragment(Fragment oldFragment,
			Fragment newFragment) {
		// Does nothing when newFragment is already current. A fragment not yet added goes over the
		// hidden old one and onto the back stack; PictureEditorFragment and TemplateListFragment
		// entries get the name "edit", which the FragmentManager can look up or pop by. An added
		// fragment is only shown and hidden, with no back stack entry, and oldFragment is hidden
		// as given even when it is not currentFragment.
		if (this.currentFragment != newFragment) {
			this.currentFragment = newFragment;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!newFragment.isAdded()) {
				if (newFragment instanceof PictureEditorFragment || newFragment instanceof TemplateListFragment) {
					transaction.hide(oldFragment)
							.add(R.id.fragment_container, newFragment)
							.addToBackStack("edit").commit();
				} else
					transaction
							.hide(oldFragment)
							.add(R.id.fragment_container, newFragment)
							.addToBackStack(null).commit();
			} else {
				transaction.hide(oldFragment).show(newFragment).commit();
			}
		}
	}

	public final void downloadApk(String downloadUrl) {
		// The manager is fetched lazily and kept, so the receiver and onDestroy can use it only
		// once a download has been started.
		if (downloadManager == null)
			downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		// Any older Facejoy.apk is deleted first, so the fixed path the receiver checks holds this
		// download rather than a leftover file.
		String fileName = Environment.getExternalStorageDirectory()
				+ "/" + Environment.DIRECTORY_DOWNLOADS + "/Facejoy.apk";
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(downloadUrl));
		// Newer Android takes only its standard public folders here.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Facejoy.apk");
		// The new id replaces whatever was tracked; until success, failure or onDestroy clears it,
		// showUpdateDialog stays silent.
		long downloadId = downloadManager.enqueue(request);
		downloadTracker.setDownloadId(downloadId);
	}

	private boolean isSignedAsThisApp(String archivePath) {
		// Accepts the archive only when it can be parsed, carries at least one signature, declares
		// this app's package name and has a signature array equal, element by element and in
		// order, to the installed app's. Every other case, including a missing package, returns
		// false.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName))
				return false;
			Signature[] own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return own != null && Arrays.equals(archive.signatures, own);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public final void syncMaterials(ArrayList<MaterialInfo> materials) {
		// Reconciles the material table with the server list by MaterialInfo's equals: local rows
		// not in the list are deleted, the table is read again, and every server item still absent
		// is inserted as a new row with status "0". Each new item's image is fetched in the
		// background.
		ArrayList<MaterialInfo> localMaterials = modelDatabase.getAllMaterials();
		for (MaterialInfo info : localMaterials) {
			if (!materials.contains(info)) {
				modelDatabase.deleteMaterial(info.getMaterialFullName());
			}
		}
		localMaterials = modelDatabase.getAllMaterials();
		for (MaterialInfo info : materials) {
			if (!localMaterials.contains(info)) {
				try {
					String url = info.getMaterialImgFileURL();
					String materialFullName = info.getMaterialFullName();
					// Fields come from the full name. For "female_coat_weiyi_1.unity3d": gender
					// "f" from the text before the first underscore, file path ROOT_DIR plus the
					// name, image FACE_IMAGE_DIR plus "female_coat_weiyi_1.png", and type id and
					// description both "coat", the text between the first two underscores.
					MaterialInfo newMaterial = new MaterialInfo();
					// Any prefix other than "female" becomes "m".
					newMaterial.setGender(materialFullName.substring(0,
							materialFullName.indexOf("_")).equals("female") ? "f"
							: "m");
					newMaterial.setMaterialFileDesc("");
					newMaterial.setMaterialFileURL(StoragePaths.ROOT_DIR
							+ materialFullName);
					newMaterial.setMaterialFullName(materialFullName);
					newMaterial.setMaterialImgFileDesc("");
					newMaterial
							.setMaterialImgFileURL(StoragePaths.FACE_IMAGE_DIR
									+ materialFullName
											.substring(
													0,
													materialFullName
															.lastIndexOf("."))
									+ ".png");
					newMaterial.setMaterialImgFullName("");
					newMaterial.setStatus("0");
					newMaterial.setUsers("");
					// A name with fewer than two underscores or no dot makes one of these
					// substring calls throw before insertMaterial runs, so the catch skips that
					// item and no row is written for it.
					newMaterial
							.setTypeId(materialFullName.substring(
									materialFullName.indexOf("_") + 1)
									.substring(
											0,
											materialFullName.substring(
													materialFullName
															.indexOf("_") + 1)
													.indexOf("_")));
					newMaterial
							.setTypeDesc(materialFullName.substring(
									materialFullName.indexOf("_") + 1)
									.substring(
											0,
											materialFullName.substring(
													materialFullName
															.indexOf("_") + 1)
													.indexOf("_")));
					modelDatabase.insertMaterial(newMaterial);
					String name = info.getMaterialFullName().substring(0,
							info.getMaterialFullName().lastIndexOf("."))
							+ ".png";
					// Downloads under the .png name from the server's image URL on
					// TaskExecutors.DEFAULT; the caller's MaterialInfo is then pointed at that
					// file name.
					new ImageDownloadTask(name, url).executeOn(
							com.talbedor.facebox.async.TaskExecutors.DEFAULT, new Void[0]);
					info.setMaterialImgFileURL(name);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		modelDatabase.getAllMaterials();
		// On a first start the default materials' rows exist only now.
		pushDefaultModels();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a download still in flight and clears the id, but only when downloadApk has
		// created the manager.
		if (downloadTracker.getDownloadId() != -1 && downloadManager != null) {
			downloadManager.remove(downloadTracker.getDownloadId());
			downloadTracker.setDownloadId(-1L);
		}
		// Registered in initPush, which the first run reaches only after its set-up.
		if (downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
		// The Unity player stored by onCreate is quit last.
		FaceboxApp.unityPlayer.quit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on any of the four tab fragments goes through exitOnBackPress's double-press rule.
		// Otherwise, if editFragment is a PictureEditorFragment, its quit dialog takes the key.
		// Other keys, and back anywhere else, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With nothing on the back stack the shown fragment is the tab.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0)
				currentFragment = ((TabPagerAdapter) pagerAdapter).shownTab;
			if (currentFragment instanceof ProductTabFragment) {
				exitOnBackPress();
				return true;
			}
			if (currentFragment instanceof RolesPagerFragment) {
				exitOnBackPress();
				return true;
			}
			if (currentFragment instanceof MineFragment) {
				exitOnBackPress();
				return true;
			}
			if (currentFragment instanceof EditorFragment) {
				exitOnBackPress();
				return true;
			}
			if (editFragment != null
					&& editFragment instanceof PictureEditorFragment) {
				// The quit dialog decides whether the editor is left.
				((PictureEditorFragment) editFragment).showQuitDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void showAlert(String message) {
		// Message dialog whose only button is handled by AlertOkListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.sure, new AlertOkListener(this));
		builder.show();
	}

	private void exitOnBackPress() {
		// Two presses within 2000 ms finish the activity. Pressing at time T shows the toast and
		// records T; pressing again at T + 1500 finishes, while at T + 2500 it only shows the
		// toast again and records the new time.
		if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
			Toast.makeText(this, getString(R.string.quit_tips),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancelled share only clears the progress dialog.
		FaceboxApp.dismissProgressDialog();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// runOnUiThread runs PlatformCompleteRunnable on the UI thread whichever thread delivers
		// this callback.
		runOnUiThread(new PlatformCompleteRunnable(MainActivity.this, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Errors are recognised by text in the throwable: a WeChat or Moments error naming
		// WechatClientNotExistException, or a QQ error naming NullPointerException, gets feedback
		// on the UI thread; every other error gets no response here.
		if (platform.getName().equals(Wechat.NAME)
				|| platform.getName().equals(WechatMoments.NAME)) {
			if (t.toString().contains("WechatClientNotExistException"))
				runOnUiThread(new WechatNotInstalledRunnable(MainActivity.this));
		} else if (platform.getName().equals(QQ.NAME)) {
			if (t.toString().contains("java.lang.NullPointerException"))
				runOnUiThread(new QqErrorRunnable(MainActivity.this));
		}
	}

	/**
	 * Handles only completion broadcasts and only the download whose id downloadTracker holds;
	 * paused, pending and running states change nothing.
	 */
	public class ApkDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					&& downloadManager != null) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadTracker.getDownloadId());
				Cursor cursor = downloadManager.query(query);
				// An empty cursor leaves the tracked id and the file unchanged.
				if (cursor.moveToFirst()) {
					int status = cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					switch (status) {
					case DownloadManager.STATUS_PAUSED:
						break;
					case DownloadManager.STATUS_PENDING:
						break;
					case DownloadManager.STATUS_RUNNING:
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						// remove() would delete the downloaded file, so the id is only forgotten.
						downloadTracker.setDownloadId(-1L);
						String fileName = Environment
								.getExternalStorageDirectory()
								+ "/" + Environment.DIRECTORY_DOWNLOADS + "/Facejoy.apk";
						// The installer starts only when the file carries this app's package name
						// and signatures; otherwise the file is deleted. Either way the id is
						// already cleared, so a later update can be offered.
						if (isSignedAsThisApp(fileName)) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(
									Uri.fromFile(new File(fileName)),
									"application/vnd.android.package-archive");
							startActivity(install);
						} else {
							new File(fileName).delete();
						}
						break;
					case DownloadManager.STATUS_FAILED:
						// A failed download is removed from the manager and forgotten, which lets
						// showUpdateDialog offer the update again.
						downloadManager.remove(downloadTracker.getDownloadId());
						downloadTracker.setDownloadId(-1L);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	public final void syncFacialExpressions(
			ArrayList<FacialExpressionInfo> facialExpressions) {
		// Works like syncMaterials on facial expressions: rows missing from the server list are
		// deleted, and server items missing locally are inserted with status "0" and a local image
		// path. The local list is read once, before deletions, which is enough because deleted
		// rows are not in the server list. An image is downloaded only when its file is absent, so
		// rows added again later reuse images already on disk.
		ArrayList<FacialExpressionInfo> localFacialExpressions = modelDatabase
				.getFaceExpressions();
		Log.i("", "vvvvv" + localFacialExpressions.size());
		for (FacialExpressionInfo info : localFacialExpressions) {
			if (!facialExpressions.contains(info)) {
				modelDatabase.deleteFacialExpression(info
						.getFacialFilefullName());
			}
		}
		for (FacialExpressionInfo info : facialExpressions) {
			if (!localFacialExpressions.contains(info)) {
				String name;
				try {
					// The server URL is kept in url before the object is rewritten to point at the
					// local file, because the download below needs the remote address.
					String url = info.getFacialImgFileurl();
					info.setStatus("0");
					name = info.getFacialExpressionImgFullname();
					info.setFacialImgFileurl(StoragePaths.FACE_IMAGE_DIR
							+ name);
					modelDatabase.insertFacialExpression(info);
					File localFile = new File(StoragePaths.FACE_IMAGE_DIR
							+ name);
					if (!localFile.exists()) {
						new ImageDownloadTask(name, url).executeOn(
								com.talbedor.facebox.async.TaskExecutors.DEFAULT,
								new Void[0]);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	public final void syncExpressionsFromServer(
			ArrayList<FacialExpressionInfo> expressionsFromServer) {
		// Same reconciliation over the rows getPoseExpressions returns; deletion and insertion use
		// the same facial expression methods, so these rows are also removed by their facial file
		// full name.
		ArrayList<FacialExpressionInfo> localExpressions = modelDatabase
				.getPoseExpressions();
		for (FacialExpressionInfo info : localExpressions) {
			if (!expressionsFromServer.contains(info)) {
				modelDatabase.deleteFacialExpression(info.getFacialFilefullName());
			}
		}
		for (FacialExpressionInfo info : expressionsFromServer) {
			if (!localExpressions.contains(info)) {
				try {
					// As in syncFacialExpressions, the remote URL is captured first and the item's
					// URL then points into FACE_IMAGE_DIR, both in the database row and in the
					// caller's object.
					String url = info.getFacialImgFileurl();
					info.setStatus("0");
					String name = info.getFacialExpressionImgFullname();
					info.setFacialImgFileurl(StoragePaths.FACE_IMAGE_DIR
							+ name);
					modelDatabase.insertFacialExpression(info);
					File localFile = new File(StoragePaths.FACE_IMAGE_DIR
							+ name);
					if (!localFile.exists()) {
						new ImageDownloadTask(name, url).executeOn(
								com.talbedor.facebox.async.TaskExecutors.DEFAULT,
								new Void[0]);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}
}
