/*
 * Shows a finished picture, passed in as a bitmap argument, decorated and then displayed, and lets
 * the user save it under a typed title or share it through ShareSDK platforms. Save and share each
 * write the bitmap to a file on a background thread behind a non-cancellable progress dialog, then
 * post the result to the UI thread through activityRef. Sharing reveals the share bar and stores
 * the written file's path in imagepath. Tapping a platform entry then passes that path to
 * sharePic, and the SDK reports back through onComplete, onCancel or onError, each of which stops
 * the dialog.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.ProductSaveActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * 作品预览界面
 */
public class PreviewFragment extends Fragment implements View.OnClickListener,
		PlatformActionListener {

	/**
	 * Set in onAttach and cleared in onDetach; the save and share workers post their results
	 * through it.
	 */
	MainActivity activityRef;

	ImageView ivBack, ivContent;
	/**
	 * Starts as the bitmap from the arguments and is replaced in onCreateView by its decorated
	 * version, which is what both save and share write out; recycled in onDestroyView.
	 */
	Bitmap content;

	EditText etTitle;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a MainActivity; any other host throws
		// ClassCastException here.
		activityRef = (MainActivity) activity;
	}

	// 分享
	private RelativeLayout lineShareContainer;
	/**
	 * Looked up from ShareSDK in onCreateView, after initSDK has run.
	 */
	Platform weibo;
	Platform weixi;
	Platform wechatmoments;
	Platform qzone;
	Platform qq;
	TextView tvWeixin;
	TextView tvWeibo;
	TextView tvQzone;
	TextView tvQq;
	TextView tvMomention;
	private ImageView shareBtn;
	private ImageView imageview;
	/**
	 * Path of the last file written for sharing, filled in by showShare and handed to sharePic
	 * when a platform entry is tapped.
	 */
	private String imagepath;
  
	// 判断qq是否可用
	public boolean isQQValid(Context context) {
		// Returns false when the QQ package cannot be looked up; otherwise it parses the dotted
		// version name, and any part that is not a number counts as 0.
		boolean result = false;
		PackageInfo pi;
		try {
			String packageName = "com.tencent.mobileqq";
			pi = context.getPackageManager().getPackageInfo(
					packageName, 0);
			if (pi == null)
				return false;
		} catch (Throwable e) {
			return false;
		}
		String[] ver = pi.versionName.split("\\.");
		int[] verCode = new int[ver.length];
		for (int i = 0; i < verCode.length; i++) {
			try {
				verCode[i] = Integer.parseInt(ver[i]);
			} catch (Throwable e) {
				verCode[i] = 0;
			}
		}

		// 主版本 5 及以上，或 4.6 及以上
		result = verCode.length > 0 && verCode[0] >= 5 ? true
				: (verCode.length > 1 && verCode[0] >= 4 && verCode[1] >= 6);
		return result;
	}
    //显示分享栏
	private void showShare(String imagePath) {
		// Making the image clickable lets a tap on it hide the share bar again through the
		// share_image case in onClick.
		imagepath = "";
		if (lineShareContainer.getVisibility() == View.GONE) {
			lineShareContainer.setVisibility(View.VISIBLE);
		}
		imageview.setClickable(true);
		imagepath = imagePath;

	}

	@Override
	public void onClick(View v) {
		// The WeChat and Moments entries require the WeChat app, and QQ and QZone require
		// isQQValid; when a check fails, only a toast is shown and no dialog is opened. Weibo has
		// no check.
		switch (v.getId()) {
		case R.id.tv_weixin:
			if (!api.isWXAppInstalled()) {
				Toast.makeText(getActivity(), "分享中...", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The dialog stays up until one of the ShareSDK callbacks stops it.
			FaceboxApp.startProgressDialog(getActivity(), "分享中...");
			sharePic(Wechat.NAME, imagepath);

			break;
		case R.id.tv_qq:
			if (!isQQValid(getActivity())) {
				Toast.makeText(getActivity(), "分享中...", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			FaceboxApp.startProgressDialog(getActivity(), "分享中...");
			sharePic(QQ.NAME, imagepath);
			break;
		case R.id.tv_weibo:
			FaceboxApp.startProgressDialog(getActivity(), "分享中...");
			sharePic(SinaWeibo.NAME, imagepath);
			break;
		case R.id.tv_momention:
			if (!api.isWXAppInstalled()) {
				Toast.makeText(getActivity(), "分享中...", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			FaceboxApp.startProgressDialog(getActivity(), "分享中...");
			sharePic(WechatMoments.NAME, imagepath);
			break;
		case R.id.tv_qzone:
			if (!isQQValid(getActivity())) {
				Toast.makeText(getActivity(), "分享中...", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			FaceboxApp.startProgressDialog(getActivity(), "分享中...");
			sharePic(QZone.NAME, imagepath);

			break;
		case R.id.iv_close:
			// Closing pops only the top back-stack entry.
			getFragmentManager().popBackStack();
			break;
		case R.id.share_image:
			if (lineShareContainer != null
					&& lineShareContainer.getVisibility() == View.VISIBLE) {
				lineShareContainer.setVisibility(View.GONE);
			}
			break;

		case R.id.btn_share:
			FaceboxApp.startProgressDialog(activityRef, "分享中");
			// The dialog cannot be cancelled, so the preview is not closed while the worker uses
			// its bitmap and activityRef.
			FaceboxApp.progressDialog.setCancelable(false);
			new Thread(new Runnable() {
				@Override
				public void run() {

					// Builds names such as "work1000_.png" for a clock value of 1000, with no user
					// title.
					final StringBuilder picTitle = new StringBuilder("work");
					picTitle.append(System.currentTimeMillis() + "_");
					picTitle.append(".png");
					final boolean saveSuccess = BitmapFileIo.saveToShareDir(
							content, picTitle.toString());
					if (saveSuccess) {
						activityRef.runOnUiThread(new Runnable() {
							@Override
							public void run() {
	                                 // The bar is revealed even when the file check below fails.
	                                 if (lineShareContainer != null&& lineShareContainer.getVisibility() == View.GONE) {
									   lineShareContainer.setVisibility(View.VISIBLE);
			                         }
								  // This path is rebuilt from ModleFilePath + "share/" and must
								  // stay in step with saveToShareDir. If the file is absent,
								  // showShare is skipped and imagepath keeps its earlier value.
								  String path = FaceboxApp.ModleFilePath
											+ "share/"
											+ picTitle.toString();
								  File file = new File(path);
								  if (file.exists()) {
									 showShare(path);
								  }
	                              // The dialog is stopped whether or not the file was found.
	                              FaceboxApp.stopProgressDialog();
							}
						});
					} else {
						activityRef.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								FaceboxApp.stopProgressDialog();
							}
						});
					}
				}
			}).start();

			break;
		case R.id.btn_save:
			MobclickAgent.onEvent(getActivity(), "facejoy_10018");

			// Only the "work<millis>_" prefix is built here; the title and ".png" are appended on
			// the worker, so title "cat" at clock 1000 gives "work1000_cat.png".
			final StringBuilder picTitle = new StringBuilder("work");
			picTitle.append(System.currentTimeMillis() + "_");
			// Only an exactly empty title is rejected; a title of spaces passes and is saved as
			// typed.
			if (etTitle.getText().toString().equals("")) {
				Toast.makeText(activityRef, R.string.str_preview_title,
						Toast.LENGTH_SHORT).show();
			} else {
				FaceboxApp.startProgressDialog(activityRef, "保存中");
				FaceboxApp.progressDialog.setCancelable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						picTitle.append(etTitle.getText().toString());
						picTitle.append(".png");
						final boolean saveSuccess = BitmapFileIo
								.saveToWorksDir(content,
										picTitle.toString());
						if (saveSuccess) {
							activityRef.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									FaceboxApp.stopProgressDialog();
									Toast.makeText(activityRef,
											R.string.str_save_success,
											Toast.LENGTH_SHORT).show();

									Intent intent = new Intent(activityRef,
											ProductSaveActivity.class);
									// This path has to match where saveToWorksDir wrote the
									// file: ModleFilePath + "works/" + the same name built above.
									intent.putExtra("imageurl",
											FaceboxApp.ModleFilePath
													+ "works/"
													+ picTitle.toString());
									startActivity(intent);
									// The flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry named
									// "edit" and everything above it are popped, not just this
									// preview.
									getFragmentManager().popBackStack("edit",1);

								}
							});
						} else {
							activityRef.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									FaceboxApp.stopProgressDialog();
									Toast.makeText(activityRef, "保存失败",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}).start();
			}
			break;
		}
	}

	/**
	 * Each branch fills that platform's ShareParams with the image path, registers this fragment
	 * as the listener and calls share. A name that matches none of the five does nothing, and the
	 * progress dialog opened by the caller is then left running.
	 */
	private void sharePic(String name, String imagepath) {
		if (name.equals(SinaWeibo.NAME)) {
			SinaWeibo.ShareParams spWeibo = new SinaWeibo.ShareParams();
			spWeibo.setImagePath(imagepath);
			weibo.setPlatformActionListener(this);
			weibo.share(spWeibo);

		} else if (name.equals(Wechat.NAME)) {

			Wechat.ShareParams spWechat = new Wechat.ShareParams();
			spWechat.setImagePath(imagepath);
			weixi.setPlatformActionListener(this);
			weixi.share(spWechat);
		} else if (name.equals(WechatMoments.NAME)) {
			WechatMoments.ShareParams spWechatMoment = new WechatMoments.ShareParams();
			spWechatMoment.setImagePath(imagepath);
			wechatmoments.setPlatformActionListener(this);
			wechatmoments.share(spWechatMoment);
		} else if (name.equals(QZone.NAME)) {
			Log.i("dddd", imagepath);
			QZone.ShareParams spQzone = new QZone.ShareParams();
			// QZone is the only branch that sets a title, title link and text in addition to the
			// image.
			spQzone.setTitle("tt");
			spQzone.setTitleUrl("http://app.example/"); // 标题的超链接
			spQzone.setText("hh!");
			spQzone.setImagePath(imagepath);

			qzone.setPlatformActionListener(this); // 设置分享事件回调
			qzone.share(spQzone);

		} else if (name.equals(QQ.NAME)) {
			QQ.ShareParams spQQ = new QQ.ShareParams();
			spQQ.setImagePath(imagepath);
			qq.setPlatformActionListener(this);
			qq.share(spQQ);
		}
	}

	/** 显示软键盘 */
	private void showSoftKeyboard() {
		// Called from onCreateView, so the request is made while the title field is still being
		// set up.
		InputMethodManager inputMethodManager = (InputMethodManager) etTitle
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(etTitle, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bitmap is read before the arguments are trimmed below, so it must be present when
		// the fragment is first created.
		content = getArguments().getParcelable("bitmap");
		// Taken out of the arguments, which go into the saved state, where a full-size bitmap is
		// too large to pass.
		getArguments().remove("bitmap");
		// Clears the activity's reference to the editor fragment once the preview exists.
		activityRef.editFragment = null;
	}
 
 
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page spans exactly the resumed period.
		MobclickAgent.onPageStart("PreviewFragment");
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PreviewFragment");
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The SDK is started here and stopped in onDestroy; the WeChat API object created next is
		// used only for the installation checks in onClick.
		ShareSDK.initSDK(getActivity());
		api = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, false);

		View v = inflater.inflate(R.layout.fragment_preview_editor, container,
				false);
		lineShareContainer = (RelativeLayout) v
				.findViewById(R.id.line_share_container);
		weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weixi = ShareSDK.getPlatform(Wechat.NAME);
		wechatmoments = ShareSDK.getPlatform(WechatMoments.NAME);
		qzone = ShareSDK.getPlatform(QZone.NAME);
		qq = ShareSDK.getPlatform(QQ.NAME);

		tvWeixin = (TextView) v.findViewById(R.id.tv_weixin);
		tvWeibo = (TextView) v.findViewById(R.id.tv_weibo);
		tvQzone = (TextView) v.findViewById(R.id.tv_qzone);
		tvQq = (TextView) v.findViewById(R.id.tv_qq);
		tvMomention = (TextView) v.findViewById(R.id.tv_momention);

		tvWeibo.setOnClickListener(this);
		tvWeixin.setOnClickListener(this);
		tvQzone.setOnClickListener(this);
		tvQq.setOnClickListener(this);
		tvMomention.setOnClickListener(this);
		imageview = (ImageView) v.findViewById(R.id.share_image);
		imageview.setOnClickListener(this);
		ivContent = (ImageView) v.findViewById(R.id.iv_pic_view);
		
		// The decorated bitmap replaces content, so the undecorated argument is no longer
		// referenced by this fragment.
		this.content = BitmapUtils.decorate(activityRef, this.content);
		ivContent.setImageBitmap(this.content);
		 
		    
		etTitle = (EditText) v.findViewById(R.id.et_post_name);
		v.findViewById(R.id.btn_save).setOnClickListener(this);
		v.findViewById(R.id.btn_share).setOnClickListener(this);

		ivBack = (ImageView) v.findViewById(R.id.iv_close);
		ivBack.setOnClickListener(this);

		showSoftKeyboard();

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// content is nulled after recycling so later checks can see that it is gone.
		if (content != null && !content.isRecycled()) {
			content.recycle();
			content = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the activity's reference to this preview before the SDK is stopped.
		activityRef.lookFragment = null;
		ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activityRef = null;
	}

	/**
	 * Application id given to createWXAPI in onCreateView.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("sharesdk", "onCancel==>" + platform + "  " + action);
		FaceboxApp.stopProgressDialog();
	}

	@Override
	public void onComplete(final Platform platform, int action,
			HashMap<String, Object> res) {
		Log.i("sharesdk", "onComplete==>" + platform + " " + action);
		// The dialog is stopped before switching threads, while the view changes are posted to the
		// UI thread.
		FaceboxApp.stopProgressDialog();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A finished share hides the bar; a success toast appears only for QZone and
				// Weibo.
				if (lineShareContainer.getVisibility() == View.VISIBLE) {
					lineShareContainer.setVisibility(View.GONE);
				}

				if (platform.getName().equals(QZone.NAME)) {
					Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT)
							.show();
				} else if (platform.getName().equals(SinaWeibo.NAME)) {
					Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Log.i("sharesdk", "onError==>" + platform + "  " + action + "  " + throwable);
		FaceboxApp.stopProgressDialog();
		// A toast is shown only for WeChat or Moments errors whose text names
		// WechatClientNotExistException, and for QQ errors whose text contains
		// NullPointerException; every other error is only logged.
		if (platform.getName().equals(Wechat.NAME)
				|| platform.getName().equals(WechatMoments.NAME)) {
			// 未安装微信客户端
			if (throwable.toString().contains(
					"WechatClientNotExistException") == true) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getActivity(), "分享失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		} else if (platform.getName().equals(QQ.NAME)) {
			if (throwable.toString().contains("java.lang.NullPointerException") == true) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getActivity(), "分享失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

}
