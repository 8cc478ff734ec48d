/*
 * Submit handler in the save-result dialog: it checks the typed phone number, and on a match
 * builds the upload request from the extra text, upload info and number and runs an UploadTask;
 * otherwise it shows a toast and sends nothing.
 */
package com.talbedor.facebox;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.bean.UploadbodyInfo;

import java.util.regex.Pattern;

final class ProductSubmitClickListener implements View.OnClickListener {
    final ProductSaveActivity.SaveResultDialog dialog;
    private final EditText phoneInput;
    private final String extraInfo;
    private final UploadbodyInfo uploadInfo;

    ProductSubmitClickListener(ProductSaveActivity.SaveResultDialog dialog,
            EditText phoneInput, String extraInfo, UploadbodyInfo uploadInfo) {
        this.dialog = dialog;
        this.phoneInput = phoneInput;
        this.extraInfo = extraInfo;
        this.uploadInfo = uploadInfo;
    }

    @Override
    public final void onClick(View v) {
        String phoneNum = phoneInput.getText().toString();
        // mobile phone number check
        if (Pattern.compile("^0?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$")
                .matcher(phoneNum).matches()) {
            String uploadRequest = ApiRequests.buildUploadUserWorksPostRequest(
                    dialog.activity, extraInfo, uploadInfo, phoneNum);

            dialog.activity.new UploadTask(dialog.activity)
                    .execute(new String[] { uploadRequest });
        } else {
            Toast.makeText(dialog.activity, "手机号码格式不对", 1000).show();
        }
    }
}
