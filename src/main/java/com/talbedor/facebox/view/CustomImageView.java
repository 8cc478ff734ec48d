/*
 * An ImageView subclass that adds no behaviour. Its two-argument constructor lets layouts inflate
 * it from XML.
 */
package com.talbedor.facebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a role or motion tile, used from the item layouts.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
