/*
 * Shows a grid of the models that ModelDao reports with status "1", with grid position 0 reserved
 * for a cell that opens PhotoActivity or cancels a pending download, and grid position p mapped to
 * list index p-1. A countdown is shared through FaceboxApp.waitTime and FaceboxApp.isTimer:
 * initValues starts a one-second Timer whose ticks reach the Handler, which lowers waitTime and
 * redraws the grid until it reaches 1, then sends an HttpAsyncTask request built by LidxPostJson.
 * hasDown and downErroer reset that shared state so a later initValues can start another
 * countdown. Tapping a model offers fitting-room or pose editing, long-pressing renames it, and
 * the edit label toggles the adapter's edit mode.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.MotionActionEditorActivity;
import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.adapter.RolesAdater;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.http.HttpAsyncTask;
import com.talbedor.facebox.json.LidxPostJson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RolesFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	RolesAdater rolesAdater;
	private TextView btnHotRoles;
	private TextView txtEdit;
	/**
	 * Always replaced by a fresh query in initValues, hasDown, deleteRoles and after a rename, and
	 * each replacement is paired with a new RolesAdater so the grid never shows a stale list.
	 */
	private List<DBModleInfo> dbModleInfos;
	private ModelDao dbService;
	private GridView gridView;
	MainActivity activityRef;
	Timer timer;
	HttpAsyncTask asyncTask;
	/**
	 * A Handler created without a Looper binds to the thread that builds the fragment, so the
	 * timer thread's ticks run here on that thread, where the adapter can be notified.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			FaceboxApp.waitTime--;
			rolesAdater.notifyDataSetChanged();
			// Example: waitTime 5 gives 4, 3, 2, then 1 on the fourth tick, and that tick stops
			// the timer and posts the request; the first tick fires at once, so this takes about
			// three seconds.
			if (FaceboxApp.waitTime == 1) {
				timer.cancel();
				String bodyJson = LidxPostJson.get3DModleJSonstr(getActivity());
				asyncTask = new HttpAsyncTask(getActivity(),RolesFragment.this);
				asyncTask.execute(bodyJson);
			}
		};
	};
	/**
	 * Stores the position argument under the key "position" in the fragment's arguments Bundle.
	 */
	public static RolesFragment instantiation(int position) {
        RolesFragment fragment = new RolesFragment();
         Bundle args = new Bundle();
        args.putInt("position", position);
         fragment.setArguments(args);
        return fragment;
    }
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not MainActivity.
		activityRef = (MainActivity)activity;
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView() is null before onCreateView, so the visibility change is skipped until the
		// view exists.
		if (getView() != null) {
			getView().setVisibility(menuVisible? View.VISIBLE:View.GONE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoles = LayoutInflater.from(getActivity()).inflate(R.layout.roles_frag, null);
		// The DAO must exist before initValues runs below, because that method queries it.
		dbService = new ModelDao(getActivity());
		
		gridView = (GridView)viewRoles.findViewById(R.id.gridView1);
		btnHotRoles = (TextView)viewRoles.findViewById(R.id.btnHot);
		 txtEdit = (TextView)viewRoles.findViewById(R.id.txtEdit);
		 
		gridView = (GridView)viewRoles.findViewById(R.id.gridView1);
		txtEdit = (TextView)viewRoles.findViewById(R.id.txtEdit);
		btnHotRoles.setOnClickListener(this);
		txtEdit.setOnClickListener(this);
		
		initValues();
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		MobclickAgent.onEvent(getActivity(), "facejoy_10008");
		return viewRoles;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RolesFragment");
		// On first display initValues runs twice, once from onCreateView and once here, but the
		// isTimer flag keeps the second call from starting another timer.
		initValues();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RolesFragment"); 
	}
	private void initValues() {
		dbModleInfos = dbService.getModelsByStatus("1");
		rolesAdater = new RolesAdater(getActivity(), dbModleInfos,false,this);
		gridView.setAdapter(rolesAdater);
		// A timer starts only when a countdown is pending and no timer is flagged as running;
		// isTimer is app-wide, so a timer started by another instance also blocks this one.
		if (FaceboxApp.waitTime != 0) {
			if (!FaceboxApp.isTimer) {
				FaceboxApp.isTimer = true;
				timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				};
				// Zero delay makes the first decrement happen immediately, then once per second.
				timer.schedule(timerTask, 0, 1000);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnHot:
			((MainActivity)getActivity()).extraFragment = new HotFragment();
			((MainActivity)getActivity()).switchFragment(this, ((MainActivity)getActivity()).extraFragment);
			break;
		case R.id.txtEdit:
			// Switching modes means building a new adapter with the edit flag, because the flag is
			// only passed through the RolesAdater constructor.
			if(txtEdit.getText().equals("编辑")){
				//完成按钮
				MobclickAgent.onEvent(getActivity(), "facejoy_10009");
				txtEdit.setText("完成");
				rolesAdater = new RolesAdater(getActivity(), dbModleInfos,true,this);
				gridView.setAdapter(rolesAdater);
				// Disabling the grid keeps item taps from opening dialogs while in edit mode.
				gridView.setEnabled(false);
			}else{
				MobclickAgent.onEvent(getActivity(), "facejoy_10010");
				txtEdit.setText("编辑");
				rolesAdater = new RolesAdater(getActivity(), dbModleInfos,false,this);
				gridView.setAdapter(rolesAdater);
				gridView.setEnabled(true);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// With no countdown pending the cell opens PhotoActivity; while one is pending it offers
		// to cancel the download.
		if (position == 0) {
			if (FaceboxApp.waitTime == 0){
				MobclickAgent.onEvent(getActivity(), "facejoy_10006");
				Intent photoInt = new Intent(activityRef,PhotoActivity.class);
				startActivity(photoInt);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("提示").setMessage("是否删除下载?")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Cancelling resets the shared countdown and stops both the timer and any
						// request already posted; the next countdown may start a timer again.
						FaceboxApp.waitTime = 0;
						FaceboxApp.isTimer = false;
						if (timer != null) {
							timer.cancel();
						}
						rolesAdater.notifyDataSetChanged();
						if (asyncTask != null) {
							asyncTask.cancel(true);
						}
					}
				}).setPositiveButton("取消", null).show();
				Toast.makeText(getActivity(), "请稍后...", 1500).show();
			}
		}else{
			AlertDialog alertDialog = new AlertDialog.Builder(activityRef).create();
			alertDialog.setTitle("提示");
			alertDialog.show();
			Window window = alertDialog.getWindow();
			// The custom layout is set after show() because the dialog builds its own content
			// while showing, which would otherwise replace it.
			window.setContentView(R.layout.choice_frag);
			Button btnFtting = (Button) window.findViewById(R.id.button1);
			Button btnPose = (Button) window.findViewById(R.id.button2);
			Button btnCancle = (Button) window.findViewById(R.id.button3);
			btnFtting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "facejoy_10038");
					// Grid position 0 is not a model, so position 3 reads list index 2.
					DBModleInfo dbModleInfo =  dbModleInfos.get(position - 1);
					Intent intent = new Intent(getActivity(),FittingRoomActivity.class);
					intent.putExtra("modleInfo", dbModleInfo);
					intent.putExtra("type", 0);
					startActivity(intent);
					alertDialog.dismiss();
				}
			});
			btnPose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "facejoy_10039");
					DBModleInfo dbModleInfo =  dbModleInfos.get(position - 1);
					Intent intent = new Intent(activityRef,MotionActionEditorActivity.class);
					intent.putExtra("currentModule", dbModleInfo);
					startActivity(intent);
					alertDialog.dismiss();
				}
			});
			btnCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		}
	}
	public void hasDown(String name){
		//异步完成回调,更新Grid
		FaceboxApp.isTimer = false;
		FaceboxApp.waitTime = 0;
		dbModleInfos = dbService.getModelsByStatus("1");
		rolesAdater = new RolesAdater(getActivity(), dbModleInfos,false,RolesFragment.this);
		gridView.setAdapter(rolesAdater);
		//通知弹弹完成!
		if (activityRef !=null) {
			Toast.makeText(activityRef, activityRef.getString(R.string.downfinish_tips), Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setAction(FaceboxApp.DownAction);
			intent.putExtra("fullName",name);
			activityRef.sendBroadcast(intent);
		}
	}
	public void downErroer(){
		//下载失败,更新Grid
		FaceboxApp.waitTime = 0;
		FaceboxApp.isTimer = false;
		rolesAdater.notifyDataSetChanged();
		Toast.makeText(getActivity(), "生成失败", 2000).show();
	}
	public void deleteRoles(){
		dbModleInfos.clear();
		dbModleInfos = dbService.getModelsByStatus("1");
		Log.d("fei", "————"+dbModleInfos.size());
		// The new adapter keeps edit mode on, so the grid stays editable after a deletion.
		rolesAdater = new RolesAdater(getActivity(), dbModleInfos,true,this);
		gridView.setAdapter(rolesAdater);
	}
	/**
	 * Drops MainActivity's personalFragment reference to this fragment. A countdown still ticking
	 * stops with it, and the next fragment's initValues starts it again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// At waitTime 1 the handler has already cancelled the timer and the request is running, so
		// isTimer stays set until hasDown or downErroer clears it.
		if (timer != null && FaceboxApp.waitTime > 1) {
			timer.cancel();
			FaceboxApp.isTimer = false;
		}
		((MainActivity)getActivity()).personalFragment = null;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference is what makes the null check in hasDown take effect.
		activityRef = null;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// activityRef must still be set here; showing the fragment again restores the tab bar
			// and reloads the grid.
			activityRef.showTabBar();
			initValues();
		}
		super.onHiddenChanged(hidden);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		// Position 0 has no model to rename, but the long press is still consumed.
		if (0 != position) {
			final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
			View textEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.changename, null);
			builder.setView(textEntryView);
			builder.show();
			Button btnSure = (Button)textEntryView.findViewById(R.id.button1);
			Button btncance = (Button)textEntryView.findViewById(R.id.button2);
			final EditText editText = (EditText)textEntryView.findViewById(R.id.editText1);	
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long value = dbService.updateModelTitle(dbModleInfos.get(position - 1).getFullName(),editText.getText().toString().trim());
					// The dialog closes only when the update changed at least one row; otherwise
					// it stays open with the typed title.
					if (value > 0) {
						dbModleInfos = dbService.getModelsByStatus("1");
						rolesAdater = new RolesAdater(getActivity(), dbModleInfos,false,RolesFragment.this);
						gridView.setAdapter(rolesAdater);
						builder.dismiss();	
					}
				}
			});
			btncance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
		}
		// Returning true consumes the long press, so onItemClick does not fire for the same touch.
		return true;
	}
}
