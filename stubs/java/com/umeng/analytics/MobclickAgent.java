// Stand-in for Umeng analytics' MobclickAgent: sends nothing, keeps every call in calls ("method argument").
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void onPageStart(String page) {
		calls.add("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		calls.add("onPageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		calls.add("onEvent " + eventId);
	}
}
