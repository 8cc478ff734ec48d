/*
 * Closes the protocol screen by finishing its activity when the attached close button is clicked.
 */
package com.talbedor.facebox;

import android.view.View;

/**
 * 协议页面关闭按钮点击监听
 */
final class ProtocolCloseClickListener implements View.OnClickListener {
    ProtocolCloseClickListener(ProtocolAct protocolActivity) {
        this.activity = protocolActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    final ProtocolAct activity;
}
