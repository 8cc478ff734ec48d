// Stand-in for the obfuscated Umeng analytics agent: sends nothing, keeps every call in calls ("method argument").
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class f {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** onResume */
	public static void b(Context context) {
		calls.add("onResume " + context.getClass().getSimpleName());
	}

	/** onPause */
	public static void a(Context context) {
		calls.add("onPause " + context.getClass().getSimpleName());
	}

	/** onEvent */
	public static void a(Context context, String eventId) {
		calls.add("onEvent " + eventId);
	}

	/** onEvent with attributes */
	public static void a(Context context, String eventId, Map<String, String> attributes) {
		calls.add("onEvent " + eventId + " " + attributes);
	}

	/** onPageStart */
	public static void a(String page) {
		calls.add("onPageStart " + page);
	}

	/** onPageEnd */
	public static void b(String page) {
		calls.add("onPageEnd " + page);
	}
}
