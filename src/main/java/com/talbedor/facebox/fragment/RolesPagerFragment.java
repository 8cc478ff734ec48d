/*
 * Hosts the roles screen: a two-page ViewPager holding a RoleListFragment and a HotFragment, two
 * tab buttons, a sliding indicator, an edit label that toggles the list's edit mode, and an AR
 * entry button. onCreateView builds the fragments list, which RolesPagerAdapter serves and
 * PageChangeListener reads by index, so their order and count have to stay in step.
 * RolesTabWidthListener supplies the tab strip width used by the indicator animation.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedor.facebox.ArActivity;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.app.AppSettings;
import com.talbedor.facebox.view.FixedSpeedScroller;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 角色管理
 */
public final class RolesPagerFragment extends Fragment implements View.OnClickListener {
	Button firstTabButton, secondTabButton;
	private ViewPager viewPager;
	/**
	 * Set by RolesTabWidthListener after each layout pass, so it is still 0 the first time
	 * onCreateView runs.
	 */
	int width; // layout linearlayout width
	LinearLayout tabStrip;
	/**
	 * Index 0 must stay the RoleListFragment and index 1 the HotFragment, since PageChangeListener
	 * and onClick cast by position.
	 */
	ArrayList<Fragment> fragments;

	private FixedSpeedScroller scroller;
	ImageView indicatorImage;
	private int halfScreenWidth;
	private int indicatorOffset;
	TextView produceText;
	private ImageView arEnterButton;
	private AppSettings firstRunHelper;
	MainActivity mainActivity;
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RolesFrag");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mainActivity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RolesFrag");
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		firstRunHelper = new AppSettings();
		View rootView = inflater.inflate(R.layout.roles_frag_main, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		firstTabButton = (Button) rootView.findViewById(R.id.button1);
		secondTabButton = (Button) rootView.findViewById(R.id.button2);
		tabStrip = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		indicatorImage = (ImageView) rootView.findViewById(R.id.imageView1);
		produceText=(TextView) rootView.findViewById(R.id.txtproduce);
		arEnterButton=(ImageView) rootView.findViewById(R.id.arenter);
		arEnterButton.setOnClickListener(this);
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		produceText.setOnClickListener(this);
		
		fragments = new ArrayList<Fragment>();

		//指示条布局事件监听
		tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(
				new RolesTabWidthListener(this));
		RoleListFragment tab1=new RoleListFragment();
		HotFragment tab2 = new HotFragment();
		fragments.add(tab1);
		fragments.add(tab2);

	
		// Computed once from AppConfig.screenWidth; with a 1080 px screen halfScreenWidth is 540,
		// and because width is still 0 here indicatorOffset is also 540.
		indicatorOffset = AppConfig.screenWidth / 2 - width / 2;
		halfScreenWidth = AppConfig.screenWidth / 2;

		// Swaps the pager's private mScroller field for a FixedSpeedScroller with an accelerating
		// interpolator; if the field lookup or set fails, the trace is printed and the pager keeps
		// its own scroller.
		try {
			Field mScroller; 
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			scroller = new FixedSpeedScroller(viewPager.getContext(),
					new AccelerateInterpolator());
			mScroller.set(viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// Uses the activity's fragment manager, so pages it already holds come back through
		// instantiateItem and replace the entries just added to the list.
		viewPager.setAdapter(new RolesPagerAdapter(getActivity()
				.getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		return rootView;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// setCurrentItem fires onPageSelected only when the page changes, so tapping the
			// current tab leaves the header as it is.
			viewPager.setCurrentItem(0);
			break;
		case R.id.button2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.txtproduce: {
			// The label's current text picks the mode change, and the returned label replaces it;
			// index 0 is the page actually shown, thanks to instantiateItem.
			String str = ((RoleListFragment) fragments.get(0)
					).toggleEditMode(produceText.getText().toString());
			produceText.setText(str);
		}
			break;
		case R.id.arenter:
		{   
			MobclickAgent.onEvent(getActivity(),"facejoy_10044");
			Intent intent=new Intent();
			// Only the first AR entry is flagged isFirst true; it is then marked in AppSettings so
			// later entries can pass false.
			if (!firstRunHelper.hasEnteredAr()) {
				intent.putExtra("isFirst", true);
				firstRunHelper.markArEntered();
			} else
				intent.putExtra("isFirst", false);
			
			intent.setClass(getActivity(), ArActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the fixed fragments list. A position indexes it directly, so getCount must match its
	 * size. A page the fragment manager still holds from an earlier view is shown again instead of
	 * the list's new one, so the list takes the page that is shown.
	 */
	final class RolesPagerAdapter extends FragmentPagerAdapter {
		public RolesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			Log.d("tg","____"+position);
			return fragments.get(position);

		}

		@Override
		public int getCount() {
			// Equals 2, the pages added in onCreateView; set in instantiateItem replaces an entry
			// without changing the size.
			return fragments.size();
		}
	}

}
