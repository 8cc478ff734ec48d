/*
 * Robolectric tests of the roles tab that drive MainActivity against a local AppServer. setUp
 * points APIConstant.serverUrl at that server and clears FaceboxApp's static generation state.
 * Each test then builds the screen with start(), which polls until the RolesPagerFragment exists
 * and takes its first page as the RoleListFragment. The generation tests run the photo flow from
 * the add tile, then move the main looper's clock past the countdown so the poll and the download
 * run. Because that work runs on worker threads, waitFor mixes real sleeps with idling the main
 * looper. Grid positions are the list index plus one, because position 0 is the add tile.
 */
package com.talbedor.facebox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.MotionActionEditorActivity;
import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.utils.ActionConstants;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The roles tab: my roles grid with generation, rename, delete, and the hot roles page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RolesTest {
	/**
	 * Local HTTP server that all app requests go to; its requests(name) list is what the tests
	 * check for "getFaceModel" and "getSystemModelConfig".
	 */
	private AppServer server;
	/**
	 * Kept so the tests can pause, resume and recreate the main screen around the photo flow.
	 */
	private ActivityController<MainActivity> main;
	private MainActivity activity;
	private RolesPagerFragment pager;
	/**
	 * Set by findRoles and read in tearDown, so after main.recreate() it points at the rebuilt
	 * list, whose poll timer is the live one.
	 */
	private RoleListFragment roles;

	@Before
	public void setUp() {
		server = AppServer.start();
		APIConstant.serverUrl = server.url();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// FaceboxApp's generation fields are static and outlive a test, so a countdown or download
		// list left by an earlier test would otherwise carry into this one.
		FaceboxApp.generateCountdown = 0;
		FaceboxApp.isGenerating = false;
		FaceboxApp.modelRetryCount = 0;
		FaceboxApp.downloadingModels.clear();
	}

	@After
	public void tearDown() {
		// A generation test can leave the poll timer scheduled; it is cancelled before the server
		// stops so its task cannot fire into the next test.
		if (roles != null && roles.pollTimer != null) {
			roles.pollTimer.cancel();
		}
		server.stop();
	}

	private RoleListFragment start() {
		// setup() takes the activity through create, start and resume before the tabs are searched
		// for.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		return findRoles();
	}

	/** The roles tab's pager and its list, once the main screen has set up its tabs. */
	private RoleListFragment findRoles() {
		activity = main.get();
		pager = null;
		// The tabs are set up once the first-run data is stored (on a worker thread).
		for (int i = 0; i < 100 && pager == null; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling the main looper runs the posted callback that adds the tabs, so the fragment
			// appears in the manager.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			List<android.support.v4.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
			for (int j = 0; fragments != null && j < fragments.size(); j++) {
				if (fragments.get(j) instanceof RolesPagerFragment) {
					pager = (RolesPagerFragment) fragments.get(j);
				}
			}
		}
		// The pager's first page is the my-roles list; the hot page is at index 1.
		roles = (RoleListFragment) pager.fragments.get(0);
		return roles;
	}

	private static DBModleInfo role(String fullName, String title) {
		DBModleInfo info = new DBModleInfo();
		info.setFullName(fullName);
		info.setTitle(title);
		// Status "1" is the value a hot role reaches once downloaded, so a seeded role is shown as
		// ready.
		info.setStatus("1");
		return info;
	}

	private static void click(GridView grid, int position) {
		// Builds the cell's view from the adapter and passes it as the clicked view, with the
		// position doubling as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/**
	 * The add tile's photo flow, up to the upload for a man on the style screen; then the main
	 * screen comes back to the front. Returns the countdown that the server's answer set.
	 */
	private int uploadFromTheAddTile() throws Exception {
		// Position 0 is the add tile; Robolectric only records the started intent, so the test
		// pauses the main screen and starts PhotoActivity itself.
		click(roles.gridView, 0);
		assertEquals(PhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		main.pause();
		PhotoActivity photo = PhotoFlowTest.start();
		PicGenerateFragment style = PhotoFlowTest.toStyle(photo, PhotoFlowTest.pickAndCrop(photo));
		style.getView().findViewById(R.id.iv_pic_upload).performClick();
		// The dialog's man choice starts the upload.
		ShadowDialog.getLatestDialog().findViewById(R.id.linear_man).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// PhotoActivity finishes once the upload is answered, and by then the server's answer has
		// set generateCountdown.
		PhotoFlowTest.waitFor(photo::isFinishing);
		int countdown = FaceboxApp.generateCountdown;
		main.resume();
		return countdown;
	}

	/** Waits on the roles tab for the countdown, the poll and the download of the role. */
	private void waitForTheRole(String modelName, int countdown) throws Exception {
		// The server's model is ready after its waiting time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(countdown));
		// isGenerating drops after the poll and the download have ended, whether they succeeded or
		// failed, so the two checks below tell the cases apart.
		waitFor(() -> !FaceboxApp.isGenerating);
		assertFalse(server.requests("getFaceModel").isEmpty());
		assertFalse(new ModelDao(activity).getModelDetailsByName(modelName).isEmpty());
	}

	@Test
	public void uploadedPhotoBecomesARoleThatIsAnnounced() throws Exception {
		start();
		waitForTheRole("MDL-1", uploadFromTheAddTile());
		DBModleInfo stored = new ModelDao(activity).getModelDetailsByName("MDL-1").get(0);
		// The stored role's screenshot is the photo saved during the flow.
		assertEquals(FaceboxApp.savedImagePath, stored.getScreenshotsImageFile());
		// The model's zip is unpacked inside the model folder.
		assertTrue(new File(StoragePaths.MODEL_DOWNLOAD_DIR + "MDL-1/model.txt").isFile());
		assertEquals(activity.getString(R.string.downfinish_tips), ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, because earlier ones may have other actions.
		assertEquals(ActionConstants.ACTION_REPLACE_ROLE, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void cancelledGenerationLetsTheNextUploadArrive() throws Exception {
		start();
		uploadFromTheAddTile();
		// The add tile counts down.
		TextView tile = (TextView) roles.gridView.getAdapter().getView(0, null, roles.gridView).findViewById(R.id.textView2);
		// The tile shows the time left as hh:mm:ss, so this prefix holds only while fewer than ten
		// seconds remain.
		assertTrue(tile.getText().toString().startsWith("00:00:0"));
		// Tapping the add tile while it counts down asks to cancel instead of opening the photo
		// flow.
		click(roles.gridView, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除下载?", shadowOf(dialog).getMessage());
		// The negative button is the one that cancels; afterwards the countdown is 0 and the
		// tile's timer text is hidden.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, FaceboxApp.generateCountdown);
		assertEquals(View.GONE, roles.gridView.getAdapter().getView(0, null, roles.gridView).findViewById(R.id.textView2).getVisibility());

		// The server hands out the next model name for the second upload, so the role must arrive
		// as MDL-2 after the cancel.
		waitForTheRole("MDL-2", uploadFromTheAddTile());
	}

	@Test
	public void aRoleNotReadyAtTheFirstPollIsAskedForAgainWithoutHoldingTheScreen() throws Exception {
		start();
		uploadFromTheAddTile();
		// The countdown's poll comes before the server's waiting time is over; then the screen's
		// clock runs on until the role arrives. No step of the main thread may take the 5 s itself.
		ModelDao dao = new ModelDao(activity);
		long longest = 0;
		// At most 200 rounds; the clock stays still (idle for 0 ms) until the first poll request,
		// then moves 500 ms per round until the role is stored.
		for (int i = 0; i < 200 && dao.getModelDetailsByName("MDL-1").isEmpty(); i++) {
			Thread.sleep(50);
			long t = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(server.requests("getFaceModel").isEmpty() ? 0 : 500));
			// Measures the real time of each idle call, so any single main-thread step that blocks
			// shows up here.
			longest = Math.max(longest, System.nanoTime() - t);
		}
		assertFalse(dao.getModelDetailsByName("MDL-1").isEmpty());
		// Exactly two polls: the first comes too early, and the second gets the ready model.
		assertEquals(2, server.requests("getFaceModel").size());
		// 3_000_000_000 ns is 3 s, under the server's 5 s wait, so no main-thread step may have
		// waited it out.
		assertTrue(longest < 3_000_000_000L);
	}

	@Test
	public void anUnreadablePollAnswerEndsTheGeneration() throws Exception {
		start();
		int countdown = uploadFromTheAddTile();
		// The server answers the poll with a text file instead of JSON.
		APIConstant.serverUrl = server.fileUrl("smile_g.txt");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(countdown));
		waitFor(() -> !FaceboxApp.isGenerating);
		assertEquals("生成失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRebuiltRolesScreenEditsItsListAndGoesOnCountingDown() throws Exception {
		start();
		int countdown = uploadFromTheAddTile();
		// Turning the device builds the main screen anew from its saved state.
		main.recreate();
		findRoles();
		// The first click turns on edit mode, which disables the grid; the second turns it off,
		// and the countdown must still finish.
		pager.produceText.performClick();
		ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewpager);
		assertFalse(viewPager.findViewById(R.id.gridView1).isEnabled());
		pager.produceText.performClick();
		waitForTheRole("MDL-1", countdown);
	}

	@Test
	public void rolesOpenInTheFittingRoomOrTheMotionEditor() {
		// Seeded before start so the list reads it when the tab is built.
		new ModelDao(RuntimeEnvironment.getApplication()).insertModel(role("mine1", "我的"));
		RoleListFragment roles = start();
		int position = roles.modelList.indexOf(findRole(roles, "mine1")) + 1;
		click(roles.gridView, position);
		// In the role's dialog, button1 leads to the fitting room and button2 to the motion
		// editor.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button1).performClick();
		Intent fitting = shadowOf(activity).getNextStartedActivity();
		assertEquals(FittingRoomActivity.class.getName(), fitting.getComponent().getClassName());
		// The role travels as the serializable extra "modleInfo".
		assertEquals("mine1", ((DBModleInfo) fitting.getSerializableExtra("modleInfo")).getFullName());
		click(roles.gridView, position);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button2).performClick();
		assertEquals(MotionActionEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static DBModleInfo findRole(RoleListFragment roles, String fullName) {
		for (DBModleInfo info : roles.modelList) {
			if (fullName.equals(info.getFullName())) {
				return info;
			}
		}
		// The missing name becomes the failure message.
		throw new AssertionError(fullName);
	}

	@Test
	public void longPressRenamesARole() {
		new ModelDao(RuntimeEnvironment.getApplication()).insertModel(role("mine2", "长按改名"));
		RoleListFragment roles = start();
		int position = roles.modelList.indexOf(findRole(roles, "mine2")) + 1;
		// Called directly with a null view, since the handler only needs the position.
		roles.onItemLongClick(roles.gridView, null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(" 小明 ");
		// The name was typed with spaces around it, and the stored title is expected without them.
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("小明", new ModelDao(activity).getModelByName("mine2").getTitle());
	}

	@Test
	public void editModeDeletesARoleButNotTheDefaultOnes() {
		ModelDao dao = new ModelDao(RuntimeEnvironment.getApplication());
		dao.insertModel(role("mine3", "三"));
		dao.insertModel(role("yuyan", "默认"));
		RoleListFragment roles = start();
		pager.produceText.performClick();
		// Edit mode changes the button's label.
		assertEquals("完成", pager.produceText.getText().toString());
		GridView grid = roles.gridView;
		int defaultPosition = roles.modelList.indexOf(findRole(roles, "yuyan")) + 1;
		// A default role such as "yuyan" shows no delete icon in edit mode.
		assertEquals(View.GONE, grid.getAdapter().getView(defaultPosition, null, grid).findViewById(R.id.imagedelete).getVisibility());
		int position = roles.modelList.indexOf(findRole(roles, "mine3")) + 1;
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.imagedelete).performClick();
		// As in the cancel dialog, the negative button confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dao.getModelDetailsByName("mine3").isEmpty());
		// After the delete, the adapter still counts the add tile plus every role left in the
		// list.
		assertTrue(roles.adapter.getCount() == roles.modelList.size() + 1);
	}

	@Test
	public void tabsSwitchBetweenMyRolesAndHotRoles() throws Exception {
		start();
		ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewpager);
		pager.secondTabButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, viewPager.getCurrentItem());
		// The edit button is shown only on the my-roles page.
		assertEquals(View.GONE, pager.produceText.getVisibility());
		pager.firstTabButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, pager.produceText.getVisibility());
	}

	@Test
	public void hotRolesComeFromTheServerAreCachedDownloadedAndOpened() throws Exception {
		start();
		final HotFragment hot = (HotFragment) pager.fragments.get(1);
		final GridView grid = (GridView) hot.getView().findViewById(R.id.gridViewHot);
		// The hot list is fetched from the server and cached in result.txt; the test waits until
		// both the adapter and the cache exist.
		waitFor(() -> grid.getAdapter() != null && new File(StoragePaths.ROOT_DIR + "result.txt").length() > 0);
		// The server offers three hot roles.
		assertEquals(3, grid.getAdapter().getCount());
		assertFalse(server.requests("getSystemModelConfig").isEmpty());

		int position = 0;
		// Status "0" means not downloaded, so a click starts the download, which sets it to "1".
		assertEquals("0", hot.hotList.get(position).getStatus());
		click(grid, position);
		waitFor(() -> "1".equals(hot.hotList.get(0).getStatus()));
		String name = hot.hotList.get(position).getModelFullName();
		// The role is stored under the full name up to its first dot.
		assertFalse(new ModelDao(activity).getModelDetailsByName(name.substring(0, name.indexOf("."))).isEmpty());

		// A click on a role that is already downloaded opens the dialog instead of downloading
		// again.
		click(grid, position);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button1).performClick();
		assertEquals(FittingRoomActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hotRolesDownloadAfterFailedFetchesAndDuringTheListRefresh() throws Exception {
		start();
		HotFragment hot = (HotFragment) pager.fragments.get(1);
		GridView grid = (GridView) hot.getView().findViewById(R.id.gridViewHot);
		waitFor(() -> grid.getAdapter() != null && new File(StoragePaths.ROOT_DIR + "result.txt").length() > 0);
		// Two fetches fail for want of the network.
		String url = APIConstant.serverUrl;
		// A server that is started and stopped leaves a URL with nothing listening, so the fetches
		// fail.
		AppServer down = AppServer.start();
		down.stop();
		APIConstant.serverUrl = down.url();
		click(grid, 0);
		// A failed fetch has to clear the downloading flag, or the role could not be tapped again.
		waitFor(() -> hot.hotList.get(0).getIsDowning() == 0);
		click(grid, 1);
		waitFor(() -> hot.hotList.get(1).getIsDowning() == 0);
		APIConstant.serverUrl = url;
		// The "hot" button's page shows the cached list and refreshes it; a role tapped meanwhile
		// still downloads.
		roles.getView().findViewById(R.id.btnHot).performClick();
		// Runs the pending transaction, so extraFragment holds the opened hot page.
		activity.getSupportFragmentManager().executePendingTransactions();
		HotFragment opened = (HotFragment) activity.extraFragment;
		// Position 2 is a role that neither failed fetch touched.
		click((GridView) opened.getView().findViewById(R.id.gridViewHot), 2);
		waitFor(() -> "1".equals(opened.hotList.get(2).getStatus()));
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of 50 ms real time plus a main-looper idle, about 15 s in all; idle()
		// runs due tasks without moving the clock.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a timeout fails here with an AssertionError.
		assertTrue(done.getAsBoolean());
	}
}
