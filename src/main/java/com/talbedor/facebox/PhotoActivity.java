/*
 * Hosts the photo flow in one container. CameraFragment is added on first creation, and later
 * screens replace it through switchFragment. A guide pager covers the screen on the first visit
 * only, and the photo_guide preferences record that visit. cropFragment and nextFragment hold the
 * later screens for switching.
 */
package com.talbedor.facebox;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.talbedor.facebox.adapter.PhotoGuideAdapter;
import com.talbedor.facebox.fragment.CameraFragment;

/**
 * 拍照生成头像: 拍照 -> 裁剪 -> 风格与上传, 首次进入时显示引导页
 */
public class PhotoActivity extends FragmentActivity {
	/**
	 * 裁剪页 (FaceCropFragment), 拍照或选图后创建
	 */
	public Fragment cropFragment;
	/**
	 * 风格与上传页 (PicGenerateFragment)
	 */
	public Fragment nextFragment;
	ViewPager guidePager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		guidePager = (ViewPager) findViewById(R.id.photo_guide_pager);
		// 引导页只在第一次进入时显示
		SharedPreferences preferences = getSharedPreferences("photo_guide", MODE_PRIVATE);
		if (!preferences.getBoolean("shown", false)) {
			guidePager.setAdapter(new PhotoGuideAdapter(this, 0));
			guidePager.setVisibility(View.VISIBLE);
			// The flag is written as soon as the guide shows, so leaving early still counts as
			// having seen it.
			preferences.edit().putBoolean("shown", true).commit();
		}
		// On recreation the fragment manager restores its fragments, so adding the camera again
		// would stack a second one in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.photo_container, new CameraFragment()).commit();
		}
	}

	/**
	 * 关闭引导页
	 */
	public void hideGuidePager() {
		guidePager.setVisibility(View.GONE);
	}

	/**
	 * Hides from and shows to; a new fragment is added on the back stack, so the back buttons
	 * (popBackStack) return to the previous screen.
	 */
	public void switchFragment(Fragment from, Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Showing an already added fragment is not put on the back stack, so back from it pops the
		// last added screen instead.
		if (!to.isAdded()) {
			// from stays added but hidden, so its state is kept while to is on top.
			transaction.hide(from).add(R.id.photo_container, to).addToBackStack(null).commit();
		} else {
			transaction.hide(from).show(to).commit();
		}
	}
}
