/*
 * Runs once a delete is confirmed: it reads the URL at the stored position from the adapter's
 * imageUrls and passes it to deleteProduct as the product name.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;

final class ProductDeleteConfirmListener implements
        DialogInterface.OnClickListener {
    final ProductDeleteClickListener listener;
    private final int position;

    ProductDeleteConfirmListener(ProductDeleteClickListener listener,
            int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = listener.adapter.imageUrls.get(position);
        listener.adapter.activity.deleteProduct(name);
    }
}
