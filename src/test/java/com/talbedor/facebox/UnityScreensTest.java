/*
 * Robolectric tests of the screens that drive Unity through UnityPlayer: the fitting room, the
 * screenshot editor, the motion editor and AR, plus the database paths under them. Each test
 * starts its own AppServer, points serverUrl at it, creates the storage folders and gives
 * FaceboxApp a UnityPlayer built on a MainActivity that is never set up; it also clears the
 * recorded Unity messages and shares. Helpers insert roles, materials, poses and faces through
 * ModelDao, start screens with their extras and poll the main looper. Assertions read the messages
 * sent to Unity, files under StoragePaths and database rows.
 */
package com.talbedor.facebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.talbedor.facebox.app.AppSettings;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.DownInfo;
import com.talbedor.facebox.bean.FacialExpressionInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.http.APIConstant;
import com.talbedor.facebox.net.DownloadFilesTask;
import com.talbedor.facebox.utils.ActionConstants;
import com.talbedor.facebox.utils.StoragePaths;
import com.talbedor.facebox.view.ArGuideDialog;
import com.talbedor.facebox.view.ShareDialog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppServer;

/**
 * The Unity screens: fitting room, screenshot editor, motion editor and AR. MainActivity answers
 * for the Unity stand-in, as in the app; the server replacement serves the downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScreensTest {
	/**
	 * Path of the fitting room screenshot relative to external storage; setUp deletes it so a
	 * capture from an earlier test is never picked up.
	 */
	private static final String SHOT = "/Android/data/com.talbedor.facebox/files/fitroom.png";
	private AppServer server;
	private MainActivity host;
	private ModelDao dao;

	@Before
	public void setUp() {
		server = AppServer.start();
		APIConstant.serverUrl = server.url();
		for (String dir : new String[] {StoragePaths.ROOT_DIR, StoragePaths.OTHERS_DIR, StoragePaths.CAMERA_DIR}) {
			new File(dir).mkdirs();
		}
		new File(Environment.getExternalStorageDirectory() + SHOT).delete();
		// Built but never set up; it is only the context for UnityPlayer and the sender of
		// broadcasts.
		host = Robolectric.buildActivity(MainActivity.class).get();
		FaceboxApp.unityPlayer = new UnityPlayer(host);
		// Set as if start-up had finished, since host never runs its own start-up.
		MainActivity.startAppFinished = true;
		UnityPlayer.sentMessages.clear();
		ShareSDK.shared.clear();
		// A dialog left by an earlier test belongs to a looper that no longer runs.
		FaceboxApp.progressDialog = null;
		dao = new ModelDao(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---- helpers

	private static List<String> sent() {
		// Copies the payloads while holding the list's lock, because messages can be added from
		// other threads while the test reads.
		List<String> l = new ArrayList<String>();
		synchronized (UnityPlayer.sentMessages) {
			for (String[] m : UnityPlayer.sentMessages) {
				l.add(m[2]);
			}
		}
		return l;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 1500 rounds of idling and a 10 ms sleep, about 15 s; the final idle and assertTrue
		// fail the test if the condition never held.
		for (int i = 0; i < 1500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	/** A female role wearing the seed's coat, trousers and hair. */
	private DBModleInfo role(String name, String status) {
		// The role is inserted and then read back by name, so the returned object carries exactly
		// what the database stored.
		DBModleInfo m = new DBModleInfo();
		m.setFullName(name);
		m.setImgFullName(name + ".png");
		m.setTitle("小美");
		m.setGender("f");
		m.setStatus(status);
		m.setCoat("female_coat_weiyi_1.unity3d");
		m.setTrousers("female_trousers_reku_1.unity3d");
		m.setHairStyle("female_hairstyle_13.unity3d");
		dao.insertModel(m);
		return dao.getModelByName(name);
	}

	private void material(String name, String type, String status) {
		MaterialInfo mi = new MaterialInfo();
		mi.setMaterialFullName(name);
		mi.setMaterialImgFullName(name.replace(".unity3d", ".png"));
		mi.setMaterialImgFileURL("");
		mi.setTypeId(type);
		mi.setGender("f");
		mi.setStatus(status);
		// Only materials with status 1 get a display config; the others keep an empty one.
		mi.setDisplayConfig("1".equals(status) ? "1000001111110111111111,01,1" : "");
		dao.insertMaterial(mi);
	}

	private void poseOrFace(String type, String name, String status, String fileUrl) {
		FacialExpressionInfo fi = new FacialExpressionInfo();
		fi.setTypeId(type);
		fi.setFacialFilefullName(name);
		fi.setFacialExpressionGender("f");
		fi.setFacialExpressionDesc(name);
		fi.setStatus(status);
		fi.setFacialFileurl(fileUrl);
		// Every pose and face gets the same coordinate, which the pose messages repeat after
		// Postion.
		fi.setCoordinate("0,7.0,50.0");
		dao.insertFacialExpression(fi);
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The fitting room as the roles grid opens it. */
	private FittingRoomActivity fittingRoom(DBModleInfo m) {
		// Two coats allow switching between coat items; the role's own coat, trousers and hair are
		// all present with status 1.
		material("female_coat_weiyi_1.unity3d", "coat", "1");
		material("female_coat_duanxiu_2.unity3d", "coat", "1");
		material("female_trousers_reku_1.unity3d", "trousers", "1");
		material("female_hairstyle_13.unity3d", "hairstyle", "1");
		return start(FittingRoomActivity.class, new Intent().putExtra("modleInfo", m).putExtra("type", 0));
	}

	private MotionActionEditorActivity motionEditor(DBModleInfo m, int type) {
		return start(MotionActionEditorActivity.class, new Intent().putExtra("currentModule", m).putExtra("type", type));
	}

	/** A first start, then a default role on the roles tab, opened with a button of its dialog. */
	private Intent firstStartOpens(int title, int button) throws Exception {
		// Runs a real start so the default roles and the server's materials and faces are seeded
		// before a tile is clicked.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.tabGroup != null && !dao.getAllMaterials().isEmpty()
				&& !dao.getFacialExpressions("face", "f").isEmpty());
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// Index 0 is skipped; every tile whose title matches is clicked, which opens that role's
		// dialog.
		for (int i = 1; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (main.getString(title).equals(((TextView) tile.findViewById(R.id.textView1)).getText().toString())) {
				grid.performItemClick(tile, i, i);
			}
		}
		// The chosen dialog button starts the next screen, whose intent is returned for the caller
		// to start.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static void clickDialogButton(int which) {
		// The latest dialog is taken as an AlertDialog, and idling afterwards lets the click's
		// work finish.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- fitting room

	@Test
	public void fittingRoomOpensSceneThenAppliesRole() throws Exception {
		fittingRoom(role("yuyan", "1"));
		List<String> s = sent();
		// The scene change must be sent before the cloth message that points Unity at
		// modeljson.txt.
		int scene = s.indexOf("functionName=ChangeScene;SceneName=class_cloth");
		int cloth = s.indexOf("functionName=ChangeCloth;fileContent=" + StoragePaths.ROOT_DIR + "modeljson.txt;clothsName=all");
		assertTrue(scene >= 0 && cloth > scene);
		assertTrue(read(StoragePaths.ROOT_DIR + "modeljson.txt").contains("female_coat_weiyi_1"));
	}

	@Test
	public void fittingRoomDownloadsRoleNotLocalYet() throws Exception {
		// Status 0 means the role's files are not local: the room downloads them, sets status 1
		// and then applies the role with clothsName=all.
		final DBModleInfo m = role("girl01", "0");
		fittingRoom(m);
		waitFor(() -> "1".equals(dao.getModelByName("girl01").getStatus()) && sent().get(sent().size() - 1).endsWith("clothsName=all"));
		assertTrue(new File(StoragePaths.ROOT_DIR + "female_eyeglasses_1.unity3d").exists());
		// downloadTarget must be back at 0 once the download has finished.
		assertEquals(0, FaceboxApp.downloadTarget);
	}

	@Test
	public void fittingRoomAppliesARoleWhoseGlassesAreNotInTheCatalogue() throws Exception {
		DBModleInfo m = role("yuyan", "1");
		// The glasses are set on the object only; with no matching material in the catalogue they
		// are left out of modeljson.txt while the rest of the role is still applied.
		m.setEyeglasses("female_eyeglasses_1.unity3d");
		fittingRoom(m);
		assertTrue(sent().contains("functionName=ChangeCloth;fileContent=" + StoragePaths.ROOT_DIR + "modeljson.txt;clothsName=all"));
		assertFalse(read(StoragePaths.ROOT_DIR + "modeljson.txt").contains("eyeglasses"));
	}

	@Test
	public void fittingRoomSwitchesCategory() {
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		a.findViewById(R.id.rb_txu).performClick();
		// The coat tab lists the two coats and the hair tab the single hairstyle.
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.clothes_list)).getChildCount());
		a.findViewById(R.id.rb_faxing).performClick();
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.clothes_list)).getChildCount());
	}

	@Test
	public void fittingRoomPutsOnAndTakesOffAnItem() throws Exception {
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		a.findViewById(R.id.rb_txu).performClick();
		LinearLayout list = (LinearLayout) a.findViewById(R.id.clothes_list);
		// Tapping the second coat puts it on and sends a coat-only change; tapping it again takes
		// it off, leaving no coat in the JSON.
		list.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(read(StoragePaths.ROOT_DIR + "modeljson.txt").contains("female_coat_duanxiu_2"));
		assertTrue(sent().get(sent().size() - 1).endsWith("clothsName=coat"));
		// A local item leaves no progress dialog behind.
		assertNull(FaceboxApp.progressDialog);
		list.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(read(StoragePaths.ROOT_DIR + "modeljson.txt").contains("female_coat"));
	}

	@Test
	public void fittingRoomDownloadsOneMaterial() throws Exception {
		// With status 0, tapping this material downloads its file and its picture from the server
		// before it is worn.
		material("female_trousers_niuzaiku_1.unity3d", "trousers", "0");
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		a.findViewById(R.id.rb_kuzi).performClick();
		((LinearLayout) a.findViewById(R.id.clothes_list)).getChildAt(0).performClick();
		waitFor(() -> "1".equals(dao.getMaterialByName("female_trousers_niuzaiku_1.unity3d").getStatus()));
		assertTrue(new File(StoragePaths.ROOT_DIR + "female_trousers_niuzaiku_1.unity3d").exists());
		// Its picture goes to the face image folder.
		assertTrue(new File(StoragePaths.FACE_IMAGE_DIR + "female_trousers_niuzaiku_1.png").exists());
	}

	@Test
	public void fittingRoomSavesOutfit() {
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		a.findViewById(R.id.rb_txu).performClick();
		((LinearLayout) a.findViewById(R.id.clothes_list)).getChildAt(1).performClick();
		// Saving writes the coat that is being worn into the role's row and shows
		// savesuccess_tips.
		a.findViewById(R.id.iv_save).performClick();
		assertEquals("female_coat_duanxiu_2.unity3d", dao.getModelByName("yuyan").getCoat());
		assertEquals(a.getString(R.string.savesuccess_tips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fittingRoomTurnsMusicOffAndOn() {
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		a.findViewById(R.id.music_btns).performClick();
		// Muting sends volume 0 for both sound channels and stores the muted setting; the second
		// tap sends 1 for both and clears it.
		assertEquals(Arrays.asList("functionName=ChangeVolume;Volume=0", "functionName=MusicVolume;Volume=0"),
				sent().subList(sent().size() - 2, sent().size()));
		assertTrue(new AppSettings().isMusicMuted());
		a.findViewById(R.id.music_btns).performClick();
		assertEquals(Arrays.asList("functionName=ChangeVolume;Volume=1", "functionName=MusicVolume;Volume=1"),
				sent().subList(sent().size() - 2, sent().size()));
		assertFalse(new AppSettings().isMusicMuted());
	}

	@Test
	public void fittingRoomScrollsItemList() {
		// Twelve shoes make the list taller than its ScrollView, so the arrows have room to
		// scroll.
		for (int i = 0; i < 12; i++) {
			material("female_shoe_" + i + ".unity3d", "shoe", "1");
		}
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		a.findViewById(R.id.rb_xiezi).performClick();
		// Layout needs looper time before the scroll range exists.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ScrollView sv = (ScrollView) a.findViewById(R.id.sv_container);
		a.findViewById(R.id.iv_down).performClick();
		int down = sv.getScrollY();
		a.findViewById(R.id.iv_up).performClick();
		// The down arrow scrolls forward and the up arrow returns to the top.
		assertTrue(down > 0);
		assertEquals(0, sv.getScrollY());
	}

	@Test
	public void fittingRoomScreenshotOpensScreenshotEditor() throws Exception {
		final FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		// A screenshot left from an earlier capture is not taken for the new one.
		new File(Environment.getExternalStorageDirectory() + SHOT).getParentFile().mkdirs();
		new FileOutputStream(Environment.getExternalStorageDirectory() + SHOT).close();
		a.findViewById(R.id.iv_screenshot).performClick();
		assertTrue(sent().contains("functionName=CaptureScreenshot;fileName=fitroom"));
		final Intent[] next = new Intent[1];
		// The array keeps the first intent found, because getNextStartedActivity consumes it and a
		// second call would return null.
		waitFor(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(CaptureActivity.class.getName(), next[0].getComponent().getClassName());
		// The capture path passed on must hold a non-empty file, not the empty one made
		// beforehand.
		assertTrue(new File(next[0].getStringExtra("capturePath")).length() > 0);
	}

	@Test
	public void fittingRoomLeavesDiscardingChanges() {
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		a.findViewById(R.id.rb_txu).performClick();
		((LinearLayout) a.findViewById(R.id.clothes_list)).getChildAt(1).performClick();
		a.findViewById(R.id.iv_back).performClick();
		// Positive leaves without saving: HideModel is the last message and the stored coat is
		// unchanged.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals("functionName=HideModel", sent().get(sent().size() - 1));
		assertEquals("female_coat_weiyi_1.unity3d", dao.getModelByName("yuyan").getCoat());
	}

	@Test
	public void fittingRoomLeavesSavingChangesWithBackKey() {
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		a.findViewById(R.id.rb_txu).performClick();
		((LinearLayout) a.findViewById(R.id.clothes_list)).getChildAt(1).performClick();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Negative saves on leaving, so the second coat is stored.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		assertEquals("female_coat_duanxiu_2.unity3d", dao.getModelByName("yuyan").getCoat());
	}

	@Test
	public void fittingRoomReplacesRoleWhenNewOneIsGenerated() throws Exception {
		fittingRoom(role("yuyan", "1"));
		// The generated role must be in the database before the broadcast names it.
		role("MDL-7", "1");
		// Sent as the roles grid sends it.
		host.sendBroadcast(new Intent(ActionConstants.ACTION_GENERATE_FINISHED).putExtra("fullName", "MDL-7"));
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog swaps in the new role; its path appears in the JSON with the slash
		// escaped.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(sent().get(sent().size() - 1).endsWith("clothsName=all"));
		assertTrue(read(StoragePaths.ROOT_DIR + "modeljson.txt").contains(".ModleDown\\/MDL-7"));
	}

	// ---- screenshot editor

	private CaptureActivity captureEditor() throws Exception {
		new File(Environment.getExternalStorageDirectory() + SHOT).getParentFile().mkdirs();
		// Sends the same capture request as the fitting room, so the screenshot at SHOT can be
		// produced before CaptureActivity opens on it.
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message", "functionName=CaptureScreenshot;fileName=fitroom");
		shadowOf(Looper.getMainLooper()).idle();
		return start(CaptureActivity.class, new Intent().putExtra("capturePath",
				Environment.getExternalStorageDirectory() + SHOT).putExtra("text", "hi"));
	}

	@Test
	public void screenshotEditorSavesWork() throws Exception {
		File worksDir = new File(StoragePaths.WORKS_DIR);
		worksDir.mkdirs();
		// The works folder is emptied first, so the saved work is the only file in it.
		for (File f : worksDir.listFiles()) {
			f.delete();
		}
		final CaptureActivity a = captureEditor();
		a.findViewById(R.id.tv_save_work).performClick();
		waitFor(() -> a.isFinishing());
		String[] works = worksDir.list();
		assertEquals(1, works.length);
		// Saved works get a mywork_ prefix and are non-empty.
		assertTrue(works[0].startsWith("mywork_") && new File(StoragePaths.WORKS_DIR, works[0]).length() > 0);
		// "My works" lists it.
		assertTrue(start(MyproductAct.class, new Intent()).imageUrls.contains(StoragePaths.WORKS_DIR + works[0]));
	}

	@Test
	public void screenshotEditorSharesPicture() throws Exception {
		final CaptureActivity a = captureEditor();
		// A share folder that cannot be made (a file is in its place) shows no platform row.
		File shareDir = new File(StoragePaths.SHARE_DIR);
		for (File f : shareDir.isDirectory() ? shareDir.listFiles() : new File[0]) {
			f.delete();
		}
		shareDir.delete();
		// A plain file takes the folder's place, so the first share ends with its progress dialog
		// gone and the platform row hidden.
		new FileOutputStream(shareDir).close();
		a.findViewById(R.id.tv_share).performClick();
		waitFor(() -> FaceboxApp.progressDialog == null);
		// With the file removed, the second share can create the folder and shows the row.
		shareDir.delete();
		assertEquals(View.GONE, a.progressView.getVisibility());
		a.findViewById(R.id.tv_share).performClick();
		waitFor(() -> a.progressView.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.tv_weibo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Platform.ShareParams p = ShareSDK.shared.get(0);
		// Weibo shares the non-empty copy named fileName in the share folder.
		assertEquals(StoragePaths.SHARE_DIR + a.fileName, p.imagePath);
		assertTrue(new File(p.imagePath).length() > 0);
		assertEquals(a.getString(R.string.sina_success), ShadowToast.getTextOfLatestToast());
	}

	// ---- motion editor

	@Test
	public void motionEditorOpensFaceSceneThenAppliesRole() {
		// Type 0 opens the class_face scene and ends by applying the whole role.
		motionEditor(role("yuyan", "1"), 0);
		List<String> s = sent();
		int scene = s.indexOf("functionName=ChangeScene;SceneName=class_face");
		assertTrue(scene >= 0 && s.get(s.size() - 1).endsWith("clothsName=all"));
	}

	@Test
	public void motionEditorPlaysExpression() throws Exception {
		// The xiaosan role opened with button2 lands here after the first start has loaded the
		// server's faces.
		final MotionActionEditorActivity a = start(MotionActionEditorActivity.class, firstStartOpens(R.string.xiaosan, R.id.button2));
		final View smile = a.motionContainer.getChildAt(0).findViewById(R.id.rb_motion_select);
		smile.performClick();
		// The first tap downloads the expression (status 1); the second plays it, writes face.txt
		// and sets status 2; the third sends ResetCallFace.
		waitFor(() -> "1".equals(dao.getFacialExpressions("face", "f").get(0).getStatus()));
		smile.performClick();
		assertEquals("functionName=CallFace;path=" + StoragePaths.EXTERNAL_ROOT + "face.txt", sent().get(sent().size() - 1));
		assertTrue(read(StoragePaths.EXTERNAL_ROOT + "face.txt").contains("\"teethdRotate_x\": \"6\""));
		assertEquals("2", dao.getFacialExpressions("face", "f").get(0).getStatus());
		smile.performClick();
		assertEquals("functionName=ResetCallFace", sent().get(sent().size() - 1));
	}

	@Test
	public void defaultRoleWearsItsClothesFromTheFirstStart() throws Exception {
		// The xiaoer role opened with button1 goes to the fitting room; the clothes it was seeded
		// with must appear in the JSON.
		start(FittingRoomActivity.class, firstStartOpens(R.string.xiaoer, R.id.button1));
		String json = read(StoragePaths.ROOT_DIR + "modeljson.txt");
		for (String cloth : new String[] { "male_coat_xizhuang_1", "male_trousers_niuzaiku_2", "male_shoe_5" }) {
			assertTrue(cloth, json.contains(cloth));
		}
	}

	@Test
	public void motionEditorPlaysPoseThenDefaultPose() {
		// Status 2 with a local file: the first tap plays it at once.
		poseOrFace("pose", "wave_g", "2", StoragePaths.ROOT_DIR + "wave_g.unity3d");
		MotionActionEditorActivity a = motionEditor(role("yuyan", "1"), 0);
		View rb = a.actionContainer.getChildAt(0).findViewById(R.id.rb_action_select);
		rb.performClick();
		assertEquals("functionName=ActionPlay;Path=file://" + StoragePaths.ROOT_DIR + "wave_g.unity3d;Postion=0,7.0,50.0",
				sent().get(sent().size() - 1));
		// A second tap switches back to the default pose file in ROOT_DIR, at the same coordinate.
		rb.performClick();
		assertEquals("functionName=ActionPlay;Path=file://" + StoragePaths.ROOT_DIR + "Active_Face_Pose_G.unity3d;Postion=0,7.0,50.0",
				sent().get(sent().size() - 1));
	}

	@Test
	public void motionEditorDownloadsPose() throws Exception {
		// Status 0 with no file: the tap asks getAllPose for it by name plus .unity3d, downloads
		// it, sets status 1 and shows the usepose mark.
		poseOrFace("pose", "dance_g", "0", "");
		final MotionActionEditorActivity a = motionEditor(role("yuyan", "1"), 0);
		a.actionContainer.getChildAt(0).findViewById(R.id.rb_action_select).performClick();
		waitFor(() -> "1".equals(a.actionList.get(0).getStatus()));
		assertEquals("dance_g.unity3d", server.requests("getAllPose").get(0).getJSONObject("body").getString("poseFullName"));
		assertTrue(new File(a.actionList.get(0).getFacialFileurl()).length() > 0);
		assertEquals(View.VISIBLE, a.actionContainer.getChildAt(0).findViewById(R.id.usepose).getVisibility());
	}

	@Test
	public void motionEditorSwitchesTabs() {
		MotionActionEditorActivity a = motionEditor(role("yuyan", "1"), 0);
		// The action tab shows the actions and hides the expressions; the clothes tab opens the
		// fitting room with type 1.
		a.findViewById(R.id.rb_action).performClick();
		assertEquals(View.VISIBLE, a.actionContainer.getVisibility());
		assertEquals(View.GONE, a.motionContainer.getVisibility());
		a.findViewById(R.id.rb_clothes).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FittingRoomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
	}

	private MotionActionEditorActivity savedPose() throws Exception {
		// Saving the pose shows the share layout only after the picture has been written.
		final MotionActionEditorActivity a = motionEditor(role("yuyan", "1"), 0);
		a.findViewById(R.id.iv_savemotion).performClick();
		waitFor(() -> a.shareLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void motionEditorSavesPosePicture() throws Exception {
		MotionActionEditorActivity a = savedPose();
		// The pose picture is a non-empty file in the camera folder.
		assertTrue(a.shareImagePath.startsWith(StoragePaths.CAMERA_DIR));
		assertTrue(new File(a.shareImagePath).length() > 0);
	}

	@Test
	public void motionEditorSharesPosePicture() throws Exception {
		MotionActionEditorActivity a = savedPose();
		a.findViewById(R.id.tv_weibo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.shareImagePath, ShareSDK.shared.get(0).imagePath);
		// Sharing to Weibo uses the pose picture and then hides the share layout.
		assertEquals(View.GONE, a.shareLayout.getVisibility());
	}

	@Test
	public void motionEditorSaysWhenWechatOrQqIsNotInstalled() throws Exception {
		MotionActionEditorActivity a = savedPose();
		// Without these clients installed, only a toast appears and nothing is shared.
		a.findViewById(R.id.tv_momention).performClick();
		assertEquals(a.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_qzone).performClick();
		assertEquals(a.getString(R.string.qq_client_inavailable), ShadowToast.getTextOfLatestToast());
		assertTrue(ShareSDK.shared.isEmpty());
	}

	@Test
	public void motionEditorQqAvatarReportsSignInError() throws Exception {
		MotionActionEditorActivity a = savedPose();
		a.findViewById(R.id.tv_headset).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The QQ avatar row reports its sign-in error as a toast starting with onError.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onError: "));
	}

	@Test
	public void motionEditorCapturesSquareForPictureEditor() throws Exception {
		// Type 1 is the picture editor's capture: confirming finishes with RESULT_OK and the path
		// of a square picture.
		final MotionActionEditorActivity a = motionEditor(role("yuyan", "1"), 1);
		a.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeFile(
				shadowOf(a).getResultIntent().getStringExtra("capturePicPath"));
		assertEquals(b.getWidth(), b.getHeight());
	}

	@Test
	public void motionEditorCloses() {
		MotionActionEditorActivity a = motionEditor(role("yuyan", "1"), 0);
		a.findViewById(R.id.iv_close).performClick();
		assertTrue(a.isFinishing());
		// Closing finishes the screen and hides the model in Unity.
		assertEquals("functionName=HideModel", sent().get(sent().size() - 1));
	}

	// ---- AR

	private ArActivity ar(boolean first) {
		role("yuyan", "1");
		// isFirst decides whether the guide dialog opens on start.
		return start(ArActivity.class, new Intent().putExtra("isFirst", first));
	}

	@Test
	public void arShowsGuideFirstTime() {
		ar(true);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ArGuideDialog && d.isShowing());
		d.findViewById(R.id.iv_delete).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void arGuideShowsVideo() {
		ar(true);
		Dialog d = ShadowDialog.getLatestDialog();
		// Every data source reports a 200 ms video, so 300 ms of looper time plays it to its end.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(200, 0);
			}
		});
		d.findViewById(R.id.arvedio_guide).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.sur_linear).getVisibility());
		SurfaceView sv = (SurfaceView) d.findViewById(R.id.s1);
		// The fake surface never gets created by itself, so its callbacks are called here to start
		// playback.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(sv.getHolder());
		}
		// The video plays to its end, which closes the video layer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, d.findViewById(R.id.sur_linear).getVisibility());
	}

	@Test
	public void arGuideSavesTargetPictures() throws Exception {
		ar(true);
		final Dialog d = ShadowDialog.getLatestDialog();
		int[] ids = {R.id.ar2_guide1, R.id.ar2_guide2, R.id.ar2_guide3, R.id.ar2_guide4, R.id.ar2_guide5};
		// All five picture buttons are tapped; each saves its picture to the camera folder, and
		// the fifth also hides ar_btn5 and clears its new flag.
		for (int id : ids) {
			d.findViewById(id).performClick();
		}
		final String[] names = {"moon.jpg", "tree.jpg", "ar_guide3.jpg", "ar_guide4.jpg", "ar_guide5.jpg"};
		waitFor(() -> Arrays.stream(names).allMatch(n -> new File(StoragePaths.CAMERA_DIR + n).exists()));
		assertEquals(View.GONE, d.findViewById(R.id.ar_btn5).getVisibility());
		assertFalse(new AppSettings().isGuideFiveNew());
	}

	@Test
	public void arScreenshotPreviewSavesAndShares() throws Exception {
		ArActivity a = ar(false);
		a.findViewById(R.id.iv_screenshot).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.downscreen).performClick();
		// Saving writes a file whose name contains IMG_ into the camera folder.
		waitFor(() -> Arrays.toString(new File(StoragePaths.CAMERA_DIR).list()).contains("IMG_"));
		d.findViewById(R.id.sharescreen).performClick();
		d.findViewById(R.id.tv_weibo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Weibo share uses the screenshot path itself.
		assertEquals(Environment.getExternalStorageDirectory() + SHOT, ShareSDK.shared.get(0).imagePath);
		// WeChat gets the picture as an image share.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Once the WeChat package is installed, the share goes through as an image share.
		shadowOf(a.getPackageManager()).installPackage(wechat);
		d.findViewById(R.id.tv_weixin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Platform.SHARE_IMAGE, ShareSDK.shared.get(1).shareType);

		// A picture that does not decode has nothing to save, so no loading dialog stays up.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File empty = new File(StoragePaths.OTHERS_DIR, "empty.png");
		new FileOutputStream(empty).close();
		ShareDialog broken = new ShareDialog(a, empty.getPath());
		broken.show();
		broken.findViewById(R.id.downscreen).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(FaceboxApp.progressDialog != null && FaceboxApp.progressDialog.isShowing());
	}

	@Test
	public void arSharesDirectlyWithOverlay() throws Exception {
		final ArActivity a = ar(false);
		// Direct sharing writes a non-empty picture named shareFileName under ROOT_DIR share/,
		// closes the share dialog and shows sharesuccess_artips.
		a.findViewById(R.id.iv_share).performClick();
		a.shareContainer.findViewById(R.id.tv_weibo).performClick();
		waitFor(() -> !ShareSDK.shared.isEmpty() && !a.shareDialog.isShowing());
		assertEquals(StoragePaths.ROOT_DIR + "share/" + a.shareFileName, ShareSDK.shared.get(0).imagePath);
		assertTrue(new File(ShareSDK.shared.get(0).imagePath).length() > 0);
		assertEquals(a.getString(R.string.sharesuccess_artips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void arDownloadsRole() throws Exception {
		role("girl01", "0");
		// girl01 starts with status 0, so AR downloads it, switches to the class_ar scene and then
		// applies it with clothsName=all.
		start(ArActivity.class, new Intent().putExtra("isFirst", false));
		waitFor(() -> "1".equals(dao.getModelByName("girl01").getStatus()) && sent().get(sent().size() - 1).endsWith("clothsName=all"));
		assertTrue(sent().contains("functionName=ChangeScene;SceneName=class_ar"));
	}

	@Test
	public void arLeaves() {
		ArActivity a = ar(false);
		a.findViewById(R.id.iv_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// Leaving empties the AR container and hides the model.
		assertEquals(0, a.arContainer.getChildCount());
		assertEquals("functionName=HideModel", sent().get(sent().size() - 1));
	}

	// ---- data paths under the screens

	@Test
	public void upgradeFromVersion4AddsImageName() {
		// Reading once makes sure the database file exists at the current version before it is
		// rewritten.
		dao.getAllModels();
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("LidXiu.db").getPath(), null, 0);
		// The Modle table is rebuilt without imgFullName and set to version 4; the next ModelDao
		// open must upgrade it and add the column back, so the image name inserted afterwards
		// reads back.
		android.database.Cursor c = db.rawQuery("SELECT * FROM Modle", null);
		List<String> cols = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
		c.close();
		cols.remove("imgFullName");
		String list = android.text.TextUtils.join(",", cols);
		db.execSQL("ALTER TABLE Modle RENAME TO old");
		// CREATE TABLE AS SELECT copies the rows with every column except imgFullName.
		db.execSQL("CREATE TABLE Modle AS SELECT " + list + " FROM old");
		db.execSQL("DROP TABLE old");
		db.setVersion(4);
		db.close();
		role("yuyan", "1");
		assertEquals("yuyan.png", new ModelDao(RuntimeEnvironment.getApplication()).getAllModels().get(0).getImgFullName());
	}

	@Test
	public void lookupsReadMaterialGenderAndMissUnknownRole() {
		material("female_coat_weiyi_1.unity3d", "coat", "1");
		assertEquals("f", dao.getAllMaterials().get(0).getGender());
		assertEquals("f", dao.getMaterialByName("female_coat_weiyi_1.unity3d").getGender());
		assertEquals("f", dao.getMaterialsByStatus("1").get(0).getGender());
		assertEquals("f", dao.getMaterialsByTypeAndGender("coat", "f").get(0).getGender());
		assertNull(dao.getModelByName("nobody"));
	}

	@Test
	public void poseSyncDeletesStalePoseRows() {
		poseOrFace("pose", "old_pose", "1", "");
		// A material with the same name checks that the pose sync deletes only pose rows.
		material("old_pose", "coat", "1");
		// host was never set up, so the DAO is put into its field by reflection.
		ReflectionHelpers.setField(host, "modelDatabase", dao);
		// An empty server list makes every local pose stale.
		host.syncExpressionsFromServer(new ArrayList<FacialExpressionInfo>());
		assertTrue(dao.getPoseExpressions().isEmpty());
		assertEquals("old_pose", dao.getMaterialByName("old_pose").getMaterialFullName());
	}

	@Test
	public void failedModelDownloadClearsWaitingScreen() throws Exception {
		FittingRoomActivity a = fittingRoom(role("yuyan", "1"));
		DownInfo info = new DownInfo();
		info.setFullName("missing.unity3d");
		info.setDownUrl(server.fileUrl("missing.unity3d"));
		// Flags set as if a model download were running; a failed download of a file the server
		// lacks must reset both to 0 and show the failure toast.
		FaceboxApp.downloadTarget = 1;
		FaceboxApp.modelLoading = 1;
		new DownloadFilesTask(null, new ArrayList<DownInfo>(Arrays.asList(info)), 0, a).execute("");
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, FaceboxApp.modelLoading);
		assertEquals(0, FaceboxApp.downloadTarget);
	}
}
