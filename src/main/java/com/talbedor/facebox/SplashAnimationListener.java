/*
 * Acts when the splash animation ends. On the first launch it opens the guide and records that the
 * guide was shown; on later launches it opens the main screen. The splash screen is finished in
 * both cases.
 */
package com.talbedor.facebox;

import android.content.Intent;
import android.view.animation.Animation;

import com.talbedor.facebox.app.AppSettings;

/**
 * 启动页动画事件监听
 */
final class SplashAnimationListener implements Animation.AnimationListener {
    SplashAnimationListener(SplashActivity splashActivity, AppSettings settings) {
        this.activity = splashActivity;
        this.settings = settings;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!settings.isGuideShown()) {
            Intent it = new Intent();
            it.setClass(activity, AppGuideActivity.class);
            activity.startActivity(it);
            // Recorded after starting the guide, so every later launch takes the main-screen
            // branch.
            settings.setGuideShown();
        } else {
            Intent it = new Intent();
            it.setClass(activity, MainActivity.class);
            activity.startActivity(it);
        }
        // Finishing the splash keeps it out of the back stack, so Back does not return to it.
        activity.finish();
    }

    /**
     * The repeat and start events need no action.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    final SplashActivity activity;
    private final AppSettings settings;
}
