/*
 * Dialog button listener that only dismisses the dialog it fires on; the held MyaboutusAct and the
 * button index are never used.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;

final class AboutusDismissListener implements DialogInterface.OnClickListener {
    final MyaboutusAct activity;

    AboutusDismissListener(MyaboutusAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
