/*
 * Shared helpers for Unity-hosting screens. showSceneLoading and hideSceneLoading add and remove
 * one full-size overlay, tracked in sceneLoadingView, so a second show is ignored and a hide is
 * harmless when nothing is shown. onModelHidden leads to onLeave, which dismisses the app-wide
 * progress dialog; subclasses call them when the model is hidden or the screen is left.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbedor.facebox.app.FaceboxApp;

/**
 * Base of the screens that show the shared Unity view. It covers the screen while Unity loads a
 * scene, and closes what a model screen leaves open when it is left. onCreate is not overridden,
 * so a subclass may still request window features after super.onCreate.
 */
public class BaseModelActivity extends Activity {

	/**
	 * The overlay shown over the root layout until the scene has loaded.
	 */
	private View sceneLoadingView;

	/**
	 * Covers the root layout with the scene-loading overlay. It is added last, so it lies above
	 * the Unity view and the controls.
	 */
	void showSceneLoading(int rootViewId) {
		ViewGroup root = (ViewGroup) findViewById(rootViewId);
		// A missing root or an overlay already shown makes the call do nothing, so at most one
		// overlay exists.
		if (root == null || sceneLoadingView != null) {
			return;
		}
		TextView loading = new TextView(this);
		loading.setText(R.string.unity_scene_loading);
		loading.setTextColor(0xFFFFFFFF);
		loading.setGravity(Gravity.CENTER);
		loading.setBackgroundResource(R.drawable.unity_scene_loading_bg);
		// The overlay takes every touch, so nothing is tapped before the scene is ready.
		loading.setClickable(true);
		root.addView(loading, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		sceneLoadingView = loading;
	}

	/**
	 * Removes the overlay once CHANGE_SCENE_FINISH arrived.
	 */
	void hideSceneLoading(int rootViewId) {
		ViewGroup root = (ViewGroup) findViewById(rootViewId);
		if (root != null && sceneLoadingView != null) {
			root.removeView(sceneLoadingView);
		}
		// Cleared even when the root is not found, so a later show can add a new overlay.
		sceneLoadingView = null;
	}

	/**
	 * Called after HideModel was sent as the screen finishes.
	 */
	void onModelHidden() {
		// Routed through onLeave, so a subclass that overrides onLeave covers both ways of
		// leaving.
		onLeave();
	}

	/**
	 * Called when the screen is left: a progress dialog it opened would otherwise outlive it.
	 */
	void onLeave() {
		FaceboxApp.dismissProgressDialog();
	}
}
