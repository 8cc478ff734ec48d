/*
 * Profile tab screen: it builds the rows for works, drafts, cache clearing, about, feedback,
 * rating, version check and user agreement, shows the saved avatar and the update badge, and
 * routes taps through one onClick switch. An avatar change goes out to the gallery with request
 * code 1 and comes back through onActivityResult, which resolves a file path, accepts square
 * images only and stores the path in AppSettings. Other shapes open headDialog, whose buttons are
 * handled by DismissDialogListener, ReselectHeadListener and OpenCreateHeadListener. Cache
 * clearing is confirmed in a dialog that runs ClearCacheClickListener, and the handler field shows
 * the completion toast.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.MyaboutusAct;
import com.talbedor.facebox.MyproductAct;
import com.talbedor.facebox.OpinionAct;
import com.talbedor.facebox.ProtocolAct;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppSettings;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.net.VersionChecker;

import java.util.List;

public final class MineFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Set in onAttach by casting the host, so the host must be a MainActivity; it is reset to null
	 * in onDetach.
	 */
	MainActivity mainActivity;
	private RelativeLayout myProductLayout;
	private RelativeLayout draftLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout aboutUsLayout;
	private RelativeLayout suggestLayout;
	private RelativeLayout praiseLayout;
	private AlertDialog clearCacheDialog;
	private RelativeLayout updateVersionLayout;
	private ImageView updateImage;
	private TextView weatherUpdateText;
	private TextView protocolText;	//用户协议
	private ImageView headImage;
	/**
	 * Holds the persisted avatar path; it is created in onCreateView, so onActivityResult depends
	 * on the view having been built.
	 */
	private AppSettings avatarStore;
	/**
	 * Prompt for non-square avatars, kept package-visible so that DismissDialogListener can
	 * dismiss it.
	 */
	AlertDialog headDialog;
	
	/**
	 * Created together with the fragment; a message sent to it shows the cache-cleared toast, or
	 * nothing if the fragment is detached by then.
	 */
	Handler handler = new CacheClearHandler(this);
	
	@Override
	public void setMenuVisibility(boolean visible)
	{
		// Ties the root view's visibility to menu visibility: false hides it with GONE and true
		// shows it. Before onCreateView there is no view to change.
		super.setMenuVisibility(visible);
		if (this.getView() != null)
		{
			this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity)activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mainActivity = null;
	}
	
	// 统计
	@Override
	public void onResume() {
		super.onResume();
		// The start here pairs with the end in onPause, so the analytics service records time
		// spent on this page.
		MobclickAgent.onPageStart("MineFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineFragment");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		avatarStore = new AppSettings();
		myProductLayout = (RelativeLayout)view.findViewById(R.id.myproduct);
		draftLayout = (RelativeLayout)view.findViewById(R.id.draft);
		clearCacheLayout = (RelativeLayout)view.findViewById(R.id.clearcache);
		aboutUsLayout = (RelativeLayout)view.findViewById(R.id.aboutus);
		suggestLayout = (RelativeLayout)view.findViewById(R.id.suggest);
		praiseLayout = (RelativeLayout)view.findViewById(R.id.praise);
		updateVersionLayout = (RelativeLayout)view.findViewById(R.id.updateversion);
		updateImage = (ImageView)view.findViewById(R.id.updateview);
		weatherUpdateText = (TextView)view.findViewById(R.id.wheatherupdate);
		headImage = (ImageView)view.findViewById(R.id.myhead);
		protocolText = (TextView)view.findViewById(R.id.tv_protocal);
		protocolText.setOnClickListener(this);
		// An empty stored path means no avatar was chosen; a file that no longer decodes gives a
		// null bitmap and leaves the layout's default background.
		if (!avatarStore.getHeadPath().equals(""))
		{
			Bitmap bitmap = BitmapFactory.decodeFile(avatarStore.getHeadPath());
			if (bitmap != null)
			{
				headImage.setBackground(new BitmapDrawable(bitmap));
			}
		}
		
		// FaceboxApp.updateStatus picks the badge: null or "1" shows the up-to-date text, and "0"
		// or "-1" shows the update image. Any other value leaves both views as the layout defines
		// them.
		if (FaceboxApp.updateStatus == null)
		{
			updateImage.setVisibility(View.GONE);
			weatherUpdateText.setVisibility(View.VISIBLE);
			weatherUpdateText.setText("已是最新版本");
		}
		else if (FaceboxApp.updateStatus.equals("0"))
		{
			weatherUpdateText.setVisibility(View.GONE);
			updateImage.setVisibility(View.VISIBLE);
		}
		else if (FaceboxApp.updateStatus.equals("1"))
		{
			updateImage.setVisibility(View.GONE);
			weatherUpdateText.setVisibility(View.VISIBLE);
			weatherUpdateText.setText("已是最新版本");
		}
		else if (FaceboxApp.updateStatus.equals("-1"))
		{
			weatherUpdateText.setVisibility(View.GONE);
			updateImage.setVisibility(View.VISIBLE);
		}
		
		headImage.setOnClickListener(this);
		myProductLayout.setOnClickListener(this);
		draftLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		updateVersionLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.myhead:
			MobclickAgent.onEvent(getActivity(), "facejoy_10040");//换头像
			//调用系统相册
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// onActivityResult checks request code 1 to recognise the gallery result.
			startActivityForResult(pickIntent, 1);
			break;
		case R.id.myproduct:
			MobclickAgent.onEvent(getActivity(), "facejoy_10024");//我的作品
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyproductAct.class);
			startActivity(intent);
			break;
		case R.id.clearcache:
			MobclickAgent.onEvent(getActivity(), "facejoy_10025");//清理缓存
			// The confirm label is on the negative button and the cancel label on the positive
			// one, so the clearing listener sits in the negative slot. The positive button has no
			// listener and only closes the dialog.
			clearCacheDialog = new AlertDialog.Builder(getActivity())
				.setTitle("清除缓存")
				.setMessage("确认清除缓存")
				.setNegativeButton("确定", new ClearCacheClickListener(this))
				.setPositiveButton("取消", null)
				.show();
			break;
		case R.id.aboutus:
			MobclickAgent.onEvent(getActivity(), "facejoy_10026");//关于我们
			Intent aboutusIntent = new Intent();
			aboutusIntent.setClass(getActivity(), MyaboutusAct.class);
			startActivity(aboutusIntent);
			break;
		case R.id.suggest:
			MobclickAgent.onEvent(getActivity(), "facejoy_10027");//意见与建议
			Intent opinionIntent = new Intent();
			opinionIntent.setClass(getActivity(), OpinionAct.class);
			startActivity(opinionIntent);
			break;
		case R.id.praise:
			MobclickAgent.onEvent(getActivity(), "facejoy_10028");//给我们好评
			// Builds a market-scheme link to this app's own package name.
			Uri uri = Uri.parse("market://details?id="+getActivity().getPackageName());
	        Intent openintent = new Intent(Intent.ACTION_VIEW, uri);
	        //验证有应用可以处理这个Intent
	        PackageManager manager = getActivity().getPackageManager();
	        // The query finds out whether any installed app handles the link; with no match the
	        // tap only records the analytics event.
	        List<ResolveInfo> apps = manager.queryIntentActivities(openintent, 32); 
	        boolean b = (apps == null || apps.size() <= 0); 
	        if(!b) {
	        	startActivity(openintent);
	        }
			break;
		case R.id.updateversion:
			MobclickAgent.onEvent(getActivity(), "facejoy_10029");//检查新版本
			//检查更新
			if (FaceboxApp.updateStatus != null && (FaceboxApp.updateStatus.equals("0") || FaceboxApp.updateStatus.equals("-1")))
			{
				new VersionChecker(getActivity()).execute();
			}
			
			break;
		case R.id.tv_protocal:
			Intent protocolIntent = new Intent();
			protocolIntent.setClass(getActivity(), ProtocolAct.class);
			startActivity(protocolIntent);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int i, int j, Intent intent)
	{
		super.onActivityResult(i, j, intent);
		// Continues only for request code 1 with result -1 (Activity.RESULT_OK) and with returned
		// data.
		if ( (j != -1) || (i != 1) || (intent == null) )
			return;
		Uri uri = intent.getData();
		Context context = getActivity();
		String imagePath = null;
		// A URI with no scheme or a file URI carries the path directly, and a content URI is
		// looked up in the MediaStore DATA column. Other schemes or a null URI leave imagePath
		// null, and nothing further happens.
		if (uri != null)
		{
			String scheme = uri.getScheme();
			if (scheme == null)
				imagePath = uri.getPath();
			else if ("file".equals(scheme))
			{
				imagePath = uri.getPath();
			}
			else if ("content".equals(scheme))
			{
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = context.getContentResolver().query(uri,
				filePathColumn, null, null, null);
				if (cursor != null)
				{
					// Only the first row is read; an empty cursor or a missing column leaves
					// imagePath null, and the cursor is closed either way.
					if (cursor.moveToFirst())
					{
						int columnIndex = cursor
						.getColumnIndex(filePathColumn[0]);
						if (columnIndex >= 0)
							imagePath = cursor.getString(columnIndex);
					}
					cursor.close();
				}
			}
		}
		if (imagePath != null)
		{
			// Only the size is read first; the pixels are decoded for an accepted image alone.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, bounds);
			// A width that is not positive means the file could not be read as an image, and the
			// flow ends without a message.
			if (bounds.outWidth > 0)
			{
				// Only square images are accepted: for example 512x512 is stored, while 640x480
				// opens the reselect prompt. onCreateView decodes the stored path the next time
				// the view is built.
				if (bounds.outWidth == bounds.outHeight)
				{
					headImage.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(imagePath)));
					avatarStore.setHeadPath(imagePath);
				}
				else
				{
					// The cancel label goes on the positive button with DismissDialogListener,
					// reselect on the negative button and the creation guide on the neutral one.
					// The dialog is kept in a field so the dismiss listener can reach it.
					headDialog = new AlertDialog.Builder(getActivity())
					.setTitle("头像设置")
					.setMessage("你选的头像不符合我们的口味，是否要重新选择")
					.setPositiveButton("取消", new DismissDialogListener(this))  
				    .setNegativeButton("重新选择", new ReselectHeadListener(this))
				    .setNeutralButton("了解生成方法", new OpenCreateHeadListener(this))
					.create();
					headDialog.show();
				}
			}
		}
	}
}
