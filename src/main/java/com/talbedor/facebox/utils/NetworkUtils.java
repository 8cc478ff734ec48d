/*
 * Network status queries. One checks whether a connection is up. The other finds the device's own
 * IPv4 address, preferring the address Wi-Fi reports and otherwise scanning every interface.
 */
package com.talbedor.facebox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public final class NetworkUtils {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, and that case is treated as having no network.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// An active network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * The device's IPv4 address: on Wi-Fi the address the Wi-Fi connection reports, otherwise
	 * the first non-loopback IPv4 address of any interface; null when there is none.
	 */
	public static String getIpAddress(Context context) throws SocketException {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			// The Wi-Fi service is fetched from the application context rather than from whatever
			// context was passed in.
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
			// An address of 0 means Wi-Fi has none yet, so the interface scan below runs instead.
			if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
				int ip = wifiInfo.getIpAddress();
				// The int holds the address in network order, lowest byte first.
				return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "."
						+ (ip >> 24 & 0xff);
			}
		}
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		// getNetworkInterfaces returns null when the device has no interfaces, hence the null
		// check.
		while (interfaces != null && interfaces.hasMoreElements()) {
			Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
			while (addresses.hasMoreElements()) {
				InetAddress address = addresses.nextElement();
				// Loopback and IPv6 addresses are skipped. The first match wins, so which address
				// is returned depends on the system's interface order.
				if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
					return address.getHostAddress();
				}
			}
		}
		return null;
	}
}
