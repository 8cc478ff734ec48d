/*
 * Feeds a pager three guide pages. The constructor inflates each page once from the same item
 * layout and pairs it by index with one of three drawables. instantiateItem attaches the prebuilt
 * page, sets its image and click handlers, and shows the action button only on the last page;
 * destroyItem detaches that same view. Both buttons call back into the hosting PhotoActivity to
 * hide the guide, so the context passed in must be that activity.
 */
package com.talbedor.facebox.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;

import java.util.ArrayList;

/**
 * 
 * ClassName: PhotoGuideAdapter
 * 
 * @Description: 首次拍照引导页面适配
 */
@SuppressWarnings("deprecation")
public class PhotoGuideAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	/**
	 * Pages are built once and reused, so getCount follows this list's size (3), and
	 * isViewFromObject can compare by identity.
	 */
	private ArrayList<View> viewLists = new ArrayList<View>();
	private ArrayList<Integer> drawableList = new ArrayList<Integer>();//要显示的图片
	private int flag;

	public PhotoGuideAdapter(Context context,int flag) {
		this.context = context;
		this.flag = flag;
		drawableList.add(R.drawable.photo1);
		drawableList.add(R.drawable.photo2);
		drawableList.add(R.drawable.photo3);
		// One page per drawable keeps both lists the same length, which instantiateItem relies on
		// when it indexes both by position.
		for (int i = 0; i < drawableList.size(); i++) {
			viewLists.add(View.inflate(context, R.layout.photo_item, null));
		}
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewLists.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewLists.get(position));
		View guideView = viewLists.get(position);
		ImageView iv = (ImageView) guideView.findViewById(R.id.iv_photo);
		iv.setImageResource(drawableList.get(position));
		ImageView delete = (ImageView)guideView.findViewById(R.id.iv_delete);
		ImageView photoaction = (ImageView)guideView.findViewById(R.id.iv_photoaction);
		photoaction.setOnClickListener(this);
		delete.setOnClickListener(this);
		
		// Only the last page (position 2 of 3) shows the action button; the other pages hide it
		// with GONE.
		if(position==viewLists.size()-1){
			photoaction.setVisibility(View.VISIBLE);
		}else {
			photoaction.setVisibility(View.GONE);
		}
		
		// Returns the page itself as the key object, which matches the identity check in
		// isViewFromObject.
		return viewLists.get(position);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons end the guide the same way; the cast throws ClassCastException if the
		// context is not a PhotoActivity.
		case R.id.iv_photoaction:
			((PhotoActivity)context).hideGuidePager();
			break;
		case R.id.iv_delete:
			((PhotoActivity)context).hideGuidePager();
			break;
		default:
			break;
		}

	}

}
