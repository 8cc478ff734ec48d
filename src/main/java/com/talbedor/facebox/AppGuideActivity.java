/*
 * Full-screen first-run guide. A ViewPager shows the pages built by AppGuideAdapter, and
 * AppGuidePageChangeListener moves the highlight among dotViews, with currentPage as their shared
 * state. The adapter's last-page button calls startMain, which opens MainActivity and finishes
 * this screen so that Back does not return to the guide.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * 首次启动引导页，最后一页的按钮进入主界面
 */
public class AppGuideActivity extends Activity {
	ArrayList<View> dotViews;
	/**
	 * Index of the dot now highlighted; it starts at 0, the first page, and the page listener
	 * updates it after swapping dots.
	 */
	int currentPage;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls come before the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_app_guide);
		// One dot per page of AppGuideAdapter; AppGuidePageChangeListener indexes it by position.
		dotViews = new ArrayList<View>();
		dotViews.add(findViewById(R.id.dot_0));
		dotViews.add(findViewById(R.id.dot_1));
		dotViews.add(findViewById(R.id.dot_2));
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		viewPager.setAdapter(new AppGuideAdapter(this));
		viewPager.setOnPageChangeListener(new AppGuidePageChangeListener(this));
	}

	final void startMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
