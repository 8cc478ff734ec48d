// Stand-in for the obfuscated JSON library's object (org.json's JSONObject); the work is done by org.json.
package org.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c {
	final JSONObject json;

	c(JSONObject json) {
		this.json = json;
	}

	public c() {
		this(new JSONObject());
	}

	public c(String text) throws b {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** put; a null value removes the name. */
	public c a(String name, Object value) throws b {
		try {
			json.put(name, unwrap(value));
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
		return this;
	}

	/** getString */
	public String g(String name) throws b {
		try {
			return json.getString(name);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** optString */
	public String k(String name) {
		return json.optString(name);
	}

	/** getInt */
	public int c(String name) throws b {
		try {
			return json.getInt(name);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** getJSONObject */
	public c e(String name) throws b {
		try {
			return new c(json.getJSONObject(name));
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** getJSONArray */
	public a_2 d(String name) throws b {
		try {
			return new a_2(json.getJSONArray(name));
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** length */
	public int b() {
		return json.length();
	}

	@Override
	public String toString() {
		return json.toString();
	}

	static Object unwrap(Object value) {
		if (value instanceof c) {
			return ((c) value).json;
		}
		if (value instanceof a) {
			return ((a) value).json;
		}
		return value;
	}

	static Object wrap(Object value) {
		if (value instanceof JSONObject) {
			return new c((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return new a_2((JSONArray) value);
		}
		return value;
	}
}
