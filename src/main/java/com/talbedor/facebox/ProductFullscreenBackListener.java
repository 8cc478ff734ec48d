/*
 * Click listener that finishes the ProductFullscreenActivity it holds, whatever view was clicked,
 * so the screen closes.
 */
package com.talbedor.facebox;

import android.view.View;

final class ProductFullscreenBackListener implements View.OnClickListener {
    final ProductFullscreenActivity activity;

    ProductFullscreenBackListener(ProductFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
