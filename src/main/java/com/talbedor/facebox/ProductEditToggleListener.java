/*
 * Toggles the product list between edit and normal mode, using the edit button's current label as
 * the only record of the mode.
 */
package com.talbedor.facebox;

import android.view.View;

final class ProductEditToggleListener implements View.OnClickListener {
    final MyproductAct activity;

    ProductEditToggleListener(MyproductAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The label 编辑 means normal mode: this branch switches it to 完成 and builds an adapter with
        // editing on; the else branch reverses both.
        if (activity.editButton.getText().toString().equals("编辑")) {
            activity.editButton.setText("完成");
            activity.refreshItems();
            // refreshItems runs before imageUrls is read; when the list is null or empty, no new
            // adapter is set and the old one stays on the list view.
            if (activity.imageUrls != null && activity.imageUrls.size() > 0) {
                activity.adapter = activity.new ProductAdapter(activity, true,
                        activity.imageUrls);
                activity.listView.setAdapter(activity.adapter);
            }
        } else {
            activity.editButton.setText("编辑");
            activity.refreshItems();
            if (activity.imageUrls != null && activity.imageUrls.size() > 0) {
                activity.adapter = activity.new ProductAdapter(activity, false,
                        activity.imageUrls);
                activity.listView.setAdapter(activity.adapter);
            }
        }
    }
}
