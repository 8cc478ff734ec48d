/*
 * Fills the template editor's container with tappable placeholder text lines, one per 180 dp of
 * loaded image height, after MeasureHeightRunnable has recorded that height. Every line sends its
 * clicks back to the editor fragment.
 */
package com.talbedor.facebox.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.talbedor.facebox.R;
import com.talbedor.facebox.view.TemplateText;

final class AddTemplateTextsRunnable implements Runnable {

	final MeasureHeightRunnable parent;

	AddTemplateTextsRunnable(MeasureHeightRunnable aParent) {
		this.parent = aParent;
	}

	@Override
	public void run() {
		int pos = 20;

		// add template text
		int number = Math.round(parent.fragment.imageHeight
				/ (180 * parent.fragment.density));

		// At density 2, a 1800 px image gives round(1800/360)=5 lines, and an image shorter than
		// 90 dp gives none.
		for (int i = 0; i < number; i++) {
			TemplateText tt = new TemplateText(parent.fragment.activity);
			tt.setText(R.string.str_template_hint);
			tt.setTextColor(Color.BLACK);
			tt.setId(R.id.template_text);
			tt.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			// Lines sit 180 dp apart, starting 160 dp down; at density 2, i=0 gives 320 px and i=1
			// gives 640+40=680 px.
			params.topMargin = (int) ((160 * parent.fragment.density) * (i + 1) + i
					* pos * parent.fragment.density);
			tt.setOnClickListener(parent.fragment);
			parent.fragment.container.addView(tt, params);
		}
	}
}
