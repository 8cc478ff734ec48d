/*
 * Full-screen guide dialog that runs in one of two modes, chosen by the constructor. In the first
 * mode it shows a two-page ViewPager whose first page offers an AR video and five downloadable
 * guide images. In the second it shows a video-only layout that plays the AR-1.mp4 asset as soon
 * as its surface exists. Helper listeners in this package read and write the package-private
 * fields directly (surfaceReady, touchBlocked, mediaPlayer, surfaceHolder, currentPage), so those
 * fields are shared state between the click, surface, touch and completion callbacks. onCreate
 * must run before any of those callbacks, because it creates the player, the settings object and
 * the views they use.
 */
package com.talbedor.facebox.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talbedor.facebox.ArActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppSettings;
import com.talbedor.facebox.app.FaceboxApp;

import java.util.ArrayList;

/**
 * AR游戏提示页面
 */
public final class ArGuideDialog extends Dialog implements View.OnClickListener {

	/**
	 * Handler bound to the looper of the thread that constructs the dialog; ImageDownloadThread
	 * sends message 1 here so the success toast is shown on that thread.
	 */
	Handler handler = new DownloadSuccessHandler(this);
	RelativeLayout rootLayout;
	Activity activity;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;

	ArrayList<View> dotViews;
	private ViewPager viewPager;
	int currentPage = 0;
	LinearLayout surfaceLayout;
	LinearLayout guideLayout;
	/**
	 * Set once a surface callback has seen the surface created; ArVideoClickListener uses it to
	 * choose between playing at once and waiting for surfaceCreated.
	 */
	boolean surfaceReady;
	/**
	 * True from an accepted video click until VideoCompletionListener or DelayResetRunnable clears
	 * it; ArVideoClickListener ignores clicks while it is set.
	 */
	boolean touchBlocked;
	private ImageView deleteButton;
	/**
	 * Read only by onTouchEvent; while it is false, any touch on the video-only dialog dismisses
	 * it.
	 */
	private boolean canDismiss;

	private AppSettings guideStatus;
	// 为true时只显示AR视频
	private boolean videoOnly = false;
	Context context;

