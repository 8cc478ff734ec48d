// Stand-in for the obfuscated JSON library's exception (org.json's JSONException).
package org.a;

public class b extends Exception {

	public b(String message) {
		super(message);
	}
}
