/*
 * Handles a tap on a hot post's share button. It reports an analytics event and builds the share
 * path from the external storage root and the post image's full name. An existing file is shared
 * through the fragment at once; otherwise HotPostSaveImageRunnable writes the row's bitmap in the
 * background and later hands the same path to shareHandler. hasParentSegment rejects names that
 * would step out of the share folder.
 */
package com.talbedor.facebox.fragment;

import android.os.Environment;
import android.view.View;


import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享按钮监听
 */
final class HotPostShareClickListener implements View.OnClickListener {
    /**
     * Shares a post image, reusing a cached file when one exists.
     */
    final HotPostFragment.PostAdapter owner;
    private final int postIndex;
    private final HotPostFragment.PostAdapter.ViewHolder viewHolder;

    HotPostShareClickListener(HotPostFragment.PostAdapter adapter, int postIndex, HotPostFragment.PostAdapter.ViewHolder viewHolder) {
        owner = adapter;
        this.postIndex = postIndex;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The event is reported with the post id before any file check.
        Map<String, String> map = new HashMap<>();
        map.put("帖子id", owner.posts.get(postIndex).getPostId());
        MobclickAgent.onEvent(owner.fragment.getActivity(), "facejoy_10034", map);
        String fullName = owner.posts.get(postIndex).getPostImage().getFullName();
        // A name with a ".." segment ends the click silently, so the path stays under
        // "/Lidxiu/share/".
        if (hasParentSegment(fullName)) {
            return;
        }
        // The path is the external storage root plus "/Lidxiu/share/" plus the image's full name.
        String image = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append("/Lidxiu/share/").append(fullName).toString();
        // An existing file is shared at once. Otherwise the image is saved on a background thread.
        if ((new File(image)).exists()) {
            owner.fragment.shareImg(image);
        } else {
            (new Thread(new HotPostSaveImageRunnable(this, viewHolder, postIndex, image))).start();
        }
    }

    /**
     * Splits on '/' and '\'; null gives false.
     */
    private static boolean hasParentSegment(String name) {
        if (name == null) {
            return false;
        }
        // The regex splits on either separator, so "a/../b" and "a\..\b" both yield a ".." part,
        // while a name like "a..b" stays one part and passes.
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }
}
