package com.talbedor.facebox;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the dialog it fires on; the held MyproductAct and the
 * button index are never used.
 */
final class ProductDismissListener implements DialogInterface.OnClickListener {
    final MyproductAct activity;

    ProductDismissListener(MyproductAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
