// Stand-in for the obfuscated JSON library's array (org.json's JSONArray); the work is done by org.json.
package org.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 extends a {

	a_2(JSONArray json) {
		super(json);
	}

	public a_2() {
		super(new JSONArray());
	}

	public a_2(String text) throws b {
		super(parse(text));
	}

	/** put (append) */
	public a_2 a(Object value) {
		json.put(c.unwrap(value));
		return this;
	}

	private static JSONArray parse(String text) throws b {
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}
}
