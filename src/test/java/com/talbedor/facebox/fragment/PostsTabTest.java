/*
 * Drives MainActivity's posts tab under Robolectric against an AppServer whose URL replaces
 * APIConstant.serverUrl for each test. The @Before opens the activity, switches to the posts tab
 * and waits for feed A's three posts, so every test starts with feed A loaded and feed B not yet
 * requested. Tests check the outcome partly through the server's recorded requests. pages() lists
 * the pageIndex of each getWorksPosts request for one orderBy value: "3" for feed A and "1" for
 * feed B. Background loads are awaited with waitFor, which alternates 10 ms sleeps with draining
 * the main looper.
 */
package com.talbedor.facebox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.PostFullscreenActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.utils.DateUtils;
import com.talbedor.facebox.utils.StoragePaths;

import org.json.JSONObject;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.AppServer;

/** The posts tab: both feeds, votes, share, report, full screen and "制作", against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PostsTabTest {
	/**
	 * A new server per test, so request lists start empty.
	 */
	private AppServer server;
	private MainActivity activity;
	private ProductTabFragment tab;
	private HotPostFragment feedA;

	@Before
	public void openPostsTab() throws Exception {
		server = AppServer.start();
		APIConstant.serverUrl = server.url();
		// The recorded shares are held in a static list, cleared so that the share checks see only
		// this test's entries.
		ShareSDK.shared.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// currentFragment is set once the main activity has put up its first screen.
		waitFor(() -> activity.currentFragment != null);
		// rb_tiezi switches to the posts tab. After that, currentFragment is the
		// ProductTabFragment.
		activity.findViewById(R.id.rb_tiezi).performClick();
		tab = (ProductTabFragment) activity.currentFragment;
		feedA = (HotPostFragment) tab.fragments.get(0);
		// Three posts is the server's first page for feed A.
		waitFor(() -> feedA.posts.size() == 3);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Feed A: most liked first; rows show image, age, author, title and counts; refresh and paging. */
	@Test
	public void feedAShowsRowsRefreshesAndPages() throws Exception {
		// row() builds a new row, so the image load has to be awaited on that row.
		View row = row(feedA.adapter, 0);
		waitFor(() -> ((ImageView) row.findViewById(R.id.imageView1)).getDrawable() != null);
		assertEquals("周末去海边", text(row, R.id.textView1));
		assertEquals("阿花", text(row, R.id.author));
		// The expected age comes from the same formatter applied to the post's parsed creation
		// time, so the check does not depend on the current time.
		assertEquals(HotPostFragment.formatTimeAgo(DateUtils.parseCreatedTime("2026-12-12T18:05:00.000")), text(row, R.id.time));
		assertEquals("30", text(row, R.id.prasisenum));
		assertEquals("2", text(row, R.id.cainum));
		assertEquals("变身士兵", text(row(feedA.adapter, 2), R.id.textView1));

		// The pull-to-refresh header is hidden at rest.
		TextView header = (TextView) feedA.listView.getChildAt(0);
		assertEquals("下拉刷新", header.getText().toString());
		assertEquals(0, header.getHeight());
		// Requests go page 1 first, then page 1 again for the refresh, then pages 2 and 3 for the
		// two load-mores. The adapter still holds 3 rows at the end.
		pullDown(feedA.listView);
		waitFor(() -> pages("3").size() == 2);
		feedA.onLoadMore();
		waitFor(() -> pages("3").size() == 3);
		feedA.onLoadMore();
		waitFor(() -> pages("3").size() == 4);
		// Lets the last response be applied before the rows are counted.
		idle();
		assertEquals("[1, 1, 2, 3]", pages("3").toString());
		assertEquals(3, feedA.adapter.getCount());
	}

	/** A row's image takes its picture's proportions at the row's width, also in a row reused for another post. */
	@Test
	public void rowImagesTakeTheirPostsSize() throws Exception {
		PostFragment feedB = (PostFragment) tab.fragments.get(1);
		tab.secondTabButton.performClick();
		waitFor(() -> feedB.posts.size() == 3);
		// The same check runs on both feeds' adapters.
		for (android.widget.BaseAdapter adapter : new android.widget.BaseAdapter[] { feedA.adapter, feedB.adapter }) {
			View row = row(adapter, 0);
			ImageView image = (ImageView) row.findViewById(R.id.imageView1);
			float density = activity.getResources().getDisplayMetrics().density;
			int size = Integer.parseInt(((com.talbedor.facebox.bean.PostInfo) adapter.getItem(1)).getWorksImageSize());
			// Passing row 0 as the recycled view makes the adapter reuse its views for post 1, so
			// the height must be set again for the other post.
			adapter.getView(1, row, null);
			// Each part is truncated separately. For example, size 2 at density 1.5 gives (int)
			// 540 + (int) 39 = 579.
			assertEquals((int) (size * 180 * density) + (int) (26 * density), image.getLayoutParams().height);
			// Loaded once the picture, fitted to the screen's width, replaces the placeholder. The
			// server's pictures are 16 wide and 16 high per size step.
			waitFor(() -> ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == com.talbedor.facebox.app.AppConfig.screenWidth);
			// The server's pictures are 16 by 16 per size step. Once the width is fitted, the
			// height is the width times the size.
			assertEquals(image.getLayoutParams().width * size, image.getLayoutParams().height);
		}
	}

	/** A refresh or a next page that fails ends the list's wait, and the next load-more asks for that page again. */
	@Test
	public void failedLoadsEndAndTheFailedPageComesNext() throws Exception {
		PostFragment feedB = (PostFragment) tab.fragments.get(1);
		tab.secondTabButton.performClick();
		waitFor(() -> feedB.posts.size() == 3);
		String url = APIConstant.serverUrl;
		// Starting and then stopping a server yields a URL where nothing answers, so every request
		// fails.
		AppServer down = AppServer.start();
		down.stop();
		APIConstant.serverUrl = down.url();
		// A failed refresh must still return each header to its resting text.
		for (com.talbedor.facebox.view.AutoListView list : new com.talbedor.facebox.view.AutoListView[] { feedA.listView, feedB.listView }) {
			pullDown(list);
			waitFor(() -> "下拉刷新".equals(((TextView) list.getChildAt(0)).getText().toString()));
		}
		feedA.onLoadMore();
		feedB.onLoadMore();
		// Waits until no thread named HttpUtils is alive, so every failed request has ended.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "HttpUtils".equals(t.getName())));
		idle();
		// With the working server restored, each feed's next load-more asks for page 2 again.
		// Neither failed request reached the server, so each order shows "[1, 2]".
		APIConstant.serverUrl = url;
		feedA.onLoadMore();
		feedB.onLoadMore();
		waitFor(() -> pages("3").size() == 2 && pages("1").size() == 2);
		assertEquals("[1, 2]", pages("3").toString());
		assertEquals("[1, 2]", pages("1").toString());
	}

	/** Both feeds give the age of a post four weeks old or more in months, and after a year in years. */
	@Test
	public void oldPostsShowTheirAgeInMonthsOrYears() {
		// 40 days falls into months and 400 days into years, each with a count of 1, in both
		// feeds' formatters.
		long day = 24 * 3600 * 1000L;
		long now = System.currentTimeMillis();
		assertEquals("1月前", PostFragment.formatTimeAgo(now - 40 * day));
		assertEquals("1年前", PostFragment.formatTimeAgo(now - 400 * day));
		assertEquals("1月前", HotPostFragment.formatTimeAgo(now - 40 * day));
		assertEquals("1年前", HotPostFragment.formatTimeAgo(now - 400 * day));
	}

	/** Under a locale with other digits, the request time is still sent in ASCII digits. */
	@Test
	public void requestTimeIsSentInAsciiDigitsUnderAnArabicLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// A locale whose default digits are not ASCII. It is restored in finally so that later
		// tests run under the usual default.
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		try {
			pullDown(feedA.listView);
			waitFor(() -> pages("3").size() == 2);
		} finally {
			Locale.setDefault(locale);
		}
		List<JSONObject> sent = server.requests("getWorksPosts");
		String reqTime = sent.get(sent.size() - 1).getJSONObject("header").getString("reqTime");
		// Java's \d matches only ASCII digits by default, so Arabic-Indic digits would fail the
		// match. The pattern also fixes the layout: a 4-digit year, T and 3 millisecond digits.
		assertTrue(reqTime, reqTime.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
	}

	/** Feed B loads when its page is selected (newest first), refreshes and pages on. */
	@Test
	public void feedBLoadsWhenSelected() throws Exception {
		PostFragment feedB = (PostFragment) tab.fragments.get(1);
		// Feed B holds nothing until its page is selected.
		assertEquals(0, feedB.posts.size());
		tab.secondTabButton.performClick();
		waitFor(() -> feedB.posts.size() == 3);
		assertEquals("变身士兵", text(row(feedB.adapter, 0), R.id.textView1));
		pullDown(feedB.listView);
		waitFor(() -> pages("1").size() == 2);
		feedB.onLoadMore();
		waitFor(() -> pages("1").size() == 3);
		idle();
		// Page 1 first, then page 1 again for the refresh, then page 2. The adapter still holds 3
		// rows.
		assertEquals("[1, 1, 2]", pages("1").toString());
		assertEquals(3, feedB.adapter.getCount());
	}

	/** A like reaches the server and the row's count goes up; a second tap within 5 s only warns. */
	@Test
	public void likeCountsOnceInFiveSeconds() throws Exception {
		View row = row(feedA.adapter, 0);
		String postId = feedA.posts.get(0).getPostId();
		row.findViewById(R.id.praise).performClick();
		// The server's count for this post moves from 30 to 31.
		waitFor(() -> server.post(postId).likeCount == 31);
		assertEquals("31", text(row, R.id.prasisenum));
		// A second tap within 5 s only shows a toast. The server still has a single vote request.
		row.findViewById(R.id.praise).performClick();
		assertEquals("请间隔5秒再赞", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(1, server.requests("voteForWorksPost").size());
		assertEquals(3, feedA.posts.size());
	}

	/** A dislike on feed B, the same way. */
	@Test
	public void dislikeCountsOnceInFiveSeconds() throws Exception {
		PostFragment feedB = (PostFragment) tab.fragments.get(1);
		tab.secondTabButton.performClick();
		waitFor(() -> feedB.posts.size() == 3);
		View row = row(feedB.adapter, 0);
		String postId = feedB.posts.get(0).getPostId();
		// cai is the dislike button. The server's count for this post goes from 0 to 1.
		row.findViewById(R.id.cai).performClick();
		waitFor(() -> server.post(postId).dislikeCount == 1);
		assertEquals("1", text(row, R.id.cainum));
		row.findViewById(R.id.cai).performClick();
		assertEquals("请间隔5秒再踩", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(1, server.requests("voteForWorksPost").size());
	}

	/** Sharing a row's image saves it to the share folder, opens the bar and shares through ShareSDK. */
	@Test
	public void shareSavesImageAndSharesToPickedPlatform() throws Exception {
		View row = row(feedA.adapter, 0);
		// Waits for a loaded bitmap before sharing, so there is a picture to write to the share
		// folder.
		waitFor(() -> ((ImageView) row.findViewById(R.id.imageView1)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		row.findViewById(R.id.share).performClick();
		waitFor(() -> feedA.shareContainer.getVisibility() == View.VISIBLE);
		String name = feedA.posts.get(0).getPostImage().getFullName();
		// The image is saved under the post's full name in SHARE_DIR.
		assertTrue(new File(StoragePaths.SHARE_DIR + name).length() > 0);
		feedA.getView().findViewById(R.id.tv_weibo).performClick();
		idle();
		// The first recorded share must go to SinaWeibo with the saved file.
		Platform.ShareParams shared = ShareSDK.shared.get(0);
		assertEquals(SinaWeibo.NAME, shared.platform);
		// Feed A names the share folder by the external storage root, as StoragePaths does.
		assertTrue(shared.imagePath.endsWith("/Lidxiu/share/" + name));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, feedA.shareContainer.getVisibility());

		// Feed B shares from the same folder; WeChat is not installed.
		PostFragment feedB = (PostFragment) tab.fragments.get(1);
		tab.secondTabButton.performClick();
		waitFor(() -> feedB.posts.size() == 3);
		View rowB = row(feedB.adapter, 2);
		waitFor(() -> ((ImageView) rowB.findViewById(R.id.imageView1)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		rowB.findViewById(R.id.share).performClick();
		waitFor(() -> feedB.shareContainer.getVisibility() == View.VISIBLE);
		String nameB = feedB.posts.get(2).getPostImage().getFullName();
		// Feed B keeps the path it wrote in shareImagePath.
		assertEquals(StoragePaths.SHARE_DIR + nameB, feedB.shareImagePath);
		assertTrue(new File(feedB.shareImagePath).length() > 0);
		feedB.getView().findViewById(R.id.tv_weixin).performClick();
		// Without WeChat installed, the only result is a toast, and the recorded shares stay at
		// the one from feed A.
		assertEquals(activity.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShareSDK.shared.size());
	}

	/** Report: only with the share bar open, it closes the bar and thanks; nothing goes to the server. */
	@Test
	public void reportClosesShareBarWithToast() throws Exception {
		// The number of service calls the server has seen so far. It must be unchanged after the
		// report.
		int requests = server.serviceNames().size();
		// shareImg opens the share bar directly, which the report button needs.
		feedA.shareImg(StoragePaths.SHARE_DIR + "x.png");
		feedA.getView().findViewById(R.id.tv_jubao).performClick();
		assertEquals(View.GONE, feedA.shareContainer.getVisibility());
		assertEquals(activity.getString(R.string.jubaocontext), ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(requests, server.serviceNames().size());
	}

	/** A row's image opens full screen; a failed save reports no success; it is saved to the album once, shared and closed. */
	@Test
	public void fullScreenPostSavesOnceSharesAndCloses() throws Exception {
		View row = row(feedA.adapter, 0);
		row.findViewById(R.id.imageView1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostFullscreenActivity.class.getName(), intent.getComponent().getClassName());
		String fullName = feedA.posts.get(0).getPostImage().getFullName();
		// The post's full name is passed in the "fullname" extra.
		assertEquals(fullName, intent.getStringExtra("fullname"));

		// The started intent is used to build the full-screen activity.
		PostFullscreenActivity full = Robolectric.buildActivity(PostFullscreenActivity.class, intent).setup().get();
		ImageView image = (ImageView) full.findViewById(R.id.iv_fullscreen);
		// Loaded once the post's image, fitted to the screen's width, replaces the placeholder.
		waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == com.talbedor.facebox.app.AppConfig.screenWidth);
		File saved = new File(StoragePaths.CAMERA_DIR + fullName);
		// The album folder outlives a test; it starts without this picture.
		saved.delete();
		// An album that cannot take the picture (a file is in its place) reports no success.
		File album = new File(StoragePaths.CAMERA_DIR), aside = new File(album.getPath() + ".aside");
		album.getParentFile().mkdirs();
		album.renameTo(aside);
		new FileOutputStream(album).close();
		full.findViewById(R.id.tv_download).performClick();
		// The progress dialog is cleared once a save attempt ends, whether it failed or succeeded.
		waitFor(() -> FaceboxApp.progressDialog == null);
		idle();
		album.delete();
		aside.renameTo(album);
		assertFalse("下载成功".equals(ShadowToast.getTextOfLatestToast()));
		// With the album restored, the second download succeeds and is handed to the media
		// scanner.
		full.findViewById(R.id.tv_download).performClick();
		waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(saved.length() > 0);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved.getPath(), scan.getData().getPath());
		// A third download finds the picture already saved, so it only reports that.
		full.findViewById(R.id.tv_download).performClick();
		idle();
		assertEquals("图片已经下载", ShadowToast.getTextOfLatestToast());

		// The current dialog is remembered so that waitFor can tell when the share dialog replaces
		// it.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		full.findViewById(R.id.tv_share).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
		// Position 4 in the share list is the item that, by the assertions below, shares to
		// SinaWeibo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(4);
		idle();
		assertEquals(SinaWeibo.NAME, ShareSDK.shared.get(0).platform);
		assertEquals(StoragePaths.SHARE_DIR + fullName, ShareSDK.shared.get(0).imagePath);
		assertEquals(full.getString(R.string.sina_success), ShadowToast.getTextOfLatestToast());

		// The back button finishes the full-screen activity.
		full.findViewById(R.id.tv_back).performClick();
		assertTrue(full.isFinishing());
	}

	/** "制作" inside a feed opens the picture editor over the whole posts tab. */
	@Test
	public void produceOpensPictureEditor() throws Exception {
		feedA.getView().findViewById(R.id.txtproduce).performClick();
		idle();
		// The editor replaces the posts tab in the main activity, which hides the whole tab.
		assertTrue(activity.currentFragment instanceof PictureEditorFragment);
		assertTrue(activity.currentFragment.isVisible());
		assertTrue(tab.isHidden());
	}

	/**
	 * Lists pageIndex values in request order, for example "[1, 1, 2]" for a load, a refresh and
	 * one load-more.
	 */
	private List<String> pages(String orderBy) throws Exception {
		List<String> pages = new ArrayList<String>();
		for (JSONObject request : server.requests("getWorksPosts")) {
			JSONObject pagination = request.getJSONObject("body").getJSONObject("pagination");
			if (pagination.getString("orderBy").equals(orderBy)) {
				pages.add(pagination.getString("pageIndex"));
			}
		}
		return pages;
	}

	/** The row the feed's list shows for a position. */
	private static View row(android.widget.BaseAdapter adapter, int position) {
		// Passing no recycled view makes the adapter inflate a new row.
		return adapter.getView(position, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Pulls the list down from its top far enough to refresh. */
	private static void pullDown(View list) throws Exception {
		// Puts a finger down at y = 10 and moves it in eight steps of 50 to y = 410, then lifts it
		// there. That is a 400-pixel drag, with event times rising alongside.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
	}

	/**
	 * Checks the condition first, then runs up to 1000 rounds of idle() (about 10 s plus looper
	 * time). The final call must return true, or the test fails.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}

	private static void idle() throws InterruptedException {
		// The short sleep gives background threads time to post their results before the main
		// looper is drained.
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
