/*
 * Robolectric tests for the create tab of MainActivity, run against a stub AppServer. Before each
 * test a fresh server starts, APIConstant.serverUrl is pointed at it, the recorded ShareSDK shares
 * are cleared, and the activity is built and switched to the editor tab. Tests click real views
 * and then read fragment fields such as adapter, container, textFrame and panels. Intents the
 * activity starts are caught with shadowOf and answered with receiveResult. Work done off the main
 * thread is awaited with waitFor, which alternates a short real sleep with draining the main
 * looper, so idle() follows nearly every click that posts work.
 */
package com.talbedor.facebox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.talbedor.facebox.CropImage;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.ProductSaveActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.utils.StoragePaths;
import com.talbedor.facebox.view.TemplateText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.AppServer;

/** The create tab: templates, template editor, picture editor with bubbles, preview, save and share. */
@RunWith(RobolectricTestRunner.class)
public class CreateTabTest {
	/**
	 * A new stub server for each test. Its URL replaces the app's API base, and its request log
	 * lets tests count calls by endpoint name.
	 */
	private AppServer server;
	private MainActivity activity;

	@Before
	public void openCreateTab() throws Exception {
		// The server must be running, and serverUrl set, before the activity is built, because the
		// activity may send requests while it is being set up.
		server = AppServer.start();
		APIConstant.serverUrl = server.url();
		// Clearing the list makes index 0 in the share test the entry that test produced, not one
		// left by an earlier test.
		ShareSDK.shared.clear();
		// setup() drives the activity through create, start and resume, and visible() attaches its
		// window, so views are measured and clicks reach them.
		activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// The first fragment may be attached only after queued work runs, and clicking the tab
		// earlier would act on a null fragment.
		waitFor(() -> activity.currentFragment != null);
		activity.findViewById(R.id.rb_editor).performClick();
		idle();
	}

	@After
	public void stopServer() {
		// The server is stopped after every test, so the next test's requests reach only its own
		// instance.
		server.stop();
	}

	/** Templates come from the server, refresh and load-more ask again, close goes back. */
	@Test
	public void templateListLoadsRefreshesAndCloses() throws Exception {
		TemplateListFragment list = openTemplates();
		assertEquals("去旅行", ((TextView) list.adapter.getView(1, null, null).findViewById(R.id.tv_title)).getText());
		pullDown(list.listView);
		list.onLoadMore();
		// Three requests: the first load, the pull-down refresh and the load-more. They are
		// answered on another thread, so the test polls rather than asserting at once.
		waitFor(() -> server.requests("getAllWorksImageTemplate").size() == 3);
		idle();
		// The count stays at three, so neither the refresh nor the load-more grew the list with
		// the stub's answers.
		assertEquals(3, list.adapter.getCount());
		list.getView().findViewById(R.id.iv_close).performClick();
		idle();
		assertFalse(list.isAdded());
	}

	/** A template's lines follow its height; a long text shows 19 characters and "..."; preview. */
	@Test
	public void templateEditorAddsLinesTakesTextAndPreviews() throws Exception {
		TemplateListFragment list = openTemplates();
		// The server's template pictures are 720 px high.
		View item = list.adapter.getView(1, null, list.listView);
		item.findViewById(R.id.iv_template).performClick();
		idle();
		TemplateEditorFragment editor = (TemplateEditorFragment) activity.charactorFragment;
		// Line views are added only after the template picture arrives, so the test waits until
		// more than the one non-line child is present.
		waitFor(() -> editor.container.getChildCount() > 1);
		// Height is 720 × density / 2; with a density of 2.0 that is 720. A tolerance of 1 px
		// covers float rounding.
		assertEquals(720 * AppConfig.density / 2, editor.imageHeight, 1);
		// One non-line child plus two text lines, the number expected for this template's height.
		assertEquals(1 + 2, editor.container.getChildCount());
		TemplateText line = (TemplateText) editor.container.getChildAt(1);
		line.performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText("一二三四五六七八九十一二三四五六七八九十一二三");
		dialog.findViewById(R.id.input_ok).performClick();
		// 23 characters are entered; the line shows the first 19 followed by "...", while
		// getFullText keeps all 23.
		assertEquals("一二三四五六七八九十一二三四五六七八九...", line.getText().toString());
		assertEquals(23, line.getFullText().length());
		editor.getView().findViewById(R.id.btn_preview).performClick();
		idle();
		assertTrue(activity.currentFragment instanceof SharePreviewFragment);
	}

