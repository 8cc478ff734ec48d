// Stand-in for the obfuscated JSON library's array, read side (org.json's JSONArray); the work is done by org.json.
package org.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a {
	final JSONArray json;

	a(JSONArray json) {
		this.json = json;
	}

	/** length */
	public int b() {
		return json.length();
	}

	/** get; objects and arrays come back as c and a_2 */
	public Object a(int index) throws b {
		try {
			return c.wrap(json.get(index));
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** getJSONObject */
	public c b(int index) throws b {
		try {
			return new c(json.getJSONObject(index));
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
