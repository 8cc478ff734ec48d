/*
 * Shows a paged list of posts and a share bar for sending an image to social platforms. Refresh,
 * load-more and reload build a paginated query with buildPostQuery and send it through loadPosts.
 * PostsCallBack then hands the parsed posts to PostListHandler, which replaces or appends to the
 * shared posts list and tells PostAdapter to redraw. Like and dislike taps update the row at once,
 * send a vote through sendRequest, and leave their state in four position-keyed maps that a full
 * refresh clears. shareImage or ShareBarHandler open the share bar and store the image path; a
 * platform tap then shows a progress dialog and calls share, and the PlatformActionListener
 * callbacks close the dialog and post result toasts to the UI thread. onCreateView must run first,
 * since it creates the platforms, views and adapter these steps use.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.PaginationInfo;
import com.talbedor.facebox.bean.PostInfo;
import com.talbedor.facebox.bean.PraisepostInfo;
import com.talbedor.facebox.bean.WorkPostInfo;
import com.talbedor.facebox.net2.ApiClient;
import com.talbedor.facebox.api.ApiRequests;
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

public final class PostFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PlatformActionListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadMoreListener {
	/**
	 * Set in onAttach and cleared in onDetach. reload and the produce tap check it for null;
	 * loadPosts and sendRequest pass it to ApiClient as it is.
	 */
	private MainActivity mainActivity;
	AutoListView listView;
	PostAdapter adapter;
	/**
	 * The adapter is given this same list object, so PostListHandler's clear and addAll reach the
	 * list once notifyDataSetChanged runs.
	 */
	ArrayList<PostInfo> posts = new ArrayList<PostInfo>();

	/**
	 * All four maps are keyed by the row position as a decimal string. getView reads the two
	 * position maps to choose the red or plain look, and like and dislike write the count maps
	 * with the text shown after a tap. PostListHandler clears all four on a refresh because
	 * positions then point at different posts.
	 */
	HashMap<String, String> dislikedPositions = new HashMap<String, String>();
	HashMap<String, String> likedPositions = new HashMap<String, String>();
	HashMap<String, String> dislikeCounts = new HashMap<String, String>();
	HashMap<String, String> likeCounts = new HashMap<String, String>();
	/**
	 * In this class it is used only to check that the WeChat client is installed before a WeChat
	 * or Moments share.
	 */
	private IWXAPI wxApi;
	/**
	 * One-based page number; refresh and reload reset it to 1; a failed load-more
	 * steps it back.
	 */
	int pageIndex = 1;
	/**
	 * Screen density, used by getView to scale row image heights.
	 */
	private float density;
	/**
	 * ShareSDK platform handles looked up in onCreateView; share picks one by name and registers
	 * this fragment as its listener before sharing.
	 */
	Platform sinaWeibo;
	Platform wechat;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the fragment; PostsCallBack sends parsed pages to it with what set to the
	 * load mode.
	 */
	Handler listHandler = new PostListHandler(this);
	/**
	 * Opens the share bar when it gets a message with what 0 and an image path in obj.
	 */
	Handler shareHandler = new ShareBarHandler(this);

	Platform wechatMoments;

	Platform qZone;
	Platform qq;
	/**
	 * Last built list request; refresh, load-more and reload overwrite it before sending.
	 */
	private String pageData;
	/**
	 * 0 for refresh or reload, 1 for load-more; the same value ends up as the message code
	 * PostListHandler switches on.
	 */
	int loadType;
	/**
	 * Set by showShareBar and read when a platform is tapped in onClick.
	 */
	String shareImagePath;
	ImageView shareImage;
	TextView weixinText;
	TextView weiboText;
	TextView qzoneText;
	TextView qqText;
	TextView momentText;
	TextView jubaoText;
	TextView produceText;
	/**
	 * The share bar; onClick, showShareBar and ShareSuccessTask switch it between VISIBLE and
	 * GONE.
	 */
	RelativeLayout shareContainer;

	/**
	 * 根据菜单可见性显示或隐藏 Fragment 的视图。
	 * 
	 * @see android.support.v4.app.Fragment#setMenuVisibility(boolean)
	 */
	@Override
	public final void setMenuVisibility(boolean isVisibleToUser) {
		super.setMenuVisibility(isVisibleToUser);

		// getView() is null before onCreateView and after the view is destroyed, so visibility is
		// only applied while a view exists.
		if (getView() != null) {
			getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * 当Fragment关联到Activity时，保存一个临时的引用。
	 * 
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast throws ClassCastException if the host is not a MainActivity.
		mainActivity = (MainActivity) activity;
	}

	/**
	 * 当Fragment不再关联到Activity时，清除一个临时的引用。
	 * 
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public final void onDetach() {
		super.onDetach();

		mainActivity = null;
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Only showing restores the tab bar; hiding does nothing here.
		if (!hidden) {
			mainActivity.showTabBar();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false: the container only supplies layout params, and the fragment
		// manager adds the view itself.
		View postFragmentView = inflater.inflate(R.layout.fragment_post,
				container, false);
		// ShareSDK is started here and stopped in onDestroy; the platform lookups below follow
		// initSDK.
		ShareSDK.initSDK(getActivity());
		// 初始化微信接口
		wxApi = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID");
		sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		qZone = ShareSDK.getPlatform(QZone.NAME);
		qq = ShareSDK.getPlatform(QQ.NAME);
		shareContainer = (RelativeLayout) postFragmentView
				.findViewById(R.id.line_share_container);
		weixinText = (TextView) postFragmentView.findViewById(R.id.tv_weixin);
		weiboText = (TextView) postFragmentView.findViewById(R.id.tv_weibo);
		qzoneText = (TextView) postFragmentView.findViewById(R.id.tv_qzone);
		qqText = (TextView) postFragmentView.findViewById(R.id.tv_qq);
		momentText = (TextView) postFragmentView
				.findViewById(R.id.tv_momention);
		jubaoText = (TextView) postFragmentView.findViewById(R.id.tv_jubao);
		produceText = (TextView) postFragmentView.findViewById(R.id.txtproduce);
		shareImage = (ImageView) postFragmentView
				.findViewById(R.id.share_image);
		// Every share-bar view is routed to onClick, which dispatches by view id.
		shareImage.setOnClickListener(this);
		produceText.setOnClickListener(this);
		jubaoText.setOnClickListener(this);
		weiboText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		qzoneText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		momentText.setOnClickListener(this);
		// getActivity() is needed for the resources, so density is read only while the fragment is
		// added.
		if (isAdded()) {
			this.density = getActivity().getResources().getDisplayMetrics().density;
		}

		this.listView = (AutoListView) postFragmentView
				.findViewById(R.id.content_view);
		this.adapter = new PostAdapter(getActivity(), posts);
		this.listView.setAdapter(adapter);
		// The fragment is registered for both refresh and load-more; the casts only select the
		// listener interface.
		this.listView.setOnLoadMoreListener((AutoListView.OnLoadMoreListener) this);
		this.listView.setOnRefreshListener((AutoListView.OnRefreshListener) this);
		return postFragmentView;
	}

	/**
	 * Wraps the order, page index and page size, all as strings, in a PaginationInfo inside a new
	 * WorkPostInfo. Every caller here passes order "1" and size "10".
	 */
	private static WorkPostInfo buildPostQuery(String type, String pageIndex,
			String pageSize) {
		WorkPostInfo workPostInfo = new WorkPostInfo();
		PaginationInfo paginationinfo = new PaginationInfo();
		paginationinfo.setOrderBy(type);
		paginationinfo.setPageIndex(pageIndex);
		paginationinfo.setPageSize(pageSize);
		workPostInfo.setPaginationinfo(paginationinfo);
		return workPostInfo;
	}

	/**
	 * mode goes into PostsCallBack so the reply is applied as a replace (0) or an append (1), and
	 * so a failed append can step pageIndex back.
	 */
	private void loadPosts(int mode, String json) {

		ApiClient.getInstance(mainActivity).postJson(json,
				new PostsCallBack(this, mode));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Page timing for analytics starts here and ends in onPause under the same page name.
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
		// Stops ShareSDK and, if onCreateView ever ran, releases the adapter's image caches.
		ShareSDK.stopSDK(getActivity());
		if (adapter != null) {
			adapter.release();
		}

	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

	}

	@Override
	public final void onClick(View v) {
		// Platform taps check for a client where needed, show a progress dialog, then share
		// shareImagePath; onCancel, onComplete or onError dismiss the dialog.
		switch (v.getId()) {
		// Tapping the share image closes the bar if it is open.
		case R.id.share_image:
			if (shareContainer != null
					&& shareContainer.getVisibility() == View.VISIBLE) {
				shareContainer.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_weixin:
			// When wxApi.isWXAppInstalled() returns false, only a toast is shown; no dialog opens and no share
			// starts.
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(getActivity(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			FaceboxApp.showProgressDialog(getActivity(), "分享中...");
			share(Wechat.NAME, shareImagePath);
			break;
		case R.id.tv_qq:
			// QQ and QZone both depend on isQqInstalled, which also checks the client version.
			if (!isQqInstalled(getActivity())) {
				Toast.makeText(getActivity(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			FaceboxApp.showProgressDialog(getActivity(), "分享中...");
			share(QQ.NAME, shareImagePath);
			break;
		// Weibo has no client check and goes straight to sharing.
		case R.id.tv_weibo:
			FaceboxApp.showProgressDialog(getActivity(), "分享中...");
			share(SinaWeibo.NAME, shareImagePath);
			break;
		case R.id.tv_momention:
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(getActivity(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			FaceboxApp.showProgressDialog(getActivity(), "分享中...");
			share(WechatMoments.NAME, shareImagePath);
			break;
		case R.id.tv_qzone:
			if (!isQqInstalled(getActivity())) {
				Toast.makeText(getActivity(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			FaceboxApp.showProgressDialog(getActivity(), "分享中...");
			share(QZone.NAME, shareImagePath);
			break;
		// Logs an analytics event, then swaps the parent fragment for a new PictureEditorFragment;
		// nothing is swapped while the fragment is detached.
		case R.id.txtproduce:
			MobclickAgent.onEvent(getActivity(), "facejoy_10035");
			if (mainActivity != null) {
				mainActivity.editFragment = new PictureEditorFragment();
				mainActivity.switchFragment(getParentFragment(), mainActivity.editFragment);
			}
			break;
		// With the bar open, the tv_jubao tap closes it and shows the jubaocontext toast; with the
		// bar closed it does nothing.
		case R.id.tv_jubao:
			if (shareContainer != null
					&& shareContainer.getVisibility() == View.VISIBLE) {
				shareContainer.setVisibility(View.GONE);
				Toast.makeText(getActivity(), R.string.jubaocontext,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds each PostInfo to a recycled row and sends likes and dislikes for a row. It reads the
	 * fragment's vote maps and density, so it is an inner class tied to one fragment.
	 */
	final class PostAdapter extends BaseAdapter {
		final PostFragment fragment = PostFragment.this;

		private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
		Context context;
		ArrayList<PostInfo> posts;
		private DisplayImageOptions displayOptions;
		ViewGroup.LayoutParams layoutParams;

		/**
		 * Initialises the shared ImageLoader with a default configuration. The display options
		 * show tiebg2 while loading, for an empty URL and on failure, cache in neither memory nor
		 * disk, honour EXIF orientation and decode to RGB_565, which takes two bytes per pixel.
		 */
		public PostAdapter(Context context, ArrayList<PostInfo> posts) {
			this.context = context;
			this.posts = posts;
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));

			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.tiebg2)
					.showImageForEmptyUri(R.drawable.tiebg2)
					.showImageOnFail(R.drawable.tiebg2).cacheInMemory(false)
					.cacheOnDisk(false).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		@Override
		public final int getCount() {
			return posts.size();
		}

		@Override
		public final Object getItem(int position) {
			return posts.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		/**
		 * Clears the loader's memory and disc caches and drops the reference, so a second call
		 * does nothing.
		 */
		public final void release() {
			if (imageLoader != null) {
				imageLoader.clearMemoryCache();
				imageLoader.clearDiscCache();

				imageLoader = null;
			}

		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: a new row is inflated and its views looked up once, then the holder
			// rides in the view's tag for later reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fragment_post_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.authorView = (TextView) convertView
						.findViewById(R.id.author);
				holder.likeCountView = (TextView) convertView
						.findViewById(R.id.prasisenum);
				holder.dislikeCountView = (TextView) convertView
						.findViewById(R.id.cainum);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.likeIcon = (ImageView) convertView
						.findViewById(R.id.praiseimage);
				holder.dislikeIcon = (ImageView) convertView
						.findViewById(R.id.caiimage);
				holder.shareIcon = (ImageView) convertView
						.findViewById(R.id.shareimage);
				holder.likeButton = (RelativeLayout) convertView
						.findViewById(R.id.praise);
				holder.dislikeButton = (RelativeLayout) convertView
						.findViewById(R.id.cai);
				holder.shareButton = (LinearLayout) convertView
						.findViewById(R.id.share);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Height is set on every bind, so a recycled row takes the size of the post it now
			// shows. Example: size "2" at density 2.0 gives 2*180*2 + 26*2 = 772 px.
			layoutParams = holder.imageView.getLayoutParams();
			layoutParams.height = (int) (Integer.parseInt(posts
					.get(position).getWorksImageSize())
					* 180
					* PostFragment.this.density)
					+ (int) (26f * PostFragment.this.density);
			// Width is the screen width from AppConfig less 40 px.
			layoutParams.width = AppConfig.screenWidth - 40;
			holder.imageView.setLayoutParams(layoutParams);
			// ScaleBitmapOnLoad gets the adapter and this row's holder so it can act when the
			// bitmap arrives.
			imageLoader.displayImage(posts.get(position).getPostImage()
					.getUrl(), holder.imageView, displayOptions,
					new ScaleBitmapOnLoad(this, holder));

			// DateUtils turns the creation time into milliseconds, and formatTimeAgo shows it as
			// an age relative to now.
			holder.timeView.setText(formatTimeAgo(DateUtils.parseCreatedTime(
					posts.get(position).getCreatedTime())));
			holder.authorView.setText(posts.get(position).getCreatorName());
			holder.titleView.setText(posts.get(position).getPostTitle());
			// A position in dislikedPositions gets the red dislike look and, if dislike stored
			// one, its count text; any other position gets the plain look and the server's dislike
			// count.
			if (dislikedPositions.containsKey(position + "")) {
				holder.dislikeIcon
						.setBackgroundResource(R.drawable.caicai);
				holder.dislikeCountView.setTextColor(getResources().getColor(
						R.color.light_red));
				if (dislikeCounts.containsKey(position + ""))
					holder.dislikeCountView.setText(dislikeCounts.get(position
							+ ""));
			} else {
				holder.dislikeIcon
						.setBackgroundResource(R.drawable.nonocai);
				holder.dislikeCountView.setTextColor(getResources().getColor(
						R.color.light_black));

				holder.dislikeCountView.setText(posts.get(position)
						.getPostStatistics().getDislikeCount());
			}
			// Same rule for likes, using likedPositions and likeCounts.
			if (likedPositions.containsKey(position + "")) {
				holder.likeIcon
						.setBackgroundResource(R.drawable.zan);
				holder.likeCountView.setTextColor(getResources().getColor(
						R.color.light_red));
				if (likeCounts.containsKey(position + ""))
					holder.likeCountView.setText(likeCounts
							.get(position + ""));
			} else {
				holder.likeIcon
						.setBackgroundResource(R.drawable.nozan);
				holder.likeCountView.setTextColor(getResources().getColor(
						R.color.light_black));

				holder.likeCountView.setText(posts.get(position)
						.getPostStatistics().getLikeCount());
			}


			// Listeners are rebuilt on each bind so they capture this row's position and holder,
			// not those of the row's earlier use.
			holder.imageView.setOnClickListener(
					new ShowFullscreenClickListener(this, position));
			holder.dislikeButton
					.setOnClickListener(new TreadClickListener(this, position, holder));
			holder.likeButton.setOnClickListener(new PraiseClickListener(this,
					position, holder));
			holder.shareButton.setOnClickListener(new LatestPostShareClickListener(this,
					position, holder));

			return convertView;
		}

		/**
		 * Animates the icon and sends an isLike "-1" vote for the post. It then marks the row red
		 * and adds one to the shown count without waiting for the reply. Example: text "7" becomes
		 * "8", and "8" is stored in dislikeCounts under the position so getView can show it again
		 * after recycling. The text must parse as an integer, or parseInt throws
		 * NumberFormatException.
		 */
		public final void dislike(int position, TextView textView,
				ImageView imageView) {
			imageView.setAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.zan));
			PraisepostInfo praisepostInfo = new PraisepostInfo();
			praisepostInfo.setIsLike("-1");
			praisepostInfo.setPostId(posts.get(position).getPostId());
			String json = ApiRequests.buildVoteForWorksPostRequest(
					getActivity(), praisepostInfo);
			sendRequest(json);
			imageView.setBackgroundResource(R.drawable.caicai);
			textView.setTextColor(getResources().getColor(R.color.light_red));
			textView.setText((Integer.parseInt(textView.getText().toString()) + 1)
					+ "");
			dislikeCounts.put(position + "", textView.getText().toString());
		}

		/**
		 * Same steps as dislike, with isLike "1", the zan icon and likeCounts.
		 */
		public final void like(int position, TextView textView,
				ImageView imageView) {
			imageView.setAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.zan));
			PraisepostInfo praisepostInfo = new PraisepostInfo();
			praisepostInfo.setIsLike("1");
			praisepostInfo.setPostId(posts.get(position).getPostId());
			String json = ApiRequests.buildVoteForWorksPostRequest(
					getActivity(), praisepostInfo);
			sendRequest(json);
			imageView.setBackgroundResource(R.drawable.zan);
			textView.setTextColor(getResources().getColor(R.color.light_red));
			textView.setText((Integer.parseInt(textView.getText().toString()) + 1)
					+ "");
			likeCounts.put(position + "", textView.getText().toString());

		}

		/**
		 * Views of one row, kept in the row's tag so getView does not repeat findViewById.
		 */
		public final class ViewHolder {

			public TextView titleView;
			public TextView timeView;
			public TextView authorView;
			public TextView likeCountView;
			public TextView dislikeCountView;
			public ImageView imageView;
			public ImageView likeIcon;
			public ImageView dislikeIcon;
			public ImageView shareIcon;
			public RelativeLayout likeButton;
			public RelativeLayout dislikeButton;

			public LinearLayout shareButton;
		}

	}

	/**
	 * Asks for a fresh first page like onRefresh, but only while attached and without touching the
	 * refresh counter; mode 0 makes PostListHandler replace the list and clear the vote state.
	 */
	public final void reload() {
		if (mainActivity != null) {
			pageIndex = 1;
			loadType = 0;
			pageData = ApiRequests.buildGetWorksPostsRequest(mainActivity,
					buildPostQuery(1 + "", pageIndex + "", "10"));
			loadPosts(0, pageData);
		}
	}

	/**
	 * 检测qq版本
	 * 
	 */

	private static boolean isQqInstalled(Context context) {
		// Any failed lookup, including a missing package, is caught and reported as not installed,
		// as is a null result.
		PackageManager pm = context.getPackageManager();
		PackageInfo installedPackageInfo = null;
		try {
			installedPackageInfo = pm.getPackageInfo("com.tencent.mobileqq", 0);
			if (installedPackageInfo == null)
				return false;
		} catch (Throwable ignored) {
			return false;
		}

		// The versionName is split on dots, and parts that are not numbers count as 0. A client
		// passes with major 5 or more, or with major 4 or more and minor 6 or more. Example:
		// "4.7.2" gives [4,7,2] and passes, "4.5" fails and "5.0" passes.
		String version = installedPackageInfo.versionName;
		String[] versionSegs = version.split("\\.");
		int[] versionCodes = new int[versionSegs.length];
		for (int i = 0; i < versionCodes.length; i++) {
			try {
				versionCodes[i] = Integer.parseInt(versionSegs[i]);
			} catch (Throwable ignored) {
				versionCodes[i] = 0;
			}
		}

		return (versionCodes.length > 0 && versionCodes[0] >= 5)
				|| (versionCodes.length > 1 && versionCodes[0] >= 4 && versionCodes[1] >= 6);
	}

	/**
	 * 格式化时间
	 * 
	 */

	public static String formatTimeAgo(long timeMillis) {
		long interval = new Date().getTime() - timeMillis;
		String ago = null;
		// Examples: 45000 ms gives "45秒前", 90000 ms "1分钟前", 7200000 ms "2小时前", 172800000 ms "2天前".
		// A month is four weeks; a year twelve of them.
		if (interval < 60000) {
			ago = interval / 1000 + "秒前";
		} else if (interval < 3600000) {
			ago = interval / 1000 / 60 + "分钟前";
		} else if (interval < 86400000) {
			ago = interval / 60 / 60 / 1000 + "小时前";
		} else if (interval < 604800000) {
			ago = interval / 1000 / 60 / 60 / 24 + "天前";
		} else if (interval < 2419200000l) {
			ago = interval / 1000 / 60 / 60 / 24 / 7 + "周前";
		} else if (interval < 29030400000l) {
			ago = interval / 1000 / 60 / 60 / 24 / 7 / 4 + "月前";
		} else if (interval < 290304000000l) {
			ago = interval / 1000 / 60 / 60 / 24 / 7 / 4 / 12 + "年前";
		}
		// Each branch uses long integer division, so ages round down. An interval of 290304000000
		// ms or more matches no branch, and null is returned.
		return ago;
	}

	/**
	 * Builds params for the named platform and shares the image with this fragment as listener; an
	 * unknown name does nothing. Weibo adds the weibotx text, and QZone adds a title, title URL
	 * and text. WeChat and Moments send an image-only share, and QQ sends only the image path.
	 */
	private void share(String name, String imagePath) {
		if (name.equals(SinaWeibo.NAME)) {
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
			shareParams.setImagePath(imagePath);
			shareParams.setText(getResources().getString(R.string.weibotx));
			sinaWeibo.setPlatformActionListener(this);
			sinaWeibo.share(shareParams);
		} else if (name.equals(Wechat.NAME)) {
			Wechat.ShareParams shareParams = new Wechat.ShareParams();
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setImagePath(imagePath);
			wechat.setPlatformActionListener(this);
			wechat.share(shareParams);
		} else if (name.equals(WechatMoments.NAME)) {
			WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setImagePath(imagePath);
			wechatMoments.setPlatformActionListener(this);
			wechatMoments.share(shareParams);
		} else if (name.equals(QZone.NAME)) {
			QZone.ShareParams shareParams = new QZone.ShareParams();
			/**
			 * 分享标题
			 */
			shareParams.setTitle("tt");
			shareParams.setTitleUrl("http://share.example/");
			/**
			 * 分享文字
			 */
			shareParams.setText("hh!");
			shareParams.setImagePath(imagePath);
			qZone.setPlatformActionListener(this);
			qZone.share(shareParams);
		} else if (name.equals(QQ.NAME)) {
			QQ.ShareParams shareParams = new QQ.ShareParams();
			shareParams.setImagePath(imagePath);
			qq.setPlatformActionListener(this);
			qq.share(shareParams);
		}

	}

	/**
	 * Opens the bar directly on the calling thread; ShareBarHandler reaches the same code through
	 * a message.
	 */
	final void shareImage(String imagePath) {
		showShareBar(this, imagePath);
	}

	// 显示分享栏并记录待分享的图片路径
	static void showShareBar(PostFragment fragment, String imagePath) {
		fragment.shareImagePath = "";
		// The bar is only opened from GONE; an INVISIBLE bar stays invisible, although the path is
		// still stored.
		if (fragment.shareContainer.getVisibility() == View.GONE) {
			fragment.shareContainer.setVisibility(View.VISIBLE);
		}
		fragment.shareImage.setClickable(true);
		fragment.shareImagePath = imagePath;
	}

	@Override
	public final void onCancel(Platform platform, int action) {
		// Cancel, complete and error each dismiss the progress dialog opened in onClick.
		FaceboxApp.dismissProgressDialog();
	}

	@Override
	public final void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		FaceboxApp.dismissProgressDialog();
		// ShareSuccessTask changes views and shows a toast, so it is run through runOnUiThread.
		getActivity().runOnUiThread(
				new ShareSuccessTask(this, platform));
	}

	@Override
	public final void onError(Platform platform, int action, Throwable error) {
		FaceboxApp.dismissProgressDialog();
		// Only two errors get a toast. A WeChat or Moments error whose text names
		// WechatClientNotExistException runs ShareFailTask, and a QQ error whose text contains
		// NullPointerException runs ShowShareFailRunnable. Every other error only closes the
		// dialog.
		if (platform.getName().equals(Wechat.NAME)
				|| platform.getName().equals(WechatMoments.NAME)) {
			if (error.toString().contains("WechatClientNotExistException")) {
				getActivity().runOnUiThread(
						new ShareFailTask(this));
			}

		} else if (platform.getName().equals(QQ.NAME)) {
			if (error.toString().contains("java.lang.NullPointerException")) {
				getActivity().runOnUiThread(
						new ShowShareFailRunnable(this));
			}
		}

	}

	@Override
	public final void onLoadMore() {

		// The page advances before the request is sent; PostsCallBack steps it back when the request
		// fails.
		pageIndex = pageIndex + 1;
		pageData = ApiRequests.buildGetWorksPostsRequest(getActivity(),
				buildPostQuery(1 + "", pageIndex + "", "10"));
		// loadType 1 makes PostListHandler append the page.
		loadType = 1;
		loadPosts(loadType, pageData);
	}

	@Override
	public final void onRefresh() {
		// Counts refreshes app-wide in FaceboxApp.refreshCount and logs the total, then asks for
		// page 1 in mode 0 so the list is replaced.
		FaceboxApp.refreshCount++;
		Log.d("tag",
				"FaceboxApp.RefreshCount--------" + FaceboxApp.refreshCount);
		pageIndex = 1;
		pageData = ApiRequests.buildGetWorksPostsRequest(getActivity(),
				buildPostQuery(1 + "", pageIndex + "", "10"));
		loadType = 0;
		loadPosts(loadType, pageData);
	}

	// 顶到数据协议
	public final void sendRequest(String json) {

		// Sends the vote JSON built by like or dislike; VoteCallback handles the reply.
		ApiClient.getInstance(mainActivity).postJson(json,
				new VoteCallback(this));
	}

}
