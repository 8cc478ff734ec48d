package com.talbedor.facebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.utils.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PostFullscreenActivityTest {
	private AppServer server;

	@Before
	public void startServer() {
		server = AppServer.start();
		APIConstant.serverUrl = server.url();
		ShareSDK.shared.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A post image full screen: loaded, saved to the album once, shared, closed. */
	@Test
	public void savesToAlbumOnceSharesAndCloses() throws Exception {
		AppServer.Post post = server.posts().get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostFullscreenActivity.class)
				.putExtra("imageurl", server.fileUrl(post.postImageFullName))
				.putExtra("fullname", post.postImageFullName);
		PostFullscreenActivity activity = Robolectric.buildActivity(PostFullscreenActivity.class, intent)
				.setup().get();
		for (int i = 0; i < 500 && activity.bitmap == null; i++) {
			idle();
		}
		assertNotNull(activity.bitmap);

		activity.findViewById(R.id.tv_download).performClick();
		File saved = new File(StoragePaths.CAMERA_DIR + post.postImageFullName);
		for (int i = 0; i < 500 && !"下载成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			idle();
		}
		assertTrue(saved.length() > 0);
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved.getPath(), scan.getData().getPath());
		activity.findViewById(R.id.tv_download).performClick();
		idle();
		assertEquals("图片已经下载", ShadowToast.getTextOfLatestToast());

		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.tv_share).performClick();
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == progress; i++) {
			idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog.getListView()).performItemClick(4);
		idle();
		Platform.ShareParams shared = ShareSDK.shared.get(0);
		assertEquals(SinaWeibo.NAME, shared.platform);
		assertEquals(StoragePaths.SHARE_DIR + post.postImageFullName, shared.imagePath);
		assertTrue(new File(shared.imagePath).length() > 0);
		assertEquals(activity.getString(R.string.sina_success), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.tv_back).performClick();
		assertTrue(activity.isFinishing());
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
