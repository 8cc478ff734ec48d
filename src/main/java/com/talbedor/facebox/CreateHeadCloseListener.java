/*
 * Closes the head creation screen by finishing the CreateHeadActivity it was built with whenever
 * its view is clicked.
 */
package com.talbedor.facebox;

import android.view.View;

/**
 * 关闭我的头颅页面
 */
final class CreateHeadCloseListener implements View.OnClickListener {
    CreateHeadCloseListener(CreateHeadActivity createHeadActivity) {
        activity = createHeadActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    final CreateHeadActivity activity;
}
