/*
 * Click listener that finishes the MyaboutusAct it holds, whatever view was clicked, so that
 * screen closes.
 */
package com.talbedor.facebox;

import android.view.View;

final class AboutusBackListener implements View.OnClickListener {
    final MyaboutusAct activity;

    AboutusBackListener(MyaboutusAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
