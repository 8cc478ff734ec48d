/*
 * Runs the fitting room screen: it hosts the shared Unity player view and lets the user dress a
 * stored model one clothing category at a time. For each of six tabs, loadClothesList fills three
 * index-aligned structures from ModelDao: materials, itemViews and the children of clothesList.
 * Tapping a downloaded item updates modelInfo, rewrites the model JSON and sends Unity a
 * ChangeCloth message. Tapping an item that is not downloaded starts a FittingRoomTask, which
 * reports back through onMaterialDownloaded or onMaterialDownloadFailed. Broadcasts arrive through
 * EventReceiver, which is registered only between onResume and onPause. onCreate needs a
 * "modleInfo" extra; if that model's status is not "1", nothing is listed until reloadModel runs.
 */
package com.talbedor.facebox;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lidroid.xutils.BitmapUtils;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.app.AppSettings;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.api.ModelJsonWriter;
import com.talbedor.facebox.net.FittingRoomTask;
import com.talbedor.facebox.utils.ActionConstants;
import com.talbedor.facebox.utils.NetworkUtils;
import com.talbedor.facebox.utils.StoragePaths;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FittingRoomActivity extends BaseModelActivity
		implements
			View.OnClickListener,
			CompoundButton.OnCheckedChangeListener {
	/**
	 * Holds FaceboxApp.unityPlayer's view. onPause detaches it and onResume puts it back when the
	 * container is empty.
	 */
	private FrameLayout unityContainer;
	DBModleInfo modelInfo;
	ModleLoadInfo modelLoadInfo;
	LinearLayout clothesList;
	CheckBox sexCheckBox;
	RadioButton suitRadio;
	RadioButton coatRadio;
	RadioButton trousersRadio;
	RadioButton shoeRadio;
	RadioButton hairstyleRadio;
	RadioButton glassesRadio;
	ImageView upBtn;
	ImageView downBtn;
	ImageView screenBtn;
	ImageView musicBtn;
	ImageView saveBtn;
	String cameraAction;
	/**
	 * Category key passed to getMaterialsByTypeAndGender. It must change together with
	 * currentType, as onCheckedChanged does.
	 */
	String currentCategory = "all";
	ScrollView clothesScroll;
	FaceboxApp app;
	/**
	 * Read from the "type" extra, default 0. When it is 0, leaving the screen also sends HideModel
	 * and calls onModelHidden.
	 */
	int fittingType;
	/**
	 * Tab index from 0 to 5 (suit, coat, trousers, shoe, hairstyle, eyeglasses). It picks which
	 * modelInfo slot changeCloth edits and keys selectedByType.
	 */
	int currentType;
	/**
	 * Rows for the tab on screen; entry i matches clothesList child i and itemViews entry i. Only
	 * loadClothesList rebuilds it.
	 */
	private List<MaterialInfo> materials;
	ModelDao modelDao;
	/**
	 * Frame (R.id.l1) of each list item. Background res_bg marks an unselected item and background
	 * 0 a selected one.
	 */
	private List<View> itemViews;
	String pendingText = "";
	private boolean musicMuted = false;
	AppSettings settings = new AppSettings();
	EventReceiver eventReceiver = new EventReceiver();
	private boolean hasFocused;
	/**
	 * Set by every item tap in changeCloth, including taps that start a download, and cleared by
	 * save. While true, leaving asks whether to save.
	 */
	private boolean hasUnsavedChanges;
	/**
	 * Maps a tab type to the full name last tapped in that tab, so loadClothesList can highlight
	 * it again. A suit tap drops entries 1 and 2; a coat or trousers tap drops entry 0.
	 */
	private SparseArray<String> selectedByType;
	/**
	 * Full names with a download in flight, each stored with value 0. loadClothesList uses their
	 * presence to draw the downloading icon, and both download callbacks remove the entry.
	 */
	private Map<String, Integer> downloadingMaterials;
	/**
	 * Selection flag per full name. changeCloth and toggleSelection unbox get(), so every name
	 * shown must have an entry; loadClothesList puts one for each listed item.
	 */
	private Map<String, Boolean> selectedMaterials;
	/**
	 * Both download callbacks send empty message 0 to this handler when the finished download
	 * belongs to the tab on screen.
	 */
	Handler handler = new FittingRoomHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		// onPause removes all views, so an empty container means the Unity view has to be re-added
		// at index 0 at screen size.
		if (unityContainer.getChildCount() == 0) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					AppConfig.screenWidth, AppConfig.screenHeight);
			unityContainer.addView(FaceboxApp.unityPlayer.getView(), 0, params);
			FaceboxApp.unityPlayer.getView().requestFocus();
		}
		FaceboxApp.unityPlayer.resume();
		// Undoes the MusicVolume=0 that onPause sends, using the stored mute setting.
		updateMusicState();
		MobclickAgent.onPageStart("FittingRoomActivity");
		MobclickAgent.onResume(this);
		FaceboxApp.currentActivity = this;
		// Listens for four actions. The matching unregisterReceiver is in onPause, so events are
		// only handled while the screen is resumed.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionConstants.ACTION_REPLACE_ROLE);
		filter.addAction("CHANGE_CLOTHES_FINISH");
		filter.addAction("CHANGE_SCENE_FINISH");
		filter.addAction("STARTAPP_FINISH");
		registerReceiver(eventReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the player and detaches its view. Music is silenced while the screen is away, and
		// onResume restores it.
		FaceboxApp.unityPlayer.pause();
		unityContainer.removeAllViews();
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=MusicVolume;Volume=0");
		MobclickAgent.onPageEnd("FittingRoomActivity");
		MobclickAgent.onPause(this);
		FaceboxApp.currentActivity = null;
		unregisterReceiver(eventReceiver);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Forwards focus to the Unity player. The flag below becomes true on the first focus
		// change and then stays true.
		FaceboxApp.unityPlayer.windowFocusChanged(hasFocus);
		if (!hasFocused)
			hasFocused = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before super.onCreate and setContentView add
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fittingroom);
		unityContainer = (FrameLayout) findViewById(R.id.unity_container);
		// Required extra. Without it, the getGender and getStatus calls below throw
		// NullPointerException.
		modelInfo = (DBModleInfo) this.getIntent().getSerializableExtra(
				"modleInfo");
		modelDao = new ModelDao(this);
		fittingType = this.getIntent().getIntExtra("type", 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				AppConfig.screenWidth, AppConfig.screenHeight);
		unityContainer.addView(FaceboxApp.unityPlayer.getView(), 0, params);
		FaceboxApp.unityPlayer.getView().requestFocus();
		// If startup has already finished, the class_cloth scene is requested now. Otherwise
		// EventReceiver requests it when STARTAPP_FINISH arrives.
		if (MainActivity.startAppFinished) {
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=ChangeScene;SceneName=class_cloth");
		}

		// These collections must exist before loadClothesList runs, either below or from
		// reloadModel.
		materials = new ArrayList<MaterialInfo>();
		itemViews = new ArrayList<View>();
		selectedByType = new SparseArray<String>();
		downloadingMaterials = new HashMap<String, Integer>();
		selectedMaterials = new HashMap<String, Boolean>();

		clothesList = (LinearLayout) findViewById(R.id.clothes_list);
		sexCheckBox = (CheckBox) findViewById(R.id.cb_sex);
		sexCheckBox.setOnCheckedChangeListener(this);

		screenBtn = (ImageView) findViewById(R.id.iv_screenshot);
		screenBtn.setOnClickListener(this);

		musicBtn = (ImageView) findViewById(R.id.music_btns);
		musicBtn.setOnClickListener(this);

		clothesScroll = (ScrollView) findViewById(R.id.sv_container);
		upBtn = (ImageView) findViewById(R.id.iv_up);
		upBtn.setOnClickListener(this);
		downBtn = (ImageView) findViewById(R.id.iv_down);
		downBtn.setOnClickListener(this);

		saveBtn = (ImageView) findViewById(R.id.iv_save);
		saveBtn.setOnClickListener(this);

		suitRadio = (RadioButton) findViewById(R.id.rb_taozhuang);
		coatRadio = (RadioButton) findViewById(R.id.rb_txu);
		trousersRadio = (RadioButton) findViewById(R.id.rb_kuzi);
		shoeRadio = (RadioButton) findViewById(R.id.rb_xiezi);
		hairstyleRadio = (RadioButton) findViewById(R.id.rb_faxing);
		glassesRadio = (RadioButton) findViewById(R.id.rb_glass);
		suitRadio.setOnCheckedChangeListener(this);
		coatRadio.setOnCheckedChangeListener(this);
		trousersRadio.setOnCheckedChangeListener(this);
		shoeRadio.setOnCheckedChangeListener(this);
		hairstyleRadio.setOnCheckedChangeListener(this);
		glassesRadio.setOnCheckedChangeListener(this);

		findViewById(R.id.iv_back).setOnClickListener(this);
		// Only "f" and "m" change the suit, hairstyle and shoe tab backgrounds. Any other gender
		// keeps the layout's defaults.
		if (modelInfo.getGender().equals("f")) {
			suitRadio.setBackgroundResource(R.drawable.rb_female_taozhuang_selector);
			hairstyleRadio.setBackgroundResource(R.drawable.rb_female_faxing_selector);
			shoeRadio.setBackgroundResource(R.drawable.rb_female_xiezi_selector);
		} else if (modelInfo.getGender().equals("m")) {
			suitRadio.setBackgroundResource(R.drawable.rb_male_taozhuang_selector);
			hairstyleRadio.setBackgroundResource(R.drawable.rb_male_faxing_selector);
			shoeRadio.setBackgroundResource(R.drawable.rb_male_xiezi_selector);
		}
		// The overlay stays up until EventReceiver handles CHANGE_SCENE_FINISH.
		showSceneLoading(R.id.relative_fittingroom);
		currentType = 0;
		currentCategory = "suit";
		// Status "1" means the model is ready and can be listed at once. Otherwise modelLoading is
		// set to 1 and ModelLoadRunnable runs on its own thread; reloadModel later clears the
		// flag, sets status "1", builds the list and applies the model.
		if (modelInfo.getStatus().equals("1")) {
			loadClothesList();
		} else {
			FaceboxApp.modelLoading = 1;
			new Thread(new ModelLoadRunnable(this)).start();
		}
	}

	/**
	 * Calls writeModelJson first, then points Unity at modeljson.txt under ROOT_DIR with
	 * clothsName=all so the whole outfit is reapplied. It runs on CHANGE_SCENE_FINISH for
	 * class_cloth and from reloadModel.
	 */
	public final void applyModel() {
		ModelJsonWriter.writeModelJson(modelInfo, modelDao);
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=ChangeCloth;fileContent=" + StoragePaths.ROOT_DIR
						+ "modeljson.txt;clothsName=all");
	}

	/**
	 * Builds list views and dismisses the dialog, so it has to run on the main thread. Setting
	 * status "1" before applyModel lets a later CHANGE_SCENE_FINISH apply the model too.
	 */
	public final void reloadModel() {
		FaceboxApp.modelLoading = 0;
		modelDao.updateModelTitle(modelInfo.getFullName(), modelInfo.getTitle()
				.toString());
		// updateModelTitle marks the row downloaded; the copy held here follows it.
		modelInfo.setStatus("1");
		loadClothesList();
		FaceboxApp.dismissProgressDialog();
		applyModel();
	}

	/**
	 * Sends both ChangeVolume and MusicVolume with 1 when unmuted or 0 when muted, and sets the
	 * matching icon. The source is the persisted setting, not the field's previous value.
	 */
	private void updateMusicState() {
		app = (FaceboxApp) this.getApplication();
		musicMuted = settings.isMusicMuted();
		if (!musicMuted) {
			musicBtn.setBackgroundResource(R.drawable.icon_onmusic);
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=ChangeVolume;Volume=1");
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=MusicVolume;Volume=1");
		} else {
			musicBtn.setBackgroundResource(R.drawable.icon_offmusic);
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=ChangeVolume;Volume=0");
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=MusicVolume;Volume=0");
		}
	}

	// Reapplies the model and shows the suit list again
	static void applyNewModel(FittingRoomActivity activity) {
		ModelJsonWriter.writeModelJson(activity.modelInfo, activity.modelDao);
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=ChangeCloth;fileContent=" + StoragePaths.ROOT_DIR
						+ "modeljson.txt;clothsName=all");
		if (activity.modelInfo.getGender().equals("f")) {
			activity.suitRadio.setBackgroundResource(R.drawable.rb_female_taozhuang_selector);
			activity.hairstyleRadio.setBackgroundResource(R.drawable.rb_female_faxing_selector);
			activity.shoeRadio.setBackgroundResource(R.drawable.rb_female_xiezi_selector);
		} else if (activity.modelInfo.getGender().equals("m")) {
			activity.suitRadio.setBackgroundResource(R.drawable.rb_male_taozhuang_selector);
			activity.hairstyleRadio.setBackgroundResource(R.drawable.rb_male_faxing_selector);
			activity.shoeRadio.setBackgroundResource(R.drawable.rb_male_xiezi_selector);
		}
		// Type 0 and "suit" are set together because loadClothesList queries by category but
		// highlights by type.
		activity.currentType = 0;
		activity.currentCategory = "suit";
		activity.loadClothesList();
	}

	@Override
	public void onClick(View v) {
		// Any id not listed below belongs to a list item, since loadClothesList sets this activity
		// as each item's click listener.
		switch (v.getId()) {
			case R.id.iv_back :
				// With unsaved changes, a dialog decides: the "fou" button goes to
				// BackDiscardListener and the save button to BackSaveListener. Only the path
				// without changes finishes directly here.
				if (hasUnsavedChanges) {
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.quitips))
							.setMessage(getString(R.string.issave_tips))
							.setPositiveButton(getString(R.string.fou),
									new BackDiscardListener(this))
							.setNegativeButton(getString(R.string.save_tips),
									new BackSaveListener(this)).show();
				} else {
					finish();
					// HideModel is sent only for fittingType 0, after finish() has been requested.
					if (fittingType == 0) {
						UnityPlayer.UnitySendMessage("ReceiveMessages",
								"message", "functionName=HideModel");
						onModelHidden();
					}
				}
				break;
			case R.id.music_btns :
				MobclickAgent.onEvent(this, "facejoy_10030");
				// Flips the mute state, sends both volume messages and persists the flag so
				// updateMusicState restores it on the next resume.
				if (!musicMuted) {
					musicBtn.setBackgroundResource(R.drawable.icon_offmusic);
					UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
							"functionName=ChangeVolume;Volume=0");
					UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
							"functionName=MusicVolume;Volume=0");
					musicMuted = true;
					settings.setMusicMuted(true);
				} else {
					musicBtn.setBackgroundResource(R.drawable.icon_onmusic);
					UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
							"functionName=ChangeVolume;Volume=1");
					UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
							"functionName=MusicVolume;Volume=1");
					musicMuted = false;
					settings.setMusicMuted(false);
				}
				break;
			case R.id.iv_screenshot :
				MobclickAgent.onEvent(this, "facejoy_10031");
				// Opens the progress dialog only when none is showing, so the shared dialog is not
				// stacked.
				if (FaceboxApp.progressDialog == null
						|| !FaceboxApp.progressDialog.isShowing())
					FaceboxApp.showProgressDialog(this,
							getString(R.string.screenprogress_artips));
				// A screenshot left from an earlier capture would be taken for the new one.
				new File(Environment.getExternalStorageDirectory()
						+ "/Android/data/com.talbedor.facebox/files/fitroom.png").delete();
				// The capture request names the file "fitroom". ScreenshotThread is started only
				// after the old file is deleted and the capture is requested.
				UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
						"functionName=CaptureScreenshot;" + "fileName="
								+ "fitroom");
				new ScreenshotThread(this)
						.start();
				break;
			case R.id.iv_save :
				// The flag is cleared before the update runs, and modelLoadInfo is replaced by a
				// new empty instance. A toast appears only when updateModel returns 1; any other
				// result shows nothing.
				hasUnsavedChanges = false;
				MobclickAgent.onEvent(this, "facejoy_10033");
				modelLoadInfo = new ModleLoadInfo();
				if (modelDao.updateModel(modelInfo, modelInfo.getFullName()) == 1L)
					Toast.makeText(this, getString(R.string.savesuccess_tips),
							Toast.LENGTH_SHORT).show();
				break;
			case R.id.iv_up :
				// Scrolls only when the list is taller than its viewport. Step = first child's
				// height + its paddingTop + its top; for example 120 + 10 + 0 scrolls up 130 px.
				if (clothesList.getHeight() > clothesScroll.getHeight()) {
					View firstChild = clothesList.getChildAt(0);
					if (firstChild != null) {
						int itemHeight = firstChild.getHeight()
								+ firstChild.getPaddingTop();
						int scrollY = itemHeight + firstChild.getTop();
						clothesScroll.scrollBy(0, -scrollY);
					}
				}
				break;
			case R.id.iv_down :
				// Uses the same step as iv_up, but moves down.
				if (clothesList.getHeight() > clothesScroll.getHeight()) {
					View firstChild = clothesList.getChildAt(0);
					if (firstChild != null) {
						int itemHeight = firstChild.getHeight()
								+ firstChild.getPaddingTop();
						int scrollY = itemHeight + firstChild.getTop();
						clothesScroll.scrollBy(0, scrollY);
					}
				}
				break;
			default :
				changeCloth(v);
				break;
		}
	}

	public void changeCloth(View v) {
		// v must be a direct child of clothesList. For any other view, indexOfChild returns -1 and
		// materials.get throws.
		int index = clothesList.indexOfChild(v);
		hasUnsavedChanges = true;
		// Status "1" items are applied at once. Anything else goes to the download branch.
		if (materials.get(index).getStatus().equals("1")) {
			if (FaceboxApp.progressDialog ==  null || !FaceboxApp.progressDialog.isShowing()) {
				FaceboxApp.showProgressDialog(this, getString(R.string.changing_tips));
			}
			// Every frame is reset first and only an unselected item gets highlighted. Tapping an
			// item that is already selected therefore leaves the whole list unhighlighted, which
			// is a deselect.
			for (int i = 0; i < itemViews.size(); i++) {
				itemViews.get(i).setBackgroundResource(R.drawable.res_bg);
			}
			if (!selectedMaterials.get(materials.get(index)
					.getMaterialFullName())) {
				itemViews.get(index).setBackgroundResource(0);
			}
			// Records the tapped name even when the tap deselects it.
			selectedByType.put(currentType, materials.get(index)
					.getMaterialFullName());

			if (modelLoadInfo == null)
				modelLoadInfo = new ModleLoadInfo();
			switch (currentType) {
				// A suit clears coat, trousers and shoe and sets FaceboxApp.suitSelected. The suit
				// is set if it was unselected and emptied if it was selected.
				case 0 : // 套装
					FaceboxApp.suitSelected = true;
					modelInfo.setCoat("");
					modelInfo.setTrousers("");
					modelInfo.setShoe("");
					modelLoadInfo.setCoat("");
					modelLoadInfo.setTrousers("");
					modelLoadInfo.setShoe("");
					if (!selectedMaterials.get(materials.get(index)
							.getMaterialFullName())) {
						modelInfo.setSuit(materials.get(index)
								.getMaterialFullName());
						modelLoadInfo.setSuit(materials.get(index)
								.getMaterialFullName());
					} else {
						modelInfo.setSuit("");
						modelLoadInfo.setSuit("");
					}
					if (selectedByType.get(1) != null) {
						selectedByType.remove(1);
					}
					if (selectedByType.get(2) != null) {
						selectedByType.remove(2);
					}
					toggleSelection(materials.get(index).getMaterialFullName());
					break;
				// A coat empties the suit, clears suitSelected and drops the suit entry from
				// selectedByType. Trousers below follow the same rule.
				case 1 : // 上衣
					if (!selectedMaterials.get(materials.get(index)
							.getMaterialFullName())) {
						modelInfo.setCoat(materials.get(index)
								.getMaterialFullName());
						modelLoadInfo.setCoat(materials.get(index)
								.getMaterialFullName());
					} else {
						modelInfo.setCoat("");
						modelLoadInfo.setCoat("");
					}
					modelInfo.setSuit("");
					modelLoadInfo.setSuit("");
					toggleSelection(materials.get(index).getMaterialFullName());
					FaceboxApp.suitSelected = false;
					if (selectedByType.get(0) != null) {
						selectedByType.remove(0);
					}
					break;
				case 2 : // 裤子
					if (!selectedMaterials.get(materials.get(index)
							.getMaterialFullName())) {
						modelInfo.setTrousers(materials.get(index)
								.getMaterialFullName());
						modelLoadInfo.setTrousers(materials.get(index)
								.getMaterialFullName());
					} else {
						modelInfo.setTrousers("");
						modelLoadInfo.setTrousers("");
					}
					modelInfo.setSuit("");
					modelLoadInfo.setSuit("");
					toggleSelection(materials.get(index).getMaterialFullName());
					FaceboxApp.suitSelected = false;
					if (selectedByType.get(0) != null) {
						selectedByType.remove(0);
					}
					break;
				// A shoe empties modelInfo's suit but leaves suitSelected and selectedByType as
				// they are.
				case 3 : // 鞋子
					if (!selectedMaterials.get(materials.get(index)
							.getMaterialFullName())) {
						modelInfo.setShoe(materials.get(index)
								.getMaterialFullName());
						modelLoadInfo.setShoe(materials.get(index)
								.getMaterialFullName());
					} else {
						modelInfo.setShoe("");
						modelLoadInfo.setShoe("");
					}
					modelInfo.setSuit("");
					toggleSelection(materials.get(index).getMaterialFullName());
					break;
				// Hairstyle here and eyeglasses in case 5 toggle only their own slot and do not
				// touch the suit.
				case 4 :
					if (!selectedMaterials.get(materials.get(index)
							.getMaterialFullName())) {
						modelInfo.setHairStyle(materials.get(index)
								.getMaterialFullName());
						modelLoadInfo.setHairstyle(materials.get(index)
								.getMaterialFullName());
					} else {
						modelInfo.setHairStyle("");
						modelLoadInfo.setHairstyle("");
					}
					toggleSelection(materials.get(index).getMaterialFullName());
					break;
				case 5 :
					if (!selectedMaterials.get(materials.get(index)
							.getMaterialFullName())) {
						modelInfo.setEyeglasses(materials.get(index)
								.getMaterialFullName());
						modelLoadInfo.setEyeglasses(materials.get(index)
								.getMaterialFullName());
						toggleSelection(materials.get(index)
								.getMaterialFullName());
					} else {
						modelInfo.setEyeglasses("");
						modelLoadInfo.setEyeglasses("");
						toggleSelection(materials.get(index)
								.getMaterialFullName());
					}
					break;
				default :
					break;
			}
			// After any category change, the JSON is written and ChangeCloth is sent with
			// clothsName=coat. The progress dialog shown above closes when CHANGE_CLOTHES_FINISH
			// arrives.
			ModelJsonWriter.writeModelJson(modelInfo, modelDao);
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=ChangeCloth;fileContent=" + StoragePaths.ROOT_DIR
							+ "modeljson.txt;clothsName=coat");
		} else {
			// Without a network connection, only a toast is shown. With one, the item is disabled
			// and marked as downloading, and the task receives the name, the current tab type and
			// the status.
			if (NetworkUtils.isNetworkAvailable(this)) {
				clothesList.getChildAt(index).findViewById(R.id.imageView1)
						.setBackgroundResource(R.drawable.button_materialownloading3x);
				clothesList.getChildAt(index).setEnabled(false);
				String url = ApiRequests.buildGetMaterialConfigRequest(this,
						materials.get(index).getMaterialFullName());
				// The entry lets a list rebuilt during the download show the downloading icon
				// again.
				downloadingMaterials.put(materials.get(index)
						.getMaterialFullName(), 0);
				FittingRoomTask task = new FittingRoomTask(this, materials
						.get(index).getMaterialFullName(), currentType,
						materials.get(index).getStatus());
				task.execute(new String[] { url });
			} else {
				Toast.makeText(this, getString(R.string.unconnectnet_tips),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Selecting clears every listed flag first, so at most one item per list is selected. For
	 * example: A selected, tap B gives A false and B true; tap B again gives B false. The name
	 * must already be in the map, or unboxing throws.
	 */
	private void toggleSelection(String selectedMaterial) {
		if (!selectedMaterials.get(selectedMaterial)) {
			for (int i = 0; i < materials.size(); i++) {
				selectedMaterials.put(materials.get(i).getMaterialFullName(),
						false);
			}
			selectedMaterials.put(selectedMaterial, true);
		} else {
			selectedMaterials.put(selectedMaterial, false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Acts only on the newly checked button. sexCheckBox shares this listener, but its id
		// matches no case, so it does nothing.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.rb_taozhuang :
					currentType = 0;
					currentCategory = "suit";
					cameraAction = "ChangeCameraForReturn";
					loadClothesList();
					break;
				case R.id.rb_txu :
					currentType = 1;
					currentCategory = "coat";
					cameraAction = "ChangeCameraForClothes";
					loadClothesList();
					break;
				case R.id.rb_kuzi :
					currentType = 2;
					currentCategory = "trousers";
					cameraAction = "ChangeCameraForPants";
					loadClothesList();
					break;
				case R.id.rb_xiezi :
					currentType = 3;
					currentCategory = "shoe";
					cameraAction = "ChangeCameraForShoes";
					loadClothesList();
					break;
				case R.id.rb_faxing :
					currentType = 4;
					currentCategory = "hairstyle";
					cameraAction = "ChangeCameraForHead";
					loadClothesList();
					break;
				case R.id.rb_glass :
					currentType = 5;
					currentCategory = "eyeglasses";
					// Hairstyle and eyeglasses use the same camera action.
					cameraAction = "ChangeCameraForHead";
					loadClothesList();
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Rebuilds the tab from the DAO, filtered by currentCategory and the model's gender. All three
	 * index-aligned structures are cleared first so entry i stays matched across them.
	 */
	final void loadClothesList() {
		materials.clear();
		itemViews.clear();
		clothesList.removeAllViews();
		materials.addAll(modelDao.getMaterialsByTypeAndGender(currentCategory,
				modelInfo.getGender()));
		if (materials != null) {
			for (int i = 0; i < materials.size(); i++) {
				RelativeLayout item = (RelativeLayout) View.inflate(this,
						R.layout.res_item, null);
				ImageView clothesImg = (ImageView) item
						.findViewById(R.id.iv_res);
				final ImageView downloadStatusImg = (ImageView) item
						.findViewById(R.id.imageView1);
				final RelativeLayout itemFrame = (RelativeLayout) item
						.findViewById(R.id.l1);
				itemViews.add(itemFrame);
				// A downloaded item's image comes from materialImgFileURL decoded as a file when
				// it is non-empty. Otherwise it comes from ROOT_DIR plus the image name if that
				// file exists, and failing that from a drawable looked up with getIdentifier.
				if (materials.get(i).getStatus().equals("1")) {// 已下载的
					downloadStatusImg.setVisibility(View.GONE);
					String imgFileUrl = materials.get(i).getMaterialImgFileURL();
					if (!TextUtils.isEmpty(imgFileUrl)) {
						Bitmap bitmap = BitmapFactory.decodeFile(imgFileUrl);
						clothesImg.setImageBitmap(bitmap);
					} else {
						String fileName = materials.get(i)
								.getMaterialImgFullName();
						File imgFile = new File(StoragePaths.ROOT_DIR + fileName);
						if (imgFile.exists()) {
							Bitmap bitmap = BitmapFactory
									.decodeFile(imgFile.getAbsolutePath());
							clothesImg.setImageBitmap(bitmap);
						} else {
							int resId = getResources().getIdentifier(
									materials.get(i).getMaterialImgFileURL(),
									"drawable", "com.talbedor.facebox");
							clothesImg.setImageResource(resId);
						}
					}
				} else if (materials.get(i).getStatus().equals("0")) {// 未下载的
					downloadStatusImg.setVisibility(View.VISIBLE);
					BitmapUtils bitmapUtils = new BitmapUtils(this);
					bitmapUtils.display(clothesImg, materials.get(i)
							.getMaterialImgFileURL());
					if (downloadingMaterials.get(materials.get(i)
							.getMaterialFullName()) != null) {
						downloadStatusImg
								.setBackgroundResource(R.drawable.button_materialownloading3x);
					}
				}
				// Re-enables every item, which also re-enables one disabled when its download
				// started.
				item.setEnabled(true);
				item.setOnClickListener(this);
				// Resets the flag to false for each listed name. Entries for names from other tabs
				// remain in the map.
				selectedMaterials
						.put(materials.get(i).getMaterialFullName(), false);
				clothesList.addView(item);
				itemViews.get(i).setBackgroundResource(R.drawable.res_bg);// 重置选中背景
				String fullName = materials.get(i).getMaterialFullName();
				// An item is highlighted and flagged when it equals modelInfo's slot for the
				// current type.
				switch (currentType) {
					case 0 :
						if (fullName.equals(modelInfo.getSuit())) {
							itemViews.get(i).setBackgroundResource(0);
							selectedMaterials.put(materials.get(i)
									.getMaterialFullName(), true);
						}
						break;
					case 1 :
						if (fullName.equals(modelInfo.getCoat())) {
							itemViews.get(i).setBackgroundResource(0);
							selectedMaterials.put(materials.get(i)
									.getMaterialFullName(), true);
						}
						break;
					case 2 :
						if (fullName.equals(modelInfo.getTrousers())) {
							itemViews.get(i).setBackgroundResource(0);
							selectedMaterials.put(materials.get(i)
									.getMaterialFullName(), true);
						}
						break;
					case 3 :
						if (fullName.equals(modelInfo.getShoe())) {
							itemViews.get(i).setBackgroundResource(0);
							selectedMaterials.put(materials.get(i)
									.getMaterialFullName(), true);
						}
						break;
					case 4 :
						if (fullName.equals(modelInfo.getHairStyle())) {
							itemViews.get(i).setBackgroundResource(0);
							selectedMaterials.put(materials.get(i)
									.getMaterialFullName(), true);
						}
						break;
					case 5 :
						if (fullName.equals(modelInfo.getEyeglasses())) {
							itemViews.get(i).setBackgroundResource(0);
							selectedMaterials.put(materials.get(i)
									.getMaterialFullName(), true);
						}
						break;
					default :
						break;
				}
				// selectedByType is a second source of highlight and sets only the background, not
				// the flag.
				if (selectedByType.get(currentType) != null
						&& selectedByType.get(currentType).equals(
								materials.get(i).getMaterialFullName())) {
					itemViews.get(i).setBackgroundResource(0);// 选中背景
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, with no repeats. The flow matches iv_back, but the
		// dialog uses its own literal texts and the KeyBack listeners.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (hasUnsavedChanges) {
				new AlertDialog.Builder(this).setTitle("退出").setMessage("是否保存")
						.setPositiveButton("否", new KeyBackDiscardListener(this))
						.setNegativeButton("保存", new KeyBackSaveListener(this))
						.show();
			} else {
				finish();
				if (fittingType == 0) {
					UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
							"functionName=HideModel");
					onModelHidden();
				}
			}
			// Returning true consumes the back key. All other keys fall through to the default
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void onMaterialDownloaded(String fullName, int type,
			String imgPath) {
		// Stores the image path and the downloaded state in the DAO before any refresh, so a
		// rebuilt list reads the new status. If the user switched tabs meanwhile, type differs and
		// no refresh message is sent.
		modelDao.updateMaterialStatus(fullName, imgPath);
		downloadingMaterials.remove(fullName);
		if (type == currentType) {
			handler.sendEmptyMessage(0);
		}
	}

	public final void onMaterialDownloadFailed(String fullName, int type) {
		// The DAO is not changed, so after a refresh the item still shows as not downloaded and
		// can be tapped again.
		downloadingMaterials.remove(fullName);
		if (type == currentType) {
			handler.sendEmptyMessage(0);
		}
	}

	public final void showMessageDialog(String message) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setMessage(message);
		// The single confirm button is handled by MessageDialogListener.
		builder.setPositiveButton(R.string.sure, new MessageDialogListener(this));
		builder.show();
	}

	/**
	 * Inner receiver that reads this activity's fields directly. It is registered without a
	 * Handler, so onReceive runs on the main thread.
	 */
	final class EventReceiver extends BroadcastReceiver {

		EventReceiver() {}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Asks the user to confirm before ReplaceRoleListener acts on the "fullName" extra.
			// Cancel only closes the dialog.
			if (intent.getAction().equals(ActionConstants.ACTION_REPLACE_ROLE)) {
				String fullName = intent.getStringExtra("fullName");
				new AlertDialog.Builder(FittingRoomActivity.this)
						.setTitle(getString(R.string.tips))
						.setMessage(getString(R.string.replacenewrole_tips))
						.setPositiveButton(getString(R.string.sure_txt),
								new ReplaceRoleListener(FittingRoomActivity.this, fullName))
						.setNegativeButton(getString(R.string.cancel_txt),
								null).show();
			} else if (intent.getAction().equals("CHANGE_CLOTHES_FINISH")) {
				// Closes the shared progress dialog opened by changeCloth or the screenshot
				// action.
				FaceboxApp.dismissProgressDialog();
			} else if (intent.getAction()
					.equals("STARTAPP_FINISH")) {
				// Requests the class_cloth scene for the case where onCreate ran before startup
				// finished.
				UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
						"functionName=ChangeScene;SceneName=class_cloth");
			} else if (intent.getAction().equals("CHANGE_SCENE_FINISH")) {
				hideSceneLoading(R.id.relative_fittingroom);
				// The "scenetype" extra must be present, or equals throws. Only class_cloth
				// applies the model, and only when its status is "1"; music state is reapplied
				// either way.
				String scenetype = intent.getStringExtra("scenetype");
				if (scenetype.equals("class_cloth")) {
					if (modelInfo.getStatus().equals("1")) {
						applyModel();
					}
					updateMusicState();
				}
			}
		}
	}
}
