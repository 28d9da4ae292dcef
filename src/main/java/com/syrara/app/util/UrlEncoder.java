/*
 * URL-encodes a string as UTF-8, and returns the empty initial value if encoding throws.
 */
package com.syrara.app.util;

import java.net.URLEncoder;

public class UrlEncoder {
	public static String encode(String url) {
		String str = "";
		try {
			str = URLEncoder.encode(url, "utf-8");
		} catch (Exception e) {
		}
		return str;
	}
}
