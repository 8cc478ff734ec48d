/*
 * Shows the edited picture, passed through BitmapUtils.decorate, with a title field and buttons to
 * save it as a work or to share it. Save and share each start a background Runnable, SaveWorkTask
 * or ShareSaveTask, that writes the bitmap and posts a UI-thread follow-up; these tasks read
 * bitmap, nameEdit and mainActivity straight from this fragment. The share path fills
 * sharedImagePath and reveals the platform row, and each platform tap passes that path to shareTo.
 * The PlatformActionListener callbacks close the loading dialog and post result feedback.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.utils.ViewUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public final class SharePreviewFragment extends Fragment implements View.OnClickListener, PlatformActionListener {
	/**
	 * Preview image: replaced by its decorated version in onCreateView and recycled in
	 * onDestroyView, so the save and share tasks rely on it before the view is destroyed.
	 */
	Bitmap bitmap;
	MainActivity mainActivity;
	ImageView picView, shareImage, closeButton;
	EditText nameEdit;
	TextView weixinText, qqText, momentsText, weiboText, qzoneText;
	Platform weiboPlatform, wechatPlatform, momentsPlatform, qzonePlatform, qqPlatform;
	private IWXAPI wxApi;
	/**
	 * Path of the last share copy found by ShareImageUpdater; it stays null until a share save
	 * succeeds, and every platform share uses it.
	 */
	String sharedImagePath;
	/**
	 * Row of platform buttons: tapping the share image hides it, and ShareImageUpdater shows it
	 * again.
	 */
	RelativeLayout shareContainer;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The "bitmap" argument must be present. mainActivity is already set here because onAttach
		// runs before onCreate. The bitmap is then taken out of the arguments, which go into the
		// activity's saved state, where a full-size bitmap is too large to pass.
		bitmap = (Bitmap) getArguments().getParcelable("bitmap");
		getArguments().remove("bitmap");
		mainActivity.editFragment = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PreviewFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PreviewFragment");
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// ShareSDK is initialised on each view creation and stopped in onDestroy.
		ShareSDK.initSDK(this.getActivity());
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
		View view = inflater.inflate(R.layout.fragment_preview_editor, container, false);
		shareContainer = (RelativeLayout) view.findViewById(R.id.line_share_container);

		// Platform handles are fetched once per view and reused by shareTo for every share.
		weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
		wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
		momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
		qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
		qqPlatform = ShareSDK.getPlatform(QQ.NAME);
		weixinText = (TextView) view.findViewById(R.id.tv_weixin);
		weiboText = (TextView) view.findViewById(R.id.tv_weibo);
		qzoneText = (TextView) view.findViewById(R.id.tv_qzone);
		qqText = (TextView) view.findViewById(R.id.tv_qq);
		momentsText = (TextView) view.findViewById(R.id.tv_momention);
		weiboText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		qzoneText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		momentsText.setOnClickListener(this);
		shareImage = (ImageView) view.findViewById(R.id.share_image);
		shareImage.setOnClickListener(this);

		picView = (ImageView) view.findViewById(R.id.iv_pic_view);
		// From here the field holds the decorated result, which picView, the save and share tasks
		// and onDestroyView all use.
		bitmap = BitmapUtils.decorate(mainActivity, bitmap);
		picView.setImageBitmap(bitmap);

		nameEdit = (EditText) view.findViewById(R.id.et_post_name);

		view.findViewById(R.id.btn_save).setOnClickListener(this);
		view.findViewById(R.id.btn_share).setOnClickListener(this);

		closeButton = (ImageView) view.findViewById(R.id.iv_close);
		ViewUtils.applyPressEffect(closeButton);
		closeButton.setOnClickListener(this);

		// Requests the soft keyboard for the title field as soon as the view is built.
		InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(nameEdit, 0);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The null and isRecycled checks keep a repeated destroy from recycling twice.
		if ((bitmap != null) && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Returns true only when the QQ package is installed at version 4.6 or later: a major version
	 * of 5 or more passes, and major 4 needs a minor of 6 or more. Non-numeric parts count as 0,
	 * so "4.6beta.1" becomes [4, 0, 1] and fails, while "5.2" becomes [5, 2] and passes. A missing
	 * package throws and yields false.
	 */
	private static boolean isQQInstalled(final Context context) {
		boolean isInstalled;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			if (packageInfo == null) {
				return false;
			} else {
				isInstalled = true;
			}
		} catch (Throwable t) {
			return false;
		}

		String versionName = packageInfo.versionName;
		String[] versionParts = versionName.split("\\.");
		int[] versionCodes = new int[versionParts.length];
		for (int i = 0; i < versionCodes.length; i++) {
			try {
				versionCodes[i] = Integer.parseInt(versionParts[i]);
			} catch (Throwable t) {
				versionCodes[i] = 0;
			}
		}

		if (((versionCodes.length > 0) && (versionCodes[0] >= 5))
				|| ((versionCodes.length > 1) && (versionCodes[0] >= 4) && (versionCodes[1] >= 6))) {
			isInstalled = isInstalled && true;
		} else {
			isInstalled = false;
		}

		return isInstalled;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.share_image:
			// Tapping the share image collapses the platform row; the next share save reopens it.
			if ((shareContainer != null) && (shareContainer.getVisibility() == View.VISIBLE)) {
				shareContainer.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_weixin:
			// Wechat and Moments are gated on wxApi.isWXAppInstalled(), QQ and QZone on isQQInstalled, and Weibo
			// has no check. The loading indicator shown here is hidden by one of the
			// PlatformActionListener callbacks.
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(this.getActivity(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {
				FaceboxApp.showLoading(this.getActivity(), "分享中...");
				shareTo(Wechat.NAME, sharedImagePath);
			}
			break;
		case R.id.tv_qq:
			if (!isQQInstalled(this.getActivity())) {
				Toast.makeText(this.getActivity(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {
				FaceboxApp.showLoading(this.getActivity(), "分享中...");
				shareTo(QQ.NAME, sharedImagePath);
			}
			break;
		case R.id.tv_weibo:
			FaceboxApp.showLoading(this.getActivity(), "分享中...");
			shareTo(SinaWeibo.NAME, sharedImagePath);
			break;
		case R.id.tv_momention:
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(this.getActivity(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {
				FaceboxApp.showLoading(this.getActivity(), "分享中...");
				shareTo(WechatMoments.NAME, sharedImagePath);
			}
			break;
		case R.id.tv_qzone:
			if (!isQQInstalled(this.getActivity())) {
				Toast.makeText(this.getActivity(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {
				FaceboxApp.showLoading(this.getActivity(), "分享中...");
				shareTo(QZone.NAME, sharedImagePath);
			}
			break;
		case R.id.iv_close:
			// Close returns to whatever lies below this preview on the back stack.
			this.getFragmentManager().popBackStack();
			break;
		case R.id.btn_share:
			FaceboxApp.showLoading(mainActivity, "分享中");
			// The dialog cannot be cancelled, so the preview is not closed while the task uses its
			// bitmap and mainActivity.
			FaceboxApp.progressDialog.setCancelable(false);
			new Thread(new ShareSaveTask(this)).start();
			break;
		case R.id.btn_save:
			MobclickAgent.onEvent(this.getActivity(), "facejoy_10018");
			// The prefix is "work", the current time in milliseconds and an underscore;
			// SaveWorkTask appends the title and ".png".
			StringBuilder namePrefix = new StringBuilder("work").append(new StringBuilder(String.valueOf(System.currentTimeMillis()))
					.append("_").toString());

			// An empty title only shows a prompt toast and starts no save.
			if (nameEdit.getText().toString().equals("")) {
				Toast.makeText(mainActivity, R.string.str_preview_title, Toast.LENGTH_SHORT).show();
			} else {
				FaceboxApp.showLoading(mainActivity, "保存中");
				FaceboxApp.progressDialog.setCancelable(false);
				new Thread(new SaveWorkTask(this, namePrefix)).start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the platform by its NAME constant and builds that platform's ShareParams around the
	 * local image file. It registers this fragment as the result listener before calling share.
	 * Only Weibo adds text from resources, and QZone adds a fixed title, title link and text; a
	 * name matching none of the five branches does nothing.
	 */
	private void shareTo(final String pt, final String imagePath) {
		if (pt.equals(SinaWeibo.NAME)) {
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setImagePath(imagePath);
			sp.setText(getResources().getString(R.string.weibotx));
			weiboPlatform.setPlatformActionListener(this);
			// 执行图文分享
			weiboPlatform.share(sp);
		} else if (pt.equals(Wechat.NAME)) {
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setShareType(Platform.SHARE_IMAGE);
			sp.setImagePath(imagePath);
			wechatPlatform.setPlatformActionListener(this);
			wechatPlatform.share(sp);
		} else if (pt.equals(WechatMoments.NAME)) {
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.setShareType(Platform.SHARE_IMAGE);
			sp.setImagePath(imagePath);
			momentsPlatform.setPlatformActionListener(this);
			momentsPlatform.share(sp);
		} else if (pt.equals(QZone.NAME)) {
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle("tt");
			sp.setTitleUrl("http://www.share-site.example/"); // 标题的超链接
			sp.setText("hh!");
			sp.setImagePath(imagePath);
			qzonePlatform.setPlatformActionListener(this);
			qzonePlatform.share(sp);
		} else if (pt.equals(QQ.NAME)) {
			QQ.ShareParams sp = new QQ.ShareParams();
			sp.setImagePath(imagePath);
			qqPlatform.setPlatformActionListener(this);
			qqPlatform.share(sp);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mainActivity is still set here because onDetach runs after onDestroy.
		mainActivity.lookFragment = null;
		ShareSDK.stopSDK(this.getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mainActivity = null;
	}

	@Override
	public void onCancel(final Platform platform, final int action) {
		FaceboxApp.hideLoading();
	}

	@Override
	public void onComplete(final Platform platform, final int action, final HashMap<String, Object> result) {
		FaceboxApp.hideLoading();
		this.getActivity().runOnUiThread(new SharePreviewSuccessTask(this, platform));
	}

	@Override
	public void onError(final Platform platform, final int action, final Throwable error) {
		FaceboxApp.hideLoading();
		// Only two failures get a toast: a Wechat or Moments error whose text names
		// WechatClientNotExistException, and a QQ error whose text contains
		// java.lang.NullPointerException. Every other error only closes the loading dialog.
		if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
			// 微信
			if (error.toString().contains("WechatClientNotExistException")) {
				this.getActivity().runOnUiThread(new ShareWechatFailedTask(this));
			}
		} else if (platform.getName().equals(QQ.NAME)) {
			if (error.toString().contains("java.lang.NullPointerException")) {
				this.getActivity().runOnUiThread(new ShareQQFailedTask(this));
			}
		}

	}
}
