/*
 * Hosts a screen that embeds the shared Unity player view so the user can apply facial expressions
 * and body poses to a model, open the fitting room, capture images and share them. onCreate reads
 * the model from the intent and loads the "face" and "pose" lists for the model's gender from
 * ModelDao. It inflates one row per entry and tags each row's radio with its index, so onClick
 * either sends a Unity message for a usable item or starts a download for it. A broadcast
 * receiver, registered in onResume and removed in onPause, re-requests the face scene when startup
 * finishes, and hides the loading overlay and applies clothes when a scene change finishes. The
 * Unity view is detached in onPause and re-added in onResume, and the two selection indexes are
 * reset whenever it is re-added. Sharing goes through ShareSDK platforms and the Tencent SDK, and
 * this activity is the PlatformActionListener that hides the loading indicator on every outcome.
 */
package com.talbedor.facebox;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.FacialExpressionInfo;
import com.talbedor.facebox.callback.AvatarCallback;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.api.ModelJsonWriter;
import com.talbedor.facebox.net2.ApiClient;
import com.talbedor.facebox.utils.ModelHelper;
import com.talbedor.facebox.utils.StoragePaths;
import com.talbedor.facebox.view.CustomImageView;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 表情模型编辑
 */
public class MotionActionEditorActivity extends BaseModelActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlatformActionListener {

	/**
	 * Index of the applied expression in motionList and motionContainer, or -1 when none is
	 * applied. onClick toggles it, and onResume clears it when the Unity view is reattached.
	 */
	private int selectedMotion = -1;
	/**
	 * Index of the applied pose in actionList and actionContainer, or -1 when none is applied. It
	 * follows the same rules as selectedMotion.
	 */
	private int selectedAction = -1;

	LinearLayout motionContainer;
	LinearLayout actionContainer;
	RelativeLayout shareLayout;

	RelativeLayout unityContainer;
	RadioGroup bottomRadioGroup;
	RadioButton motionRadio;
	RadioButton actionRadio;
	RadioButton clothesRadio;
	ImageView saveMotionButton;
	ImageView closeButton;

	/**
	 * Row i in motionContainer matches element i, because rows are inflated in list order. onClick
	 * reloads the list after changing an item's status, so the indexes stay aligned only while the
	 * database keeps the same order.
	 */
	List<FacialExpressionInfo> motionList;
	List<FacialExpressionInfo> actionList = new ArrayList<FacialExpressionInfo>();

	Platform sinaPlatform;
	Platform wechatPlatform;
	Platform wechatMomentsPlatform;
	Platform qzonePlatform;
	Platform qqPlatform;

	TextView weixinText;
	TextView weiboText;
	TextView qzoneText;
	TextView qqText;
	TextView momentsText;
	TextView headsetText;

	/**
	 * Path of the last captured image, recorded by showShareLayout. Every share button and the
	 * avatar action read it, and the tv_headset branch does nothing while it is null.
	 */
	String shareImagePath;
	String shareText;

	private ImageView shareImage;

	/**
	 * Holds the download animation of the row most recently tapped for download. A later download
	 * tap replaces it.
	 */
	AnimationDrawable animation;

	DBModleInfo moduleInfo;
	ModelDao dataDao;

	Handler handler = new MotionHandler(this);
	private URL url;

	/**
	 * Receives scene broadcasts only between onResume and onPause, so broadcasts sent while the
	 * screen is paused are not seen.
	 */
	SceneReceiver sceneReceiver = new SceneReceiver();

	/**
	 * Passed to Tencent login from the tv_headset branch when no valid session exists.
	 */
	IUiListener loginListener = new LoginCallback(this, this);

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
		// SceneReceiver handles both actions. STARTAPP_FINISH re-requests the face scene, and
		// CHANGE_SCENE_FINISH removes the loading overlay.
		IntentFilter filter = new IntentFilter();
		filter.addAction("CHANGE_SCENE_FINISH");
		filter.addAction("STARTAPP_FINISH");// 启动完成

		registerReceiver(sceneReceiver, filter);

		FaceboxApp.currentActivity = this;// 当qq登录的时候，退出此界面

		// 腾讯注册分享
		FaceboxApp.tencent = Tencent.createInstance(getString(R.string.tencentappid), getApplicationContext());

