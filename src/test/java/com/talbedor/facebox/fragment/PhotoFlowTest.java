/*
 * Drives PhotoActivity under Robolectric through the whole photo flow: camera or gallery, then the
 * face crop, then the style screen, then an upload to an AppServer started for each test. setUp
 * points APIConstant.serverUrl at that server, registers one back camera and zeroes FaceboxApp's
 * static counters, so every test starts from the same static state. tearDown stops the server and
 * clears the camera list. The static helpers build each stage on the one before it: start gives a
 * resumed activity, pickAndCrop answers the gallery pick and waits for the crop to be laid out,
 * and toStyle confirms that crop. Work that finishes off the main thread is awaited with waitFor,
 * which also drains the main looper.
 */
package com.talbedor.facebox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.media.SoundPool;

import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The photo flow in PhotoActivity: camera, gallery, face crop, style and upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
	/**
	 * A new server per test, so the requests one test records never show up in another.
	 */
	private AppServer server;

	@Before
	public void setUp() {
		server = AppServer.start();
		// This is a static field, so every request the activity makes in this test goes to this
		// server. It must be set before start() builds the activity.
		APIConstant.serverUrl = server.url();
		// Granted before any activity is built, so the permission is already held when the
		// activity is created.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera id 0 is the back camera. Tests that need a front camera add id 1 themselves, and
		// clearCameraInfo in tearDown keeps entries from piling up across tests.
		ShadowCamera.addCameraInfo(0, back);
		// These counters are static and outlive a test. The upload test needs generateCountdown to
		// start at 0 so it can see the value rise.
		FaceboxApp.photoCounter = 0;
		FaceboxApp.generateCountdown = 0;
	}

	@After
	public void tearDown() {
		server.stop();
		ShadowCamera.clearCameraInfo();
	}

	/**
	 * A 480x640 JPEG with a fine two-tone pattern, as a camera or the gallery gives it; the right
	 * half is redder and the lower half bluer.
	 */
	static byte[] jpeg() {
		// Pixels alternate between 90 and 130 in 2x2 blocks, because (x/2 + y/2) % 2 flips every
		// second column and every second row. Red gains 60 where x >= 240, and blue gains 60 where
		// y >= 320. For example, (10, 10) gives 5 + 5 = 10, which is even, so it is grey 90. Pixel
		// (300, 400) in a 90 block gives rgb(150, 90, 150).
		Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 640; y++) {
			for (int x = 0; x < 480; x++) {
				int v = ((x / 2 + y / 2) % 2 == 0) ? 90 : 130;
				bitmap.setPixel(x, y, Color.rgb(v + (x < 240 ? 0 : 60), v, v + (y < 320 ? 0 : 60)));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps compression loss low, so the fine two-pixel pattern survives for the
		// smoothness comparison in looksAreBrightAndSmooth.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Checks the condition first, then polls up to 300 times with 50 ms sleeps (about 15 s). Each
	 * round drains the main looper so that callbacks posted by background work get to run. An
	 * already-true condition returns at once. A condition still false after the last round fails
	 * the test through assertTrue.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static PhotoActivity start() {
		// setup() moves the activity through create, start, resume and visible. The idle then runs
		// whatever the activity posted during those steps, such as fragment transactions.
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static CameraFragment cameraFragment(PhotoActivity activity) {
		// Returns whatever fragment currently sits in photo_container. The cast fails once another
		// screen has replaced the camera.
		return (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.photo_container);
	}

	static Camera openCamera(CameraFragment fragment) throws Exception {
		// The system creates the preview surface.
		fragment.surfaceCreated(fragment.surfaceView.getHolder());
		// The field is read by reflection with setAccessible because the test needs the very
		// Camera the fragment opened in surfaceCreated, so it can drive that camera's shadow for
		// autofocus and preview state.
		Field field = CameraFragment.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(fragment);
	}

	/** Picks a photo file from the gallery and waits until the crop screen shows the crop. */
	static FaceCropFragment pickAndCrop(PhotoActivity activity) throws Exception {
		return pickAndCrop(activity, jpeg());
	}

	static FaceCropFragment pickAndCrop(PhotoActivity activity, byte[] photo) throws Exception {
		// Written into the app's cache directory so that a file Uri can point at it as the
		// gallery's answer.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		out.write(photo);
		out.close();
		// The gallery icon must start an ACTION_PICK for a result. The test takes that intent from
		// the shadow and answers it as if the user had picked the file.
		activity.findViewById(R.id.iv_gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// receiveResult delivers the result to the activity. The idle that follows lets the
		// activity move to the crop screen.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		shadowOf(Looper.getMainLooper()).idle();
		// The picked path is recorded in FaceboxApp.picturePath, which the later stages read.
		assertEquals(picked.getPath(), FaceboxApp.picturePath);
		final FaceCropFragment crop = (FaceCropFragment) activity.cropFragment;
		// The crop finishes off the main thread. A laid-out resultView with nonzero width marks it
		// as done.
		waitFor(() -> crop.resultView != null && crop.resultView.getWidth() > 0);
		return crop;
	}

	static PicGenerateFragment toStyle(PhotoActivity activity, FaceCropFragment crop) {
		// On the crop screen, iv_pic_upload confirms the crop. After the idle, nextFragment holds
		// the style screen, even when that screen was never added (see
		// unsavedCropLeadsBackToTheCropScreen).
		crop.getView().findViewById(R.id.iv_pic_upload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (PicGenerateFragment) activity.nextFragment;
	}

	@Test
	public void guideShowsTheFirstTimeAndCloses() {
		PhotoActivity activity = start();
		// The guide pager shows on the first start.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.photo_guide_pager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		pager.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		assertEquals(View.GONE, pager.getVisibility());
		// A second start() builds a new activity, and its guide stays hidden, so the close
		// outlives the activity instance that received it.
		assertEquals(View.GONE, start().findViewById(R.id.photo_guide_pager).getVisibility());
	}

	@Test
	public void cameraPhotoIsSavedUprightAndOpensTheCrop() throws Exception {
		PhotoActivity activity = start();
		CameraFragment fragment = cameraFragment(activity);
		Camera camera = openCamera(fragment);
		// The tap starts autofocus. The shot goes on only once the autofocus callback reports
		// success.
		activity.findViewById(R.id.iv_take).performClick();
		// The camera focuses, then hands over the picture: here real JPEG bytes.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// The fragment's picture callback is called directly with jpeg()'s 480x640 bytes.
		fragment.pictureCallback.onPictureTaken(jpeg(), camera);
		shadowOf(Looper.getMainLooper()).idle();

		File upright = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"SimpleSelfCam/latest_mug.jpg");
		Bitmap saved = BitmapFactory.decodeFile(upright.getPath());
		// The back camera's picture is turned by 90 degrees.
		assertEquals(640, saved.getWidth());
		assertEquals(480, saved.getHeight());
		// The original is kept in the camera folder and handed to the media scanner.
		Intent scan = shadowOf(activity).getBroadcastIntents().get(shadowOf(activity).getBroadcastIntents().size() - 1);
		assertTrue(new File(scan.getData().getPath()).length() > 0);
		assertEquals(upright.getPath(), FaceboxApp.picturePath);
		// The crop screen is shown, the camera is hidden, and the take button is enabled again so
		// the camera can shoot after the user comes back.
		assertTrue(activity.cropFragment.isVisible());
		assertTrue(fragment.isHidden());
		assertTrue(fragment.takeButton.isEnabled());
	}

	@Test
	public void cameraTakesAgainAfterABrokenPictureAndTracksTurnsOnlyWhileResumed() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is registered so the fragment can attach its listener, which the checks
		// at the end of the test count.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		CameraFragment fragment = cameraFragment(controller.get());
		Camera camera = openCamera(fragment);
		fragment.takeButton.performClick();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// The camera stops its preview for the shot, then hands over a picture that cannot be read.
		camera.stopPreview();
		// An empty array cannot be decoded as an image. The take button must be enabled again, and
		// the flow must stay on the camera.
		fragment.pictureCallback.onPictureTaken(new byte[0], camera);
		assertTrue(fragment.takeButton.isEnabled());
		assertTrue(shadowOf(camera).isPreviewing());

		// One listener while resumed, none after pause, and exactly one again after resume.
		// Registration follows the pause/resume cycle without stacking duplicates.
		assertEquals(1, shadowOf(sensors).getListeners().size());
		controller.pause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		controller.resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void switchesBetweenBackAndFrontCamera() throws Exception {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Adds a front camera as id 1, next to the back camera that setUp registered.
		ShadowCamera.addCameraInfo(1, front);
		CameraFragment fragment = cameraFragment(start());
		openCamera(fragment);
		// Each tap opens the other camera id. cameraFacing reads 0 while id 1 is open and 1 while
		// id 0 is open.
		fragment.switchCameraButton.performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(0, fragment.cameraFacing);
		fragment.switchCameraButton.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(1, fragment.cameraFacing);
		// A new preview surface (back from the crop screen) opens the back camera again.
		fragment.switchCameraButton.performClick();
		// Destroying and then recreating the surface is what the system does when the crop screen
		// is closed.
		fragment.surfaceDestroyed(fragment.surfaceView.getHolder());
		fragment.surfaceCreated(fragment.surfaceView.getHolder());
		// After the switch to the front camera, the new surface still opens id 0, and cameraFacing
		// returns to 1.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(1, fragment.cameraFacing);
	}

	@Test
	public void framingOverlayShowsAndHides() {
		PhotoActivity activity = start();
		View overlay = activity.findViewById(R.id.imageView4);
		View toggle = activity.findViewById(R.id.imageView3);
		// imageView3 toggles the overlay hidden and then shown again. A tap on the overlay itself
		// also hides it.
		toggle.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		toggle.performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void eachScreenLeavesTheFlow() throws Exception {
		PhotoActivity activity = start();
		// Each screen's close button must finish the whole activity.
		activity.findViewById(R.id.iv_close).performClick();
		assertTrue(activity.isFinishing());

		// Every stage gets a new activity, because the previous one is already finishing.
		activity = start();
		FaceCropFragment crop = pickAndCrop(activity);
		crop.getView().findViewById(R.id.iv_pic_close).performClick();
		assertTrue(activity.isFinishing());

		activity = start();
		PicGenerateFragment style = toStyle(activity, pickAndCrop(activity));
		style.getView().findViewById(R.id.iv_pic_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noFaceGivesTheFallbackCropTheJokeHeadAndItsSound() throws Exception {
		PhotoActivity activity = start();
		FaceCropFragment crop = pickAndCrop(activity);
		Bitmap saved = BitmapFactory.decodeFile(StoragePaths.ROOT_DIR + "cutImage/firstImage.jpg");
		// The saved crop is 600x800, the same 3:4 shape as the 480x640 photo.
		assertEquals(600, saved.getWidth());
		assertEquals(800, saved.getHeight());
		// The crop is centred on the photo: its upper left is plain, its lower right red and blue.
		int upperLeft = saved.getPixel(150, 200);
		int lowerRight = saved.getPixel(450, 600);
		assertTrue(Color.red(upperLeft) < 140 && Color.blue(upperLeft) < 140);
		assertTrue(Color.red(lowerRight) > 140 && Color.blue(lowerRight) > 140);
		// No face was found, which is the case where the head layout and its sound appear.
		assertEquals(0, FaceboxApp.faceCount);
		assertEquals(View.VISIBLE, crop.headLayout.getVisibility());
		Field field = FaceCropFragment.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(crop);
		// Reports the sound as loaded on the shadow pool. After that, playback of R.raw.gui is
		// recorded.
		shadowOf(pool).notifyResourceLoaded(R.raw.gui, true);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.gui));
		// A tap on the head hides the head layout again.
		crop.headView.performClick();
		assertEquals(View.GONE, crop.headLayout.getVisibility());

		// Two fingers turn the crop by a quarter turn.
		View view = crop.resultView;
		// The first finger stays at (100, 200). The second goes down at (200, 200), so the line
		// between them points along +x. It then moves to (100, 300), so the line points along +y.
		// That is a 90 degree change, which must end up in imageRotation within 1 degree.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// The pointer index shifted into the action marks that pointer 1 is the one going down or
		// up.
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200));
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 100, 300));
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
		assertEquals(90f, FaceboxApp.imageRotation, 1f);
	}

	/** A landscape photo with no face is cut 3:4 from its middle, so the 600x800 crop is not stretched. */
	@Test
	public void landscapePhotoWithNoFaceIsCutUpright() throws Exception {
		// 640x480: grey in the middle 240 columns, blue at the sides.
		Bitmap landscape = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 640; x++) {
			for (int y = 0; y < 480; y++) {
				// Columns 190 to 449 are grey, and the columns on either side are blue.
				landscape.setPixel(x, y, x < 190 || x >= 450 ? Color.BLUE : Color.GRAY);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		landscape.compress(Bitmap.CompressFormat.JPEG, 100, out);
		pickAndCrop(start(), out.toByteArray());
		Bitmap saved = BitmapFactory.decodeFile(StoragePaths.ROOT_DIR + "cutImage/firstImage.jpg");
		assertEquals(600, saved.getWidth());
		// Columns 20 and 580 lie near the edges of the 600-wide crop. A blue value under 200 there
		// shows the blue side bands were left out. A squeeze of the whole 640-wide photo would put
		// blue at both edges.
		assertTrue(Color.blue(saved.getPixel(20, 400)) < 200);
		assertTrue(Color.blue(saved.getPixel(580, 400)) < 200);
	}

	/** A crop that cannot be saved gives a message and the crop screen again. */
	@Test
	public void unsavedCropLeadsBackToTheCropScreen() throws Exception {
		PhotoActivity activity = start();
		FaceCropFragment crop = pickAndCrop(activity);
		// A folder stands where the crop is written, so the crop cannot be saved there.
		File matrix = new File(StoragePaths.ROOT_DIR + "cutImage/20150126-matrix.jpg");
		// delete then mkdirs leaves a directory at the path where the crop file is written, so
		// writing the crop there fails.
		matrix.delete();
		matrix.mkdirs();
		PicGenerateFragment style = toStyle(activity, crop);
		// The directory is removed right away so that later tests can write the file.
		matrix.delete();
		// The failure shows a toast, never adds the style screen and shows the crop screen again.
		assertEquals(activity.getString(R.string.str_picture_destory), ShadowToast.getTextOfLatestToast());
		assertFalse(style.isAdded());
		assertTrue(crop.isVisible());
	}

	/**
	 * Builds a two-pointer event with pointer 0 fixed at (100, 200) and pointer 1 at the given
	 * point. props[1].id = 1 keeps the two ids distinct, since both start at 0. The trailing
	 * arguments are: metaState 0, buttonState 0, x and y precision 1, deviceId 0, edgeFlags 0,
	 * source 0 and flags 0.
	 */
	private static MotionEvent twoFingers(long t, int action, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
		first.x = 100;
		first.y = 200;
		MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
		second.x = x1;
		second.y = y1;
		return MotionEvent.obtain(t, t, action, 2, props, new MotionEvent.PointerCoords[] { first, second }, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void confirmedCropIsSavedAndOpensTheStyleScreen() throws Exception {
		PhotoActivity activity = start();
		PicGenerateFragment style = toStyle(activity, pickAndCrop(activity));
		// Confirming writes the matrix file into cutImage, and the style screen gets a source
		// bitmap.
		assertTrue(new File(StoragePaths.ROOT_DIR + "cutImage/20150126-matrix.jpg").length() > 0);
		assertTrue(style.isVisible());
		assertNotNull(style.sourceBitmap);
	}

	@Test
	public void looksAreBrightAndSmooth() throws Exception {
		PhotoActivity activity = start();
		final PicGenerateFragment style = toStyle(activity, pickAndCrop(activity));
		// The red value at the centre of the unprocessed bitmap, used as the baseline.
		int rawRed = Color.red(style.rawBitmap.getPixel(style.rawBitmap.getWidth() / 2, style.rawBitmap.getHeight() / 2));
		// rb_bright selects mode 2, which is applied off the main thread. The centre red must come
		// out about 30 above the raw value, within 10.
		style.getView().findViewById(R.id.rb_bright).performClick();
		waitFor(() -> style.selectedMode == 2 && style.displayBitmap != null);
		int brightRed = Color.red(style.displayBitmap.getPixel(style.displayBitmap.getWidth() / 2, style.displayBitmap.getHeight() / 2));
		assertEquals(rawRed + 30, brightRed, 10);

		style.getView().findViewById(R.id.rb_light).performClick();
		// rb_light selects mode 1, which must lower the pixel-to-pixel variation compared with the
		// raw bitmap.
		waitFor(() -> style.selectedMode == 1);
		assertTrue(roughness(style.displayBitmap) < roughness(style.rawBitmap));
	}

	/** Mean difference between horizontally neighbouring pixels in the middle row. */
	private static double roughness(Bitmap bitmap) {
		// Only the red channel is compared, and the sum is divided by the width, not the width
		// minus 1. For example, on a 480-pixel row that alternates 90 and 130 every two pixels,
		// 239 steps differ by 40, which gives 9560 / 480 ≈ 19.9.
		int y = bitmap.getHeight() / 2;
		double sum = 0;
		for (int x = 1; x < bitmap.getWidth(); x++) {
			sum += Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(bitmap.getPixel(x - 1, y)));
		}
		return sum / bitmap.getWidth();
	}

	@Test
	public void uploadForAWomanReachesTheServerAndClosesTheFlow() throws Exception {
		final PhotoActivity activity = start();
		PicGenerateFragment style = toStyle(activity, pickAndCrop(activity));
		// The upload button opens a dialog to choose a gender. linear_woman is the woman's choice.
		style.getView().findViewById(R.id.iv_pic_upload).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.linear_woman).performClick();
		// Advancing the looper clock by 600 ms runs work that was posted with a delay after the
		// choice. waitFor then waits for the activity to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(activity::isFinishing);

		// The first recorded uploadImageForFaceModel request must carry gender "f" and non-empty
		// image content.
		JSONObject body = server.requests("uploadImageForFaceModel").get(0).getJSONObject("body");
		assertEquals("f", body.getString("gender"));
		assertTrue(body.getJSONObject("image").getString("content").length() > 0);
		// The name the server recorded for the upload is kept in FaceboxApp. The countdown is set,
		// and the saved image file is non-empty.
		assertEquals(server.faceUploads().get(0).imageFullName, FaceboxApp.imageFullName);
		assertTrue(FaceboxApp.generateCountdown > 0);
		assertTrue(new File(FaceboxApp.savedImagePath).length() > 0);
	}
}
