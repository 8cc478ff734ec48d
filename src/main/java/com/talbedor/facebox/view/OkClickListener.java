/*
 * Writes the dialog's text to whichever targets are set, then closes the dialog; empty input shows
 * a toast and keeps it open.
 */
package com.talbedor.facebox.view;

import android.view.View;
import android.widget.Toast;

import com.talbedor.facebox.R;

final class OkClickListener implements View.OnClickListener {
	final TextInputDialog dialog;
	
	OkClickListener(TextInputDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String text = dialog.inputField.getText().toString();
		if(!"".equals(text)) {
			if (dialog.textSource != null) {
				dialog.textSource.setText(text);
			}
			if (dialog.templateText != null) {
				String textStr = dialog.inputField.getText().toString();
				if (!textStr.equals("")) {
					// Over 20 characters, the label shows the first 19 plus "...", so 25
					// characters become 22; the full text is kept separately.
					if (textStr.length() > 20) {
						textStr = textStr.substring(0,19);
						textStr = textStr + "...";
					}
					dialog.templateText.setText(textStr);
					dialog.templateText.setFullText(dialog.inputField.getText().toString());
				}
			}
			if (dialog.textView != null) {
				// Runs after the other targets, so only this label is shortened. Over 5 characters
				// it shows 3 plus "。。。" at size 12; 4–5 characters use size 12, and 3 or fewer use
				// size 18.
				if (text.length() > 5) {
					dialog.textView.setTextSize(12);
					text = text.substring(0, 3) + "。。。";
				} else if (text.length() > 3) {
					dialog.textView.setTextSize(12);
				} else {
					dialog.textView.setTextSize(18);
				}
				dialog.textView.setText(text);
			}
			dialog.dismiss();
		} else {
			Toast.makeText(dialog.fragment.getActivity(), R.string.str_input, Toast.LENGTH_SHORT).show();
		}

	}
}
