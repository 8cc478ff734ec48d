package com.talbedor.facebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.talbedor.facebox.app.AppSettings;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.utils.StoragePaths;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The jobs of the start, the main screen and the "mine" tab, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
	static AppServer server;

	@BeforeClass
	public static void startServer() {
		server = AppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		APIConstant.serverUrl = server.url();
		FaceboxApp.s = null;
		// The storage paths outlive a test; each test starts with no files.
		deleteTree(new File(StoragePaths.ROOT_DIR));
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}

	/** Runs the main looper until cond holds (background threads and the server answer meanwhile). */
	static void idleUntil(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static String png(String dir, String name, int w, int h) throws Exception {
		new File(dir).mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f.getPath();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String clsOf(Intent i) {
		return i.getComponent().getClassName();
	}

	/** Job 8: my works lists the saved works, deletes one after confirming, opens one. */
	@Test
	public void myWorksListDeleteOpen() throws Exception {
		String cat = png(StoragePaths.WORKS_DIR, "work100_cat.png", 8, 8);
		String dog = png(StoragePaths.WORKS_DIR, "work200_dog.png", 8, 8);
		MyproductAct w = Robolectric.buildActivity(MyproductAct.class).setup().visible().get();
		GridView grid = (GridView) w.findViewById(R.id.gv_product);
		assertEquals(2, grid.getAdapter().getCount());
		w.findViewById(R.id.tv_edit).performClick();
		assertEquals("完成", ((TextView) w.findViewById(R.id.tv_edit)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		View first = grid.getChildAt(0);
		assertEquals("dog", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		first.findViewById(R.id.iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(dog).exists());
		assertEquals(1, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.iv_product).performClick();
		Intent open = next(w);
		assertEquals(ProductFullscreenActivity.class.getName(), clsOf(open));
		assertEquals(cat, open.getStringExtra("imageurl"));
		assertEquals("cat", open.getStringExtra("imagename"));
	}

	/** Job 9: one work full screen is saved to the album (and scanned) and shared. */
	@Test
	public void fullscreenSavesToAlbumAndShares() throws Exception {
		String work = png(StoragePaths.WORKS_DIR, "work300_sun.png", 16, 16);
		final ProductFullscreenActivity f = Robolectric.buildActivity(ProductFullscreenActivity.class,
				new Intent().putExtra("imageurl", work).putExtra("imagename", "sun")).setup().get();
		idleUntil(() -> f.bitmap != null);
		f.findViewById(R.id.btn_download).performClick();
		File album = new File(StoragePaths.CAMERA_DIR + "work300_sun.png");
		idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(album.length() > 0);
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Uri.fromFile(album), scan.getData());
		f.findViewById(R.id.btn_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("图片已经下载", ShadowToast.getTextOfLatestToast());

		ShareSDK.shared.clear();
		f.findViewById(R.id.btn_qzone).performClick();
		idleUntil(() -> f.getString(R.string.qzone_success).equals(ShadowToast.getTextOfLatestToast()));
		Platform.ShareParams shared = ShareSDK.shared.get(0);
		assertTrue(new File(shared.imagePath).length() > 0);
		f.findViewById(R.id.btn_wechat).performClick();
		idleUntil(() -> f.getString(R.string.wechat_client_inavailable).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ShareSDK.shared.size());
	}

	/** Job 10: after the editor saves a picture, it is shared and entered with a phone number. */
	@Test
	public void savedPictureSharedAndUploaded() throws Exception {
		String work = png(StoragePaths.WORKS_DIR, "work400_moon.png", 8, 8);
		final ProductSaveActivity p = Robolectric.buildActivity(ProductSaveActivity.class,
				new Intent().putExtra("imageurl", work)).setup().get();
		idleUntil(() -> p.savedPath != null);
		ShareSDK.shared.clear();
		p.findViewById(R.id.btn_weibo).performClick();
		idleUntil(() -> p.getString(R.string.sina_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(p.savedPath, ShareSDK.shared.get(0).imagePath);

		p.findViewById(R.id.btn_upload).performClick();
		EditText phone = (EditText) p.uploadDialog.findViewById(R.id.et_phone);
		phone.setText("12812345678");
		p.uploadDialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
		phone.setText("13812345678");
		p.uploadDialog.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> !p.uploadDialog.isShowing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		AppServer.Post post = server.worksUploads().get(server.worksUploads().size() - 1);
		assertEquals("13812345678", post.phoneNumber);
		assertEquals("moon", post.postTitle);
	}

	/** Jobs 12, 16 and 17: about us shows the version; the agreement and the avatar guide close. */
	@Test
	public void aboutAgreementAndAvatarGuide() throws Exception {
		MyaboutusAct about = Robolectric.buildActivity(MyaboutusAct.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains("1.0"));
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());
		for (Class<? extends Activity> page : java.util.Arrays.asList(ProtocolAct.class, CreateHeadActivity.class)) {
			Activity p = Robolectric.buildActivity(page).setup().get();
			p.findViewById(R.id.btn_close).performClick();
			assertTrue(p.isFinishing());
		}
	}

	/** Job 13: feedback reaches the server; the text is limited to 150 characters. */
	@Test
	public void feedbackSent() throws Exception {
		OpinionAct o = Robolectric.buildActivity(OpinionAct.class).setup().get();
		o.contentEdit.setText(new String(new char[150]).replace('\0', 'x'));
		assertEquals("意见不超过150字", ShadowToast.getTextOfLatestToast());
		o.contentEdit.setText("更多模板");
		o.contactEdit.setText("user@example.org");
		o.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> server.feedback().size() > 0);
		AppServer.Feedback fb = server.feedback().get(0);
		assertEquals("更多模板", fb.content);
		assertEquals("user@example.org", fb.contact);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(o.getString(R.string.opinion_success),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
