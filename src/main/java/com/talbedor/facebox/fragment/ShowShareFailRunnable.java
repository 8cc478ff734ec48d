package com.talbedor.facebox.fragment;

import android.widget.Toast;

//分享失败提示runnable
final class ShowShareFailRunnable implements Runnable {
    final PostFragment fragment;

    ShowShareFailRunnable(PostFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Kept as a Runnable so the toast can be posted to the UI thread.
     */
    public final void run()
    {
        Toast.makeText(this.fragment.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
    }
}
