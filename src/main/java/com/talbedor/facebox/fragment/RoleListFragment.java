/*
 * Shows the stored models in a grid whose first cell adds a new model, and drives the shared
 * generation countdown kept in FaceboxApp. loadModels reloads from ModelDao and, when a countdown
 * is pending and no poll is running, starts a one-second Timer whose PollTask ticks
 * GenerateHandler; ModelListTask results come back through onGenerateFinished or onGenerateFailed,
 * which reset the shared state. Taps on model cells open a choice dialog and long presses a rename
 * dialog, each handled by small package-private listener classes that reach back into these
 * fields.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.adapter.ModelGridAdapter;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.net.ModelListTask;
import com.talbedor.facebox.utils.ActionConstants;

import java.util.List;
import java.util.Timer;

/**
 * 模型管理主界面
 * 
 */
public final class RoleListFragment extends Fragment
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener
{
	ModelDao modelRepository;
	List<DBModleInfo> modelList;
	ModelGridAdapter adapter;
	GridView gridView;
	MainActivity mainActivity;

	/**
	 * Built in the field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment, and PollTask messages from the Timer thread are handled there.
	 */
	Handler handler = new GenerateHandler(this);
	/**
	 * Started only by loadModels. Cancelled by GenerateHandler, DeleteConfirmListener or onDestroy.
	 */
	Timer pollTimer;
	/**
	 * Kept so DeleteConfirmListener can cancel a running generation.
	 */
	ModelListTask generateTask;

	private TextView hotButton, editButton;


	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}


	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);
		// FragmentPagerAdapter calls this with false for pages that are not current, so only the
		// shown page's view stays visible.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.roles_frag, null);

		modelRepository = new ModelDao(mainActivity);

		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		hotButton = (TextView) rootView.findViewById(R.id.btnHot);
		editButton = (TextView) rootView.findViewById(R.id.txtEdit);
		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		editButton = (TextView) rootView.findViewById(R.id.txtEdit);


		hotButton.setOnClickListener(this);
		editButton.setOnClickListener(this);

		// Runs again in onResume; the isGenerating check in loadModels stops the second call from
		// starting a second timer.
		loadModels();

		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);


		MobclickAgent.onEvent(mainActivity,"facejoy_10008");
		return rootView;
	}



	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("RolesFragment");
		loadModels();
	}
	public void refresh()
	{
		loadModels();
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("RolesFragment");
	}



	private void loadModels()
	{
		modelList = modelRepository.getAllModels();
		adapter = new ModelGridAdapter(mainActivity, modelList, false, this);
		gridView.setAdapter(adapter);

		// Polls only if a countdown is pending and no poll or request is marked as running;
		// setting isGenerating first keeps refresh, onResume and onHiddenChanged from stacking
		// timers.
		if (FaceboxApp.generateCountdown != 0
				&& FaceboxApp.isGenerating == false){
			FaceboxApp.isGenerating = true;
			pollTimer = new Timer();
			PollTask task = new PollTask(this);
			// First tick at once, then one per second, each lowering the countdown by one in
			// GenerateHandler.
			pollTimer.schedule(task, 0, 1000);
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btnHot:
				((MainActivity) getActivity()).extraFragment = new HotFragment();
				((MainActivity) getActivity()).switchFragment(this, ((MainActivity) getActivity()).extraFragment);
				break;
			default:
				break;
		}
	}


	/**
	 * 切换编辑模式
	 * 
	 */
	public String toggleEditMode(String text)
	{
		String str;
		Log.d("tag","___"+text);
		// Returns the other label for the caller to show: the edit label enters edit mode with a
		// disabled grid, and any other text leaves it.
		if (text.equals("编辑")) {
			MobclickAgent.onEvent(getActivity(),"facejoy_10009");
			str="完成";
			adapter = new ModelGridAdapter(getActivity(), modelList, true, this);
			gridView.setAdapter(adapter);
			gridView.setEnabled(false);
		} else {
			Log.d("tag","wanc___"+text);
			MobclickAgent.onEvent(getActivity(),"facejoy_10010");
			str="编辑";
			adapter = new ModelGridAdapter(getActivity(), modelList, false, this);
			gridView.setAdapter(adapter);
			gridView.setEnabled(true);
		}
		return str;
	}



	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id)
	{
		//添加模型
		if (position == 0) {
			// A nonzero countdown means a generation is pending, so the add cell offers to abandon
			// it through DeleteConfirmListener instead of opening PhotoActivity.
			if (FaceboxApp.generateCountdown != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("提示").setMessage("是否删除下载?")
						.setNegativeButton("确定", new DeleteConfirmListener(this))
						.setPositiveButton("取消", null).show();

				Toast.makeText(getActivity(), "请稍后...", 1500).show();
			}
			else{
				MobclickAgent.onEvent(getActivity(),"facejoy_10006");

				// The shared count is bumped on every add tap, and the sound is set up only on the
				// tap that makes it exactly 2.
				if (++FaceboxApp.addClickCount == 2) {
					SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
					int soundId = soundPool.load(mainActivity, R.raw.fp, 0);
					// play has to wait for the load-complete callback, so RoleListSoundLoadListener
					// starts it.
					soundPool.setOnLoadCompleteListener(new RoleListSoundLoadListener(this,soundId));
				}
				Intent intent = new Intent(mainActivity, PhotoActivity.class);
				startActivity(intent);
			}
		} else {     //模型操作弹出框  试衣  动作编辑 取消
			// Calling setContentView after show keeps the custom layout from being replaced when
			// the dialog first builds its own content; each button listener gets the grid position
			// and the dialog to dismiss.
			AlertDialog dialog = new AlertDialog.Builder(mainActivity).create();
			dialog.setTitle("提示");
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.choice_frag);
			Button fitting = (Button) window.findViewById(R.id.button1);
			Button motionEdit = (Button) window.findViewById(R.id.button2);
			Button cancel = (Button) window.findViewById(R.id.button3);

			fitting.setOnClickListener(new FittingClickListener(this, position, dialog));
			motionEdit.setOnClickListener(new MotionEditClickListener(this, position, dialog));
			cancel.setOnClickListener(new DismissClickListener(this, dialog));
		}
	}


	// ////Broadcasts
	public void onGenerateFinished(String FullName)
	{
		// Clears the shared state so the next loadModels can poll again, then rebuilds the grid to
		// pick up models stored since the last load.
		FaceboxApp.isGenerating = false;
		FaceboxApp.generateCountdown = 0;
		modelList = modelRepository.getAllModels();
		adapter = new ModelGridAdapter(getActivity(), modelList, false, this);
		gridView.setAdapter(adapter);
		// mainActivity is null after onDetach, so a late result only updates the grid; otherwise
		// it toasts and broadcasts the model's full name with ACTION_GENERATE_FINISHED.
		if (mainActivity != null) {
			Toast.makeText(mainActivity,mainActivity.getString(R.string.downfinish_tips),Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setAction(ActionConstants.ACTION_GENERATE_FINISHED);
			intent.putExtra("fullName", FullName);
			mainActivity.sendBroadcast(intent);
		}
	}


	public void onGenerateFailed()
	{
		// Same reset as onGenerateFinished, but the grid only redraws its current list.
		FaceboxApp.generateCountdown = 0;
		FaceboxApp.isGenerating = false;
		adapter.notifyDataSetChanged();
		Toast.makeText(getActivity(), "生成失败", 2000).show();
	
	}


	public void reloadModels()
	{
		modelList.clear();
		modelList = modelRepository.getAllModels();
		// Unlike loadModels, this rebuilds the grid in edit mode.
		adapter = new ModelGridAdapter(getActivity(), modelList, true, this);
		gridView.setAdapter(adapter);
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A countdown still ticking stops with the fragment; the next list's loadModels polls it
		// again.
		if (pollTimer != null && FaceboxApp.generateCountdown > 1) {
			pollTimer.cancel();
			FaceboxApp.isGenerating = false;
		}
		((MainActivity) getActivity()).personalFragment = null;
	}


	@Override
	public void onDetach()
	{
		super.onDetach();
		mainActivity = null;
	}


	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if (!hidden) {
			// Showing the fragment again re-reads the models and may resume a pending countdown
			// poll.
			mainActivity.showTabBar();
			loadModels();
		}

		super.onHiddenChanged(hidden);
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id)
	{
		// Position 0 is the add cell and has no name to change; returning true always consumes the
		// long press so no item click follows.
		if (position != 0) {   //重命名
			AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
			View renameView = LayoutInflater.from(getActivity())
					.inflate(R.layout.changename, null);
			dialog.setView(renameView);
			dialog.show();
			Button ok = (Button) renameView.findViewById(R.id.button1);
			Button cancel = (Button) renameView.findViewById(R.id.button2);
			EditText nameEditText = (EditText) renameView
					.findViewById(R.id.editText1);

			ok.setOnClickListener(new RenameConfirmListener(this, position, nameEditText, dialog));

			cancel.setOnClickListener(new RenameCancelListener(this, dialog));

		}
		return true;
	}


}
