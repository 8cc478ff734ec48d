/*
 * List adapter for the hot-models ranking. Each row shows a model's title and its picture, which
 * Universal Image Loader loads asynchronously with a placeholder and memory and disk caching. A
 * down-arrow frame animation plays while the model downloads; it is started 500 ms after binding
 * through a handler on the creating thread. The arrow is stopped or removed once the row's flags
 * show the download has ended.
 */
package com.talbedor.facebox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedor.facebox.R;
import com.talbedor.facebox.bean.HotInfo;
import com.talbedor.facebox.view.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 
 * ClassName: ModelListAdapter
 * 
 * @Description: 最热人数适配器
 */
public class ModelListAdapter extends BaseAdapter {
	private Context context;

	private List<HotInfo> hotInfos;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	// 下箭头动画
	AnimationDrawable animationDrawable = null;

	/**
	 * A Handler made with no Looper binds to the creating thread's Looper, so the adapter must be
	 * built on the UI thread for animation starts to run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only the drawable from the most recently bound downloading row is held, so that is
			// the one started.
			if (animationDrawable != null)
				animationDrawable.start();
		}

	};

	/**
	 * @param c
	 *            上下文
	 * @param list
	 *            热门信息的数据集
	 */
	public ModelListAdapter(Context c, List<HotInfo> list) {
		// The list is kept by reference rather than copied, so changes to it show after
		// notifyDataSetChanged.
		super();
		hotInfos = list;
		context = c;
		try {
			// 异步加载图片
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// The same placeholder covers loading, an empty URL and a failed load, so a row never
			// shows an empty image slot.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.none2x)
					.showImageForEmptyUri(R.drawable.none2x).showImageOnFail(R.drawable.none2x)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		
		// hotInfos must not be null; an empty list shows no rows.
		return hotInfos.size();
	}

	@Override
	public Object getItem(int position) {
		
		// getItem and getItemId both return the position, not the HotInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is never reused, so every row starts with no leftover arrow background.
		View view = LayoutInflater.from(context).inflate(R.layout.hot_item,
				null);
		CustomImageView imageView = (CustomImageView) view
				.findViewById(R.id.imageView1);
		TextView txtNum = (TextView) view.findViewById(R.id.textView1);
		ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView3);

		txtNum.setText(hotInfos.get(position).getModelTitle() + "");
		imageLoader.displayImage(hotInfos.get(position).getUrl(), imageView,
				options);
		// 当该模型正在下载的时候加载下箭头动画
		if (hotInfos.get(position).getIsDowning() == 1
				&& hotInfos.get(position).getStatus().equals("0")) {
			imageView3.setBackgroundResource(R.anim.down_anim); // 设置帧动画
			// A frame animation started before its view is attached to a window may show only its
			// first frame, which is why the start is delayed below.
			animationDrawable = (AnimationDrawable) imageView3.getBackground();
			// After a 500 ms wait on a background thread, the handler starts whatever
			// animationDrawable holds at that moment, which may belong to a row bound later.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
						handler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else if (hotInfos.get(position).getIsDowning() == 2) {
			if (animationDrawable != null && animationDrawable.isRunning()) {
				animationDrawable.stop();
			}

			// Resource id 0 removes the background, hiding the arrow.
			imageView3.setBackgroundResource(0);
		}

		// 当模型下载完毕后隐藏下箭头
		if (hotInfos.get(position).getStatus().equals("1")) {
			// Runs after the branches above, so status "1" clears the arrow whatever isDowning
			// holds.
			imageView3.setBackgroundResource(0);
		}
		return view;

	}

}
