/*
 * Shows a list of templates and, when one is tapped, passes its list position to a new
 * TemplateEditorFragment as the "picIndex" argument and asks the host activity to switch to it.
 * The host reference is set in onAttach and cleared in onDetach, so item taps after detaching do
 * nothing. The close icon pops the fragment back stack.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.adapter.TemplateAdapter;

/**
 * Template picker. The host must be a MainActivity, because onAttach casts it and calls
 * hideTabBar.
 */
public class ModuleEditorFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView lvTemplate;
	private TemplateAdapter templateAdapter;
	private MainActivity activityRef;
	private ImageView ivBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activityRef = (MainActivity) activity;
		activityRef.hideTabBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_module_editor,
				container, false);
		lvTemplate = (ListView) rootView.findViewById(R.id.list_template);
		// The adapter is built from activityRef, so this relies on onAttach having run before
		// onCreateView, which the fragment lifecycle ensures.
		templateAdapter = new TemplateAdapter(activityRef);
		lvTemplate.setAdapter(templateAdapter);
		lvTemplate.setOnItemClickListener(this);

		ivBack = (ImageView) rootView.findViewById(R.id.iv_close);
		ivBack.setOnClickListener(this);
		return rootView;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment destroyed before onCreateView ever created the adapter.
		if (templateAdapter != null)
			templateAdapter.clearCache();

	}

	@Override
	public void onDetach() {
		super.onDetach();
		activityRef = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activityRef != null) {
			activityRef.charactorFragment = new TemplateEditorFragment();
			Bundle bundle = new Bundle();
			// Position is zero-based, so tapping the third row sends picIndex 2.
			bundle.putInt("picIndex", position);
			activityRef.charactorFragment.setArguments(bundle);
			activityRef.switchFragment(this,
					activityRef.charactorFragment);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_close:
			getFragmentManager().popBackStack();
			break;
		}

	}

}
