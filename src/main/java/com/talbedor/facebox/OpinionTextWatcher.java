/*
 * Text watcher on the opinion input that toasts a warning once the text reaches 150 characters;
 * only afterTextChanged does any work.
 */
package com.talbedor.facebox;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class OpinionTextWatcher implements TextWatcher {
    final OpinionAct activity;

    OpinionTextWatcher(OpinionAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

        // characters still allowed out of 150
        int length = 150 - s.length();
        // Fires at or past the limit: 150 characters gives 0 and 160 gives -10, and both toast,
        // while 149 gives 1 and stays silent; it toasts again on every further edit.
        if (length <= 0) {
            Toast.makeText(activity, "意见不超过150字", 1500).show();
        }
    }
}
