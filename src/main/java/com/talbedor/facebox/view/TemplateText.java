/*
 * A TextView that holds a second, full copy of its text alongside the shown one. Callers set and
 * read fullText themselves, because setText does not change it.
 */
package com.talbedor.facebox.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 模板上的一行文字. It shows the text cut short; fullText keeps what was typed in full.
 */
public class TemplateText extends TextView {

	private String fullText;

	public TemplateText(Context context) {
		super(context);
	}

	public String getFullText() {
		return fullText;
	}

	public void setFullText(String fullText) {
		this.fullText = fullText;
	}
}
