/*
 * Shows one post image full screen, and lets the user save it to the camera folder or share it.
 * Both buttons wait for bitmap, which the loading listener fills. A save writes to CAMERA_DIR on a
 * worker thread, unless the file already exists, in which case downloadHandler gets message 1 at
 * once. A share always writes to SHARE_DIR, after which onImageSaved offers the platforms.
 * ShareSDK answers through the PlatformActionListener methods, which move to the UI thread before
 * changing views.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.StoragePaths;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;

/**
 * Shows one post image full screen. The "imageurl" extra is loaded, and the image can be saved to
 * the album under the "fullname" extra or saved to the share folder and shared.
 */
public final class PostFullscreenActivity extends Activity implements
		View.OnClickListener, DialogInterface.OnClickListener,
		PlatformActionListener {
	/**
	 * Share targets in the order of the share_platforms array.
	 */
	private static final String[] PLATFORMS = { Wechat.NAME,
			WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME };
	ImageView imageView;
	/**
	 * The unscaled image, set by PostImageLoadingListener; null until it has loaded.
	 */
	Bitmap bitmap;
	/**
	 * Where the next save writes: the album for download, the share folder for share.
	 */
	String filePath;
	View loadingView;
	/**
	 * Gets the album-save result; onClick also sends it message 1 directly when the file already
	 * exists.
	 */
	Handler downloadHandler = new PostDownloadHandler(this);
	Handler saveHandler = new PostSaveHandler(this);
	/**
	 * The same name is used in both folders, so saving a post twice finds the first copy.
	 */
	private String fullName;
	/**
	 * Kept from onImageSaved until the dialog click, because that click only passes the item
	 * index.
	 */
	private String shareImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post_fullscreen);
		// Paired with stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		String imageUrl = getIntent().getStringExtra("imageurl");
		fullName = getIntent().getStringExtra("fullname");
		imageView = (ImageView) findViewById(R.id.iv_fullscreen);
		loadingView = findViewById(R.id.loading_view);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_download).setOnClickListener(this);
		findViewById(R.id.tv_share).setOnClickListener(this);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The shared loader is given default settings here, before displayImage uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// No memory or disk cache, so every visit loads the image again. RGB_565 uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888, and drops alpha.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tiebg2)
				.showImageOnFail(R.drawable.tiebg2).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(imageUrl, imageView, displayOptions,
				new PostImageLoadingListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	/**
	 * Scales origin by ratioX and ratioY with filtering.
	 */
	static Bitmap scaleBitmap(Bitmap origin, float ratioX, float ratioY) {
		Matrix matrix = new Matrix();
		matrix.postScale(ratioX, ratioY);
		// The result is a new bitmap: ratios of 0.5 and 0.5 turn a 1000x800 source into 500x400.
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_download:
			// Nothing to save until the image has loaded.
			if (bitmap == null) {
				break;
			}
			// An existing file under this name counts as already saved, which skips the worker and
			// the progress dialog.
			filePath = StoragePaths.CAMERA_DIR + fullName;
			if (new File(filePath).exists()) {
				downloadHandler.sendEmptyMessage(1);
			} else {
				FaceboxApp.showProgress(this, "图片正在下载");
				new Thread(new PostSaveImageRunnable(this, filePath)).start();
			}
			break;
		case R.id.tv_share:
			if (bitmap == null) {
				break;
			}
			// Shares always write the copy again, even if it exists, before the platform list
			// appears.
			filePath = StoragePaths.SHARE_DIR + fullName;
			new Thread(new PostSaveMessageRunnable(this, filePath)).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Called by PostSaveHandler once the share copy is written; offers the share targets.
	 */
	void onImageSaved(String path) {
		shareImagePath = path;
		// The share_platforms items must be in the same order as PLATFORMS, because which indexes
		// that array directly.
		new AlertDialog.Builder(this).setItems(R.array.share_platforms, this)
				.setNegativeButton(R.string.cancel_txt,
						new PostDismissListener(this)).show();
	}

	/**
	 * A share target was picked in the dialog; the loading view shows until ShareSDK answers.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		loadingView.setVisibility(View.VISIBLE);
		// onCancel and onError hide the loading view again.
		share(PLATFORMS[which], shareImagePath);
	}

	private void share(String name, String imagePath) {
		// Each platform gets its own ShareParams class. Sina adds the weibotx text, both WeChat
		// targets set the image share type, QZone adds a title, a title url and text, and QQ sends
		// only the image.
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(this);
		if (name.equals(SinaWeibo.NAME)) {
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
			shareParams.setImagePath(imagePath);
			shareParams.setText(getResources().getString(R.string.weibotx));
			platform.share(shareParams);
		} else if (name.equals(Wechat.NAME)) {
			Wechat.ShareParams shareParams = new Wechat.ShareParams();
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setImagePath(imagePath);
			platform.share(shareParams);
		} else if (name.equals(WechatMoments.NAME)) {
			WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setImagePath(imagePath);
			platform.share(shareParams);
		} else if (name.equals(QZone.NAME)) {
			QZone.ShareParams shareParams = new QZone.ShareParams();
			shareParams.setTitle("tt");
			shareParams.setTitleUrl("http://share.example/");
			shareParams.setText("hh!");
			shareParams.setImagePath(imagePath);
			platform.share(shareParams);
		} else if (name.equals(QQ.NAME)) {
			QQ.ShareParams shareParams = new QQ.ShareParams();
			shareParams.setImagePath(imagePath);
			platform.share(shareParams);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// The callback is moved to the UI thread before the view is changed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		runOnUiThread(new PostShareSuccessRunnable(this, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// Reusing onCancel hides the loading view for every error, before any specific message.
		onCancel(platform, action);
		if (platform.getName().equals(Wechat.NAME)
				|| platform.getName().equals(WechatMoments.NAME)) {
			// A missing WeChat client is recognised by the error text; other WeChat errors only
			// hide the loading view.
			if (error.toString().contains("WechatClientNotExistException")) {
				runOnUiThread(new PostWechatUnavailableRunnable(this));
			}
		} else if (platform.getName().equals(QQ.NAME)) {
			// For QQ, a NullPointerException in the error text leads to the QQ-unavailable
			// message.
			if (error.toString().contains("java.lang.NullPointerException")) {
				runOnUiThread(new PostQqUnavailableRunnable(this));
			}
		}
	}
}
