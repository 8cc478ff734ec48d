package com.talbedor.facebox.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The feeds page on through AutoListView: reaching the last row asks for the next page, and a
 * short page ends the paging.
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

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
	}
}
