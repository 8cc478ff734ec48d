/*
 * Lists saved roles from the local database behind a fixed first cell for adding a new role. A row
 * at position p > 0 shows list entry p-1, and getCount is the list size plus one. The first cell
 * shows a countdown that starts from FaceboxApp.waitTime. The handler counts secondsLeft down once
 * per message and writes into whichever first-cell TextView getView last stored in txtTime. In
 * delete mode, rows after the first get a delete button; after confirmation it removes the role
 * through ModelDao and tells RolesFragment to refresh.
 */
package com.talbedor.facebox.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.talbedor.facebox.fragment.RolesFragment;
import com.talbedor.facebox.view.CustomImageView;

import java.util.List;
import java.util.Timer;

/**
 * 
 * ClassName: RolesAdater
 * 
 * @Description: 我的定制adapter
 */
public class RolesAdater extends BaseAdapter {
	private Context context = null;
	private List<DBModleInfo> listDbModleInfos;// 我的角色的集合
	private TextView txtTime;
	private Boolean isDeleteFlag;// 角色编辑或者删除标记
	private ModelDao dbService;// 本地数据库服务
	private int secondsLeft;
	private ViewHolder viewHolder;
	Timer timer;
	private RolesFragment fragment;

	// 倒计时，每次消息减一秒，归零后停止计时并刷新列表
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d("tg", "_________" + secondsLeft);
			// Each message takes off one second; values under 10 get a leading zero, so 9 shows as
			// "00:00:09" and 12 as "00:00:12".
			secondsLeft = secondsLeft - 1;
			if (secondsLeft > 9) {
				txtTime.setText("00:00:" + secondsLeft);
			} else {
				txtTime.setText("00:00:0" + secondsLeft);
			}
			// At zero the text switches to the fetching message, the timer is cancelled and the
			// list is redrawn; txtTime must already have been set by getView for position 0.
			if (secondsLeft == 0) {
				txtTime.setText("正在获取...");
				timer.cancel();
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * 
	 * RolesAdater 创建一个新的实例
	 */
	public RolesAdater(Context context, List<DBModleInfo> list,
			Boolean isDeleteFlag, RolesFragment fragment) {
		super();
		this.fragment = fragment;
		this.listDbModleInfos = list;
		this.isDeleteFlag = isDeleteFlag;
		this.context = context;
		// secondsLeft copies the app-wide wait time once, at construction, so later changes to
		// FaceboxApp.waitTime do not reset this countdown.
		secondsLeft = FaceboxApp.waitTime;
		this.dbService = new ModelDao(context);
	}

	@Override
	public int getCount() {
		// The extra entry is the fixed add-role cell at position 0.
		return listDbModleInfos.size() + 1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so rows are never recycled;
		// viewHolder is overwritten on each call.
		viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.roles_itme,
				null);
		CustomImageView imageView = (CustomImageView) view
				.findViewById(R.id.imageView1);
		viewHolder.txtNum = (TextView) view.findViewById(R.id.textView1);
		ImageView imageDelete = (ImageView) view.findViewById(R.id.imagedelete);
		ImageView image2 = (ImageView) view.findViewById(R.id.imageView2);
		Bitmap bitmap;
		// Position p maps to list entry p-1, so position 1 shows the first saved role.
		if (listDbModleInfos.size() > 0 && position > 0) {
			viewHolder.txtNum.setVisibility(View.VISIBLE);
			viewHolder.txtNum.setText(listDbModleInfos.get(position - 1)
					.getTitle() + "");
			// 解码出现OOM时，改用压缩后的bitmap重新显示
			try {
				// If the full decode runs out of memory, compressImage retries at a quarter of the
				// width and height.
				bitmap = BitmapFactory.decodeFile(listDbModleInfos.get(
						position - 1).getScreenshotsImageFile());
			} catch (OutOfMemoryError e) {
				bitmap = compressImage(listDbModleInfos.get(position - 1)
						.getScreenshotsImageFile());
			}
			if (listDbModleInfos.get(position - 1).getScreenshotsImageFile() != null) {
				imageView.setBackgroundColor(0);
			}

			imageView.setImageBitmap(bitmap);
		} else {
			viewHolder.txtNum.setText("新增角色");
		}

		if (position == 0) {
			txtTime = (TextView) view.findViewById(R.id.textView2);
			image2.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.ico_g2x);
			// While a wait time is pending, the add cell is disabled and shows the remaining
			// seconds; a value of 1 shows the fetching text instead of "00:00:01".
			if (FaceboxApp.waitTime != 0) {
				view.setEnabled(false);
				txtTime.setVisibility(View.VISIBLE);
				if (FaceboxApp.waitTime > 9) {
					txtTime.setText("00:00:" + FaceboxApp.waitTime);
				} else {
					txtTime.setText("00:00:0" + FaceboxApp.waitTime);
				}
				if (FaceboxApp.waitTime == 1) {
					txtTime.setText("正在获取...");
				}
			}
		}
		// Roles named "yuyan" or "sanshi" never get a delete button, even in delete mode.
		if (isDeleteFlag && position != 0) {
			if (!listDbModleInfos.get(position - 1).getFullName()
					.equals("yuyan")
					&& !listDbModleInfos.get(position - 1).getFullName()
							.equals("sanshi")) {
				imageDelete.setVisibility(View.VISIBLE);
			} else {
				imageDelete.setVisibility(View.GONE);
			}
		} else {
			imageDelete.setVisibility(View.GONE);
		}
		imageDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("删除")
						.setMessage("是否确定删除?")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The confirm label sits on the negative button, so this
										// handler runs on confirm; only a deleteModel result of 1
										// refreshes the fragment, and any other result leaves the
										// list as it is.
										if (dbService.deleteModel(listDbModleInfos
												.get(position - 1).getFullName()) == 1) {
											fragment.deleteRoles();
										}
									}
								}).setPositiveButton("取消", null).show();
			}
		});
		return view;
	}

	private static class ViewHolder {
		TextView txtNum;// 自定义名称
		TextView txtTime;
		TextView createTime;// 自定义时间
	}

	@SuppressWarnings("deprecation")
	private Bitmap compressImage(String filePath) {
		// 设置这些属性时，只解码Bitmap的Bounds,不分配内存空间
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		Bitmap bitmap = null;
		// 未被取消且 outWidth 和 outHeight 都不等于-1 时，该bitmap才是有效的
		if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
			// 缩放参数-数字越大，bitmap越小
			options.inSampleSize = 4;
			// inSampleSize 4 keeps every fourth pixel in each direction, so a 2000x1000 image
			// decodes to 500x250, one sixteenth of the memory.
			options.inJustDecodeBounds = false;
			options.inDither = false;
			// 开始分配内存空间
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}
		// Stays null when the bounds pass could not read a size (outWidth or outHeight of -1) or
		// the decode was cancelled.
		return bitmap;
	}

}
