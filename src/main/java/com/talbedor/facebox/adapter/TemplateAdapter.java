/*
 * Shows twenty template drawables, each with a title, in an adapter view, loading the images
 * through AsyncBitmapLoader. Position indexes both templateIds and the titles read from a
 * string-array resource, so that array needs at least as many entries as templateIds. Rows are
 * recycled through a holder stored as the view's tag. Each image view is tagged with its current
 * position under R.id.template_id before its load is requested. clearCache hands the same drawable
 * ids back to the loader.
 */
package com.talbedor.facebox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbedor.facebox.R;
import com.talbedor.facebox.async.AsyncBitmapLoader;
import com.talbedor.facebox.view.TopCropImageView;

/**
 * 文件名：TemplateAdapter
 * 
 * 
 * 功能：模板适配器
 * 
 */
public class TemplateAdapter extends BaseAdapter {

	/**
	 * The order here fixes which title each image gets, since titles are looked up by the same
	 * index.
	 */
	private int[] templateIds = { R.drawable.template_1_spring,
			R.drawable.template_2_spring, R.drawable.template_3_spring,
			R.drawable.template_4_spring, R.drawable.template_5_spring,
			R.drawable.template_6_spring, R.drawable.template_7_spring,
			R.drawable.template_8_spring, R.drawable.template_9_spring,
			R.drawable.template_10_spring, R.drawable.template_1,
			R.drawable.template_2, R.drawable.template_3,
			R.drawable.template_4, R.drawable.template_5,
			R.drawable.template_6, R.drawable.template_7,
			R.drawable.template_8, R.drawable.template_9,
			R.drawable.template_10 };
	private String[] templateStrArray;

	AsyncBitmapLoader asyncBitmapLoader;

	private Context context;

	float templateWidth;

	public TemplateAdapter(Context mContext) {
		context = mContext;
		templateWidth = context.getResources().getDimension(
				R.dimen.template_width);
		templateStrArray = context.getResources().getStringArray(
				R.array.str_template_array);
		asyncBitmapLoader = new AsyncBitmapLoader(context);
	}

	@Override
	public int getCount() {
		// The count comes from the drawable array (20), not from the title array.
		return templateIds.length;
	}

	/**
	 * Items are identified only by position; no item object or distinct id is exposed.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateHolder templateHolder;
		// A new row and holder are built only when there is no view to recycle; otherwise the
		// holder is read back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.template_item, null);
			templateHolder = new TemplateHolder();
			templateHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			templateHolder.ivTemplate = (TopCropImageView) convertView
					.findViewById(R.id.iv_template);
			convertView.setTag(templateHolder);
		} else {
			templateHolder = (TemplateHolder) convertView.getTag();
		}
		// Tagging the possibly reused image view with its current position lets code that holds
		// the view check which position it now shows.
		templateHolder.ivTemplate.setTag(R.id.template_id, position);
		asyncBitmapLoader.loadWorkBitmap(templateIds[position],
				templateHolder.ivTemplate, position);
		String title = templateStrArray[position];
		templateHolder.tvTitle.setText(title);
		return convertView;
	}

	/**
	 * Passes every template id to the loader so that it can release what it cached for them.
	 */
	public void clearCache() {
		if (asyncBitmapLoader != null) {
			asyncBitmapLoader.clearAll(templateIds);
		}
	}

	private static class TemplateHolder {
		public TopCropImageView ivTemplate;
		public TextView tvTitle;
	}

}
