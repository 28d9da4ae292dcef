/*
 * Stand-in (part of the replacement backend, see BackendServer): one request to the server,
 * with its decoded parameters, the user its token names (null when missing or unknown) and an
 * uploaded file part.
 */
package backend;

import java.util.Map;

final class Req {
	final Store st;
	final Map<String, String> p;
	Map<String, Object> user;
	byte[] file;
	String fileName = "";

	Req(Store st, Map<String, String> p) {
		this.st = st;
		this.p = p;
	}

	/** A parameter, trimmed; "" when absent. */
	String p(String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	int pi(String key, int def) {
		try {
			return Integer.parseInt(p(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	String uid() {
		return Store.s(user, "userid");
	}

	/** The caller's shop, or null. */
	Map<String, Object> shop() {
		return user == null ? null : st.find("shops", "uid", uid());
	}
}
