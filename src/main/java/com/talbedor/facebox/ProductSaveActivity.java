/*
 * Shows a work the editor has just saved, and offers sharing or a contest upload. On creation, the
 * image from the imageurl extra is decoded, and a worker writes a share copy to SHARE_DIR. Share
 * buttons do nothing until savedPath is set. Upload opens SaveResultDialog, which takes a phone
 * number and builds UploadbodyInfo from the file name. UploadTask posts the request and reports a
 * rspType of "1" to handler as message 1.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talbedor.facebox.bean.UploadbodyInfo;
import com.talbedor.facebox.net.HttpRequester;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑器保存作品后：显示作品，分享，或填手机号参赛上传
 */
public class ProductSaveActivity extends Activity implements
		View.OnClickListener, PlatformActionListener {
	Bitmap bitmap;
	/**
	 * Full path from the imageurl extra; its file name also names the share copy and the upload.
	 */
	String imagePath;
	/** The copy that is shared. */
	String filePath;
	/** Set once the share copy is written. */
	String savedPath;
	Dialog uploadDialog;
	/**
	 * Receives message 1 from UploadTask when the upload succeeds.
	 */
	Handler handler = new ProductSaveUploadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_save);
		ShareSDK.initSDK(this);
		imagePath = getIntent().getStringExtra("imageurl");
		// Decoded at full size; if the file cannot be decoded the result is null and the image
		// view stays empty.
		bitmap = BitmapFactory.decodeFile(imagePath);
		((ImageView) findViewById(R.id.iv_image)).setImageBitmap(bitmap);
		findViewById(R.id.btn_upload).setOnClickListener(this);
		findViewById(R.id.btn_wechat).setOnClickListener(this);
		findViewById(R.id.btn_moments).setOnClickListener(this);
		findViewById(R.id.btn_qq).setOnClickListener(this);
		findViewById(R.id.btn_qzone).setOnClickListener(this);
		findViewById(R.id.btn_weibo).setOnClickListener(this);
		filePath = StoragePaths.SHARE_DIR + new File(imagePath).getName();
		// Starts at creation; shares tapped before it finishes are dropped by the savedPath check.
		new Thread(new ProductSaveStoreRunnable(this, filePath)).start();
	}

	@Override
	public void onClick(View v) {
		String platformName;
		switch (v.getId()) {
		case R.id.btn_upload:
			// A new dialog is built on every tap, and the field keeps only the latest one.
			uploadDialog = new SaveResultDialog(this);
			uploadDialog.show();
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
		// The share copy is still being written.
		if (savedPath == null)
			return;
		// One generic ShareParams with the image path; Sina Weibo also gets the weibotx text.
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setImagePath(savedPath);
		if (platformName.equals(SinaWeibo.NAME))
			shareParams.setText(getString(R.string.weibotx));
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(this);
		platform.share(shareParams);
	}

	/**
	 * No loading view is shown here, so a cancel needs no clean-up.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		runOnUiThread(new ProductSaveShareSuccessRunnable(this, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Unavailable apps are recognised by the error text; other errors are not reported.
		if (platform.getName().equals(Wechat.NAME)
				|| platform.getName().equals(WechatMoments.NAME)) {
			if (t.toString().contains("WechatClientNotExistException"))
				runOnUiThread(new ProductSaveWechatUnavailableRunnable(this));
		} else if (platform.getName().equals(QQ.NAME)) {
			if (t.toString().contains("java.lang.NullPointerException"))
				runOnUiThread(new ProductSaveQqUnavailableRunnable(this));
		}
	}

	/**
	 * 参赛：填手机号后上传作品
	 */
	static final class SaveResultDialog extends Dialog {
		/**
		 * Source of the image path that the upload fields are built from.
		 */
		final ProductSaveActivity activity;

		SaveResultDialog(ProductSaveActivity activity) {
			super(activity);
			this.activity = activity;
			// The window feature is requested before setContentView, as Dialog requires.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_save_result);
			// "work123_cat.png" is uploaded as name "work123_cat", extension "png", title "cat".
			String fileName = new File(activity.imagePath).getName();
			// Needs a dot in the file name; without one lastIndexOf returns -1 and substring
			// throws.
			String name = fileName.substring(0, fileName.lastIndexOf("."));
			UploadbodyInfo uploadInfo = new UploadbodyInfo();
			uploadInfo.setName(name);
			uploadInfo.setExtension(fileName.substring(fileName.lastIndexOf(".") + 1));
			// With no underscore, indexOf returns -1 and the title becomes the whole name.
			uploadInfo.setPostTitle(name.substring(name.indexOf("_") + 1));
			findViewById(R.id.btn_submit).setOnClickListener(new ProductSubmitClickListener(this,
					(EditText) findViewById(R.id.et_phone), activity.imagePath, uploadInfo));
			findViewById(R.id.btn_close).setOnClickListener(new DialogDismissClickListener(this));
		}
	}

	/**
	 * Posts the upload request; a "1" rspType is reported to the handler as message 1.
	 */
	final class UploadTask extends AsyncTask<String, Void, String> {
		final ProductSaveActivity activity;

		UploadTask(ProductSaveActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// params[0] is the request body, sent as UTF-8 text; any thrown error turns into a
				// null result.
				return HttpRequester.post(new StringEntity(params[0], "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed post ends silently; only success is reported.
			if (result == null)
				return;
			try {
				// Any other rspType, or a reply without response or header, sends nothing to the
				// handler.
				if (new JSONObject(result).getJSONObject("response").getJSONObject("header").getString("rspType").equals("1"))
					activity.handler.sendEmptyMessage(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
