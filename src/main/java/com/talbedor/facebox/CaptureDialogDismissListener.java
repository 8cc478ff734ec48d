/*
 * Dismisses the clicked dialog and nothing else, keeping a reference to the capture screen it was
 * created for.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class CaptureDialogDismissListener implements DialogInterface.OnClickListener {
    CaptureDialogDismissListener(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which index is ignored, so positive, negative and neutral buttons all just close the
        // dialog.
        dialog.dismiss();
    }

    final CaptureActivity activity;
}
