// Stand-in for Baidu push's PushManager: receives no pushes, keeps what it was given.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
	public static String apiKey;
	public static final Map<Integer, CustomPushNotificationBuilder> notificationBuilders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		notificationBuilders.put(id, builder);
	}
}