	/**
	 * Guide mode with the full-screen dialog style; activity is used to inflate the pages and as
	 * the context for progress and toasts.
	 */
	public ArGuideDialog(Context context, Activity activity) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.activity = activity;
	}

	/**
	 * The byte argument only selects this overload, which keeps the default dialog theme and
	 * switches to video-only mode.
	 */
	public ArGuideDialog(Context context, Activity activity, byte b) {
		super(context);
		this.videoOnly = true;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature are set before setContentView, because
		// requestWindowFeature must come before any content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mediaPlayer = new MediaPlayer();
		guideStatus = new AppSettings();
		if (!videoOnly) {
			setContentView(R.layout.activity_arguide);
		} else {
			setContentView(R.layout.activity_arguide_two);
		}
		// Both layouts need dot_0 and dot_1, since GuidePageChangeListener indexes this list by
		// page position and the adapter has two pages.
		dotViews = new ArrayList<View>();
		dotViews.add(findViewById(R.id.dot_0));
		dotViews.add(findViewById(R.id.dot_1));
		guideLayout = (LinearLayout) findViewById(R.id.app_guide);
		viewPager = (ViewPager) findViewById(R.id.vp);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		surfaceView = (SurfaceView) findViewById(R.id.s1);
		// In guide mode the video area starts hidden and no surface callback is attached yet, so
		// nothing plays until the video entry is tapped.
		if (!videoOnly) {
			surfaceLayout = (LinearLayout) findViewById(R.id.sur_linear);
			surfaceLayout.setVisibility(View.GONE);
			surfaceView.setVisibility(View.GONE);
			rootLayout = (RelativeLayout) findViewById(R.id.r1);
			// Touching the video overlay hides it, and DelayResetRunnable re-enables video clicks
			// half a second later.
			surfaceLayout.setOnTouchListener(new GuideTouchListener(this));

			GuidePagerAdapter adapter = new GuidePagerAdapter(activity);
			viewPager.setAdapter(adapter);
		} else {
			// guide不绘制布局,删除按钮不绘制
			guideLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			// ar视频surface增加回调监听
			surfaceHolder = surfaceView.getHolder();
			// In video-only mode GuideSurfaceCallback starts playback as soon as the surface is
			// created, with no user action needed.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.addCallback(new GuideSurfaceCallback(this));

		}
		// Closing through the delete button also notifies ArActivity, while the key path below
		// only dismisses.
		deleteButton.setOnClickListener(new DismissClickListener(this));
		// 当前ViewPager视图改变时响应
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Only the video-only dialog is dismissed here; in guide mode the touch is still consumed
		// and reported to ArActivity.
		if (!canDismiss && videoOnly) { // 如果不可关闭，触摸时直接关闭
			Log.d("tag", "___进入___" + canDismiss);
			dismiss(); 
		}
		ArActivity.onGuideTouched();
		return true;
	}

	@Override
	public final void onClick(View v) {

	}

	/**
	 * Holds two pages inflated once and reused on every instantiate and destroy; pager positions
	 * map directly to list indexes.
	 */
	public final class GuidePagerAdapter extends PagerAdapter {
		private ArrayList<View> pages;
		final ArGuideDialog dialog = ArGuideDialog.this;

		public GuidePagerAdapter(Context context) {
			pages = new ArrayList<View>();
			pages.add(View.inflate(context, R.layout.arguide_item2, null));
			pages.add(View.inflate(context, R.layout.arguide_item1, null));
		}

		@Override
		public final int getCount() { // 获取当前窗体界面数
			return pages.size();
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) { // 判断是否由对象生成界面
			return view == object;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) { // 销毁position位置的界面
			container.removeView(pages.get(position));
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) { // 初始化position位置的界面
			// The page View itself is returned as the key object, which is why isViewFromObject
			// compares identity. Page 0's listeners and badges are set up again each time the
			// pager re-adds it.
			container.addView(pages.get(position));

			View baseLayout = pages.get(position);

			if (position == 0) { // ar页面是第0位置
				ImageView vedioGuide = (ImageView) baseLayout.findViewById(R.id.arvedio_guide);
				ImageView ar2Guide1 = (ImageView) baseLayout.findViewById(R.id.ar2_guide1);
				ImageView ar2Guide2 = (ImageView) baseLayout.findViewById(R.id.ar2_guide2);
				ImageView ar2Guide3 = (ImageView) baseLayout.findViewById(R.id.ar2_guide3);
				ImageView ar2Guide4 = (ImageView) baseLayout.findViewById(R.id.ar2_guide4);
				ImageView ar2Guide5 = (ImageView) baseLayout.findViewById(R.id.ar2_guide5);

				ImageView arButton1 = (ImageView) baseLayout.findViewById(R.id.ar_btn1);
				ImageView arButton2 = (ImageView) baseLayout.findViewById(R.id.ar_btn2);
				ImageView arButton3 = (ImageView) baseLayout.findViewById(R.id.ar_btn3);
				ImageView arButton4 = (ImageView) baseLayout.findViewById(R.id.ar_btn4);
				ImageView arButton5 = (ImageView) baseLayout.findViewById(R.id.ar_btn5);

				// Each badge shows only while AppSettings still reports its guide as new;
				// downloadGuideImage hides it and marks it used.
				arButton1.setVisibility(guideStatus.isGuideOneNew() ? View.VISIBLE : View.GONE);
				arButton2.setVisibility(guideStatus.isGuideTwoNew() ? View.VISIBLE : View.GONE);
				arButton3.setVisibility(guideStatus.isGuideThreeNew() ? View.VISIBLE : View.GONE);
				arButton4.setVisibility(guideStatus.isGuideFourNew() ? View.VISIBLE : View.GONE);
				arButton5.setVisibility(guideStatus.isGuideFiveNew() ? View.VISIBLE : View.GONE);

				vedioGuide.setOnClickListener(new ArVideoClickListener(this));
				ar2Guide1.setOnClickListener(new MoonButtonClickListener(this, arButton1));
				ar2Guide2.setOnClickListener(new TreeButtonClickListener(this, arButton2));
				ar2Guide3.setOnClickListener(new ThirdGuideClickListener(this, arButton3));

				ar2Guide4.setOnClickListener(new FourthGuideClickListener(this, arButton4));

				ar2Guide5.setOnClickListener(new FifthGuideClickListener(this, arButton5));
			}

			return pages.get(position);
		}

	}

	// 下载图片
	public final void downloadGuideImage(final Context context, final String imageTitle, final int imagePath, String guideId,
			final ImageView btn) {

		// The progress indicator stays up until ImageDownloadThread finishes, which hides it and
		// posts message 1 to handler.
		FaceboxApp.showProgress(activity, "正在下载图片,请稍后...");
		new ImageDownloadThread(this, context, imagePath, imageTitle).start();
		// 点击过得ar消除
		if(guideId.equals("1")){
			// For ids "1" to "5" the badge is hidden and the guide is marked used right away,
			// without waiting for the save; other ids change nothing, and guideId must be non-null
			// because equals is called on it.
			btn.setVisibility(View.GONE); 
			guideStatus.markGuideOneUsed();
	    }else if (guideId.equals("2")) {
			btn.setVisibility(View.GONE); 
			guideStatus.markGuideTwoUsed();
		}else if (guideId.equals("3")) {
			btn.setVisibility(View.GONE); 
			guideStatus.markGuideThreeUsed();
		}else if (guideId.equals("4")) {
			btn.setVisibility(View.GONE); 
			guideStatus.markGuideFourUsed();
		}else if (guideId.equals("5")) {
			btn.setVisibility(View.GONE); 
			guideStatus.markGuideFiveUsed();
		}

	}

	// 点击手机返回按钮
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key dismisses the dialog, and the event then still goes through Dialog's default key
		// handling.
		this.dismiss();
		return super.onKeyDown(keyCode, event);
	}

}
