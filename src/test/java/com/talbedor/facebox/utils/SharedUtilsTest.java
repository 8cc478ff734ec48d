package com.talbedor.facebox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talbedor.facebox.async.ImageDownloadTask;
import com.talbedor.facebox.async.TaskExecutors;
import com.talbedor.facebox.fragment.PostFragment;
import com.talbedor.facebox.fragment.PostFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Rules of the shared helpers that the camera, the posts feed, the requests and the model
 * download rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

	@Test
	public void cameraSizeFitsThePortraitPreviewBox() {
		Camera camera = Camera.open();
		List<Camera.Size> sizes = new ArrayList<Camera.Size>();
		int[][] wh = { { 1920, 1080 }, { 1280, 960 }, { 1600, 1200 }, { 2048, 1536 }, { 640, 480 } };
		for (int[] s : wh) {
			sizes.add(camera.new Size(s[0], s[1]));
		}
		// Screen 1280 high: the 4:3 preview whose width is nearest, the 16:9 one is never taken.
		assertEquals(1280, CameraSizeUtils.chooseSize(sizes, 1280, true).width);
		assertEquals(1600, CameraSizeUtils.chooseSize(sizes, 1500, true).width);
		// Picture: the smallest 4:3 reaching the screen height, else the largest.
		assertEquals(1600, CameraSizeUtils.chooseSize(sizes, 1500, false).width);
		assertEquals(2048, CameraSizeUtils.chooseSize(sizes, 2400, false).width);
		// No 4:3 size at all: the others are used.
		List<Camera.Size> wide = new ArrayList<Camera.Size>();
		wide.add(camera.new Size(1920, 1080));
		wide.add(camera.new Size(1280, 720));
		assertEquals(1280, CameraSizeUtils.chooseSize(wide, 1200, true).width);
		camera.release();
	}

	@Test
	public void createdTimeOfAPostGivesItsAge() throws Exception {
		long twoHoursAgo = System.currentTimeMillis() - 2 * 3600 * 1000L;
		String created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
				.format(twoHoursAgo);
		assertEquals(twoHoursAgo, DateUtils.parseCreatedTime(created));
		// The age text of both feeds' rows.
		assertEquals("2小时前", PostFragment.formatTimeAgo(DateUtils.parseCreatedTime(created)));
		assertEquals("2小时前", PostFragment2.formatTimeAgo(DateUtils.parseCreatedTime(created)));
		assertEquals(0, DateUtils.parseCreatedTime("yesterday"));
	}

	@Test
	public void networkStateAndAddress() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkUtils.isNetworkAvailable(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED));
		assertFalse(NetworkUtils.isNetworkAvailable(context));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		assertTrue(NetworkUtils.isNetworkAvailable(context));
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.1.23"));
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(wifiInfo);
		assertEquals("192.168.1.23", NetworkUtils.getIpAddress(context));

		// On a mobile network the Wi-Fi address is not reported.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
		String ip = NetworkUtils.getIpAddress(context);
		assertFalse("192.168.1.23".equals(ip) || (ip != null && ip.startsWith("127.")));
	}

	@Test
	public void thumbnailDownloadLandsWhereTheRowsPoint() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img/a.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "png".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertTrue(new ImageDownloadTask("coat_1.png", base + "/img/a.png")
					.executeOn(TaskExecutors.DEFAULT).get());
			File file = new File(StoragePaths.FACE_IMAGE_DIR + "coat_1.png");
			assertEquals("png", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			// A failed download leaves no file, so the next start fetches it again.
			assertFalse(new ImageDownloadTask("coat_2.png", base + "/img/missing.png")
					.executeOn(TaskExecutors.DEFAULT).get());
			assertFalse(new File(StoragePaths.FACE_IMAGE_DIR + "coat_2.png").exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void picturesAreSavedWhereTheScreensLookForThem() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Folders that do not exist yet are made.
		assertTrue(BitmapFileIo.saveToShareDir(bitmap, "work1_.png"));
		assertTrue(new File(StoragePaths.ROOT_DIR + "share/work1_.png").isFile());
		assertTrue(BitmapFileIo.saveToWorksDir(bitmap, "work2_mine.png"));
		assertTrue(new File(StoragePaths.ROOT_DIR + "works/work2_mine.png").isFile());
		BitmapFileIo.saveToCameraDir(bitmap, "IMG_1.png");
		// DCIM/Camera of the same storage, where the media scan of the callers points.
		assertTrue(new File(new File(StoragePaths.ROOT_DIR).getParentFile(), "DCIM/Camera/IMG_1.png")
				.isFile());
		// The hot list's cache reads as "" before the first list was stored.
		assertEquals("", BitmapFileIo.readTextFile(
				new File(RuntimeEnvironment.getApplication().getCacheDir(), "result.txt").getPath()));
	}

	@Test
	public void downloadedModelZipIsUnpackedInsideTheModelFolder() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzip");
		File zip = new File(dir.getParentFile(), "MDL-1.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("MDL-1/head.unity3d"));
		out.write("head".getBytes("UTF-8"));
		out.close();

		FileUtils.upZipFile(zip, dir.getPath());

		assertEquals("head", new String(Files.readAllBytes(new File(dir, "MDL-1/head.unity3d").toPath()), "UTF-8"));
		// A downloaded file that is no zip (a material) writes nothing.
		FileUtils.upZipFile(new File(dir, "MDL-1/head.unity3d"), dir.getPath());
		assertEquals(1, dir.list().length);
	}
}
