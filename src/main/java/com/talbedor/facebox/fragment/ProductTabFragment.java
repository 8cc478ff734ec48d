/*
 * Hosts a two-page ViewPager of hot and latest posts under a pair of tab buttons, with an
 * indicator image that slides between the halves of the tab bar. onCreateView wires the views and
 * registers LayoutWidthListener to keep containerWidth current. It also swaps the pager's private
 * scroller for a FixedSpeedScroller by reflection, then installs the adapter and
 * TabPageChangeListener. Tab clicks only call setCurrentItem, and the listener's onPageSelected
 * then refreshes the page and calls back into moveIndicator. The produce text opens a
 * PictureEditorFragment through the MainActivity that onAttach stores and onDetach clears.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.view.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ProductTabFragment extends Fragment implements View.OnClickListener {
	private ViewPager viewPager;
	Button firstTabButton, secondTabButton;
	LinearLayout tabLayout;
	ImageView indicator;
	ArrayList<Fragment> fragments;
	int indicatorPosition;
	private TextView produceText;
	private MainActivity mainActivity;
	/**
	 * Width of tabLayout in pixels, written by LayoutWidthListener after each layout pass; it
	 * stays zero until the first layout completes.
	 */
	int containerWidth;
	
	private int halfScreenWidth;
	private int centerOffset;
	private FixedSpeedScroller scroller = null;

	@Override
	public void setMenuVisibility(final boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.post_content_frag, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		firstTabButton = (Button) view.findViewById(R.id.button1);
		secondTabButton = (Button) view.findViewById(R.id.button2);
		produceText = (TextView) view.findViewById(R.id.txtproduce);
		tabLayout = (LinearLayout) view.findViewById(R.id.linearLayout1);
		indicator = (ImageView) view.findViewById(R.id.imageView1);
		produceText.setOnClickListener(this);
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		fragments = new ArrayList();
		tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWidthListener(this));
		HotPostFragment hotPosts = new HotPostFragment();
		PostFragment latestPosts = new PostFragment();
		// Page order is fixed: index 0 must be a HotPostFragment and index 1 a PostFragment, because
		// TabPageChangeListener casts by index.
		fragments.add(hotPosts);
		fragments.add(latestPosts);
		centerOffset = AppConfig.screenWidth / 2 - containerWidth / 2;
		halfScreenWidth = AppConfig.screenWidth / 2;
		try {
			Field mScroller ;
			// Replaces ViewPager's private mScroller field so page changes animate through
			// FixedSpeedScroller with an accelerating curve; if the field cannot be found or set,
			// the exception is only printed and the pager keeps its own scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
			mScroller.set(viewPager, scroller);		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The child fragment manager is used because the pages are nested inside this fragment.
		viewPager.setAdapter(new ContentPagerAdapter(getChildFragmentManager()));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));		
		return view;
	}

	// Slides the tab indicator under the selected tab.
	void moveIndicator(final int position) {
		TranslateAnimation animation = null;
		if (position == 1) {
			// Going to page 1 slides from x=0 to half the bar width, so a 720 px bar moves the
			// indicator 0 to 360 px. fillAfter keeps it at that offset, which is why the page 0
			// animation starts from containerWidth / 2.
			animation = new TranslateAnimation(0, containerWidth / 2, 0, 0);
			indicatorPosition = 1;
		} else if (position == 0) {
			animation = new TranslateAnimation(containerWidth / 2, 0, 0, 0);
		}
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(400);
		animation.setFillAfter(true);
		indicator.startAnimation(animation);
	}
	
	@Override
	public void onClick(View v) {
		// Tab buttons only change the pager's item; the indicator and text colours follow from the
		// onPageSelected callback that this triggers.
		switch (v.getId()) {
		case R.id.button1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.button2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.txtproduce:
			MobclickAgent.onEvent(this.getActivity(), "facejoy_10035");
			// mainActivity is null after onDetach, so a click that arrives once the fragment is
			// detached does nothing.
			if (mainActivity != null) {
				mainActivity.editFragment = new PictureEditorFragment();
				mainActivity.switchFragment(this, mainActivity.editFragment);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mainActivity = null;
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again re-shows the activity's tab bar, which needs mainActivity to
		// still be set by onAttach.
		if (!hidden) {
			mainActivity.showTabBar();
		}
	}

	/**
	 * Serves pages straight from the fragments list, so the fragments shown are the same instances
	 * that TabPageChangeListener casts and refreshes.
	 */
	final class ContentPagerAdapter extends FragmentPagerAdapter {
		public ContentPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
			Log.d("tg", "____***************" + position);
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			Log.d("tg", "____" + fragments.size());
			return fragments.size();
		}
	}
}
