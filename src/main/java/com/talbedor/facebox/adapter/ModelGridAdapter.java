/*
 * Grid adapter for the user's roles. Position 0 is an add-role tile that shows the pending
 * generation countdown, and each later position shows one stored model's title and screenshot. In
 * edit mode, deletable roles get a delete icon. Its listeners confirm the choice, remove the row
 * through modelDao and ask the owning RoleListFragment to reload. Those listeners read context,
 * models, owner and modelDao directly, which is why these fields are package-private.
 */
package com.talbedor.facebox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.fragment.RoleListFragment;
import com.talbedor.facebox.view.CustomImageView;

import java.util.List;

/**
 * 
 * ClassName: ModelGridAdapter
 * 
 * @Description: 我的角色adapter, 第0格为新增角色
 */
public class ModelGridAdapter extends BaseAdapter {
	Context context;
	List<DBModleInfo> models;// 我的角色的集合
	/**
	 * Fixed for the adapter's life; switching modes needs a new adapter.
	 */
	private boolean editMode;// 角色编辑或者删除标记
	RoleListFragment owner;
	/**
	 * Built from the same context when the adapter is made, and used by the delete confirmation.
	 */
	ModelDao modelDao;// 本地数据库服务

	public ModelGridAdapter(Context context, List<DBModleInfo> list,
			boolean editMode, RoleListFragment owner) {
		super();
		this.context = context;
		this.models = list;
		this.editMode = editMode;
		this.owner = owner;
		this.modelDao = new ModelDao(context);
	}

	@Override
	public int getCount() {
		// Position 0 is the add-role tile, so model i sits at position i + 1.
		return models.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so a delete icon or countdown
		// shown at one position never carries over to another.
		View view = LayoutInflater.from(context).inflate(R.layout.roles_itme, null);
		CustomImageView imageView = (CustomImageView) view.findViewById(R.id.imageView1);
		TextView titleText = (TextView) view.findViewById(R.id.textView1);
		ImageView imageDelete = (ImageView) view.findViewById(R.id.imagedelete);
		ImageView image2 = (ImageView) view.findViewById(R.id.imageView2);
		if (position > 0) {
			DBModleInfo model = models.get(position - 1);
			titleText.setText(model.getTitle() + "");
			Bitmap bitmap;
			// 解码出现OOM时，改用压缩后的bitmap重新显示
			try {
				// decodeFile returns null for an unreadable file, which leaves the image empty.
				bitmap = BitmapFactory.decodeFile(model.getScreenshotsImageFile());
			} catch (OutOfMemoryError e) {
				bitmap = compressImage(model.getScreenshotsImageFile());
			}
			// Only rows with a screenshot path clear the tile's background, so a row without one
			// keeps the layout's default look.
			if (model.getScreenshotsImageFile() != null) {
				imageView.setBackgroundColor(0);
			}
			imageView.setImageBitmap(bitmap);
			// The two default roles can't be deleted.
			if (editMode && !"yuyan".equals(model.getFullName())
					&& !"sanshi".equals(model.getFullName())) {
				imageDelete.setVisibility(View.VISIBLE);
				// The listener gets the grid position, not the list index; the confirm step maps
				// it back with position - 1.
				imageDelete.setOnClickListener(new RoleDeleteClickListener(this, position));
			}
		} else {
			titleText.setText("新增角色");
			image2.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.ico_g2x);
			// While a generation is pending the tile shows the countdown, and "正在获取..." at 1.
			if (FaceboxApp.generateCountdown != 0) {
				TextView timeText = (TextView) view.findViewById(R.id.textView2);
				view.setEnabled(false);
				timeText.setVisibility(View.VISIBLE);
				if (FaceboxApp.generateCountdown > 9) {
					timeText.setText("00:00:" + FaceboxApp.generateCountdown);
				} else {
					timeText.setText("00:00:0" + FaceboxApp.generateCountdown);
				}
				if (FaceboxApp.generateCountdown == 1) {
					timeText.setText("正在获取...");
				}
			}
		}
		return view;
	}

	/**
	 * Reads only the bounds first; outWidth and outHeight stay -1 when the file can't be decoded,
	 * and then null is returned. Otherwise it decodes with inSampleSize 4, a quarter of each side
	 * and a sixteenth of the pixels, so 1024×768 becomes 256×192.
	 */
	private Bitmap compressImage(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		Bitmap bitmap = null;
		if (options.outWidth != -1 && options.outHeight != -1) {
			options.inSampleSize = 4;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}
		return bitmap;
	}
}