	/** Closing the template editor before its picture has arrived leaves the app running. */
	@Test
	public void templateEditorClosedBeforeItsPictureArrives() throws Exception {
		TemplateListFragment list = openTemplates();
		list.adapter.getView(1, null, list.listView).findViewById(R.id.iv_template).performClick();
		idle();
		TemplateEditorFragment editor = (TemplateEditorFragment) activity.charactorFragment;
		editor.getView().findViewById(R.id.iv_close).performClick();
		// The picture is allowed to arrive after the editor has already closed, and idle() runs
		// whatever its arrival posts; the test passes only if nothing throws.
		waitFor(() -> editor.templateImage.getDrawable() != null);
		idle();
		assertFalse(editor.isAdded());
	}

	/** Pages up to 10 and back; a text bubble is added, typed, dragged, scaled and turned, flipped, deleted. */
	@Test
	public void pictureEditorPagesAndBubble() throws Exception {
		PictureEditorFragment editor = openEditor();
		View root = editor.getView();
		View add = root.findViewById(R.id.iv_add);
		// Add is clicked until it hides. The cap of 20 stops the loop if it never hides, and the
		// next assert then reports the count.
		for (int i = 0; i < 20 && add.getVisibility() == View.VISIBLE; i++) {
			add.performClick();
		}
		assertEquals(10, editor.picContainer.getChildCount());
		root.findViewById(R.id.iv_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(9, editor.picContainer.getChildCount());

		root.findViewById(R.id.rb_text).performClick();
		assertEquals(8, editor.textContainer.getChildCount());
		editor.textContainer.getChildAt(1).findViewById(R.id.rb_bubble_select).performClick();
		idle();
		assertEquals(1, editor.textFrame.getChildCount());
		RelativeLayout bubble = (RelativeLayout) editor.textFrame.getChildAt(0);
		// Bubble layout: child 0 wraps the content view, whose child 0 is the text and child 1 the
		// menu; the bubble's children 1, 2 and 3 are the delete, scale and flip handles.
		ViewGroup content = (ViewGroup) ((ViewGroup) bubble.getChildAt(0)).getChildAt(0);
		TextView text = (TextView) content.getChildAt(0);

		// A tap on the active bubble opens the text dialog.
		touch(bubble, MotionEvent.ACTION_DOWN, 100, 100);
		touch(bubble, MotionEvent.ACTION_UP, 100, 100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText("你好");
		dialog.findViewById(R.id.input_ok).performClick();
		assertEquals("你好", text.getText().toString());

		// Drag by (60, 40).
		int left = bubble.getLeft(), top = bubble.getTop();
		touch(bubble, MotionEvent.ACTION_DOWN, 100, 100);
		touch(bubble, MotionEvent.ACTION_MOVE, 160, 140);
		touch(bubble, MotionEvent.ACTION_UP, 160, 140);
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) bubble.getLayoutParams();
		assertEquals(left + 60, params.leftMargin);
		assertEquals(top + 40, params.topMargin);
		// A new layout pass makes getWidth and getLocationOnScreen reflect the new margins before
		// the handle is located.
		layout();

		// The scale handle (bottom right) pulled outwards grows and turns the bubble.
		View scale = bubble.getChildAt(2);
		int width = content.getWidth();
		int[] at = new int[2];
		// The drag starts at the handle's screen position and moves 80 right and 20 down. This
		// moves it away from the centre, which grows the bubble, and off its line to the centre,
		// which turns it.
		scale.getLocationOnScreen(at);
		touch(scale, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(scale, MotionEvent.ACTION_MOVE, at[0] + 80, at[1] + 20);
		touch(scale, MotionEvent.ACTION_UP, at[0] + 80, at[1] + 20);
		layout();
		assertTrue(content.getWidth() > width);
		assertTrue(bubble.getRotation() != 0);

		// The flip handle mirrors the bubble picture and its text area.
		Object picture = content.getBackground();
		int textLeft = ((RelativeLayout.LayoutParams) text.getLayoutParams()).leftMargin;
		View flip = bubble.getChildAt(3);
		touch(flip, MotionEvent.ACTION_DOWN, 10, 10);
		touch(flip, MotionEvent.ACTION_UP, 10, 10);
		assertNotSame(picture, content.getBackground());
		// The mirrored margin is contentWidth − oldLeft − textWidth. For example, a width of 200,
		// left of 30 and text width of 100 give 70.
		assertEquals(content.getWidth() - textLeft - text.getWidth(),
				((RelativeLayout.LayoutParams) text.getLayoutParams()).leftMargin);

		// The delete handle removes it.
		bubble.getChildAt(1).performClick();
		assertEquals(0, editor.textFrame.getChildCount());
		// The panels list tracks each bubble, so deleting the view must also drop its entry.
		assertEquals(0, editor.panels.size());
	}

	/** The scale handle pulled straight out to twice its distance from the centre doubles the bubble, unturned. */
	@Test
	public void pictureEditorScalesBubbleAroundItsCentre() throws Exception {
		PictureEditorFragment editor = openEditor();
		editor.getView().findViewById(R.id.rb_text).performClick();
		editor.textContainer.getChildAt(1).findViewById(R.id.rb_bubble_select).performClick();
		layout();
		RelativeLayout bubble = (RelativeLayout) editor.textFrame.getChildAt(0);
		View content = ((ViewGroup) bubble.getChildAt(0)).getChildAt(0);
		int width = content.getWidth();
		int[] centre = new int[2];
		bubble.getLocationOnScreen(centre);
		// Centre of the bubble in screen coordinates: its on-screen origin plus half its size.
		centre[0] += bubble.getWidth() / 2;
		centre[1] += bubble.getHeight() / 2;
		View scale = bubble.getChildAt(2);
		int[] at = new int[2];
		scale.getLocationOnScreen(at);
		touch(scale, MotionEvent.ACTION_DOWN, at[0], at[1]);
		// 2·handle − centre reflects the centre through the handle. For example, centre (300,400)
		// and handle (350,450) give (400,500): the same direction at twice the distance, so the
		// size doubles and the angle is unchanged.
		touch(scale, MotionEvent.ACTION_MOVE, 2 * at[0] - centre[0], 2 * at[1] - centre[1]);
		touch(scale, MotionEvent.ACTION_UP, 2 * at[0] - centre[0], 2 * at[1] - centre[1]);
		layout();
		// Tolerances of 2 px for width and 1 degree for rotation absorb integer rounding in the
		// scale and angle.
		assertEquals(2 * width, content.getWidth(), 2);
		assertEquals(0, bubble.getRotation(), 1);
	}

	/** The long-press menu copies a bubble and sends one to the back. */
	@Test
	public void pictureEditorCopiesAndSendsToBack() throws Exception {
		PictureEditorFragment editor = openEditor();
		editor.getView().findViewById(R.id.rb_text).performClick();
		editor.textContainer.getChildAt(2).findViewById(R.id.rb_bubble_select).performClick();
		idle();
		RelativeLayout first = (RelativeLayout) editor.textFrame.getChildAt(0);
		menu(first).findViewById(R.id.btn_copy_res).performClick();
		idle();
		assertEquals(2, editor.textFrame.getChildCount());
		// Copy adds both a new view and a new panel entry, keeping the two in step.
		assertEquals(2, editor.panels.size());
		RelativeLayout copy = (RelativeLayout) editor.textFrame.getChildAt(1);
		menu(copy).findViewById(R.id.btn_set_bottom).performClick();
		// Send-to-back moves the copy to index 0 of textFrame, so it is drawn beneath the first
		// bubble.
		assertTrue(editor.textFrame.getChildAt(0) == copy);
	}

	/** Long-presses a bubble and returns its menu, then shown. */
	private static View menu(RelativeLayout bubble) throws Exception {
		touch(bubble, MotionEvent.ACTION_DOWN, 50, 50);
		// Advancing the main looper's clock by 1100 ms fires the pending long-press callback
		// before the finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		touch(bubble, MotionEvent.ACTION_UP, 50, 50);
		// The menu is child 1 of the content view, and it must be visible after a long press.
		View menu = ((ViewGroup) ((ViewGroup) bubble.getChildAt(0)).getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		return menu;
	}

	/**
	 * Measures and lays out the whole window at its current size, so sizes and screen positions
	 * read right after a change are up to date.
	 */
	private void layout() throws Exception {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		idle();
	}

	/** A gallery photo goes through CropImage and lands on the page as a picture; one that does not decode adds nothing. */
	@Test
	public void pictureEditorAddsCroppedGalleryPhoto() throws Exception {
		PictureEditorFragment editor = openEditor();
		editor.getView().findViewById(R.id.rb_gallery).performClick();
		// The gallery button starts an ACTION_GET_CONTENT pick, and its result is fed back below.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(activity.getCacheDir(), "gallery.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A real 480×640 JPEG is written, so the crop screen has actual image bytes to load.
		Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Answering the pick with the file's URI makes the activity start the crop screen, which
		// is taken next.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent cropIntent = shadowOf(activity).getNextStartedActivity();
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().visible().get();
		// CropImage loads the picture in the background, so the looper is drained many times
		// before Save is pressed.
		for (int i = 0; i < 50; i++) {
			idle();
		}
		crop.findViewById(R.id.save).performClick();
		assertTrue(crop.isFinishing());
		shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		idle();
		assertEquals(1, editor.textFrame.getChildCount());
		// A gallery photo gets bubbleType 2; the role snapshot test below expects 1.
		assertEquals(2, editor.panels.get(0).bubbleType);

		// A crop whose file does not decode adds nothing, and a bubble can still be added.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		editor.getView().findViewById(R.id.rb_gallery).performClick();
		pick = shadowOf(activity).getNextStartedActivity();
		File broken = new File(activity.getCacheDir(), "broken.jpg");
		new FileOutputStream(broken).close();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
		cropIntent = shadowOf(activity).getNextStartedActivity();
		// The crop result carries the file path in the "cropimage" extra. It is delivered
		// directly, without running CropImage.
		shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra("cropimage", broken.getPath()));
		idle();
		// The failed decode leaves the single earlier panel and adds none.
		assertEquals(1, editor.panels.size());
		editor.getView().findViewById(R.id.rb_text).performClick();
		editor.textContainer.getChildAt(1).findViewById(R.id.rb_bubble_select).performClick();
		idle();
		assertEquals(2, editor.textFrame.getChildCount());
	}

	/** A 3D role's square capture from the motion editor lands on the page as a picture. */
	@Test
	public void pictureEditorAddsRoleSnapshot() throws Exception {
		PictureEditorFragment editor = openEditor();
		editor.getView().findViewById(R.id.rb_roles).performClick();
		assertTrue(editor.rolesContainer.getChildCount() > 0);
		editor.rolesContainer.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Type 1 in the intent marks the motion editor as opened for a role capture.
		assertEquals(1, intent.getIntExtra("type", 0));
		com.talbedor.facebox.MotionActionEditorActivity motion = Robolectric
				.buildActivity(com.talbedor.facebox.MotionActionEditorActivity.class, intent).setup().visible().get();
		idle();
		motion.findViewById(R.id.btn_sure).performClick();
		// The capture and finish may complete only after queued work runs, so the test waits for
		// finishing rather than checking at once.
		waitFor(() -> motion.isFinishing());
		Intent result = shadowOf(motion).getResultIntent();
		assertTrue(new File(result.getStringExtra("capturePicPath")).length() > 0);
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
		idle();
		assertEquals(1, editor.textFrame.getChildCount());
		assertEquals(1, editor.panels.get(0).bubbleType);
	}

	/** Preview shows the captured page; closing the editor asks first, then leaves it. */
	@Test
	public void pictureEditorPreviewsAndQuits() throws Exception {
		PictureEditorFragment editor = openEditor();
		editor.getView().findViewById(R.id.btn_preview).performClick();
		idle();
		SharePreviewFragment preview = (SharePreviewFragment) activity.currentFragment;
		// The preview bitmap is as wide as the editor's contentLayout, so the bitmap is a capture
		// of that view.
		assertEquals(editor.contentLayout.getWidth(), preview.bitmap.getWidth());
		// Popping the back stack returns to the editor before its close button is pressed.
		activity.getSupportFragmentManager().popBackStackImmediate();
		editor.getView().findViewById(R.id.iv_close).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(editor.isAdded());
	}

	/** Save: an empty name only warns; a name writes works/work<ms>_<name>.png and opens ProductSaveActivity. */
	@Test
	public void previewSavesNamedWork() throws Exception {
		PictureEditorFragment editor = openEditor();
		SharePreviewFragment preview = openPreview(editor);
		preview.getView().findViewById(R.id.btn_save).performClick();
		// With no name, Save only shows the str_preview_title toast and starts nothing.
		assertEquals(activity.getString(R.string.str_preview_title), ShadowToast.getTextOfLatestToast());
		preview.nameEdit.setText("cat");
		preview.getView().findViewById(R.id.btn_save).performClick();
		// Writing the file happens in the background, so the test waits until the
		// ProductSaveActivity intent has been started.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent saved = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductSaveActivity.class.getName(), saved.getComponent().getClassName());
		File file = new File(saved.getStringExtra("imageurl"));
		// The file's parent plus "/" must equal WORKS_DIR, so WORKS_DIR ends with a slash.
		assertEquals(StoragePaths.WORKS_DIR, file.getParent() + "/");
		assertTrue(file.getName().matches("work\\d+_cat\\.png"));
		assertTrue(file.length() > 0);
		idle();
		// A successful save closes both the editor and the preview.
		assertFalse(editor.isAdded());
		assertFalse(preview.isAdded());
	}

	/** Share: the picture is written to the share folder, the bar shows, Weibo gets it. */
	@Test
	public void previewSharesToPickedPlatform() throws Exception {
		SharePreviewFragment preview = openPreview(openEditor());
		preview.getView().findViewById(R.id.btn_share).performClick();
		// sharedImagePath is set once the share picture is written, and the share bar is shown
		// only after that.
		waitFor(() -> preview.sharedImagePath != null);
		assertEquals(View.VISIBLE, preview.shareContainer.getVisibility());
		assertTrue(new File(preview.sharedImagePath).length() > 0);
		preview.getView().findViewById(R.id.tv_weibo).performClick();
		idle();
		// The Weibo click records one share carrying the written path and hides the bar again.
		assertEquals(SinaWeibo.NAME, ShareSDK.shared.get(0).platform);
		assertEquals(preview.sharedImagePath, ShareSDK.shared.get(0).imagePath);
		assertEquals(View.GONE, preview.shareContainer.getVisibility());
	}

	private SharePreviewFragment openPreview(PictureEditorFragment editor) throws Exception {
		editor.getView().findViewById(R.id.btn_preview).performClick();
		idle();
		return (SharePreviewFragment) activity.currentFragment;
	}

	private TemplateListFragment openTemplates() throws Exception {
		activity.findViewById(R.id.btn_module).performClick();
		idle();
		// The template list is reached through activity.discoverFragment and is ready once the
		// stub's three templates have loaded.
		TemplateListFragment list = (TemplateListFragment) activity.discoverFragment;
		waitFor(() -> list.templates.size() == 3);
		return list;
	}

	private PictureEditorFragment openEditor() throws Exception {
		activity.findViewById(R.id.btn_picture).performClick();
		idle();
		return (PictureEditorFragment) activity.currentFragment;
	}

	/** Pulls the list down from its top far enough to refresh. */
	private static void pullDown(View list) {
		// Presses at y=10 and moves in 50 px steps from 60 to 410, eight moves in all, then lifts
		// at 410. That is a 400 px pull from the top, with event times rising so it reads as one
		// steady drag.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
	}

	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both t, and metaState is 0. Each call is a separate event,
		// and gestures are built from several calls.
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(event);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 1000 rounds of roughly 10 ms, about ten seconds. If the condition never holds,
		// the final assert fails.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}

	private static void idle() throws InterruptedException {
		// The real sleep lets server and loader threads make progress; draining the looper then
		// runs what they posted to the main thread.
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
