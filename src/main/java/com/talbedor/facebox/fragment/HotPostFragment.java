/*
 * Runs a paged post feed and a share panel. Each list load builds a WorkPostInfo with orderBy "3"
 * and page size 10, turns it into a request with ApiRequests and posts it through ApiClient,
 * handing page type 0 (replace) or 1 (append) to HotPostListCallback. PostAdapter draws rows from
 * the shared posts list and four position-keyed maps; its like and dislike taps send votes through
 * sendRequest. ShareUrlHandler passes an image path to shareImg, the panel buttons call shareTo,
 * and ShareSDK reports back through onComplete, onError and onCancel.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.bean.PaginationInfo;
import com.talbedor.facebox.bean.PostInfo;
import com.talbedor.facebox.bean.PraisepostInfo;
import com.talbedor.facebox.bean.WorkPostInfo;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.net2.ApiClient;
import com.talbedor.facebox.utils.DateUtils;
import com.talbedor.facebox.view.AutoListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Feed fragment: lists posts in pages, marks like/dislike taps per row position, and shares an
 * image to five social platforms.
 */
public final class HotPostFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PlatformActionListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadMoreListener {
	/**
	 * Screen density that turns dp into pixels for the row image height; set once in onCreateView.
	 */
	private float density;
	/**
	 * Checked before both WeChat shares; created in onCreateView, so those onClick branches need
	 * the view to exist.
	 */
	private IWXAPI wxApi;

	/**
	 * Also hides the fragment's root view with GONE whenever it is not visible to the user; before
	 * the view exists only the super call runs.
	 */
	@Override
	public final void setMenuVisibility(boolean isVisibleToUser) {
		super.setMenuVisibility(isVisibleToUser);
		if (getView() != null) {
			getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Host activity; ApiClient.getInstance receives it on every list load and every vote.
	 */
	private MainActivity mainActivity;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a MainActivity. onHiddenChanged and onClick
		// rely on this reference, so it is valid only between attach and detach.
		this.mainActivity = (MainActivity) activity;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Cleared so the fragment no longer holds the activity; loadPosts and sendRequest then
		// pass null to ApiClient.getInstance.
		this.mainActivity = null;
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Dereferences mainActivity, so this must only run while attached.
		if (!hidden)
			this.mainActivity.showTabBar();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_post,
				container, false);
		// The SDK is initialised before the getPlatform lookups below; onDestroy stops it again.
		ShareSDK.initSDK(getActivity());
		this.wxApi = WXAPIFactory
				.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
		this.weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
		this.wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
		this.momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
		this.qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
		this.qqPlatform = ShareSDK.getPlatform(QQ.NAME);
		this.shareContainer = ((RelativeLayout) view
				.findViewById(R.id.line_share_container));
		this.wechatView = ((TextView) view.findViewById(R.id.tv_weixin));
		this.weiboView = ((TextView) view.findViewById(R.id.tv_weibo));
		this.qzoneView = ((TextView) view.findViewById(R.id.tv_qzone));
		this.qqView = ((TextView) view.findViewById(R.id.tv_qq));
		this.momentsView = ((TextView) view.findViewById(R.id.tv_momention));
		this.reportView = ((TextView) view.findViewById(R.id.tv_jubao));
		this.produceView = (TextView) view.findViewById(R.id.txtproduce);
		this.shareImage = ((ImageView) view.findViewById(R.id.share_image));
		// All eight panel views share this fragment's onClick, which tells them apart by view id.
		this.shareImage.setOnClickListener(this);
		this.produceView.setOnClickListener(this);
		this.reportView.setOnClickListener(this);
		this.weiboView.setOnClickListener(this);
		this.wechatView.setOnClickListener(this);
		this.qzoneView.setOnClickListener(this);
		this.qqView.setOnClickListener(this);
		this.momentsView.setOnClickListener(this);

		// density stays 0 if the fragment is not yet added, which makes every row image height
		// from getView 0.
		if (isAdded())
			this.density = getActivity().getResources().getDisplayMetrics().density;

		this.listView = ((AutoListView) view.findViewById(R.id.content_view));
		// The adapter gets the same posts list instance, so rows follow that list once
		// notifyDataSetChanged is called.
		this.adapter = new PostAdapter(getActivity(), this.posts);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnLoadMoreListener(this);
		this.listView.setOnRefreshListener(this);

		// Analytics event recorded each time the view is created.
		MobclickAgent.onEvent(getActivity(), "facejoy_10004");
		// The first page uses orderBy "3", pageIndex "1", pageSize "10"; type 0 means the response
		// replaces the list.
		this.requestUrl = ApiRequests.buildGetWorksPostsRequest(getActivity(), buildRequest("3", "1", "10"));
		this.pageType = 0;
		loadPosts(0, this.requestUrl);

		return view;
	}

