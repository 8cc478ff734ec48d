/*
 * Opens ProductFullscreenActivity for a tapped product, passing the URL at the stored position as
 * the imageurl extra and the row's shown name as the imagename extra.
 */
package com.talbedor.facebox;

import android.content.Intent;
import android.view.View;

final class ProductImageClickListener implements View.OnClickListener {
    final MyproductAct.ProductAdapter adapter;
    private final int position;
    private final MyproductAct.ProductAdapter.ProductViewHolder holder;

    ProductImageClickListener(MyproductAct.ProductAdapter adapter,
            int position, MyproductAct.ProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                ProductFullscreenActivity.class);
        intent.putExtra("imageurl", adapter.imageUrls.get(position));
        // The name is read from the holder's text view when the click happens, not when the
        // listener was created.
        intent.putExtra("imagename", holder.nameText.getText().toString());
        adapter.activity.startActivity(intent);
    }
}
