/*
 * Builds a shareable image and sends it to the chosen platform. The worker waits until the
 * screenshot file exists, lays the screen drawable over it, and saves the result under a timestamp
 * name. It then shares that file through the platform object the activity holds for the given
 * name. Each platform reports back to the activity, which is set as the listener before every
 * share.
 */
package com.talbedor.facebox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * 分享图片
 */
final class ShareImageRunnable implements Runnable {

    ShareImageRunnable(ArActivity arActivity, String platformName) {
        this.activity = arActivity;
        this.platformName = platformName;
    }

    @Override
    public final void run() {
        // Stored on the activity so other code can reach the same screenshot path.
        activity.fitroomPath = Environment.getExternalStorageDirectory() + "/Android/data/com.talbedor.facebox/files/fitroom.png";
        File shot = new File(activity.fitroomPath);
        // 等待截图文件生成
        boolean exists = shot.exists();
        // Polls every 100 ms with no timeout; an interrupt is only printed and the wait continues.
        while (!exists) {
            exists = shot.exists();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        Bitmap background = BitmapFactory.decodeFile(activity.fitroomPath);
        Bitmap foreground = BitmapFactory.decodeResource(activity.getResources(), R.drawable.screen);
        // The screenshot is the background and the screen drawable is drawn over it.
        Bitmap result = BitmapUtils.overlay(background, foreground);
        // The millisecond stamp gives names such as 1500.png; the same name is passed to share
        // below.
        activity.shareFileName = System.currentTimeMillis() + ".png";
        try {
            BitmapFileIo.save(result, activity.shareFileName);
        } catch (IOException e) {
            // A failed save is only printed, and the share is still attempted with the same file
            // name.
            e.printStackTrace();
        }
        share(activity, activity.shareFileName, platformName);
    }

    /**
     * 分享
     */
    private static void share(ArActivity arActivity, String fileName, String platformName) {
        // The path is built from ROOT_DIR and a share folder plus the saved file name, so share
        // expects the image there.
        final String localPath = StoragePaths.ROOT_DIR + "share/" + fileName;
        if (platformName.equals(SinaWeibo.NAME)) {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setImagePath(localPath);
            sp.setText(arActivity.getResources().getString(R.string.weibotx));
            // Set before share so this platform's callbacks reach the activity.
            arActivity.weiboPlatform.setPlatformActionListener(arActivity); // 设置分享事件回调
            // 执行图文分享
            arActivity.weiboPlatform.share(sp);
        } else if (platformName.equals(Wechat.NAME)) { // 微信分享
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setImagePath(localPath);
            arActivity.wechatPlatform.setPlatformActionListener(arActivity); // 设置分享事件回调
            arActivity.wechatPlatform.share(sp);
        } else if (platformName.equals(WechatMoments.NAME)) {
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setImagePath(localPath);
            arActivity.momentsPlatform.setPlatformActionListener(arActivity); // 设置分享事件回调
            arActivity.momentsPlatform.share(sp);
        } else if (platformName.equals(QZone.NAME)) {
            QZone.ShareParams sp = new QZone.ShareParams();
            sp.setTitle("tt");
            sp.setTitleUrl("http://app.example/");
            sp.setText("hh!");
            sp.setImagePath(localPath);
            arActivity.qzonePlatform.setPlatformActionListener(arActivity); // 设置分享事件回调
            arActivity.qzonePlatform.share(sp);
        } else if (platformName.equals(QQ.NAME)) {
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setImagePath(localPath);
            arActivity.qqPlatform.setPlatformActionListener(arActivity); // 设置分享事件回调
            // A name that matches none of the five platforms shares nothing.
            arActivity.qqPlatform.share(sp);
        }
    }

    final ArActivity activity;
    private final String platformName;
}