	private static WorkPostInfo buildRequest(String orderBy, String pageIndex,
			String pageSize) {
		// Only the pagination part of the request is filled, and every value goes in as a string.
		WorkPostInfo info = new WorkPostInfo();
		PaginationInfo paginationInfo = new PaginationInfo();
		paginationInfo.setOrderBy(orderBy);
		paginationInfo.setPageIndex(pageIndex);
		paginationInfo.setPageSize(pageSize);
		info.setPaginationinfo(paginationInfo);
		return info;
	}

	/**
	 * type becomes the Message.what handled by HotPostListHandler: 0 replaces the list and clears
	 * the per-row marks, 1 appends.
	 */
	private void loadPosts(int type, String reqUrl) {
		// ApiClient is looked up with mainActivity at call time, not at creation.
		ApiClient.getInstance(this.mainActivity)
				.postJson(reqUrl, new HotPostListCallback(this, type));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so the time between
		// them is counted for this page.
		MobclickAgent.onPageStart("PostFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostFragment");
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// ImageLoader.getInstance() is a process-wide singleton, so clearing its caches here
		// affects every other user of it.
		ShareSDK.stopSDK(getActivity());
		// Skipped when onCreateView never ran and no adapter exists.
		if (this.adapter != null)
			this.adapter.releaseImageLoader();
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
	}

	/**
	 * Row adapter over the fragment's own posts list; it reads that list directly, so changes show
	 * only after notifyDataSetChanged.
	 */
	final class PostAdapter extends BaseAdapter {
		final HotPostFragment fragment = HotPostFragment.this;
		Context context;
		ArrayList<PostInfo> posts;
		private ImageLoader imageLoader;
		/**
		 * One options object shared by every row's image load.
		 */
		private DisplayImageOptions imageOptions;
		ViewGroup.LayoutParams layoutParams;

		public PostAdapter(Context context, ArrayList<PostInfo> posts) {
			this.context = context;
			// Kept by reference, not copied, so this is the fragment's own list.
			this.posts = posts;
			this.imageLoader = ImageLoader.getInstance();
			// The loader is shared, so this configuration applies to the whole process.
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
			// Both caches are off, so every bind reloads the image. RGB_565 stores 2 bytes per
			// pixel against 4 for ARGB_8888.
			this.imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.tiebg2) 
					.showImageForEmptyUri(R.drawable.tiebg2)
					.showImageOnFail(R.drawable.tiebg2).cacheInMemory(false)
			.cacheOnDisk(false).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public final int getCount() {
			// Reads the list size on each call, so the count follows the fragment's list.
			return this.posts.size();
		}

		@Override
		public final Object getItem(int position) {
			return posts.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The id is the position itself, the same index the mark and count maps are keyed by.
			return position;
		}

