/*
 * Editor screen for a screenshot. onCreate shows the bitmap from capturePath with the caption from
 * text and sends every button to onClick. Saving starts CaptureNameThread, which sets workName and
 * runs prepareCapture to draw captureView into WORKS_DIR. Sharing picks a timestamped fileName and
 * starts SaveCaptureThread, after which onCaptureSaved reveals the platform row. A platform tap
 * then shares SHARE_DIR plus fileName, so it depends on that picture being written first, and the
 * ShareSDK results come back to the PlatformActionListener methods.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 截图编辑：保存为作品或分享
 * The screenshot from "capturePath" is shown with the caption "text". Saving writes the shown
 * picture to the works folder; sharing writes it to the share folder and opens the platform row.
 */
public class CaptureActivity extends Activity implements View.OnClickListener, PlatformActionListener {

	/**
	 * The screenshot with its caption: this is the picture that is saved or shared.
	 */
	View captureView;
	/**
	 * The platform row, shown once the share picture is written.
	 */
	View progressView;
	/**
	 * Name of the share picture in SHARE_DIR.
	 */
	String fileName;
	/**
	 * Name of the work in WORKS_DIR, set by CaptureNameThread.
	 */
	String workName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which is the point by which window features must be
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		// Initialised before any share call obtains a platform.
		ShareSDK.initSDK(this);
		captureView = findViewById(R.id.capture_view);
		progressView = findViewById(R.id.line_capture_share);
		// decodeFile returns null for a missing or undecodable path, which leaves the ImageView
		// empty.
		Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("capturePath"));
		((ImageView) findViewById(R.id.iv_capture)).setImageBitmap(bitmap);
		((TextView) findViewById(R.id.tv_capture_text)).setText(getIntent().getStringExtra("text"));
		// All eight controls, including the hidden platform row's entries, use this activity as
		// their listener.
		int[] ids = {R.id.iv_back, R.id.tv_save_work, R.id.tv_share, R.id.tv_weixin, R.id.tv_momention,
				R.id.tv_weibo, R.id.tv_qzone, R.id.tv_qq};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back :
				finish();
				break;
			case R.id.tv_save_work :
				FaceboxApp.showProgress(this, getString(R.string.str_head_capture));
				new CaptureNameThread(this).start();
				break;
			case R.id.tv_share :
				// A millisecond timestamp keeps each share's file name distinct; it is set before
				// SaveCaptureThread starts, because share reads the picture under this name.
				fileName = "capture_" + System.currentTimeMillis() + ".png";
				FaceboxApp.showProgress(this, getString(R.string.str_head_capture));
				new SaveCaptureThread(this).start();
				break;
			case R.id.tv_weixin :
				share(Wechat.NAME, new Wechat.ShareParams());
				break;
			case R.id.tv_momention :
				share(WechatMoments.NAME, new WechatMoments.ShareParams());
				break;
			case R.id.tv_weibo : {
				// Weibo gets a text from resources in addition to the image; WeChat, Moments and
				// QQ send only the image path.
				SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
				sp.setText(getString(R.string.weibotx));
				share(SinaWeibo.NAME, sp);
				break;
			}
			case R.id.tv_qzone : {
				QZone.ShareParams sp = new QZone.ShareParams();
				sp.setTitle("tt");
				sp.setTitleUrl("http://app.example/");
				sp.setText("hh!");
				share(QZone.NAME, sp);
				break;
			}
			case R.id.tv_qq :
				share(QQ.NAME, new QQ.ShareParams());
				break;
			default :
				break;
		}
	}

	/**
	 * Shares the picture SaveCaptureThread wrote; the result comes back to this activity.
	 */
	private void share(String platformName, Platform.ShareParams sp) {
		// The picture is read from SHARE_DIR under the name chosen when tv_share was tapped.
		sp.setImagePath(StoragePaths.SHARE_DIR + fileName);
		Platform platform = ShareSDK.getPlatform(platformName);
		// Registering this activity sends onComplete, onError and onCancel here.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	/**
	 * Runs on CaptureNameThread: the shown picture is written to WORKS_DIR + workName, where "my
	 * works" lists it.
	 */
	final void prepareCapture() {
		try {
			// captureView is drawn as it is shown, caption included, so the work matches the
			// screen.
			Bitmap bitmap = BitmapFileIo.viewToBitmap(captureView);
			File dir = new File(StoragePaths.WORKS_DIR);
			// Created on the first save; mkdirs also creates any missing parent folders.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(dir, workName)));
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The share picture is written: the platform row is shown.
	 */
	final void onCaptureSaved() {
		// Changes a view, so it must run on the UI thread.
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Posted to the UI thread, where the toast has to be shown.
		runOnUiThread(new ShareCaptureSuccessRunnable(this, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The missing clients are told apart by the error text, as on the other share screens.
		if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
			if (t.toString().contains("WechatClientNotExistException")) {
				runOnUiThread(new WechatUnavailableToastRunnable(this));
			}
		} else if (platform.getName().equals(QQ.NAME)) {
			if (t.toString().contains("java.lang.NullPointerException")) {
				runOnUiThread(new QqUnavailableToastRunnable(this));
			}
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
