/*
 * Converts Chinese text to pinyin initials with pinyin4j, and checks for all-digit strings.
 */
package com.syrara.app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	// Replaces each CJK character with the first letter of its pinyin, other non-ASCII characters
	// and CJK characters with no reading with '?'
	public static String toPinyinInitials(String input) {
		char[] chars = input.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		String output = "";
		try {
			for (int i = 0; i < chars.length; i++) {
				// Chars up to 128 are copied unchanged, only 19968 to 40869 are looked up, and a
				// character with several readings uses the first one listed.
				if (chars[i] > 128) {
					String[] pinyin = chars[i] >= 19968 && chars[i] <= 40869
							? PinyinHelper.toHanyuPinyinStringArray(chars[i], format) : new String[0];
					if (pinyin.length > 0)
						output += pinyin[0].charAt(0);
					else
						output += "?";
				} else
					output += chars[i];
			}

		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			// A format exception returns null rather than a partial result.
			return null;
		}
		return output;
	}

	public static boolean isNumeric(String input_str) {
		// The * lets the empty string match, so "" counts as numeric; signs, decimal points and
		// non-ASCII digits do not.
		Pattern pattern = Pattern.compile("^[0-9]*$");
		Matcher isNum = pattern.matcher(input_str);
		return isNum.matches();
	}
}