		/**
		 * Clears both caches of the shared loader and drops this adapter's reference; a second
		 * call does nothing since the field is then null.
		 */
		public final void releaseImageLoader() {
			if (this.imageLoader != null) {
				this.imageLoader.clearMemoryCache();
				this.imageLoader.clearDiscCache();
				this.imageLoader = null;
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public final View getView(final int position, View convertView,
				ViewGroup parent) {
			// Row binding uses position strings as keys into the fragment's mark and count maps,
			// so a key refers to whichever post currently sits at that index.
			ViewHolder holder;
			// A row is inflated only when there is no view to reuse; its child views are found
			// once and kept in a ViewHolder set as the view's tag, which later binds read back.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.fragment_post_item, null);
				holder = new ViewHolder();
				holder.tvTitle = ((TextView) convertView.findViewById(R.id.textView1));
				holder.tvTime = ((TextView) convertView.findViewById(R.id.time));
				holder.tvAuthor = ((TextView) convertView.findViewById(R.id.author));
				holder.tvLikeCount = ((TextView) convertView.findViewById(R.id.prasisenum));
				holder.tvDislikeCount = ((TextView) convertView.findViewById(R.id.cainum));
				holder.imgImage = ((ImageView) convertView.findViewById(R.id.imageView1));
				holder.imgLike = ((ImageView) convertView.findViewById(R.id.praiseimage));
				holder.imgDislike = ((ImageView) convertView.findViewById(R.id.caiimage));
				holder.imgShare = ((ImageView) convertView.findViewById(R.id.shareimage));
				holder.layoutLike = ((RelativeLayout) convertView.findViewById(R.id.praise));
				holder.layoutDislike = ((RelativeLayout) convertView.findViewById(R.id.cai));
				holder.layoutShare = ((LinearLayout) convertView.findViewById(R.id.share));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Sizing happens on every bind, so a reused view takes the size of its new post.
			this.layoutParams = holder.imgImage.getLayoutParams();
			// Height is worksImageSize * 180dp plus 26dp, e.g. size "2" at density 2.0 gives
			// 720 + 52 = 772 px. A non-numeric size throws NumberFormatException.
			this.layoutParams.height = 
                    (int)(Integer.parseInt(this.posts.get(position).getWorksImageSize())
                            * 180 * HotPostFragment.this.density)
                    + (int)(26.0F * HotPostFragment.this.density);
			// Width is the screen width minus 40 px.
			this.layoutParams.width = (AppConfig.screenWidth - 40);
			holder.imgImage.setLayoutParams(this.layoutParams);
			// ImageScaleListener receives the adapter and this row's holder for the load
			// callbacks.
			this.imageLoader.displayImage(this.posts.get(position).getPostImage().getUrl(), holder.imgImage,
					this.imageOptions,
					new ImageScaleListener(this, holder));

			// DateUtils.parseCreatedTime turns createdTime into the long that formatTimeAgo
			// compares with the current time.
			holder.tvTime.setText(HotPostFragment.formatTimeAgo(DateUtils
					.parseCreatedTime(this.posts.get(position).getCreatedTime())));
			holder.tvAuthor.setText(this.posts.get(position).getCreatorName());
			holder.tvTitle.setText(this.posts.get(position).getPostTitle());
			// A marked row shows the locally incremented count if one is stored; otherwise it
			// keeps the text it already had.
			if (HotPostFragment.this.dislikedPositions.containsKey(new StringBuilder(String.valueOf(position)).toString())) {
				holder.imgDislike.setBackgroundResource(R.drawable.caicai);
				holder.tvDislikeCount.setTextColor(HotPostFragment.this
						.getResources().getColor(R.color.light_red));
				if (HotPostFragment.this.dislikeCounts
						.containsKey(new StringBuilder(String.valueOf(position))
						.toString()))
					holder.tvDislikeCount.setText(HotPostFragment.this.dislikeCounts.get(new StringBuilder(String.valueOf(position)).toString()));
			} else {
				holder.imgDislike.setBackgroundResource(R.drawable.nonocai);
				holder.tvDislikeCount.setTextColor(HotPostFragment.this
						.getResources().getColor(R.color.light_black));
				// Unmarked rows always show the server count, overwriting any text a reused view
				// carried.
				holder.tvDislikeCount.setText(this.posts.get(position).getPostStatistics().getDislikeCount());
			}
			// Same rules as the dislike block: a marked row turns red and shows a stored count if
			// one exists.
			if (HotPostFragment.this.likedPositions.containsKey(new StringBuilder(String.valueOf(position)).toString())) {
				holder.imgLike.setBackgroundResource(R.drawable.zan);
				holder.tvLikeCount.setTextColor(HotPostFragment.this
						.getResources().getColor(R.color.light_red));
				if (HotPostFragment.this.likeCounts
						.containsKey(new StringBuilder(String.valueOf(position)).toString()))
                    holder.tvLikeCount.setText(HotPostFragment.this.likeCounts
                            .get(new StringBuilder(String.valueOf(position)).toString()));
			} else {
				holder.imgLike.setBackgroundResource(R.drawable.nozan);
				holder.tvLikeCount.setTextColor(HotPostFragment.this
						.getResources().getColor(R.color.light_black));
				holder.tvLikeCount.setText(this.posts.get(position).getPostStatistics().getLikeCount());
			}
			// New listeners are made on every bind with this position, so a reused row's taps act
			// on the post it now shows.
			holder.imgImage
					.setOnClickListener(new OpenFullscreenListener(this,
							position));
			// Dislike taps go through ThrottledClickListener and like taps through
			// LikeClickListener; both carry the row's holder so the tap can change that row's
			// views.
			holder.layoutDislike
					.setOnClickListener(new ThrottledClickListener(this,
							position, holder));
			holder.layoutLike
					.setOnClickListener(new LikeClickListener(this, position,
							holder));
			holder.layoutShare
					.setOnClickListener(new HotPostShareClickListener(this, position,
							holder));
			return convertView;
		}

		/**
		 * Updates the row before the server answers: the count shown is the on-screen text plus
		 * one. It throws NumberFormatException if that text is not an integer.
		 */
		public final void onDislikeClick(int position, TextView countView,
				ImageView iconView) {
			Animation animation = AnimationUtils.loadAnimation(HotPostFragment.this.getActivity(), R.anim.zan);
			iconView.setAnimation(animation);
			PraisepostInfo dislikeInfo = new PraisepostInfo();
			// "-1" marks a dislike; onLikeClick sends "1" through the same request type.
			dislikeInfo.setIsLike("-1");
			// The post id is read from the list at tap time, so it belongs to whichever post sits
			// at that position then.
			dislikeInfo.setPostId(this.posts.get(position).getPostId());
			String dislike = ApiRequests.buildVoteForWorksPostRequest(
					HotPostFragment.this.getActivity(), dislikeInfo);
			HotPostFragment.this.sendRequest(dislike);
			iconView.setBackgroundResource(R.drawable.caicai);
			countView.setTextColor(HotPostFragment.this.getResources()
					.getColor(R.color.light_red));
			countView
					.setText(new StringBuilder(String.valueOf(1 + Integer
					.parseInt(countView.getText().toString())))
			.toString());
			// Stores the new count under the row position so a later redraw of that position can
			// show it.
			HotPostFragment.this.dislikeCounts.put(new StringBuilder(String
					.valueOf(position)).toString(), countView.getText()
					.toString());
		}

		/**
		 * Mirror of onDislikeClick with isLike "1": sends the vote, turns the icon and count red
		 * and shows the on-screen count plus one, e.g. "0" becomes "1".
		 */
		public final void onLikeClick(int position, TextView countView,
				ImageView iconView) {
			Animation animation = AnimationUtils.loadAnimation(HotPostFragment.this.getActivity(), R.anim.zan);
			iconView.setAnimation(animation);
			PraisepostInfo likeInfo = new PraisepostInfo();
			likeInfo.setIsLike("1");
			likeInfo.setPostId(this.posts.get(position).getPostId());
			String like = ApiRequests.buildVoteForWorksPostRequest(HotPostFragment.this.getActivity(), likeInfo);
			HotPostFragment.this.sendRequest(like);
			iconView.setBackgroundResource(R.drawable.zan);
			countView.setTextColor(HotPostFragment.this.getResources()
					.getColor(R.color.light_red));
			countView.setText(new StringBuilder(
					String.valueOf(1 + Integer.parseInt(countView.getText()
							.toString()))).toString());
			// Same position-keyed storage as dislikes, so a refresh that clears the maps drops
			// these counts.
			HotPostFragment.this.likeCounts.put(new StringBuilder(String
					.valueOf(position)).toString(), countView.getText()
					.toString());
		}

		/**
		 * Caches one row's child views so findViewById runs only when the row is first inflated.
		 */
		public final class ViewHolder {
			public TextView tvAuthor;
			public ImageView imgDislike;
			public TextView tvDislikeCount;
			public TextView tvLikeCount;
			public RelativeLayout layoutDislike;
			public RelativeLayout layoutLike;
			public ImageView imgImage;
			public LinearLayout layoutShare;
			public ImageView imgShare;
			public TextView tvTitle;
			public TextView tvTime;
			public ImageView imgLike;

			public ViewHolder() {
			}
		}
	}

	/**
	 * Dispatches by view id across the share targets, report, produce and share image views wired
	 * up in onCreateView.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_weixin:
			// Both WeChat targets share the same wxApi check; QQ and QZone use isQqSupported
			// instead, and Weibo has no check.
			if (this.wxApi.isWXAppInstalled()) {
				// The loading dialog opened here is closed in onCancel, onComplete or onError once
				// ShareSDK reports back.
				FaceboxApp.showLoading(getActivity(), "分享中...");
				shareTo(cn.sharesdk.wechat.friends.Wechat.NAME, this.shareImagePath);
			} else {
				Toast.makeText(getActivity(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.tv_qq:
			if (isQqSupported(getActivity())) {
				FaceboxApp.showLoading(getActivity(), "分享中...");
				shareTo(QQ.NAME, this.shareImagePath);
			} else {
				Toast.makeText(getActivity(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Weibo is shared without checking for an installed client.
		case R.id.tv_weibo:
			FaceboxApp.showLoading(getActivity(), "分享中...");
			shareTo(SinaWeibo.NAME, this.shareImagePath);
			break;
		case R.id.tv_momention:
			if (this.wxApi.isWXAppInstalled()) {
				FaceboxApp.showLoading(getActivity(), "分享中...");
				shareTo(WechatMoments.NAME, this.shareImagePath);
			} else {
				Toast.makeText(getActivity(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.tv_qzone:
			if (isQqSupported(getActivity())) {
				FaceboxApp.showLoading(getActivity(), "分享中...");
				shareTo(QZone.NAME, this.shareImagePath);
			} else {
				Toast.makeText(getActivity(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.tv_jubao:
			// Reporting only acts while the share panel is open: it closes the panel and shows a
			// toast.
			if (this.shareContainer != null
					&& this.shareContainer.getVisibility() == View.VISIBLE) {
				this.shareContainer.setVisibility(View.GONE);
				Toast.makeText(getActivity(), R.string.jubaocontext,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txtproduce:
			MobclickAgent.onEvent(getActivity(), "facejoy_10035");
			if (this.mainActivity != null) {
				// Builds a new editor fragment on every tap, replacing the one held by
				// MainActivity.
				this.mainActivity.editFragment = new PictureEditorFragment();
				this.mainActivity.switchFragment(getParentFragment(),
						this.mainActivity.editFragment);
			}

			break;
		case R.id.share_image:
			if (this.shareContainer != null
					&& this.shareContainer.getVisibility() == View.VISIBLE) {
				this.shareContainer.setVisibility(View.GONE);
			}
		// share_image falls through to default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * Shows the share panel and stores the image path to share, as ShareUrlHandler does.
	 */
	final void shareImg(String imagePath) {
		// The path is cleared before the panel is shown and set afterwards; the share image
		// becomes clickable so that tapping it closes the panel through onClick.
		this.shareImagePath = "";
		if (this.shareContainer.getVisibility() == View.GONE) {
			this.shareContainer.setVisibility(View.VISIBLE);
		}
		this.shareImage.setClickable(true);
		this.shareImagePath = imagePath;
	}

	/**
	 * Same request as the first load, so a manual refresh always returns to page 1 and replaces
	 * the list.
	 */
	public final void refreshList() {
		// Unlike onRefresh, this records analytics event facejoy_10005 and leaves
		// FaceboxApp.refreshCount alone.
		MobclickAgent.onEvent(getActivity(), "facejoy_10005");
		this.pageType = 0;
		// pageIndex goes back to 1, so a following onLoadMore asks for page 2.
		this.pageIndex = 1;
		this.requestUrl = ApiRequests.buildGetWorksPostsRequest(getActivity(), buildRequest("3", "1", "10"));
		loadPosts(0, this.requestUrl);
	}

	/**
	 * True when QQ is installed with major version at least 5, or major at least 4 with minor at
	 * least 6. For example, "4.7.2" passes and "4.5" does not. A missing package is caught and
	 * gives false.
	 */
	private static boolean isQqSupported(Context context) {
		boolean ret = false;
		PackageInfo info;
		// The Throwable catch covers the package-not-found case, so a missing QQ gives false
		// instead of an exception.
		try {
			info = context.getPackageManager().getPackageInfo(
					"com.tencent.mobileqq", 0);
			if (info == null) {
				return ret;
			}
		} catch (Throwable localthrowable) {
			return ret;
		}
		// The dot is escaped because split takes a regular expression, where a bare dot matches
		// any character.
		String[] verArr = info.versionName.split("\\.");
		int[] verCodes = new int[verArr.length];
		for (int i = 0; i < verCodes.length; i++) {
			try {
				// Non-numeric version parts count as 0, e.g. "5.beta" becomes {5, 0}.
				verCodes[i] = Integer.parseInt(verArr[i]);
			} catch (Throwable localthrowable) {
				verCodes[i] = 0;
			}
		}
		// Parts compare as numbers and only the first two count: "4.10" passes because 10 is at
		// least 6, "6.0" passes on the major alone, and "4.5.9" fails.
		if (((verCodes.length > 0) && (verCodes[0] >= 5))
				|| ((verCodes.length > 1) && (verCodes[0] >= 4) && (verCodes[1] >= 6)))
			ret = true;
		return ret;
	}

	/**
	 * time is an epoch time in ms. The difference is cut into whole seconds, minutes, hours,
	 * days, weeks, months of four weeks and years of twelve months.
	 */
	public static String formatTimeAgo(long time) {
		String result = null;
		long diff = new Date().getTime() - time;
		long seconds = diff / 1000L;
		long minutes = seconds / 60L;
		long hours = minutes / 60L;
		long days = hours / 24L;
		long weeks = days / 7L;
		long months = weeks / 4L;
		long years = months / 12L;
		// For example, a 90,000 ms difference skips the seconds branch and yields 1 minute.
		if (diff < 60000L)
			result = seconds + "秒前";
		else if (diff < 3600000L)
			result = minutes + "分钟前";
		else if (diff < 86400000L)
			result = hours + "小时前";
		else if (diff < 604800000L)
			result = days + "天前";
		else if (diff < 2419200000L)
			result = weeks + "周前";
		else if (diff < 29030400000L)
			result = months + "月前";
		else if (diff < 290304000000L)
			result = years + "年前";
		// null once the difference reaches 290,304,000,000 ms, ten of these 336-day years, so the
		// years text never shows more than 9.
		return result;
	}

	/**
	 * platformName must be one of the five NAME constants; any other name shares nothing and
	 * leaves the loading dialog open.
	 */
	private void shareTo(String platformName, String shareImagePath) {
		// Each branch builds that platform's ShareParams and sets this fragment as listener before
		// share, so results come back to onCancel, onComplete and onError. Weibo gets
		// R.string.weibotx as text; both WeChat targets send SHARE_IMAGE.
		if (platformName.equals(SinaWeibo.NAME)) {
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
			shareParams.setText(getResources().getString(R.string.weibotx));
			shareParams.setImagePath(shareImagePath);

			this.weiboPlatform.setPlatformActionListener(this);
			this.weiboPlatform.share(shareParams);
		} else if (platformName.equals(Wechat.NAME)) {
			Wechat.ShareParams shareParams = new Wechat.ShareParams();
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setImagePath(shareImagePath);

			this.wechatPlatform.setPlatformActionListener(this);
			this.wechatPlatform.share(shareParams);
		} else if (platformName.equals(WechatMoments.NAME)) {
			WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setImagePath(shareImagePath);

			this.momentsPlatform.setPlatformActionListener(this);
			this.momentsPlatform.share(shareParams);
		} else if (platformName.equals(QZone.NAME)) {
			QZone.ShareParams shareParams = new QZone.ShareParams();
			// QZone is the only target given a title, title URL and text besides the image.
			shareParams.setTitle("tt");
			shareParams.setTitleUrl("http://share.example/"); 
			shareParams.setText("hh!");
			shareParams.setImagePath(shareImagePath);
			this.qzonePlatform.setPlatformActionListener(this);
			this.qzonePlatform.share(shareParams);
		} else if (platformName.equals(QQ.NAME)) {
			QQ.ShareParams shareParams = new QQ.ShareParams();
			shareParams.setImagePath(shareImagePath);

			this.qqPlatform.setPlatformActionListener(this);
			this.qqPlatform.share(shareParams);
		}
	}

	@Override
	public final void onCancel(Platform platform, int i) {
		// Cancel only closes the loading dialog; no message is shown.
		FaceboxApp.dismissLoading();
	}

	@Override
	public final void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// The share callback can arrive off the UI thread, so view and toast work is posted with
		// runOnUiThread.
		FaceboxApp.dismissLoading();

		// HotPostShareSuccessTask receives the platform that finished and runs on the UI thread.
		getActivity().runOnUiThread(new HotPostShareSuccessTask(this, platform));

	}

