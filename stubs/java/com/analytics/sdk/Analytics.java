// Stand-in for an analytics SDK (com.analytics.sdk): sends nothing, keeps every call in calls ("method argument").
package com.analytics.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void trackEvent(Context context, String eventId) {
		calls.add("trackEvent " + eventId);
	}

	public static void trackPageStart(String page) {
		calls.add("trackPageStart " + page);
	}

	public static void trackPageEnd(String page) {
		calls.add("trackPageEnd " + page);
	}
}
