/*
 * Entry screen of the editor tab, offering two routes: build a picture or pick a predefined
 * template. A button click logs an analytics event, creates a fresh target fragment, stores it on
 * the host MainActivity and asks the activity to switch to it. Page start and end are reported to
 * analytics on resume and pause. The host reference is taken in onAttach and cleared in onDetach,
 * so a click after detaching only logs the event.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;

public final class EditorFragment extends Fragment implements OnClickListener {

	Button picButton;
	Button moduleButton;
	private MainActivity activity;

	public EditorFragment() {
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Hides the whole root view, not just the menu items, whenever the fragment is not the
		// visible page.
		if (this.getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.showTabBar();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EditorFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EditorFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_editor, container,
				false);
		picButton = (Button) rootView.findViewById(R.id.btn_picture);
		moduleButton = (Button) rootView.findViewById(R.id.btn_module);
		picButton.setOnClickListener(this);
		moduleButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, because any other activity makes this cast throw.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_picture:
			MobclickAgent.onEvent(getActivity(), "facejoy_10011");
			if (activity != null) {
				// A new PictureEditorFragment is created on every tap and replaces any earlier one
				// held by the activity.
				activity.editFragment = new PictureEditorFragment();
				activity.switchFragment(this, activity.editFragment);
			}
			break;
		case R.id.btn_module:
			MobclickAgent.onEvent(getActivity(), "facejoy_10012");
			// use predefined template
			if (activity != null) {
				activity.discoverFragment = new TemplateListFragment();
				activity.switchFragment(this, activity.discoverFragment);
			}
			break;
		}
	}

}