	@Override
	public final void onError(Platform platform, int action, Throwable error) {
		// The dialog closes for every error first; Weibo and QZone errors get nothing more.
		FaceboxApp.dismissLoading();
		if (platform.getName().equals(Wechat.NAME)
				|| platform.getName().equals(WechatMoments.NAME)) {
			// Errors are matched by substring of the exception's toString, so other errors only
			// dismiss the loading dialog.
			if (error.toString().contains("WechatClientNotExistException"))
				getActivity().runOnUiThread(new WechatMissingTask(this));
		} else if ((platform.getName().equals(QQ.NAME))
				&& (error.toString().contains("java.lang.NullPointerException")))
			getActivity().runOnUiThread(new QqShareErrorTask(this));
	}

	/**
	 * Set by ShareUrlHandler; the share targets read it on click.
	 */
	String shareImagePath;
	/**
	 * The share panel: shareImg shows it, and the report and share image taps hide it.
	 */
	RelativeLayout shareContainer;
	TextView reportView;
	TextView produceView;
	TextView wechatView;
	TextView weiboView;
	TextView qzoneView;
	TextView qqView;
	TextView momentsView;
	ImageView shareImage;
	/**
	 * Looked up once in onCreateView after initSDK and reused for every share.
	 */
	Platform weiboPlatform;
	Platform wechatPlatform;
	Platform momentsPlatform;
	Platform qzonePlatform;
	Platform qqPlatform;

