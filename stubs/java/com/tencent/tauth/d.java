// Stand-in for the obfuscated QQ SDK's error: c is its text.
package com.tencent.tauth;

public class d {
	public final String c;

	public d(String c) {
		this.c = c;
	}
}
