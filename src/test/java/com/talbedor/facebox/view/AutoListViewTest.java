package com.talbedor.facebox.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The feeds page on through AutoListView: reaching the last row asks for the next page, a short
 * page ends the paging, and pulling the top down far enough reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoListViewTest {

	@Test
	public void lastRowLoadsMoreUntilAShortPage() {
		AutoListView list = new AutoListView(RuntimeEnvironment.getApplication(), null);
		final int[] loads = new int[1];
		List<String> rows = new ArrayList<String>();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnLoadMoreListener(new AutoListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loads[0]++;
			}
		});
		// First page of 10 arrives and its end is on screen: the next page is asked for once.
		for (int i = 0; i < 10; i++) {
			rows.add("post " + i);
		}
		list.setResultSize(10);
		adapter.notifyDataSetChanged();
		layout(list);
		layout(list);
		assertEquals(1, loads[0]);
		// A page of 4 arrives: no further request.
		list.onLoadComplete();
		for (int i = 0; i < 4; i++) {
			rows.add("more " + i);
		}
		list.setResultSize(4);
		adapter.notifyDataSetChanged();
		layout(list);
		assertEquals(1, loads[0]);
	}

	@Test
	public void pullingDownFarEnoughRefreshesOnce() {
		AutoListView list = new AutoListView(RuntimeEnvironment.getApplication(), null);
		final int[] refreshes = new int[1];
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "post" }));
		list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		layout(list);
		float header = 50 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		pull(list, header / 2);
		assertEquals(0, refreshes[0]);
		pull(list, header * 3);
		assertEquals(1, refreshes[0]);
		// No second refresh while one runs.
		pull(list, header * 3);
		assertEquals(1, refreshes[0]);
		list.onRefreshComplete();
		pull(list, header * 3);
		assertEquals(2, refreshes[0]);
	}

	private static void pull(AutoListView list, float distance) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
	}
}
