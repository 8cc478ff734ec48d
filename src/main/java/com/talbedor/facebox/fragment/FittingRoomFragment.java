/*
 * Fragment that shows the shared Unity player and lets the user dress the current model one
 * category at a time. A category radio button sets isCheckModleValue and checkTypeId, then
 * initList rebuilds the item rows from the database for that type and the model's gender. Tapping
 * a local item toggles it into the matching slot of dbInfo, rewrites the model JSON and tells
 * Unity to reload clothes. Tapping a non-local item starts a DownModleTask, whose callbacks
 * getDownUrl and getDownUrlFail rebuild the list through handler. The selection maps, listValue
 * and listView are shared by all of these paths and must stay index-aligned.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talbedor.facebox.CaptureActivity;
import com.talbedor.facebox.MotionActionEditorActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.http.DownModleTask;
import com.talbedor.facebox.json.AppJsonUtils;
import com.talbedor.facebox.json.LidxPostJson;
import com.talbedor.facebox.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FittingRoomFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Set in onAttach and cleared in onDetach; initMusic reads the Application through it.
	 */
	MotionActionEditorActivity activityRef;
	private FrameLayout layout;
	/**
	 * Assigned only in initMusic; the music button case writes the silent flag back through it.
	 */
	FaceboxApp faceboxApp;
	String headPath;
	/**
	 * Camera function of the last checked category, kept so handler can pass it to initList after
	 * a download; null until a radio button is checked.
	 */
	String functionName;
	CheckBox cbSex;
	ImageView ivUp;
	ImageView ivDown;
	RadioButton rbTaozhuang;
	RadioButton rbTxu;
	RadioButton rbKuzi;
	RadioButton rbXiezi;
	RadioButton rbFaxing;
	RadioButton rbYanjing;
	// 模型资源items项
	LinearLayout lineClothesList;
	/**
	 * listValue and listView are parallel: index i in both is also child i of lineClothesList,
	 * which onClick relies on to map a tapped row back to its material.
	 */
	private List<MaterialInfo> listValue;
	/**
	 * Holds the inner l1 layout of each row; a background of 0 marks the selected item, res_bg an
	 * unselected one.
	 */
	private List<View> listView;
	/**
	 * Material type passed to getMaterialsByTypeAndGender; always changed together with
	 * isCheckModleValue.
	 */
	private String checkTypeId = "all";
	private ModelDao dbService;
	/**
	 * Model read from the host intent; onClick edits its slot fields, and updateModel writes them
	 * to the database.
	 */
	private DBModleInfo dbInfo;
	// 选中标记
	private int isCheckModleValue;
	/**
	 * Category index to the full name of the last item tapped in that category, used by initList
	 * to highlight it; suit (0) and coat/trousers (1, 2) remove each other's entries.
	 */
	private Map<Integer, String> mapAll;
	/**
	 * Material full name to whether it is toggled on; isCheck keeps at most one true entry among
	 * the names currently listed.
	 */
	private Map<String, Boolean> mapChecked;
	/**
	 * Names whose download is running; only key presence is read, and initList shows the
	 * downloading badge for them.
	 */
	private Map<String, Integer> downingMap;
	/**
	 * Set by any item tap and cleared by save; when true the back button asks before leaving.
	 */
	private boolean isChange;
	ImageView iv_save;
	// 模型加载类
	private ModleLoadInfo modleLoadInfo;
	ScrollView svContainer;
	String genderVa = "";
	String fullname = "";
	private ImageView musiImage;
	private boolean musicison = true;
	/**
	 * Local copy of the app-wide silent flag, refreshed by initMusic and flipped by the music
	 * button.
	 */
	private boolean isScient = false;
	boolean isCreate;
	ImageView ivSmaller;
	ImageView ivBigger;
	/** 截图按钮 */
	ImageView ivSnap;

	/**
	 * Factory that stores the given position in the arguments bundle.
	 */
	public static FittingRoomFragment instantiation(int position) {
		FittingRoomFragment _this = new FittingRoomFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		_this.setArguments(args);
		return _this;
	}

	/**
	 * Hides the root view when the fragment is not menu-visible; getView is null before
	 * onCreateView, hence the check.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reapplies the stored mute state each time the fragment is shown again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			initMusic();
		}
	}

	/**
	 * Messages to Unity go to the ReceiveMessages object as key=value pairs joined by ';'; this
	 * one switches Unity to the class_cloth scene.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=ChangeScene;SceneName=class_cloth");
		Log.i("TAG", "FittingRoomFragment");
	}

	/**
	 * Reads the app-wide silent flag, sets the matching icon and sends both ChangeVolume and
	 * MusicVolume with 1 for sound on or 0 for silent.
	 */
	private void initMusic() {
		faceboxApp = (FaceboxApp) activityRef.getApplication();
		isScient = faceboxApp.isSiclent();
		if (!isScient) {
			musiImage.setBackgroundResource(R.drawable.icon_onmusic);
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=ChangeVolume;Volume=1"); // 开启声音
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=MusicVolume;Volume=1"); // 开启背景音乐
		} else {
			musiImage.setBackgroundResource(R.drawable.icon_offmusic);
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=ChangeVolume;Volume=0"); // 关闭声音
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=MusicVolume;Volume=0"); // 关闭背景音乐
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is the motion editor; the model being dressed is the one it was opened with.
		activityRef = (MotionActionEditorActivity) activity;
		// onCreateView calls dbInfo.getGender() at once, so the starting intent must carry this
		// extra.
		dbInfo = (DBModleInfo) activity.getIntent().getSerializableExtra("currentModule");
	}

	/**
	 * Umeng page timing; onPageStart here pairs with onPageEnd in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FittingRoomFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FittingRoomFragment");
	}

	/**
	 * Attaches the shared Unity view, creates the lists and maps that all later callbacks use,
	 * binds the controls and shows the suit list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_fittingroom, container,
				false);
		layout = (FrameLayout) v.findViewById(R.id.unity_container);

		int h = FaceboxApp.screenH;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FaceboxApp.screenW, h);
		// Index 0 puts the Unity view under the layout's other children, so the overlaid buttons
		// stay visible; it is sized to the full screen.
		layout.addView(FaceboxApp.unityPlayer.getView(), 0, lp);
		FaceboxApp.unityPlayer.getView().requestFocus();

		lineClothesList = (LinearLayout) v.findViewById(R.id.clothes_list);
		listValue = new ArrayList<MaterialInfo>();
		listView = new ArrayList<View>();
		mapAll = new HashMap<Integer, String>();
		downingMap = new HashMap<String, Integer>();
		mapChecked = new HashMap<String, Boolean>();
		dbService = new ModelDao(getActivity());
		cbSex = (CheckBox) v.findViewById(R.id.cb_sex);
		cbSex.setOnCheckedChangeListener(this);
		ivSnap = (ImageView) v.findViewById(R.id.iv_screenshot);// 截图
		ivSnap.setOnClickListener(this);
		musiImage = (ImageView) v.findViewById(R.id.music_btns);
		musiImage.setOnClickListener(this);
		svContainer = (ScrollView) v.findViewById(R.id.sv_container);
		ivUp = (ImageView) v.findViewById(R.id.iv_up);
		ivUp.setOnClickListener(this);
		ivDown = (ImageView) v.findViewById(R.id.iv_down);
		ivDown.setOnClickListener(this);
		iv_save = (ImageView) v.findViewById(R.id.iv_save);
		iv_save.setOnClickListener(this);
		rbTaozhuang = (RadioButton) v.findViewById(R.id.rb_taozhuang);
		rbTxu = (RadioButton) v.findViewById(R.id.rb_txu);
		rbKuzi = (RadioButton) v.findViewById(R.id.rb_kuzi);
		rbXiezi = (RadioButton) v.findViewById(R.id.rb_xiezi);
		rbFaxing = (RadioButton) v.findViewById(R.id.rb_faxing);
		rbYanjing = (RadioButton) v.findViewById(R.id.rb_glass);
		rbTaozhuang.setOnCheckedChangeListener(this);
		rbTxu.setOnCheckedChangeListener(this);
		rbKuzi.setOnCheckedChangeListener(this);
		rbXiezi.setOnCheckedChangeListener(this);
		rbFaxing.setOnCheckedChangeListener(this);
		rbYanjing.setOnCheckedChangeListener(this);
		v.findViewById(R.id.iv_back).setOnClickListener(this);
		// Only "f" and "m" change the suit, hairstyle and shoe icons; any other gender keeps the
		// layout defaults.
		if (dbInfo.getGender().equals("f")) {
			rbTaozhuang
					.setBackgroundResource(R.drawable.rb_female_taozhuang_selector);
			rbFaxing.setBackgroundResource(R.drawable.rb_female_faxing_selector);
			rbXiezi.setBackgroundResource(R.drawable.rb_female_xiezi_selector);
		} else if (dbInfo.getGender().equals("m")) {
			rbTaozhuang
					.setBackgroundResource(R.drawable.rb_male_taozhuang_selector);
			rbFaxing.setBackgroundResource(R.drawable.rb_male_faxing_selector);
			rbXiezi.setBackgroundResource(R.drawable.rb_male_xiezi_selector);
		}
		// Starts on the suit category by setting the same state as the rb_taozhuang case directly,
		// without going through the checked listener.
		isCheckModleValue = 0;
		checkTypeId = "suit";
		initList("ChangeCameraForReturn");

		return v;
	}

	/**
	 * Regenerates modeljson.txt from dbInfo, has Unity reload every piece from it
	 * (clothsName=all), returns to the class_cloth scene and shows the suit list again.
	 */
	private void initDB() {
		AppJsonUtils.getmodlejson(dbInfo, dbService);
		// 给unity发消息 重新加载全部服装
		UnityPlayer
				.UnitySendMessage("ReceiveMessages", "message",
						"functionName=ChangeCloth;fileContent="
								+ FaceboxApp.ModleFilePath
								+ "modeljson.txt;clothsName=all");
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=ChangeScene;SceneName=class_cloth");
		if (dbInfo.getGender().equals("f")) {
			rbTaozhuang
					.setBackgroundResource(R.drawable.rb_female_taozhuang_selector);
			rbFaxing.setBackgroundResource(R.drawable.rb_female_faxing_selector);
			rbXiezi.setBackgroundResource(R.drawable.rb_female_xiezi_selector);
		} else if (dbInfo.getGender().equals("m")) {
			rbTaozhuang
					.setBackgroundResource(R.drawable.rb_male_taozhuang_selector);
			rbFaxing.setBackgroundResource(R.drawable.rb_male_faxing_selector);
			rbXiezi.setBackgroundResource(R.drawable.rb_male_xiezi_selector);
		}
		isCheckModleValue = 0;
		checkTypeId = "suit";
		initList("ChangeCameraForReturn");
	}

	@Override
	public void onClick(View v) {
		// Views without a listed id are treated as item rows, handled in the default case.
		switch (v.getId()) {
		case R.id.iv_back:
			// In the dialog the positive button is labelled 否 and the negative one 保存; both change
			// Unity back to the class_touch scene and pop the back stack.
			if (isChange) {
				new AlertDialog.Builder(getActivity()).setTitle("退出")
						.setMessage("是否保存")
						.setPositiveButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// Rebuilds the Unity model from the current dbInfo before leaving,
								// without writing it to the database.
								initDB();
								MobclickAgent.onEvent(getActivity(), "face_10031");// 统计事件
								UnityPlayer.UnitySendMessage("ReceiveMessages",
										"message",
										"functionName=ChangeScene;SceneName=class_touch");

								getFragmentManager().popBackStack();
							}
						}).setNegativeButton("保存", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The toast is shown only when updateModel returns exactly 1.
								long flag = dbService.updateModel(dbInfo,
										dbInfo.getFullName());
								if (flag == 1) {
									Toast.makeText(getActivity(), "保存成功", 1500)
											.show();
								}

								MobclickAgent.onEvent(getActivity(), "face_10031");// 统计事件
								UnityPlayer.UnitySendMessage("ReceiveMessages",
										"message",
										"functionName=ChangeScene;SceneName=class_touch");

								getFragmentManager().popBackStack();
							}
						}).show();

			} else {

				MobclickAgent.onEvent(getActivity(), "face_10031");// 统计事件
				UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
						"functionName=ChangeScene;SceneName=class_touch");

				getFragmentManager().popBackStack();
			}
			break;
		case R.id.music_btns:
			MobclickAgent.onEvent(getActivity(), "facejoy_10030");// 统计事件

			// Muting and unmuting each send both volume messages. The state is stored in the app so
			// initMusic can apply it again later.
			if (!isScient) {
				musiImage.setBackgroundResource(R.drawable.icon_offmusic);

				UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
						"functionName=ChangeVolume;Volume=0"); // 关闭声音
				UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
						"functionName=MusicVolume;Volume=0"); // 关闭背景音乐
				isScient = true;
				faceboxApp.setSiclent(isScient);
			} else {
				musiImage.setBackgroundResource(R.drawable.icon_onmusic);

				UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
						"functionName=ChangeVolume;Volume=1"); // 开启声音
				UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
						"functionName=MusicVolume;Volume=1"); // 开启背景音乐
				isScient = false;
				faceboxApp.setSiclent(isScient);
			}

			break;
		case R.id.iv_screenshot:
			MobclickAgent.onEvent(getActivity(), "facejoy_10031");// 统计事件

			// The dialog is stopped right after the capture request; waiting for the file happens
			// in the thread below.
			FaceboxApp.startProgressDialog(getActivity(), "正在生成截图...");
			// A screenshot left from an earlier capture would be taken for the new one.
			new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/com.talbedor.facebox/files/fitroom.png").delete();
			// The polling thread waits for fitroom.png at the same path that was deleted above, so
			// the file name sent here must match it.
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=CaptureScreenshot;" + "fileName=" + "fitroom");
			FaceboxApp.stopProgressDialog();
			// 用 isExists 标识，截图是否成功
			new Thread() {
				public void run() {
					String capturePicPath = Environment
							.getExternalStorageDirectory()
							+ "/Android/data/com.talbedor.facebox/files/fitroom.png";
					File capturePicFile = new File(capturePicPath);
					boolean isExists = capturePicFile.exists();
					while (!isExists) {
						isExists = capturePicFile.exists();
						try {
							sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(getActivity(),
									CaptureActivity.class);
							// 格式：/storage/emulated/0/Android/data/com.talbedor.facebox/files/
							intent.putExtra("capturePath", capturePicPath);
							intent.putExtra("text", "");
							startActivity(intent);
						}
					});
				};
			}.start();

			break;

		case R.id.iv_save:

			// Cleared before writing so that a later back press leaves without the save prompt.
			isChange = false;
			MobclickAgent.onEvent(getActivity(), "facejoy_10033");// 统计事件
			long flag = dbService.updateModel(dbInfo, dbInfo.getFullName());

			if (flag == 1) {
				Toast.makeText(getActivity(), "保存成功", 1500).show();
			}
			break;
		case R.id.iv_up:
			// Scrolls only when the item list is taller than its container; the step is the first
			// row's height plus its top padding plus its top, e.g. 120 + 10 + 0 = 130 px per
			// press.
			if (lineClothesList.getHeight() > svContainer.getHeight()) {
				View childView = lineClothesList.getChildAt(0);
				if (childView != null) {
					int sum = childView.getHeight() + childView.getPaddingTop()
							+ childView.getTop();
					svContainer.scrollBy(0, -sum);
				}
			}
			break;
		// Same step as iv_up, in the other direction.
		case R.id.iv_down:
			if (lineClothesList.getHeight() > svContainer.getHeight()) {
				View childView = lineClothesList.getChildAt(0);
				if (childView != null) {
					int sum = childView.getHeight() + childView.getPaddingTop()
							+ childView.getTop();
					svContainer.scrollBy(0, sum);
				}
			}
			break;
		default:// 资源列表
			// Index of the tapped row, valid for listValue and listView because initList adds rows
			// in list order.
			final int ii = lineClothesList.indexOfChild(v);
			isChange = true;
			// 判断本地是否存在
			if (listValue.get(ii).getStatus().equals("1")) {
				// 加载提示
				FaceboxApp.startProgressDialog(getActivity(), "正在替换...");
				Log.i("tg", ii + "--------" + listView.size());
				// Clears every highlight, then highlights the tapped row only if it was not
				// already checked, so a second tap shows it unselected.
				for (int i = 0; i < listView.size(); i++) {
					listView.get(i).setBackgroundResource(R.drawable.res_bg);
				}
				if (!mapChecked.get(listValue.get(ii).getMaterialFullName())) {
					listView.get(ii).setBackgroundResource(0);
				}
				// Recorded even when this tap turns the item off; initList uses it to highlight
				// the row when the category is shown again.
				mapAll.put(isCheckModleValue,
						listValue.get(ii).getMaterialFullName());
				// 模型加载类
				modleLoadInfo = new ModleLoadInfo();
				// Each case reads mapChecked before isCheck flips it, so isCheck must stay last:
				// unchecked sets the slot, checked clears it. A suit clears coat, trousers and
				// shoe; coat or trousers clear the suit.
				switch (isCheckModleValue) {
				case 0:
					FaceboxApp.isSuit = true;
					dbInfo.setCoat("");
					dbInfo.setTrousers("");
					dbInfo.setShoe("");
					modleLoadInfo.setCoat("");
					modleLoadInfo.setTrousers("");
					modleLoadInfo.setShoe("");
					if (!mapChecked.get(listValue.get(ii).getMaterialFullName())) {
						dbInfo.setSuit(listValue.get(ii).getMaterialFullName());
						modleLoadInfo.setSuit(listValue.get(ii)
								.getMaterialFullName());
					} else {
						dbInfo.setSuit("");
						modleLoadInfo.setSuit("");
					}
					if (mapAll.get(1) != null) {
						mapAll.remove(1);
					}
					if (mapAll.get(2) != null) {
						mapAll.remove(2);
					}
					// The suit case above dropped the coat and trousers highlights from mapAll;
					// the coat and trousers cases drop the suit's.
					isCheck(listValue.get(ii).getMaterialFullName());
					break;
				case 1:
					// 判断是否取消选中
					if (!mapChecked.get(listValue.get(ii).getMaterialFullName())) {
						dbInfo.setCoat(listValue.get(ii).getMaterialFullName());
						modleLoadInfo.setCoat(listValue.get(ii)
								.getMaterialFullName());
					} else {
						dbInfo.setCoat("");
						modleLoadInfo.setCoat("");
					}
					dbInfo.setSuit("");
					modleLoadInfo.setSuit("");

					isCheck(listValue.get(ii).getMaterialFullName());
					FaceboxApp.isSuit = false;
					if (mapAll.get(0) != null) {
						mapAll.remove(0);
					}

					break;
				case 2:
					if (!mapChecked.get(listValue.get(ii).getMaterialFullName())) {

						dbInfo.setTrousers(listValue.get(ii)
								.getMaterialFullName());
						modleLoadInfo.setTrousers(listValue.get(ii)
								.getMaterialFullName());
					} else {
						dbInfo.setTrousers("");
						modleLoadInfo.setTrousers("");

					}
					dbInfo.setSuit("");
					modleLoadInfo.setSuit("");
					isCheck(listValue.get(ii).getMaterialFullName());
					FaceboxApp.isSuit = false;
					if (mapAll.get(0) != null) {
						mapAll.remove(0);
					}
					break;
				case 3:
					if (!mapChecked.get(listValue.get(ii).getMaterialFullName())) {
						dbInfo.setShoe(listValue.get(ii).getMaterialFullName());
						modleLoadInfo.setShoe(listValue.get(ii)
								.getMaterialFullName());
					} else {
						dbInfo.setShoe("");
						modleLoadInfo.setShoe("");
					}
					// Shoes clear only the suit on dbInfo and leave FaceboxApp.isSuit unchanged;
					// hairstyle and eyeglasses change only their own slot.
					dbInfo.setSuit("");
					isCheck(listValue.get(ii).getMaterialFullName());
					break;
				case 4:
					if (!mapChecked.get(listValue.get(ii).getMaterialFullName())) {
						dbInfo.setHairStyle(listValue.get(ii)
								.getMaterialFullName());
						modleLoadInfo.setHairstyle(listValue.get(ii)
								.getMaterialFullName());
					} else {
						dbInfo.setHairStyle("");
						modleLoadInfo.setHairstyle("");
					}
					isCheck(listValue.get(ii).getMaterialFullName());
					break;
				case 5:
					if (!mapChecked.get(listValue.get(ii).getMaterialFullName())) {
						dbInfo.setEyeglasses(listValue.get(ii)
								.getMaterialFullName());
						modleLoadInfo.setEyeglasses(listValue.get(ii)
								.getMaterialFullName());
					} else {
						dbInfo.setEyeglasses("");
						modleLoadInfo.setEyeglasses("");
					}
					isCheck(listValue.get(ii).getMaterialFullName());
					break;
				default:
					break;
				}
				// 给unity发消息 切换模型
				AppJsonUtils.getmodlejson(dbInfo, dbService);
				UnityPlayer
						.UnitySendMessage("ReceiveMessages", "message",
								"functionName=ChangeCloth;fileContent="
										+ FaceboxApp.ModleFilePath
										+ "modeljson.txt;clothsName=coat");
				FaceboxApp.stopProgressDialog();
			} else {
				// 判断网络
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					// 获取下载地址 并 下载
					lineClothesList
							.getChildAt(ii)
							.findViewById(R.id.imageView1)
							.setBackgroundResource(
									R.drawable.button_materialownloading3x);
					// The row stays disabled until initList rebuilds it after the download ends;
					// downingMap keeps the downloading badge on any rebuild before that.
					lineClothesList.getChildAt(ii).setEnabled(false);
					// headerInfo
					TelephonyManager mTelephonyMgr;
					mTelephonyMgr = (TelephonyManager) getActivity()
							.getSystemService(
									MotionActionEditorActivity.TELEPHONY_SERVICE);
					String imei = mTelephonyMgr.getDeviceId(); // Requires
																// READ_PHONE_STATE
					String ipStr = null;
					// If the IP or the version lookup throws, null or "" is put in the header.
					try {
						ipStr = NetworkUtils.getIpAddress(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}

					String appVersion = "";
					try {
						appVersion = FaceboxApp.getVersionName(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// FaceboxApp.headerInfo is a static header shared across requests; its fields
					// are overwritten here before the request body is built.
					FaceboxApp.headerInfo.setClientIp(ipStr);
					FaceboxApp.headerInfo.setDeviceId(imei);
					FaceboxApp.headerInfo.setVersionNumber(appVersion);
					FaceboxApp.headerInfo.setVersionType("android");
					String requstTime = LidxPostJson.getCuttentTimeStr();
					FaceboxApp.headerInfo.setReqTime(requstTime);
					FaceboxApp.headerInfo.setServiceName("getAllSystemMaterialConfig");
					// 异步 请求
					String value = LidxPostJson.getModleDownUrl(
							FaceboxApp.headerInfo,
							listValue.get(ii).getMaterialFullName());
					// Marked before the task starts so that a list rebuild during the download
					// already shows the downloading badge.
					downingMap.put(listValue.get(ii).getMaterialFullName(), 0);
					// The task receives the name and category index; getDownUrl and getDownUrlFail
					// below take the same two values.
					DownModleTask asyncTask = new DownModleTask(this, listValue
							.get(ii).getMaterialFullName(), isCheckModleValue);
					asyncTask.execute(value);
				} else {
					Toast.makeText(getActivity(), "网络未连接", 1500).show();
				}
			}

			break;
		}
	}

	/**
	 * Works as a toggle with single selection among the listed items: if fName was off, every
	 * listed name is set false and fName true; if on, only fName is set false. The get unboxes a
	 * Boolean, so fName must have been put by initList.
	 */
	private void isCheck(String fName) {
		// 判断是否取消选中
		if (!mapChecked.get(fName)) {
			for (int i = 0; i < listValue.size(); i++) {
				mapChecked.put(listValue.get(i).getMaterialFullName(), false);
			}
			mapChecked.put(fName, true);
		} else {
			mapChecked.put(fName, false);
		}
	}

	/**
	 * true selects the female suit, hairstyle and shoe icons, false the male ones.
	 */
	void updateCategoryIcon(boolean isNv) {

		if (isNv) {
			rbTaozhuang
					.setBackgroundResource(R.drawable.rb_female_taozhuang_selector);
			rbFaxing.setBackgroundResource(R.drawable.rb_female_faxing_selector);
			rbXiezi.setBackgroundResource(R.drawable.rb_female_xiezi_selector);
		} else {
			rbTaozhuang
					.setBackgroundResource(R.drawable.rb_male_taozhuang_selector);
			rbFaxing.setBackgroundResource(R.drawable.rb_male_faxing_selector);
			rbXiezi.setBackgroundResource(R.drawable.rb_male_xiezi_selector);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		// Acts only on the button that became checked, so the uncheck that fires for the previous
		// radio button is ignored; cbSex also reports here but matches no case.
		if (arg1) {
			switch (arg0.getId()) {
			case R.id.rb_taozhuang:
				isCheckModleValue = 0;
				checkTypeId = "suit";
				functionName = "ChangeCameraForReturn";
				initList("ChangeCameraForReturn");
				break;
			case R.id.rb_txu:
				isCheckModleValue = 1;
				checkTypeId = "coat";
				functionName = "ChangeCameraForClothes";
				initList("ChangeCameraForClothes");
				break;
			case R.id.rb_kuzi:
				isCheckModleValue = 2;
				checkTypeId = "trousers";
				functionName = "ChangeCameraForPants";
				initList("ChangeCameraForPants");
				break;
			case R.id.rb_xiezi:
				isCheckModleValue = 3;
				checkTypeId = "shoe";
				functionName = "ChangeCameraForShoes";
				initList("ChangeCameraForShoes");
				break;
			case R.id.rb_faxing:
				isCheckModleValue = 4;
				checkTypeId = "hairstyle";
				functionName = "ChangeCameraForHead";
				initList("ChangeCameraForHead");
				break;
			case R.id.rb_glass:
				isCheckModleValue = 5;
				checkTypeId = "eyeglasses";
				// Eyeglasses and hairstyle use the same camera function but different categories
				// and types.
				functionName = "ChangeCameraForHead";
				initList("ChangeCameraForHead");
				break;
			}
		}
	}

	/**
	 * 初始模型数据
	 */

	private void initList(String functionName) {
		// All three structures are cleared together so indices stay aligned for the rows added
		// below.
		listValue.clear();
		listView.clear();
		lineClothesList.removeAllViews();
		listValue.addAll(dbService.getMaterialsByTypeAndGender(checkTypeId,
				dbInfo.getGender()));
		Log.d("qin", "functionName=" + functionName);
		if (listValue != null) {

			for (int i = 0; i < listValue.size(); i++) {
				RelativeLayout view = (RelativeLayout) View.inflate(
						getActivity(), R.layout.res_item, null);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_res);
				ImageView isDownImage = (ImageView) view
						.findViewById(R.id.imageView1);
				RelativeLayout linearLayout = (RelativeLayout) view
						.findViewById(R.id.l1);
				listView.add(linearLayout);
				// Thumbnail order for local items: decode the file at the image URL if set, else
				// the image file under ModleFilePath, else a drawable resolved by name through
				// getIdentifier.
				if (listValue.get(i).getStatus().equals("1")) {
					isDownImage.setVisibility(View.GONE);

					String imageurl = listValue.get(i)
							.getMaterialImgFileURL();

					Log.d("sss",
							listValue.get(i).getMaterialImgFileURL() + "___");
					if (!TextUtils.isEmpty(imageurl)) {
						Bitmap bitmap = BitmapFactory.decodeFile(imageurl);
						iv.setImageBitmap(bitmap);
					} else {
						String localPic = listValue.get(i)
								.getMaterialImgFullName();
						File file = new File(FaceboxApp.ModleFilePath
								+ localPic);
						if (file.exists()) {
							Bitmap bitmap = BitmapFactory.decodeFile(file
									.getAbsolutePath());
							iv.setImageBitmap(bitmap);
						} else {
							int resID = getActivity()
									.getResources()
									.getIdentifier(
											listValue.get(i)
													.getMaterialImgFileURL(),
											"drawable", "com.talbedor.facebox");
							iv.setImageResource(resID);
						}
					}
				} else if (listValue.get(i).getStatus().equals("0")) {
					// Items still to download show the download badge, which becomes the
					// downloading badge while their name is in downingMap.
					isDownImage.setVisibility(View.VISIBLE);
					Bitmap bm = getLoacalBitmap(listValue.get(i)
							.getMaterialImgFileURL());
					iv.setImageBitmap(bm);
					if (downingMap.get(listValue.get(i).getMaterialFullName()) != null) {
						isDownImage
								.setBackgroundResource(R.drawable.button_materialownloading3x);
					}
				}
				view.setEnabled(true);
				view.setOnClickListener(this);
				// Every listed name starts unchecked; setViewBg then marks only the one matching
				// modleLoadInfo.
				mapChecked.put(listValue.get(i).getMaterialFullName(), false);
				lineClothesList.addView(view);
				// Order matters: reset to res_bg, then setViewBg from modleLoadInfo, then the
				// mapAll name; either step can clear the background, but only setViewBg also marks
				// it checked.
				listView.get(i).setBackgroundResource(R.drawable.res_bg);
				setViewBg(i, listValue.get(i).getMaterialFullName());
				if (mapAll.get(isCheckModleValue) != null) {
					if (mapAll.get(isCheckModleValue).equals(
							listValue.get(i).getMaterialFullName())) {
						listView.get(i).setBackgroundResource(0);
					}
				}
			}

		}

	}

	/**
	 * Compares name with the modleLoadInfo slot of the current category; on a match it clears row
	 * i's background and marks the name checked.
	 */
	public void setViewBg(int i, String name) {
		// 尚未加载过模型时没有选中项
		if (modleLoadInfo == null) {
			return;
		}
		switch (isCheckModleValue) {
		case 0:
			if (name.equals(modleLoadInfo.getSuit())) {
				listView.get(i).setBackgroundResource(0);
				mapChecked.put(listValue.get(i).getMaterialFullName(), true);
			}
			break;
		case 1:
			if (name.equals(modleLoadInfo.getCoat())) {
				Log.d("qin", name + "_" + "相同__" + modleLoadInfo.getCoat());
				listView.get(i).setBackgroundResource(0);
				mapChecked.put(listValue.get(i).getMaterialFullName(), true);
			}
			break;
		case 2:
			if (name.equals(modleLoadInfo.getTrousers())) {
				listView.get(i).setBackgroundResource(0);
				mapChecked.put(listValue.get(i).getMaterialFullName(), true);
			}
			break;
		case 3:
			if (name.equals(modleLoadInfo.getShoe())) {
				listView.get(i).setBackgroundResource(0);
				mapChecked.put(listValue.get(i).getMaterialFullName(), true);
			}
			break;
		case 4:
			if (name.equals(modleLoadInfo.getHairstyle())) {
				listView.get(i).setBackgroundResource(0);
				mapChecked.put(listValue.get(i).getMaterialFullName(), true);
			}
			break;
		case 5:
			if (name.equals(modleLoadInfo.getEyeglasses())) {
				listView.get(i).setBackgroundResource(0);
				mapChecked.put(listValue.get(i).getMaterialFullName(), true);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 加载本地图片
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		FileInputStream fis;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 下载成功
	public void getDownUrl(String name, int type, String dispalyconfig) {
		dbService.updateMaterialStatus(name, dispalyconfig);
		downingMap.remove(name);
		if (type == isCheckModleValue) {
			handler.sendEmptyMessage(0);
		}
	}

	// 下载失败
	public void getDownUrlFail(String name, int type) {
		downingMap.remove(name);
		if (type == isCheckModleValue) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Any message rebuilds the list on the thread that created the fragment, so the download
	 * callbacks never touch views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			initList(functionName);
		};
	};

	/**
	 * Mutes background music and detaches the shared Unity view from this container.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=MusicVolume;Volume=0"); // 关闭背景音乐
		layout.removeAllViews();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the host reference set in onAttach.
		activityRef = null;
	}

	/**
	 * Removes this fragment with commitAllowingStateLoss, so the removal is not rejected after the
	 * host has saved its state.
	 */
	public void onkeydonw() {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.remove(this);
		transaction.commitAllowingStateLoss();
	}
}
