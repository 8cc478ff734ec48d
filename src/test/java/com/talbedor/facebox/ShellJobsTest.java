/*
 * Robolectric tests of the app's outer screens, all run against one local AppServer shared by the
 * whole class: splash and guide, MainActivity's start-up work and tabs, the mine tab and the
 * screens it opens, works, sharing, feedback and the update download. Before each test serverUrl
 * is pointed at that server, updateStatus is cleared and the storage root is deleted; after the
 * test the root is deleted again, so no files carry over between tests. The static helpers poll
 * the main looper for asynchronous results, switch tabs, write PNG fixtures and take the next
 * started activity.
 */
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
import com.talbedor.facebox.fragment.EditorFragment;
import com.talbedor.facebox.fragment.MineFragment;
import com.talbedor.facebox.fragment.PictureEditorFragment;
import com.talbedor.facebox.fragment.ProductTabFragment;
import com.talbedor.facebox.fragment.RolesPagerFragment;
import com.talbedor.facebox.fragment.TemplateListFragment;
import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.utils.StoragePaths;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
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
	/**
	 * Started once in startServer and stopped in stopServer; the tests read what it recorded, such
	 * as service names, works uploads and feedback.
	 */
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
		// Set before any activity is built so every request in the test reaches this server;
		// updateStatus is static, and the start-up test waits for it to become non-null, so it
		// must start each test as null.
		APIConstant.serverUrl = server.url();
		FaceboxApp.updateStatus = null;
		// The storage paths outlive a test; each test starts and ends with no files.
		deleteTree(new File(StoragePaths.ROOT_DIR));
	}

	@After
	public void removeFiles() {
		deleteTree(new File(StoragePaths.ROOT_DIR));
	}

	/**
	 * Depth first: children are deleted before their folder, since File.delete fails on a folder
	 * that still has entries. A missing path lists as null and only its own delete is attempted.
	 */
	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}

	/** Runs the main looper until cond holds (background threads and the server answer meanwhile). */
	static void idleUntil(Callable<Boolean> cond) throws Exception {
		// At most 3000 rounds, each advancing the main looper's clock by 20 ms and then sleeping
		// 20 ms of real time so background threads and the server can progress; that is about two
		// minutes before the test fails with "timed out".
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static MainActivity startMain() throws Exception {
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setup() returns before the first tab fragment has a view, so this waits for both the
		// fragment and its view.
		idleUntil(() -> a.currentFragment != null && a.currentFragment.getView() != null);
		return a;
	}

	/**
	 * Checking the radio button is what switches tabs; idling lets the fragment transaction run
	 * before the new fragment's view is returned.
	 */
	static View tab(MainActivity a, int radioId) {
		((android.widget.RadioButton) a.findViewById(radioId)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return a.currentFragment.getView();
	}

	static String png(String dir, String name, int w, int h) throws Exception {
		new File(dir).mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f.getPath();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the following
	 * start, or null when there is none.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String clsOf(Intent i) {
		return i.getComponent().getClassName();
	}

	/** Job 1: the splash leads to the guide on the first launch and to the main screen later. */
	@Test
	public void launchShowsGuideOnceThenMain() throws Exception {
		// Both runs share one test's state: the first splash run is expected to lead to the guide,
		// and whatever it leaves behind makes the second run expect MainActivity.
		for (Class<?> expected : new Class<?>[] { AppGuideActivity.class, MainActivity.class }) {
			SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
			idleUntil(s::isFinishing);
			assertEquals(expected.getName(), clsOf(next(s)));
		}
	}

	/** Job 2: the guide pages end in the main screen. */
	@Test
	public void guideEndsInMain() {
		AppGuideActivity g = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) g.findViewById(R.id.vp_guide);
		// Three pages; the start button is expected on the last one, index 2.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, g.currentPage);
		View start = pager.getChildAt(2).findViewById(R.id.btn_guide_start);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(MainActivity.class.getName(), clsOf(next(g)));
		assertTrue(g.isFinishing());
	}

	/** Job 3 and 18: first-run seeding, the syncs, the version check, Unity's handshake, push. */
	@Test
	public void mainStartUpSeedsAndSyncs() throws Exception {
		UnityPlayer.sentMessages.clear();
		final MainActivity a = startMain();
		assertTrue(a.currentFragment instanceof RolesPagerFragment);
		final ModelDao dao = new ModelDao(a);
		// The seeded default role yuyan carries the xiaosan title string.
		assertEquals(a.getString(R.string.xiaosan), dao.getModelByName("yuyan").getTitle());
		// Seeding materials, poses and face expressions and the version check all finish
		// asynchronously, so all four are awaited together.
		idleUntil(() -> dao.getAllMaterials().size() > 0 && dao.getPoseExpressions().size() > 0
				&& dao.countFacialExpressions() > 0 && FaceboxApp.updateStatus != null);
		assertTrue(server.serviceNames().contains("detectVersion"));
		String thumb = dao.getAllMaterials().get(0).getMaterialImgFileURL();
		// The thumbnail path is stored before its image downloads; a non-empty file shows that the
		// download has finished.
		idleUntil(() -> new File(thumb).length() > 0);
		assertTrue(new File(StoragePaths.EXTERNAL_ROOT + "initalJson.txt").exists());
		String sent = "";
		// UnityPlayer records each message as an array whose third element is the payload; they
		// are joined so one assert can search them all.
		for (String[] m : UnityPlayer.sentMessages)
			sent += m[2] + "\n";
		assertTrue(sent, sent.contains("functionName=AnimFace") && sent.contains("functionName=LightType;Value=1"));
		assertEquals("PUSH_API_KEY_PLACEHOLDER", PushManager.apiKey);
		assertNotNull(PushManager.notificationBuilders.get(1));
	}

	/** Job 4: the tabs; Back in the editor asks first; back on a tab, Back twice within 2 s exits. */
	@Test
	public void tabsBackAndExit() throws Exception {
		MainActivity a = startMain();
		tab(a, R.id.rb_personal);
		assertTrue(a.currentFragment instanceof MineFragment);
		tab(a, R.id.rb_editor).findViewById(R.id.btn_picture).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.editFragment instanceof PictureEditorFragment);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.editFragment.isVisible());
		// The positive button confirms leaving the editor, which empties the back stack.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());

		// The first Back on a tab only shows quit_tips and keeps the activity; the second, sent at
		// once and so within 2 s, finishes it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.currentFragment instanceof EditorFragment);
		assertEquals(a.getString(R.string.quit_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	/** Jobs 5 and 6: the create tab opens the template list; the posts tab pages two lists. */
	@Test
	public void createAndPostsTabs() throws Exception {
		MainActivity a = startMain();
		tab(a, R.id.rb_editor).findViewById(R.id.btn_module).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.currentFragment instanceof TemplateListFragment);
		// Popping returns from the template list, so the posts tab starts from an empty back
		// stack.
		a.getSupportFragmentManager().popBackStackImmediate();
		View posts = tab(a, R.id.rb_tiezi);
		assertTrue(a.currentFragment instanceof ProductTabFragment);
		assertEquals(2, ((ViewPager) posts.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	/** Job 7: a square avatar is kept; another one offers reselect and the guide. */
	@Test
	public void avatarFromGallery() throws Exception {
		MainActivity a = startMain();
		tab(a, R.id.rb_personal).findViewById(R.id.myhead).performClick();
		Intent pick = next(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		MineFragment mine = (MineFragment) a.currentFragment;
		// A 40×40 picture is square and becomes the head path at once; the 60×40 one below is not
		// square and opens a dialog instead.
		String square = png(StoragePaths.ROOT_DIR, "sq.png", 40, 40);
		mine.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(square))));
		assertEquals(square, new AppSettings().getHeadPath());

		mine.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(
				png(StoragePaths.ROOT_DIR, "wide.png", 60, 40)))));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button reopens the gallery pick and the neutral one opens
		// CreateHeadActivity; neither changes the head path saved for the square picture.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, next(a).getData());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CreateHeadActivity.class.getName(), clsOf(next(a)));
		assertEquals(square, new AppSettings().getHeadPath());
	}

	/** Job 11: clearing the cache empties the cache folders and says so. */
	@Test
	public void clearCache() throws Exception {
		MainActivity a = startMain();
		// The file in the share folder must be removed, while the one in the works folder must
		// stay.
		final File shareCopy = new File(png(StoragePaths.SHARE_DIR, "old.png", 4, 4));
		String work = png(StoragePaths.WORKS_DIR, "work500_keep.png", 4, 4);
		tab(a, R.id.rb_personal).findViewById(R.id.clearcache).performClick();
		// On this dialog the negative button is the one that confirms clearing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shareCopy.exists());
		assertTrue(new File(work).exists());
	}

	/** Jobs 8, 12, 13, 14 and 16 start from the mine tab's rows; rating only when a market answers. */
	@Test
	public void mineRowsOpenTheirScreens() throws Exception {
		MainActivity a = startMain();
		View mine = tab(a, R.id.rb_personal);
		int[] rows = { R.id.myproduct, R.id.aboutus, R.id.suggest, R.id.tv_protocal };
		Class<?>[] screens = { MyproductAct.class, MyaboutusAct.class, OpinionAct.class, ProtocolAct.class };
		for (int i = 0; i < rows.length; i++) {
			mine.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), clsOf(next(a)));
		}
		// Opening the rows must have logged this event in MobclickAgent's recorded calls.
		assertTrue(com.umeng.analytics.MobclickAgent.calls.contains("onEvent facejoy_10024"));
		mine.findViewById(R.id.praise).performClick();
		// With nothing resolving the market intent, the praise row starts nothing; once a
		// ResolveInfo is registered for that same intent, the row starts it.
		assertNull(next(a));
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(market, store);
		mine.findViewById(R.id.praise).performClick();
		assertEquals(market.getData(), next(a).getData());
	}

	/** Job 8: my works lists the saved works, deletes one after confirming, opens one. */
	@Test
	public void myWorksListDeleteOpen() throws Exception {
		// The test expects each work's name to be the part after the underscore, and dog, the one
		// with the larger number, to be listed first.
		String cat = png(StoragePaths.WORKS_DIR, "work100_cat.png", 8, 8);
		String dog = png(StoragePaths.WORKS_DIR, "work200_dog.png", 8, 8);
		MyproductAct w = Robolectric.buildActivity(MyproductAct.class).setup().visible().get();
		GridView grid = (GridView) w.findViewById(R.id.gv_product);
		assertEquals(2, grid.getAdapter().getCount());
		// The edit button switches to edit mode and changes its label; confirming a delete with
		// the negative button removes the file and the grid shrinks to one.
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
		// Opening the remaining work passes its path as imageurl and its shown name as imagename.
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
		// The full-screen picture decodes asynchronously, and the download button needs the
		// bitmap.
		idleUntil(() -> f.bitmap != null);
		f.findViewById(R.id.btn_download).performClick();
		File album = new File(StoragePaths.CAMERA_DIR + "work300_sun.png");
		idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(album.length() > 0);
		// The album copy is announced with a broadcast whose data is the copy's file URI.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Uri.fromFile(album), scan.getData());
		// A second download of the same work is refused with a different toast because the album
		// copy already exists.
		f.findViewById(R.id.btn_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("图片已经下载", ShadowToast.getTextOfLatestToast());

		ShareSDK.shared.clear();
		f.findViewById(R.id.btn_qzone).performClick();
		idleUntil(() -> f.getString(R.string.qzone_success).equals(ShadowToast.getTextOfLatestToast()));
		Platform.ShareParams shared = ShareSDK.shared.get(0);
		assertTrue(new File(shared.imagePath).length() > 0);
		f.findViewById(R.id.btn_wechat).performClick();
		// No WeChat client is installed, so only a toast appears and the share list keeps just the
		// Qzone share.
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
		// The Weibo share uses the image path the screen saved.
		assertEquals(p.savedPath, ShareSDK.shared.get(0).imagePath);

		p.findViewById(R.id.btn_upload).performClick();
		EditText phone = (EditText) p.uploadDialog.findViewById(R.id.et_phone);
		// 12812345678 is rejected by the phone format check and 13812345678 below is accepted.
		phone.setText("12812345678");
		p.uploadDialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
		phone.setText("13812345678");
		p.uploadDialog.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> !p.uploadDialog.isShowing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The newest works upload carries the entered phone number and the work's name taken from
		// its file name.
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
		// Text of 150 characters already brings up the limit toast.
		o.contentEdit.setText(new String(new char[150]).replace('\0', 'x'));
		assertEquals("意见不超过150字", ShadowToast.getTextOfLatestToast());
		o.contentEdit.setText("更多模板");
		o.contactEdit.setText("user@example.org");
		o.findViewById(R.id.btn_submit).performClick();
		// The feedback request runs in the background; the success dialog appears only after the
		// server answers.
		idleUntil(() -> server.feedback().size() > 0);
		AppServer.Feedback fb = server.feedback().get(0);
		assertEquals("更多模板", fb.content);
		assertEquals("user@example.org", fb.contact);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(o.getString(R.string.opinion_success),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Job 15: the start-up check opens the update dialog, the mine tab sees it, the download is
	 *  installed only when it is signed like the app and is kept until then. */
	@Test
	public void updateCheckDownloadAndInstall() throws Exception {
		final MainActivity a = startMain();
		// The start-up version check shows the update dialog fragment under the tag "upload".
		idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("upload") != null);
		DialogFragment update = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("upload");
		View mine = tab(a, R.id.rb_personal);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.updateview).getVisibility());
		((AlertDialog) update.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog enqueues a DownloadManager request and stores its id; the request
		// must point at the local server on loopback.
		long id = new AppSettings().getDownloadId();
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertTrue(shadowOf(request).getUri().toString().startsWith("http://127.0.0.1:"));

		String apk = android.os.Environment.getExternalStorageDirectory() + "/" + android.os.Environment.DIRECTORY_DOWNLOADS + "/Facejoy.apk";
		new File(apk).getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		PackageManager pm = a.getPackageManager();
		// The installed app is signed 01 and the archive 02: on completion the mismatched APK is
		// deleted and no installer starts.
		Signature own = new Signature("01");
		shadowOf(pm).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[] { own };
		PackageInfo archive = new PackageInfo();
		archive.packageName = a.getPackageName();
		archive.signatures = new Signature[] { new Signature("02") };
		shadowOf(pm).setPackageArchiveInfo(apk, archive);
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(next(a));
		assertFalse(new File(apk).exists());

		// With matching signatures the update is started again from the mine tab row, and this
		// time the install intent starts.
		archive.signatures = new Signature[] { own };
		mine.findViewById(R.id.updateversion).performClick();
		idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("upload") != null
				&& ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("upload")).getDialog() != null);
		update = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("upload");
		((AlertDialog) update.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first APK was deleted, so a fresh empty file is put where the download lands.
		new FileOutputStream(apk).close();
		shadowOf(shadowOf(dm).getRequest(new AppSettings().getDownloadId())).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = next(a);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).exists());
		// The stored download id is reset to -1 once the install starts.
		assertEquals(-1, new AppSettings().getDownloadId());
	}
}