		// The container is empty only after onPause removed the shared Unity view. Re-adding it
		// means the face scene is requested again and the tab reset to motion, so the old
		// selections are unchecked and forgotten to match.
		if (unityContainer.getChildCount() == 0) {
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=ChangeScene;SceneName=class_face");
			motionRadio.setChecked(true);

			// The stored index locates the row child whose radio must be unchecked. A value of -1
			// means there is nothing to uncheck.
			if (selectedMotion != -1) {
				((RadioButton) motionContainer.getChildAt(selectedMotion).findViewById(R.id.rb_motion_select)).setChecked(false);
				selectedMotion = -1;
			}

			if (selectedAction != -1) {
				((RadioButton) actionContainer.getChildAt(selectedAction).findViewById(R.id.rb_action_select)).setChecked(false);
				selectedAction = -1;

			}

			// Inserting at index 0 places the Unity view beneath the container's other children.
			unityContainer.addView(FaceboxApp.unityPlayer.getView(), 0);
			FaceboxApp.unityPlayer.getView().requestFocus(); // 使unity全屏
		}
		// Runs on every resume, whether or not the view was re-added, and pairs with the pause
		// call in onPause.
		FaceboxApp.unityPlayer.resume();

	}

	/**
	 * Rereads the model by full name so its status reflects any finished download. When the status
	 * is "1", it writes modeljson.txt under ROOT_DIR and tells Unity to change all cloths from
	 * that file. Otherwise it sets clothStatus to 2 and starts DownloadTask on a new thread.
	 */
	private void applyModelClothes() {
		// Replaces the field, so every later use of moduleInfo sees the refreshed record.
		moduleInfo = dataDao.getModelByName(moduleInfo.getFullName());

		if (moduleInfo.getStatus().equals("1")) {

			ModelJsonWriter.writeModelJson(moduleInfo, dataDao);

			UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=ChangeCloth;fileContent=" + StoragePaths.ROOT_DIR + "modeljson.txt;clothsName=all");
		} else {

			FaceboxApp.clothStatus = 2;
			new Thread(new DownloadTask(this)).start();
		}

	}

	/**
	 * Resets clothStatus to 0, stores the model's title under its full name, then reruns
	 * applyModelClothes. That method decides from the refreshed status whether to apply the
	 * clothes or download again.
	 */
	public final void onModelDownloaded() {

		Log.d("motion_editor", "HasDown---");
		FaceboxApp.clothStatus = 0;

		dataDao.updateModelTitle(moduleInfo.getFullName(), moduleInfo.getTitle().toString());
		applyModelClothes();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Forwards window focus to the shared Unity player, alongside the pause and resume calls
		// made in onPause and onResume.
		FaceboxApp.unityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Balances the registerReceiver call in onResume, so each pause and resume cycle registers
		// the receiver exactly once.
		unregisterReceiver(sceneReceiver);
		FaceboxApp.currentActivity = null;

		FaceboxApp.unityPlayer.pause();
		// Leaving the container empty is how onResume knows it must reattach the view and reset
		// the scene and selections.
		unityContainer.removeAllViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 全屏显示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window flags and features must be set before setContentView, which is why this comes
		// first.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 初始化
		ShareSDK.initSDK(this);

		// Used by both WeChat share buttons to check that the client is installed before sharing.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		setContentView(R.layout.fragment_motionaction_editor);

		dataDao = new ModelDao(this);

		weixinText = (TextView) findViewById(R.id.tv_weixin);
		weiboText = (TextView) findViewById(R.id.tv_weibo);
		qzoneText = (TextView) findViewById(R.id.tv_qzone);
		qqText = (TextView) findViewById(R.id.tv_qq);
		momentsText = (TextView) findViewById(R.id.tv_momention);
		headsetText = (TextView) findViewById(R.id.tv_headset);

		shareImage = (ImageView) findViewById(R.id.share_image);

		// 获取对应平台的Platform对象
		sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
		wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
		wechatMomentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
		qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
		qqPlatform = ShareSDK.getPlatform(QQ.NAME);

		weiboText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		qzoneText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		momentsText.setOnClickListener(this);
		headsetText.setOnClickListener(this);
		shareImage.setOnClickListener(this);

		motionContainer = (LinearLayout) findViewById(R.id.line_motion_container);
		actionContainer = (LinearLayout) findViewById(R.id.line_action_container);
		shareLayout = (RelativeLayout) findViewById(R.id.share);

		motionRadio = (RadioButton) findViewById(R.id.rb_motion);
		actionRadio = (RadioButton) findViewById(R.id.rb_action);
		clothesRadio = (RadioButton) findViewById(R.id.rb_clothes);

		bottomRadioGroup = (RadioGroup) findViewById(R.id.rg_bottom_motion_action);
		unityContainer = (RelativeLayout) findViewById(R.id.relative_unity);

		// The Unity view belongs to FaceboxApp and is shared, so this activity only adds it here
		// and moves it out and in through onPause and onResume.
		unityContainer.addView(FaceboxApp.unityPlayer.getView(), 0);
		FaceboxApp.unityPlayer.getView().requestFocus();// 使unity全屏

		moduleInfo = (DBModleInfo) getIntent().getSerializableExtra("currentModule");
		// A type of 1 shows the confirm button. Any other value, including the -1 default when the
		// extra is missing, hides it.
		int type = getIntent().getIntExtra("type", -1);
		// If startup is not finished, the face scene is requested later, when SceneReceiver gets
		// STARTAPP_FINISH.
		if (MainActivity.startAppFinished) {
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=ChangeScene;SceneName=class_face");
		}

		// Expressions and poses come from the same DAO method. The "face" or "pose" category tells
		// them apart, and the model's gender filters both.
		motionList = dataDao.getFacialExpressions("face", moduleInfo.getGender());

		actionList = dataDao.getFacialExpressions("pose", moduleInfo.getGender());

		Button sureButton = (Button) findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(this);
		if (type == 1) {
			sureButton.setVisibility(View.VISIBLE);
		} else {
			sureButton.setVisibility(View.GONE);
		}
		saveMotionButton = (ImageView) findViewById(R.id.iv_savemotion);
		saveMotionButton.setOnClickListener(this);

		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);

		motionRadio.setOnCheckedChangeListener(this);
		actionRadio.setOnCheckedChangeListener(this);
		clothesRadio.setOnCheckedChangeListener(this);

		// The overlay stays up until SceneReceiver gets CHANGE_SCENE_FINISH.
		showSceneLoading(R.id.relative_motionaction);

		for (int i = 0; i < motionList.size(); i++) {
			View motionView = View.inflate(this, R.layout.motion_item, null);

			ImageView motionThumb = (ImageView) motionView.findViewById(R.id.iv_motion_thumb);
			ImageView downimage = (ImageView) motionView.findViewById(R.id.imageView1);
			ImageView useimage = (ImageView) motionView.findViewById(R.id.useview);
			CustomImageView customimage = (CustomImageView) motionView.findViewById(R.id.coverview);

			// Status "1" shows the use marker and status "2" shows no marker. Any other value
			// shows the download marker with the cover. onClick uses the same split to choose
			// between applying an item and downloading it.
			if (motionList.get(i).getStatus().equals("1")) {
				downimage.setVisibility(View.GONE);
				useimage.setVisibility(View.VISIBLE);
				customimage.setVisibility(View.GONE);

			} else if (motionList.get(i).getStatus().equals("2")) {
				downimage.setVisibility(View.GONE);
				useimage.setVisibility(View.GONE);
				customimage.setVisibility(View.GONE);

			} else {
				downimage.setVisibility(View.VISIBLE);
				useimage.setVisibility(View.GONE);
				customimage.setVisibility(View.VISIBLE);
			}
			// decodeFile returns null when the file can't be decoded, which leaves the thumbnail
			// empty.
			Bitmap bitmap = BitmapFactory.decodeFile(motionList.get(i).getFacialImgFileurl());
			motionThumb.setImageBitmap(bitmap);

			RadioButton rb = (RadioButton) motionView.findViewById(R.id.rb_motion_select);
			// onClick reads this index back from the R.id.motion_rb tag key.
			rb.setTag(R.id.motion_rb, i);
			rb.setOnClickListener(this);
			TextView motionName = (TextView) motionView.findViewById(R.id.tv_motion_name);
			motionName.setText(motionList.get(i).getFacialExpressionDesc());

			motionContainer.addView(motionView);

			// The layout params exist only after addView, so margins are set afterwards. Every row
			// gets a 10dp left margin, and only the last row also gets a right margin; with
			// density 2.0 that is 20 px.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) motionView.getLayoutParams();
			params.leftMargin = (int) (AppConfig.density * 10);

			if (i == motionList.size() - 1) {
				params.rightMargin = (int) (AppConfig.density * 10);
			}

			motionView.setLayoutParams(params);
		}

		// Builds the pose rows the same way as the expression rows, using the action view ids and
		// the R.id.action_rb tag key.
		for (int i = 0; i < actionList.size(); i++) {
			View actionView = View.inflate(this, R.layout.action_item, null);

			ImageView actionThumb = (ImageView) actionView.findViewById(R.id.iv_action_thumb);
			ImageView downimage = (ImageView) actionView.findViewById(R.id.imageView2);
			ImageView useimage = (ImageView) actionView.findViewById(R.id.usepose);
			CustomImageView customimage = (CustomImageView) actionView.findViewById(R.id.coverview);

			if (actionList.get(i).getStatus().equals("1")) {
				downimage.setVisibility(View.GONE);
				useimage.setVisibility(View.VISIBLE);
				customimage.setVisibility(View.GONE);

			} else if (actionList.get(i).getStatus().equals("2")) {
				downimage.setVisibility(View.GONE);
				useimage.setVisibility(View.GONE);
				customimage.setVisibility(View.GONE);

			} else {
				downimage.setVisibility(View.VISIBLE);
				useimage.setVisibility(View.GONE);
				customimage.setVisibility(View.VISIBLE);
			}

			Bitmap bitmap = BitmapFactory.decodeFile(actionList.get(i).getFacialImgFileurl());
			actionThumb.setImageBitmap(bitmap);

			RadioButton rb = (RadioButton) actionView.findViewById(R.id.rb_action_select);
			rb.setTag(R.id.action_rb, i);
			rb.setOnClickListener(this);

			TextView actionName = (TextView) actionView.findViewById(R.id.tv_action_name);
			actionName.setText(actionList.get(i).getFacialExpressionDesc());

			actionContainer.addView(actionView);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionView.getLayoutParams();
			params.leftMargin = (int) (AppConfig.density * 10);

			if (i == actionList.size() - 1) {
				params.rightMargin = (int) (AppConfig.density * 10);
			}

			actionView.setLayoutParams(params);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 底部导航表情、动作、服装切换

		if (isChecked) {
			// Only the newly checked button is acted on, because the isChecked test drops the
			// uncheck event of the previous button. The motion and action tabs swap which
			// container is visible. The clothes tab changes only the background and opens
			// FittingRoomActivity with the model and type 1.
			switch (buttonView.getId()) {
			case R.id.rb_motion:
				MobclickAgent.onEvent(this, "facejoy_10019");
				motionContainer.setVisibility(View.VISIBLE);
				actionContainer.setVisibility(View.GONE);
				bottomRadioGroup.setBackgroundResource(R.drawable.look_bottom_line);
				break;
			case R.id.rb_action:
				MobclickAgent.onEvent(this, "facejoy_10020");
				motionContainer.setVisibility(View.GONE);
				actionContainer.setVisibility(View.VISIBLE);
				bottomRadioGroup.setBackgroundResource(R.drawable.action_bottom_line);
				break;
			case R.id.rb_clothes:
				MobclickAgent.onEvent(this, "facejoy_10021");
				bottomRadioGroup.setBackgroundResource(R.drawable.personal_bottom_line);

				Intent intent = new Intent(this, FittingRoomActivity.class);
				intent.putExtra("modleInfo", moduleInfo);
				intent.putExtra("type", 1); // type=1代表来自表情动作
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 获取表情配置参数
	 * 
	 * @param facialName
	 *            表情名
	 * @return 结果集，配置文件不存在时为null
	 */
	private static String[] readEyeTeethParams(final String facialName) throws IOException, JSONException {

		// Parses EyeTeeth.txt in OTHERS_DIR as a JSON array. It returns the six strings of the
		// first entry whose "name" equals facialName, in the order of the keys read below. It
		// returns null only when the file does not exist.
		final String path = StoragePaths.OTHERS_DIR + "EyeTeeth.txt";
		File file = new File(path);
		if (file.exists()) {
			FileInputStream inputStream = new FileInputStream(file);
			// The whole file is read into one buffer sized by available() and decoded as UTF-8.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			String res = EncodingUtils.getString(buffer, "UTF-8");
			inputStream.close();

			// If no entry matches, the array is still returned with all six slots null.
			// String.format in onClick then writes them as the text "null".
			final String[] ret = new String[6];
			JSONArray jsonArray = new JSONArray(res);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// getString throws JSONException when an entry has no "name" key, and the method
				// ends with that exception.
				if (obj.getString("name").equals(facialName))
				{
					ret[0] = obj.getString("eyerRotate_x");//$NON-NLS-1$
					ret[1] = obj.getString("eyerRotate_y");//$NON-NLS-1$
					ret[2] = obj.getString("eyelRotate_x");//$NON-NLS-1$
					ret[3] = obj.getString("eyelRotate_y");//$NON-NLS-1$
					ret[4] = obj.getString("teethuRotate_x");//$NON-NLS-1$
					ret[5] = obj.getString("teethdRotate_x");//$NON-NLS-1$
					break;
				}
			}
			return ret;
		}
		return null;
	}

	/**
	 * Sets the Tencent token and openid only when all three values are non-empty. A missing key
	 * makes getString throw, the catch ignores it, and the session is left unchanged.
	 */
	public static void saveLoginInfo(JSONObject values) {
		try {
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				FaceboxApp.tencent.setAccessToken(token, expires);
				FaceboxApp.tencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the current QQ token to set the image at uri as the QQ avatar, with AvatarCallback
	 * receiving the result. The share panel is hidden immediately, without waiting for that
	 * result.
	 */
	private void shareAvatar(Uri uri) {
		final AvatarCallback cb = new AvatarCallback(this);
		QQAvatar info = new QQAvatar(FaceboxApp.tencent.getQQToken());
		info.setAvatar(this, uri, cb);
		shareLayout.setVisibility(View.GONE);
	}

	/**
	 * Treats a null or empty JSON response as a failed login. Otherwise it shows success, hands
	 * the response to the onLoginInfo hook, and sets the captured image at shareImagePath as the
	 * avatar.
	 */
	class DefaultLoginListener implements IUiListener {
		@Override
		public final void onComplete(Object response) {
			if (null == response) {
				Toast.makeText(MotionActionEditorActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(MotionActionEditorActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(MotionActionEditorActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

			onLoginInfo((JSONObject) response);

			File tmpImg = new File(shareImagePath);
			Uri uri = Uri.fromFile(tmpImg);
			Log.d("tg", uri.getPath() + "____");
			shareAvatar(uri);

		}

		/**
		 * Empty hook that subclasses can override to use the login response.
		 */
		protected void onLoginInfo(JSONObject obj) {

		}

		@Override
		public final void onError(UiError e) {
			// Errors and cancels both show a toast and dismiss the ModelHelper dialog. Neither one
			// retries the login.
			ModelHelper.showToast(MotionActionEditorActivity.this, "onError: " + e.errorMessage);
			ModelHelper.dismissDialog();
		}

		@Override
		public final void onCancel() {
			ModelHelper.showToast(MotionActionEditorActivity.this, "onCancel: ");
			ModelHelper.dismissDialog();
		}
	}

	final class SceneReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// STARTAPP_FINISH handles the case where onCreate skipped the scene request because
			// startup was not finished.
			if (intent.getAction().equals("STARTAPP_FINISH")) {
				UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=ChangeScene;SceneName=class_face");
			} else if (intent.getAction().equals("CHANGE_SCENE_FINISH")) {
				// The overlay is hidden for any finished scene change, but clothes are applied
				// only for class_face and only when the model's status is "1". A model with any
				// other status is not downloaded from here.
				hideSceneLoading(R.id.relative_motionaction);

				if (intent.getStringExtra("scenetype").equals("class_face")) {

					if (moduleInfo.getStatus().equals("1")) {

						applyModelClothes();
					}
				}
			}

		}

	}

	/**
	 * Writes the bitmap as PNG to picName. PNG is lossless, so Bitmap.compress ignores the quality
	 * of 80. FileNotFoundException is caught and nothing is written, while other IO errors
	 * propagate to the caller.
	 */
	public static void saveBitmap(Bitmap bitmap, String picName) throws IOException {
		try {
			File file = new File(picName);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

			bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);

			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {

		}
	}

	/**
	 * Type 0 unchecks every expression row's radio except the one at index, and type 1 does the
	 * same for the pose rows. Each radio sits in its own inflated row rather than a shared
	 * RadioGroup, so checking one does not uncheck the others. For example, index 2 of five rows
	 * unchecks rows 0, 1, 3 and 4.
	 */
	private void clearOtherSelections(int type, int index) {
		switch (type) {
		case 0:
			int childCount = motionContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (i != index) {
					RadioButton rbSelect = (RadioButton) motionContainer.getChildAt(i).findViewById(R.id.rb_motion_select);
					rbSelect.setChecked(false);
				}
			}
			break;
		case 1:
			childCount = actionContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (i != index) {
					RadioButton rbSelect = (RadioButton) actionContainer.getChildAt(i).findViewById(R.id.rb_action_select);
					rbSelect.setChecked(false);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the platform's ShareParams with the image path, makes this activity the listener and
	 * shares. QZone also gets a title, title link and text. An unrecognized platform id does
	 * nothing.
	 */
	private void shareToPlatform(String platformToShareId, String imagePath) {
		Platform.ShareParams sp = null;
		if (platformToShareId.equals(SinaWeibo.NAME)) {
			sp = new SinaWeibo.ShareParams();

			sp.setImagePath(imagePath);

			sinaPlatform.setPlatformActionListener(this);
			sinaPlatform.share(sp);
		} else if (platformToShareId.equals(Wechat.NAME)) {
			sp = new Wechat.ShareParams();
			sp.setImagePath(imagePath);
			wechatPlatform.setPlatformActionListener(this);
			wechatPlatform.share(sp);
		} else if (platformToShareId.equals(WechatMoments.NAME)) {
			sp = new WechatMoments.ShareParams();

			sp.setImagePath(imagePath);

			wechatMomentsPlatform.setPlatformActionListener(this);
			wechatMomentsPlatform.share(sp);
		} else if (platformToShareId.equals(QZone.NAME)) {
			sp = new QZone.ShareParams();
			sp.setTitle("tt");
			sp.setTitleUrl("http://app.example/"); // 标题的超链接
			sp.setText("hh!");
			sp.setImagePath(imagePath);

			qzonePlatform.setPlatformActionListener(this);
			qzonePlatform.share(sp);
		} else if (platformToShareId.equals(QQ.NAME)) {
			sp = new QQ.ShareParams();

			sp.setImagePath(imagePath);

			qqPlatform.setPlatformActionListener(this);
			qqPlatform.share(sp);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {

		// All three share callbacks hide the loading indicator that onClick showed before sharing.
		FaceboxApp.hideLoading();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		FaceboxApp.hideLoading();

		// The follow-up UI is posted with runOnUiThread instead of running in the callback itself.
		runOnUiThread(new MotionShareSuccessRunnable(this, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		FaceboxApp.hideLoading();

		// Errors are recognized by the exception text: WechatClientNotExistException for the
		// WeChat platforms and NullPointerException for QQ. Any other error only hides the loading
		// indicator.
		if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {

			if (t.toString().contains("WechatClientNotExistException")) {
				runOnUiThread(new MotionWechatUnavailableRunnable(this));
			}

		} else if (platform.getName().equals(QQ.NAME)) {

			if (t.toString().contains("java.lang.NullPointerException")) {
				runOnUiThread(new MotionQqUnavailableRunnable(this));
			}

		}
	}

	/**
	 * Returns false when com.tencent.mobileqq isn't installed or the lookup throws. Otherwise it
	 * splits versionName on dots, turns non-numeric parts into 0, and accepts a major version of 5
	 * or more, or major 4 or more with minor 6 or more. For example, "5.0" and "4.6.2" pass, while
	 * "4.5" and "3.9" fail.
	 */
	private static boolean isQqSupported(Context context) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			if (packageInfo == null)
				return false;
		} catch (Throwable e) {
			return false;
		}
		String[] versionParts = packageInfo.versionName.split("\\.");
		int[] version = new int[versionParts.length];
		for (int i = 0; i < version.length; i++) {
			try {
				version[i] = Integer.parseInt(versionParts[i]);
			} catch (Throwable t) {
				version[i] = 0;
			}
		}

		if ((version.length > 0 && version[0] >= 5) || (version.length > 1 && version[0] >= 4 && version[1] >= 6)) {
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_weixin:

			// WeChat sharing proceeds only when wxApi reports the client installed. Otherwise only
			// a toast is shown.
			if (!wxApi.isWXAppInstalled()) {

				Toast.makeText(this, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {

				FaceboxApp.showLoading(this, "分享中...");
				shareToPlatform(Wechat.NAME, shareImagePath);
			}

			break;
		case R.id.tv_weibo:

			FaceboxApp.showLoading(this, "分享中...");
			shareToPlatform(SinaWeibo.NAME, shareImagePath);
			break;
		case R.id.tv_qzone:
			// The QZone and QQ buttons share the same client version check.
			if (!isQqSupported(MotionActionEditorActivity.this)) {
				Toast.makeText(this, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {

				FaceboxApp.showLoading(this, "分享中...");
				shareToPlatform(QZone.NAME, shareImagePath);
			}
			break;
		case R.id.share_image:
			// Tapping the preview image closes the share panel.
			if (shareLayout != null && shareLayout.getVisibility() == View.VISIBLE) {
				shareLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_headset:
		{
			// The status is true only when a Tencent instance exists, its session is valid and its
			// token has an openid, and in that case the avatar is set directly. Otherwise an
			// invalid session triggers a login whose listener continues the flow. A valid session
			// without an openid is logged out, so the next tap logs in.
			if (shareImagePath != null) {
				boolean status = false;
				if (null != FaceboxApp.tencent) {
					if (FaceboxApp.tencent.isSessionValid()) {
						if (null != FaceboxApp.tencent.getQQToken().getOpenId()) {
							status = true;
						}
					}
					if (!status) {
						Toast.makeText(this, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
					}
				}

				if (status) {
					shareAvatar(Uri.fromFile(new File(shareImagePath)));
				} else {
					if (!FaceboxApp.tencent.isSessionValid()) {
						FaceboxApp.tencent.login(this, "all", loginListener);
					} else {
						FaceboxApp.tencent.logout();
					}
				}
			}
		}

			break;
		case R.id.tv_qq:
			if (!isQqSupported(MotionActionEditorActivity.this)) {
				Toast.makeText(this, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {

				FaceboxApp.showLoading(this, "分享中...");
				shareToPlatform(QQ.NAME, shareImagePath);
			}
			break;
		case R.id.tv_momention:

			if (!wxApi.isWXAppInstalled()) {

				Toast.makeText(this, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {

				FaceboxApp.showLoading(this, "分享中...");
				shareToPlatform(WechatMoments.NAME, shareImagePath);
			}

			break;
		case R.id.rb_motion_select:
			// The row index is read from the tag set in onCreate.
			int position = (Integer) v.getTag(R.id.motion_rb);
			// Status "1" or "2" means the item is usable. On the first use, status "1" is written
			// as "2", both markers are hidden and the list is reloaded, so later taps see "2".
			if (motionList.get(position).getStatus().equals("1") || motionList.get(position).getStatus().equals("2")) {
				if (motionList.get(position).getStatus().equals("1")) {
					dataDao.updateFacialExpressionStatus(motionList.get(position).getFacialFilefullName(), "2");
					((View) motionContainer.getChildAt(position).findViewById(R.id.imageView1)).setVisibility(View.GONE);
					((View) motionContainer.getChildAt(position).findViewById(R.id.useview)).setVisibility(View.GONE);

					// 状态更新后重新获取一次表情列表
					motionList = dataDao.getFacialExpressions("face", moduleInfo.getGender());

				}

				// Tapping the already-selected expression unchecks it and sends ResetCallFace. Any
				// other tap applies the new expression.
				if (selectedMotion == position) {
					// 如果已经选择了这个表情，1把这个表情的选择状态置为false
					// 2，模型显示成原来的状态。
					RadioButton rb = (RadioButton) motionContainer.getChildAt(position).findViewById(R.id.rb_motion_select);
					rb.setChecked(false);
					UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=ResetCallFace");
					selectedMotion = -1;

				} else {
					// The index is stored before the parameters are read, so the row counts as
					// selected even when EyeTeeth.txt is missing and nothing is sent to Unity.
					selectedMotion = position;
					try {
						final String[] ret = readEyeTeethParams(motionList.get(position).getFacialFilefullName());
						if (ret != null) {
							// Builds a one-element JSON array with String.format. The six
							// rotations, the file name and the file URL are inserted as quoted
							// strings without escaping.
							String faceJson = String.format("[{ \"eyerRotate_x\": \"%s\","
								 + "\"eyerRotate_y\": \"%s\","
								 + "\"eyelRotate_x\": \"%s\","
								 + "\"eyelRotate_y\": \"%s\","
								 + "\"teethuRotate_x\": \"%s\","
								 + "\"teethdRotate_x\": \"%s\","
								 + "\"faceName\":\"%s\","
								 + "\"facePath\": \"%s\"}]", 
								 ret[0],ret[1],ret[2],ret[3],ret[4],ret[5]	, 
								 motionList.get(position).getFacialFilefullName(),
								 motionList.get(position).getFacialFileurl());

							// Overwrites face.txt on every selection. Unity reads it from the path
							// in the CallFace message, so the write has to finish before that
							// message is sent.
							File file = new File(StoragePaths.EXTERNAL_ROOT, "face.txt"); //$NON-NLS-1$
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(file);
								fos.write(faceJson.getBytes());
								fos.close();
							} catch (FileNotFoundException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}

							UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=CallFace;path=" + StoragePaths.EXTERNAL_ROOT + "face.txt");
							// Unchecking the other rows happens only when the parameters were
							// found and the message was sent.
							clearOtherSelections(0, position);

						}
									
					}catch(Exception e1)
					{
							e1.printStackTrace();
					}
				}

			} else {
				// 下载状态
				View layout = motionContainer.getChildAt(position);

				// The radio is unchecked because the item can't be applied yet. The download
				// animation starts on the marker, and a facial-expression request naming the
				// ".txt" file is posted; MotionDownloadCallback receives the row index.
				RadioButton rb = (RadioButton) layout.findViewById(R.id.rb_motion_select);
				rb.setChecked(false);
				ImageView iv = (ImageView) layout.findViewById(R.id.imageView1);

				iv.setBackgroundResource(R.anim.down_anim);
				// 获得AnimationDrawable对象
				animation = (AnimationDrawable) iv.getBackground();
				animation.start();

				String json = ApiRequests.buildGetAllFacialExpressionRequest(this, motionList.get(position).getFacialFilefullName() + ".txt");
				downloadMotion(json, position);

			}
			break;
		case R.id.iv_close:
			// finish is called first. The Unity HideModel message and onLeave still run in this
			// same call.
			finish();
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=HideModel");
			onLeave();
			break;
		case R.id.rb_action_select:

			// Pose rows use the same index scheme, with the R.id.action_rb tag key.
			int i = (Integer) v.getTag(R.id.action_rb);

			if (actionList.get(i).getStatus().equals("1") || actionList.get(i).getStatus().equals("2")) {
				if (actionList.get(i).getStatus().equals("1")) {
					dataDao.updateFacialExpressionStatus(actionList.get(i).getFacialFilefullName(), "2");
					((View) actionContainer.getChildAt(i).findViewById(R.id.imageView2)).setVisibility(View.GONE);
					((View) actionContainer.getChildAt(i).findViewById(R.id.usepose)).setVisibility(View.GONE);
					actionList = dataDao.getFacialExpressions("pose", moduleInfo.getGender());

				}
				// Deselecting a pose plays the base pose bundle for gender "m" or "f" from
				// ROOT_DIR at a fixed position. Any other gender sends nothing but still clears
				// the selection.
				if (selectedAction == i) {

					RadioButton rb = (RadioButton) actionContainer.getChildAt(i).findViewById(R.id.rb_action_select);
					rb.setChecked(false);

					// 模型显示成原来的状态。
					if (moduleInfo.getGender().equals("m")) {

						UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=ActionPlay;Path=file://" + StoragePaths.ROOT_DIR
								+ "Active_Face_Pose_M.unity3d;Postion=0,7.0,50.0");
					} else if (moduleInfo.getGender().equals("f")) {
						UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=ActionPlay;Path=file://" + StoragePaths.ROOT_DIR
								+ "Active_Face_Pose_G.unity3d;Postion=0,7.0,50.0");

					}

					selectedAction = -1;
				} else {
					// 播放动作
					UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=ActionPlay;Path=file://" + actionList.get(i).getFacialFileurl()
							+ ";Postion=" + actionList.get(i).getCoordinate());
					clearOtherSelections(1, i);

					selectedAction = i;

				}
			} else {
				// 下载状态
				View layout = actionContainer.getChildAt(i);

				RadioButton rb = (RadioButton) layout.findViewById(R.id.rb_action_select);
				rb.setChecked(false);
				ImageView iv = (ImageView) layout.findViewById(R.id.imageView2);

				iv.setBackgroundResource(R.anim.down_anim);
				// 获得AnimationDrawable对象
				animation = (AnimationDrawable) iv.getBackground();
				animation.start();

				// Pose downloads request the ".unity3d" file through the pose request builder
				// instead of the expression one.
				String json = ApiRequests.buildGetAllPoseRequest(this, actionList.get(i).getFacialFilefullName() + ".unity3d");

				downloadMotion(json, i);

			}
			break;
		case R.id.btn_sure: {
			MobclickAgent.onEvent(this, "facejoy_10022");
			FaceboxApp.showLoading(this, "截图中。。。。");
			// 截图的处理
			int height = FaceboxApp.unityPlayer.getView().getHeight();

			int width = FaceboxApp.unityPlayer.getView().getWidth();

			// The string is 0, then height minus width, then the width twice. A 1080 by 1920 view
			// gives "0,840,1080,1080". A view wider than tall makes the second value negative.
			String gapAndSize = "0," + (height - width) + "," + width + "," + width;
			new CaptureTask(this, gapAndSize).start();

		}
			break;
		case R.id.iv_savemotion:
			MobclickAgent.onEvent(this, "facejoy_10023");
			FaceboxApp.showLoading(this, this.getString(R.string.str_head_capture));
			// Shows the capture loading text and runs SaveMotionTask on its own thread.
			new SaveMotionTask(this).start();

			break;
		default:
			break;
		}
	}

	/**
	 * 弹出提示对话框
	 * 
	 * @param message
	 *            提示内容
	 */
	public final void showMessage(final String message) {

		// Shows a plain dialog whose single positive button uses MotionEditorDismissListener.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.sure, new MotionEditorDismissListener(this));
		builder.show();

	}

	/**
	 * 打开网络输入流
	 * 
	 * @param imageUrl
	 * @return 输入流
	 * @throws java.io.IOException
	 */
	public final InputStream openUrlStream(final String imageUrl) throws java.io.IOException {

		// Keeps the URL in a field and casts its connection to HttpURLConnection, which throws
		// ClassCastException for URLs that are not HTTP or HTTPS. The caller owns the returned
		// stream and must close it.
		url = new URL(imageUrl);
		return ((HttpURLConnection) url.openConnection()).getInputStream();
	}

	private void downloadMotion(final String json, final int position) {

		// Posts the request JSON through the ApiClient singleton, and MotionDownloadCallback
		// receives the result with the row index.
		ApiClient.getInstance(this).postJson(json, new MotionDownloadCallback(this, position));

	}

	// 显示分享面板并记录待分享的图片路径
	void showShareLayout(String imagePath) {
		if (shareLayout.getVisibility() == View.GONE) {
			shareLayout.setVisibility(View.VISIBLE);
		}
		// Records the path even when the panel was already visible, so the newest capture replaces
		// the previous one.
		shareImagePath = imagePath;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handles every key code, not only back. When the share panel is visible, any key closes
		// it and returns false. Otherwise onLeave runs before the default handling.
		if (shareLayout.getVisibility() == View.VISIBLE) {
			shareLayout.setVisibility(View.GONE);
			return false;
		}
		onLeave();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Assigned in onCreate before any click listener is set, so the WeChat share branches can use
	 * it.
	 */
	private IWXAPI wxApi;
}
