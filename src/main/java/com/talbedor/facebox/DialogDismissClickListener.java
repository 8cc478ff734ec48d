/*
 * Closes the save-result dialog it holds when the attached view is clicked; the clicked view
 * itself is not used.
 */
package com.talbedor.facebox;

import android.view.View;

/**
 * 保存结果 dialog 关闭按钮点击监听
 */
final class DialogDismissClickListener implements View.OnClickListener {
    DialogDismissClickListener(ProductSaveActivity.SaveResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
    final ProductSaveActivity.SaveResultDialog dialog;
}
