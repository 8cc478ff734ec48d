/*
 * Supplies the guide's pages. Each drawable gets one page view, inflated up front and reused, so
 * getCount follows drawableList's size. instantiateItem attaches the stored view and sets its
 * picture, and destroyItem detaches the same view by position; the view itself is the key object,
 * which is why isViewFromObject compares identity. The start button is wired on every page but
 * shown only on the last, and a click hands over to the activity's startMain.
 */
package com.talbedor.facebox;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 引导页适配：每页一张图，只有最后一页显示进入按钮
 */
final class AppGuideAdapter extends PagerAdapter implements View.OnClickListener {
	final AppGuideActivity activity;
	private ArrayList<View> viewLists = new ArrayList<View>();
	private ArrayList<Integer> drawableList = new ArrayList<Integer>();

	AppGuideAdapter(AppGuideActivity activity) {
		this.activity = activity;
		drawableList.add(R.drawable.guide1);
		drawableList.add(R.drawable.guide2);
		drawableList.add(R.drawable.guide3);
		// One view per drawable, so adding a drawable adds a page; the activity's dot list must
		// grow with it, since the page listener indexes it by position.
		for (int i = 0; i < drawableList.size(); i++) {
			viewLists.add(View.inflate(activity, R.layout.app_guide_item, null));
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
		View guideView = viewLists.get(position);
		container.addView(guideView);
		((ImageView) guideView.findViewById(R.id.iv_guide)).setImageResource(drawableList.get(position));
		View startButton = guideView.findViewById(R.id.btn_guide_start);
		startButton.setOnClickListener(this);
		// With three pages, size minus one is 2, so only position 2 shows the button.
		startButton.setVisibility(position == viewLists.size() - 1 ? View.VISIBLE : View.GONE);
		return guideView;
	}

	@Override
	public void onClick(View v) {
		activity.startMain();
	}
}
