/*
 * Click listener that finishes the MyproductAct it holds, whatever view was clicked, so the screen
 * closes.
 */
package com.talbedor.facebox;

import android.view.View;

final class ProductBackListener implements View.OnClickListener {
    final MyproductAct activity;

    ProductBackListener(MyproductAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