	AutoListView listView;
	PostAdapter adapter;
	/**
	 * Never reassigned here, so the adapter's reference stays the same list for the fragment's
	 * life.
	 */
	ArrayList<PostInfo> posts = new ArrayList<PostInfo>();
	/**
	 * Keys are row positions as decimal strings. HotPostListHandler clears all four maps on a
	 * refresh because positions then refer to a new list.
	 */
	HashMap<String, String> dislikedPositions = new HashMap<String, String>();
	HashMap<String, String> likedPositions = new HashMap<String, String>();
	/**
	 * Count text written by onDislikeClick and onLikeClick, keyed like the mark maps and read back
	 * in getView.
	 */
	HashMap<String, String> dislikeCounts = new HashMap<String, String>();
	HashMap<String, String> likeCounts = new HashMap<String, String>();
	/**
	 * Last request built; each load also receives it directly as an argument.
	 */
	private String requestUrl;
	/**
	 * Page type of the latest load: 0 replaces the list, 1 appends.
	 */
	int pageType;
	/**
	 * One-based page number; refresh and refreshList reset it to 1; a failed load-more
	 * steps it back.
	 */
	int pageIndex = 1;
	/**
	 * Handlers created with no Looper bind to the thread that constructs the fragment.
	 */
	Handler listHandler = new HotPostListHandler(this);
	/**
	 * Receives the share image path for shareImg; like listHandler it binds to the constructing
	 * thread.
	 */
	Handler shareHandler = new ShareUrlHandler(this);

