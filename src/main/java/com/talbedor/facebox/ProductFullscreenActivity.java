/*
 * Shows a saved work full screen with its name, and saves it to the camera folder or shares it on
 * one of five platforms. The image loads through ImageLoader, and every button except back waits
 * for bitmap. A save checks CAMERA_DIR for a file with the same name first. A share button records
 * platformName and writes the copy to SHARE_DIR on a worker thread; onImageSaved then shares it,
 * and results return through the listener methods.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.util.HashMap;

/**
 * 作品全屏查看：保存到相册，分享
 */
public class ProductFullscreenActivity extends Activity implements
		View.OnClickListener, PlatformActionListener {
	ImageView imageView;
	Bitmap bitmap;
	/** The copy that is shared; its name is also the album file name. */
	String filePath;
	View loadingView;
	/**
	 * Set in onClick and read in onImageSaved, so the last share button pressed decides the
	 * platform.
	 */
	String platformName;
	Handler downloadHandler = new ProductFullscreenDownloadHandler(this);
	Handler saveHandler = new ProductFullscreenSaveHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_fullscreen);
		ShareSDK.initSDK(this);
		String imageUrl = getIntent().getStringExtra("imageurl");
		// A url ending in work1_cat.png gives SHARE_DIR + work1_cat.png, so SHARE_DIR must end
		// with a separator.
		filePath = StoragePaths.SHARE_DIR + new File(imageUrl).getName();
		imageView = (ImageView) findViewById(R.id.iv_image);
		loadingView = findViewById(R.id.loading);
		((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("imagename"));
		findViewById(R.id.btn_back).setOnClickListener(new ProductFullscreenBackListener(this));
		findViewById(R.id.btn_download).setOnClickListener(this);
		findViewById(R.id.btn_wechat).setOnClickListener(this);
		findViewById(R.id.btn_moments).setOnClickListener(this);
		findViewById(R.id.btn_qq).setOnClickListener(this);
		findViewById(R.id.btn_qzone).setOnClickListener(this);
		findViewById(R.id.btn_weibo).setOnClickListener(this);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(false).build();
		// A local path needs the file scheme.
		imageLoader.displayImage(imageUrl.startsWith("/") ? "file://" + imageUrl : imageUrl,
				imageView, options, new ProductFullscreenImageLoadingListener(this));
	}

	static Bitmap scaleBitmap(Bitmap bitmap, float sx, float sy) {
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void onClick(View v) {
		// Nothing to save or share until the image has loaded.
		if (bitmap == null)
			return;
		switch (v.getId()) {
		case R.id.btn_download:
			// The album copy is named after filePath, so a work saved once is not written again;
			// message 1 is sent directly instead.
			if (new File(StoragePaths.CAMERA_DIR + new File(filePath).getName()).exists()) {
				downloadHandler.sendEmptyMessage(1);
			} else {
				FaceboxApp.showProgress(this, getString(R.string.saving_tips));
				// The album folder BitmapFileIo.writeBitmapToDirectory writes into.
				new Thread(new ProductFullscreenSaveImageRunnable(this, StoragePaths.CAMERA_DIR)).start();
			}
			// Return, not break, so a save never reaches the share steps below.
			return;
		case R.id.btn_wechat:
			platformName = Wechat.NAME;
			break;
		case R.id.btn_moments:
			platformName = WechatMoments.NAME;
			break;
		case R.id.btn_qq:
			platformName = QQ.NAME;
			break;
		case R.id.btn_qzone:
			platformName = QZone.NAME;
			break;
		// Of the buttons wired to this listener, only btn_weibo reaches the default.
		default:
			platformName = SinaWeibo.NAME;
			break;
		}
		// Shown before the worker starts, and hidden again in onImageSaved.
		loadingView.setVisibility(View.VISIBLE);
		new Thread(new ProductFullscreenSaveMessageRunnable(this, filePath)).start();
	}

	/**
	 * The share copy is written: share it on the chosen platform.
	 */
	final void onImageSaved(String path) {
		loadingView.setVisibility(View.GONE);
		// One generic ShareParams serves every platform; only Sina Weibo gets text.
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setImagePath(path);
		if (platformName.equals(SinaWeibo.NAME))
			shareParams.setText(getString(R.string.weibotx));
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(this);
		platform.share(shareParams);
	}

	/**
	 * Nothing to undo: the loading view was already hidden when the share began.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		runOnUiThread(new ProductFullscreenShareSuccessRunnable(this, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Unavailable apps are recognised by the error text; other errors and platforms show
		// nothing.
		if (platform.getName().equals(Wechat.NAME)
				|| platform.getName().equals(WechatMoments.NAME)) {
			if (t.toString().contains("WechatClientNotExistException"))
				runOnUiThread(new ProductFullscreenWechatUnavailableRunnable(this));
		} else if (platform.getName().equals(QQ.NAME)) {
			if (t.toString().contains("java.lang.NullPointerException"))
				runOnUiThread(new ProductFullscreenQqUnavailableRunnable(this));
		}
	}
}
