/*
 * Dialog for editing one piece of text that is written back to an EditableBubble, a TemplateText
 * or a TextView. The caller sets the target before the dialog is shown, because onCreate reads it
 * to prefill the field. The package's listener classes and ShowKeyboardTask read these
 * package-private fields directly.
 */
package com.talbedor.facebox.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.talbedor.facebox.R;
import com.talbedor.facebox.bubble.EditableBubble;

import java.util.Timer;

public final class TextInputDialog extends Dialog {

	/**
	 * Assigned in onCreate; the listeners and ShowKeyboardTask use it, so they only work after
	 * onCreate.
	 */
	EditText inputField;
	Timer timer = new Timer();
	EditableBubble textSource;
	TemplateText templateText;
	TextView textView;
	Fragment fragment;

	public TextInputDialog(Fragment fragment) {
		// The fragment has to be attached, since its activity becomes the dialog's context and
		// OkClickListener's toast context.
		super(fragment.getActivity(),R.style.DialogTheme);

		this.fragment = fragment;
	}

	public final void setTextSource(EditableBubble textSource) {
		this.textSource = textSource;
	}
	
	public final void setTemplateText(TemplateText templateText) {
		this.templateText = templateText;
	}

	public final void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.text_input);
		setCanceledOnTouchOutside(true);
        
		inputField = (EditText) findViewById(R.id.edittext);
		inputField.setFocusable(true);
		inputField.setFocusableInTouchMode(true);
		inputField.requestFocus();
		// Only the first target that is set is used for prefilling: textSource, then templateText,
		// then textView.
		if (textSource != null) {
			inputField.setText(textSource.getText());
			// Places the cursor at the end of the existing text.
			inputField.setSelection(textSource.getText().length());
		} else if (templateText != null) {
			String text = templateText.getFullText();
			if (text != null && !text.equals("")) {
				inputField.setText(text);
			}
		} else if (textView != null) {
			if (!textView.getText().toString().equals("")) {
				inputField.setText(textView.getText().toString());
			}
		}
		inputField.setOnFocusChangeListener(new FocusChangeListener(this));
		// The keyboard is requested about 200 ms later, after the dialog's content has been laid
		// out.
		timer.schedule(new ShowKeyboardTask(this),
				200);
		findViewById(R.id.input_ok).setOnClickListener(new OkClickListener(this));
		findViewById(R.id.input_cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.input_clear).setOnClickListener(new ClearClickListener(this));
	}

}
