// Stand-in for an analytics agent (com.analytics.agent): sends nothing, keeps every call in calls ("method argument").
package com.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void onPageStart(String page) {
		calls.add("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		calls.add("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		calls.add("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		calls.add("onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		calls.add("onEvent " + eventId);
	}

	public static void logEvent(Context context, String eventId) {
		calls.add("logEvent " + eventId);
	}
}
