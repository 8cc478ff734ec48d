/*
 * Lists saved works from the works folder in a grid, and lets the user view or delete them.
 * refreshItems rebuilds imageUrls from the folder. Every change then builds a new ProductAdapter
 * over that list, carrying the edit flag that decides whether delete buttons show. deleteProduct
 * removes one file and rebuilds both the list and the adapter.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 我的作品：编辑器保存在 works 目录下的图片（work<毫秒>_<标题>.png），可删除，点开全屏查看
 */
public class MyproductAct extends Activity {
	TextView editButton;
	GridView listView;
	ArrayList<String> imageUrls;
	ProductAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myproduct);
		findViewById(R.id.btn_back).setOnClickListener(new ProductBackListener(this));
		editButton = (TextView) findViewById(R.id.tv_edit);
		editButton.setOnClickListener(new ProductEditToggleListener(this));
		listView = (GridView) findViewById(R.id.gv_product);
		// Must run before the adapter is built, because imageUrls is null until refreshItems
		// assigns it.
		refreshItems();
		adapter = new ProductAdapter(this, false, imageUrls);
		listView.setAdapter(adapter);
		// The empty-works dialog is checked once, at creation; deleting the last work later does
		// not show it.
		if (imageUrls.size() == 0) {
			new AlertDialog.Builder(this).setMessage(R.string.product_empty)
					.setPositiveButton(R.string.sure, new ProductDismissListener(this)).show();
		}
	}

	/**
	 * Reads the works folder again, newest first.
	 */
	final void refreshItems() {
		imageUrls = new ArrayList<String>();
		// list() returns null for a missing or unreadable folder; imageUrls is already a new empty
		// list at that point, never null.
		String[] names = new File(StoragePaths.WORKS_DIR).list();
		if (names == null)
			return;
		// Names look like work<millis>_<title>.png, so a descending string sort puts later saves
		// first as long as the millisecond counts have the same length: work200_x comes before
		// work100_y.
		Arrays.sort(names, Collections.reverseOrder());
		for (String name : names) {
			// Only .png names are kept. WORKS_DIR is joined to the name without a separator, so it
			// must end with one.
			if (name.endsWith(".png"))
				imageUrls.add(StoragePaths.WORKS_DIR + name);
		}
	}

	final void deleteProduct(String url) {
		new File(url).delete();
		refreshItems();
		// editMode is final in the adapter, so keeping the current mode means building a new
		// adapter over the fresh list.
		adapter = new ProductAdapter(this, adapter.editMode, imageUrls);
		listView.setAdapter(adapter);
	}

	final class ProductAdapter extends BaseAdapter {
		final MyproductAct activity;
		final boolean editMode;
		final ArrayList<String> imageUrls;

		ProductAdapter(MyproductAct activity, boolean editMode, ArrayList<String> imageUrls) {
			this.activity = activity;
			this.editMode = editMode;
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return imageUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.item_product, null);
				holder = new ProductViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.iv_product);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.deleteButton = convertView.findViewById(R.id.iv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}
			String url = imageUrls.get(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, a sixteenth of the pixels, so grid
			// thumbnails stay small.
			options.inSampleSize = 4;
			holder.image.setImageBitmap(BitmapFactory.decodeFile(url, options));
			// "work123_cat.png" is shown as "cat".
			String name = url.substring(url.lastIndexOf("/") + 1);
			// A name without an underscore shows everything before the extension, because indexOf
			// returns -1 and the start becomes 0.
			holder.nameText.setText(name.substring(name.indexOf("_") + 1, name.lastIndexOf(".")));
			// New listeners are attached on every bind, so a recycled view always carries its
			// current position.
			holder.image.setOnClickListener(new ProductImageClickListener(this, position, holder));
			holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
			holder.deleteButton.setOnClickListener(new ProductDeleteClickListener(this, position));
			return convertView;
		}

		final class ProductViewHolder {
			ImageView image;
			TextView nameText;
			View deleteButton;
		}
	}
}
