/*
 * Full-screen dialog that shows a captured image from imagePath and acts on it. The user can
 * delete it, save it in the background with SaveImageThread, or share it through ShareSDK to
 * Weibo, WeChat, WeChat Moments, QZone or QQ. onCreate must run first, because it initialises
 * ShareSDK, looks up the platform objects and wires every button to onClick. Each share shows a
 * loading dialog and registers this dialog as the platform's listener. The onCancel, onComplete
 * and onError callbacks dismiss the loading dialog and post any further UI work to the activity's
 * UI thread.
 */
package com.talbedor.facebox.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talbedor.facebox.ArActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;

public final class ShareDialog extends Dialog implements OnClickListener,
		PlatformActionListener {

	ImageView screenView;
	/**
	 * Decoded once in onCreate; it stays null when the file is missing or cannot be decoded, and
	 * then saving is skipped.
	 */
	Bitmap bitmap;
	private ImageView deleteButton, shareButton,downloadButton,shareImageButton;
	RelativeLayout shareContainer;
	private  TextView weixinText,weiboText,qzoneText,qqText,momentsText;
	
	private String imagePath;
	
	Handler handler = new DownloadCompleteHandler(this);
	
	Activity activity ;
	
	/**
	 * The platform objects are set in onCreate, and shareTo uses them, so sharing needs onCreate
	 * to have run.
	 */
	private Platform plat_weibo;
	
	private Platform plat_wechat ;
	private Platform plat_moments ;
	private Platform plat_qzone ;
	private Platform plat_qq ;
	
	/**
	 * Used only to check that the WeChat client is installed before a WeChat or Moments share.
	 */
	public IWXAPI wxApi;	
	public ShareDialog(Activity activity,String imagePath) {
		super(activity,R.style.Dialog_Fullscreen);
		this.activity = activity;
		this.imagePath = imagePath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_arscreen);
		
		// The SDK is initialised before any getPlatform call below uses it.
		ShareSDK.initSDK(activity);
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		
		plat_weibo = ShareSDK.getPlatform (SinaWeibo.NAME);
		plat_wechat = ShareSDK.getPlatform (Wechat.NAME);
		plat_moments = ShareSDK.getPlatform (WechatMoments.NAME);
		plat_qzone = ShareSDK.getPlatform (QZone.NAME);
		plat_qq = ShareSDK.getPlatform (QQ.NAME);
		
		weixinText = (TextView) findViewById(R.id.tv_weixin);
		weiboText = (TextView) findViewById(R.id.tv_weibo);
		qzoneText = (TextView) findViewById(R.id.tv_qzone);
		qqText = (TextView) findViewById(R.id.tv_qq);
		momentsText = (TextView) findViewById(R.id.tv_momention);
		weiboText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		qzoneText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		momentsText.setOnClickListener(this);
		
		screenView = (ImageView) findViewById(R.id.screenview);
		deleteButton = (ImageView) findViewById(R.id.delscreen);
		shareButton = (ImageView) findViewById(R.id.sharescreen);
		downloadButton = (ImageView) findViewById(R.id.downscreen);
		shareImageButton = (ImageView) findViewById(R.id.share_image);
		shareContainer = (RelativeLayout) findViewById(R.id.line_share_container);
		
		screenView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		shareImageButton.setOnClickListener(this);
		
		// A null result leaves the screen view without an image rather than failing.
		bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap != null) {
			screenView.setImageBitmap(bitmap);
		}
	}

	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delscreen:// 删除照片
			
			// Each action records its analytics event first and then acts.
			MobclickAgent.onEvent(activity, "facejoy_10047");
			
			// ArActivity is told before the file goes away. The file is deleted only if it exists,
			// and the SDK is stopped before the dialog closes.
			ArActivity.onScreenshotDeleted();
			File file = new File(imagePath);
			if (file.exists()) {
				file.delete();
			}
			ShareSDK.stopSDK();
			this.dismiss();
			break;
		case R.id.sharescreen:// 拍照完分享
			MobclickAgent.onEvent(activity, "facejoy_10049");
			
			// This button only reveals the share icons; the share_image button hides them again.
			if (shareContainer.getVisibility() == LinearLayout.GONE) {
				shareContainer.setVisibility(LinearLayout.VISIBLE);
			}
			break;
			
		case R.id.downscreen:// 下载图片至相册
			MobclickAgent.onEvent(activity, "facejoy_10048");
			
			if (bitmap != null) {
				// The loading dialog is shown before the save thread starts, and only when there
				// is a decoded bitmap.
				FaceboxApp.showLoadingDialog(activity, "图片正在下载");
				new SaveImageThread(this).start();
			}
			break;		
		case R.id.share_image:// 收起分享图标
			if (shareContainer.getVisibility() == LinearLayout.VISIBLE) {
				shareContainer.setVisibility(LinearLayout.GONE);
			}
			break;
			//--------分享类型------------
		case R.id.tv_weixin:// 微信
			// A missing client shows a toast and breaks out before any loading dialog appears, so
			// none is left showing.
			if(!wxApi.isWXAppInstalled()){
				Toast.makeText(activity, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
				break;
			}			
			FaceboxApp.showLoadingDialog(activity, "分享中...");
			shareTo(Wechat.NAME, imagePath);//分享至微信
			break;
			
		case R.id.tv_qq:
			// QQ and QZone both require a recent QQ client, checked with isQqInstalled.
			if(!isQqInstalled(activity)){
				Toast.makeText(activity, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
				break;
			}
			FaceboxApp.showLoadingDialog(activity, "分享中...");
			shareTo(QQ.NAME, imagePath);
			break;
			
		case R.id.tv_weibo:
			// Weibo has no client check, so any failure surfaces only through onError.
			FaceboxApp.showLoadingDialog(activity, "分享中...");
			shareTo(SinaWeibo.NAME, imagePath);//分享至新浪微薄
			break;
			
		case R.id.tv_momention:
			if(!wxApi.isWXAppInstalled()){
				Toast.makeText(activity, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
				break;
			}			
			FaceboxApp.showLoadingDialog(activity, "分享中...");
			shareTo(WechatMoments.NAME, imagePath);//朋友们
			break;
			
		case R.id.tv_qzone:
			if(!isQqInstalled(activity)){
				Toast.makeText(activity, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
				break;
			}
			FaceboxApp.showLoadingDialog(activity, "分享中...");
			shareTo(QZone.NAME, imagePath);//QZone若没安装QQ，分享失败（提示）
			break;
		default:
			break;
		}
	}
	
	/** 是否安装QQ */
	private static boolean isQqInstalled (Context ctx) {
		// Returns false when the package lookup fails or throws. Otherwise it splits versionName
		// on dots, counting non-numeric parts as 0. It accepts a major version of 5 or more, or a
		// major of 4 or more with a minor of 6 or more. "4.6.2" gives true, "4.5" gives false and
		// "5.0" gives true.
		boolean result = false;
		PackageInfo pi;
		try {
			pi = ctx.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			
			if(pi == null) {
				return result;
			}
		} catch (Throwable e) {
			return result;
		}
			
		String[] versionStrs = pi.versionName.split("\\.");
		
		int[] versions = new int[versionStrs.length];
		
		for(int i=0; i<versions.length; i++) {
			try {
				int v = Integer.parseInt(versionStrs[i]);
				
				versions[i] = v;
				
			} catch (Throwable ignore) {
				versions[i] = 0;
			}
		}
		
		if((versions.length > 0 && versions[0] >= 5) || (versions.length > 1 && versions[0] >= 4 && versions[1] >= 6)) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Chooses share parameters by platform name; a name matching none of the five does nothing.
	 * Every branch registers this dialog as the listener before share, so results come back to
	 * onCancel, onComplete or onError.
	 */
	private void shareTo(String plat_name,String imgUrl) {		
		if (plat_name.equals(SinaWeibo.NAME)) {// 新浪微博
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setImagePath(imgUrl);
			sp.setText(activity.getResources().getString(R.string.weibotx));			
			plat_weibo.setPlatformActionListener (this);
			plat_weibo.share(sp);					
		} else if (plat_name.equals(Wechat.NAME)) {// 微信好友
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setImagePath(imgUrl);
			sp.setShareType(Platform.SHARE_IMAGE);
			plat_wechat.setPlatformActionListener (this);
			plat_wechat.share(sp);				
		} else if (plat_name.equals(WechatMoments.NAME)) {// 朋友们
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.setImagePath(imgUrl);
			sp.setShareType(Platform.SHARE_IMAGE);
			plat_moments.setPlatformActionListener(this);
			plat_moments.share(sp);				
		}else if (plat_name.equals(QZone.NAME)) {// QQ空间
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle("tt");
			sp.setTitleUrl("http://photoshare.example/");
			sp.setText("hh!");
			sp.setImagePath(imgUrl);
			plat_qzone.setPlatformActionListener(this);// 设置分享事件回调
			plat_qzone.share(sp);				
		}else if (plat_name.equals(QQ.NAME)) {// QQ
			QQ.ShareParams sp = new QQ.ShareParams();
			sp.setImagePath(imgUrl);
			plat_qq.setPlatformActionListener(this);// 设置分享事件回调
			plat_qq.share(sp);				
		}
	}
	
	// 分享监听回调
	@Override
	public void onCancel(Platform platform, int action) {
		// A cancelled share only removes the loading dialog.
		FaceboxApp.dismissLoadingDialog();				
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		FaceboxApp.dismissLoadingDialog();		
		// The success message is posted through runOnUiThread, so it runs on the UI thread
		// whichever thread calls back.
		activity.runOnUiThread(new ShareSuccessRunnable(this, platform));		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		FaceboxApp.dismissLoadingDialog();		
		
		// Only two errors get a message, and they are recognised by the exception's text. A
		// missing-client error from WeChat or Moments and a NullPointerException from QQ get one;
		// every other error only removes the loading dialog.
		if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
			if(t.toString().contains("WechatClientNotExistException")){
				activity.runOnUiThread(new WechatUnavailableRunnable(this));
			}
		} else if(platform.getName().equals(QQ.NAME)){
			if(t.toString().contains("java.lang.NullPointerException")){
				activity.runOnUiThread(new QqUnavailableRunnable(this));
			}
		}
	}
	

	


}
