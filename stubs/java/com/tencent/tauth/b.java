// Stand-in for the obfuscated QQ SDK's UI listener: a(Object) on success, a(d) on error, a() on cancel.
package com.tencent.tauth;

public interface b {

	void a(Object response);

	void a(d error);

	void a();
}
