/*
 * Wraps one private SharedPreferences file holding the guide flags, the head image path, music
 * muting and the AR flag, plus an in-memory update download id. Every instance opens the same file
 * through FaceboxApp's context, so FaceboxApp.onCreate must have run first. Instances can be made
 * freely and all share the same stored state.
 */
package com.talbedor.facebox.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (SharedPreferences), reached through the application context.
 */
public class AppSettings {
	private static final String PREFS_NAME = "facebox_settings";
	/**
	 * The update download's id lives in memory only: a stored id would outlive a download that
	 * died with the process and keep the update dialog closed on every later start.
	 */
	private static long downloadId = -1;
	private final SharedPreferences prefs;

	public AppSettings() {
		// getContext returns null before FaceboxApp.onCreate has set its instance, and then this
		// call throws.
		prefs = FaceboxApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isGuideShown() {
		return prefs.getBoolean("guide_shown", false);
	}

	public void setGuideShown() {
		// commit writes synchronously, so the flag is on disk before the caller continues.
		prefs.edit().putBoolean("guide_shown", true).commit();
	}

	public long getDownloadId() {
		return downloadId;
	}

	/**
	 * The field is static, so every AppSettings instance sees the same id until the process ends;
	 * -1 means no download.
	 */
	public void setDownloadId(long id) {
		downloadId = id;
	}

	public String getHeadPath() {
		return prefs.getString("head_path", "");
	}

	public void setHeadPath(String path) {
		prefs.edit().putString("head_path", path).commit();
	}

	public boolean isMusicMuted() {
		return prefs.getBoolean("music_muted", false);
	}

	public void setMusicMuted(boolean muted) {
		prefs.edit().putBoolean("music_muted", muted).commit();
	}

	public boolean hasEnteredAr() {
		// Like guide_shown, this defaults to false and becomes true once marked.
		return prefs.getBoolean("ar_entered", false);
	}

	public void markArEntered() {
		prefs.edit().putBoolean("ar_entered", true).commit();
	}

	public boolean isGuideOneNew() {
		// The numbered guide flags default to true, meaning the guide is still new; each mark
		// method stores false, and nothing here sets them back.
		return prefs.getBoolean("guide_one_new", true);
	}

	public void markGuideOneUsed() {
		prefs.edit().putBoolean("guide_one_new", false).commit();
	}

	public boolean isGuideTwoNew() {
		return prefs.getBoolean("guide_two_new", true);
	}

	public void markGuideTwoUsed() {
		prefs.edit().putBoolean("guide_two_new", false).commit();
	}

	public boolean isGuideThreeNew() {
		return prefs.getBoolean("guide_three_new", true);
	}

	public void markGuideThreeUsed() {
		prefs.edit().putBoolean("guide_three_new", false).commit();
	}

	public boolean isGuideFourNew() {
		return prefs.getBoolean("guide_four_new", true);
	}

	public void markGuideFourUsed() {
		prefs.edit().putBoolean("guide_four_new", false).commit();
	}

	public boolean isGuideFiveNew() {
		return prefs.getBoolean("guide_five_new", true);
	}

	public void markGuideFiveUsed() {
		prefs.edit().putBoolean("guide_five_new", false).commit();
	}
}
