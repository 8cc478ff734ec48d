/*
 * Splash screen shown full screen with no title. It fades in the splash image and leaves the next
 * step to SplashAnimationListener, which receives this activity and a new AppSettings.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talbedor.facebox.app.AppSettings;

/**
 * 启动页：播放启动动画，结束后由 SplashAnimationListener 跳转
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature and the full-screen flags are set before setContentView, because
		// window features can't be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_fade_in);
		// The listener is attached before the animation starts, so none of its callbacks are
		// missed.
		animation.setAnimationListener(new SplashAnimationListener(this, new AppSettings()));
		findViewById(R.id.iv_splash).startAnimation(animation);
	}
}