	@Override
	public final void onLoadMore() {
		// Load-more requests the next page; type 1 makes the handler append the result to the
		// list.
		this.pageIndex = this.pageIndex + 1;
		// Example: after the first page, pageIndex goes from 1 to 2 and the request asks for page
		// "2" with 10 posts.
		this.requestUrl = ApiRequests.buildGetWorksPostsRequest(getActivity(), buildRequest("3", this.pageIndex + "", "10"));
		this.pageType = 1;
		loadPosts(this.pageType, this.requestUrl);
	}

	@Override
	public final void onRefresh() {
		// Counts pull-to-refresh calls across the whole app through a static field.
		FaceboxApp.refreshCount += 1;
		Log.d("tag", "FaceboxApp.RefreshCount--------" + FaceboxApp.refreshCount);
		// Resets paging like refreshList, but records no analytics event.
		this.pageIndex = 1;
		this.requestUrl = ApiRequests.buildGetWorksPostsRequest(getActivity(), buildRequest("3", "1", "10"));
		this.pageType = 0;
		loadPosts(this.pageType, this.requestUrl);
	}

	public final void sendRequest(String reqUrl) {
		// Vote replies go to HotPostVoteCallback; the tapped row is changed right after this call,
		// without waiting for the reply.
		ApiClient.getInstance(this.mainActivity).postJson(reqUrl, new HotPostVoteCallback(this));
	}
}
