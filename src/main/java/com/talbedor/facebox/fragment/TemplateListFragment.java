/*
 * Full-screen list of editable templates. Attaching hides MainActivity's tab bar, and building the
 * view sends the template request through ApiClient. TemplateListCallback and TemplateListHandler
 * then refill templates, the same list object the adapter reads. Pull-to-refresh and load-more
 * both repeat that request. Tapping a thumbnail builds a TemplateEditorFragment with the image URL
 * and the title as arguments and switches MainActivity to it. The close icon pops the back stack,
 * and onDestroy clears the adapter's ImageLoader caches.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.bean.TemplateworkInfo;
import com.talbedor.facebox.net2.ApiClient;
import com.talbedor.facebox.utils.ViewUtils;
import com.talbedor.facebox.view.AutoListView;
import com.talbedor.facebox.view.TopCropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 模板列表
 */
public final class TemplateListFragment extends Fragment implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadMoreListener
{
	MainActivity activity;
	private ImageView closeButton;
	AutoListView listView;
	
	private String userId;
	/**
	 * Shared with the adapter and refilled in place by TemplateListHandler; putting a new list
	 * object in this field would leave the adapter showing the old one.
	 */
	ArrayList<TemplateworkInfo> templates = new ArrayList<TemplateworkInfo>();
	TemplateAdapter adapter;
	/**
	 * Receives the what 0 messages from TemplateListCallback that carry the parsed list.
	 */
	Handler handler = new TemplateListHandler(this);
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a MainActivity; its tab bar is hidden as soon as this fragment
		// attaches.
		this.activity = (MainActivity)activity;
		this.activity.hideTabBar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		View view = inflater.inflate(R.layout.fragment_module_editor, container, false);
		
		listView = (AutoListView)view.findViewById(R.id.list_template);
		adapter = new TemplateAdapter(activity, templates);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		closeButton = (ImageView)view.findViewById(R.id.iv_close);
		ViewUtils.applyPressEffect(closeButton);
		closeButton.setOnClickListener(this);
		// The value from buildGetAllWorksImageTemplateRequest is kept and passed to postJson again
		// on every refresh and load-more.
		userId = ApiRequests.buildGetAllWorksImageTemplateRequest(activity);
		loadTemplates(userId);
		return view;
	}
	
	private void loadTemplates(String userId)
	{
		// Each call posts a new request with a fresh callback, and the response reaches the list
		// through this fragment's handler.
		ApiClient.getInstance(activity).postJson(userId, new TemplateListCallback(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// adapter exists only after onCreateView, so a destroy that comes before the view was
		// built skips the cache clearing.
		if (adapter != null)
		{
			adapter.clearImageCache();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// With the activity reference cleared, a thumbnail tap after detaching does nothing,
		// because the click handler checks for null.
		activity = null;
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.iv_close:
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh()
	{
		loadTemplates(userId);
	}
	
	@Override
	public void onLoadMore()
	{
		// The templates come in one list, so load-more sends the same request as refresh.
		loadTemplates(userId);
	}
	
	/**
	 * 模板列表适配器
	 */
	final class TemplateAdapter extends BaseAdapter
	{
		ArrayList<TemplateworkInfo> templates;
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;
		private Context context;
		
		/**
		 * 类构造函数
		 */
		public TemplateAdapter(Context context, ArrayList<TemplateworkInfo> templates)
		{
			this.context = context;
			// Keeps the fragment's own list object, so in-place changes appear after
			// notifyDataSetChanged.
			this.templates = templates;
			imageLoader = ImageLoader.getInstance();
			// Initialises the shared ImageLoader with default settings each time an adapter is
			// built.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Images are kept in neither the memory cache nor the disk cache and are decoded as
			// RGB_565; a failed load shows tiebg2.
			displayOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.tiebg2)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		}
		
		@Override
		public int getCount() {
			return templates.size();
		}
		
		@Override
		public Object getItem(int position) {
			return templates.get(position);
		}
		
		@Override
		public long getItemId(int id) {
			// The row position doubles as the item id.
			return id;
		}
		
		/**
		 * 清除ImageLoader缓存
		 */
		public final void clearImageCache()
		{
			// Setting the field to null makes a second call do nothing. getView must not run after
			// this, because it calls imageLoader without a check.
			if (imageLoader != null)
			{
				imageLoader.clearMemoryCache();
				imageLoader.clearDiscCache();
				imageLoader = null;
			}
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context)
					.inflate(R.layout.template_item, null);
				holder = new ViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.thumbnail = (TopCropImageView)convertView.findViewById(R.id.iv_template);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.title.setText(templates.get(position).getTemplateTitle());
			imageLoader.displayImage(templates.get(position).getTemplateImageFileurl(), holder.thumbnail, displayOptions, new SimpleImageLoadingListener());
			// A new listener is set on each bind so it captures the current position and replaces
			// the listener the recycled view had before.
			holder.thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity != null)
					{
						// The editor is stored on MainActivity and receives the image URL as
						// picPath and the title as templateName. It then replaces
						// discoverFragment.
						activity.charactorFragment = new TemplateEditorFragment();
						
						Bundle args = new Bundle();
						args.putString("picPath", templates.get(position).getTemplateImageFileurl());
						args.putString("templateName", templates.get(position).getTemplateTitle());
						activity.charactorFragment.setArguments(args);
						activity.switchFragment(activity.discoverFragment, activity.charactorFragment);
					}
				}
			});
			return convertView;
		}
		
		/**
		 * 存放控件 存放列表项控件句柄 目的：提升ListView运行效率
		 */
		public final class  ViewHolder
		{
			public TopCropImageView thumbnail;
			public TextView title;
		}
	}
}
