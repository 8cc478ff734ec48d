/*
 * Click listener on a product row that opens a confirmation dialog before the item at its stored
 * position is deleted.
 */
package com.talbedor.facebox;

import android.app.AlertDialog;
import android.view.View;

final class ProductDeleteClickListener implements View.OnClickListener {
    final MyproductAct.ProductAdapter adapter;
    private final int position;

    ProductDeleteClickListener(MyproductAct.ProductAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialog.Builder(adapter.activity).setTitle("删除")
                .setMessage("是否确定删除?")
                .setNegativeButton("确定", new ProductDeleteConfirmListener(this, position))
                .setPositiveButton("取消", null).show();
    }
}
